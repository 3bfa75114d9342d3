/*
 * Finds the activity's three bound views by resource id, stores them in its fields, and clears
 * those fields again on unbind. The one-argument constructor searches the activity window's decor
 * view. Because unbind nulls target at the end, a second unbind call throws.
 */
package com.melverio.engine.ui.browser.webview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melverio.engine.R;
import com.melverio.engine.ui.common.tabbar.CommonTabLayout;

/**
 * Provides direct field bindings for {@link ACBrowserActivity}.
 */
@SuppressWarnings("ALL")
public class ACBrowserActivity_ViewBinding implements Unbinder {
  private ACBrowserActivity target;

  @UiThread
  public ACBrowserActivity_ViewBinding(ACBrowserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ACBrowserActivity_ViewBinding(ACBrowserActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is absent or the view has another type, so the
    // layout must keep these ids with these view classes.
    target.mWebWindow = Utils.findRequiredViewAsType(source, R.id.web_window, "field 'mWebWindow'", WebWindow.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.tabbar = Utils.findRequiredViewAsType(source, R.id.mian_tab, "field 'tabbar'", CommonTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ACBrowserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");



    target.mWebWindow = null;
    target.mToolbar = null;
    target.tabbar = null;

    this.target = null;
  }
}
