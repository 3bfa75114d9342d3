/*
 * Binds NewPublicityActivity's title bar, its two panel layouts and each panel's title, text and
 * image views by id, and clears those fields again in unbind. No click listeners are attached
 * here; the activity sets up the panel taps itself in initView.
 */
package com.pelnetro.licence.ui.license.publicity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnetro.licence.R;
import com.pelnetro.licence.glide.GlideImageView;
import com.pelnetro.licence.view.TitleBar;

public class NewPublicityActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; set to null on unbind to mark the binding as cleared.
   */
  private NewPublicityActivity target;

  @UiThread
  public NewPublicityActivity_ViewBinding(NewPublicityActivity target) {
    // Searches the ids under the window's decor view, which covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewPublicityActivity_ViewBinding(NewPublicityActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent or has another view
    // type. A layout missing any of these views therefore fails at bind time, not on first use.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.publicLayout = Utils.findRequiredViewAsType(source, R.id.publicLayout, "field 'publicLayout'", LinearLayout.class);
    target.publicTitle = Utils.findRequiredViewAsType(source, R.id.publicTitle, "field 'publicTitle'", TextView.class);
    target.publicInfo = Utils.findRequiredViewAsType(source, R.id.publicInfo, "field 'publicInfo'", TextView.class);
    target.publicImg = Utils.findRequiredViewAsType(source, R.id.publicImg, "field 'publicImg'", GlideImageView.class);
    target.inspectionLayout = Utils.findRequiredViewAsType(source, R.id.inspectionLayout, "field 'inspectionLayout'", LinearLayout.class);
    target.inspectionTitle = Utils.findRequiredViewAsType(source, R.id.inspectionTitle, "field 'inspectionTitle'", TextView.class);
    target.inspectionInfo = Utils.findRequiredViewAsType(source, R.id.inspectionInfo, "field 'inspectionInfo'", TextView.class);
    target.inspectionImg = Utils.findRequiredViewAsType(source, R.id.inspectionImg, "field 'inspectionImg'", GlideImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewPublicityActivity target = this.target;
    // Calling unbind twice throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields are nulled, because this binding registered no listeners.
    target.titleBar = null;
    target.publicLayout = null;
    target.publicTitle = null;
    target.publicInfo = null;
    target.publicImg = null;
    target.inspectionLayout = null;
    target.inspectionTitle = null;
    target.inspectionInfo = null;
    target.inspectionImg = null;
  }
}
