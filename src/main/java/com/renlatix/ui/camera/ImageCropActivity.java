/*
 * Lets a caller crop an image file to a fixed aspect ratio and write the crop as a JPEG. A caller
 * launches it through start, which packs the source path, save path and ratio into intent extras.
 * onCreate makes the window fullscreen and calls initContentView, which reads those extras, checks
 * the paths and loads the decoded bitmap into the crop view. Tapping the title bar's right image
 * calls save, which crops on the UI thread and writes the file on a new thread, reporting each
 * outcome through Utils.backActivity.
 */
package com.renlatix.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.edmodo.cropper.CropImageView;
import com.renlatix.signsdk.Utils;
import com.renlatix.ui.camera.util.ScreenUtils;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;

public class ImageCropActivity extends Activity{
	public static final int REQUEST_CODE = 2;

	/**
	 * 返回码，成功
	 */
	public static final int RESULT_CODE_SUCCESS = 6;
	/**
	 * Extra keys shared by start and initContentView; both sides must use these constants for the
	 * values to arrive.
	 */
	private static final String KEY_EXTRA_CROP_SAVE_PATH = "ImageCropActivity.KEY_EXTRA_CROP_SAVE_PATH";
	private static final String KEY_EXTRA_CROP_RATIO_WIDTH = "ImageCropActivity.KEY_EXTRA_CROP_RATIO_WIDTH";
	private static final String KEY_EXTRA_CROP_RATIO_HEIGHT = "ImageCropActivity.KEY_EXTRA_CROP_RATIO_HEIGHT";

	private static final String KEY_EXTRA_CROP_PHOTO_PATH = "ImageCropActivity.KEY_EXTRA_CROP_PHOTO_PATH";

	/**
	 * Set by save and cleared when the worker thread ends, so repeated taps cannot start
	 * overlapping writes.
	 */
	private boolean isCropping;

	/**
	 * Only the ratio matters: 3 and 4 give the same frame shape as 300 and 400.
	 */
	private int cropRatioWidth;
	private int cropRatioHeight;
	String savePath;

	private String photoPath;
	private CropImageView cropView;
	protected String title;
	/**
	 * Assigned in onCreate before initContentView runs, because the listeners and error paths
	 * there use it.
	 */
	Activity mActivity;

	/**
	 * @param photoPath 裁剪的图片的路径
	 * @param savePath 裁剪的图片的保存路径
	 * @param cropRatioWidth 裁剪框的比例宽度
	 * @param cropRatioHeight 裁剪框的比例高度
	 */
	public static void start(Activity activity, String photoPath, String savePath, int cropRatioWidth, int cropRatioHeight) {
		Intent intent = new Intent(activity, ImageCropActivity.class);
		intent.putExtra(KEY_EXTRA_CROP_PHOTO_PATH, photoPath);
		intent.putExtra(KEY_EXTRA_CROP_SAVE_PATH, savePath);
		intent.putExtra(KEY_EXTRA_CROP_RATIO_WIDTH, cropRatioWidth);
		intent.putExtra(KEY_EXTRA_CROP_RATIO_HEIGHT, cropRatioHeight);
		// REQUEST_CODE lets the caller's onActivityResult match this result; a successful save
		// sets RESULT_CODE_SUCCESS.
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	protected void initContentView(Bundle savedInstanceState)
	{
		setContentView(Utils.getDrawableId(this, "renlatix_activity_image_crop", "layout"));
		title="图片裁剪";
		((TextView)findViewById(Utils.getDrawableId(this, "titleMes", "id"))).setText(title);

		//返回事件；
		findViewById(Utils.getDrawableId(this, "titleBtn", "id")).setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						mActivity.finish();
					}
				});

		ImageView right = (ImageView) findViewById(Utils.getDrawableId(this, "otherImg","id"));
		right.setVisibility(View.VISIBLE);
		setUpTitleOne(right);

		Intent intent = getIntent();
		photoPath = intent.getStringExtra(KEY_EXTRA_CROP_PHOTO_PATH);
		savePath = intent.getStringExtra(KEY_EXTRA_CROP_SAVE_PATH);
		// A missing extra makes the screen size the ratio, so a 1080 by 1920 screen gives a 9:16
		// frame.
		cropRatioWidth = intent.getIntExtra(KEY_EXTRA_CROP_RATIO_WIDTH, ScreenUtils.getScreenWidth(this));
		cropRatioHeight = intent.getIntExtra(KEY_EXTRA_CROP_RATIO_HEIGHT, ScreenUtils.getScreenHeight(this));
		// Checks run in this order: empty source path, missing file, empty save path. The first
		// failure reports and returns before cropView is assigned.
		if (TextUtils.isEmpty(photoPath)) {
			Utils.backActivity(mActivity, "0001", "裁剪图片打开路径不能为空", 1199);
			return;
		}
		if (!new File(photoPath).exists()) {
			Utils.backActivity(mActivity, "0001", "裁剪图片不存在", 1199);
			return;
		}
		if (TextUtils.isEmpty(savePath)) {
			Utils.backActivity(mActivity, "0001", "裁剪图片保存路径不能为空", 1199);
			return;
		}
		
		cropView = (CropImageView) findViewById(Utils.getDrawableId(this, "crop_view", "id"));
		cropView.setAspectRatio(cropRatioWidth, cropRatioHeight);
		// Locks the frame to the ratio above, so the user can resize it but not change its shape.
		cropView.setFixedAspectRatio(true);
		cropView.setGuidelines(1);
		cropView.setImageBitmap(BitmapFactory.decodeFile(photoPath));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);  

		mActivity=this;

		initContentView(savedInstanceState);
	}

	protected void runOnWorkerThread(final Runnable action) {
		// A null action is ignored rather than starting a thread.
		if (action == null) return;

		new Thread() {
			@Override
			public void run() {
				action.run();
			}
		}.start();
	}

	public void save() {
		if (isCropping) return;
		isCropping = true;

		Bitmap croppedImage = null;

		// Any exception from getCroppedImage leaves croppedImage null, which is reported as a crop
		// failure below.
		try {
			croppedImage = cropView.getCroppedImage();
		} catch (Exception e) {
			e.printStackTrace();
		}

		final Bitmap tempImage = croppedImage;
		if (tempImage == null) {
			Utils.backActivity(mActivity, "0001", "图片裁剪失败", 1199);
			return;
		}

		runOnWorkerThread(new Runnable() {
			@Override
			public void run() {
				try {
					File file = new File(savePath);
					FileOutputStream out = new FileOutputStream(file);
					boolean saved;
					try {
						// Quality 100 is the highest JPEG quality; a false result from compress is
						// reported as a save failure.
						saved = tempImage.compress(CompressFormat.JPEG, 100, out);
					} finally {
						// Closes the stream even when compress throws, before the result is
						// checked.
						out.close();
					}
					if (!saved) {
						Utils.backActivity(mActivity, "0001", "图片保存失败", 1199);
						return;
					}

					Intent intent = new Intent();
					setResult(RESULT_CODE_SUCCESS, intent);
					Utils.backActivity(ImageCropActivity.this, "1000", "裁剪成功", 1200);
				} catch (IOException e) {
					e.printStackTrace();
					Utils.backActivity(mActivity, "0001", "图片保存失败", 1199);
				} finally {
					// Runs on every exit from the worker, success or failure, so a later tap can
					// save again.
					isCropping = false;
				}
			}
		});
	}

	/**
	 * Turns the right title image into the confirm button, whose click calls save; initContentView
	 * ignores the returned string.
	 */
	protected String setUpTitleOne(ImageView right)
	{
		right.setBackgroundResource(Utils.getDrawableId(this, "ok", "drawable"));
		right.setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						save();
					}
				});
		return "succ";
	}
}
