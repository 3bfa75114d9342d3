package com.pelnetro.licence.ui.license.publicity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.pelnetro.licence.R;

/**
 * Binds PublictyLicenseDitaileActivity's views by id; unbind undoes it.
 */
public class PublictyLicenseDitaileActivity_ViewBinding implements Unbinder {
  private PublictyLicenseDitaileActivity target;

  @UiThread
  public PublictyLicenseDitaileActivity_ViewBinding(PublictyLicenseDitaileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublictyLicenseDitaileActivity_ViewBinding(final PublictyLicenseDitaileActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.nmber = Utils.findRequiredViewAsType(source, R.id.nmber, "field 'nmber'", TextView.class);
    target.zhuti = Utils.findRequiredViewAsType(source, R.id.zhuti, "field 'zhuti'", TextView.class);
    target.zhutiNum = Utils.findRequiredViewAsType(source, R.id.zhutiNum, "field 'zhutiNum'", TextView.class);
    target.jiguan = Utils.findRequiredViewAsType(source, R.id.jiguan, "field 'jiguan'", TextView.class);
    target.creatTime = Utils.findRequiredViewAsType(source, R.id.creatTime, "field 'creatTime'", TextView.class);
    target.startTime = Utils.findRequiredViewAsType(source, R.id.startTime, "field 'startTime'", TextView.class);
    target.ednTime = Utils.findRequiredViewAsType(source, R.id.ednTime, "field 'ednTime'", TextView.class);
    target.wmImge = Utils.findRequiredViewAsType(source, R.id.wmImge, "field 'wmImge'", WaterMarkImge.class);
    target.backTv = Utils.findRequiredViewAsType(source, R.id.backTv, "field 'backTv'", TextView.class);
    target.indexTv = Utils.findRequiredViewAsType(source, R.id.indexTv, "field 'indexTv'", TextView.class);
    target.indeTv = Utils.findRequiredViewAsType(source, R.id.indeTv, "field 'indeTv'", TextView.class);
    target.indexLayout = Utils.findRequiredViewAsType(source, R.id.indexLayout, "field 'indexLayout'", LinearLayout.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", LinearLayout.class);
    target.pageUp = Utils.findRequiredViewAsType(source, R.id.pageUp, "field 'pageUp'", TextView.class);
    target.pageDown = Utils.findRequiredViewAsType(source, R.id.pageDown, "field 'pageDown'", TextView.class);
    target.pageLayout = Utils.findRequiredViewAsType(source, R.id.pageLayout, "field 'pageLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublictyLicenseDitaileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.nmber = null;
    target.zhuti = null;
    target.zhutiNum = null;
    target.jiguan = null;
    target.creatTime = null;
    target.startTime = null;
    target.ednTime = null;
    target.wmImge = null;
    target.backTv = null;
    target.indexTv = null;
    target.indeTv = null;
    target.indexLayout = null;
    target.emptyLayout = null;
    target.pageUp = null;
    target.pageDown = null;
    target.pageLayout = null;
  }
}
