/*
 * Binds QRCodeActivity's annotated view fields and click handlers by view id, and clears them
 * again on unbind. The one-argument constructor binds under the activity's window decor view; the
 * two-argument one looks up each id under source and throws at once if a required view is missing
 * or of the wrong type. Four views also get debounced click listeners that forward to the
 * activity's handler methods, and are kept in fields so unbind can detach them. unbind may run
 * only once; a second call throws.
 */
package com.pelnetro.licence.ui.zxing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnetro.licence.R;
import com.pelnetro.licence.view.TitleBar;

public class QRCodeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses it as the already-cleared marker.
   */
  private QRCodeActivity target;

  private View recentlyUsedTimeView;

  private View userRangeLayoutView;

  private View textLodingView;

  private View moreView;

  @UiThread
  public QRCodeActivity_ViewBinding(QRCodeActivity target) {
    // Only works after the activity's content view is set, since every lookup runs under the decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QRCodeActivity_ViewBinding(final QRCodeActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a lookup failure says which binding
    // needed the view.
    view = Utils.findRequiredView(source, R.id.recentlyUsedTime, "field 'mRecentlyUsedTime' and method 'recentlyUsedTime'");
    target.mRecentlyUsedTime = Utils.castView(view, R.id.recentlyUsedTime, "field 'mRecentlyUsedTime'", TextView.class);
    recentlyUsedTimeView = view;
    // DebouncingOnClickListener drops clicks that arrive before the re-enable task posted by the
    // first click has run, so a quick double tap calls recentlyUsedTime once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.recentlyUsedTime();
      }
    });
    // Views without a click handler use findRequiredViewAsType, which looks up and casts in one
    // step.
    target.mTrack = Utils.findRequiredViewAsType(source, R.id.track, "field 'mTrack'", TextView.class);
    target.mFootPrintLayout = Utils.findRequiredViewAsType(source, R.id.footPrintLayout, "field 'mFootPrintLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.userRangeLayout, "field 'mUseRangeLayout' and method 'userRange'");
    target.mUseRangeLayout = Utils.castView(view, R.id.userRangeLayout, "field 'mUseRangeLayout'", LinearLayout.class);
    userRangeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.userRange();
      }
    });
    target.mCodeLayout = Utils.findRequiredViewAsType(source, R.id.codeLayout, "field 'mCodeLayout'", LinearLayout.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.mQrImge = Utils.findRequiredViewAsType(source, R.id.qrImg, "field 'mQrImge'", ImageView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.qrTitle, "field 'mTitle'", TextView.class);
    target.mDes = Utils.findRequiredViewAsType(source, R.id.des, "field 'mDes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.textLoding, "field 'textLoding' and method 'textLoding'");
    target.textLoding = Utils.castView(view, R.id.textLoding, "field 'textLoding'", TextView.class);
    textLodingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.textLoding();
      }
    });
    target.mCtidLayout = Utils.findRequiredViewAsType(source, R.id.ctidLayout, "field 'mCtidLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.more, "field 'mMore' and method 'more'");
    target.mMore = Utils.castView(view, R.id.more, "field 'mMore'", ImageView.class);
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.more();
      }
    });
    // qrLine, like mDatailLine, is a plain View field, so no cast is needed.
    target.qrLine = Utils.findRequiredView(source, R.id.qrLine, "field 'qrLine'");
    target.mAuthDesc = Utils.findRequiredViewAsType(source, R.id.authDesc, "field 'mAuthDesc'", TextView.class);
    target.mCtidLogo = Utils.findRequiredViewAsType(source, R.id.ctidLogo, "field 'mCtidLogo'", ImageView.class);
    target.mQrImageLogo = Utils.findRequiredViewAsType(source, R.id.qrImageLogo, "field 'mQrImageLogo'", ImageView.class);
    target.mDatailLine = Utils.findRequiredView(source, R.id.datailLine, "field 'mDatailLine'");
    target.mDatailBtn = Utils.findRequiredViewAsType(source, R.id.datailBtn, "field 'mDatailBtn'", LinearLayout.class);
    target.barImgView = Utils.findRequiredViewAsType(source, R.id.barImg, "field 'barImgView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QRCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later unbind fails the check above.
    this.target = null;

    // From here on, any activity code that touches these fields throws NullPointerException.
    target.mRecentlyUsedTime = null;
    target.mTrack = null;
    target.mFootPrintLayout = null;
    target.mUseRangeLayout = null;
    target.mCodeLayout = null;
    target.mTitleBar = null;
    target.mQrImge = null;
    target.mTime = null;
    target.mTitle = null;
    target.mDes = null;
    target.textLoding = null;
    target.mCtidLayout = null;
    target.mMore = null;
    target.qrLine = null;
    target.mAuthDesc = null;
    target.mCtidLogo = null;
    target.mQrImageLogo = null;
    target.mDatailLine = null;
    target.mDatailBtn = null;
    target.barImgView = null;

    // Removing the listeners means the kept views no longer reach the activity through them.
    recentlyUsedTimeView.setOnClickListener(null);
    recentlyUsedTimeView = null;
    userRangeLayoutView.setOnClickListener(null);
    userRangeLayoutView = null;
    textLodingView.setOnClickListener(null);
    textLodingView = null;
    moreView.setOnClickListener(null);
    moreView = null;
  }
}
