package cn.zzhkgqgov.zwfwapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;
import com.pelnetro.bigapp.component.accomponentitemappeal.activity.AppealCategoryActivity;
import com.pelnetro.bigapp.component.accomponentitemappeal.activity.AppealPublishActivity;
import com.pelnetro.bigapp.component.accomponentitemappeal.activity.PersonalAppealListActivity;
import com.pelnetro.bigapp.component.accomponentitemappeal.activity.PublishSucessActivity;
import com.pelnetro.bigapp.component.accomponentitemappeal.activity.SelectLocationListActivity;
import com.pelnetro.bigapp.component.accomponentitemappeal.common.filechoose.NormalFilePickActivity;
import com.pelnetro.bigapp.framework.frameworkphotoselector.PhotoChooserActivity;
import com.pelnetro.common.view.TextAreaLinearLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.pelnetro.bigapp.component.accomponentitemappeal.activity.AppealDetailActivity;
import com.pelnetro.bigapp.component.accomponentitemappeal.activity.AppealFlowHistoryActivity;
import com.pelnetro.bigapp.component.accomponentitemappeal.activity.AppealIndexListActivity;
import com.pelnetro.bigapp.component.accomponentitemappeal.activity.AppealSearchListActivity;
import com.pelnetro.common.utils.AppSessionUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * The appeal component's jobs, reached through the router as the app's service list reaches them, against the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppealTest {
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
    }

    private Intent invoke(String uri) throws Exception {
        ACRouter.getACRouter().getmClient().invoke(host, new ACUri(uri), result -> {
        });
        final Intent[] started = new Intent[1];
        TestServer.waitFor(() -> started[0] != null
                || (started[0] = Shadows.shadowOf(host).getNextStartedActivity()) != null);
        return started[0];
    }

    private static void settle() {
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String rowText(RecyclerView list, int position, int id) {
        settle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void indexListShowsATabForEachTopicWithItsAppeals() throws Exception {
        Intent intent = invoke("ACComponentItemAppeal://method/startListAction");
        assertEquals(AppealIndexListActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(AppealIndexListActivity.class, intent).setup().get();
        final android.support.v4.view.ViewPager pager = page.findViewById(R.id.m_viewpager);
        TestServer.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals("环境保护", pager.getAdapter().getPageTitle(0));
        settle();
        final RecyclerView list = pager.getChildAt(0).findViewById(R.id.common_recycler_view);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() >= 1);
        assertEquals("小区夜间施工噪声扰民", rowText(list, 0, R.id.text));
    }

    @Test
    public void searchFindsAMatchAndNothingForAMiss() throws Exception {
        Activity page = Robolectric.buildActivity(AppealSearchListActivity.class,
                new Intent(host, AppealSearchListActivity.class)).setup().get();
        EditText input = page.findViewById(R.id.common_input_et);
        final RecyclerView list = page.findViewById(R.id.frame_id).findViewById(R.id.common_recycler_view);
        // the page's own first search, of every appeal, is in before the user's
        TestServer.waitFor(() -> list.getAdapter().getItemCount() > 1);
        input.setText("公交");
        page.findViewById(R.id.fragment_fit_right).performClick();
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("公交站台缺少遮雨棚", rowText(list, 0, R.id.item_appeal_title));
        input.setText("不存在的内容");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        final View blank = page.findViewById(R.id.common_blank_ll);
        TestServer.waitFor(() -> blank.getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void detailShowsTheAppealItsFlowAndItsEvaluation() throws Exception {
        Intent intent = invoke("ACComponentItemAppeal://method/startDetail?id=a-1001");
        final Activity page = Robolectric.buildActivity(AppealDetailActivity.class, intent).setup().get();
        final TextView title = page.findViewById(R.id.appeal_head_reflect_title);
        final android.view.ViewGroup flow = page.findViewById(R.id.flow_title_ll);
        TestServer.waitFor(() -> flow.getChildCount() == 3);
        settle();
        assertEquals("小区夜间施工噪声扰民", title.getText().toString());
        assertEquals("已责令工地夜间停工。",
                ((TextView) page.findViewById(R.id.appeal_handleresult_content)).getText().toString());
        RecyclerView evaluations = page.findViewById(R.id.appeal_evaluate_recyclerview);
        assertEquals(1, evaluations.getAdapter().getItemCount());
        assertEquals("满意", rowText(evaluations, 0, R.id.snapshot_detail_evaluate_ratingbar_text));
        View evaluation = evaluations.findViewHolderForAdapterPosition(0).itemView;
        android.view.ViewGroup stars = evaluation.findViewById(R.id.snapshot_detail_evaluate_starrating);
        assertEquals(5, stars.getChildCount());
        android.view.ViewGroup labels = evaluation.findViewById(R.id.snapshot_detail_evaluate_star_tag_labelsview);
        assertEquals("处理及时", ((TextView) labels.getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.appeal_detail_history_record_ll).getVisibility());

        // an appeal that shows no handling has no history to open
        Activity fresh = Robolectric.buildActivity(AppealDetailActivity.class,
                invoke("ACComponentItemAppeal://method/startDetail?id=a-1002")).setup().get();
        TextView freshTitle = fresh.findViewById(R.id.appeal_head_reflect_title);
        TestServer.waitFor(() -> "公交站台缺少遮雨棚".equals(freshTitle.getText().toString()));
        assertEquals(View.GONE, fresh.findViewById(R.id.appeal_detail_history_record_ll).getVisibility());
    }

    @Test
    public void flowHistoryListsEachEarlierHandling() throws Exception {
        Activity page = Robolectric.buildActivity(AppealFlowHistoryActivity.class,
                new Intent(host, AppealFlowHistoryActivity.class).putExtra("id", "a-1001")).setup().get();
        final RecyclerView list = page.findViewById(R.id.appeal_flow_history_recyclerview);
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("已约谈施工单位。", rowText(list, 0, R.id.appeal_handleresult_content));
    }

    /** The category page from the router, and the publish form of its first category, with its place found. */
    private Activity openPublishForm() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = invoke("ACComponentItemAppeal://method/startPublishAction");
        Activity categories = Robolectric.buildActivity(AppealCategoryActivity.class, intent).setup().get();
        final GridView grid = categories.findViewById(R.id.gridView);
        TestServer.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        grid.performItemClick(null, 0, 0);
        Intent publish = Shadows.shadowOf(categories).getNextStartedActivity();
        final Activity form = Robolectric.buildActivity(AppealPublishActivity.class, publish).setup().get();
        final TextView place = form.findViewById(R.id.location_tv);
        TestServer.waitFor(() -> place.getText().length() > 0
                && form.findViewById(R.id.common_loading_ll).getVisibility() == View.GONE);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        return form;
    }

    @Test
    public void publishWithoutATitleIsRefusedByTheFormAndSendsNothing() throws Exception {
        Activity form = openPublishForm();
        TextAreaLinearLayout summary = form.findViewById(R.id.text_refund_remark);
        summary.getEditText().setText("只有摘要");
        form.findViewById(R.id.sumbit_button).performClick();
        settle();
        assertEquals("请填写事件标题", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(form).getNextStartedActivity());
        assertFalse(form.isFinishing());
    }

    @Test
    public void publishWithAPhotoAndAFileIsStoredAndShownInMyAppeals() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File document = new File(Environment.getExternalStorageDirectory(), "材料.pdf");
        Files.write(document.toPath(), "%PDF-1.4".getBytes(StandardCharsets.UTF_8));

        Activity form = openPublishForm();
        ((EditText) form.findViewById(R.id.appeal_title_et)).setText("路灯不亮");
        ((TextAreaLinearLayout) form.findViewById(R.id.text_refund_remark)).getEditText().setText("园区北门路灯坏了");

        // the place: picked from the places around, in place of the nearest one that the form found
        TextView placeView = form.findViewById(R.id.location_tv);
        String nearest = placeView.getText().toString();
        placeView.performClick();
        ShadowActivity.IntentForResult choosePlace = Shadows.shadowOf(form).getNextStartedActivityForResult();
        Activity places = Robolectric.buildActivity(SelectLocationListActivity.class, choosePlace.intent).setup().get();
        final RecyclerView placeList = places.findViewById(R.id.recyclerview);
        TestServer.waitFor(() -> placeList.getAdapter().getItemCount() > 2);
        settle();
        placeList.findViewHolderForAdapterPosition(2).itemView.performClick();
        Shadows.shadowOf(form).receiveResult(choosePlace.intent, Shadows.shadowOf(places).getResultCode(),
                Shadows.shadowOf(places).getResultIntent());
        String place = placeView.getText().toString();
        assertFalse(place.equals(nearest));

        // the photo: the selector sends the system picker's intent, answered here with the file
        form.findViewById(R.id.ps_photo_add).performClick();
        ShadowActivity.IntentForResult choose = Shadows.shadowOf(form).getNextStartedActivityForResult();
        Activity chooser = Robolectric.buildActivity(PhotoChooserActivity.class, choose.intent).setup().get();
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(chooser).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        Shadows.shadowOf(chooser).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Shadows.shadowOf(form).receiveResult(choose.intent, Shadows.shadowOf(chooser).getResultCode(),
                Shadows.shadowOf(chooser).getResultIntent());

        // the file: the file picker lists the documents on the device
        form.findViewById(R.id.choose_file_button).performClick();
        ShadowActivity.IntentForResult chooseFile = Shadows.shadowOf(form).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(NormalFilePickActivity.class, chooseFile.intent).setup().get();
        final RecyclerView files = picker.findViewById(R.id.rv_file_pick);
        TestServer.waitFor(() -> files.getAdapter().getItemCount() == 1);
        settle();
        files.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.check_view).performClick();
        picker.findViewById(R.id.right_menu).performClick();
        Shadows.shadowOf(form).receiveResult(chooseFile.intent, Shadows.shadowOf(picker).getResultCode(),
                Shadows.shadowOf(picker).getResultIntent());
        final RecyclerView uploads = form.findViewById(R.id.file_upload_rv);
        TestServer.waitFor(() -> {
            settle();
            RecyclerView.ViewHolder row = uploads.findViewHolderForAdapterPosition(0);
            return row != null && row.itemView.findViewById(R.id.upload_success).getVisibility() == View.VISIBLE;
        });

        form.findViewById(R.id.sumbit_button).performClick();
        String success = PublishSucessActivity.class.getName();
        final boolean[] published = new boolean[1];
        TestServer.waitFor(() -> {
            Intent next = Shadows.shadowOf(form).getNextStartedActivity();
            published[0] |= next != null && next.getComponent() != null
                    && success.equals(next.getComponent().getClassName());
            return published[0];
        });

        Activity mine = Robolectric.buildActivity(PersonalAppealListActivity.class,
                invoke("ACComponentItemAppeal://method/startMyAction")).setup().get();
        final android.support.v4.view.ViewPager pager = mine.findViewById(R.id.m_viewpager);
        settle();
        final RecyclerView list = pager.getChildAt(0).findViewById(R.id.common_recycler_view);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() >= 1);
        assertEquals("路灯不亮", rowText(list, 0, R.id.details));
        assertEquals("1", rowText(list, 0, R.id.img_count));
        assertEquals(place, rowText(list, 0, R.id.address));
        // the published photo is served at its address
        JsonObject row = ((BaseQuickAdapter<JsonObject, ?>) list.getAdapter()).getItem(0);
        URL address = new URL(row.getAsJsonArray("fileList").get(0).getAsJsonObject().get("filePath").getAsString());
        File served = new File(RuntimeEnvironment.getApplication().getCacheDir(), "served.png");
        try (InputStream in = address.openStream()) {
            Files.copy(in, served.toPath());
        }
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(served.toPath()));
    }

    @Test
    public void placeSearchTypedWithoutAFixSearchesOnceTheFixComes() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        System.setProperty("amap.location", "");
        Activity places;
        EditText search;
        try {
            places = Robolectric.buildActivity(SelectLocationListActivity.class,
                    new Intent(host, SelectLocationListActivity.class)).setup().get();
            search = places.findViewById(R.id.edit_search);
            search.setText("航空");
            settle();
        } finally {
            System.clearProperty("amap.location");
        }
        search.setText("航空港");
        final RecyclerView list = places.findViewById(R.id.recyclerview);
        TestServer.waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2);
        assertEquals("郑州航空港站", rowText(list, 1, R.id.text_name));
    }

    @Test
    public void deletingTheOldestSearchKeepsTheNewerOne() throws Exception {
        Activity page = Robolectric.buildActivity(AppealSearchListActivity.class,
                new Intent(host, AppealSearchListActivity.class)).setup().get();
        EditText input = page.findViewById(R.id.common_input_et);
        input.setText("公交");
        page.findViewById(R.id.fragment_fit_right).performClick();
        input.setText("路灯");
        page.findViewById(R.id.fragment_fit_right).performClick();
        android.widget.LinearLayout history = page.findViewById(R.id.list_search_history);
        assertEquals(2, history.getChildCount());
        history.getChildAt(1).findViewById(R.id.button_delete).performClick();
        assertEquals(1, history.getChildCount());
        assertEquals("路灯", ((TextView) history.getChildAt(0).findViewById(R.id.text_search_item)).getText().toString());
    }
}
