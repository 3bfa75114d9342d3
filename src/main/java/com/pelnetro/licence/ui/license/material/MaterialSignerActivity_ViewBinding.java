package com.pelnetro.licence.ui.license.material;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.pelnetro.licence.R;
import com.pelnetro.licence.view.TitleBar;

/**
 * Binds MaterialSignerActivity's views by id; unbind undoes it.
 */
public class MaterialSignerActivity_ViewBinding implements Unbinder {
  private MaterialSignerActivity target;

  @UiThread
  public MaterialSignerActivity_ViewBinding(MaterialSignerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MaterialSignerActivity_ViewBinding(final MaterialSignerActivity target, View source) {
    this.target = target;

    target.mHyWebView = Utils.findRequiredViewAsType(source, R.id.mWeb, "field 'mHyWebView'", WebView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.tbTitle, "field 'mTitleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MaterialSignerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHyWebView = null;
    target.mTitleBar = null;
  }
}
