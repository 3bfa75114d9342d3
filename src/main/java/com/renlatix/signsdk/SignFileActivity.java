/*
 * Displays a PDF or EDC document in a paging view and redraws the seals already stored in it. It
 * lets the user place a handwritten signature picture, seal it through the SecSeal device layer
 * and export the result as a new EDC file at savePath. onCreate validates the intent extras,
 * initializes the native device and seal libraries in a fixed sequence, wires the toolbar buttons
 * to listeners holding this activity, and ends by posting msgInit to the main-looper handler;
 * without savePath it stops after building a read-only title bar. Signing runs generateEnd, then
 * startLogin, loginWithPassword or startSignView, then onActivityResult, placeSignImage,
 * protectedTransform and finally generate, all sharing stampData, pagesView and mode flags that
 * pick each placement branch. Background outcomes return as handler message codes, and fatal
 * errors leave through Utils.backActivity with errorCode and errorDesc.
 */
package com.renlatix.signsdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.InitializeCallBack;
import com.renlatix.fjcacertsdk.BjcyUtils;
import com.renlatix.fjcacertsdk.CommonUtils;
import com.renlatix.fjcacertsdk.UIHandler;
import com.renlatix.ktsdk.KTSDK;
import com.renlatix.model.SignPointClass;
import com.renlatix.secseal.CRLDeal;
import com.renlatix.secseal.EdcEXmlInfo;
import com.renlatix.secseal.EdcXmlInfo;
import com.renlatix.secseal.SecSeal;
import com.renlatix.secseal.StampData;
import com.renlatix.signinterface.BtnOnClickListener;
import com.renlatix.ui.DialogMes;
import com.renlatix.fjcacertsdk.utils.LogUtils;
import com.neusoft.android.pdf.data.PathInfo;
import com.neusoft.android.pdf.data.PathInfoInputStream;
import com.neusoft.android.pdf.utils.PDFHelper;
import com.neusoft.android.pdf.view.IPagesView;
import com.neusoft.android.pdf.view.PagesView;
import com.neusoft.android.sign.painttoolbar.PaintTool;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * PDF的制章/签章和验章界面
 */
public class SignFileActivity extends Activity implements InitializeCallBack {
    private final String TAG = "SignFileActivity";
    /** 导出文件的保存路径，为空时为查看模式 */
    String savePath = null;
    /**
     * Display title used instead of the file name in view mode; when non-empty it also switches
     * the title bar to the variant with titleBtn2, otherMes and layout_title.
     */
    String fileTitle = null;
    TextView pageNoText;
    LinearLayout topLayout;
	PDFHelper pdfHelper;
	PagesView pdfView;
	IPagesView pagesView;
	/**
	 * Key of the signature-tip image being worked on; placeSignImage deletes the image under this
	 * key before redrawing, and clearFixedShow looks it up in signPoints to restore the tip.
	 */
	String signKey;
	/**
	 * Result pair handed to Utils.backActivity whenever the activity gives up; every failure here
	 * uses "0001" except the reissue case in initializeCallBack, which uses "0009".
	 */
	String errorCode = "";
	String errorDesc = "";
	/** 通过handler提示给用户的错误信息 */
	String errorMessage;
	/** 自定义按钮的图片 */
	private Bitmap userDefinedBitmap = null;
	/**
	 * Taken from SignFileSDKInstance.onclickListener only when a bitmapByte extra was supplied;
	 * the custom toolbar button is made visible only when both this and userDefinedBitmap are
	 * non-null.
	 */
	BtnOnClickListener toolbarHandler = null;
	/** 无保存路径时为查看模式 */
	boolean isTitleMode = false;
	/** 用于识别用户是否点击滑动盖章地址，若未点击，直接点击确定则用界面的中心坐标点 */
	Boolean isSignPosSet = false;
	/**
	 * Filled from the SignViewActivity result when it returns with result code 1; defaults to true
	 * if that extra is absent.
	 */
	Boolean isFinishDoubleClick = false;
	/**
	 * Page coordinate of the user's first tap, used as the signature centre by placeSignImage when
	 * isSignPosSet is true and no preset position exists; reset to (0, 0) once consumed.
	 */
	int[] firstTouchPoint = new int[2];

	/**
	 * Path of the signature picture file, set from the "PATH" result of SignViewActivity or from
	 * Global.DefaultSignPicPath; placeSignImage and protectedTransform both decode it from disk.
	 */
	String signPicPath;
	/**
	 * Read from the intent only in multi-certificate mode with a save path; it selects the
	 * preferences file "certMessage" + idCard and the certificate to match in loginWithPassword.
	 */
	String idCard;
	/**
	 * Preset page and centre for the signature, all defaulting to 0; x and y both zero mean no
	 * preset (see hasSignPosition), and applySignInfo overwrites them for each JSON entry.
	 */
	int page;
	private float xPoint;
	private float yPoint;
	/** 登录后要执行的操作（sign/export） */
	String action;
	DialogMes dialog;
	/**
	 * Holds the opened file path in mFileString, the SecSeal instance that loads, signs and
	 * exports, and the key lists of old and new seals drawn on the page view; onDestroy finalizes
	 * and clears it.
	 */
	StampData stampData;
	/**
	 * When true together with isFixedShow, placeSignImage centres the picture on draggedPoint
	 * instead of movedPoint.
	 */
	Boolean isMovingSign = false;
	TextView moveHintText;
	/** 加载页面属性 */
	ProgressDialog progressDialog;
	/**
	 * Cleared when the login screen or the sign view returns without going on.
	 */
	Boolean isLoginPending = false;// 是否挂在登录页面
	Boolean isBusy = false;

	/**
	 * Centres recorded while dragging a tip image (draggedPoint) or after moving one (movedPoint);
	 * placeSignImage reads the matching one and zeroes it afterwards.
	 */
	int[] draggedPoint = new int[2];
	int[] movedPoint = new int[2];
	/**
	 * Bound to the main looper, so messages sent from the worker threads started here are handled
	 * on the UI thread by the UiMessageHandler installed in onCreate.
	 */
	UIHandler handler = new UIHandler(Looper.getMainLooper());
    /**
     * One row per fixed signing spot, read from the "fixedShowLocation<i>" extras: index 0 is a
     * 1-based page number, indexes 1 and 2 the centre x and y.
     */
    private float[][] fixedLocations;
    LinearLayout signLayout;
    LinearLayout verifyLayout;
    /**
     * Listener passed to DownloadDialog.showDownloadDialog by onLineVerify.
     */
    DownloadDialog.DownloadListner downloadListener = new DownloadResultListener(this);
    /**
     * Intent flags: "more" selects per-idCard certificates, "multi" collects signInfoArray
     * entries, "multiSave" signs a JSON list through applySignInfo after loading, and "fixedShow"
     * draws tip images at fixedLocations instead of free placement.
     */
    boolean isMoreCert = false;
    boolean isMulti = false;
    boolean isMultiSave = false;
    boolean isFixedShow = false;
    boolean isOnceSign = false;
    /**
     * 1-based page shown after placeFixedSigns finishes; 0 or an out-of-range value leaves the
     * current page.
     */
    private int openPage = 0;
    /**
     * Centres of seals already inside an EDC, filled by addEdcSignPoint while locateSign redraws
     * them; placeFixedSigns skips a fixed spot within 10 units of one of these.
     */
    private List<SignPointClass> edcSignPoints = new ArrayList<SignPointClass>();
    /**
     * Tip images placed by placeFixedSigns with centre, corners and key; clearFixedShow also reads
     * it to find where signKey belongs.
     */
    List<SignPointClass> signPoints = new ArrayList<SignPointClass>();
    /**
     * In multi mode protectedTransform appends one JSON object per successful signature, holding
     * the picture as Base64, the page, the picture size and the centre.
     */
    JSONArray signInfoArray = new JSONArray();
    // handler消息类型
    private final int msgInit = 3;
    private final int msgRefresh = 4;
    private final int msgSignSuccess = 5;
    private final int msgError = 6;
    private final int msgExportSuccess = 7;
    private final int msgNeedLogin = 8;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView below, since window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
        	// Called only for its side effect; the returned directory array is discarded, and the
        	// version check keeps the call off releases that lack the method.
        	getExternalFilesDirs(null);
        }
        
        DisplayMetrics dm = new DisplayMetrics();
        // 获取屏幕信息
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Screen size is shared through static fields of SignFileContents and overwritten each
        // time this activity is created.
        SignFileContents.screenWidth = dm.widthPixels;
        SignFileContents.screenHeight = dm.heightPixels;
        // Installed before any message is posted; msgInit is sent 200 ms later from both the
        // view-mode and the signing paths at the end of this method.
        handler.setHandler(new UiMessageHandler(this));
        // Resource ids are looked up by name at run time, so every layout, id and style name used
        // in this class must exist in the host app's resources.
        int layoutId = Utils.getDrawableId(this, "renlatix_sign_file_layout", "layout");
        setContentView(layoutId);

		savePath = getIntent().getStringExtra("savePath");
		fileTitle = getIntent().getStringExtra("fileTitle");
        isMoreCert = getIntent().getBooleanExtra("more", false);
        isMulti = getIntent().getBooleanExtra("multi", false);
        isMultiSave = getIntent().getBooleanExtra("multiSave", false);
        isFixedShow = getIntent().getBooleanExtra("fixedShow", false);
        // In multi-certificate signing mode a missing idCard returns to the caller at once; view
        // mode (empty savePath) does not need one.
        if (isMoreCert && !Utils.isEmpty(savePath)) {
    		idCard = getIntent().getStringExtra("idCard");
        	if(Utils.isEmpty(idCard)){
            	errorCode = "0001";
            	errorDesc = "身份证为空";

            	Utils.backActivity(this, errorCode, errorDesc, SignFileSDKInstance.RES);
            	return;
        	}
        	Global.idCard = idCard;
        }

        Global.initSignImageConfig(this);

        // The path must be non-empty, exist and be a regular file; each failure returns "0001"
        // with its own description before any native initialization runs.
        String filePath = getIntent().getStringExtra("filePath");
        if (Utils.isEmpty(filePath)) {
            errorCode = "0001";
            errorDesc = "文件路径为空";
            Utils.backActivity(this, errorCode, errorDesc, SignFileSDKInstance.RES);
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            errorCode = "0001";
            errorDesc = "文件不存在";
            Utils.backActivity(this, errorCode, errorDesc, SignFileSDKInstance.RES);
            return;
        }
        if (!file.isFile()) {
            errorCode = "0001";
            errorDesc = "非文件无法打开";
            Utils.backActivity(this, errorCode, errorDesc, SignFileSDKInstance.RES);
            return;
        }

		// Any earlier device session is logged out first, then the core, device, seal and
		// certificate layers are initialized in this order, all before the page view is built.
		SecSeal.KTSDK_Device_Logout_Pub();

		KTSDK.KTCore_Initialize();

		SecSeal.KTSDK_Device_Initialize(getApplicationInfo().nativeLibraryDir, getPackageName());
		SecSeal.SealEdcInitialize_Pub(this);
		
		SecSeal.KTSDK_Initialize_Pub(this);
		SecSeal.InitIssuerCerts(this, true);
		SecSeal.InitTimestampCerts(this, true);
		SecSeal.KTSDK_Device_Initialize_Pub(this);

		// Debug logging is switched on unconditionally, then the native seal library's log output
		// is printed.
		Boolean isLog = true;
		LogUtils.isDebug = isLog;

		LogUtils.printLog_C_SecSeal();

		int id = Utils.getDrawableId(this, "PdfView", "id");
		// The view stays hidden here; the paint width is raised by one over its default, and the
		// touch, page-change and cache listeners hold this activity for the signing flow.
		pdfView = (PagesView) findViewById(id);
		pdfView.setVisibility(View.GONE);
		pdfView.setPaintBean(PaintTool.getPaintBean("PDF", getApplicationContext()));
		pdfHelper = new PDFHelper(pdfView);
		pdfHelper.setPDFHelperListener(new PDFLoadListener(this));
		pagesView = pdfHelper.getPagesView();
		pagesView.setPaintBeanWidth(pagesView.getPaintBeanWidth() + 1);
		pagesView.setOnPageTouchListener(new SignTouchListener(this));
		pagesView.setOnPageChangeListener(new PageChangeListener(this));
		pagesView.setCacheListener(new ImageCacheListener(this));
		stampData = new StampData();
		// The original path is kept even for EDC files, whose content is later opened from an
		// extracted copy; every ".EDC" extension check in this class reads this field.
		stampData.mFileString = filePath;

        // With the "ts" extra the timestamp provider and server from SignFileContents are
        // configured; an exception there, or no "ts" extra, leaves an empty server with port 0.
        boolean isUseTS = getIntent().getBooleanExtra("ts", false);
        if (isUseTS) {
            try{
    			SecSeal.KTSDK_SetTssProvider(3);
    			SecSeal.KTSDK_SetTssServer(SignFileContents.tsIp, SignFileContents.tsPort);
            } catch (Exception e) {
            	e.printStackTrace();
    			SecSeal.KTSDK_SetTssServer("", 0);
            }
        } else {
			SecSeal.KTSDK_SetTssServer("", 0);
        }
		id = Utils.getDrawableId(this, "pageNoVew_text", "id");
		pageNoText = (TextView) findViewById(id);

		id = Utils.getDrawableId(this, "top_layout", "id");
		topLayout = (LinearLayout) findViewById(id);

		// A missing extra gives 0, so absent x and y mean no preset position to hasSignPosition.
		page = getIntent().getIntExtra("page", 0);
		xPoint = getIntent().getFloatExtra("xPoint", 0);
		yPoint = getIntent().getFloatExtra("yPoint", 0);
		byte[] userDefinedBitmapByte = getIntent().getByteArrayExtra("bitmapByte");
		// A custom toolbar picture also pulls in the global click listener; without the picture
		// toolbarHandler stays null and the custom button stays hidden.
		if(userDefinedBitmapByte !=null){
			userDefinedBitmap = BitmapFactory.decodeByteArray(userDefinedBitmapByte, 0, userDefinedBitmapByte.length);
			toolbarHandler = SignFileSDKInstance.onclickListener;
		}
		if (isFixedShow) {
			// The bundle's "fixedShowLocation" int is the row count and each row comes from
			// "fixedShowLocation0", "fixedShowLocation1" and so on, so a count of 2 reads two
			// float arrays. The stamp button row is hidden in this mode.
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				edcSignPoints.clear();
				signPoints.clear();
				int fixNum = bundle.getInt("fixedShowLocation");
				fixedLocations = new float[fixNum][3];
				for (int i = 0; i < fixNum; i++) {
					fixedLocations[i] = getIntent().getFloatArrayExtra("fixedShowLocation" + i);
				}
			}
			isOnceSign = getIntent().getBooleanExtra("isOnceSign", isOnceSign);
			openPage = getIntent().getIntExtra("openPage", 0);
		    LinearLayout linearLayout = (LinearLayout) findViewById(Utils.getDrawableId(SignFileActivity.this, "stamp_btn_layout", "id"));
		    linearLayout.setVisibility(View.GONE);
		}

        boolean isValid = true;

        // Only a preset position with a save path is checked; for example x = -5, y = 10 returns
        // "参数不合法!" to the caller and stops setup.
        if (hasSignPosition()) {
            if (xPoint < 0 || yPoint < 0) {
                isValid = false;
                String errorCode = "0001";
                String errorDesc = "参数不合法!";
                Utils.backActivity(this, errorCode, errorDesc, SignFileSDKInstance.RES);
            }
        }

        if (!isValid) {
            return;
        }

        // View mode skips every certificate check below; it only builds the title bar and still
        // posts msgInit.
        if (Utils.isEmpty(savePath)) {
    		//若无保存路径，则为查看模式
    		isTitleMode = true;
			topLayout.setVisibility(View.GONE);
			
    		id = Utils.getDrawableId(this, "titleLayout", "id");
    		LinearLayout layout = (LinearLayout) findViewById(id);
    		layout.setVisibility(View.VISIBLE);
    		
    		id = Utils.getDrawableId(this, "ll_titleBtn", "id");
    		LinearLayout ll = (LinearLayout) findViewById(id);
    		id = Utils.getDrawableId(this, "titleMes", "id");
    		TextView mesView = (TextView) findViewById(id);
    		id = Utils.getDrawableId(this, "titleBtn", "id");
    		Button titleBtn = (Button) findViewById(id);
    		id = Utils.getDrawableId(this, "titleBtn2", "id");
    		Button titleBtn2 = (Button) findViewById(id);
    		id = Utils.getDrawableId(this, "otherMes", "id");
    		TextView otherMes = (TextView) findViewById(id);

    		String name;
    		// Without fileTitle the bar shows the file's last path segment and a single close
    		// button; with it, titleBtn2, otherMes and layout_title are shown and the title text
    		// comes from the extra.
    		if (Utils.isEmpty(fileTitle)) {
    			titleBtn.setVisibility(View.VISIBLE);
    			titleBtn2.setVisibility(View.GONE);
    			otherMes.setVisibility(View.GONE);
    			titleBtn.setOnClickListener(new CloseClickListener2(this));
        		// For "/sdcard/docs/a.pdf" the split gives "a.pdf"; a path without "/" is used
        		// whole.
        		String[] strArray = filePath.split("/");
        		name = strArray[strArray.length - 1];
			} else {
				titleBtn.setVisibility(View.GONE);
				titleBtn2.setVisibility(View.VISIBLE);
				otherMes.setVisibility(View.VISIBLE);
				otherMes.setOnClickListener(new RefreshClickListener(this));
				titleBtn2.setOnClickListener(new FinishClickListener(this));
				id = Utils.getDrawableId(this, "layout_title", "id");
				LinearLayout layoutLayout = (LinearLayout) findViewById(id);
				layoutLayout.setVisibility(View.VISIBLE);
				mesView.setVisibility(View.VISIBLE);
				ll.setOnClickListener(new CloseClickListener(this));
				name = fileTitle;
			}
    		mesView.setText(name);
    		// EDC files get extra title padding for the reload icon, and 100 dp right padding when
    		// the custom button is also shown; its click listener is attached even when the button
    		// stays hidden.
    		if (filePath.toUpperCase().endsWith(".EDC")) {
    			if (Utils.isEmpty(fileTitle)) {
        			mesView.setPadding(Utils.dip2px(this, 45), 0, Utils.dip2px(this, 50), 0);
				}
    			if (Utils.isEmpty(fileTitle)) {
        			id = Utils.getDrawableId(this, "otherImg", "id");
        			ImageView otherImg = (ImageView) findViewById(id);
        			otherImg.setVisibility(View.VISIBLE);
        			otherImg.setOnClickListener(new ReloadClickListener(this));
				}

    			id = Utils.getDrawableId(this, "userdefined2_layout", "id");
    			LinearLayout layout2 = (LinearLayout) findViewById(id);
    			id = Utils.getDrawableId(this, "userdefined2_btn", "id");
    			ImageView image2 = (ImageView) findViewById(id);
    			if (toolbarHandler != null && userDefinedBitmap != null) {
    				layout2.setVisibility(View.VISIBLE);
    				image2.setImageBitmap(userDefinedBitmap);
    				mesView.setPadding(Utils.dip2px(this, 45), 0, Utils.dip2px(this, 100), 0);
				}
    			image2.setOnClickListener(new ToolbarClickListener(this));
    		} else if (Utils.isEmpty(fileTitle)) {
    			mesView.setPadding(Utils.dip2px(this, 45), 0, Utils.dip2px(this, 45), 0);
			}
			handler.sendEmptyMessageDelayed(msgInit, 200);
    		return;
		}

        // Certificate data lives in private preferences, one file per idCard in multi-certificate
        // mode; a missing certName either fires the host callback and closes, or returns "证书不存在".
        SharedPreferences settings = null;
        if (isMoreCert) {
            settings = getSharedPreferences("certMessage" + idCard, MODE_PRIVATE);
		} else {
            settings = getSharedPreferences("certMessage", MODE_PRIVATE);
		}
        if (CommonUtils.isEmpty(settings.getString("certName", null))) {
			if (SignFileSDKInstance.isCallBack) {
	            SignFileSDKInstance.signFileCallBack.certErrCallBack();
	            finish();
				return;
			}
            errorCode = "0001";
            errorDesc = "证书不存在";
            Utils.backActivity(this, errorCode, errorDesc, SignFileSDKInstance.RES);
            return;
        }
        // A non-empty "certEncrypted" value means certIdCard and certName are stored encrypted and
        // must pass through CommonUtils.decryptedSPInfo.
        if (!CommonUtils.isEmpty(settings.getString("certEncrypted", null))) {
            Global.idCard = CommonUtils.decryptedSPInfo(this, settings.getString("certIdCard", null));
            Global.name = CommonUtils.decryptedSPInfo(this, settings.getString("certName", null));
        } else {
            Global.idCard = settings.getString("certIdCard", "");
            Global.name = settings.getString("certName", "");
        }
        // A null from BjcyUtils.init aborts setup with "初始化失败".
        if ((isMoreCert ? BjcyUtils.init(this, idCard) : BjcyUtils.init(this)) == null) {
            errorCode = "0001";
            errorDesc = "初始化失败";
            Utils.backActivity(this, errorCode, errorDesc, SignFileSDKInstance.RES);
            return;
        }
		// Style resolved by name; the dialog blocks outside touches and the back key while files
		// are generated.
		progressDialog = new ProgressDialog(this, Utils.getDrawableId(this, "renlatix_loading_dialog", "style"));
		progressDialog.setSecondaryProgress(0);
		// touch界面不会关闭
		progressDialog.setCanceledOnTouchOutside(false);
		// 按back键不会关闭
		progressDialog.setCancelable(false);

		id = Utils.getDrawableId(this, "moveMes", "id");
		moveHintText = (TextView) findViewById(id);

		moveHintText.setVisibility(View.VISIBLE);

		// Back, verify, custom, stamp and sign buttons are each wired to a listener object that
		// holds this activity.
		id = Utils.getDrawableId(this, "back_btn", "id");
		ImageButton backButton = (ImageButton) findViewById(id);

		backButton.setOnClickListener(new NextClickListener(this));

		id = Utils.getDrawableId(this, "verify_layout", "id");
		verifyLayout = (LinearLayout) findViewById(id);
		id = Utils.getDrawableId(this, "verify_btn", "id");
		ImageButton verifyButton = (ImageButton) findViewById(id);

		verifyButton.setOnClickListener(new SafeClickListener(this));

		id = Utils.getDrawableId(this, "userdefined_btn", "id");
		ImageButton userdefinedButton = (ImageButton) findViewById(id);

		// The custom button's layout becomes visible only with both picture and listener; the
		// click listener is attached regardless.
		if (toolbarHandler != null && userDefinedBitmap != null) {
			//自定义回调
	        id = Utils.getDrawableId(SignFileActivity.this, "userdefined_btn_layout", "id");
	        LinearLayout linearLayout = (LinearLayout) findViewById(id);
	        linearLayout.setVisibility(View.VISIBLE);
			userdefinedButton.setImageBitmap(userDefinedBitmap);
		}
		userdefinedButton.setOnClickListener(new ToolbarClickListener(this));

		id = Utils.getDrawableId(this, "stamp_btn", "id");
		ImageButton stampButton = (ImageButton) findViewById(id);

		stampButton.setOnClickListener(new ConfirmClickListener(this));

		id = Utils.getDrawableId(this, "sign_btn", "id");
		ImageButton signButton = (ImageButton) findViewById(id);
		signButton.setOnClickListener(new SubmitClickListener(this));

		// sign_layout1 holds the clear and confirm buttons shown while a placed signature waits;
		// placeSignImage clicks signok_btn1 itself when a preset position exists.
		id = Utils.getDrawableId(this, "sign_layout1", "id");
		signLayout = (LinearLayout) findViewById(id);
		id = Utils.getDrawableId(this, "signback_btn1", "id");
		ImageButton signBackButton1 = (ImageButton) findViewById(id);
		signBackButton1.setOnClickListener(new ClearSignatureListener(this));

		id = Utils.getDrawableId(this, "signok_btn1", "id");
		ImageButton signOKButton1 = (ImageButton) findViewById(id);
		signOKButton1.setOnClickListener(new SaveSignatureListener(this));

		// Same delayed init message as view mode, sent only after every check above passed.
		handler.sendEmptyMessageDelayed(msgInit, 200);
    }
    
    /**
     * Records a centre only for fixed-show EDC files, so plain PDFs never fill edcSignPoints and
     * placeFixedSigns skips the EDC duplicate check for them.
     */
    final void addEdcSignPoint(int pageNum, int x, int y) {
		if (isFixedShow && stampData.mFileString.toUpperCase().endsWith(".EDC")) {
			SignPointClass signPoint = new SignPointClass();
			signPoint.setPage(pageNum);
			signPoint.setxPoint(x);
			signPoint.setyPoint(y);
			edcSignPoints.add(signPoint);
		}
	}

	/** 清除已显示的章，并把文件中已有的章重新显示到页面上 */
	final void locateSign() {
		SignFileActivity activity = this;
		// Nothing is redrawn unless stampData reports the file as loaded.
		if (activity.stampData.m_bLoad) {
			// Keys starting with "PATHOBJ" were drawn as hand-stroke paths and all others as
			// images, so each is removed with the matching call before the list is rebuilt.
			for (int i = 0; i < activity.stampData.m_OldSealKeys.size(); i++) {
				ArrayList<String> list = activity.stampData.m_OldSealKeys.get(i);
				for (int j = 0; j < list.size(); j++) {
					if (list.get(j).indexOf("PATHOBJ") == 0) {
						activity.pagesView.deletePath(list.get(j));
					} else {
						activity.pagesView.deleteImage(list.get(j));
					}
				}
			}
			activity.stampData.m_OldSealKeys.clear();
			activity.stampData.mSecSeal.isLoad();
			activity.stampData.mSecSeal.getAllCount(1);
			int pageCount = activity.pagesView.getPageCount();
			// isLoad() returning 0 means the file is loaded; getAllCount(1) is the number of seals
			// read from the file.
			if (activity.stampData.mSecSeal.isLoad() == 0 && activity.stampData.mSecSeal.getAllCount(1) > 0) {
				int sealCount = activity.stampData.mSecSeal.getAllCount(1);
				for (int i = 0; i < sealCount; i++) {
					// getAllFromRank fills sealImage[0] with the picture bytes and sealInfo with
					// the page flag, the centre x and y, and a fourth value compared with 0 when
					// drawing.
					byte[][] sealImage = new byte[1][];
					int[] sealInfo = new int[4];
					ArrayList<String> keys = new ArrayList<String>();
					if (activity.stampData.mSecSeal.getAllFromRank(false, i, sealImage, sealInfo) == 0) {
						// Non-negative values are a single page index; the constants PAGE_ALL,
						// PAGE_RANGE and Page_RANGE_EXTEND select the other branches.
						short pageFlag = (short) sealInfo[0];
						if (pageFlag >= 0) {
							// Stored handwriting data is deserialized into a PathInfo and drawn as
							// a path; a corrupt stream sets the key to "" and other read errors to
							// null, and either falls back to the seal picture below.
							byte[] handSignData = activity.stampData.mSecSeal.getHandSignData(false, i);
							String pathKey;
							if (handSignData != null) {
								pathKey = StampData.createKey(StampData.KEY_STYLE_SIGN, false, sealInfo[0], i);
								ByteArrayInputStream byteStream = new ByteArrayInputStream(handSignData);
								try {
									ObjectInputStream objectStream = new PathInfoInputStream(byteStream);
									PathInfo pathInfo = (PathInfo) objectStream.readObject();
									objectStream.close();
									byteStream.close();
									activity.pagesView.putPath(pathKey, pathInfo, pageFlag);
								} catch (StreamCorruptedException e) {
									e.printStackTrace();
									pathKey = "";
								} catch (IOException e) {
									e.printStackTrace();
									pathKey = null;
								} catch (ClassNotFoundException e) {
									e.printStackTrace();
									pathKey = null;
								}
							} else {
								pathKey = null;
							}
							// 没有手写轨迹时显示章图片
							if (pathKey == null || pathKey.equals("")) {
								String imageKey = StampData.createKey(StampData.KEY_STYLE_SEAL, false, sealInfo[0], i);
								Bitmap bitmap = BitmapFactory.decodeByteArray(sealImage[0], 0, sealImage[0].length);
								if (bitmap != null) {
									// The picture is drawn at 0.24 of its pixel size and centred
									// on the stored point; a 500 x 250 picture at (300, 400)
									// becomes 120 x 60 with its top-left at (240, 370).
									int width = (int) (bitmap.getWidth() * 0.24);
									int height = (int) (bitmap.getHeight() * 0.24);
									int left = sealInfo[1] - width / 2;
									int top = sealInfo[2] - height / 2;
									activity.pagesView.putImage(imageKey, bitmap, sealInfo[0], left, top, width, height,
											sealInfo[3] == 0, "", "", false);
									keys.add(imageKey);
									activity.addEdcSignPoint(sealInfo[0], sealInfo[1], sealInfo[2]);
								}
							}
						} else if (pageFlag == SecSeal.PAGE_ALL) {
							// 每一页都显示
							Bitmap bitmap = BitmapFactory.decodeByteArray(sealImage[0], 0, sealImage[0].length);
							if (bitmap != null) {
								int width = (int) (bitmap.getWidth() * 0.24);
								int height = (int) (bitmap.getHeight() * 0.24);
								int left = sealInfo[1] - width / 2;
								int top = sealInfo[2] - height / 2;
								// One image key is created per page so each copy can be removed
								// later.
								for (int pageIndex = 0; pageIndex < pageCount; pageIndex++) {
									String imageKey = StampData.createKey(StampData.KEY_STYLE_SEAL, false, pageIndex, i);
									activity.pagesView.putImage(imageKey, bitmap, pageIndex, left, top, width, height, false,
											"", "", false);
									keys.add(imageKey);
									activity.addEdcSignPoint(pageIndex, sealInfo[1], sealInfo[2]);
								}
							}
						} else if (pageFlag == SecSeal.PAGE_RANGE) {
							// 按页码范围显示
							String pageRange = activity.stampData.mSecSeal.getPageRangeFromRank(false, i);
							if (pageRange != null && !pageRange.equals("")) {
								// Each pageSelected entry marks one page; the loop stops at
								// whichever of the list and the document is shorter.
								ArrayList<Boolean> pageSelected = SecSeal.ParsePagesStringToPages(pageRange, pageCount);
								Bitmap bitmap = BitmapFactory.decodeByteArray(sealImage[0], 0, sealImage[0].length);
								if (bitmap != null) {
									int width = (int) (bitmap.getWidth() * 0.24);
									int height = (int) (bitmap.getHeight() * 0.24);
									int left = sealInfo[1] - width / 2;
									int top = sealInfo[2] - height / 2;
									for (int pageIndex = 0; pageIndex < pageSelected.size() && pageIndex < pageCount; pageIndex++) {
										if (pageSelected.get(pageIndex).booleanValue()) {
											String imageKey = StampData.createKey(StampData.KEY_STYLE_SEAL, false, pageIndex, i);
											activity.pagesView.putImage(imageKey, bitmap, pageIndex, left, top, width, height,
													false, "", "", false);
											keys.add(imageKey);
											activity.addEdcSignPoint(pageIndex, sealInfo[1], sealInfo[2]);
										}
									}
								}
							}
						} else if (pageFlag == SecSeal.Page_RANGE_EXTEND) {
							// 按页码和坐标列表显示
							String pageRange = activity.stampData.mSecSeal.getPageRangeFromRank(false, i);
							if (pageRange != null && !pageRange.equals("")) {
								// Each element is an int array of 1-based page, centre x and
								// centre y; entries whose page maps below 0 are skipped.
								ArrayList pagePoints = SecSeal.ParsePagesStringToPages_Extend(pageRange, pageCount);
								Bitmap bitmap = BitmapFactory.decodeByteArray(sealImage[0], 0, sealImage[0].length);
								if (bitmap != null) {
									int width = (int) (bitmap.getWidth() * 0.24);
									int height = (int) (bitmap.getHeight() * 0.24);
									for (int j = 0; j < pagePoints.size(); j++) {
										int[] pagePoint = (int[]) pagePoints.get(j);
										int left = pagePoint[1] - width / 2;
										int top = pagePoint[2] - height / 2;
										int pageIndex = pagePoint[0] - 1;
										if (pageIndex >= 0) {
											String imageKey = StampData.createKey(StampData.KEY_STYLE_SEAL, false, pageIndex, i);
											activity.pagesView.putImage(imageKey, bitmap, pageIndex, left, top, width, height,
													false, "", "", false);
											keys.add(imageKey);
											activity.addEdcSignPoint(pageIndex, pagePoint[1], pagePoint[2]);
										}
									}
								}
							}
						}
					}
					// The key list is added for every rank, even when empty, so m_OldSealKeys
					// keeps one entry per seal index.
					activity.stampData.m_OldSealKeys.add(keys);
				}
			}
		}
		// The verify button is shown when seals exist and signing is enabled; with no seals it is
		// hidden, except for EDC files, whose visibility is left unchanged.
		if (activity.stampData.m_OldSealKeys.size() > 0) {
			if (!Utils.isEmpty(activity.savePath)) {
				activity.verifyLayout.setVisibility(View.VISIBLE);
			}
		} else if (!activity.stampData.mFileString.toUpperCase().endsWith(".EDC") && !Utils.isEmpty(activity.savePath)) {
			activity.verifyLayout.setVisibility(View.GONE);
		}
		// These run after the redraw, so applySignInfo signs on a loaded view and placeFixedSigns
		// can compare against the edcSignPoints filled above.
		if (activity.isMultiSave) {
			activity.applySignInfo(activity.getIntent().getStringExtra("signInfo"));
		}
		if (activity.isFixedShow) {
			activity.placeFixedSigns();
		}
	}

	/** 在线验章 */
	static void onLineVerify(SignFileActivity activity) {
		String errMsg = "";
		LogUtils.printLog_Error("onLineVerify() begin \n");
		// Verification needs a loaded file; otherwise only a log line is written and no dialog
		// appears.
		if (activity.stampData.mSecSeal.isLoad() != 0) {
			LogUtils.printLog_Error("加载文件失败!");
			return;
		}
		// getEDCXml fills two strings, the main XML and an extension XML; both must be non-null to
		// continue.
		String[] xmls = new String[2];
		LogUtils.printLog_Error("getEDCXml begin \n");
		if (activity.stampData.mSecSeal.getEDCXml(xmls) == 0 && xmls[0] != null && xmls[1] != null) {
			if (xmls[0] != null && !xmls[0].equals("")) {
				LogUtils.printLog_Error("getEdcXmlInfo begin \n");
				EdcXmlInfo edcXmlInfo = CRLDeal.getEdcXmlInfo(activity, xmls[0]);
				if (edcXmlInfo == null) {
					errMsg = "解析XML信息失败!";
					LogUtils.printLog_Error(errMsg);
				} else {
					// A file that requests blacklist checking with both code and CRL present is
					// not verified here; the user is told and the loaded data is released.
					if (edcXmlInfo.mVerifyCrl && !edcXmlInfo.mCode.equals("") && !edcXmlInfo.mCrl.equals("")) {
						Utils.promptDialog(activity, "目前无法进行黑名单验证");
						LogUtils.printLog_Error("releaseData begin \n");
						activity.stampData.mSecSeal.releaseData();
						return;
					}
					if (xmls[1] != null && !xmls[1].equals("")) {
						LogUtils.printLog_Error("getEDCExtXmlInfo1 begin \n");
						// The first extension parse wins when it names an issuer or an online
						// address; only an online address opens the download dialog, whose outcome
						// goes to downloadListener.
						EdcEXmlInfo extXmlInfo1 = CRLDeal.getEDCExtXmlInfo1(activity, xmls[1]);
						if (extXmlInfo1 != null) {
							if (!extXmlInfo1.mIsser.equals("") || !extXmlInfo1.mOnline.equals("")) {
								if (!extXmlInfo1.mOnline.equals("")) {
									LogUtils.printLog_Error("showDownloadDialog2 begin \n");
									DownloadDialog.showDownloadDialog(activity, "在线验证", extXmlInfo1.mOnline,
											activity.downloadListener);
									return;
								}
							} else {
								// When the first parse has neither value the second parse is
								// tried; with neither value again, verification starts locally
								// with the marker "---".
								LogUtils.printLog_Error("getEDCExtXmlInfo2 begin \n");
								EdcEXmlInfo extXmlInfo2 = CRLDeal.getEDCExtXmlInfo2(activity, xmls[1]);
								if (extXmlInfo2 != null) {
									if (extXmlInfo2.mIsser.equals("") && extXmlInfo2.mOnline.equals("")) {
										activity.startVerifyActivity("---");
									} else if (!extXmlInfo2.mOnline.equals("")) {
										LogUtils.printLog_Error("showDownloadDialog begin \n");
										DownloadDialog.showDownloadDialog(activity, "在线验证", extXmlInfo2.mOnline,
												activity.downloadListener);
										return;
									}
								} else {
									errMsg = "解析扩展XML信息失败!";
									LogUtils.printLog_Error(errMsg);
								}
							}
						} else {
							errMsg = "解析扩展XML信息失败!";
							LogUtils.printLog_Error(errMsg);
						}
					}
				}
			} else {
				// An empty main XML skips all parsing and goes straight to local verification.
				LogUtils.printLog_Error("dealVerify begin \n");
				activity.startVerifyActivity("---");
			}
		} else {
			LogUtils.i(activity.TAG, xmls[0]);
			LogUtils.i(activity.TAG, xmls[1]);
			errMsg = "取XML信息失败!";
			LogUtils.printLog_Error(errMsg);
		}
		// Only failures set errMsg, so the successful and download-dialog paths show no prompt.
		if (!errMsg.equals("")) {
			Utils.promptDialog(activity, errMsg);
		}
	}

    /** 用于验章 */
    final void startVerifyActivity(String result) {
        LogUtils.printLog_Error("getAllCount begin\n");
        // getAllCount(0) counts the seals to verify; with none nothing happens. Only the hash code
        // of mSecSeal is passed, as an int, with the count and result text.
        int nCount = stampData.mSecSeal.getAllCount(0);
        LogUtils.printLog_Error("getAllCount nCount" + String.valueOf(nCount));
        if (nCount > 0) {
            Intent intent = new Intent(SignFileActivity.this, SealVerifyActivity.class);
            intent.putExtra("SecSeal", stampData.mSecSeal.hashCode());
            intent.putExtra("Seal_Count", nCount);
            intent.putExtra("result", result);
            startActivity(intent);
        }
    }

	/** 传入了签名位置时，打开文件后直接签章 */
	final void signationIf() {
		if (hasSignPosition()) {
			generateEnd();
		}
	}

	/**
	 * True only with a save path and a non-zero x or y; (0, 50) counts but (0, 0) does not, so a
	 * preset exactly at the origin is treated as no preset.
	 */
	private boolean hasSignPosition() {
		return !TextUtils.isEmpty(savePath) && (xPoint != 0 || yPoint != 0);
	}

	/**
	 * Request code 11; onActivityResult treats result 0 as a chosen picture and result 1 as only
	 * updating flags.
	 */
	final void startSignView() {
		Intent intent = new Intent();
		intent.setClass(this, SignViewActivity.class);
		startActivityForResult(intent, 11);
	}

	/** 跳转登录页面，登录成功后执行action */
	final void startLogin(String action) {
		// action is stored before launching because the request-code 111 branch of
		// onActivityResult reads it to continue with signing or export.
		this.action = action;
		Intent intent = new Intent(this, SignFileLoginActivity.class);
		intent.putExtra("more", isMoreCert);
		intent.putExtra("idCard", idCard);
		intent.putExtra("multi", isMulti);
		startActivityForResult(intent, 111);
	}

	/**
	 * 用口令登录证书设备，成功后继续执行action对应的操作
	 * @return 返回是否验证通过
	 * */
	final boolean loginWithPassword(String pwd){
		// Every SecSeal device call here returns an empty string on success and an error text
		// otherwise; a non-empty result at the end makes the method return false.
		String result;
		if(isMoreCert)
		{
			String certIdCard = idCard;
			String deviceId = CommonUtils.getId(this);
			// The environment gets "/data/data/" plus the package name as its library directory,
			// and a user name built from the business user name, "#" and the idCard.
			String nativeLibraryDir = "/data/data/" + getPackageName();
			String packageName = getPackageName();
			String certNo = getSharedPreferences("certMessage" + certIdCard, MODE_PRIVATE).getString("certNo", null);
			if (certNo == null) {
				result = "证书不存在";
			} else {
				SecSeal.setMKEnv(nativeLibraryDir, packageName, deviceId, certNo, BjcyUtils.mBusinessUserName + "#" + certIdCard);

				result = SecSeal.KTSDK_Device_OpenEx(SignFileContents.bjcyCertValue);
				if(TextUtils.isEmpty(result)){
					// Certificates are numbered from 1; the loop selects, reads and checks each,
					// stopping at the first whose field read by GetCertInfoByOid equals idCard.
					// With zero certificates the loop never runs and certIndex 1 exceeds 0, so the
					// user is reported missing.
					int certCount = SecSeal.KTSDK_Device_GetCertNo();//获取证书个数
					if(certCount >= 0){
						int certIndex;
						// 查找身份证号与当前用户一致的证书
						for(certIndex=1;certIndex<=certCount;certIndex++){
							if(TextUtils.isEmpty(SecSeal.KTSDK_Device_SetCurrentCert(certIndex))){
								byte[][] certData = new byte[1][];
								if(TextUtils.isEmpty(SecSeal.KTSDK_Device_ReadCert(certData))){
									String[] idcardNumber = new String[1];
									if(TextUtils.isEmpty(SecSeal.GetCertInfoByOid(certData[0], "1 2 156 10260 4 1 1", idcardNumber))
											&& certIdCard.equals(idcardNumber[0])){
										break;
									}
								}
							}
						}
						// certIndex past certCount means no match, so the opened device is closed
						// before reporting.
						if(certIndex > certCount){
							SecSeal.KTSDK_Device_Close();
							result = "找不到该用户对应的证书";
						} else {
							result = SecSeal.KTSDK_Device_VerifyPin(pwd);
						}
					} else {
						SecSeal.KTSDK_Device_Close();
						result = "获取证书个数失败";
					}
				}
			}
		}
		else{
			// Single-certificate mode logs in with one call.
			result = SecSeal.KTSDK_Device_LoginEx(SignFileContents.bjcyCertValue, pwd);
		}

		if (!TextUtils.isEmpty(result)) {
			return false;
		} else {
			// Batch signing needs only the login; applySignInfo carries on by itself.
			if(isMultiSave){
				return true;
			}

			if ("sign".equals(action)) {
				// With a default picture configured and a tapped position, the sign view is
				// skipped and Global.DefaultSignPicPath is placed directly; the signature panel
				// replaces the toolbar and touch page turning is turned off.
				if (Global.bDefalut && isSignPosSet) {
					signLayout.setVisibility(View.VISIBLE);
					topLayout.setVisibility(View.GONE);
					pagesView.setTouchTurnPageEnable(false);
					pagesView.setDragPDF(true);

					signPicPath = Global.DefaultSignPicPath;
					placeSignImage();
				} else {
		        	LogUtils.i(TAG, "checkPassword select");
					startSignView();
				}
			} else if ("export".equals(action)) {
				// Export runs RedrawRunnable on a worker thread behind the blocking progress
				// dialog.
				progressDialog.setMessage("生成文件...");
				progressDialog.show();
				// 后台导出文件
				new Thread(new RedrawRunnable(SignFileActivity.this)).start();
			} else {
				Utils.promptDialog(this, "找不到类型");
			}
		}
		// A successful login returns true even when the action is unknown and only a prompt is
		// shown.
		return true;
	}

	/**
	 * Draws the picture at signPicPath at 0.24 scale and makes it the current key in stampData;
	 * the centre comes, in order of priority, from the first tap, a drag, a move in fixed mode,
	 * the preset position or the page centre.
	 */
	final void placeSignImage() {
		moveHintText.setText("将签名移动到指定位置后，请点击确定按钮");
		Bitmap bitmap = BitmapFactory.decodeFile(signPicPath);
		if (bitmap == null) {

			Utils.promptDialog(this, "获取签批图片错误，请重试");
		} else {

			int pageNum = this.pagesView.getCurrentPageNum();
			int drawX;
			int drawY;
			// A preset position always moves the view to the preset page before drawing.
			if (hasSignPosition() && pageNum != page) {
				pageNum = page;
				pagesView.turnToPage(pageNum, true);
			}
			int pageHeight = pagesView.getPageHeight(pageNum);
			int pageWidth = pagesView.getPageWidth(pageNum);
			int widthDist = (int) (bitmap.getWidth() * 0.24);
			int heightDist = (int) (bitmap.getHeight() * 0.24);
			// 找出页面中心点的坐标
			int pageCenterX = pagesView.getPageCenter().x;
			int pageCenterY = pagesView.getPageCenter().y;
			// Each branch centres the box on its point, shifts it left or up by any overflow past
			// the page edge, then clamps a negative left or top to 0. With a 96 x 48 box at (590,
			// 300) on a 600-wide page, rightX 638 moves drawX from 542 to 504; at (20, 30) leftX
			// -28 gives drawX 0 while topY 6 stays.
			if (isSignPosSet && xPoint == 0 && yPoint == 0 && !isFixedShow) {
				// 以用户点击的位置为中心放置签名，超出页面时向内平移
				int rightX = firstTouchPoint[0] + widthDist / 2;
				int rightY = firstTouchPoint[1] + heightDist / 2;
				int leftX = firstTouchPoint[0] - widthDist / 2;
				int topY = firstTouchPoint[1] - heightDist / 2;
				drawX = leftX;
				drawY = topY;
				if (rightX > pageWidth) {
					drawX -= rightX - pageWidth;
				}
				if (rightY > pageHeight) {
					drawY -= rightY - pageHeight;
				}
				if(leftX < 0){
					drawX = 0;
				}
				if(topY < 0){
					drawY = 0;
				}
				// The tap is consumed so the next placement does not reuse it.
				isSignPosSet = false;
				firstTouchPoint[0] = 0;
				firstTouchPoint[1] = 0;
			} else if (isMovingSign && isFixedShow) {
				// 要移动的窗口在原来的位置放了一个窗口，如果下面不remove会显示2个
				pagesView.deleteImage(signKey);
				int rightX = draggedPoint[0] + widthDist / 2;
				int rightY = draggedPoint[1] + heightDist / 2;
				int leftX = draggedPoint[0] - widthDist / 2;
				int topY = draggedPoint[1] - heightDist / 2;
				drawX = leftX;
				drawY = topY;
				if (rightX > pageWidth) {
					drawX -=  rightX - pageWidth;
				}
				if (rightY > pageHeight) {
					drawY -=  rightY - pageHeight;
				}
				if(leftX < 0){
					drawX = 0;
				}
				if(topY < 0){
					drawY = 0;
				}
				isMovingSign = false;
				draggedPoint[0] = 0;
				draggedPoint[1] = 0;
			} else if (isFixedShow && isSignPosSet) {
				// 要移动的窗口在原来的位置放了一个窗口，如果下面不remove会显示2个
				pagesView.deleteImage(signKey);
				int rightX = movedPoint[0] + widthDist / 2;
				int rightY = movedPoint[1] + heightDist / 2;
				int leftX = movedPoint[0] - widthDist / 2;
				int topY = movedPoint[1] - heightDist / 2;
				drawX = leftX;
				drawY = topY;
				if (rightX > pageWidth) {
					drawX -=  rightX - pageWidth;
				}
				if (rightY > pageHeight) {
					drawY -=  rightY - pageHeight;
				}
				if(leftX < 0){
					drawX = 0;
				}
				if(topY < 0){
					drawY = 0;
				}
				isSignPosSet = false;
				movedPoint[0] = 0;
				movedPoint[1] = 0;
			} else if (hasSignPosition()) {
				// 使用传入的坐标
				int rightX = (int) xPoint + widthDist / 2;
				int rightY = (int) yPoint + heightDist / 2;
				int leftX = (int) xPoint - widthDist / 2;
				int topY = (int) yPoint - heightDist / 2;
				drawX = leftX;
				drawY = topY;
				if (rightX > pageWidth) {
					drawX -=  rightX - pageWidth;
				}
				if (rightY > pageHeight) {
					drawY -=  rightY - pageHeight;
				}
				if(leftX < 0){
					drawX = 0;
				}
				if(topY < 0){
					drawY = 0;
				}
			} else {
				// Without any point the picture is centred on the page centre reported by the
				// view.
				drawX = this.pagesView.getPageCenter().x - widthDist / 2;
				drawY = this.pagesView.getPageCenter().y - heightDist / 2;
			}
			
			Rect r = new Rect(drawX, drawY, drawX + widthDist, drawY + heightDist);

			// 生成签名对象的key值，key值需要唯一
			String keyString = StampData.createKey(StampData.KEY_STYLE_SEAL, true, pageNum, stampData.mSecSeal.getAllCount(2));
			
			Long startTime = new Date().getTime();
			pagesView.putImage(keyString, bitmap, pageNum, drawX, drawY, widthDist, heightDist, false, "FFFFFF", "30", false);
			Long endTime = new Date().getTime();

			// Size and key are stored so protectedTransform can find this image through
			// curKeyString.
			stampData.nCurWidth = widthDist;
			stampData.nCurHeight = heightDist;
			stampData.curKeyString = keyString;
			// Fixed mode keeps page turning and dragging on for the tip workflow; otherwise the
			// new image is selected with state 3 and the page is locked while the user positions
			// it.
			if (isFixedShow) {
				pagesView.setTouchMode(1);
				pagesView.setTouchTurnPageEnable(true);
				pagesView.setDragPDF(true);
			} else {
				pagesView.setSelState(stampData.curKeyString, 3);
				pagesView.setTouchTurnPageEnable(false);
				pagesView.setDragPDF(false);
			}

			// With a preset position the confirm button is clicked in code, so signing proceeds
			// without user input.
			if (hasSignPosition()) {
                int id = Utils.getDrawableId(this, "signok_btn1", "id");
				ImageButton signOKButton1 = (ImageButton) findViewById(id);
				signOKButton1.performClick();
			}
		}
	}

	/**
	 * Places the signtip drawable at each fixedLocations row, skipping rows on missing pages or
	 * within 10 units of an existing seal or tip, and records each placed tip in signPoints.
	 */
	final void placeFixedSigns() {
		if (fixedLocations == null) {
			return;
		}
		int length = fixedLocations.length;
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeResource(getResources(),
					CommonUtils.getDrawableId(this, "renlatix_signtip", "drawable"), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		for (int i = 0; i < length; i++) {
			// The bitmap check sits inside the loop, so with no rows no prompt appears even when
			// decoding failed.
			if (bitmap == null) {
				Utils.promptDialog(this, "获取签批图片错误，请重试");
				return;
			}
			int pageNum = this.pagesView.getCurrentPageNum();
			// Page numbers are 1-based; with 5 pages, a row for page 6 gives pos 5 and one for
			// page 0 gives -1, and both are skipped.
			int pos = Math.round(fixedLocations[i][0]) - 1;
			float x = fixedLocations[i][1];
			float y = fixedLocations[i][2];
			int totalPageNum = pagesView.getPageCount();
			if (pos > totalPageNum || pos == totalPageNum || pos < 0) {
				continue;
			}
			int drawX;
			int drawY;
			// The view turns to each row's page so that page's size is used for the edge shifts.
			if (pageNum != pos) {
				pagesView.turnToPage(pos, true);
				pageNum = pos;
			}
			int pageHeight = pagesView.getPageHeight(pageNum);
			int pageWidth = pagesView.getPageWidth(pageNum);
			int widthDist = (int) (bitmap.getWidth() * 0.24);
			int heightDist = (int) (bitmap.getHeight() * 0.24);
			int rightX = (int) x + widthDist / 2;
			int rightY = (int) y + heightDist / 2;
			int leftX = (int) x - widthDist / 2;
			int topY = (int) y - heightDist / 2;
			drawX = leftX;
			drawY = topY;
			if (rightX > pageWidth) {
				drawX = drawX -(rightX - pageWidth);
			}
			if (rightY > pageHeight) {
				drawY = drawY - (rightY - pageHeight);
			}
			if(leftX < 0){
				drawX = 0;
			}
			if(topY < 0){
				drawY = 0;
			}
			// 距离已有签名点10以内视为已存在
			boolean isFind = false;
			// A new centre (300, 400) against an existing (306, 408) is exactly 10 away, which is
			// not below 10, so that tip is still drawn; against (305, 404) it would be skipped.
			if(stampData.mFileString.toUpperCase().endsWith(".EDC")){
				int count = edcSignPoints.size();
				for (int j = 0; j < count; j++) {
					if (pos == edcSignPoints.get(j).getPage()) {
						int signPointX = edcSignPoints.get(j).getxPoint();
						int signPointY = edcSignPoints.get(j).getyPoint();
						double lengthSquare = Math.abs((drawX + widthDist / 2 - signPointX) * (drawX + widthDist / 2 - signPointX) +
								(drawY + heightDist / 2 - signPointY) * (drawY + heightDist / 2 - signPointY));
						double distance = Math.sqrt(lengthSquare);
						if (distance < 10) {
							isFind = true;
							break;
						}
					}
				}
			}
			// Tips placed earlier in this same loop are in signPoints too, so duplicate rows are
			// drawn once.
			if (!isFind) {
				int count = signPoints.size();
				for (int j = 0; j < count; j++) {
					if (pos == signPoints.get(j).getPage()) {
						int signPointX = signPoints.get(j).getxPoint();
						int signPointY = signPoints.get(j).getyPoint();
						double lengthSquare = Math.abs((drawX + widthDist / 2 - signPointX) * (drawX + widthDist / 2 - signPointX) +
								(drawY + heightDist / 2 - signPointY) * (drawY + heightDist / 2 - signPointY));
						double distance = Math.sqrt(lengthSquare);
						if (distance < 10) {
							isFind = true;
							break;
						}
					}
				}
			}
			if (isFind) {
				continue;
			}
			int lowerRightX = drawX + widthDist;
			int lowerRightY = drawY + heightDist;
			Rect r = new Rect(drawX, drawY, lowerRightX, lowerRightY);
			
			SignPointClass signPoint = new SignPointClass();
			String keyString = StampData.createKey(StampData.KEY_STYLE_SEAL, true, pos, stampData.mSecSeal.getAllCount(2));
			Long startTime = new Date().getTime();
			pagesView.putImage(keyString, bitmap, pos, drawX, drawY, widthDist, heightDist, false, "FFFFFF", "30", false);

			stampData.nCurWidth = widthDist;
			stampData.nCurHeight = heightDist;
			stampData.curKeyString = keyString;
			// Each tip is drawn unselected (state 0) with dragging and page turning on, and its
			// centre and four corners are stored for later lookups by key.
			pagesView.setSelState(stampData.curKeyString, 0);
			pagesView.setTouchMode(1);
			pagesView.setTouchTurnPageEnable(true);
			pagesView.setDragPDF(true);
			signPoint.setPage(pos);
			signPoint.setxPoint(drawX + widthDist / 2);
			signPoint.setyPoint(drawY + heightDist / 2);
			signPoint.setxUpperLeftPoint(drawX);
			signPoint.setyUpperLeftPoint(drawY);
			signPoint.setxLowerRightPoint(lowerRightX);
			signPoint.setyLowerRightPoint(lowerRightY);
			signPoint.setxLowerLeftPoint(drawX);
			signPoint.setyLowerLeftPoint(lowerRightY);
			signPoint.setxUpperRightPoint(lowerRightX);
			signPoint.setyUpperRightPoint(drawY);
			signPoint.setKeyString(keyString);
			signPoints.add(signPoint);
		}
		// After all rows the view goes to openPage when it names a valid page, otherwise it stays
		// on the last page turned to.
		int pageNum = this.pagesView.getCurrentPageNum();
		int totalPageNum = pagesView.getPageCount();
		int pos = openPage - 1;
		if (pageNum != pos && pos >= 0 && pos < totalPageNum) {
			pagesView.turnToPage(pos, true);
		}
	}

	/** 询问是否不保存文件直接退出 */
	final void startStampSelection() {
		SignFileActivity activity = this;
		activity.dialog = new DialogMes.Builder(activity).setTitle("温馨提示")
				.setMessage("确定不保存文件吗？")
				.setPositiveButton("确定", new DismissAndFinishListener(activity))
				.setNegativeButton("取消", new DismissDialogListener(activity)).create();
		activity.dialog.show();
	}
	
	/** 用于签章 */
	final void applySignInfo(String signArrayStr) {
		// Signing a JSON list first requires a certificate, then logs in when the device is not
		// yet logged in, using Global.defaultCertPwd or the password saved under "MZT_TEMPPWD".
		boolean isCertValid = isMoreCert ? BjcyUtils.hasCert(this, idCard) : BjcyUtils.hasCert(this);
		if(isCertValid == false)
		{
        	errorCode = "0001";
        	errorDesc = "证书不存在";
        	Utils.backActivity(this, errorCode, errorDesc, SignFileSDKInstance.RES);
        	return;
		}
		else if(SecSeal.isDeviceLogin() == false){
			String pwd;
			if (Global.defaultCertPwd.isEmpty()) {
    			SharedPreferences tempPwdPreferences = getSharedPreferences("MZT_TEMPPWD", MODE_PRIVATE);
    			// A non-empty "MZTPwdState" marks the saved password as encrypted.
    			if (!CommonUtils.isEmpty(tempPwdPreferences.getString("MZTPwdState", null))) {
                	pwd = CommonUtils.decryptedSPInfo(this, tempPwdPreferences.getString("MZTPwd", null));
    			} else {
                	pwd = tempPwdPreferences.getString("MZTPwd", null);
    			}
			} else {
				pwd = Global.defaultCertPwd;
			}
			// With isMultiSave set, loginWithPassword returns right after the login, so no sign or
			// export action is triggered here.
			boolean loggedIn = loginWithPassword(pwd);
			if(loggedIn == false)
			{
				errorCode = "0001";
				errorDesc = "口令错误";
	        	Utils.backActivity(this, errorCode, errorDesc, SignFileSDKInstance.RES);
	        	return;
			}
		}
		
		try {
			
			// Each entry needs "signPic" as unwrapped Base64 plus "pageNum", "pointX" and
			// "pointY", where missing numbers read as 0; malformed JSON or Base64 ends in the
			// outer catch with "签批信息错误".
			JSONArray signArray = new JSONArray(signArrayStr);
			int length = signArray.length();
			
			for (int ij = 0; ij < length; ij++){
				
				int[] signPos = new int[4];
				JSONObject jsonObject = signArray.getJSONObject(ij);
				String signPic = jsonObject.optString("signPic");
				
				byte[] picBytes = Base64.decode(signPic, Base64.NO_WRAP);
				signPos[0] = jsonObject.optInt("pageNum");
				signPos[1] = jsonObject.optInt("pointX");
				signPos[2] = jsonObject.optInt("pointY");
				// The fourth position value is always 1, the same flag protectedTransform passes.
				signPos[3] = 1;
				// Overwriting page and the centre makes hasSignPosition and the page turn below
				// use this entry's values.
				page = signPos[0];
				xPoint = signPos[1];
				yPoint = signPos[2];
				
				// Entries with an empty picture are skipped without error.
				if (picBytes == null || picBytes.length <= 0){
					continue;
				}
				Bitmap bitmap = null;
				try {

					bitmap = BitmapFactory.decodeByteArray(picBytes, 0, picBytes.length);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A picture that fails to decode only skips the on-screen image; its bytes are
				// still given to addSealBeginFromImgBuf below.
				if (bitmap == null) {
			
					Utils.promptDialog(this, "获取签批图片错误，请重试");
				} else {
	
					int pageNum = this.pagesView.getCurrentPageNum();
					int drawX;
					int drawY;
					if ((hasSignPosition() || isMultiSave) && pageNum != page) {
						pageNum = page;
						pagesView.turnToPage(pageNum, true);
					}
					int pageHeight = pagesView.getPageHeight(pageNum);
					int pageWidth = pagesView.getPageWidth(pageNum);
					int widthDist = (int) (bitmap.getWidth() * 0.24);
					int heightDist = (int) (bitmap.getHeight() * 0.24);
					// Same centring and edge shifting as placeSignImage; a 100 x 50 picture gives
					// a 24 x 12 box, and pointX 5 gives leftX -7 and drawX 0.
					int rightX = (int) xPoint + widthDist / 2;
					int rightY = (int) yPoint + heightDist / 2;
					int leftX = (int) xPoint - widthDist / 2;
					int topY = (int) yPoint - heightDist / 2;
					drawX = leftX;
					drawY = topY;
					if (rightX > pageWidth) {
						drawX -= rightX - pageWidth;
					}
					if (rightY > pageHeight) {
						drawY -= rightY - pageHeight;
					}
					if (leftX < 0) {
						drawX = 0;
					}
					if (topY < 0) {
						drawY = 0;
					}
					Rect r = new Rect(drawX, drawY, drawX + widthDist, drawY + heightDist);

					// 生成签名对象的key值，key值需要唯一
					String keyString = StampData.createKey(StampData.KEY_STYLE_SEAL, true, pageNum, stampData.mSecSeal.getAllCount(2));

					Long startTime = new Date().getTime();
					pagesView.putImage(keyString, bitmap, pageNum, drawX, drawY, widthDist, heightDist, false, "FFFFFF", "30", false);
					Long endTime = new Date().getTime();

					stampData.nCurWidth = widthDist;
					stampData.nCurHeight = heightDist;
					stampData.curKeyString = keyString;
					pagesView.setSelState(stampData.curKeyString, 3);
					pagesView.setTouchTurnPageEnable(false);
					pagesView.setDragPDF(false);

				}
				
					int errorCodeInt = 0;
					// The seal starts from the decoded entry bytes as given; device type 301 skips
					// addSealEndAndSign, and any failure returns to the caller with the library's
					// message or a fallback text.
					errorCodeInt = stampData.mSecSeal.addSealBeginFromImgBuf(picBytes);

					if (errorCodeInt != 0) {

						String errorDesc1 = stampData.mSecSeal.getErrMessage();
						if(errorDesc1 == null || errorDesc1.equals("")){
							errorDesc1 = "签批未知错误";
						}
						errorCode = "0001";
						errorDesc = errorDesc1;
						Utils.backActivity(this, errorCode, errorDesc, SignFileSDKInstance.RES);
						return;
					} else {
						
						int m_nDevType = SecSeal.KTSDK_Device_GetDevType();
						LogUtils.i("JNICALLBACK", "nDevType = " + m_nDevType);
						
						if(m_nDevType != 301){
							
							errorCodeInt = stampData.mSecSeal.addSealEndAndSign(signPos);
							if (errorCodeInt != 0) {
			
								String errorDesc1 = stampData.mSecSeal.getErrMessage();
								if(errorDesc1 == null || errorDesc1.equals("")){
									errorDesc1 = "未知错误";
								}
								errorCode = "0001";
								errorDesc = errorDesc1;
								Utils.backActivity(this, errorCode, errorDesc, SignFileSDKInstance.RES);
								return;
							}
						}

					}
			}

			// After all entries the file is generated by RefreshRunnable on a worker thread behind
			// the progress dialog.
			progressDialog.setMessage("生成文件...");
			progressDialog.show();
			new Thread(new RefreshRunnable(SignFileActivity.this)).start();
		} catch (Exception e) {
			errorCode = "0001";
			errorDesc = "签批信息错误";
			Utils.backActivity(this, errorCode, errorDesc, SignFileSDKInstance.RES);
			
			e.printStackTrace();
		}
	}

	/** 盖章：先确认证书和登录状态，再进入签批界面 */
	final void generateEnd() {
		SignFileActivity activity = this;
		LogUtils.printLog_Error("stamp()");
		// The certificate check comes first, then login, then the sign view; a default password
		// logs in directly instead of opening the login screen.
		if (activity.isMoreCert ? !BjcyUtils.hasCert(activity, activity.idCard) : !BjcyUtils.hasCert(activity)) {
			activity.errorCode = "0001";
			activity.errorDesc = "证书不存在";
			Utils.backActivity(activity, activity.errorCode, activity.errorDesc, SignFileSDKInstance.RES);
			return;
		}
		LogUtils.printLog_Error("cert is");
		if (!SecSeal.isDeviceLogin()) {
			LogUtils.printLog_Error("no");
			if (Global.defaultCertPwd.isEmpty()) {
				activity.startLogin("sign");
				return;
			}
			// action must be set before loginWithPassword, which branches on it after a successful
			// login; a failed default-password login ends here with nothing further.
			activity.action = "sign";
			activity.loginWithPassword(Global.defaultCertPwd);
			return;
		}
		LogUtils.printLog_Error("yes");
		LogUtils.i(activity.TAG, "stamp selectSign");
		activity.startSignView();
	}

	/** 打开文件：PDF直接打开，EDC先校验并取出源文件再打开 */
	final void handleSignedFile(String path) {
		SignFileActivity activity = this;
		File file = new File(path);
		String errMsg = "";
		String openPath = "";
		boolean isOpened = false;
		try {
			// The type is judged from content, not the extension: leading spaces are skipped, then
			// the next four bytes are compared with "%PDF" ignoring case, so "  %pdf-1.7" is a
			// PDF; fewer than four bytes after the spaces means EDC.
			FileInputStream stream = new FileInputStream(file);
			try {
				// available() serves as the file length for the scan.
				int available = stream.available();
				byte[] oneByte = new byte[1];
				boolean isPdf = false;
				int offset = 0;
				// 跳过开头的空格，判断是否以%PDF开头
				while (offset < available) {
					stream.read(oneByte);
					String firstChar = EncodingUtils.getString(oneByte, "UTF-8");
					if (firstChar.equals(" ")) {
						offset++;
						continue;
					}
					if (available - offset >= 3) {
						byte[] restBytes = new byte[3];
						stream.read(restBytes);
						isPdf = (firstChar + EncodingUtils.getString(restBytes, "UTF-8")).compareToIgnoreCase("%PDF") == 0;
					}
					break;
				}
				stream.close();
				if (isPdf) {
					// A previous load is released first, since isLoad() returning 0 means data is
					// loaded.
					if (activity.stampData.mSecSeal.isLoad() == 0) {
						activity.stampData.mSecSeal.releaseData();
					}
					if (activity.stampData.mSecSeal.loadPdf(activity.stampData.mFileString, true) == 0) {
						openPath = activity.stampData.mFileString;
						isOpened = true;
					} else {
						String errMessage = activity.stampData.mSecSeal.getErrMessage();
						activity.stampData.mSecSeal.releaseData();
						String message = errMessage == null || errMessage.equals("") ? "未知错误" : errMessage;
						activity.errorCode = "0001";
						activity.errorDesc = message;
						errMsg = message;
					}
				} else {
					if (activity.stampData.mSecSeal.isLoad() == 0) {
						activity.stampData.mSecSeal.releaseData();
					}
					// EDC files are loaded and their XML checked as in onLineVerify, but here a
					// blacklist request refuses to open the file.
					int ret = activity.stampData.mSecSeal.loadEdc(path, true);
					if (ret == 0) {
						String[] xmls = new String[2];
						ret = activity.stampData.mSecSeal.getEDCXml(xmls);
						if (ret == 0 && xmls[0] != null && xmls[1] != null) {
							if (xmls[0] != null && !xmls[0].equals("")) {
								EdcXmlInfo edcXmlInfo = CRLDeal.getEdcXmlInfo(activity, xmls[0]);
								LogUtils.i(activity.TAG, xmls[0]);
								LogUtils.i(activity.TAG, xmls[1]);
								if (edcXmlInfo == null) {
									errMsg = "解析XML信息失败!";
									ret = 1;
								} else if (edcXmlInfo.mVerifyCrl && !edcXmlInfo.mCode.equals("")
										&& !edcXmlInfo.mCrl.equals("")) {
									errMsg = "目前无法进行黑名单验证,无法打开此文件！";
									activity.stampData.mSecSeal.releaseData();
								} else if (xmls[1] != null && !xmls[1].equals("")
										&& CRLDeal.getEDCExtXmlInfo1(activity, xmls[1]) == null
										&& CRLDeal.getEDCExtXmlInfo2(activity, xmls[1]) == null) {
									errMsg = "解析扩展XML信息失败!";
									ret = 1;
								}
							}
							if (errMsg.equals("")) {
								// 把EDC中的源文件取到缓存目录再打开
								String sourcePath = activity.getApplicationContext().getExternalCacheDir().toString()
										+ File.separator + UUID.randomUUID().toString() + ".pdf";
								// The embedded source is written to the external cache under a
								// random UUID name ending ".pdf" and that copy is opened, while
								// stampData.mFileString keeps the EDC path.
								ret = activity.stampData.mSecSeal.getSourceFile(sourcePath);
								if (ret == 0) {
									openPath = sourcePath;
									isOpened = true;
								} else {
									errMsg = "取得源文件:" + activity.stampData.mSecSeal.getErrMessage();
								}
							}
						} else {
							errMsg = "取XML信息失败!";
						}
					} else {
						errMsg = "加载解析EDC:" + activity.stampData.mSecSeal.getErrMessage();
					}
					// Any non-zero status releases the loaded EDC data; the blacklist branch
					// releases it itself.
					if (ret != 0) {
						activity.stampData.mSecSeal.releaseData();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				errMsg = e.getMessage();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			errMsg = e.getMessage();
		}
		// Only a successful open with no message reaches the viewer; every other outcome returns
		// to the caller with "0001" and the collected message.
		if (Utils.isEmpty(errMsg) && isOpened) {
			activity.pdfHelper.openPdfFile(openPath);
			return;
		}
		activity.errorCode = "0001";
		activity.errorDesc = errMsg;
		Utils.backActivity(activity, activity.errorCode, activity.errorDesc, SignFileSDKInstance.RES);
	}

	/** 导出签批后的EDC文件，结果通过handler通知 */
	final void generate() {
		SignFileActivity activity = this;
		int what;
		// Checks run in this order: at least one new seal from getAllCount(2), the library's
		// readiness to export, then device login; the first that fails picks the message code.
		if (activity.stampData.mSecSeal.getAllCount(2) <= 0) {
			activity.errorMessage = "请先手写签批";
			what = activity.msgError;
		} else if (activity.stampData.mSecSeal.isExportNewEDC() != 0) {
			activity.errorMessage = activity.stampData.mSecSeal.getErrMessage();
			what = activity.msgError;
		} else if (!SecSeal.isDeviceLogin()) {
			what = activity.msgNeedLogin;
		} else {
			// Missing parent folders of savePath are created before exporting.
			File dir = new File(activity.savePath).getParentFile();
			if (!dir.exists()) {
				dir.mkdirs();
			}
			if (activity.stampData.mSecSeal.exportNewEDC(activity.savePath) == 0) {
				what = activity.msgExportSuccess;
			} else {
				String message = activity.stampData.mSecSeal.getErrMessage();
				if (Utils.isEmpty(message)) {
					message = "未知错误";
				}
				activity.errorMessage = message;
				what = activity.msgError;
			}
		}
		// The handler runs on the main looper, so this may be called from a worker thread.
		activity.handler.sendEmptyMessage(what);
	}

	/** 在signKey对应的签名点重新放置签名提示图片 */
	final void clearFixedShow() {
		SignFileActivity activity = this;
		int size = activity.signPoints.size();
		int pageNum = 0;
		float x = 0.0F;
		float y = 0.0F;
		// If no point matches signKey, page 0 and centre (0, 0) are used.
		for (int i = 0; i < size; i++) {
			if (TextUtils.equals(activity.signKey, activity.signPoints.get(i).getKeyString())) {
				pageNum = activity.signPoints.get(i).getPage();
				x = activity.signPoints.get(i).getxPoint();
				y = activity.signPoints.get(i).getyPoint();
				break;
			}
		}
		Bitmap bitmap;
		try {
			bitmap = BitmapFactory.decodeResource(activity.getResources(),
					CommonUtils.getDrawableId(activity, "renlatix_signtip", "drawable"), null);
		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		}
		if (bitmap == null) {
			Utils.promptDialog(activity, "获取签批图片错误，请重试");
			return;
		}
		int currentPageNum = activity.pagesView.getCurrentPageNum();
		if (currentPageNum != pageNum) {
			activity.pagesView.turnToPage(pageNum, true);
		}
		int pageHeight = activity.pagesView.getPageHeight(pageNum);
		int pageWidth = activity.pagesView.getPageWidth(pageNum);
		int widthDist = (int) (bitmap.getWidth() * 0.24);
		int heightDist = (int) (bitmap.getHeight() * 0.24);
		int rightX = (int) x + widthDist / 2;
		int rightY = (int) y + heightDist / 2;
		int leftX = (int) x - widthDist / 2;
		int topY = (int) y - heightDist / 2;
		// Here a negative edge wins over the overflow shift: a 96 x 48 box centred at (20, 300)
		// gets drawX 0, and one at (590, 300) on a 600-wide page gets 542 - 38 = 504.
		int drawX = leftX < 0 ? 0 : rightX > pageWidth ? leftX - (rightX - pageWidth) : leftX;
		int drawY = topY < 0 ? 0 : rightY > pageHeight ? topY - (rightY - pageHeight) : topY;
		activity.pagesView.putImage(activity.signKey, bitmap, pageNum, drawX, drawY, widthDist, heightDist, false,
				"FFFFFF", "30", false);
		// The tip is redrawn under signKey, the selection state is reset on curKeyString, and
		// touch mode 1 with dragging restores the fixed-show interaction.
		activity.pagesView.setSelState(activity.stampData.curKeyString, 0);
		activity.pagesView.setTouchMode(1);
		activity.pagesView.setTouchTurnPageEnable(true);
		activity.pagesView.setDragPDF(true);
	}

	/** 按当前签名图片的位置和大小加盖签名，结果通过handler通知 */
	final void protectedTransform() {
		SignFileActivity activity = this;
		// imageInfo holds the left, top, width and height of the placed image; fewer than four
		// values abort through msgError.
		int[] imageInfo = activity.pagesView.getImageInfoFromKey(activity.stampData.curKeyString);
		if (imageInfo == null || imageInfo.length < 4) {
			activity.errorMessage = "签名失败：mStampData.curKeyString";
			activity.handler.sendEmptyMessage(activity.msgError);
			return;
		}
		// The seal centre is on the current page; a 96 x 48 box at (100, 200) gives centre (148,
		// 224) with flag 1.
		int[] sealPos = {activity.pagesView.getCurrentPageNum(), imageInfo[0] + imageInfo[2] / 2,
				imageInfo[1] + imageInfo[3] / 2, 1};
		Matrix matrix = new Matrix();
		int imageWidth = imageInfo[2];
		int imageHeight = imageInfo[3];
		// 按300dpi缩放签名图片
		int scaledWidth = imageWidth * 300 / 72;
		// In integer math a width of 96 becomes 96 * 300 / 72 = 400 pixels and a height of 48
		// becomes 200.
		int scaledHeight = imageHeight * 300 / 72;
		Bitmap bitmap = BitmapFactory.decodeFile(activity.signPicPath);
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		matrix.postScale((float) scaledWidth / width, (float) scaledHeight / height);
		// The original picture from signPicPath is stretched to that size and encoded as PNG at
		// quality 100 for the seal library.
		Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		try {
			stream.flush();
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		byte[] picBytes = stream.toByteArray();
		String errMessage;
		if (picBytes != null && picBytes.length > 0) {
			// Begin and end are separate library calls; device type 301 skips the end-and-sign
			// step, and either failure keeps the library's message or a fallback text.
			if (activity.stampData.mSecSeal.addSealBeginFromImgBuf(picBytes) != 0) {
				errMessage = activity.stampData.mSecSeal.getErrMessage();
				if (errMessage == null || errMessage.equals("")) {
					errMessage = "签批未知错误";
				}
			} else {
				int devType = SecSeal.KTSDK_Device_GetDevType();
				LogUtils.i("JNICALLBACK", "nDevType = " + devType);
				if (devType != 301 && activity.stampData.mSecSeal.addSealEndAndSign(sealPos) != 0) {
					errMessage = activity.stampData.mSecSeal.getErrMessage();
					if (errMessage == null || errMessage.equals("")) {
						errMessage = "未知错误";
					}
				} else {
					errMessage = null;
				}
			}
		} else {
			errMessage = "获取签名图片失败";
		}
		if (errMessage == null) {
			// signPicWidth and signPicHeight record the original picture size, while signPic
			// carries the rescaled PNG.
			if (activity.isMulti) {
				String signPic = Base64.encodeToString(picBytes, Base64.NO_WRAP);
				try {
					JSONObject signInfo = new JSONObject();
					signInfo.put("signPic", signPic);
					signInfo.put("pageNum", sealPos[0]);
					signInfo.put("signPicWidth", width);
					signInfo.put("signPicHeight", height);
					signInfo.put("pointX", sealPos[1]);
					signInfo.put("pointY", sealPos[2]);
					activity.signInfoArray.put(signInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The key is kept as a one-element list in m_NewSealKeys so onDestroy can remove the
			// image.
			ArrayList<String> newSealKeys = new ArrayList<String>();
			newSealKeys.add(activity.stampData.curKeyString);
			activity.stampData.m_NewSealKeys.add(newSealKeys);
			activity.handler.sendEmptyMessage(activity.msgSignSuccess);
			return;
		}
		activity.errorMessage = errMessage;
		activity.handler.sendEmptyMessage(activity.msgError);
	}

	/** 刷新页码显示 */
	final void refreshPageSigns() {
		SignFileActivity activity = this;
		int pageCount = activity.pagesView.getPageCount();
		int currentPageNum = activity.pagesView.getCurrentPageNum();
		// The page index is 0-based, so page 0 of 12 shows " 1/12 ".
		activity.pageNoText.setText(" " + (currentPageNum + 1) + "/" + pageCount + " ");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 11 with result 0 carries the picture path in "PATH", which is placed with the
		// signature panel shown and touch page turning off.
		if (requestCode == 11 && resultCode == 0) {
			signLayout.setVisibility(View.VISIBLE);
	
			topLayout.setVisibility(View.GONE);
			
			pagesView.setTouchTurnPageEnable(false);
			pagesView.setDragPDF(true);
			
			signPicPath = data.getStringExtra("PATH");
			placeSignImage();
		} else if (requestCode == 11 && resultCode == 1) {
			// Result 1 from the sign view only records the double-click flag and clears the
			// pending-login flag.
			isFinishDoubleClick = data.getBooleanExtra("isFinishDoubleClick", true);
			isLoginPending = false;
		} else if (requestCode == 111) {
			// The login screen returns OK to continue the stored action, 112 to report a
			// certificate error to the host and close, or a cancel that clears isLoginPending;
			// export here runs ReloadRunnable on a worker thread.
			if (resultCode == RESULT_OK) {
				if ("sign".equals(action)) {
					if (Global.bDefalut && isSignPosSet) {
						signLayout.setVisibility(View.VISIBLE);
			
						topLayout.setVisibility(View.GONE);
						pagesView.setTouchTurnPageEnable(false);
						pagesView.setDragPDF(true);
						
						signPicPath = Global.DefaultSignPicPath;
						placeSignImage();
					} else {
			        	LogUtils.i(TAG, "Login succ selectSign()");
						startSignView();
					}
				} else if ("export".equals(action)) {
					progressDialog.setMessage("生成文件...");
					progressDialog.show();
					// 后台导出文件
					new Thread(new ReloadRunnable(SignFileActivity.this)).start();
				} else {
					Utils.promptDialog(this, "找不到类型");
				}
			} else if (resultCode == 112) {
				SignFileSDKInstance.signFileCallBack.certErrCallBack();
				finish();
			} else if (resultCode == RESULT_CANCELED) {
				isLoginPending = false;
			}
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Pending messages are removed first so no queued handler work touches the view or
		// stampData torn down below.
		handler.removeCallbacksAndMessages(null);
		// The device session is closed on every exit, then each old and new seal key is removed
		// from the view with the same "PATHOBJ" prefix rule as locateSign.
		SecSeal.KTSDK_Device_Logout_Pub();
		try {
			if (stampData.m_OldSealKeys != null) {
				int size1 = stampData.m_OldSealKeys.size();
				for (int i = 0; i < size1; i++) {
					int size2 = stampData.m_OldSealKeys.get(i).size();
					ArrayList<String> list = stampData.m_OldSealKeys.get(i);
					for (int j = 0; j < size2; j++) {
						if (list.get(j).indexOf("PATHOBJ") == 0) {
							pagesView.deletePath(list.get(j));
						} else {
							pagesView.deleteImage(list.get(j));
						}
					}
				}
				stampData.m_OldSealKeys.clear();
			}
			if (stampData.m_NewSealKeys != null) {
				int size1 = stampData.m_NewSealKeys.size();
				for (int i = 0; i < size1; i++) {
					int size2 = stampData.m_NewSealKeys.get(i).size();
					ArrayList<String> list = stampData.m_NewSealKeys.get(i);
					for (int j = 0; j < size2; j++) {
						if (list.get(j).indexOf("PATHOBJ") == 0) {
							pagesView.deletePath(list.get(j));
						} else {
							pagesView.deleteImage(list.get(j));
						}
					}
				}
				stampData.m_NewSealKeys.clear();
			}
			// The PDF is closed only when loaded; finalize is then called directly and the field
			// cleared, and the outer catch repeats that step so it runs even if removal fails.
			if (stampData.m_bLoad) {
				pdfHelper.closeCurrentPDF();
			}

			stampData.m_bLoad = false;
			try {
				stampData.finalize();
				stampData = null;
			} catch (Throwable e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				stampData.finalize();
				stampData = null;
			} catch (Throwable e2) {
				e2.printStackTrace();
			}
		}
	}

	@Override
	protected void onPause() {
    	LogUtils.i(TAG, "onPause");
		super.onPause();
	}

	@Override
	protected void onResume() {
    	LogUtils.i(TAG, "onResume");
		super.onResume();

	}

	@Override
	protected void onStop() {
    	LogUtils.i(TAG, "onStop");
		super.onStop();
	}

	@Override
	public void initializeCallBack(ResultVo result) {
		// SAR_OK means success and nothing changes. In single-certificate mode a failure first
		// goes to BjcyUtils.deleteCyData with the description; if that returns true the caller
		// gets "0009", otherwise "0001" with the description.
		if (result.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
			// 初始化成功
			return;
		}
		if (!isMoreCert && BjcyUtils.deleteCyData(this, result.getResultDesc())) {
			errorCode = "0009";
			errorDesc = "请重新申请证书";
			Utils.backActivity(this, errorCode, errorDesc, SignFileSDKInstance.RES);
			return;
		}
		errorCode = "0001";
		errorDesc = "初始化设备失败:" + result.getResultDesc();
		Utils.backActivity(this, errorCode, errorDesc, SignFileSDKInstance.RES);
	}
}
