/*
 * Turns touch gestures on a PDF page view into actions on the PagesView that owns it. A double tap
 * fits the page or steps the zoom, a fling turns pages or starts a vertical scroll, taps and long
 * presses report the selected mark and image keys, and drags move or resize a selected mark or
 * image. The listener keeps no state beyond its reference to the view, and every handler reads and
 * changes that view's fields directly. So mTouchMode, mPageState, mScroller and the static
 * selection map, all set elsewhere, decide which branch runs. A new zoom animation or fling starts
 * only while mScroller is null, and the handler then stores its new Scroller there.
 */
package com.neusoft.android.pdf.view;

import android.graphics.Rect;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

import com.neusoft.android.sign.paintutil.PaintUtil;

class PagesViewGestureListener extends GestureDetector.SimpleOnGestureListener {

	/**
	 * The owning view; all zoom, scroll, selection and page state touched by the handlers lives
	 * here.
	 */
	final PagesView pagesView;

	PagesViewGestureListener(PagesView pagesView) {
		this.pagesView = pagesView;
	}

	/**
	 * Clamps the rectangle in place against the current page's size from mPageSizes, taken as a
	 * box starting at 0,0 in the same coordinates as the rectangle. For example, on a page 600
	 * wide a rectangle from 550 to 650 with oWidth 100 becomes 500 to 600 when the flag is false.
	 * When the flag is true only the right edge is cut, giving 550 to 600. The left and top edges
	 * are checked before the right and bottom edges.
	 */
	public void isImageNotOutRange(Rect mEditInfoRect, int oWidth, int oHeight, boolean mRightOrBottomisMove) {
		// 矩形を現在ページの範囲内に収める。サイズ変更中でなければ元のサイズを保ったまま移動する
		Rect pageRect = new Rect();
		pageRect.left = 0;
		pageRect.top = 0;
		pageRect.right = this.pagesView.mPageSizes[this.pagesView.getCurrentPageNum()][0];
		pageRect.bottom = this.pagesView.mPageSizes[this.pagesView.getCurrentPageNum()][1];

		if (mEditInfoRect.left < pageRect.left) {
			mEditInfoRect.left = pageRect.left;
			if (!mRightOrBottomisMove)
				mEditInfoRect.right = mEditInfoRect.left + oWidth;
		}

		if (mEditInfoRect.top < pageRect.top) {
			mEditInfoRect.top = pageRect.top;
			if (!mRightOrBottomisMove)
				mEditInfoRect.bottom = mEditInfoRect.top + oHeight;
		}
		if (mEditInfoRect.right > pageRect.right) {
			mEditInfoRect.right = pageRect.right;
			if (!mRightOrBottomisMove)
				mEditInfoRect.left = mEditInfoRect.right - oWidth;
		}
		if (mEditInfoRect.bottom > pageRect.bottom) {
			mEditInfoRect.bottom = pageRect.bottom;
			if (!mRightOrBottomisMove)
				mEditInfoRect.top = mEditInfoRect.bottom - oHeight;
		}
	}

	/**
	 * Handles the first down event of a double tap, either fitting the page to the view or
	 * animating the zoom one step larger.
	 */
	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		Scroller nScroller = null;
		float zoomDelta;
		int[] coord = new int[2];

		// The detector also delivers the move and up events of the second tap here, so acting only
		// on ACTION_DOWN runs the zoom step once per double tap.
		if (e.getAction() != MotionEvent.ACTION_DOWN) {
			return super.onDoubleTapEvent(e);
		}
		// The listener is told about every double-tap down event, even when the zoom step below is
		// skipped.
		if (this.pagesView.mOnTouchListener != null) {
			this.pagesView.mOnTouchListener.onTouchDouble(e);
		}
		// A zoom starts only when no scroll or zoom animation is running and the view is in touch
		// mode 1.
		if (this.pagesView.mScroller == null
				&& this.pagesView.mTouchMode == 1) {
			float targetZoom;
			float zoom;
			// In a landscape view the first double tap fits the page height. Once the scaled page
			// height already equals the view height, each further double tap steps the zoom
			// instead.
			if (this.pagesView.mWidth >= this.pagesView.mHeight) {
				if (this.pagesView.getPageHeightScale(this.pagesView
						.getCurrentPageNum()) != this.pagesView.mHeight) {
					this.pagesView.adjustHeight();
				} else {
					this.pagesView.mDoubleTabState = 1;
					int posX = (int) e.getX();
					int posY = (int) e.getY();
					this.pagesView.mCenterX = posX;
					this.pagesView.mCenterY = posY;
					coord[0] = posX;
					coord[1] = posY;
					this.pagesView.convertToPDFCoords(coord);

					// new zoom offset
					zoom = (this.pagesView.getCurrentZoomLevel()) * 1000;
					// The rounding test adds one step whenever (zoom + 5) / 800 exceeds zoom /
					// 800. For example, a current zoom level of 1.0 gives zoom 1000, then 1.25,
					// then 2.25, then a target of 1800.
					targetZoom = (zoom / 800);
					if ((zoom + 5) / 800 > targetZoom) {
						targetZoom += 1;
					}
					targetZoom *= 800;
					nScroller = new Scroller(this.pagesView.mActivity);
					this.pagesView.mScroller = nScroller;
					// The scroller's x axis carries mZoomLevel. It moves by zoomDelta over 500 ms,
					// and mTargetZoom keeps the final target.
					zoomDelta = targetZoom - this.pagesView.mZoomLevel;
					// set start,end position
					pagesView.startScroller(this.pagesView.mZoomLevel, 0,
							(int) zoomDelta, 0, 500);

					this.pagesView.mTargetZoom = targetZoom;
					this.pagesView.invalidate();
				}
			} else if (this.pagesView.mWidth < this.pagesView.mHeight) {
				// The portrait case mirrors the landscape one, fitting the page width first and
				// stepping the zoom only when the width already matches.
				if (this.pagesView.getPageWidthScale(this.pagesView
						.getCurrentPageNum()) != this.pagesView.mWidth) {
					this.pagesView.adjustWidth();
				} else {
					this.pagesView.mDoubleTabState = 1;
					int posX = (int) e.getX();
					int posY = (int) e.getY();
					this.pagesView.mCenterX = posX;
					this.pagesView.mCenterY = posY;
					coord[0] = posX;
					coord[1] = posY;
					this.pagesView.convertToPDFCoords(coord);

					// new zoom offset
					zoom = (this.pagesView.getCurrentZoomLevel()) * 1000;
					// Same rounding and 500 ms zoom animation as the landscape branch.
					targetZoom = zoom / 800;
					if ((zoom + 5) / 800 > targetZoom) {
						targetZoom = targetZoom + 1;
					}
					targetZoom *= 800;

					nScroller = new Scroller(this.pagesView.mActivity);
					this.pagesView.mScroller = nScroller;
					zoomDelta = targetZoom - this.pagesView.mZoomLevel;

					pagesView.startScroller(this.pagesView.mZoomLevel, 0,
							(int) zoomDelta, 0, 500);
					this.pagesView.mTargetZoom = targetZoom;
					this.pagesView.invalidate();
				}
			}
		}

		return super.onDoubleTapEvent(e);
	}

	/**
	 * In page mode 0 a fast horizontal flick turns the page. In page mode 1 a fling starts an
	 * inertial vertical scroll. Returning false leaves the event to other handlers.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		if (this.pagesView.mPageState == 0
				&& this.pagesView.mTouchTurnPageEnable
				&& !this.pagesView.mIsOpenImageEdit) {
			if (this.pagesView.mTouchMode == 1) {
				if (this.pagesView
						.getPageWidthScale(this.pagesView.getCurrentPageNum()) <= this.pagesView.mWidth) {
					// When the page fits the view width, a rightward flick of at least 500 goes
					// back a page and a leftward one of at least 500 goes forward.
					if (500 <= velocityX) {
						this.pagesView.turnToPreviousPage();
					} else if (-500 >= velocityX) {
						this.pagesView.turnToNextPage();
					}
				} else {
					// When the page is wider than the view, mLeft is compared with half the view
					// width and with page width minus half the view width. So the page turns only
					// when the view already rests against the left or right page edge in the
					// flick's direction.
					if ((this.pagesView.mLeft == this.pagesView.mWidth / 2)
							&& (500 <= velocityX)) {
						this.pagesView.turnToPreviousPage();
					} else if ((this.pagesView.mLeft == this.pagesView
							.getPageWidthScale(this.pagesView
									.getCurrentPageNum())
							- this.pagesView.mWidth / 2)
							&& (-500 >= velocityX)) {
						this.pagesView.turnToNextPage();
					}

				}

			}
		}
		if (this.pagesView.mPageState == 1) {
			if (this.pagesView.mScroller == null
					&& !this.pagesView.mIsOpenImageEdit) {
				this.pagesView.mIsScoll = true;
				double speedY = (velocityY > 0 ? velocityY : -velocityY);
				// 縦方向の速度を ±5000 に制限する
				if (-0 < 0.25 * speedY || !(speedY < -0)) {
					if (velocityY > 5000) {
						velocityY = 5000;
					} else if (velocityY < -5000) {
						velocityY = -5000;
					}
				} else {
					velocityY = 0;
				}
				int marginX = (int) this.pagesView.getCurrentMarginX();
				int marginY = (int) this.pagesView.getCurrentMarginY();

				int min_x, max_x, min_y, max_y;
				// The fling bounds are the lower and upper scroll limits from PagesView, shifted
				// by half the view size because mLeft and mBmpTop are compared against half-view
				// offsets elsewhere in this class.
				min_x = this.pagesView.mWidth
						/ 2
						+ this.pagesView.getLowerBound(
								this.pagesView.mWidth, marginX,
								this.pagesView.getCurrentMaxPageWidth());
				max_x = this.pagesView.mWidth
						/ 2
						+ this.pagesView.getUpperBound(
								this.pagesView.mWidth, marginX,
								this.pagesView.getCurrentMaxPageWidth());
				min_y = this.pagesView.mHeight
						/ 2
						+ this.pagesView.getLowerBound(
								this.pagesView.mHeight, marginY,
								this.pagesView.getCurrentDocumentHeight());
				max_y = this.pagesView.mHeight
						/ 2
						+ this.pagesView.getUpperBound(
								this.pagesView.mHeight, marginY,
								this.pagesView.getCurrentDocumentHeight());

				this.pagesView.mScroller = new Scroller(
						this.pagesView.mActivity);
				// The x velocity is 0, so the fling only scrolls vertically. velocityY is negated
				// because the content position moves opposite to the finger.
				this.pagesView.mScroller.fling(this.pagesView.mLeft,
						this.pagesView.mBmpTop, 0,
						(int) -velocityY, min_x, max_x, min_y, max_y);
				this.pagesView.invalidate();
			}
		}

		return false;
	}

	/**
	 * Lets isInRect find the marks and images under the press, then reports their keys to the
	 * click listener through onLongClick. When nothing was hit it calls onOutClick instead.
	 */
	@Override
	public void onLongPress(MotionEvent e) {
		this.pagesView.isInRect(e);

		// The array holds mark keys first and image keys after them. For example, two marks and
		// one image give mark0, mark1, image0, with key_lenth_dex counting the mark slots.
		String[] markeAndImagerKey = new String[this.pagesView.mSelectImageKey
				.size() + this.pagesView.mSelectMarkKey.size()];
		// Without a listener nothing is reported, but the view is still redrawn.
		if (this.pagesView.mClickObjectListener != null) {
			int key_lenth_dex = 0;
			if (this.pagesView.mSelectMarkKey.size() > 0) {
				for (int i = 0; i < this.pagesView.mSelectMarkKey.size(); i++) {
					markeAndImagerKey[i] = this.pagesView.mSelectMarkKey
							.get(i);
					key_lenth_dex++;
				}
			}
			if (this.pagesView.mSelectImageKey.size() > 0) {
				for (int i = 0; i < this.pagesView.mSelectImageKey.size(); i++) {
					markeAndImagerKey[i + key_lenth_dex] = this.pagesView.mSelectImageKey
							.get(i);
				}

			}

			// マークや画像が空でない場合、LongClickListenerを呼び出す
			if (this.pagesView.mSelectMarkKey.size() > 0
					|| this.pagesView.mSelectImageKey.size() > 0) {
				this.pagesView.mClickObjectListener
						.onLongClick(markeAndImagerKey);
			} else {
				// 空を押した時
				this.pagesView.mClickObjectListener.onOutClick();
			}
		}
		this.pagesView.invalidate();
	}

	/**
	 * Drags act only in touch mode 1 and page mode 0, on the entry of the static selection map
	 * keyed by mTouchkey. Marks (mIsMark true) are handled by the first block and images by the
	 * second, so at most one of them changes per event.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		if (this.pagesView.mTouchMode == 1
				&& this.pagesView.mPageState == 0) {
			if (PagesView.mHasSelectInfo.containsKey(this.pagesView.mTouchkey)) {
				// Mode 3 with mTouchScale 1 resizes the mark. Otherwise modes 2 and 3 move it.
				if (this.pagesView.mTouchScale == 1 && this.pagesView.mTouch
						&& PagesView.mHasSelectInfo
								.get(this.pagesView.mTouchkey).mMode == 3
						&& PagesView.mHasSelectInfo
								.get(this.pagesView.mTouchkey).mIsMark) {
					// scaleCoords returns the drag adjusted for the touched corner. Its values
					// change the scale factors relative to the path's length and height before
					// judgeScale and PaintUtil apply them.
					float[] scales = this.pagesView.scaleCoords(
							PagesView.mHasSelectInfo.get(this.pagesView.mTouchkey).mRect,
							(int) distanceX, (int) distanceY,
							this.pagesView.mScalePosition);
					float dx = scales[0];
					float dy = scales[1];
					// Each mScalePosition value moves a different pair of edges: 1 right and
					// bottom, 2 right and top, 3 left and bottom, 4 left and top. The signs of dx
					// and dy differ to match.
					switch (this.pagesView.mScalePosition) {
					case 1:
						this.pagesView.scaleX += -dx / this.pagesView.mPathLength;
						this.pagesView.scaleY += -dy / this.pagesView.mPathHeight;
						this.pagesView.judgeScale();
						PaintUtil.setPathInfoScale(this.pagesView.mTouchkey,
								this.pagesView.scaleX, this.pagesView.scaleY,
								this.pagesView.mScalePosition);

						// A path extent times mZoomLevel * 0.001 / 1000 gives zoomed page pixels.
						// Subtracting mLeft and adding half the view width gives screen pixels,
						// and mInfoRectSpe pads the box outward.
						PagesView.mHasSelectInfo.get(this.pagesView.mTouchkey).mRect.right = (int) ((PaintUtil.mPathInfoList
								.get(this.pagesView.mKeyIndex).mMaxX
								* this.pagesView.mZoomLevel * 0.001f / 1000)
								- this.pagesView.mLeft + this.pagesView.mWidth / 2 + this.pagesView.mInfoRectSpe);
						PagesView.mHasSelectInfo.get(this.pagesView.mTouchkey).mRect.bottom = (int) ((PaintUtil.mPathInfoList
								.get(this.pagesView.mKeyIndex).mMaxY
								* this.pagesView.mZoomLevel * 0.001f / 1000)
								- this.pagesView.mTop + this.pagesView.mHeight / 2 + this.pagesView.mInfoRectSpe);

						break;
					case 2:
						this.pagesView.scaleX += -dx / this.pagesView.mPathLength;
						this.pagesView.scaleY += dy / this.pagesView.mPathHeight;
						this.pagesView.judgeScale();
						PaintUtil.setPathInfoScale(this.pagesView.mTouchkey,
								this.pagesView.scaleX, this.pagesView.scaleY,
								this.pagesView.mScalePosition);
						PagesView.mHasSelectInfo.get(this.pagesView.mTouchkey).mRect.right = (int) ((PaintUtil.mPathInfoList
								.get(this.pagesView.mKeyIndex).mMaxX
								* this.pagesView.mZoomLevel * 0.001f / 1000)
								- this.pagesView.mLeft + this.pagesView.mWidth / 2 + this.pagesView.mInfoRectSpe);
						PagesView.mHasSelectInfo.get(this.pagesView.mTouchkey).mRect.top = (int) ((PaintUtil.mPathInfoList
								.get(this.pagesView.mKeyIndex).mMinY
								* this.pagesView.mZoomLevel * 0.001f / 1000)
								- this.pagesView.mTop + this.pagesView.mHeight / 2 - this.pagesView.mInfoRectSpe);
						break;
					case 3:
						this.pagesView.scaleX += dx / this.pagesView.mPathLength;
						this.pagesView.scaleY += -dy / this.pagesView.mPathHeight;
						this.pagesView.judgeScale();
						PaintUtil.setPathInfoScale(this.pagesView.mTouchkey,
								this.pagesView.scaleX, this.pagesView.scaleY,
								this.pagesView.mScalePosition);
						PagesView.mHasSelectInfo.get(this.pagesView.mTouchkey).mRect.left = (int) ((PaintUtil.mPathInfoList
								.get(this.pagesView.mKeyIndex).mMinX
								* this.pagesView.mZoomLevel * 0.001f / 1000)
								- this.pagesView.mLeft + this.pagesView.mWidth / 2 - this.pagesView.mInfoRectSpe);
						PagesView.mHasSelectInfo.get(this.pagesView.mTouchkey).mRect.bottom = (int) ((PaintUtil.mPathInfoList
								.get(this.pagesView.mKeyIndex).mMaxY
								* this.pagesView.mZoomLevel * 0.001f / 1000)
								- this.pagesView.mTop + this.pagesView.mHeight / 2 + this.pagesView.mInfoRectSpe);
						break;
					case 4:
						this.pagesView.scaleX += dx / this.pagesView.mPathLength;
						this.pagesView.scaleY += dy / this.pagesView.mPathHeight;
						this.pagesView.judgeScale();
						PaintUtil.setPathInfoScale(this.pagesView.mTouchkey,
								this.pagesView.scaleX, this.pagesView.scaleY,
								this.pagesView.mScalePosition);
						PagesView.mHasSelectInfo.get(this.pagesView.mTouchkey).mRect.left = (int) ((PaintUtil.mPathInfoList
								.get(this.pagesView.mKeyIndex).mMinX
								* this.pagesView.mZoomLevel * 0.001f / 1000)
								- this.pagesView.mLeft + this.pagesView.mWidth / 2 - this.pagesView.mInfoRectSpe);
						PagesView.mHasSelectInfo.get(this.pagesView.mTouchkey).mRect.top = (int) ((PaintUtil.mPathInfoList
								.get(this.pagesView.mKeyIndex).mMinY
								* this.pagesView.mZoomLevel * 0.001f / 1000)
								- this.pagesView.mTop + this.pagesView.mHeight / 2 - this.pagesView.mInfoRectSpe);
						break;
					default:
						break;
					}
				} else if (this.pagesView.mTouch
						&& (PagesView.mHasSelectInfo
								.get(this.pagesView.mTouchkey).mMode == 2 || PagesView.mHasSelectInfo
								.get(this.pagesView.mTouchkey).mMode == 3)
						&& PagesView.mHasSelectInfo
								.get(this.pagesView.mTouchkey).mIsMark) {
					float[] moves = this.pagesView.moveCoords(
							PagesView.mHasSelectInfo.get(this.pagesView.mTouchkey).mRect,
							(int) distanceX, (int) distanceY);
					float dx = moves[0];
					float dy = moves[1];
					// The selection box moves on screen by the adjusted drag, opposite to the
					// detector's distance sign.
					PagesView.mHasSelectInfo.get(this.pagesView.mTouchkey).mRect.offset(
							(int) -dx, (int) -dy);
					// The factor 1000 / (mZoomLevel * 0.001) undoes the path-to-screen scale used
					// above. For example, at mZoomLevel 1000 a 5 pixel drag moves the path 5000
					// units.
					PaintUtil.move(this.pagesView.mKeyIndex, (int) -dx, (int) -dy, 1000
							/ (this.pagesView.mZoomLevel * 0.001f),
							this.pagesView.mCurrentPageIndex);
				}
			}
			// Images are edited in PDF coordinates, so the finger position is converted before the
			// new bounds are built.
			if (this.pagesView.mTouchkey != null
					&& !"".equals(this.pagesView.mTouchkey)) {
				if (PagesView.mHasSelectInfo
						.containsKey(this.pagesView.mTouchkey)
						&& !PagesView.mHasSelectInfo
								.get(this.pagesView.mTouchkey).mIsMark) {
					if (PagesView.mHasSelectInfo
							.get(this.pagesView.mTouchkey).mMode == 3
							&& this.pagesView.mTouchScale == 1
							&& (this.pagesView.mScalePosition == 1
									|| this.pagesView.mScalePosition == 2
									|| this.pagesView.mScalePosition == 3
									|| this.pagesView.mScalePosition == 4)) {
						Log.v("scale", "scale");
						// 拡大する場合

						// 图片在PDF中的位置
						int[] images = this.pagesView
								.getImageInfoFromKey(this.pagesView.mTouchkey);

						this.pagesView.mEditImageInfo = this.pagesView
								.getImageInfoFromKey2(this.pagesView.mTouchkey);
						// images holds x, y, width and height in PDF coordinates, and coords is
						// the current finger position converted to the same space.
						int[] coords = this.pagesView
								.convertToPDFCoords(new int[] {
										(int) e2.getX(), (int) e2.getY() });
						int image_x = images[0];
						int image_y = images[1];
						int image_w = images[2];
						int image_h = images[3];
						// Each corner case makes the dragged edges follow the finger and keeps the
						// opposite edges fixed. For example, in case 1 with x 100, width 50 and
						// the finger at 180, the width becomes 50 + (180 - 150) = 80.
						switch (this.pagesView.mScalePosition) {
						case 1:
							image_x = images[0];
							image_y = images[1];
							image_w = images[2]
									+ (coords[0] - (images[0] + images[2]));
							image_h = images[3]
									+ (coords[1] - (images[1] + images[3]));
							break;
						case 2:
							image_x = images[0];
							image_y = coords[1];
							image_w = images[2]
									+ (coords[0] - (images[0] + images[2]));
							image_h = images[3]
									+ (images[1] - coords[1]);
							break;
						case 3:
							image_x = coords[0];
							image_y = images[1];
							image_w = images[2]
									+ (images[0] - coords[0]);
							image_h = images[3]
									+ (coords[1] - (images[1] + images[3]));
							break;
						case 4:
							image_x = coords[0];
							image_y = coords[1];
							image_w = images[2]
									+ (images[0] - coords[0]);
							image_h = images[3]
									+ (images[1] - coords[1]);
							break;
						default:
							break;
						}
						Rect rectangle = new Rect(image_x, image_y,
								image_x + image_w, image_y
										+ image_h);
						// 拡大縮小中は端をページ内に収めるだけでサイズは保たない
						boolean mRightOrBottomisMove = false;
						// Every corner that reaches this branch sets the flag, so clamping cuts
						// the edges that are out of the page without restoring the old size.
						switch (this.pagesView.mScalePosition) {
						case 1:
							mRightOrBottomisMove = true;
							break;
						case 2:
							mRightOrBottomisMove = true;
							break;
						case 3:
							mRightOrBottomisMove = true;
							break;
						case 4:
							mRightOrBottomisMove = true;
							break;
						default:
							mRightOrBottomisMove = false;
							break;
						}
						isImageNotOutRange(rectangle, images[2],
								images[3], mRightOrBottomisMove);
						// 座標値設定
						image_x = rectangle.left;
						image_y = rectangle.top;
						// 画像サイズ設定
						image_w = rectangle.width();
						image_h = rectangle.height();
						// 画像を拡大縮小する
						this.pagesView.editImage(
								this.pagesView.mEditImageInfo.mImageKey,
								this.pagesView.mEditImageInfo.mImagePage,
								image_x,
								image_y,
								image_w,
								image_h,
								this.pagesView.mEditImageInfo.mImageIsUnderText);
					} else if (this.pagesView.mTouch
							&& (PagesView.mHasSelectInfo
									.get(this.pagesView.mTouchkey).mMode == 2 || PagesView.mHasSelectInfo
									.get(this.pagesView.mTouchkey).mMode == 3)
							&& !PagesView.mHasSelectInfo
									.get(this.pagesView.mTouchkey).mIsMark) {
						Log.v("move", "move");
						int[] images = this.pagesView
								.getImageInfoFromKey(this.pagesView.mTouchkey);

						this.pagesView.mEditImageInfo = this.pagesView
								.getImageInfoFromKey2(this.pagesView.mTouchkey);
						int image_x = 0;
						int image_y = 0;

						int[] coords = this.pagesView
								.convertToPDFCoords(new int[] {
										(int) e2.getX(), (int) e2.getY() });
						// Moving centres the image on the finger. For example, a finger at 300 and
						// a width of 100 put the left edge at 250. Clamping then keeps the size
						// and shifts the image back inside the page.
						image_x = coords[0] - images[2] / 2;
						image_y = coords[1] - images[3] / 2;
						Rect rectangle = new Rect(image_x, image_y, image_x
								+ images[2], image_y + images[3]);
						boolean mRightOrBottomisMove = false;
						isImageNotOutRange(rectangle, images[2], images[3],
								mRightOrBottomisMove);
						// 座標値設定
						image_x = rectangle.left;
						image_y = rectangle.top;
						// 画像サイズ設定
						int image_w = rectangle.width();
						int image_h = rectangle.height();
						// 画像を移動する
						this.pagesView.editImage(
								this.pagesView.mEditImageInfo.mImageKey,
								this.pagesView.mEditImageInfo.mImagePage,
								image_x, image_y, image_w, image_h,
								this.pagesView.mEditImageInfo.mImageIsUnderText);
					}
				}
			}

			// A redraw is requested after every drag in this mode, whether or not anything
			// changed.
			this.pagesView.invalidate();
		}
		return false;
	}

	/**
	 * Handles a confirmed single tap the same way as a long press, but only in touch mode 1, and
	 * reports hits through onClick instead of onLongClick.
	 */
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {

		if (this.pagesView.mTouchMode == 1) {
			this.pagesView.isInRect(e);

			// Same ordering as for a long press: mark keys first, then image keys.
			String[] markeAndImagerKey = new String[this.pagesView.mSelectImageKey
					.size() + this.pagesView.mSelectMarkKey.size()];

			if (this.pagesView.mClickObjectListener != null) {
				int key_lenth_dex = 0;
				if (this.pagesView.mSelectMarkKey.size() > 0) {
					for (int i = 0; i < this.pagesView.mSelectMarkKey.size(); i++) {
						markeAndImagerKey[i] = this.pagesView.mSelectMarkKey
								.get(i);
						key_lenth_dex++;
					}
				}
				if (this.pagesView.mSelectImageKey.size() > 0) {
					for (int i = 0; i < this.pagesView.mSelectImageKey.size(); i++) {
						markeAndImagerKey[i + key_lenth_dex] = this.pagesView.mSelectImageKey
								.get(i);
					}

				}
				// マークや画像が空でない場合、ClickListenerを呼び出す
				if (this.pagesView.mSelectMarkKey.size() > 0
						|| this.pagesView.mSelectImageKey.size() > 0) {
					// The tap is reported only when at least one mark or image key was found. A
					// tap on empty space gets onOutClick instead.
					this.pagesView.mClickObjectListener
							.onClick(markeAndImagerKey);
				} else {
					// 空を押した時
					this.pagesView.mClickObjectListener.onOutClick();
				}

			}
			this.pagesView.invalidate();
		}
		return false;
	}
}
