/*
 * Shows the full detail page of one snapshot post, picked by the "id" intent extra, inside a
 * pull-to-refresh RecyclerView whose header stack holds the post, optional flow and result
 * sections, an additional-reply section, an evaluation section and a praise/comment bar, with
 * paged comments as list rows below. onCreate binds views, initView builds the header stack, and
 * initData fetches configuration rules and the detail JSON, replaying a cached copy first.
 * renderDetail then fills the headers and starts the flow or status rendering and the first
 * comment page. State shared across these steps lives in fields: mSnapShotDetailDTO, the
 * mLoadMoreDate paging cursor, praise state and visibility flags. Evaluation, edit, report and
 * publish screens report back through onActivityResult request codes.
 */
package com.pelnetro.bigapp.component.accomponentitemsnapshot.snapshot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.R;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.config.SnapshotConfig;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.dto.CommentDTO;
import com.pelnetro.bigapp.component.accomponentitemappeal.adapter.CommonPicGridAdapter;
import com.pelnetro.bigapp.component.accomponentitemappeal.dto.ConfigurationRulesDTO;
import com.pelnetro.bigapp.component.accomponentitemappeal.dto.DepartmentEvalDTO;
import com.pelnetro.bigapp.component.accomponentitemappeal.dto.EvalDimensionDTO;
import com.pelnetro.bigapp.component.accomponentitemappeal.dto.EvalResultDTO;
import com.pelnetro.bigapp.component.accomponentitemappeal.dto.MyEvalListDTO;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.dto.SnapShotDetailDTO;
import com.pelnetro.bigapp.component.accomponentitemappeal.dto.SnapshotCirculationFlowDTO;
import com.pelnetro.bigapp.component.accomponentitemappeal.fragment.AppealFlowFragment;
import com.pelnetro.bigapp.component.accomponentitemappeal.fragment.AppealHandleResultFragment;
import com.pelnetro.bigapp.component.accomponentitemappeal.fragment.CommonNewResultAdapter;
import com.pelnetro.bigapp.component.accomponentitemappeal.fragment.EvaluateStarMultiDimensionAdapter;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.params.CommentParams;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.utils.HeadImgDialog;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.utils.LoginUtils;
import com.pelnetro.common.view.LabelsView;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.view.StarRatingView;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.bigapp.framework.frameworkphotoselector.photo.ImagePreviewActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.detail.FileListDTO;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.pageCache.PageCache;
import com.pelnetro.common.pulllistview.CurPtrHouseHeader;
import com.pelnetro.common.pulllistview.FixRequestDisallowTouchEventPtrFrameLayout;
import com.pelnetro.common.pulllistview.RecyclerViewFragment;
import com.pelnetro.common.share.ShareDialogNew;
import com.pelnetro.common.share.ShareItemBean;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.IdiUtils;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;
import com.pelnetro.common.view.BanSlidingGridView;
import com.pelnetro.common.view.BanSlidingListView;
import com.pelnetro.common.view.FontIconText;
import com.pelnetro.innochina.core.entity.params.base.BaseParams;
import com.pelnetro.innochina.core.entity.params.base.IDAppPageParams;
import com.pelnetro.innochina.core.entity.params.base.IDParams;
import com.pelnetro.innochina.core.entity.params.base.PraiseParams;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registers itself as the adapter's load-more listener. Most fields stay unset until the detail
 * response arrives, so each handler below checks for null or runs only after renderDetail.
 */
public class SnapshotDetailActivity extends CommonActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Intent extra for the toolbar title shown while loading; renderDetail later replaces the
     * title with the topic name from the response.
     */
    public static final String KEY_TITLE = "KEY_TITLE";
    /**
     * Header views inflated once by initView and kept for the whole page life. renderDetail, the
     * evaluation code and the comment code look up their children by id, so they stay null until
     * initView has run.
     */
    private View mHeadView,mHeadCommitView, mFlowView,mEvaluateView;
    RecyclerView mRecyclerview;
    TextView mCommentCoutTV;
    View mBottomView;
    private SnapshotDetailAdapter mSnapshotDetailAdapter;
    EditText mInputET;
    /**
     * Snapshot id read from the "id" extra in onCreate before initData builds any URL from it.
     */
    private String mId;
    View blankView;
    private Button edit_bt;
    private FontIconText right_fit;
    private ShareDialogNew mShareDialog;
    /**
     * Blacklist flag for the author, seeded from the detail and kept current by the head image
     * dialog callback so the next dialog opens with the right state.
     */
    private boolean mIsBlack;
    private SnapShotDetailDTO mSnapShotDetailDTO;
    private boolean mShowGovermentLL = false;
    /**
     * True when the viewer is the author; it gates the avatar dialog, the review status banners
     * and whether the share dialog offers a report item.
     */
    private boolean isSelf;
    FixRequestDisallowTouchEventPtrFrameLayout contentView;
    private Button send_btn;
    /**
     * Current praise flag and count, written only by renderPriaseStatus; praise() reads mPraise to
     * choose between the praise and cancel endpoints.
     */
    private boolean mPraise;
    private long mPraiseCount;
    private boolean mReport = false;
    /**
     * Paging cursor for comments: 0 requests the first page, and after each page it holds the
     * lastdate of the last comment received.
     */
    private long mLoadMoreDate = 0;
    private String bottomTip;
    View mButtonRl;
    /**
     * Null until the configuration request returns; showEvalueateView then treats evaluation as
     * enabled.
     */
    ConfigurationRulesDTO configurationRulesDTO;
    private View mBlankView;
    /**
     * Set by renderDetail; the detail failure handlers read it to decide whether an error page may
     * replace the screen.
     */
    private boolean mDetailRendered = false;

    /**
     * A non-Activity context has no task to start into, so Android requires FLAG_ACTIVITY_NEW_TASK
     * there; an Activity context starts the page in its own task.
     */
    public static void startAction(Context context, String id) {
        Intent intent = new Intent(context, SnapshotDetailActivity.class);
        intent.putExtra("id", id);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Same as the id-only overload, but also passes a title that bindView shows before the detail
     * loads.
     */
    public static void startAction(Context context, String id, String title) {
        Intent intent = new Intent(context, SnapshotDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra(KEY_TITLE, title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * When data is true, onCreate reads "KEY_DATA" and opens the page with the comment box focused
     * and the keyboard up. This overload accepts only an Activity, so no task flag is needed.
     */
    public static void startAction(Activity context, String id, boolean data) {
        Intent intent = new Intent(context, SnapshotDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("KEY_DATA", data);
        context.startActivity(intent);
    }

    /**
     * Must run after setContentView, since every lookup here resolves against the inflated layout.
     * The three buttons share one dispatch class that branches on the clicked view id.
     */
    public void bindView() {
        mBottomView = findViewById(R.id.bottom_ll);
        mButtonRl = findViewById(R.id.button_rl);
        mRecyclerview = findViewById(R.id.recyclerview);
        mInputET = findViewById(R.id.input_box);
        mCommentCoutTV = findViewById(R.id.send_comment_count);
        blankView = findViewById(R.id.detail_blank);
        contentView = findViewById(R.id.detail_content);
        send_btn = findViewById(R.id.send_btn);
        edit_bt = findViewById(R.id.edit_bt);
        right_fit = findViewById(R.id.right_fit);
        send_btn.setOnClickListener(new onClick());
        edit_bt.setOnClickListener(new onClick());
        right_fit.setOnClickListener(new onClick());
        Intent intent = getIntent();
        if(intent!=null){
            setCenterTitle(getIntent().getStringExtra(KEY_TITLE));
        }

    }

    /**
     * Denominator of the character counter under the input box; in this class it is used only to
     * build the counter text.
     */
    private static final int MAX_COUNT = 140;

    /**
     * Order matters: views are bound before mId is read, and initView builds the header stack
     * before initData, because the detail handlers write into those headers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_snapshot_detail, R.layout.layout_toolbar_normal);
        bindView();
        showLoadingView();
        mId = getIntent().getStringExtra("id");

        // The focus listener is attached further down, so the expanded input layout is applied by
        // a direct call here rather than through the listener.
        if(getIntent().getBooleanExtra("KEY_DATA",false)){
            mInputET.requestFocus();
            onEditFocusChange(true);
            SystemUtils.showSoftInput(mCommonActivity,mInputET, 0);
        }
        initView();
        initData();
        // The counter is HTML with the typed length in one colour and "/140" in another, for
        // example "0/140" when the box is empty.
        bottomTip = "<font color='" + "#4d7fef" + "'>" + 0 + "</>" + "<font color='" + "#141414" + "'>" + "/" + MAX_COUNT + "</font>";
        mCommentCoutTV.setText(Html.fromHtml(bottomTip));
        mInputET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                onEditFocusChange(hasFocus);
            }
        });
        mInputET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Rebuilds the counter from the current length after every edit. Typing "hello" gives
            // "5/140", and clearing the box falls back to "0/140".
            @Override
            public void afterTextChanged(Editable s) {

                if (!TextUtils.isEmpty(s.toString())) {
                    int length = s.length();
                    bottomTip = "<font color='" + "#4d7fef" + "'>" + length + "</>" + "<font color='" + "#141414" + "'>" + "/" + MAX_COUNT + "</font>";
                    mCommentCoutTV.setText(Html.fromHtml(bottomTip));
                } else {
                    bottomTip = "<font color='" + "#4d7fef" + "'>" + 0 + "</>" + "<font color='" + "#141414" + "'>" + "/" + MAX_COUNT + "</font>";
                    mCommentCoutTV.setText(Html.fromHtml(bottomTip));
                }
            }
        });
        // Paired with the unregister in onDestroy; the empty subscriber near the end of the class
        // is what this registration attaches.
        EventBus.getDefault().register(this);
    }



    /**
     * With focus the box grows to a fixed three lines and shows the counter; without focus it
     * collapses to one line and hides the counter.
     */
    private void onEditFocusChange(boolean hasFocus) {

        if(hasFocus){
            mInputET.setSingleLine(false);
            mInputET.setMaxLines(3);
            mInputET.setMinLines(3);
            mCommentCoutTV.setVisibility(View.VISIBLE);
        }else{
            mInputET.setSingleLine(true);
            mInputET.setMaxLines(1);
            mCommentCoutTV.setVisibility(View.GONE);
        }
    }

    /**
     * Runs in parallel with the detail request. On success it stores the rules and calls
     * showEvalueateView again, because the detail may already have arrived and rendered with the
     * default rule.
     */
    public void getConfingurationRules(){
        SnapshotConfig.getConfigurationRulesDTO(this,new AppHttpResultHandler<ConfigurationRulesDTO>(){

            @Override
            public void onSuccess(ConfigurationRulesDTO configurationRulesDTO, JsonObject jsonObject) {
                super.onSuccess(configurationRulesDTO, jsonObject);
                SnapshotDetailActivity.this.configurationRulesDTO = configurationRulesDTO;
                showEvalueateView();
            }

            @Override
            public boolean onFail(JsonObject jsonObject) {
                return super.onFail(jsonObject);
            }

            @Override
            public boolean onSysFail(JsonObject jsonObject) {
                return super.onSysFail(jsonObject);
            }
        });
    }

    /**
     * Fetches configuration rules and the detail, replaying any cached copy of the detail before
     * the network request is made. Pull-to-refresh and refresh() also call this, so it resets the
     * paging cursor every time.
     */
    public void initData() {
        getConfingurationRules();
        // Reset so the comment load started by renderDetail requests the first page again.
        mLoadMoreDate = 0;
        new IDParams().setId(mId);
        String getUrl = CommonConfig.getUrl("/tongplatform/business/snapshot/v3/snapshot/" + mId);
        // The cache key adds the user id, or nothing when logged out, so a logged-in viewer and a
        // logged-out viewer of the same snapshot keep separate cached copies. The network request
        // itself uses getUrl without the id.
        String uid = AppSessionUtils.getInstance().isLogin(this)?AppSessionUtils.getInstance().getLoginInfo(this).getUserId():"";
        String serviceUrl = getUrl+uid;
        AppHttpResultHandler<Object> handler = new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject message) {
                hideLoadingView();
                PageCache.get(mCommonContext).saveString(serviceUrl, result.toString());
                mSnapShotDetailDTO = GsonUtil.jsonToBean(result.toString(), SnapShotDetailDTO.class);
                // Shows the blank page instead of the content when the snapshot is not a
                // government-reply one, its status is 1 or 2, and the viewer is not the author.
                // For example, status 2 with governmentReply 0 seen by another user shows the
                // blank page with the tip for status 2, while the author sees the full detail.
                if (mSnapShotDetailDTO.getGovernmentReply() != 1 && (mSnapShotDetailDTO.getStatus() == 2 || mSnapShotDetailDTO.getStatus() == 1) && !mSnapShotDetailDTO.isSelfView()) {
                    contentView.setVisibility(View.GONE);
                    blankView.setVisibility(View.VISIBLE);
                    if(mSnapShotDetailDTO.getStatus()==2)
                        ((TextView)blankView.findViewById(R.id.blank_tip_tv)).setText("随手拍被删除");
                    else
                        ((TextView)blankView.findViewById(R.id.blank_tip_tv)).setText("该随手拍审核中");
                    ((ImageView)blankView.findViewById(R.id.blank_iv)).setImageResource(R.drawable.img_blank_luts_bory);
                    ((FontIconText)SnapshotDetailActivity.this.findViewById(R.id.right_fit)).setVisibility(View.GONE);
                } else {
                    contentView.setVisibility(View.VISIBLE);
                    blankView.setVisibility(View.GONE);
                    // Message is null only for the cached replay, so the cache decides just
                    // between blank page and content; headers are filled only when the network
                    // response arrives.
                    if (message != null) {
                        renderDetail(mSnapShotDetailDTO);
                        showEvalueateView();
                    }
                }
            }

            @Override
            public boolean onFail(JsonObject message) {
                // The error page appears only if no detail has been rendered yet. If a rendered
                // detail or the blank page is already shown, a failed refresh leaves it on screen.
                if (mSnapShotDetailDTO == null || (!mDetailRendered && contentView.getVisibility() == View.VISIBLE))
                    showErrorView();
                return super.onFail(message);
            }

            @Override
            public boolean onSysFail(JsonObject message) {
                if (mSnapShotDetailDTO == null || (!mDetailRendered && contentView.getVisibility() == View.VISIBLE))
                    showErrorView();
                return super.onSysFail(message);
            }
        };
        // The replay runs synchronously before the request is sent. Any exception is swallowed so
        // that a bad cache entry cannot stop the network fetch.
        String jsonCache = PageCache.get(getApplicationContext()).getString(serviceUrl);
        if(jsonCache!=null){
            try {
                handler.onSuccess(jsonCache,null);
            }catch (Exception m){

            }
        }
        AppHttpUtils.getJson(mCommonActivity, getUrl, handler);
    }

    /**
     * Hands the latest detail to the additional-reply fragment; refreshData calls this after an
     * evaluation returns.
     */
    private void showAdditionalReplyView() {

        additionalReplyFragment.setData(mSnapShotDetailDTO);
    }

    /**
     * Called from both the configuration and detail responses, in whichever order they arrive. It
     * returns early until the detail and the evaluation header both exist.
     */
    private void showEvalueateView() {
        if (mSnapShotDetailDTO == null) return;
        int enableEvaluate = 1;
        if (configurationRulesDTO != null) {
            if (configurationRulesDTO.getEnableEvaluate() != null) {
                // An explicit value of 1 enables evaluation and any other value disables it; a
                // missing value or missing rules leave it enabled. With getEnableEvaluate() = 0,
                // both evaluation layouts end up hidden.
                enableEvaluate = configurationRulesDTO.getEnableEvaluate() == 1?1:0;
            }
        }
        if (mEvaluateView == null) return;
        View showLayout = mEvaluateView.findViewById(R.id.snapshot_detail_evaluate_show_ll);
        View evalLayout = mEvaluateView.findViewById(R.id.snapshot_detail_evaluate_ll);
        if (showLayout == null) return;
        if (evalLayout == null) return;
        if (enableEvaluate==1) {
            // Evaluation status 2 on the author's own snapshot shows the entry for leaving an
            // evaluation; the click asks for login before routing to the evaluation page.
            if (mSnapShotDetailDTO.getEvaluateStatus() == 2 && mSnapShotDetailDTO.isSelfView()) {
                evalLayout.setVisibility(View.VISIBLE);
                showLayout.setVisibility(View.GONE);
                evalLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoginUtils.isLogin(mCommonActivity, new LoginUtils.LoginCallBack() {
                            @Override
                            public void loginSuccess() {
                                // Department and topic names are URI-encoded so spaces or '&'
                                // cannot break the query. Request code 11112 is the one
                                // onActivityResult handles to refresh after evaluating.
                                String routerUrl = "ACComponentItemEvaluate://method/startPage?evalTempId=" + mSnapShotDetailDTO.getEvalTempRelId()
                                        + "&departmentId=" + mSnapShotDetailDTO.getDepartmentId()
                                        + "&departmentName=" + Uri.encode(mSnapShotDetailDTO.getDepartmentName())
                                        + "&itemObjectId=" + mSnapShotDetailDTO.getId()
                                        + "&itemObjectName=" + Uri.encode(mSnapShotDetailDTO.getTopicName())
                                        + "&requestCode=" + 11112;

                                ACRouter.getACRouter().getmClient().invoke(SnapshotDetailActivity.this, new ACUri(routerUrl), new RouterCallback() {
                                    @Override
                                    public void callback(Result result) {
                                    }
                                });

                            }

                            @Override
                            public void loginFail() {
                            }
                        });
                    }
                });
            }
            // Evaluation status 3 on the author's own snapshot switches to the results layout
            // instead.
            if (mSnapShotDetailDTO.getEvaluateStatus() == 3 && mSnapShotDetailDTO.isSelfView()) {
                showLayout.setVisibility(View.VISIBLE);
                evalLayout.setVisibility(View.GONE);
            }
            RecyclerView recyclerview = mEvaluateView.findViewById(R.id.snapshot_detail_evaluate_recyclerview);
            // Vertical scrolling is turned off so the nested list lays out all of its rows inside
            // the header, and only the outer RecyclerView scrolls.
            recyclerview.setLayoutManager(new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            List<EvalResultDTO> evalResultDTOList = mSnapShotDetailDTO.getEvalResultList();
            if (evalResultDTOList != null) {
                List<DepartmentEvalDTO> departmentEvalDTOList = new ArrayList<>();
                // Flattens every result's department evaluations into one list, and first links
                // each department back to its parent result so the row adapter can read the
                // template settings.
                for (EvalResultDTO evalResultDTO : evalResultDTOList) {
                    for (DepartmentEvalDTO dto : evalResultDTO.getDepartmentEvalDTOList()) {
                        dto.setEvalResultDTO(evalResultDTO);
                    }
                    departmentEvalDTOList.addAll(evalResultDTO.getDepartmentEvalDTOList());
                }
                // Any department evaluation overrides the choices above and shows the results; an
                // empty list hides the results layout. A null result list leaves the earlier
                // choice unchanged.
                if (departmentEvalDTOList.size() > 0) {
                    recyclerview.setAdapter(new EvaluateAdapter(departmentEvalDTOList));
                    showLayout.setVisibility(View.VISIBLE);
                    evalLayout.setVisibility(View.GONE);
                } else {
                    showLayout.setVisibility(View.GONE);
                }
            }
        }else{
            showLayout.setVisibility(View.GONE);
            evalLayout.setVisibility(View.GONE);
        }
    }

    /**
     * One row per department evaluation. The template fields on the linked EvalResultDTO (linkage
     * flag, tempType, selection mode, star count, revisable flag) decide which of four layouts the
     * row shows.
     */
    private class EvaluateAdapter extends BaseQuickAdapter<DepartmentEvalDTO, BaseViewHolder> {
        private EvalResultDTO evalResultDTO;
        private String time;

        public EvaluateAdapter(List<DepartmentEvalDTO> data) {
            super(R.layout.item_snapshot_detail_evaluate, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DepartmentEvalDTO dto) {
            // Uses the result linked by showEvalueateView; the adapter's own evalResultDTO field
            // is the fallback when a row has no linked result.
            EvalResultDTO evalResult = null;
            if(dto.getEvalResultDTO()==null){
                evalResult = this.evalResultDTO;
            }else {
                evalResult = dto.getEvalResultDTO();
            }
            final EvalResultDTO evalResultDTO = evalResult;
            String showTime = evalResultDTO.getShowTime();
            helper.setText(R.id.snapshot_detail_evaluate_show_title, dto.getDepartmentName());
            View type1View = helper.getView(R.id.snapshot_detail_evaluate_type1_view);
            View type2ListView = helper.getView(R.id.snapshot_detail_evaluate_type2_listview);
            View type3View = helper.getView(R.id.snapshot_detail_evaluate_type_3_view);
            View type4View = helper.getView(R.id.snapshot_detail_evaluate_type_4_view);

            List<EvalDimensionDTO> evalDimensionDTOList = dto.getEvalDimensionDTOList();
            List<EvalDimensionDTO> firstTags = new ArrayList<>();
            List<EvalDimensionDTO> starRatingList = new ArrayList<>();
            List<EvalDimensionDTO> labelsList = new ArrayList<>();
            List<List<EvalDimensionDTO>> labelsPerTag = new ArrayList<>();
            // With no dimension list the row keeps only its department title and skips all layout
            // switching below.
            if (evalDimensionDTOList == null) return;
            // Sorts the dimensions into tags, stars and labels. A null linkage flag leaves all
            // lists empty. Without linkage (flag 0), each dimension is sorted by its own type:
            // with [type 1 "A" whose children are [s1], type 2 "L1", type 3 "S2"] the result is
            // firstTags [A], starRatingList [s1, S2], labelsList [L1].
            if(evalResultDTO.getTempIsLabelLinkage()!=null){
                if (evalResultDTO.getTempIsLabelLinkage() == 0) {
                    for (int i = 0; i < evalDimensionDTOList.size(); i++) {
                        if (evalDimensionDTOList.get(i).getDimensionType() == 1) {
                            firstTags.add(evalDimensionDTOList.get(i));
                            if (evalDimensionDTOList.get(i).getChildren() != null)
                                starRatingList.addAll(evalDimensionDTOList.get(i).getChildren());
                        } else if (evalDimensionDTOList.get(i).getDimensionType() == 2) {
                            labelsList.add(evalDimensionDTOList.get(i));
                        } else if (evalDimensionDTOList.get(i).getDimensionType() == 3) {
                            starRatingList.add(evalDimensionDTOList.get(i));
                        }
                    }
                } else if (evalResultDTO.getTempType() == 1) {
                    // With linkage and tempType 1, labelsPerTag.get(i) holds the type-2 children of
                    // firstTags.get(i). CommonNewResultAdapter relies on the two lists lining up
                    // by index.
                    firstTags.addAll(evalDimensionDTOList);
                    for (int i = 0; i < evalDimensionDTOList.size(); i++) {
                        labelsList = new ArrayList<>();
                        if (evalDimensionDTOList.get(i).getChildren() != null)
                            for (int j = 0; j < evalDimensionDTOList.get(i).getChildren().size(); j++)
                                if (evalDimensionDTOList.get(i).getChildren().get(j).getDimensionType() == 2) {
                                    labelsList.add(evalDimensionDTOList.get(i).getChildren().get(j));
                                }
                        labelsPerTag.add(labelsList);
                    }
                } else if (evalResultDTO.getTempType() == 2) {
                    starRatingList.addAll(evalDimensionDTOList);
                    for (int i = 0; i < evalDimensionDTOList.size(); i++) {
                        labelsList = new ArrayList<>();
                        if (evalDimensionDTOList.get(i).getChildren() != null)
                            for (int j = 0; j < evalDimensionDTOList.get(i).getChildren().size(); j++)
                                if (evalDimensionDTOList.get(i).getChildren().get(j).getDimensionType() == 2) {
                                    labelsList.add(evalDimensionDTOList.get(i).getChildren().get(j));
                                }
                        labelsPerTag.add(labelsList);
                    }
                } else {
                    firstTags.addAll(evalDimensionDTOList);
                    for (int i = 0; i < evalDimensionDTOList.size(); i++) {
                        if (evalDimensionDTOList.get(i).getChildren() != null) {
                            EvalDimensionDTO first = evalDimensionDTOList.get(i).getChildren().get(0);
                            starRatingList.add(first);
                            if (first.getChildren() != null)
                                for (int j = 0; j < first.getChildren().size(); j++) {
                                    if (first.getChildren().get(j).getDimensionType() == 2) {
                                        labelsList.add(first.getChildren().get(j));
                                    }
                                }
                        }
                    }
                }
            }

            // tempType 1 with single selection (value 1) shows the first tag's name and a label
            // strip; any other selection mode shows every tag with its own labels through
            // CommonNewResultAdapter.
            if (evalResultDTO.getTempType() == 1) {
                type3View.setVisibility(View.GONE);
                type4View.setVisibility(View.GONE);
                if (evalResultDTO.getSingleOrAllSelect() == 1) {
                    type1View.setVisibility(View.VISIBLE);
                    type2ListView.setVisibility(View.GONE);
                    if (firstTags.size() > 0) {
                        String satisfy = firstTags.get(0).getDimensionName();
                        helper.setText(R.id.snapshot_detail_evaluate_satisfy, satisfy);
                        ((LabelsView) helper.getView(R.id.snapshot_detail_evaluate_tags)).setLabels(labelsList, new LabelsView.LabelTextProvider<EvalDimensionDTO>() {
                            @Override
                            public CharSequence getLabelText(TextView label, int position, EvalDimensionDTO data) {
                                // Every label is marked selected so the strip displays the chosen
                                // labels in their selected style rather than as choices.
                                label.setSelected(true);
                                return data.getDimensionName();

                            }
                        });
                    }
                } else {
                    type1View.setVisibility(View.GONE);
                    type2ListView.setVisibility(View.VISIBLE);
                    ((BanSlidingListView) helper.getView(R.id.snapshot_detail_evaluate_type2_listview)).setAdapter(
                            new CommonNewResultAdapter(mCommonActivity, firstTags, labelsPerTag));
                }
            } else if (evalResultDTO.getTempType() == 2) {
                type1View.setVisibility(View.GONE);
                type2ListView.setVisibility(View.GONE);
                type3View.setVisibility(View.VISIBLE);
                type4View.setVisibility(View.GONE);
                if (starRatingList.size() > 0) {
                    // The first star dimension's name must be an integer string, since it is
                    // parsed as the star value; for example "4" fills four of tempStarCount stars,
                    // and the dimension value is shown as the caption.
                    int star = Integer.parseInt(starRatingList.get(0).getDimensionName());
                    String value = starRatingList.get(0).getDimensionValue();
                    ((TextView) helper.getView(R.id.snapshot_detail_evaluate_ratingbar_text)).setText(value);
                    StarRatingView starRatingView = ((StarRatingView) helper.getView(R.id.snapshot_detail_evaluate_starrating));
                    // The star count is set before initView builds the star views, and the rate is
                    // applied only after they exist.
                    starRatingView.setStarCount(evalResultDTO.getTempStarCount());
                    starRatingView.initView();
                    starRatingView.setRate(star);
                }
                ((LabelsView) helper.getView(R.id.snapshot_detail_evaluate_star_tag_labelsview)).setLabels(labelsList, new LabelsView.LabelTextProvider<EvalDimensionDTO>() {
                    @Override
                    public CharSequence getLabelText(TextView label, int position, EvalDimensionDTO data) {
                        label.setSelected(true);
                        return data.getDimensionName();
                    }
                });
            } else if (evalResultDTO.getTempType() == 3) {
                type1View.setVisibility(View.GONE);
                type2ListView.setVisibility(View.GONE);
                type3View.setVisibility(View.GONE);
                type4View.setVisibility(View.VISIBLE);
                ((BanSlidingListView) helper.getView(R.id.snapshot_detail_evaluate_type_4_listview)).setAdapter(
                        new EvaluateStarMultiDimensionAdapter(mCommonActivity, firstTags, starRatingList, labelsList, evalResultDTO));
                ((LabelsView) helper.getView(R.id.snapshot_detail_evaluate_star_multi_tag_labelsview)).setLabels(labelsList, new LabelsView.LabelTextProvider<EvalDimensionDTO>() {
                    @Override
                    public CharSequence getLabelText(TextView label, int position, EvalDimensionDTO data) {
                        label.setSelected(true);
                        return data.getDimensionName();
                    }
                });
            }
            // The comment text view is hidden when the evaluation has no text, but the text is
            // still assigned so a recycled row never shows old content.
            TextView contentTV = helper.getView(R.id.snapshot_detail_evaluate_content);
            if (StringUtil.isEmpty(dto.getEvalContent())) {
                contentTV.setVisibility(View.GONE);
            } else {
                contentTV.setVisibility(View.VISIBLE);
            }
            contentTV.setText(dto.getEvalContent());
            helper.setText(R.id.snapshot_detail_evaluate_time, showTime);
            ImageView editIV = helper.getView(R.id.item_snapshot_detail_edit);
            // The edit icon appears only when the template marks evaluations as revisable (value
            // 1); the click still asks for login first.
            editIV.setVisibility(1 == evalResultDTO.getTempIsEvalRevisable() ? View.VISIBLE : View.GONE);
            editIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginUtils.isLogin(mContext, new LoginUtils.LoginCallBack() {
                        @Override
                        public void loginSuccess() {
                            // Copies the row's id, anonymity, text and dimensions into an edit
                            // payload. It travels as URI-encoded JSON in the route, and request
                            // code 11112 brings the result back to onActivityResult.
                            MyEvalListDTO myEvalListDTO = new MyEvalListDTO();
                            myEvalListDTO.setId(dto.getId());
                            myEvalListDTO.setIsAnonymous(dto.getIsAnonymous());
                            myEvalListDTO.setEvalContent(dto.getEvalContent());
                            myEvalListDTO.setEvalDimensionDTOList(dto.getEvalDimensionDTOList());
                            String json = GsonUtil.getJsonStr(myEvalListDTO);

                            //路由跳转到评价编辑页
                            String routerUrl = "ACComponentItemEvaluate://method/startEditPage?evalTempId=" + evalResultDTO.getEvalTempRelId()
                                    + "&departmentId=" + dto.getDepartmentId()
                                    + "&departmentName=" + Uri.encode(dto.getDepartmentName())
                                    + "&itemObjectId=" + evalResultDTO.getItemObjectId()
                                    + "&itemObjectName=" + Uri.encode(evalResultDTO.getItemObjectName())
                                    + "&editDtoStr=" + Uri.encode(json)
                                    + "&requestCode=" + 11112;
                            ACRouter.getACRouter().getmClient().invoke(SnapshotDetailActivity.this, new ACUri(routerUrl), new RouterCallback() {
                                @Override
                                public void callback(Result result) {
                                }
                            });

                        }

                        @Override
                        public void loginFail() {
                        }
                    });
                }
            });
        }
    }


    /**
     * Loads one page of comments at the mLoadMoreDate cursor. When mShowComment is false, it hides
     * the comment section and bottom bar and makes no request; renderStatus is the only place that
     * sets it false, and nothing in this class sets it back to true.
     */
    private void getCommentList() {
        if (!mShowComment) {
            mHeadCommitView.findViewById(R.id.detail_comment_ll).setVisibility(View.GONE);
            mBottomView.setVisibility(View.GONE);
            return;
        }
        // Both the comment title block and the bottom bar stay hidden on this path as well; the
        // result handlers only change the list rows and headers.
        mBottomView.setVisibility(View.GONE);
        mHeadCommitView.findViewById(R.id.detail_comment_ll).setVisibility(View.GONE);
        IDAppPageParams params = new IDAppPageParams();
        params.setId(getIntent().getStringExtra("id"));
        params.setLastdate(mLoadMoreDate);
        params.setPageSize(RecyclerViewFragment.PAGE_SIZE);
        // Sends the snapshot id from the intent, the cursor as lastdate and the shared page size.
        AppHttpUtils.postJson(mCommonActivity, CommonConfig.getUrl("/tongplatform/business/snapshot/v1/social-comment/list-social-comment"), params, new AppHttpResultHandler<Object>() {
            @Override
            public boolean onFail(JsonObject message) {
                // Only a failed first page replaces the blank header and empties the list; a
                // failure while paging leaves the loaded comments as they are.
                if (mLoadMoreDate == 0) {
                    if (mBlankView != null) {
                        mSnapshotDetailAdapter.removeHeaderView(mBlankView);
                    }
                    mSnapshotDetailAdapter.addHeaderView(getBlankHeaderView(), addBlackViewIndex);
                    mSnapshotDetailAdapter.setNewData(new ArrayList<CommentDTO>());
                }
                return super.onFail(message);
            }

            @Override
            public boolean onSysFail(JsonObject message) {
                if (mLoadMoreDate == 0) {
                    if (mBlankView != null) {
                        mSnapshotDetailAdapter.removeHeaderView(mBlankView);
                    }
                    mSnapshotDetailAdapter.addHeaderView(getBlankHeaderView(), addBlackViewIndex);
                    mSnapshotDetailAdapter.setNewData(new ArrayList<CommentDTO>());
                }
                return super.onSysFail(message);
            }

            @Override
            public void onFail(String error) {
                super.onFail(error);
            }

            // The previous blank header is removed first so repeated loads never stack more than
            // one blank view.
            @Override
            public void onSuccess(Object result, JsonObject message) {
                if (mBlankView != null) {
                    mSnapshotDetailAdapter.removeHeaderView(mBlankView);
                }
                if (mLoadMoreDate == 0) {
                    // An empty first page (null or "[]") adds the blank header at
                    // addBlackViewIndex, just below the comment bar, and clears the rows.
                    if (result == null || result.toString().equals("[]")) {
                        mSnapshotDetailAdapter.addHeaderView(getBlankHeaderView(), addBlackViewIndex);
                        mSnapshotDetailAdapter.setNewData(new ArrayList<CommentDTO>());
                        return;
                    }
                }
                if (result == null || result.toString().equals("[]"))
                    showNotLoading();
                List<CommentDTO> commentDTOS = GsonUtil.jsonToBean(result.toString(), new TypeToken<List<CommentDTO>>() {
                }.getType());
                // The first page replaces the rows and later pages append them. If the first page
                // ends with lastdate 500, 400 and 300, the cursor becomes 300; a later page whose
                // last lastdate is still 300 is treated as a repeat and nothing is appended.
                if (mLoadMoreDate == 0) {
                    mSnapshotDetailAdapter.setNewData(commentDTOS);
                } else {
                    if (mLoadMoreDate == commentDTOS.get(commentDTOS.size() - 1).getLastdate())
                        return;
                    mSnapshotDetailAdapter.addData(commentDTOS);
                }
                mLoadMoreDate = commentDTOS.get(commentDTOS.size() - 1).getLastdate();
                // A page shorter than PAGE_SIZE means the server has no more comments, so the "no
                // more" footer is shown.
                if (commentDTOS.size() < RecyclerViewFragment.PAGE_SIZE) {
                    showNotLoading();
                }
                isLoadingMore = false;
            }
        });
    }

    /**
     * Builds a fresh blank tip view with a white background on each call and stores it in
     * mBlankView, so the next load can remove exactly the view that was added. As built here it
     * starts hidden.
     */
    private View getBlankHeaderView() {
        mBlankView = View.inflate(mCommonActivity, R.layout.recycler_view_blank_tip, null);
        mBlankView.findViewById(R.id.recycler_view_blank_ll).setBackgroundColor(mCommonActivity.getResources().getColor(R.color.colorWhite));
        ((TextView) mBlankView.findViewById(R.id.blank_tip_tv)).setText("快来发表你的看法吧！");
        mBlankView.setVisibility(View.GONE);
        return mBlankView;
    }

    /**
     * Builds the adapter's header stack in a fixed order: post head, optional flow, optional
     * result, additional reply, evaluation, comment bar. The running index i keeps each insert
     * right after the previous one.
     */
    private void initView() {
        FontIconText setFIT = (FontIconText)findViewById(R.id.right_fit);
        setFIT.setText(R.string.icon_more);
        setFIT.setVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mCommonActivity);
        mRecyclerview.setLayoutManager(linearLayoutManager);
        mSnapshotDetailAdapter = new SnapshotDetailAdapter(mCommonActivity, new ArrayList<CommentDTO>());
        mSnapshotDetailAdapter.addHeaderView(getHeaderView(), 0);
        int i = 1;
        // The two flags come from SnapshotConfig, and only the string "1" turns on the flow
        // section or the result section.
        final String workflowTrackingInfo = SnapshotConfig.workflowTrackingInfo;
        final String workResult = SnapshotConfig.workResult;

        if ("1".equals(workflowTrackingInfo)) {
            mSnapshotDetailAdapter.addHeaderView(getFlowView(), i);
            i++;
        }
        if ("1".equals(workResult)) {
            mSnapshotDetailAdapter.addHeaderView(getResultView(), i);
            i++;
        }
        mSnapshotDetailAdapter.addHeaderView(getAdditionalReplyView(), i);
        i++;
        mSnapshotDetailAdapter.addHeaderView(getEvaluateView(), i);
        i++;
        mSnapshotDetailAdapter.addHeaderView(getCommitView(), i);
        // The blank header goes right after the comment bar. With both optional sections on, the
        // indexes are head 0, flow 1, result 2, reply 3, evaluate 4, comment bar 5, blank 6; with
        // neither, the comment bar is 3 and the blank is 4.
        addBlackViewIndex = i+1;
        mRecyclerview.setAdapter(mSnapshotDetailAdapter);
        initFresh();




    }
    private int addBlackViewIndex = 0;

    /**
     * Sets up the pull-to-refresh header with 200 ms close animations and a handler that reloads
     * the whole page.
     */
    private void initFresh() {
        CurPtrHouseHeader ptrHeader = new CurPtrHouseHeader(mCommonActivity);
        contentView.setDurationToClose(200);
        contentView.setDurationToCloseHeader(200);
        contentView.addPtrUIHandler(ptrHeader);
        contentView.setHeaderView(ptrHeader);
        contentView.setPtrHandler(new PtrHandler() {
            /**
             * 判断是否可以下拉刷新
             *
             * @param frame
             */
            @Override public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
                // A pull starts a refresh only while the RecyclerView is scrolled to its top, so
                // dragging down inside the list still scrolls it.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerview, header);
            }

            /**
             * 当刷新开始时调用这个方法，这里可以刷新数据
             *
             * @param frame
             */
            @Override public void onRefreshBegin(final PtrFrameLayout frame) {



                // After a 100 ms delay it resets paging, removes the blank header and calls
                // initData. refreshComplete is called right after the requests start, so the
                // indicator closes without waiting for the responses.
                contentView.postDelayed(new Runnable() {
                    @Override public void run() {
                        mLoadMoreDate = 0;
                        isLoadingMore = false;
                        if (mBlankView != null) {
                            mSnapshotDetailAdapter.removeHeaderView(mBlankView);
                        }
                        initData();
                        contentView.refreshComplete();
                    }
                }, 100);
            }
        });



    }

    /**
     * Reloads the page through initData after the base class has handled its own refresh.
     */
    @Override
    public void refresh() {
        super.refresh();
        initData();
    }

    private View getHeaderView() {
        mHeadView = View.inflate(mCommonActivity, R.layout.item_snapshot_detail_head_view, null);
        return mHeadView;
    }

    private View getEvaluateView() {
        mEvaluateView = View.inflate(mCommonActivity, R.layout.frame_snapshot_evaluate, null);
        return mEvaluateView;
    }

    private View getCommitView() {
        mHeadCommitView = View.inflate(mCommonActivity, R.layout.item_snapshot_detail_commit_view, null);
        return mHeadCommitView;
    }

    /**
     * Does nothing for a fragment that is already added, so a repeated call cannot attach it
     * twice. commitAllowingStateLoss lets the commit go through even after the activity state has
     * been saved.
     */
    public void addFragmentContent(int contentID,Fragment fragment) {
        if (fragment.isAdded()) return;
        // 添加fragment
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(contentID,  fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    private AppealFlowFragment appealFlowFragment;

    /**
     * Wraps the flow fragment in a header view; the fragment is attached later, once the header
     * has been laid out.
     */
    private View getFlowView() {
        mFlowView = View.inflate(mCommonActivity, R.layout.frame_snapshot_layout, null);
        // Each of the three fragment headers inflates the same layout, so its container gets a
        // generated unique id; a fragment transaction finds its container by id, and shared ids
        // would clash.
        final int id = IdiUtils.generateViewId();
        ((LinearLayout)mFlowView.findViewById(R.id.frameLayout_root)).getChildAt(0).setId(id);
        appealFlowFragment = AppealFlowFragment.newInstance();
        // The fragment is added on the first global layout, when the header is attached inside the
        // RecyclerView. The listener removes itself, so the add happens only once.
        mFlowView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override public void onGlobalLayout() {
                        mFlowView.getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);
                        addFragmentContent(id,appealFlowFragment);
                    }
                });

        return mFlowView;
    }

    private AppealHandleResultFragment snapshotHandleResultFragment;
    private View getResultView() {
        final View view = View.inflate(mCommonActivity, R.layout.frame_snapshot_layout, null);
        final int id = IdiUtils.generateViewId();
        ((LinearLayout)view.findViewById(R.id.frameLayout_root)).getChildAt(0).setId(id);
        snapshotHandleResultFragment = AppealHandleResultFragment.newInstance();
        view.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override public void onGlobalLayout() {
                        view.getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);
                        addFragmentContent(id,snapshotHandleResultFragment);
                    }
                });
        return view;
    }

    /**
     * Fetches the circulation record for government-reply snapshots and hands it to the flow and
     * result fragments.
     */
    private void getCurFlow() {
        String url = CommonConfig.getUrl("/tongplatform/business/snapshot/v2/snapshot-circulation-record/snapshot/")
                + getIntent().getStringExtra("id");
        AppHttpUtils.getJson(this, url, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(final Object result, final JsonObject message) {
                // The fragments are added after their header's first layout: the flow waits for their views.
                if (!isDestroyed() && (appealFlowFragment != null && appealFlowFragment.getView() == null
                        || snapshotHandleResultFragment != null && snapshotHandleResultFragment.getView() == null)) {
                    // Re-posts the same onSuccess every 100 ms until both fragment views exist or
                    // the activity is destroyed, so the data is never dropped just because the
                    // fragments are not ready yet.
                    mRecyclerview.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onSuccess(result, message);
                        }
                    }, 100);
                    return;
                }
                super.onSuccess(result, message);
                SnapshotCirculationFlowDTO snapshotCirculationFlowDTO = GsonUtil.jsonToBean(result.toString(), SnapshotCirculationFlowDTO.class);
                // The flow fragment always gets the node list, current node and records; the
                // result fragment is filled only when the snapshot is settled.
                if (snapshotCirculationFlowDTO != null) {
                    if(appealFlowFragment!=null)
                        appealFlowFragment.renderInfo(snapshotCirculationFlowDTO.getNodeTypeList(), snapshotCirculationFlowDTO.getCurrNodeTypeCn()
                            , snapshotCirculationFlowDTO.getNodeCirculationRecord());
                    if(snapshotHandleResultFragment==null)
                        return;
                    if (snapshotCirculationFlowDTO.isSettled())
                        snapshotHandleResultFragment.renderInfo(snapshotCirculationFlowDTO.getHandleResult(), snapshotCirculationFlowDTO.getHandleResultPictureList(), snapshotCirculationFlowDTO.getSettledTimeStr());
                }
            }

            @Override
            public boolean onFail(JsonObject message) {
                return super.onFail(message);
            }

            @Override
            public boolean onSysFail(JsonObject message) {
                return super.onSysFail(message);
            }
        });
    }

    /**
     * Fills the headers from a detail response and sets isSelf, mIsBlack and the praise state. It
     * finishes by starting the flow or status rendering and then the first comment page.
     */
    private void renderDetail(final SnapShotDetailDTO snapShotDetailDTO) {
        mDetailRendered = true;
        setCenterTitle(snapShotDetailDTO.getTopicName());
        mIsBlack = snapShotDetailDTO.isIfBlacklist();
        isSelf = snapShotDetailDTO.isSelfView();
        // The edit button row shows only for editable snapshots; the comment input bar is hidden
        // either way.
        if (snapShotDetailDTO.isEditable()) {
            mBottomView.setVisibility(View.GONE);
            mButtonRl.setVisibility(View.VISIBLE);

        } else {
            mBottomView.setVisibility(View.GONE);
            mButtonRl.setVisibility(View.GONE);
        }

        mHeadView.findViewById(R.id.img_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginUtils.isLogin(mCommonActivity,new LoginUtils.LoginCallBack(){
                    @Override
                    public void loginSuccess() {
                        showImgDialog(snapShotDetailDTO);
                    }

                    @Override
                    public void loginFail() {

                    }
                });
            }
        });
        // Anonymous posts (value 1) show a fixed name and skip loading the avatar, so only the
        // default image from the layout appears.
        if (snapShotDetailDTO.getAnonymous() == 1) {
            ((TextView) mHeadView.findViewById(R.id.name_tv)).setText("匿名");
        } else {
            ((TextView) mHeadView.findViewById(R.id.name_tv)).setText(snapShotDetailDTO.getNickname());
            UniversalImageLoaderUtils.displayImage(UniversalImageLoaderUtils.getFormatUrl(
                    snapShotDetailDTO.getPhotoUrl(), 80), ((ImageView) mHeadView.findViewById(R.id.img_photo)),
                    R.drawable.img_default_photo);
        }
        ((TextView) mHeadView.findViewById(R.id.publish_time)).setText(snapShotDetailDTO.getPublishTime());
        ((TextView) mHeadView.findViewById(R.id.detail_tv)).setText(snapShotDetailDTO.getDetails());
        //图片
        renderDetailPic(snapShotDetailDTO, ((LinearLayout) mHeadView.findViewById(R.id.detail_img_ll)));
        String poiName = snapShotDetailDTO.getPoiName();
        if (TextUtils.isEmpty(poiName)) {
            mHeadView.findViewById(R.id.detail_address_ll).setVisibility(View.GONE);
        } else {
            mHeadView.findViewById(R.id.detail_address_ll).setVisibility(View.VISIBLE);
            ((TextView) mHeadView.findViewById(R.id.detail_address_tv)).setText(poiName);
        }
        // The praise state is seeded from the response; after this, praise() updates it locally
        // without fetching the detail again.
        renderPriaseStatus(snapShotDetailDTO.isPraise(), snapShotDetailDTO.getPraiseNum());
        mHeadCommitView.findViewById(R.id.item_snapshot_detil_praise_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginUtils.isLogin(mCommonActivity, new LoginUtils.LoginCallBack() {
                    @Override
                    public void loginSuccess() {
                        praise();
                    }

                    @Override
                    public void loginFail() {

                    }
                });
            }
        });
        ((TextView) mHeadCommitView.findViewById(R.id.item_snapshot_detil_comment_count_tv)).setText("评论·" + snapShotDetailDTO.getCommentsNum());
        //显示流转状态
        if (snapShotDetailDTO.getGovernmentReply() == 1) {
            getCurFlow();
        }else{
            renderStatus(snapShotDetailDTO);
        }
        getCommentList();
    }

    /**
     * Sets the review banner and the state of the more button. Banners appear only to the author:
     * status 1 means under review, and status 2 means rejected, with reportStatus 6 marking a
     * rejection after reports. Each banner case also turns comments off.
     */
    private void renderStatus(SnapShotDetailDTO dto) {
        TextView statusTV;
        View detailStatusView = mHeadView.findViewById(R.id.detail_status_view);
        detailStatusView.setVisibility(View.GONE);
        statusTV = mHeadView.findViewById(R.id.detail_status_tv);
        if (isSelf) {
            int status = dto.getStatus();
            if (status == 1) {
                detailStatusView.setVisibility(View.VISIBLE);
                statusTV.setText("客服审核中，请等待审核结果");
                mShowComment = false;
            } else if (status == 2) {
                if (dto.getReportStatus() == 6) {
                    detailStatusView.setVisibility(View.VISIBLE);
                    statusTV.setText("您的随手拍因“" + dto.getReportReason() + "”被用户举报，请重新编辑后发布");
                    mShowComment = false;
                } else {
                    detailStatusView.setVisibility(View.VISIBLE);
                    statusTV.setText("您的随手拍因“" + dto.getReason() + "”未审核通过，请重新编辑后发布");
                    mShowComment = false;
                }
            }
        }
        FontIconText fontIconText = (FontIconText) findViewById(R.id.right_fit);
        // The more button shows only for status 3 snapshots that are not in reportStatus 6; every
        // other status hides it.
        if (dto.getStatus() == 3) {
            if (dto.getReportStatus() != 6)
                fontIconText.setVisibility(View.VISIBLE);
            else
                fontIconText.setVisibility(View.GONE);
        } else {
            fontIconText.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles praise: when mPraise is true it calls the cancel endpoint, otherwise the praise
     * endpoint. Resource type 1 is sent together with the author's user id.
     */
    private void praise() {
        String newUrl = CommonConfig.getUrl("/tongplatform/business/snapshot/v1/social/praise");
        String cancelUrl = CommonConfig.getUrl("/tongplatform/business/snapshot/v1/social/cancel-praise");
        String url = mPraise ? cancelUrl : newUrl;
        PraiseParams params = new PraiseParams();
        params.setResourceId(mId);
        params.setResourceType(1);
        params.setAuthorId(mSnapShotDetailDTO.getUserId());
        AppHttpUtils.postJson(mCommonActivity, url, params, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject message) {
                // The count moves before rendering because renderPriaseStatus stores it. For
                // example, not praised with 5 becomes praised with 6, and cancelling then gives 5.
                if (mPraise) {
                    mPraiseCount--;
                } else {
                    mPraiseCount++;
                }
                // Posts the list event so the snapshot list screen can refresh its counts.
                EventBus.getDefault().post(new SnapshotListFragment.SnapshotEvent());
                renderPriaseStatus(!mPraise, mPraiseCount);
            }
        });
    }

    /**
     * Renders the praise icon, count and colour, then stores both values as the current state. A
     * negative count is stored but leaves the displayed number unchanged.
     */
    private void renderPriaseStatus(boolean praise, long praiseNum) {
        ImageView praiseIV = mHeadCommitView.findViewById(R.id.item_snapshot_detil_praise_iv);
        if (praiseNum >= 0) {
            ((TextView) mHeadCommitView.findViewById(R.id.item_snapshot_detail_praise_tv)).setText("" + praiseNum);
        }
        if (praise) {
            praiseIV.setImageResource(R.drawable.icon_like_active);
            ((TextView) mHeadCommitView.findViewById(R.id.item_snapshot_detail_praise_tv)).setTextColor(getResources().getColor(R.color.textLiked));
        } else {
            praiseIV.setImageResource(R.drawable.icon_like);
            ((TextView) mHeadCommitView.findViewById(R.id.item_snapshot_detail_praise_tv)).setTextColor(getResources().getColor(R.color.textDark));
        }
        mPraise = praise;
        mPraiseCount = praiseNum;
    }

    private void renderGovermentReply(SnapShotDetailDTO snapShotDetailDTO) {
        mHeadView.findViewById(R.id.government_reply_title_ll).setVisibility(View.GONE);
        if (snapShotDetailDTO.getGovernmentReply() == 0 || snapShotDetailDTO.getStatus() != 3) return;
        final FontIconText fontIconText = (FontIconText) mHeadView.findViewById(R.id.search_bar_left_btn);
        final TextView textView = (TextView) mHeadView.findViewById(R.id.search_bar_left_tv);
        final LinearLayout govermentReplyLL = (LinearLayout) mHeadView.findViewById(R.id.government_reply_ll);
        govermentReplyLL.removeAllViews();
        mHeadView.findViewById(R.id.government_reply_click_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                LoginUtils.isLogin(mCommonActivity,new LoginUtils.LoginCallBack(){
                    @Override
                    public void loginSuccess() {
                        if (mShowGovermentLL) {
                            textView.setText("收起");
                            fontIconText.setText(R.string.icon_up_stroke);
                            govermentReplyLL.setVisibility(View.VISIBLE);
                        } else {
                            textView.setText("展开");
                            fontIconText.setText(R.string.icon_down_stroke);
                            govermentReplyLL.setVisibility(View.GONE);
                        }
                        mShowGovermentLL = !mShowGovermentLL;
                    }

                    @Override
                    public void loginFail() {

                    }
                });


            }
        });
        final LayoutInflater inflater = LayoutInflater.from(mCommonActivity);
        final IDParams params = new IDParams();
        params.setId(getIntent().getStringExtra("id"));
        AppHttpUtils.postJson(mCommonActivity, CommonConfig.getUrl("/tongplatform/business/snapshot/v1/snapshot-government-reply/government-replay-list")
                , params, new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object result, JsonObject message) {
                        if (result == null) return;
                        List<CommentDTO> commentDTOS = GsonUtil.jsonToBean(result.toString(), new TypeToken<List<CommentDTO>>() {
                        }.getType());
                        if (commentDTOS == null || commentDTOS.size() == 0) return;
                        mHeadView.findViewById(R.id.government_reply_title_ll).setVisibility(View.VISIBLE);
                        int size = commentDTOS.size();
                        for (int i = 0; i < size; i++) {
                            CommentDTO commentDTO = commentDTOS.get(i);
                            //动态添加视图
                            View itemView = inflater.inflate(R.layout.item_deal_progress, govermentReplyLL, false);
                            //内容
                            ((TextView) itemView.findViewById(R.id.content)).setText(commentDTO.getContent());
                            //部门名称
                            String replyDepartmentName = commentDTO.getReplyDepartmentName();
                            if (TextUtils.isEmpty(replyDepartmentName)) {
                                itemView.findViewById(R.id.name).setVisibility(View.GONE);
                            } else {
                                itemView.findViewById(R.id.name).setVisibility(View.VISIBLE);
                                ((TextView) itemView.findViewById(R.id.name)).setText(replyDepartmentName);
                            }
                            //时间
                            ((TextView) itemView.findViewById(R.id.time)).setText(commentDTO.getCreateTimeStr());
                            //上图标
                            View itemViewImg = itemView.findViewById(R.id.item_deal_progress_top_tip_view);
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) itemView.findViewById(R.id.item_deal_progress_top_view).getLayoutParams();
                            if (i == 0) {
                                layoutParams.topMargin = SystemUtils.dip2px(mCommonContext, 20);
                            } else {
                                layoutParams.topMargin = 0;
                            }
                            if (size == 1) {
                                itemViewImg.setSelected(true);
                                layoutParams.height = SystemUtils.dip2px(mCommonContext, 0);
                            } else {
                                if (i == size - 1) {
                                    itemViewImg.setSelected(true);
                                    layoutParams.height = SystemUtils.dip2px(mCommonContext, 20);
                                } else {
                                    itemViewImg.setSelected(false);
                                }
                            }
                            final List<FileListDTO> fileListDTOS = commentDTO.getFileList();
                            //评论图片
                            if (fileListDTOS != null && fileListDTOS.size() != 0) {
                                BanSlidingGridView gridView = ((BanSlidingGridView) itemView.findViewById(R.id.gridView));
                                gridView.setVisibility(View.VISIBLE);
                                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                                        ArrayList<String> picList = new ArrayList<>();
                                        for (FileListDTO item : fileListDTOS) {
                                            picList.add(item.getFilePath());
                                        }
                                        ImagePreviewActivity.startAction(SnapshotDetailActivity.this, position, picList);
                                    }
                                });
                                CommonPicGridAdapter commentPicGridAdapter = new CommonPicGridAdapter(mCommonActivity, fileListDTOS);
                                gridView.setAdapter(commentPicGridAdapter);
                                commentPicGridAdapter.setData(fileListDTOS);
                            }
                            govermentReplyLL.addView(itemView);
                        }
                    }
                });


    }

    private AdditionalReplyFragment additionalReplyFragment;
    public View getAdditionalReplyView() {
        final View view = View.inflate(mCommonActivity, R.layout.frame_snapshot_layout, null);
        final int id = IdiUtils.generateViewId();
        ((LinearLayout)view.findViewById(R.id.frameLayout_root)).getChildAt(0).setId(id);
        additionalReplyFragment = AdditionalReplyFragment.getInstance();
        view.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override public void onGlobalLayout() {
                        view.getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);
                        addFragmentContent(id,additionalReplyFragment);
                    }
                });


        return view;
    }

    /**
     * Rebuilds the image strip from the file list and shows nothing when there are no files. Each
     * image loads at the 540 format width, with a 16:9 placeholder.
     */
    private void renderDetailPic(SnapShotDetailDTO snapShotDetailDTO, LinearLayout detailImgLL) {
        detailImgLL.removeAllViews();
        if (snapShotDetailDTO.getFileList() == null || snapShotDetailDTO.getFileList().size() == 0) return;
        LayoutInflater inflater = LayoutInflater.from(mCommonActivity);
        final List<String> picList = new ArrayList<>();
        int size = snapShotDetailDTO.getFileList().size();
        for (int i = 0; i < size; i++) {
            final FileListDTO fileListDTO = snapShotDetailDTO.getFileList().get(i);
            View itemView = inflater.inflate(R.layout.item_snapshot_detail_head_view_img, detailImgLL, false);
            ImageView itemImageView = ((ImageView) itemView.findViewById(R.id.item_snapshot_detail_head_view_img));
            UniversalImageLoaderUtils.displayImage(UniversalImageLoaderUtils.getFormatUrl(fileListDTO.getFilePath(), 540), itemImageView,
                    R.drawable.img_default_16_9);
            final int finalI = i;
            // The click listener captures picList itself, which the loop has fully filled by the
            // time any tap happens. finalI matches the position of the same image in that list,
            // because paths are added in loop order.
            itemImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ImagePreviewActivity.startAction(mCommonActivity, finalI, picList);
                }
            });
            picList.add(fileListDTO.getFilePath());
            detailImgLL.addView(itemView);
        }
    }

    /**
     * Does nothing on the author's own snapshot. Otherwise it opens the author's dialog with the
     * current blacklist flag, and the callback keeps mIsBlack in step with any change made there.
     */
    private void showImgDialog(SnapShotDetailDTO mSnapShotDetailDTO) {
        if (isSelf) return;
        HeadImgDialog headImgDialog = new HeadImgDialog(mCommonActivity, mIsBlack, mSnapShotDetailDTO.getUserId(), mSnapShotDetailDTO.getNickname());
        headImgDialog.setCallBack(new HeadImgDialog.CallBack() {
            @Override
            public void blackList(boolean ifblackList) {
                mIsBlack = ifblackList;
            }
        });
        headImgDialog.show();
    }



    /**
     * Guard for paging; it is cleared when a refresh starts, after a comment is sent, and after a
     * page loads successfully.
     */
    protected boolean isLoadingMore = false;

    @Override
    public void onLoadMoreRequested() {
        if (isLoadingMore)
            return;
        isLoadingMore = true;
    }

    /**
     * Posts the typed comment for this snapshot. The send button was disabled by the click
     * handler, so every path here re-enables it except a successful send, which re-enables it
     * after finishing its updates.
     */
    public void SendComment() {
        String content = mInputET.getText().toString();
        // Empty input shows a hint toast and returns without a request.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(mCommonActivity, "有何高见，展开讲讲");
            send_btn.setEnabled(true);
            return;
        }
        CommentParams params = new CommentParams();
        params.setResourceId(mId);
        params.setResourceAuthorId(mSnapShotDetailDTO.getUserId());
        params.setResourceType(1);
        params.setCommentType(1);
        params.setContent(content);
        AppHttpUtils.postJson(mCommonActivity, CommonConfig.getUrl("/tongplatform/business/snapshot/v1/social-comment/save"), params, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject message) {
                // After a successful post it refreshes the comment count, clears the box, notifies
                // the list screen, reloads comments from the first page, scrolls to adapter
                // position 1 and hides the keyboard.
                getCount();
                ToastUtils.show(mCommonContext, "评论成功");
                mInputET.setText("");
                EventBus.getDefault().post(new SnapshotListFragment.SnapshotEvent());
                mLoadMoreDate = 0;
                isLoadingMore = false;
                getCommentList();
                mRecyclerview.scrollToPosition(1);
                SystemUtils.hideSoftInput(mCommonActivity, 0);
                send_btn.setEnabled(true);
            }

            @Override
            public boolean onSysFail(JsonObject message) {
                send_btn.setEnabled(true);
                return super.onSysFail(message);
            }

            @Override
            public boolean onFail(JsonObject message) {
                send_btn.setEnabled(true);
                return super.onFail(message);
            }
        }, "");
    }

    /**
     * Fetches the comment count with the id in the query string and an empty params body, then
     * updates the "comments" label in the comment bar header.
     */
    public void getCount() {
        AppHttpUtils.postJson(mCommonActivity, CommonConfig.getUrl("/tongplatform/business/snapshot/v1/social-comment/count?id=" + mId),
                new BaseParams(), new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object result, JsonObject message) {
                        if (result != null) {
                            //更新评论数
                            ((TextView) mHeadCommitView.findViewById(R.id.item_snapshot_detil_comment_count_tv)).setText("评论·" + result);
                        }
                    }
                }, "");
    }

    /**
     * Request codes: the publish code finishes this page when editing succeeded, 11100 returns
     * from the report screen, and 11112 returns from evaluating or editing an evaluation.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A successful edit returns RESULT_OK from the publish screen, and this page closes.
            case SnapshotPublishActivity.REQUEST_CODE:
                if (resultCode == RESULT_OK)
                    finish();
                break;
            case 11100:
                mReport = true;
                break;
            // A successful evaluation tells the additional-reply fragment and reloads the detail;
            // any other result clears the evaluation info the fragment saved.
            case 11112:
                //评价返回时刷新
                if (resultCode == Activity.RESULT_OK) {
                    if(additionalReplyFragment!=null){
                        additionalReplyFragment.notifyEvaluationSuccess();
                    }
                    refreshData();
                }else{
                    if(additionalReplyFragment!=null){
                        additionalReplyFragment.clearSaveEvaluationInfo();
                    }
                }
                break;
            default:
                break;
        }
    }



    /**
     * 刷新详情数据
     */
    private void refreshData() {
        // Reloads the detail from the network without the cache; unlike initData, it always
        // renders and also updates the additional-reply fragment.
        mLoadMoreDate = 0;
        new IDParams().setId(mId);
        AppHttpUtils.getJson(mCommonActivity, CommonConfig.getUrl("/tongplatform/business/snapshot/v3/snapshot/" + mId),
                new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object result, JsonObject message) {
                        hideLoadingView();
                        mSnapShotDetailDTO = GsonUtil.jsonToBean(result.toString(), SnapShotDetailDTO.class);
                        // Here only status and self-view decide the blank page; governmentReply is
                        // not checked.
                        if ((mSnapShotDetailDTO.getStatus() == 2 ||mSnapShotDetailDTO.getStatus() == 1) && !mSnapShotDetailDTO.isSelfView()) {
                            contentView.setVisibility(View.GONE);
                            blankView.setVisibility(View.VISIBLE);
                            if(mSnapShotDetailDTO.getStatus()==2)
                                ((TextView)blankView.findViewById(R.id.blank_tip_tv)).setText("随手拍被删除");
                            else
                                ((TextView)blankView.findViewById(R.id.blank_tip_tv)).setText("该随手拍审核中");
                            ((ImageView)blankView.findViewById(R.id.blank_iv)).setImageResource(R.drawable.img_blank_luts_bory);
                            ((FontIconText)SnapshotDetailActivity.this.findViewById(R.id.right_fit)).setVisibility(View.GONE);
                        } else {
                            contentView.setVisibility(View.VISIBLE);
                            blankView.setVisibility(View.GONE);
                            renderDetail(mSnapShotDetailDTO);
                            showEvalueateView();
                            showAdditionalReplyView();
                        }
                    }

                    @Override
                    public boolean onFail(JsonObject message) {
                        hideLoadingView();
                        return super.onFail(message);
                    }

                    @Override
                    public boolean onSysFail(JsonObject message) {
                        hideLoadingView();
                        return super.onSysFail(message);
                    }
                });
    }

    /**
     * Opens the publish screen pre-filled with the current detail; a RESULT_OK return closes this
     * page.
     */
    public void openEdit() {
        SnapshotPublishActivity.startAction(mCommonActivity, getIntent().getStringExtra("id"), mSnapShotDetailDTO, SnapshotPublishActivity.REQUEST_CODE);
    }


    /**
     * Builds the share dialog for this snapshot. The first image, when present, is the thumbnail,
     * and the title uses the author's nickname.
     */
    public void openShareDialog() {
        String imgurl = "";
        if (mSnapShotDetailDTO.getFileList() != null && mSnapShotDetailDTO.getFileList().size() != 0)
            imgurl = mSnapShotDetailDTO.getFileList().get(0).getFilePath();

        List<String> shareList = new ArrayList<>();
        shareList.add("wechatCircle");
        shareList.add("wechat");
        shareList.add("qq");
        shareList.add("weibo");
        shareList.add("copyUrl");

        // The tong code is URL-encoded into the share link; when it is missing the parameter is
        // sent empty.
        String encodingTong = "";
        if (!TextUtils.isEmpty(mSnapShotDetailDTO.getTongCode()))
            encodingTong = URLEncoder.encode(mSnapShotDetailDTO.getTongCode());
        String url = CommonConfig.getH5Url("/pat/pat-detail.html?id=") + mSnapShotDetailDTO.getId() + "&tong=" + encodingTong;
        mShareDialog = new ShareDialogNew(mCommonActivity, mSnapShotDetailDTO.getDetails(), "来自 " + mSnapShotDetailDTO.getNickname() + " 的随手拍", imgurl, url, shareList, 4);
        mShareDialog.setShareId(mSnapShotDetailDTO.getId());
        mShareDialog.setShareType("3");
        ShareItemBean shareItemReport = mShareDialog.getReportShareItemBean();
        // Other users get a report item that asks for login and opens the report screen with
        // request code 11100; on the author's own snapshot that item is removed.
        if (!isSelf) {
            shareItemReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginUtils.isLogin(mCommonActivity, new LoginUtils.LoginCallBack() {
                        @Override
                        public void loginSuccess() {
                            SnapshotReportActivity.startAction(mCommonActivity, mSnapShotDetailDTO.getUserId(),
                                    mSnapShotDetailDTO.getNickname(), getIntent().getStringExtra("id"), 1, 11100);
                            mShareDialog.dismiss();
                        }

                        @Override
                        public void loginFail() {

                        }
                    });

                }
            });
            mShareDialog.addShareItemBean(shareItemReport);
        } else {
            mShareDialog.remove(shareItemReport.getId());
        }
        mShareDialog.show();

    }

    /**
     * Releases the share dialog if one was created, and undoes the EventBus registration made in
     * onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mShareDialog != null) {
            mShareDialog.release();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Clears the footers before adding the "no more" view, so the list never shows more than one.
     */
    private void showNotLoading() {
        View view = onCreateNotLoading();
        mSnapshotDetailAdapter.removeAllFooterView();
        mSnapshotDetailAdapter.addFooterView(view);
    }

    private View onCreateNotLoading() {
        return getLayoutInflater().inflate(R.layout.list_not_more_data, (ViewGroup)mRecyclerview.getParent(), false);
    }

    private boolean mShowComment = true;

    private void doSpecialiSomethingAsVirtualBar() {

    }

    public static class SnapshotDetailEvent {

    }

    @Subscribe
    public void onEventMainThread(SnapshotDetailEvent e) {
    }

    /**
     * One listener class serves the edit, more and send buttons by comparing the clicked view id,
     * and each action waits for a successful login.
     */
    public class onClick implements View.OnClickListener {

        @Override
        public void onClick(final View view) {
            if (view.getId() == R.id.edit_bt) {   //bianji

                LoginUtils.isLogin(mCommonActivity, new LoginUtils.LoginCallBack() {
                    @Override
                    public void loginSuccess() {
                        openEdit();
                    }

                    @Override
                    public void loginFail() {

                    }
                });


            } else if (view.getId() == R.id.right_fit) {     //fenxiang


                LoginUtils.isLogin(mCommonActivity, new LoginUtils.LoginCallBack() {
                    @Override
                    public void loginSuccess() {
                        if (mSnapShotDetailDTO != null)
                            openShareDialog();
                    }

                    @Override
                    public void loginFail() {

                    }
                });


            } else if (view.getId() == R.id.send_btn) {


                LoginUtils.isLogin(mCommonActivity, new LoginUtils.LoginCallBack() {
                    @Override
                    public void loginSuccess() {
                        if (mSnapShotDetailDTO != null) {
                            // The send button is disabled before posting so a second tap cannot
                            // submit the same comment twice; SendComment re-enables it once the
                            // request settles.
                            view.setEnabled(false);
                            SendComment();
                        }
                    }

                    @Override
                    public void loginFail() {

                    }
                });


            }
        }

    }
}
