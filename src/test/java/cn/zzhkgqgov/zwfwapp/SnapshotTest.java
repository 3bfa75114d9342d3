package cn.zzhkgqgov.zwfwapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.config.SnapshotConfig;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.dao.DraftDao;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.snapshot.BlackListActivity;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.snapshot.MySnapshotListActivity;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.snapshot.SnapshotDetailActivity;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.snapshot.SnapshotListActivity;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.snapshot.SnapshotPublishActivity;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.snapshot.SnapshotReportActivity;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.snapshot.SnapshotSubmitService;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.snapshot.windcloudboard.SnapshotWindCloudHistoryListActivity;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.snapshot.windcloudboard.SnapshotWindCloudListActivity;
import com.pelnetro.bigapp.framework.frameworkphotoselector.ImageItem;
import com.pelnetro.bigapp.framework.frameworkphotoselector.PhotoChooserActivity;
import com.pelnetro.bigapp.framework.frameworkphotoselector.videoeditor.activity.MultipleResourcePreviewActivity;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.view.TextAreaLinearLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;

/**
 * The snapshot component's jobs, from its list screen opened by its own startAction as its host opens it, against
 * the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SnapshotTest {
    private Activity host;

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Before
    public void signIn() throws Exception {
        AppSessionUtils.getInstance().clearLoginInfo(RuntimeEnvironment.getApplication());
        host = Robolectric.buildActivity(Activity.class).setup().get();
        final Boolean[] answer = new Boolean[1];
        ACRouter.getACRouter().getmClient().invoke(host, new ACUri("ACComponentLogin://method/login"),
                (RouterCallback<Boolean>) result -> answer[0] = result.getData());
        TestServer.waitFor(() -> answer[0] != null);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static void settle() {
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent next(Activity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The row views of a list once it holds the count (header rows included). */
    private static View row(final RecyclerView list, final int position) throws Exception {
        TestServer.waitFor(() -> {
            settle();
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private SnapshotListActivity openList() throws Exception {
        SnapshotListActivity.startAction(host);
        SnapshotListActivity page = open(SnapshotListActivity.class, next(host));
        final ViewPager pager = page.findViewById(R.id.m_viewpager);
        TestServer.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        settle();
        return page;
    }

    @Test
    public void listShowsEachTopicsSnapshotsAndAFilterThatMatchesNothingShowsTheEmptyView() throws Exception {
        SnapshotConfig.searchBox = "1";
        SnapshotListActivity page = openList();
        ViewPager pager = page.findViewById(R.id.m_viewpager);
        assertEquals("道路交通", pager.getAdapter().getPageTitle(0));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_bar).getVisibility());
        View roads = pager.getChildAt(0);
        final RecyclerView list = roads.findViewById(R.id.common_recycler_view);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("新港大道与雍州路交叉口红绿灯不亮，车辆通行混乱。", text(row(list, 0), R.id.text));
        assertEquals("中原路人行道井盖缺失，夜间行人容易踩空。", text(row(list, 1), R.id.text));

        ((EditText) page.findViewById(R.id.home_banner_search_tv)).setText("井盖");
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 1);
        ((EditText) page.findViewById(R.id.home_banner_search_tv)).setText("不存在的内容");
        final View blank = roads.findViewById(R.id.common_blank_ll);
        TestServer.waitFor(() -> blank.getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void areaPickedInTheFilterLeavesTheSnapshotsOfThatAreaAndClearingItBringsTheRestBack() throws Exception {
        SnapshotConfig.area = "1";
        SnapshotListActivity page = openList();
        final RecyclerView list = ((ViewPager) page.findViewById(R.id.m_viewpager)).getChildAt(0)
                .findViewById(R.id.common_recycler_view);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 2);
        page.findViewById(R.id.layout_select_area).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView areas = (ListView) find(picker.getWindow().getDecorView(), ListView.class, null);
        assertEquals("中原区", areas.getAdapter().getItem(0));
        areas.performItemClick(null, 0, 0);
        find(picker.getWindow().getDecorView(), TextView.class, "确定").performClick();
        assertEquals("中原区", ((TextView) page.findViewById(R.id.text_select_area)).getText().toString());
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("中原路人行道井盖缺失，夜间行人容易踩空。", text(row(list, 0), R.id.text));

        page.findViewById(R.id.layout_select_area).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "不限").performClick();
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 2);
    }

    /** The first view of the type (with the text, where given) in the tree. */
    private static View find(View view, Class<?> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private SnapshotPublishActivity openPublishForm(Activity from, Intent intent) throws Exception {
        final SnapshotPublishActivity form = open(SnapshotPublishActivity.class, intent);
        final TextView place = form.findViewById(R.id.location_tv);
        TestServer.waitFor(() -> place.getText().length() > 0
                && form.findViewById(R.id.common_loading_ll).getVisibility() == View.GONE);
        return form;
    }

    /** The list's publish button opens the form of the shown topic. */
    private SnapshotPublishActivity publishFromList() throws Exception {
        SnapshotListActivity page = openList();
        page.findViewById(R.id.publish_snapshot).performClick();
        SnapshotPublishActivity form = openPublishForm(page, next(page));
        assertEquals("道路交通", ((TextView) form.findViewById(R.id.theme_tv)).getText().toString());
        return form;
    }

    private static void addPhoto(Activity form) throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "snapshot.png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        form.findViewById(R.id.ps_photo_add).performClick();
        ShadowActivity.IntentForResult choose = Shadows.shadowOf(form).getNextStartedActivityForResult();
        Activity chooser = open(PhotoChooserActivity.class, choose.intent);
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(chooser).getNextStartedActivityForResult();
        Shadows.shadowOf(chooser).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Shadows.shadowOf(form).receiveResult(choose.intent, Shadows.shadowOf(chooser).getResultCode(),
                Shadows.shadowOf(chooser).getResultIntent());
    }

    /** Taps publish: the form hands the snapshot to the submit service, which runs here as Android would run it. */
    private static Intent submit(Activity form) {
        form.findViewById(R.id.sumbit_button).performClick();
        Intent service = Shadows.shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(SnapshotSubmitService.class, service).create().startCommand(0, 1);
        return next(form);
    }

    private static RecyclerView myList(Intent intent) throws Exception {
        MySnapshotListActivity mine = open(MySnapshotListActivity.class, intent);
        settle();
        return mine.findViewById(R.id.common_recycler_view);
    }

    @Test
    public void publishChecksItsTextThenStoresASnapshotWithItsPhotoShownInMyList() throws Exception {
        SnapshotPublishActivity form = publishFromList();
        form.findViewById(R.id.sumbit_button).performClick();
        settle();
        assertEquals("请填写随手拍内容", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService());
        assertFalse(form.isFinishing());

        ((TextAreaLinearLayout) form.findViewById(R.id.text_refund_remark)).getEditText().setText("公交站牌被撞歪了");
        addPhoto(form);
        final RecyclerView list = myList(submit(form));
        assertTrue(form.isFinishing());
        // while it is sent it shows as a draft row ("发布中"); once stored, as the server's row in review
        TestServer.waitFor(() -> {
            settle();
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
            return row != null && "公交站牌被撞歪了".equals(text(row.itemView, R.id.text))
                    && "审核中".equals(text(row.itemView, R.id.item_snapshot_status_tv))
                    && ((ViewGroup) row.itemView.findViewById(R.id.item_snapshot_pic_ll)).getChildCount() == 1;
        });
        assertTrue(DraftDao.newInstance(host).getList(DraftDao.TYPE_SNAPSHOT).isEmpty());
    }

    @Test
    public void aSnapshotThatFailsToPublishStaysAsADraftAndReopensInTheForm() throws Exception {
        SnapshotPublishActivity form = publishFromList();
        ((TextAreaLinearLayout) form.findViewById(R.id.text_refund_remark)).getEditText().setText("路边积水很深");
        addPhoto(form);
        String server = System.getProperty("zwfw.serviceUrl");
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        System.setProperty("zwfw.serviceUrl", "http://127.0.0.1:" + closed);
        Intent mine;
        try {
            mine = submit(form);
            TestServer.waitFor(() -> DraftDao.newInstance(host).getList(DraftDao.TYPE_SNAPSHOT).size() == 1
                    && DraftDao.newInstance(host).getList(DraftDao.TYPE_SNAPSHOT).get(0).getStatus() == 22);
        } finally {
            System.setProperty("zwfw.serviceUrl", server);
        }

        RecyclerView list = myList(mine);
        View draft = ((ViewGroup) row(list, 0)).getChildAt(0);
        assertEquals("发布失败", text(draft, R.id.item_snapshot_status_tv));
        draft.performClick();
        Activity listPage = (Activity) list.getContext();
        SnapshotPublishActivity reopened = openPublishForm(listPage, next(listPage));
        settle();
        assertEquals("路边积水很深",
                ((TextAreaLinearLayout) reopened.findViewById(R.id.text_refund_remark)).getEditTextContent());
        RecyclerView photos = reopened.findViewById(R.id.ps_photo_rv);
        assertEquals(1, photos.getAdapter().getItemCount());
    }

    @Test
    public void detailStoresAndShowsACommentAndAPraise() throws Exception {
        SnapshotListActivity page = openList();
        final RecyclerView list = ((ViewPager) page.findViewById(R.id.m_viewpager)).getChildAt(0)
                .findViewById(R.id.common_recycler_view);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 2);
        row(list, 0).performClick();
        Intent intent = next(page);
        SnapshotDetailActivity detail = open(SnapshotDetailActivity.class, intent);
        final TextView praises = detail.findViewById(R.id.item_snapshot_detail_praise_tv);
        final RecyclerView comments = detail.findViewById(R.id.recyclerview);
        // the rows: the detail's headers, the comments, the "no more" footer
        TestServer.waitFor(() -> "2".equals(praises.getText().toString()) && comments.getAdapter().getItemCount() == 3);
        assertEquals("新港大道与雍州路交叉口红绿灯不亮，车辆通行混乱。",
                ((TextView) detail.findViewById(R.id.detail_tv)).getText().toString());

        ((EditText) detail.findViewById(R.id.input_box)).setText("已经报修了吗？");
        detail.findViewById(R.id.send_btn).performClick();
        final TextView count = detail.findViewById(R.id.item_snapshot_detil_comment_count_tv);
        TestServer.waitFor(() -> "评论·2".equals(count.getText().toString()) && comments.getAdapter().getItemCount() == 4);
        assertEquals("已经报修了吗？", text(row(comments, 1), R.id.comment_content_tv));
        detail.findViewById(R.id.item_snapshot_detil_praise_ll).performClick();
        TestServer.waitFor(() -> "3".equals(praises.getText().toString()));

        SnapshotDetailActivity again = open(SnapshotDetailActivity.class, intent);
        final TextView praisesAgain = again.findViewById(R.id.item_snapshot_detail_praise_tv);
        final TextView countAgain = again.findViewById(R.id.item_snapshot_detil_comment_count_tv);
        TestServer.waitFor(() -> "3".equals(praisesAgain.getText().toString())
                && "评论·2".equals(countAgain.getText().toString()));
    }

    @Test
    public void detailOfAHandledSnapshotShowsItsFlowResultAndEvaluation() throws Exception {
        SnapshotDetailActivity.startAction(host, "s-1003");
        Activity detail = AppStart.open(next(host));
        TestServer.waitFor(() -> {
            TextView result = detail.findViewById(R.id.appeal_handleresult_content);
            return result != null && "已补装井盖并设置警示标志。".equals(result.getText().toString());
        });
        assertEquals(3, ((ViewGroup) detail.findViewById(R.id.flow_title_ll)).getChildCount());
        final RecyclerView evaluations = detail.findViewById(R.id.snapshot_detail_evaluate_recyclerview);
        TestServer.waitFor(() -> evaluations.getAdapter() != null && evaluations.getAdapter().getItemCount() == 1);
        View evaluation = row(evaluations, 0);
        assertEquals("满意", text(evaluation, R.id.snapshot_detail_evaluate_ratingbar_text));
        assertEquals(5, ((ViewGroup) evaluation.findViewById(R.id.snapshot_detail_evaluate_starrating)).getChildCount());
        // editing hands the evaluation, "#" and all, to the evaluate component (not in the tree, so the router logs it)
        evaluation.findViewById(R.id.item_snapshot_detail_edit).performClick();
        List<ShadowLog.LogItem> routed = ShadowLog.getLogsForTag("RouterClient");
        String edit = routed.get(routed.size() - 1).msg;
        assertTrue(edit, edit.contains("\"evalContent\":\"修得很快，3#楼前已通行\"") && edit.contains("requestCode=11112"));
    }

    @Test
    public void previewOfOnlyVideosOpensWithNoPageAndIgnoresTheSelectTap() throws Exception {
        ImageItem video = new ImageItem();
        video.setImageId("v-1");
        video.setImagePath("/sdcard/DCIM/clip.mp4");
        video.setVideo(true);
        Activity preview = open(MultipleResourcePreviewActivity.class, new Intent(host, MultipleResourcePreviewActivity.class)
                .putExtra("is_preview", true)
                .putExtra(MultipleResourcePreviewActivity.IMAGET_ITEM_LIST, new java.util.ArrayList<>(java.util.Arrays.asList(video))));
        preview.findViewById(R.id.tv_preview_choice).performClick();
        assertEquals(0, ((ViewPager) preview.findViewById(R.id.vp_resource_preview)).getAdapter().getCount());
    }

    @Test
    public void windCloudBoardRanksByPraiseAndItsHistoryOpensOnTheNewestMonth() throws Exception {
        SnapshotListActivity page = openList();
        final View board = page.findViewById(R.id.my_windcloudboard);
        TestServer.waitFor(() -> board.getVisibility() == View.VISIBLE);
        board.performClick();
        SnapshotWindCloudListActivity windCloud = open(SnapshotWindCloudListActivity.class, next(page));
        settle();
        final RecyclerView popular = ((ViewPager) windCloud.findViewById(R.id.m_viewpager)).getChildAt(0)
                .findViewById(R.id.common_recycler_view);
        TestServer.waitFor(() -> popular.getAdapter().getItemCount() == 4);
        assertEquals("中原路人行道井盖缺失，夜间行人容易踩空。", text(row(popular, 0), R.id.rank_name_tv));
        assertEquals("4", text(row(popular, 0), R.id.rank_count_tv));

        // the star observers' tab, on its last month's page, offers the earlier months
        ((ViewPager) windCloud.findViewById(R.id.m_viewpager)).setCurrentItem(1);
        settle();
        ((ViewPager) windCloud.findViewById(R.id.star_viewpager)).setCurrentItem(1);
        View earlier = windCloud.findViewById(R.id.windcloud_history);
        assertEquals(View.VISIBLE, earlier.getVisibility());
        earlier.performClick();
        final SnapshotWindCloudHistoryListActivity history = open(SnapshotWindCloudHistoryListActivity.class, next(windCloud));
        final TextView month = history.findViewById(R.id.text_date);
        TestServer.waitFor(() -> "2026年12月".equals(month.getText().toString()));
        final RecyclerView stars = history.findViewById(R.id.common_recycler_view);
        TestServer.waitFor(() -> stars != null && stars.getAdapter().getItemCount() == 3);
    }

    @Test
    public void detailReportsTheSnapshotAndPutsItsAuthorOnTheBlacklistWhichHidesTheirSnapshots() throws Exception {
        SnapshotDetailActivity.startAction(host, "s-1002", "环境卫生");
        SnapshotDetailActivity detail = open(SnapshotDetailActivity.class, next(host));
        final TextView details = detail.findViewById(R.id.detail_tv);
        TestServer.waitFor(() -> details.getText().length() > 0);

        detail.findViewById(R.id.right_fit).performClick();
        GridView shares = ShadowDialog.getLatestDialog().findViewById(R.id.share_grid);
        assertEquals("举报", shares.getAdapter().getItem(shares.getCount() - 1).toString());
        shares.performItemClick(null, shares.getCount() - 1, 0);
        ShadowActivity.IntentForResult reporting = Shadows.shadowOf(detail).getNextStartedActivityForResult();
        final SnapshotReportActivity report = open(SnapshotReportActivity.class, reporting.intent);
        report.findViewById(R.id.report_submit_btn).performClick();
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
        RadioGroup reasons = report.findViewById(R.id.report_reason_rg);
        reasons.check(reasons.getChildAt(0).getId());
        report.findViewById(R.id.report_submit_btn).performClick();
        TestServer.waitFor(report::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(report).getResultCode());

        detail.findViewById(R.id.img_photo).performClick();
        final Dialog author = ShadowDialog.getLatestDialog();
        author.findViewById(R.id.head_img_black_tv).performClick();
        TestServer.waitFor(() -> !author.isShowing());
        try {
            SnapshotListActivity page = openList();
            final View environment = ((ViewPager) page.findViewById(R.id.m_viewpager)).getChildAt(1);
            TestServer.waitFor(() -> environment.findViewById(R.id.common_blank_ll).getVisibility() == View.VISIBLE);
        } finally {
            BlackListActivity.startAction(host);
            BlackListActivity blacklist = open(BlackListActivity.class, next(host));
            final RecyclerView list = blacklist.findViewById(R.id.common_recycler_view);
            TestServer.waitFor(() -> list.getAdapter().getItemCount() == 2);
            View added = row(list, 1);
            assertEquals("王五", text(added, R.id.black_list_name_tv));
            added.findViewById(R.id.black_list_remove_tv).performClick();
            TestServer.waitFor(() -> list.getAdapter().getItemCount() == 1);
        }
    }

    @Test
    public void myListOpensTheBlacklistWithItsUsers() throws Exception {
        MySnapshotListActivity.startAction(host);
        MySnapshotListActivity mine = open(MySnapshotListActivity.class, next(host));
        mine.findViewById(R.id.my_black_snapshot).performClick();
        BlackListActivity blacklist = open(BlackListActivity.class, next(mine));
        final RecyclerView list = blacklist.findViewById(R.id.common_recycler_view);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("孙七", text(row(list, 0), R.id.black_list_name_tv));
    }
}
