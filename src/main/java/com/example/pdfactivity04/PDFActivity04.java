/*
 * Hosts a PDF viewer screen: onCreate looks up its buttons, panels and dialogs, wraps a PagesView
 * in a PDFHelper, and attaches a separate listener object to each control, passing the activity to
 * each one. Two pickers list the top level of external storage into SimpleAdapters. The image
 * picker falls back to a manual input dialog when that folder yields nothing. Drawn paths are kept
 * per key in a SQLite table through PathDbHelper: savePathInfo serializes a PathInfo into a blob,
 * and loadPathInfo deserializes it back into the page view, but only for rows whose file name
 * matches pdfPath. The PDF path is kept across recreation through the instance-state bundle, and
 * the open document is closed in onDestroy.
 */
package com.example.pdfactivity04;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.android.pdf.data.PathInfo;
import com.neusoft.android.pdf.utils.PDFHelper;
import com.neusoft.android.pdf.view.IPagesView;
import com.neusoft.android.pdf.view.PagesView;
import com.neusoft.android.sign.painttoolbar.PaintTool;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps UI references and shared state in fields, mostly package-private, so the listener classes
 * built with this activity as argument can read and change them; the static helpers also take the
 * activity as a parameter and work only through its fields.
 */
public class PDFActivity04 extends Activity {
	/**
	 * Read only in onCreate, where it is passed to pagesView.setSelectInfoDistance; being private,
	 * no other class can change it afterwards.
	 */
	private int selectDistance = 20;
	private float touchX = 0, touchY = 0;
	private float lastTouchX = 0, lastTouchY = 0;
	PDFHelper pdfHelper = null;
	IPagesView pagesView; // pdf view group
	int pageIndex;
	RadioGroup modeGroup;
	// paint color as alpha, red, green, blue
	int[] colorValues = { 255, 0, 0, 0 };
	private SeekBar.OnSeekBarChangeListener seekBarListener = new PaintColorSeekBarListener(
			this);

	// dialog hosting the paint setting and text input layouts
	Dialog authDialog;
	private Button btnSearch;
	private Button btnSelectAll;
	private Button btnPaste;
	private Button btnOverflow;
	private Button btnCut;
	private Button btnCabTop;
	private Button btnDialog;
	private Button btnControl;

	private Button btnShare;
	private Button btnCopy;
	private Button btnEditText;
	private Button btnGoSearch;
	private Button btnSwitch;
	private Button btnClear;
	private Button btnDefault;
	private Button btnColored;
	private Button btnBackground;
	private Button btnCheckOn;
	Button btnCheckOff;

	private Button btnRadioOn;
	EditText commentInput;

	/**
	 * Created once in onCreate with empty text; showToast sets the text on this one object and
	 * shows it, instead of making a new Toast each time.
	 */
	Toast toast;

	Dialog fileDialog;
	SimpleAdapter fileAdapter;
	ListView fileListView;
	/**
	 * Starts at the external storage root, and showFileList resets it there. The same field is
	 * written as file_name by savePathInfo, compared by loadPathInfo and saved in the
	 * instance-state bundle.
	 */
	String pdfPath = Environment.getExternalStorageDirectory()
			.getAbsolutePath();
	String currentFilePath;
	/**
	 * Rows for fileAdapter in showFileList; each map holds one file name under "FilePath", the key
	 * the adapter binds to its text view.
	 */
	ArrayList<HashMap<String, Object>> imageItems = new ArrayList<HashMap<String, Object>>();

	private RadioButton radioModeA, radioModeB;
	private Button btnOpenFile;
	private Button btnPrevPage;
	private Button btnNextPage;
	private float zoomScale = 1;
	private Button btnSearch0;
	private Button btnTextOption;
	LinearLayout layoutPanelA, layoutPanelB, layoutPanelC, layoutPanelD,
			layoutPanelE, layoutPanelF, layoutPanelG, layoutPanelH,
			layoutPanelI;
	EditText searchInput;

	boolean isPdfOpened;

	TextView pageInfoText;

	private Button btnRatingIndicator;

	Dialog passwordDialog;
	boolean isPasswordShown;
	private Button btnTransition;
	View dividerView;
	boolean isDividerShown;

	Dialog pathDialog;
	TextView pathText;
	EditText pathInput;
	Button btnRating;
	Button ratingPanel;

	Dialog imagePathDialog;

	private Button btnItemBackground;
	private Button btnVoiceSearch0;
	private Button btnStarHalfSmall;
	EditText passwordInput;
	private Button btnStarSmall;

	String[] fontNames;

	/**
	 * Directory listed by showImagePathDialog; its value at onCreate time also becomes the
	 * imagePathDialog title.
	 */
	String pdfDirectory = Environment.getExternalStorageDirectory()
			.getAbsolutePath();
	SimpleAdapter imageAdapter;
	/**
	 * Rows for imageAdapter, filled by showImagePathDialog in the same one-key format as
	 * imageItems.
	 */
	ArrayList<HashMap<String, Object>> fileItems = new ArrayList<HashMap<String, Object>>();

	ListView imageListView;

	AreaView areaView;
	
	/**
	 * Created in onCreate before any listener is registered; savePathInfo and loadPathInfo reach
	 * the pathinfo table through it.
	 */
	PathDbHelper dbHelper;

	/**
	 * Lists the top level of external storage into imagePathDialog's list. The directory is reset
	 * to the root first, so every call lists the root whatever value pdfDirectory held before.
	 * Both imagePathDialog and pathDialog must already have their content views, since views are
	 * looked up in each.
	 */
	final void showImagePathDialog() {
		pdfDirectory = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		// listFiles gives null when the path is not a readable directory; the check below treats
		// that the same as an empty folder.
		File[] filesOrErrorMessage = new File(pdfDirectory).listFiles();
		// Cleared before refilling so rows from an earlier call do not stay in the list.
		fileItems.clear();
		if (filesOrErrorMessage != null && filesOrErrorMessage.length > 0) {
			for (File file : filesOrErrorMessage) {
				HashMap<String, Object> item = null;
				item = new HashMap<String, Object>();
				item.put("FilePath", file.getName());
				fileItems.add(item);
			}
			// A new adapter is built on each call. Each map's "FilePath" value goes into the one
			// text view of the item layout, so with three entries the list shows three rows
			// holding bare file names, not full paths.
			imageAdapter = new SimpleAdapter(this, fileItems,
					cn.zzhkgqgov.zwfwapp.R.layout.pdf04_file_item, new String[] { "FilePath" },
					new int[] { cn.zzhkgqgov.zwfwapp.R.id.aboutus_logo });

			imageListView = (ListView) imagePathDialog
					.findViewById(cn.zzhkgqgov.zwfwapp.R.id.ac_img_auth_level_ring_30);
			imageListView.setAdapter(imageAdapter);
			// setOnItemClickListener replaces any earlier listener on the same list view, so
			// repeated calls do not stack handlers.
			imageListView
					.setOnItemClickListener(new ParentDirItemClickListener(this));
		} else {
			Log.v("目录列表到尾：", "" + pdfDirectory);
			// pathText is looked up in pathDialog on every fallback and kept in the field, so the
			// input dialog shows the last directory that gave no entries.
			pathText = (TextView) pathDialog
					.findViewById(com.sum.slike.R.id.abc_text_select_handle_left_mtrl_light);
			pathText.setText(pdfDirectory);
			// Reset only after the old value was written to pathText, so the dialog still shows
			// the folder that turned out empty.
			pdfDirectory = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			// Dismissing first leaves only the input dialog on screen.
			imagePathDialog.dismiss();
			pathDialog.show();
		}

	}

	/**
	 * Same listing as showImagePathDialog, but for fileDialog, filling imageItems and fileAdapter.
	 * When the storage root gives null or no entries, it only dismisses fileDialog and opens no
	 * fallback. It resets pdfPath to the root on every call, which changes the file name later
	 * used by savePathInfo and loadPathInfo.
	 */
	final void showFileList() {
		pdfPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		File[] filesOrErrorMessage = new File(pdfPath).listFiles();
		imageItems.clear();
		if (filesOrErrorMessage != null && filesOrErrorMessage.length > 0) {
			for (File file : filesOrErrorMessage) {
				HashMap<String, Object> item = null;
				item = new HashMap<String, Object>();
				item.put("FilePath", file.getName());
				imageItems.add(item);
			}
			fileAdapter = new SimpleAdapter(this, imageItems,
					cn.zzhkgqgov.zwfwapp.R.layout.pdf04_file_item, new String[] { "FilePath" },
					new int[] { cn.zzhkgqgov.zwfwapp.R.id.aboutus_logo });

			fileListView = (ListView) fileDialog
					.findViewById(cn.zzhkgqgov.zwfwapp.R.id.ac_img_auth_level_ring_30);
			fileListView.setAdapter(fileAdapter);
			fileListView
					.setOnItemClickListener(new DirectoryItemClickListener(this));
		} else {
			Log.v("目录列表到尾：", "" + pdfPath);
			pdfPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			fileDialog.dismiss();
		}
	}

	/**
	 * Replaces whatever the shared authDialog showed before with the inflated paint layout and
	 * shows it. The five seek bars for width, alpha, red, green and blue go to the OK listener.
	 * The cancel and eraser buttons get listeners holding only the activity. Inflating with a null
	 * parent means layout parameters on the root of the layout file are not applied.
	 */
	static void showPaintDialog(PDFActivity04 activity) {
		View view = LayoutInflater.from(activity).inflate(
				cn.zzhkgqgov.zwfwapp.R.layout.pdf04_paint_dialog, null);
		// -1 is 0xFFFFFFFF, opaque white in Android's ARGB color ints.
		view.setBackgroundColor(-1);
		activity.authDialog.setContentView(view);
		// Showing before the lookups does no harm because the views are searched in the inflated
		// view, not in the dialog.
		activity.authDialog.show();
		SeekBar widthBar = (SeekBar) view
				.findViewById(cn.zzhkgqgov.zwfwapp.R.id.ac_icon_auth_bank_card);
		SeekBar alphaBar = (SeekBar) view
				.findViewById(cn.zzhkgqgov.zwfwapp.R.id.ac_icon_arrow_right);
		SeekBar redBar = (SeekBar) view
				.findViewById(cn.zzhkgqgov.zwfwapp.R.id.ac_icon_auth_face);
		SeekBar greenBar = (SeekBar) view
				.findViewById(cn.zzhkgqgov.zwfwapp.R.id.ac_icon_auth_level_base);
		SeekBar blueBar = (SeekBar) view
				.findViewById(cn.zzhkgqgov.zwfwapp.R.id.ac_icon_auth_level_high);
		Button okButton = (Button) view
				.findViewById(cn.zzhkgqgov.zwfwapp.R.id.ac_icon_auth_level_normal);
		Button cancelButton = (Button) view
				.findViewById(cn.zzhkgqgov.zwfwapp.R.id.ac_icon_auth_real_name);
		Button eraserButton = (Button) view
				.findViewById(cn.zzhkgqgov.zwfwapp.R.id.ac_icon_enterprise);
		cancelButton.setOnClickListener(new DismissPaintDialogClickListener(
				activity));
		okButton.setOnClickListener(new ApplyPaintClickListener(activity,
				alphaBar, redBar, greenBar, blueBar, widthBar));
		eraserButton.setOnClickListener(new EraserClickListener(activity));
	}

	/**
	 * Puts the input layout into authDialog, the same dialog the paint settings use, so opening
	 * one replaces the other. The two text fields go to the OK listener; the cancel button's
	 * listener only gets the activity.
	 */
	static void showInputDialog(PDFActivity04 activity) {
		View view = LayoutInflater.from(activity).inflate(
				cn.zzhkgqgov.zwfwapp.R.layout.pdf04_input_dialog, null);
		view.setBackgroundColor(-1);
		activity.authDialog.setContentView(view);
		activity.authDialog.show();
		EditText firstText = (EditText) view
				.findViewById(cn.zzhkgqgov.zwfwapp.R.id.ac_icon_personal);
		EditText secondText = (EditText) view
				.findViewById(cn.zzhkgqgov.zwfwapp.R.id.ac_img_auth_level_ring_0);
		Button okButton = (Button) view
				.findViewById(cn.zzhkgqgov.zwfwapp.R.id.ac_icon_auth_level_normal);
		((Button) view.findViewById(cn.zzhkgqgov.zwfwapp.R.id.ac_icon_auth_real_name))
				.setOnClickListener(new DismissInputDialogClickListener(activity));
		okButton.setOnClickListener(new ApplyInputClickListener(activity,
				firstText, secondText));
	}

	/**
	 * Needs onCreate to have created activity.toast first.
	 */
	static void showToast(PDFActivity04 activity, String message) {
		activity.toast.setText(message);
		activity.toast.show();
	}

	// puts the selection frames back to the page view's own styles
	final void resetEditStateInfo() {
		pagesView.setSelStateInfo(Color.RED, 2);
		pagesView.setEditStateInfo(Color.RED, 2, 8);
	}

	// shows the choice between selecting objects and dragging the page
	final void processClickActionButton() {
		// Only makes modeGroup visible; the checked mode is left as it was, and the
		// ModeRadioListener set in onCreate reacts when the user changes it.
		modeGroup.setVisibility(View.VISIBLE);
	}

	// stores the serialized path of the given key, replacing an earlier entry
	static void savePathInfo(PDFActivity04 activity, String key) {
		// When getPathInfoFromKey gives null for the key, nothing is deleted or written.
		PathInfo pathInfo = activity.pagesView.getPathInfoFromKey(key);
		if (pathInfo != null) {
			// page, key and file_name are stored beside the blob; loadPathInfo uses the file name
			// column to decide whether a row applies to the open file.
			int page = pathInfo.mPathPage;
			ContentValues values = new ContentValues();
			values.put("page", Integer.valueOf(page));
			values.put("key", key);
			// pdfPath, not anything inside PathInfo, ties the row to a file; a row saved while
			// pdfPath held another path will not load back.
			values.put("file_name", activity.pdfPath);
			// Deleting every row with this key before inserting leaves exactly one row per saved
			// key, so saving key "a" twice keeps only the newer path.
			activity.dbHelper.getReadableDatabase().delete("pathinfo",
					"key = ?", new String[] { key });
			// Java serialization needs PathInfo and everything it references to be Serializable;
			// otherwise a NotSerializableException, an IOException, is caught here and the row is
			// inserted without the pathi column.
			try {
				ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
				ObjectOutputStream objectStream = new ObjectOutputStream(
						byteStream);
				objectStream.writeObject(pathInfo);
				values.put("pathi", byteStream.toByteArray());
				byteStream.close();
				objectStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			activity.dbHelper.getWritableDatabase().insert("pathinfo", null,
					values);
		}
	}

	// restores the stored path of the given key when it belongs to the open file
	static void loadPathInfo(PDFActivity04 activity, String key) {
		// The key is bound to the ? placeholder, so any characters in it are matched literally.
		Cursor cursor = activity.dbHelper.getReadableDatabase().rawQuery(
				"select * from pathinfo where key = ?", new String[] { key });
		if (cursor != null) {
			try {
			// This early return still runs the finally block, as does every other exit, so the
			// cursor is always closed.
			if (cursor.getCount() <= 0) {
				return;
			}
			// Only the first matching row is read; savePathInfo leaves one row per key.
			cursor.moveToNext();
			// Columns are read by position: index 3 is the file name, 1 the page, 2 the key and 4
			// the blob, so the table's column order must match these indexes. A row saved for
			// another file is skipped without any message.
			if (cursor.getString(3).equals(activity.pdfPath)) {
				PathInfo rowInfo = new PathInfo();
				rowInfo.mPathPage = cursor.getInt(1);
				rowInfo.mPathKey = cursor.getString(2);
				ByteArrayInputStream byteStream = new ByteArrayInputStream(
						cursor.getBlob(4));
				try {
					ObjectInputStream objectStream = new ObjectInputStream(
							byteStream);
					// The page stored inside the deserialized object, not the page column, decides
					// where the path is placed.
					PathInfo savedInfo = (PathInfo) objectStream.readObject();
					activity.pagesView.putPath(key, savedInfo,
							savedInfo.mPathPage);
					objectStream.close();
					byteStream.close();
					return;
				} catch (StreamCorruptedException e) {
					e.printStackTrace();
					return;
				} catch (IOException e) {
					e.printStackTrace();
					return;
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
					return;
				}
			}
			} finally {
				cursor.close();
			}
		}
	}

	public static final int ACTION_PICK = 0;
	public static final int ACTION_SAVE = 1;

	PDFActivity04 self = this;

	/**
	 * Wires the whole screen, and several steps depend on order. dbHelper and toast are created
	 * before listeners are attached. Each dialog gets its content view before the method that
	 * searches it runs: fileDialog before showFileList, and imagePathDialog and pathDialog before
	 * showImagePathDialog. pagesView is taken from the PDFHelper before its listeners are set.
	 * Most panels, the two rating buttons, areaView, dividerView, modeGroup and the PDF view start
	 * hidden.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(cn.zzhkgqgov.zwfwapp.R.layout.pdf04_activity);
		btnDefault = (Button) findViewById(com.sum.slike.R.id.abc_btn_default_mtrl_shape);
		btnColored = (Button) findViewById(com.sum.slike.R.id.abc_btn_colored_material);
		btnBackground = (Button) findViewById(com.sum.slike.R.id.abc_cab_background_top_mtrl_alpha);
		btnCheckOn = (Button) findViewById(com.sum.slike.R.id.abc_btn_check_to_on_mtrl_000);
		btnCheckOff = (Button) findViewById(com.sum.slike.R.id.abc_btn_check_to_on_mtrl_015);
		btnRadioOn = (Button) findViewById(com.sum.slike.R.id.abc_btn_radio_to_on_mtrl_015);
		commentInput = (EditText) findViewById(com.sum.slike.R.id.abc_ic_commit_search_api_mtrl_alpha);
		btnEditText = (Button) findViewById(com.sum.slike.R.id.abc_edit_text_material);
		btnSearch = (Button) findViewById(com.sum.slike.R.id.abc_ic_search_api_material);
		btnControl = (Button) findViewById(com.sum.slike.R.id.abc_control_background_material);
		btnDialog = (Button) findViewById(com.sum.slike.R.id.abc_dialog_material_background);
		btnOverflow = (Button) findViewById(com.sum.slike.R.id.abc_ic_menu_overflow_material);
		btnCabTop = (Button) findViewById(com.sum.slike.R.id.abc_cab_background_top_material);
		btnClear = (Button) findViewById(com.sum.slike.R.id.abc_ic_clear_material);
		btnCut = (Button) findViewById(com.sum.slike.R.id.abc_ic_menu_cut_mtrl_alpha);
		btnCopy = (Button) findViewById(com.sum.slike.R.id.abc_ic_menu_copy_mtrl_am_alpha);
		btnPaste = (Button) findViewById(com.sum.slike.R.id.abc_ic_menu_paste_mtrl_am_alpha);
		btnGoSearch = (Button) findViewById(com.sum.slike.R.id.abc_ic_go_search_api_material);
		btnShare = (Button) findViewById(com.sum.slike.R.id.abc_ic_menu_share_mtrl_alpha);
		btnSelectAll = (Button) findViewById(com.sum.slike.R.id.abc_ic_menu_selectall_mtrl_alpha);
		btnSearch0 = (Button) findViewById(com.sum.slike.R.id.abc_ic_star_half_black_16dp);
		btnTextOption = (Button) findViewById(com.sum.slike.R.id.abc_ic_star_half_black_48dp);
		btnItemBackground = (Button) findViewById(com.sum.slike.R.id.abc_item_background_holo_dark);
		btnVoiceSearch0 = (Button) findViewById(com.sum.slike.R.id.abc_ic_voice_search_api_material);
		pathInput = (EditText) findViewById(com.sum.slike.R.id.abc_item_background_holo_light);
		passwordInput = (EditText) findViewById(com.sum.slike.R.id.abc_ic_star_black_48dp);
		btnStarHalfSmall = (Button) findViewById(com.sum.slike.R.id.abc_ic_star_half_black_36dp);
		btnRatingIndicator = (Button) findViewById(com.sum.slike.R.id.abc_ratingbar_indicator_material);
		btnStarSmall = (Button) findViewById(com.sum.slike.R.id.abc_ic_star_black_16dp);

		dbHelper = new PathDbHelper(self);
		toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		btnOpenFile = (Button) findViewById(com.sum.slike.R.id.abc_scrubber_primary_mtrl_alpha);
		btnOpenFile.setOnClickListener(new SavePageImageClickListener(this));
		CheckBox checkBox = (CheckBox) findViewById(com.sum.slike.R.id.abc_list_selector_disabled_holo_light);
		// Starts unchecked; the ZoomModeCheckedListener below is also given this box.
		checkBox.setChecked(false);
		checkBox.setOnCheckedChangeListener(new OptionCheckListener(this));
		RadioGroup radioGroup = (RadioGroup) findViewById(com.sum.slike.R.id.abc_list_selector_holo_dark);
		radioModeA = (RadioButton) radioGroup
				.findViewById(com.sum.slike.R.id.abc_list_selector_holo_light);
		radioModeB = (RadioButton) radioGroup
				.findViewById(com.sum.slike.R.id.abc_menu_hardkey_panel_mtrl_mult);
		radioGroup
				.setOnCheckedChangeListener(new ZoomModeCheckedListener(this,
						checkBox));
		((Button) findViewById(com.sum.slike.R.id.abc_scrubber_control_off_mtrl_alpha))
				.setOnClickListener(new ZoomLevelClickListener(self));
		((Button) findViewById(com.sum.slike.R.id.abc_scrubber_control_to_pressed_mtrl_000))
				.setOnClickListener(new PageSizeClickListener(self));
		((Button) findViewById(com.sum.slike.R.id.abc_scrubber_control_to_pressed_mtrl_005))
				.setOnClickListener(new PageCenterClickListener(self));
		searchInput = (EditText) findViewById(com.sum.slike.R.id.abc_ic_arrow_drop_right_black_24dp);
		btnSwitch = (Button) findViewById(com.sum.slike.R.id.abc_btn_switch_to_on_mtrl_00001);
		// Shared by showPaintDialog and showInputDialog, which each replace its content view.
		authDialog = new Dialog(this,
				cn.zzhkgqgov.zwfwapp.R.style.Pdf04Dialog);
		layoutPanelA = (LinearLayout) findViewById(cn.zzhkgqgov.zwfwapp.R.id.avd_show_password_0);
		layoutPanelA.setVisibility(View.GONE);
		layoutPanelB = (LinearLayout) findViewById(com.sum.slike.R.id.abc_list_focused_holo);
		layoutPanelB.setVisibility(View.GONE);
		layoutPanelC = (LinearLayout) findViewById(com.sum.slike.R.id.abc_popup_background_mtrl_mult);
		layoutPanelC.setVisibility(View.GONE);
		layoutPanelD = (LinearLayout) findViewById(com.sum.slike.R.id.abc_btn_check_material);
		layoutPanelD.setVisibility(View.GONE);
		layoutPanelE = (LinearLayout) findViewById(com.sum.slike.R.id.abc_cab_background_internal_bg);
		layoutPanelE.setVisibility(View.GONE);
		layoutPanelF = (LinearLayout) findViewById(com.sum.slike.R.id.abc_ic_ab_back_material);
		layoutPanelF.setVisibility(View.GONE);
		layoutPanelG = (LinearLayout) findViewById(cn.zzhkgqgov.zwfwapp.R.id.abc_ic_menu_moreoverflow_mtrl_alpha);
		layoutPanelG.setVisibility(View.GONE);
		layoutPanelH = (LinearLayout) findViewById(com.sum.slike.R.id.abc_ic_star_black_36dp);
		layoutPanelH.setVisibility(View.GONE);
		layoutPanelI = (LinearLayout) findViewById(com.sum.slike.R.id.abc_list_selector_disabled_holo_dark);
		layoutPanelI.setVisibility(View.GONE);
		// The content view is set here because showFileList, called next, looks up its list view
		// inside this dialog.
		fileDialog = new Dialog(this);
		fileDialog.setContentView(cn.zzhkgqgov.zwfwapp.R.layout.pdf04_file_dialog);
		showFileList();

		btnNextPage = (Button) findViewById(com.sum.slike.R.id.abc_btn_radio_to_on_mtrl_000);
		btnPrevPage = (Button) findViewById(com.sum.slike.R.id.abc_btn_radio_material);
		pageInfoText = (TextView) findViewById(com.sum.slike.R.id.abc_btn_switch_to_on_mtrl_00012);

		btnRating = (Button) findViewById(com.sum.slike.R.id.abc_ratingbar_material);
		ratingPanel = (Button) findViewById(com.sum.slike.R.id.abc_ratingbar_small_material);
		btnRating.setVisibility(View.GONE);
		ratingPanel.setVisibility(View.GONE);
		btnTransition = (Button) findViewById(com.sum.slike.R.id.abc_list_selector_background_transition_holo_dark);

		imagePathDialog = new Dialog(this);
		// The title is fixed here with pdfDirectory's current value, the storage root; later
		// changes to pdfDirectory do not update it.
		imagePathDialog.setTitle("图片路径：" + pdfDirectory);
		imagePathDialog.setContentView(cn.zzhkgqgov.zwfwapp.R.layout.pdf04_image_path_dialog);

		pathDialog = new Dialog(this);
		pathDialog.setTitle("请输入");
		pathDialog.setContentView(cn.zzhkgqgov.zwfwapp.R.layout.pdf04_add_image_dialog);
		final EditText pathText1 = (EditText) pathDialog
				.findViewById(com.sum.slike.R.id.abc_text_select_handle_middle_mtrl_dark);
		final EditText pathText2 = (EditText) pathDialog
				.findViewById(com.sum.slike.R.id.abc_text_select_handle_middle_mtrl_light);
		final EditText pathText3 = (EditText) pathDialog
				.findViewById(com.sum.slike.R.id.abc_switch_track_mtrl_alpha);
		final EditText pathText4 = (EditText) pathDialog
				.findViewById(com.sum.slike.R.id.abc_text_select_handle_right_mtrl_dark);
		final EditText pathText5 = (EditText) pathDialog
				.findViewById(com.sum.slike.R.id.abc_text_select_handle_right_mtrl_light);
		final EditText pathText6 = (EditText) pathDialog
				.findViewById(com.sum.slike.R.id.abc_textfield_search_activated_mtrl_alpha);
		final EditText pathText7 = (EditText) pathDialog
				.findViewById(com.sum.slike.R.id.abc_textfield_search_material);
		final CheckBox flagCheckbox = (CheckBox) pathDialog
				.findViewById(com.sum.slike.R.id.abc_textfield_activated_mtrl_alpha);
		flagCheckbox.setOnCheckedChangeListener(new FlagCheckedListener(this));
		final CheckBox wcheckbox = (CheckBox) pathDialog
				.findViewById(com.sum.slike.R.id.abc_textfield_default_mtrl_alpha);
		wcheckbox.setOnCheckedChangeListener(new WCheckListener(this));
		// pathText3 is passed ahead of pathText1 and pathText2, so the listener's constructor
		// order, not the variable numbering, decides which field is which.
		pathDialog.findViewById(com.sum.slike.R.id.abc_tab_indicator_mtrl_alpha)
				.setOnClickListener(
						new AddImageClickListener(this, pathText3,
								pathText1, pathText2, pathText4, pathText5,
								pathText6, pathText7));
		pathDialog.findViewById(com.sum.slike.R.id.abc_text_cursor_material)
				.setOnClickListener(new DismissAddDialogClickListener(this));
		// After pathDialog is made: an empty folder sends the image path straight to that dialog.
		showImagePathDialog();

		final EditText destFileText = (EditText) findViewById(cn.zzhkgqgov.zwfwapp.R.id.avd_show_password_1);
		final CheckBox checkInSearch = (CheckBox) findViewById(com.sum.slike.R.id.abc_btn_borderless_material);

		findViewById(cn.zzhkgqgov.zwfwapp.R.id.avd_show_password_2).setOnClickListener(
				new SearchNextClickListener(this, destFileText, checkInSearch));
		findViewById(cn.zzhkgqgov.zwfwapp.R.id.ic_launcher_foreground_0).setOnClickListener(
				new SearchPreviousClickListener(this, destFileText,
						checkInSearch));
		findViewById(com.sum.slike.R.id.abc_ab_share_pack_mtrl_alpha).setOnClickListener(
				new ActionClickListener(this));
		findViewById(com.sum.slike.R.id.abc_action_bar_item_background_material)
				.setOnClickListener(new ClearSearchResultClickListener(this));

		areaView = (AreaView) findViewById(cn.zzhkgqgov.zwfwapp.R.id.avd_hide_password_2);
		areaView.setVisibility(View.GONE);

		dividerView = (View) findViewById(com.sum.slike.R.id.abc_list_divider_mtrl_alpha);
		dividerView.setVisibility(View.GONE);
		dividerView.setOnClickListener(new CountImagesClickListener(self));

		passwordDialog = new Dialog(this);
		passwordDialog.setTitle("请输入");
		passwordDialog.setContentView(cn.zzhkgqgov.zwfwapp.R.layout.pdf04_edit_image_dialog);
		final EditText pathText11 = (EditText) passwordDialog
				.findViewById(com.sum.slike.R.id.abc_seekbar_tick_mark_material);
		final EditText pathText12 = (EditText) passwordDialog
				.findViewById(com.sum.slike.R.id.abc_seekbar_track_material);
		// Uses the same id as pathText3 in pathDialog; each lookup is scoped to its own dialog, so
		// these are different views.
		final EditText pathText13 = (EditText) passwordDialog
				.findViewById(com.sum.slike.R.id.abc_switch_track_mtrl_alpha);
		final EditText pathText14 = (EditText) passwordDialog
				.findViewById(com.sum.slike.R.id.abc_spinner_mtrl_am_alpha);
		final EditText pathText15 = (EditText) passwordDialog
				.findViewById(com.sum.slike.R.id.abc_spinner_textfield_background_material);

		CheckBox abflagCheckbox = (CheckBox) passwordDialog
				.findViewById(com.sum.slike.R.id.abc_tab_indicator_material);
		abflagCheckbox.setOnCheckedChangeListener(new AbFlagCheckListener(
				self));
		// The same id as the add button in pathDialog; each dialog holds its own copy of that
		// view.
		passwordDialog.findViewById(com.sum.slike.R.id.abc_tab_indicator_mtrl_alpha)
				.setOnClickListener(
						new EditImageClickListener(this, pathText13,
								pathText11, pathText12, pathText14, pathText15));
		passwordDialog.findViewById(com.sum.slike.R.id.abc_text_cursor_material)
				.setOnClickListener(new DismissEditDialogClickListener(self));
		modeGroup = (RadioGroup) findViewById(com.sum.slike.R.id.abc_list_longpressed_holo);
		modeGroup.setVisibility(View.GONE);
		// Stays hidden here. PDFHelper wraps it, and pagesView is then taken from the helper
		// rather than cast from pdfView.
		PagesView pdfView = (PagesView) findViewById(cn.zzhkgqgov.zwfwapp.R.id.avd_hide_password_1);
		pdfView.setVisibility(View.GONE);
		// Paint settings come from PaintTool under the "PDF" name, using the application context
		// rather than the activity.
		pdfView.setPaintBean(PaintTool.getPaintBean("PDF",
				getApplicationContext()));
		pdfHelper = new PDFHelper(pdfView);
		// Set before any file is opened, so it is already in place when onRestoreInstanceState
		// calls openPdfFile.
		pdfHelper.setPDFHelperListener(new PdfLoadListener(this));
		pagesView = pdfHelper.getPagesView();
		pagesView.setSelectInfoDistance(selectDistance);
		pagesView.setOnPageTouchListener(new PageTouchListener(this));
		pagesView.setOnClickObjectListener(new ObjectClickListener(this));
		pagesView.setOnPageChangeListener(new PageChangeListener(this));
		pagesView.setCacheListener(new CacheListener(self));

		btnTextOption.setOnClickListener(new SelectStateClickListener(this));
		btnSearch0.setOnClickListener(new SecondInputClickListener(this));
		btnStarHalfSmall.setOnClickListener(new PathPutClickListener(this));
		btnItemBackground.setOnClickListener(new SetPathKeyClickListener(this));
		btnVoiceSearch0.setOnClickListener(new RemovePathClickListener(this));
		btnColored.setOnClickListener(new PreviousPageClickListener(self));
		btnDefault.setOnClickListener(new NextPageClickListener(self));
		btnClear.setOnClickListener(new MarkInsertClickListener(self));
		btnSwitch.setOnClickListener(new AdjustHeightClickListener(this));
		btnCut.setOnClickListener(new SearchListener(this));
		btnCopy.setOnClickListener(new PrintListener(this));
		btnPaste.setOnClickListener(new FindListener(this));
		btnSelectAll.setOnClickListener(new SelectAllListener(this));
		btnShare.setOnClickListener(new FirstInputClickListener(this));
		btnGoSearch.setOnClickListener(new RotateListener(this));
		btnEditText.setOnClickListener(new SaveListener(this));
		btnCabTop.setOnClickListener(new ThumbnailListener(this));
		btnOverflow.setOnClickListener(new MenuListener(this));
		btnDialog.setOnClickListener(new FitPageListener(this));
		btnControl.setOnClickListener(new FitWidthListener(this));
		btnStarSmall.setOnClickListener(new StarSmallClickListener(this));
		btnSearch.setOnClickListener(new SearchIconClickListener(this));
		btnRadioOn.setOnClickListener(new AdjustWidthClickListener(this));
		// Both mode buttons receive the radioGroup that holds radioModeA and radioModeB.
		btnCheckOn.setOnClickListener(new TouchModeViewClickListener(this,
				radioGroup));
		btnCheckOff.setOnClickListener(new PanModeClickListener(this,
				radioGroup));
		btnBackground.setOnClickListener(new BackgroundClickListener(self));
		btnPrevPage.setOnClickListener(new FirstPageClickListener(self));
		btnNextPage.setOnClickListener(new LastPageClickListener(self));
		btnTransition.setOnClickListener(new ShowDialogClickListener(self));
		modeGroup.setOnCheckedChangeListener(new ModeRadioListener(this));
		btnRatingIndicator.setOnClickListener(new SdCardDirClickListener(this));
		btnRating.setOnClickListener(new ShowEditDialogClickListener(this));
		ratingPanel.setOnClickListener(new DeleteImageClickListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(cn.zzhkgqgov.zwfwapp.R.menu.pdf04, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check together with the reset below means closeCurrentPDF runs at most once for
		// this helper.
		if (pdfHelper != null) {
			pdfHelper.closeCurrentPDF();
			pdfHelper = null;
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Runs after onCreate, so pdfHelper exists. The key must match the one written in
		// onSaveInstanceState; if the bundle has no "pdfPath" entry, getString gives null and null
		// is passed to openPdfFile.
		pdfPath = savedInstanceState.getString("pdfPath");
		pdfHelper.openPdfFile(pdfPath);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so onRestoreInstanceState can reopen the same path after the activity is
		// recreated.
		outState.putString("pdfPath", pdfPath);
		outState.putInt("page", pagesView.getCurrentPageNum());

	}

}
