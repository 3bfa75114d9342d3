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

/**
 * Binds PublicityFragment's views by id and wires its clicks; unbind undoes it.
 */
public class PublicityFragment_ViewBinding implements Unbinder {
  private PublicityFragment target;

  private View linceNameView;
  private View moreView;
  private View serchView;

  @UiThread
  public PublicityFragment_ViewBinding(final PublicityFragment target, View source) {
    this.target = target;

    View view;
    target.companyEdi = Utils.findRequiredViewAsType(source, R.id.companyEdi, "field 'companyEdi'", EditText.class);
    target.infoMsg = Utils.findRequiredViewAsType(source, R.id.infoMsg, "field 'infoMsg'", TextView.class);
    target.infoLayout = Utils.findRequiredViewAsType(source, R.id.infoLayout, "field 'infoLayout'", LinearLayout.class);
    target.historyLog = Utils.findRequiredViewAsType(source, R.id.historyLog, "field 'historyLog'", LinearLayout.class);
    target.companyLayout1 = Utils.findRequiredViewAsType(source, R.id.companyLayout1, "field 'companyLayout1'", RelativeLayout.class);
    target.companyName1 = Utils.findRequiredViewAsType(source, R.id.companyName1, "field 'companyName1'", TextView.class);
    target.delImg1 = Utils.findRequiredViewAsType(source, R.id.delImg1, "field 'delImg1'", ImageView.class);
    target.companyLayout2 = Utils.findRequiredViewAsType(source, R.id.companyLayout2, "field 'companyLayout2'", RelativeLayout.class);
    target.companyName2 = Utils.findRequiredViewAsType(source, R.id.companyName2, "field 'companyName2'", TextView.class);
    target.delImg2 = Utils.findRequiredViewAsType(source, R.id.delImg2, "field 'delImg2'", ImageView.class);
    target.companyLayout3 = Utils.findRequiredViewAsType(source, R.id.companyLayout3, "field 'companyLayout3'", RelativeLayout.class);
    target.companyName3 = Utils.findRequiredViewAsType(source, R.id.companyName3, "field 'companyName3'", TextView.class);
    target.delImg3 = Utils.findRequiredViewAsType(source, R.id.delImg3, "field 'delImg3'", ImageView.class);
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
    view = Utils.findRequiredView(source, R.id.serch, "field 'serch' and method 'serch'");
    target.serch = Utils.castView(view, R.id.serch, "field 'serch'", TextView.class);
    serchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.serch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PublicityFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.companyEdi = null;
    target.serch = null;
    target.linceName = null;
    target.infoMsg = null;
    target.infoLayout = null;
    target.historyLog = null;
    target.companyLayout1 = null;
    target.companyName1 = null;
    target.delImg1 = null;
    target.companyLayout2 = null;
    target.companyName2 = null;
    target.delImg2 = null;
    target.companyLayout3 = null;
    target.companyName3 = null;
    target.delImg3 = null;
    linceNameView.setOnClickListener(null);
    linceNameView = null;
    moreView.setOnClickListener(null);
    moreView = null;
    serchView.setOnClickListener(null);
    serchView = null;
  }
}
