/*
 * Binds InspectionGetActivity's view fields to views found by id under a root view, and wires the
 * linceName and more views to the activity's linceName method. The listeners that initView
 * attaches dereference these fields, so binding has to happen first. unbind reverses the work: it
 * nulls the fields and detaches the two click listeners whose views it kept.
 */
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
import com.pelnetro.licence.view.DrawableTextView;

public class InspectionGetActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind nulls it, which also marks the binding as cleared.
   */
  private InspectionGetActivity target;

  /**
   * Kept only so that unbind can remove the click listener.
   */
  private View linceNameView;

  private View moreView;

  @UiThread
  public InspectionGetActivity_ViewBinding(InspectionGetActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InspectionGetActivity_ViewBinding(final InspectionGetActivity target, View source) {
    this.target = target;

    View view;
    target.personalBtn = Utils.findRequiredViewAsType(source, R.id.personalBtn, "field 'personalBtn'", DrawableTextView.class);
    target.companyBtn = Utils.findRequiredViewAsType(source, R.id.companyBtn, "field 'companyBtn'", DrawableTextView.class);
    target.serch = Utils.findRequiredViewAsType(source, R.id.serch, "field 'serch'", TextView.class);
    target.licenseNumEdi = Utils.findRequiredViewAsType(source, R.id.licenseNumEdi, "field 'licenseNumEdi'", EditText.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    // linceName is both a field and a click target, so it is found once, cast separately and
    // stored in linceNameView.
    view = Utils.findRequiredView(source, R.id.linceName, "field 'linceName' and method 'linceName'");
    target.linceName = Utils.castView(view, R.id.linceName, "field 'linceName'", TextView.class);
    linceNameView = view;
    // DebouncingOnClickListener drops a click that comes before its reset has run on the main
    // thread, so a quick double tap opens the picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.linceName();
      }
    });
    target.infoMsg = Utils.findRequiredViewAsType(source, R.id.infoMsg, "field 'infoMsg'", TextView.class);
    target.infoLayout = Utils.findRequiredViewAsType(source, R.id.infoLayout, "field 'infoLayout'", LinearLayout.class);
    target.chizhengLayout = Utils.findRequiredViewAsType(source, R.id.chizhengLayout, "field 'chizhengLayout'", LinearLayout.class);
    // more has no field; it is bound only for its click, which calls the same linceName method.
    view = Utils.findRequiredView(source, R.id.more, "method 'linceName'");
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.linceName();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InspectionGetActivity target = this.target;
    // A second unbind throws, because target is already null.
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

    // The listeners are removed so the views no longer reference the activity.
    linceNameView.setOnClickListener(null);
    linceNameView = null;
    moreView.setOnClickListener(null);
    moreView = null;
  }
}
