package com.pelnetro.licence.ui.license.publicity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.pelnetro.licence.R;

/**
 * Binds InspectionFragment's views by id and wires its clicks; unbind undoes it.
 */
public class InspectionFragment_ViewBinding implements Unbinder {
  private InspectionFragment target;

  private View linceNameView;
  private View moreView;

  @UiThread
  public InspectionFragment_ViewBinding(final InspectionFragment target, View source) {
    this.target = target;

    View view;
    target.personalBtn = Utils.findRequiredViewAsType(source, R.id.personalBtn, "field 'personalBtn'", TextView.class);
    target.companyBtn = Utils.findRequiredViewAsType(source, R.id.companyBtn, "field 'companyBtn'", TextView.class);
    target.serch = Utils.findRequiredViewAsType(source, R.id.serch, "field 'serch'", TextView.class);
    target.licenseNumEdi = Utils.findRequiredViewAsType(source, R.id.licenseNumEdi, "field 'licenseNumEdi'", EditText.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.infoMsg = Utils.findRequiredViewAsType(source, R.id.infoMsg, "field 'infoMsg'", TextView.class);
    target.infoLayout = Utils.findRequiredViewAsType(source, R.id.infoLayout, "field 'infoLayout'", LinearLayout.class);
    target.chizhengLayout = Utils.findRequiredViewAsType(source, R.id.chizhengLayout, "field 'chizhengLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.linceName, "field 'linceName' and method 'linceName'");
    target.linceName = Utils.castView(view, R.id.linceName, "field 'linceName'", TextView.class);
    linceNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.linceName();
      }
    });
    view = Utils.findRequiredView(source, R.id.more, "method 'linceName'");
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.linceName();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InspectionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.personalBtn = null;
    target.companyBtn = null;
    target.serch = null;
    target.licenseNumEdi = null;
    target.name = null;
    target.linceName = null;
    target.infoMsg = null;
    target.infoLayout = null;
    target.chizhengLayout = null;
    linceNameView.setOnClickListener(null);
    linceNameView = null;
    moreView.setOnClickListener(null);
    moreView = null;
  }
}
