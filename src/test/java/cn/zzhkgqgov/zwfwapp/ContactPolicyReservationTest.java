package cn.zzhkgqgov.zwfwapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.pelnetro.bigapp.component.accomponentitemmycontact.activity.ContactMainActivity;
import com.pelnetro.bigapp.component.accomponentitemmycontact.activity.HomeSchoolPhonebookActivity;
import com.pelnetro.bigapp.component.accomponentitempolicybrowse.activity.CompanyOneKeyQueryActivity;
import com.pelnetro.bigapp.component.accomponentitempolicybrowse.activity.CompanyOneKeyQuerySearchActivity;
import com.pelnetro.bigapp.component.accomponentitempolicybrowse.activity.IndustryPolicyMoreActivity;
import com.pelnetro.bigapp.component.accomponentitempolicybrowse.activity.MoreLabelActivity;
import com.pelnetro.bigapp.component.accomponentitemreservation.activity.MyReservationDetailInfoActivity;
import com.pelnetro.bigapp.component.accomponentitemreservation.activity.MyReservationListActivity;
import com.pelnetro.bigapp.component.accomponentitemreservation.activity.ReservationApplyInfoActivity;
import com.pelnetro.bigapp.component.accomponentitemreservation.activity.ReservationDetailActivity;
import com.pelnetro.bigapp.component.accomponentitemreservation.activity.ReservationIndexActivity;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.ServiceUtils;
import com.pelnetro.common.view.BaseInputLinearLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileReader;
import java.time.Duration;

/**
 * The jobs of the my contact, policy browse (both flavours) and reservation components, reached through the router
 * as the app's services reach them, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ContactPolicyReservationTest {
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
        ACRouter.getACRouter().getmClient().invoke(host, new ACUri(uri), result -> { });
        return started(host);
    }

    private static Intent started(Activity activity) throws Exception {
        final Intent[] started = new Intent[1];
        TestServer.waitFor(() -> started[0] != null
                || (started[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void settle() {
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The rows of the shown list that holds a row with the text, once the server's answer is there. */
    private static RecyclerView listWith(Activity page, String text) throws Exception {
        final RecyclerView[] found = new RecyclerView[1];
        TestServer.waitFor(() -> {
            settle();
            return (found[0] = listWith(page.getWindow().getDecorView(), text)) != null;
        });
        return found[0];
    }

    private static RecyclerView listWith(View view, String text) {
        if (view instanceof RecyclerView && view.isShown() && row(view, text) != null) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView list = listWith(((ViewGroup) view).getChildAt(i), text);
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** The row of a list that shows the text. */
    private static View row(View list, String text) {
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            View row = ((ViewGroup) list).getChildAt(i);
            if (texts(row).contains(text)) {
                return row;
            }
        }
        return null;
    }

    private static String rows(RecyclerView list) {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.append(texts(list.getChildAt(i))).append('|');
        }
        return texts.toString();
    }

    /** The shown texts in the view, one space apart. */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(' ').append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString().trim().replaceAll(" +", " ");
    }

    @Test
    public void contactsHomeListsTheCategoriesAndOpensThePhonebook() throws Exception {
        ContactMainActivity page = open(ContactMainActivity.class,
                invoke("ACComponentItemMyContact://method/startAction"));
        RecyclerView list = listWith(page, "家校通讯录");
        assertEquals("家校通讯录 5|我的群组 2|", rows(list));
        row(list, "家校通讯录").performClick();
        assertEquals(HomeSchoolPhonebookActivity.class.getName(), started(page).getComponent().getClassName());
    }

    @Test
    public void phonebookListsTheGroupsOfEachIdentity() throws Exception {
        HomeSchoolPhonebookActivity page = open(HomeSchoolPhonebookActivity.class,
                invoke("ACComponentItemMyContact://method/startPhonebook"));
        RecyclerView teachers = listWith(page, "三年级二班教师");
        assertEquals("我是老师", ((TextView) page.findViewById(R.id.tab_1)).getText().toString());
        assertEquals("我是家长", ((TextView) page.findViewById(R.id.tab_2)).getText().toString());
        // the first group opens, the others stay closed
        assertEquals("三年级二班教师 2|老师 王老师 聊天|老师 李老师 聊天|三年级二班家长 3|", rows(teachers));
        page.findViewById(R.id.tab_2).performClick();
        assertTrue(rows(listWith(page, "一年级一班家长")).startsWith("一年级一班教师 1|老师 周老师"));
    }

    @Test
    public void pickedUsersGoBackOnceAsManyAsAskedForArePicked() throws Exception {
        HomeSchoolPhonebookActivity page = open(HomeSchoolPhonebookActivity.class,
                invoke("ACComponentItemMyContact://method/startEntSelectUsers?minCount=2&requestCode=7"));
        RecyclerView list = listWith(page, "王老师");
        TextView sure = page.findViewById(R.id.right_menu);
        row(list, "王老师").performClick();
        sure.performClick();
        assertFalse("one of two is too few", page.isFinishing());
        assertEquals("确定(1)", sure.getText().toString());
        settle();
        row(list, "李老师").performClick();
        sure.performClick();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(page).getResultCode());
        assertArrayEquals(new String[]{"t1", "t2"},
                Shadows.shadowOf(page).getResultIntent().getStringArrayExtra("newmembers"));
    }

    @Test
    public void groupAddMarksTheMembersAndHandsBackOnlyTheNewOnes() throws Exception {
        HomeSchoolPhonebookActivity page = open(HomeSchoolPhonebookActivity.class, invoke(
                "ACComponentItemMyContact://method/startGroupAdd?groupId=g1&existMembers=t1&requestCode=8"));
        RecyclerView list = listWith(page, "王老师");
        View existing = row(list, "王老师");
        assertFalse(existing.isEnabled());
        assertTrue(existing.findViewById(R.id.checkbox_iv).isSelected());
        // the group's box picks each member not yet in the group
        row(list, "三年级二班教师").findViewById(R.id.checkbox_iv).performClick();
        page.findViewById(R.id.right_menu).performClick();
        assertArrayEquals(new String[]{"t2"},
                Shadows.shadowOf(page).getResultIntent().getStringArrayExtra("newmembers"));
    }

    /** Taps the items of the latest picker, one for each level, and confirms. */
    private static void pick(String... items) {
        ListView list = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        for (String item : items) {
            int position = 0;
            while (!item.equals(list.getAdapter().getItem(position))) {
                position++;
            }
            list.performItemClick(list, position, position);
        }
        ((ViewGroup) ((ViewGroup) list.getParent()).getChildAt(0)).getChildAt(2).performClick();
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    @Test
    public void oneKeyQueryByDepartmentListsItsPolicies() throws Exception {
        CompanyOneKeyQueryActivity page = open(CompanyOneKeyQueryActivity.class,
                invoke("ACComponentItemPolicyBrowse://method/startAction"));
        listWith(page, "稳岗返还政策");
        page.findViewById(R.id.company_one_key_query_by_loc).performClick();
        pick("高新区");
        listWith(page, "稳岗返还政策");
        Dialog places = ShadowDialog.getLatestDialog();
        page.findViewById(R.id.company_one_key_query_by_publish).performClick();
        // the departments of the place picked
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != places);
        assertEquals(2, findList(ShadowDialog.getLatestDialog().getWindow().getDecorView()).getCount());
        pick("市人社局", "就业促进科");
        RecyclerView list = listWith(page, "创业担保贷款贴息办法");
        TestServer.waitFor(() -> {
            settle();
            return list.getChildCount() == 1;
        });
        assertEquals("市人社局就业促进科",
                ((TextView) page.findViewById(R.id.company_one_key_query_by_publish_tv)).getText().toString());
    }

    @Test
    public void industryTabListsEachIndustrysPoliciesAndMoreTurnsToTheOnePicked() throws Exception {
        CompanyOneKeyQueryActivity page = open(CompanyOneKeyQueryActivity.class,
                invoke("ACComponentItemPolicyBrowse://method/startAction"));
        page.findViewById(R.id.company_one_key_query_tab_industry).performClick();
        listWith(page, "电子信息产业园招商政策");
        page.findViewById(R.id.fragment_industry_policy_tablayout_right_btn).performClick();
        Intent moreIntent = started(page);
        Activity more = open(IndustryPolicyMoreActivity.class, moreIntent);
        row(listWith(more, "生物医药"), "生物医药").performClick();
        Shadows.shadowOf(page).receiveResult(moreIntent, Activity.RESULT_OK, Shadows.shadowOf(more).getResultIntent());
        settle();
        assertEquals(1, ((ViewPager) page.findViewById(R.id.fragment_industry_policy_viewpager)).getCurrentItem());
        listWith(page, "生物医药产业扶持办法");
    }

    @Test
    public void creamTabFiltersByTheLabelPickedHereOrAmongAllLabels() throws Exception {
        CompanyOneKeyQueryActivity page = open(CompanyOneKeyQueryActivity.class,
                invoke("ACComponentItemPolicyBrowse://method/startAction"));
        page.findViewById(R.id.company_one_key_query_tab_cream).performClick();
        RecyclerView list = listWith(page, "高新技术企业认定奖励政策");
        ViewGroup labels = page.findViewById(R.id.company_one_key_query_cream_tab_label);
        // the labels come with their own answer
        TestServer.waitFor(() -> {
            settle();
            return labels.getChildCount() > 2;
        });
        labels.getChildAt(0).performClick();
        TestServer.waitFor(() -> {
            settle();
            return rows(list).equals("小微企业减税降费实施办法 对小微企业的增值税给予减免。 减税 2026-11-02|");
        });
        labels.getChildAt(2).performClick();
        Intent moreIntent = started(page);
        Activity more = open(MoreLabelActivity.class, moreIntent);
        TestServer.waitFor(() -> texts(more.findViewById(R.id.more_label_root)).contains("就业"));
        ViewGroup industryGroup = (ViewGroup) ((ViewGroup) more.findViewById(R.id.more_label_root)).getChildAt(1);
        ((ViewGroup) industryGroup.findViewById(R.id.item_more_label_view)).getChildAt(0).performClick();
        Shadows.shadowOf(page).receiveResult(moreIntent, Activity.RESULT_OK, Shadows.shadowOf(more).getResultIntent());
        assertEquals("科技", ((TextView) page.findViewById(R.id.company_one_key_query_cream_tab_select_tv)).getText()
                .toString());
        TestServer.waitFor(() -> {
            settle();
            return rows(list).startsWith("高新技术企业认定奖励政策") && list.getChildCount() == 1;
        });
    }

    @Test
    public void aSearchWithNoMatchShowsTheEmptyView() throws Exception {
        CompanyOneKeyQueryActivity page = open(CompanyOneKeyQueryActivity.class,
                invoke("ACComponentItemPolicyBrowse://method/startAction"));
        listWith(page, "稳岗返还政策");
        page.findViewById(R.id.edit_search_tv).performClick();
        Intent searchIntent = started(page);
        CompanyOneKeyQuerySearchActivity search = open(CompanyOneKeyQuerySearchActivity.class, searchIntent);
        BaseInputLinearLayout input = search.findViewById(R.id.company_one_key_query_search_et);
        input.getEditText().setText("没有这样的政策");
        input.getEditText().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertTrue(search.isFinishing());
        Shadows.shadowOf(page).receiveResult(searchIntent, Activity.RESULT_OK,
                Shadows.shadowOf(search).getResultIntent());
        final View blank = page.findViewById(R.id.common_blank_ll);
        TestServer.waitFor(() -> blank.getVisibility() == View.VISIBLE);
        assertEquals("未找到相关的信息", ((TextView) blank.findViewById(R.id.common_blank_tv)).getText().toString());
    }

    @Test
    public void eachDetailStartOpensItsArticleInBothFlavours() throws Exception {
        for (String component : new String[]{"ACComponentItemPolicyBrowse", "ACComponentItemPolicyBrowseHm"}) {
            assertTrue(invoke(component + "://method/startDetailAction?id=gp1").getStringExtra("linkUrl")
                    .endsWith("/policy/full-article.html?id=gp1"));
            assertTrue(invoke(component + "://method/startCreamDetailAction?id=gp2").getStringExtra("linkUrl")
                    .endsWith("/policy/gov-article.html?id=gp2"));
            assertTrue(invoke(component + "://method/startEstateDetailAction?id=pp1").getStringExtra("linkUrl")
                    .endsWith("/policy/estate-article.html?id=pp1"));
        }
    }

    @Test
    public void bothPolicyFlavoursOpenFromTheServiceList() throws Exception {
        for (JsonElement service : JsonParser.parseReader(new FileReader("stubs/server/data/services.json"))
                .getAsJsonArray()) {
            String id = service.getAsJsonObject().get("id").getAsString();
            if (id.equals("s-policy") || id.equals("s-policyhm")) {
                ServiceUtils.accessService(host, service.getAsJsonObject().get("url").getAsString(), id,
                        service.getAsJsonObject().get("name").getAsString());
                listWith(open(CompanyOneKeyQueryActivity.class, started(host)), "小微企业减税降费实施办法");
            }
        }
    }

    @Test
    public void reservationIndexOpensTheDetailOfAnItem() throws Exception {
        ReservationIndexActivity page = open(ReservationIndexActivity.class,
                invoke("ACComponentItemReservation://method/startAction"));
        row(listWith(page, "社保卡补办预约"), "社保卡补办预约").performClick();
        ReservationDetailActivity detail = open(ReservationDetailActivity.class, started(page));
        TestServer.waitFor(() -> texts(detail.findViewById(R.id.reservation_detail_desc)).length() > 0);
        assertEquals("社保卡补办预约", texts(detail.findViewById(R.id.reservation_detail_name)));
        // the router hands the ids on in its own order
        Intent routed = invoke("ACComponentItemReservation://method/startReservationDetailAction"
                + "?thirdAppId=app-hz&appDepartmentId=dept-gaj&id=ri1");
        assertEquals("ri1", routed.getStringExtra("id"));
        assertEquals("app-hz", routed.getStringExtra("thirdAppId"));
    }

    @Test
    public void myReservationsListTheUsersOwnAndOpenTheirDetail() throws Exception {
        MyReservationListActivity page = open(MyReservationListActivity.class,
                invoke("ACComponentItemReservation://method/startMyListAction"));
        RecyclerView list = listWith(page, "户籍业务预约");
        assertEquals("户籍业务预约 2026-12-20 09:00-10:00 已预约|", rows(list));
        row(list, "户籍业务预约").performClick();
        MyReservationDetailInfoActivity detail = open(MyReservationDetailInfoActivity.class, started(page));
        TestServer.waitFor(() -> texts(detail.findViewById(R.id.reservation_detail_name)).length() > 0);
        assertEquals("2026-12-20 09:00-10:00 已预约", texts(detail.findViewById(R.id.reservation_detail_desc)));
    }

    @Test
    public void applyInfoShowsTheReservationTheIdsName() throws Exception {
        ReservationApplyInfoActivity page = open(ReservationApplyInfoActivity.class, invoke(
                "ACComponentItemReservation://method/startReservationApplyInfoAction?appDetailItemId=ri1&reserveOrderId=ro1"));
        TestServer.waitFor(() -> texts(page.findViewById(R.id.reservation_detail_name)).length() > 0);
        assertEquals("户籍业务预约", texts(page.findViewById(R.id.reservation_detail_name)));
    }
}
