/*
 * Turns touches on the PDF page view into signing actions. Down, move and up share timing fields
 * that tell a short tap from a drag. A qualifying single tap in fixed-field mode selects the
 * signature field under the finger. A double-tap either selects a field (fixed mode) or starts
 * free placement. Each path then logs in first when the device is not logged in, places the
 * default signature image, or opens the signature picker. isLoginPending, set on a field hit,
 * makes later taps return early while it stays set.
 */
package com.renlatix.signsdk;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.renlatix.secseal.SecSeal;
import com.renlatix.fjcacertsdk.utils.LogUtils;
import com.neusoft.android.pdf.view.IPagesView;

import java.io.File;

final class SignTouchListener implements IPagesView.OnPageTouchListener {
    final SignFileActivity activity;
    /**
     * Times of the first and the latest ACTION_MOVE in the current gesture; zero means no move has
     * been recorded yet.
     */
    long moveStartTime;
    long moveEndTime;
    /**
     * Time of the last ACTION_DOWN; zero after a completed onTouchUp.
     */
    long downTime;
    /**
     * Time of the last qualifying tap that was acted on. The next qualifying tap only clears it,
     * so qualifying taps alternate between acted on and ignored.
     */
    long lastTapTime;
    Point startPoint;
    Point endPoint;

    SignTouchListener(SignFileActivity activity) {
        this.activity = activity;
        moveStartTime = 0;
        moveEndTime = 0;
        downTime = 0;
        lastTapTime = 0;
        startPoint = new Point(0, 0);
        endPoint = new Point(0, 0);
    }

    @Override
    public final void onTouchDouble(MotionEvent event) {
        int signIndex;
        LogUtils.v("SignFileActivity", "onTouchDouble");
        // Title mode turns double-tap signing off entirely.
        if (activity.isTitleMode) {
            return;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            LogUtils.v("SignFileActivity", "ACTION_UP");
            // The view pixel position is converted to PDF coordinates, so it can be tested against
            // field bounds, which are in PDF space.
            activity.isSignPosSet = true;
            int[] posView = new int[]{(int) event.getX(), (int) event.getY()};
            activity.firstTouchPoint = activity.pagesView.convertToPDFCoords(posView);
            if (activity.isFixedShow) {
                // In fixed mode, the tap is ignored while a one-time sign is busy or while a field
                // hit still awaits login or signing.
                if ((activity.isOnceSign && activity.isBusy) || activity.isLoginPending) {
                    return;
                }
                activity.isMovingSign = false;
                // Bounds are strict and the first containing field wins. For a field from
                // (100,200) to (300,260), a touch at (150,230) hits, while (100,230) on the left
                // edge does not.
                for (signIndex = 0; signIndex < activity.signPoints.size(); signIndex++) {
                    int x0 = activity.signPoints.get(signIndex).getxUpperLeftPoint();
                    int y0 = activity.signPoints.get(signIndex).getyUpperLeftPoint();
                    int x1 = activity.signPoints.get(signIndex).getxLowerRightPoint();
                    int y1 = activity.signPoints.get(signIndex).getyLowerRightPoint();
                    if (activity.firstTouchPoint[0] > x0 && activity.firstTouchPoint[1] > y0 && activity.firstTouchPoint[0] < x1 && activity.firstTouchPoint[1] < y1) {
                        // Set before login or the picker starts, so that taps arriving meanwhile
                        // return early above.
                        activity.isLoginPending = true;
                        activity.signKey = activity.signPoints.get(signIndex).getKeyString();
                        // movedPoint gets the field's own anchor point, not the touch position.
                        activity.movedPoint[0] = activity.signPoints.get(signIndex).getxPoint();
                        activity.movedPoint[1] = activity.signPoints.get(signIndex).getyPoint();
                        // When not logged in, a stored default password logs in at once with
                        // action "sign" recorded; an empty password opens the login screen
                        // instead.
                        if (!SecSeal.isDeviceLogin()) {
                            if (Global.defaultCertPwd.isEmpty()) {
                                activity.startLogin("sign");
                            } else {
                                activity.action = "sign";
                                activity.loginWithPassword(Global.defaultCertPwd);
                            }
                        } else if (Global.bDefalut) {
                            activity.signLayout.setVisibility(View.VISIBLE);
                            activity.topLayout.setVisibility(View.GONE);
                            activity.pagesView.setTouchTurnPageEnable(false);
                            activity.pagesView.setDragPDF(true);
                            activity.signPicPath = Global.DefaultSignPicPath;
                            activity.placeSignImage();
                        } else {
                            LogUtils.i("SignFileActivity", "onTouchDouble Northwind selectSign");
                            activity.startSignView();
                        }
                        return;
                    }
                }
                // A fixed-mode double-tap outside every field does nothing.
                return;
            }
            // If the default image file is gone, the default-signature setting is cleared and
            // saved, so this and later checks of bDefalut go to the picker.
            if (!new File(Global.DefaultSignPicPath).exists()) {
                Global.bDefalut = false;
                Global.DefaultSignPicPath = "";
                Global.editSignImageConif();
            }
            if (!SecSeal.isDeviceLogin()) {
                if (Global.defaultCertPwd.isEmpty()) {
                    activity.startLogin("sign");
                } else {
                    activity.action = "sign";
                    activity.loginWithPassword(Global.defaultCertPwd);
                }
            } else if (!activity.isFinishDoubleClick && !activity.isFixedShow) {
                if (Global.bDefalut) {
                    activity.signLayout.setVisibility(View.VISIBLE);
                    activity.topLayout.setVisibility(View.GONE);
                    activity.pagesView.setTouchTurnPageEnable(false);
                    activity.pagesView.setDragPDF(true);
                    activity.signPicPath = Global.DefaultSignPicPath;
                    activity.placeSignImage();
                } else {
                    LogUtils.i("SignFileActivity", "onTouchDouble selectSign");
                    activity.startSignView();
                }
                activity.isFinishDoubleClick = true;
            }
        }
    }

    @Override
    public final void onTouchDown(MotionEvent event) {
        LogUtils.v("SignFileActivity", "onTouchDown");
        // ACTION_DOWN opens a new gesture: move times are cleared and the down time is stamped.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            moveStartTime = 0;
            moveEndTime = 0;
            downTime = System.currentTimeMillis();
        }
    }

    @Override
    public final void onTouchEnd() {
        LogUtils.v("SignFileActivity", "onTouchEnd");
    }

    @Override
    public final void onTouchMove(MotionEvent event) {
        LogUtils.v("SignFileActivity", "onTouchMove");
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            long moveTime = System.currentTimeMillis();
            Point movePoint = new Point();
            movePoint.x = (int) event.getX();
            movePoint.y = (int) event.getY();
            // The first move fixes the start time and later moves update the end time. With
            // exactly one move, moveEndTime stays 0 and the span is negative, so it still passes
            // the under-80 test.
            if (moveStartTime == 0) {
                moveStartTime = moveTime;
                startPoint = movePoint;
            } else {
                moveEndTime = moveTime;
                endPoint = movePoint;
            }
        }
    }

    @Override
    public final void onTouchStart(int code) {
        LogUtils.v("SignFileActivity", "onTouchStart");
    }

    @Override
    public final void onTouchUp(MotionEvent event) {
        int indexClick;
        LogUtils.v("SignFileActivity", "onTouchUp");
        if (event.getAction() == MotionEvent.ACTION_UP) {
            long tapTime = System.currentTimeMillis();
            // A tap qualifies when a down was seen, the release came under 100 ms later, and the
            // moves spanned under 80 ms. For example, down 1000, moves 1010 and 1050, up 1060
            // gives 60 and 40, so it qualifies; an up at 1150 does not.
            if (downTime != 0 && tapTime - downTime < 100 && (moveEndTime - moveStartTime) < 80) {
                if (lastTapTime != 0) {
                    lastTapTime = 0;
                } else {
                    lastTapTime = tapTime;
                    if (activity.isFixedShow) {
                        if ((activity.isOnceSign && activity.isBusy) || activity.isLoginPending) {
                            return;
                        }
                        if (activity.isTitleMode) {
                            return;
                        }
                        // Only fixed-field mode acts on a single tap. The same touch is converted
                        // again on each loop pass.
                        int pointCount = activity.signPoints.size();
                        for (indexClick = 0; indexClick < pointCount; indexClick++) {
                            int[] posView = new int[]{(int) event.getX(), (int) event.getY()};
                            int[] posPDF = activity.pagesView.convertToPDFCoords(posView);
                            int x0 = activity.signPoints.get(indexClick).getxUpperLeftPoint();
                            int y0 = activity.signPoints.get(indexClick).getyUpperLeftPoint();
                            int x1 = activity.signPoints.get(indexClick).getxLowerRightPoint();
                            int y1 = activity.signPoints.get(indexClick).getyLowerRightPoint();
                            // The loop stops at the first match. Where fields overlap, the first
                            // containing field calls startSignView and sets signKey and
                            // draggedPoint.
                            if (posPDF[0] > x0 && posPDF[1] > y0 && posPDF[0] < x1 && posPDF[1] < y1) {
                                // isMovingSign true marks a single-tap selection; the double-tap
                                // path sets it false and fills movedPoint instead of draggedPoint.
                                activity.isMovingSign = true;
                                activity.isLoginPending = true;
                                activity.signKey = activity.signPoints.get(indexClick).getKeyString();
                                activity.draggedPoint[0] = activity.signPoints.get(indexClick).getxPoint();
                                activity.draggedPoint[1] = activity.signPoints.get(indexClick).getyPoint();
                                // When not logged in, the picker is not opened here; the login
                                // path is taken instead.
                                if (!SecSeal.isDeviceLogin()) {
                                    if (Global.defaultCertPwd.isEmpty()) {
                                        activity.startLogin("sign");
                                    } else {
                                        activity.action = "sign";
                                        activity.loginWithPassword(Global.defaultCertPwd);
                                    }
                                    return;
                                }
                                LogUtils.i("SignFileActivity", "onSingleClick Northwind selectSign");
                                activity.startSignView();
                                return;
                            }
                        }
                    }
                }
            }
            // The gesture state is cleared after each ACTION_UP that reaches this point. The early
            // returns above skip it, but the next ACTION_DOWN clears the move times and restamps
            // downTime.
            moveStartTime = 0;
            moveEndTime = 0;
            downTime = 0;
        }
    }
}
