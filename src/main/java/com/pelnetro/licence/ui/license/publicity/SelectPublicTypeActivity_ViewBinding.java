/*
 * Connects SelectPublicTypeActivity's three view fields to the views in its layout and clears them
 * again. The one-argument constructor searches from the window's decor view. The two-argument
 * constructor looks up each id under the given root and casts the view to the field's type. unbind
 * nulls the fields and may only run once per binding.
 */
package com.pelnetro.licence.ui.license.publicity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnetro.licence.R;
import com.pelnetro.licence.view.ClearTextEditText;

public class SelectPublicTypeActivity_ViewBinding implements Unbinder {
  private SelectPublicTypeActivity target;

  @UiThread
  public SelectPublicTypeActivity_ViewBinding(SelectPublicTypeActivity target) {
    // Uses the decor view as root, so this requires the activity's content view to be set already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectPublicTypeActivity_ViewBinding(SelectPublicTypeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted field name appears in that error message.
    target.mInputMaterial = Utils.findRequiredViewAsType(source, R.id.edit_material, "field 'mInputMaterial'", ClearTextEditText.class);
    target.mMaterialList = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mMaterialList'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout1, "field 'emptyLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPublicTypeActivity target = this.target;
    // A second unbind fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInputMaterial = null;
    target.mMaterialList = null;
    target.emptyLayout = null;
  }
}
