/*
 * Fills the new-publicity screen when the activity is created. The title comes from the launching
 * intent's "data" extra, and the layout settings come from the cached publicity configuration.
 */
package com.pelnetro.licence.ui.license.publicity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.pelnetro.licence.base.BasePresenter2;
import com.pelnetro.licence.cache.CachConfigDataUtil;

import javax.inject.Inject;

public class NewPublicityPresenter extends BasePresenter2<NewPublicityActivity> {
  private CachConfigDataUtil configData;

  @Inject public NewPublicityPresenter(CachConfigDataUtil configData) {
    this.configData = configData;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    // Base setup runs first, before the view is touched.
    super.onCreate(savedInstanceState);
    // If the extra is missing, getStringExtra yields null and updateTitle receives that null.
    view.updateTitle(view.getIntent().getStringExtra("data"));
    view.applyConfig(configData.getSetPublicityConfig());
  }
}
