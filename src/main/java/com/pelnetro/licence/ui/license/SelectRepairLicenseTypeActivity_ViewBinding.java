/*
 * Binds SelectRepairLicenseTypeActivity's views. The constructor looks up each required view by id
 * and assigns the activity's fields. It also attaches a TextWatcher to the search box that calls
 * textChanged after every change. unbind reverses this by nulling the fields and detaching the
 * watcher, and it can succeed only once per binding.
 */
package com.pelnetro.licence.ui.license;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnetro.licence.R;
import com.pelnetro.licence.view.TitleBar;

public class SelectRepairLicenseTypeActivity_ViewBinding
  implements Unbinder {
  private SelectRepairLicenseTypeActivity target;
  private View searchView;
  private TextWatcher searchTextWatcher;

  @UiThread
  public SelectRepairLicenseTypeActivity_ViewBinding(SelectRepairLicenseTypeActivity target) {
    // Binds against the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectRepairLicenseTypeActivity_ViewBinding(final SelectRepairLicenseTypeActivity target, View source) {
    this.target = target;
    // findRequiredView fails with this description if the id is not in the layout.
    View view = Utils.findRequiredView(source, R.id.search, "field 'mSearch' and method 'textChanged'");
    target.mSearch = ((EditText) butterknife.internal.Utils.castView(view, R.id.search, "field 'mSearch'", EditText.class));
    // The view and watcher are kept so unbind can remove this exact watcher instance.
    this.searchView = view;
    // Only afterTextChanged forwards, matching the AFTER_TEXT_CHANGED callback declared on
    // textChanged. The other two methods do nothing.
    this.searchTextWatcher = new TextWatcher() {
      @Override
      public void afterTextChanged(Editable editable) {
        target.textChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence sequence, int start, int before, int count) {
      }
    };
    ((TextView) view).addTextChangedListener(searchTextWatcher);
    target.mRecyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mTitleBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.radGroup = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.radGroup, "field 'radGroup'", RadioGroup.class);
    target.radScro = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.radScro, "field 'radScro'", ScrollView.class);
    target.linceEmpty = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.linceEmpty, "field 'linceEmpty'", LinearLayout.class);
    target.emptyTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.emptyTv, "field 'emptyTv'", TextView.class);
    target.coseImg = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.coseImg, "field 'coseImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectRepairLicenseTypeActivity target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.mSearch = null;
    target.mRecyclerView = null;
    target.mTitleBar = null;
    target.radGroup = null;
    target.radScro = null;
    target.linceEmpty = null;
    target.emptyTv = null;
    target.coseImg = null;
    ((TextView) this.searchView).removeTextChangedListener(this.searchTextWatcher);
    this.searchTextWatcher = null;
    this.searchView = null;
  }
}
