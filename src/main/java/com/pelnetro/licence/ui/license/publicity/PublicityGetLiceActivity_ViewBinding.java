/*
 * Wires PublicityGetLiceActivity's views and click handlers in the shape that ButterKnife's
 * Unbinder expects. The constructor looks up each required view under the source root and assigns
 * it to the activity's fields. It attaches debounced click listeners that call serch() or
 * linceName(). The listened views are kept so unbind() can detach them later. unbind() must run at
 * most once: it clears the target first, then nulls every field and removes each listener.
 */
package com.pelnetro.licence.ui.license.publicity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnetro.licence.R;

public class PublicityGetLiceActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind(); a null value marks the bindings as already cleared.
   */
  private PublicityGetLiceActivity target;

  /**
   * These views are kept only so unbind() can remove their click listeners.
   */
  private View serchView;
  private View linceNameView;
  private View moreView;

  @UiThread
  public PublicityGetLiceActivity_ViewBinding(PublicityGetLiceActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublicityGetLiceActivity_ViewBinding(final PublicityGetLiceActivity target, View source) {
    this.target = target;

    // ButterKnife's required lookup throws when the id is absent or the view has another type. The
    // quoted description appears in that error.
    target.companyEdi = Utils.findRequiredViewAsType(source, R.id.companyEdi, "field 'companyEdi'", EditText.class);
    target.companyName1 = Utils.findRequiredViewAsType(source, R.id.companyName1, "field 'companyName1'", TextView.class);
    target.companyName2 = Utils.findRequiredViewAsType(source, R.id.companyName2, "field 'companyName2'", TextView.class);
    target.companyName3 = Utils.findRequiredViewAsType(source, R.id.companyName3, "field 'companyName3'", TextView.class);
    View view;
    // The description names both the field and the method, because this view fills serch and also
    // triggers serch().
    view = Utils.findRequiredView(source, R.id.serch, "field 'serch' and method 'serch'");
    target.serch = Utils.castView(view, R.id.serch, "field 'serch'", TextView.class);
    serchView = view;
    // The debouncing listener drops taps that come in quick succession, so one burst of taps
    // starts one search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.serch();
      }
    });
    view = Utils.findRequiredView(source, R.id.linceName, "field 'linceName' and method 'linceName'");
    target.linceName = Utils.castView(view, R.id.linceName, "field 'linceName'", TextView.class);
    linceNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.linceName();
      }
    });
    target.infoMsg = Utils.findRequiredViewAsType(source, R.id.infoMsg, "field 'infoMsg'", TextView.class);
    target.infoLayout = Utils.findRequiredViewAsType(source, R.id.infoLayout, "field 'infoLayout'", LinearLayout.class);
    target.historyLog = Utils.findRequiredViewAsType(source, R.id.historyLog, "field 'historyLog'", LinearLayout.class);
    target.companyLayout1 = Utils.findRequiredViewAsType(source, R.id.companyLayout1, "field 'companyLayout1'", RelativeLayout.class);
    target.companyLayout2 = Utils.findRequiredViewAsType(source, R.id.companyLayout2, "field 'companyLayout2'", RelativeLayout.class);
    target.companyLayout3 = Utils.findRequiredViewAsType(source, R.id.companyLayout3, "field 'companyLayout3'", RelativeLayout.class);
    target.delImg1 = Utils.findRequiredViewAsType(source, R.id.delImg1, "field 'delImg1'", ImageView.class);
    target.delImg2 = Utils.findRequiredViewAsType(source, R.id.delImg2, "field 'delImg2'", ImageView.class);
    target.delImg3 = Utils.findRequiredViewAsType(source, R.id.delImg3, "field 'delImg3'", ImageView.class);
    // more has no field. It is looked up only to route its click to linceName(), the same handler
    // as the linceName view.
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
    PublicityGetLiceActivity target = this.target;
    // A second unbind() throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a re-entrant call sees the bindings as gone.
    this.target = null;

    target.companyEdi = null;
    target.companyName1 = null;
    target.companyName2 = null;
    target.companyName3 = null;
    target.serch = null;
    target.linceName = null;
    target.infoMsg = null;
    target.infoLayout = null;
    target.historyLog = null;
    target.companyLayout1 = null;
    target.companyLayout2 = null;
    target.companyLayout3 = null;
    target.delImg1 = null;
    target.delImg2 = null;
    target.delImg3 = null;

    // The anonymous listeners capture the activity, so removing them stops these views from
    // holding onto it.
    serchView.setOnClickListener(null);
    serchView = null;
    linceNameView.setOnClickListener(null);
    linceNameView = null;
    moreView.setOnClickListener(null);
    moreView = null;
  }
}
