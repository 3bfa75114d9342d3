package cn.zzhkgqgov.zwfwapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.pelnetro.bigapp.component.accomponentcategory.activity.EditServiceActivity;
import com.pelnetro.bigapp.component.accomponentcategory.activity.ServiceCategoryActivity;
import com.pelnetro.bigapp.component.accomponentcategory.bean.RightBean;
import com.pelnetro.bigapp.component.accomponentcategory.fragment.CategoryFragment;
import com.pelnetro.bigapp.component.accomponentcategory.v2.CategoryFragmentV2;
import com.pelnetro.bigapp.component.accomponentcategory.v2.ClassifyDetailAdapterV2;
import com.pelnetro.bigapp.component.accomponentcontainernewstab.view.NewsEditActivity;
import com.pelnetro.bigapp.component.accomponentcontainernewstab.view.NewsFragment;
import com.pelnetro.bigapp.component.accomponenttabbarcontainer.MainActivity;
import com.pelnetro.bigapp.component.accomponentitemcommonservice.view.CommonServiceViewFragment;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.detail.ArticleDetailActivity;
import com.pelnetro.common.moudlemanage.ModuleManager;
import com.pelnetro.common.service.ServiceListDTO;
import com.pelnetro.common.tablayout.SlidingTabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The home tabs as the launcher opens them: service categories, common services and news, with their editing.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HomeTabsTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    /** Each test starts the app afresh: the instances' fragments of an earlier start are let go. */
    @Before
    public void forgetInstances() throws Exception {
        Field modules = ModuleManager.class.getDeclaredField("modules");
        modules.setAccessible(true);
        ((Map<?, ?>) modules.get(null)).clear();
    }

    @Test
    public void a_categoryTabListsTheServersCategoriesAndServicesAndOpensAServiceThroughTheRouter() throws Exception {
        startMain();
        CategoryFragment tab = ModuleManager.getModule("tab-service", CategoryFragment.class);
        final RecyclerView sort = tab.getView().findViewById(R.id.rv_sort);
        settle(() -> sort.getAdapter() != null && sort.getAdapter().getItemCount() == 3);
        final RecyclerView services = tab.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv);
        settle(() -> services.getAdapter().getItemCount() == 3 + 13);
        List<RightBean> rows = ((ClassifyDetailAdapterV2) services.getAdapter()).getList();
        assertEquals("社保民生", rows.get(0).getName());
        int all = 0;
        while (rows.get(all).getServiceSubset() == null || !"全部服务".equals(rows.get(all).getName())) {
            all++;
        }
        services.scrollToPosition(all);
        final int position = all;
        settle(() -> services.findViewHolderForAdapterPosition(position) != null);
        services.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ServiceCategoryActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("home", opened.getStringExtra("positionId"));
    }

    @Test
    public void b_editingHomeServicesStoresTheNewOrderAndRefreshesTheCommonServices() throws Exception {
        MainActivity main = startMain();
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(2).select();
        final CommonServiceViewFragment common = ModuleManager.getModule("tab-common", CommonServiceViewFragment.class);
        settle(() -> common.getView() != null);
        final BaseQuickAdapter<ServiceListDTO, ?> grid = (BaseQuickAdapter<ServiceListDTO, ?>)
                ((RecyclerView) common.getView().findViewById(R.id.receiver_service)).getAdapter();
        settle(() -> grid.getData().size() == 8);
        assertEquals("更多", grid.getData().get(7).getName());
        String first = grid.getData().get(0).getName();

        // "more" opens all services by category, whose edit button opens the editing of the home services
        clickInRow((RecyclerView) common.getView().findViewById(R.id.receiver_service), 7, 0);
        ServiceCategoryActivity page = Robolectric.buildActivity(ServiceCategoryActivity.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        final CategoryFragment category = (CategoryFragment) page.getSupportFragmentManager()
                .findFragmentById(R.id.service_category_content);
        category.getView().findViewById(R.id.tv_top_edit).performClick();
        final Intent[] editing = new Intent[1];
        settle(() -> (editing[0] = Shadows.shadowOf(page).getNextStartedActivity()) != null);
        assertEquals("home", editing[0].getStringExtra("id"));
        EditServiceActivity edit = openEditService(editing[0]);
        // the first home service leaves the head and comes back at its end
        clickInRow((RecyclerView) edit.findViewById(R.id.recycler_select), 0, R.id.img_click);
        RecyclerView all = edit.findViewById(R.id.recyerview);
        clickService(all, first);
        edit.findViewById(R.id.right_menu).performClick();
        settle(edit::isFinishing);
        settle(() -> !first.equals(grid.getData().get(0).getName()));
        assertEquals(first, grid.getData().get(6).getName());
        ServiceListDTO last = ((List<ServiceListDTO>) Shadows.shadowOf(edit).getResultIntent()
                .getSerializableExtra("SAVE_LIST")).get(6);
        assertEquals(first, last.getName());
    }

    @Test
    public void c_savingHomeServicesThatTheServerRefusesKeepsTheEditPageOpen() throws Exception {
        // without a position the server refuses to save
        EditServiceActivity edit = openEditService(new Intent().putExtra("pageSize", 20));
        clickService((RecyclerView) edit.findViewById(R.id.recyerview), "全部服务");
        edit.findViewById(R.id.right_menu).performClick();
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertFalse(edit.isFinishing());
        assertNotEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void d_newsTabShowsATabPerColumnPagesTheArticlesAndOpensOne() throws Exception {
        MainActivity main = startMain();
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(1).select();
        final NewsFragment news = ModuleManager.getModule("tab-news", NewsFragment.class);
        settle(() -> news.getView() != null);
        final ViewGroup strip = (ViewGroup) ((SlidingTabLayout) news.getView().findViewById(R.id.m_tablayout)).getChildAt(0);
        settle(() -> strip.getChildCount() == 3);
        ViewPager pager = news.getView().findViewById(R.id.m_viewpager);
        final RecyclerView list = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView()
                .findViewById(R.id.common_recycler_view);
        settle(() -> list.getAdapter().getItemCount() == 20);
        list.scrollToPosition(19);
        settle(() -> list.getAdapter().getItemCount() == 23);
        // an article opens from its row
        clickInRow(list, 0, 0);
        ArticleDetailActivity article = Robolectric.buildActivity(ArticleDetailActivity.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        final TextView content = article.findViewById(R.id.tv_article_content);
        settle(() -> "要闻第1条的正文。".equals(content.getText().toString().trim()));
        // a row's cover is 4:3 from its first measure
        View row = View.inflate(main, R.layout.item_news_article, null);
        row.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        View cover = row.findViewById(R.id.iv_news_image);
        assertEquals(cover.getMeasuredWidth() * 3 / 4, cover.getMeasuredHeight());
    }

    @Test
    public void e_editingNewsColumnsAfterSigningInStoresThem() throws Exception {
        MainActivity main = startMain();
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(1).select();
        final NewsFragment news = ModuleManager.getModule("tab-news", NewsFragment.class);
        settle(() -> news.getView() != null);
        final ViewGroup strip = (ViewGroup) ((SlidingTabLayout) news.getView().findViewById(R.id.m_tablayout)).getChildAt(0);
        settle(() -> strip.getChildCount() > 0);
        final int before = strip.getChildCount();
        news.getView().findViewById(R.id.category_custom_fit).performClick();
        final Intent[] opened = new Intent[1];
        settle(() -> (opened[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        NewsEditActivity edit = Robolectric.buildActivity(NewsEditActivity.class, opened[0]).setup().get();
        final RecyclerView more = edit.findViewById(R.id.recycleview);
        settle(() -> more.getAdapter().getItemCount() == 4 - before);
        edit.findViewById(R.id.btn_edit).performClick();
        clickInRow(more, 0, 0);
        edit.findViewById(R.id.btn_edit).performClick();
        settle(() -> strip.getChildCount() == before + 1);
    }

    @Test
    public void f_theSecondStyleShowsTheCategoriesAsARowOverTheServices() throws Exception {
        ACRouter.getACRouter().getmClient().invoke(RuntimeEnvironment.getApplication(),
                new ACUri("ACComponentContainerServiceCategoryTab://method/onReceiveConfigData?componentConfig="
                        + android.net.Uri.encode("{\"instanceId\":\"tab-service2\",\"options\":{\"style\":\"2\"}}")),
                (RouterCallback<Object>) result -> { });
        final Object[] view = new Object[1];
        ACRouter.getACRouter().getmClient().invoke(RuntimeEnvironment.getApplication(),
                new ACUri("ACComponentContainerServiceCategoryTab://method/getInstanceView?id=tab-service2"),
                (RouterCallback<Fragment>) result -> view[0] = result.getData());
        assertTrue(view[0] instanceof CategoryFragmentV2);
        ServiceCategoryActivity page = Robolectric.buildActivity(ServiceCategoryActivity.class,
                new Intent().putExtra("positionId", "home").putExtra("count", "7")).setup().get();
        Fragment shown = page.getSupportFragmentManager().findFragmentById(R.id.service_category_content);
        assertTrue(shown instanceof CategoryFragmentV2);
        final RecyclerView sort = shown.getView().findViewById(R.id.rv_sort);
        settle(() -> sort.getAdapter() != null && sort.getAdapter().getItemCount() == 3);
        assertNotEquals(0, ((ViewGroup) shown.getView().findViewById(R.id.line_topview)).getChildCount());
    }

    @Test
    public void g_theEnterpriseEditionMarksServicesWithTheUsersOpenMatters() throws Exception {
        CommonConfig.appType = "3";
        try {
            startMain();
            CategoryFragment tab = ModuleManager.getModule("tab-service", CategoryFragment.class);
            settle(() -> !tab.getChildFragmentManager().getFragments().isEmpty());
            final RecyclerView services = tab.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv);
            settle(() -> {
                for (RightBean row : ((ClassifyDetailAdapterV2) services.getAdapter()).getList()) {
                    if (row.getServiceSubset() != null && row.getServiceSubset().getRemindStyleType() == 4) {
                        return "诉求办理".equals(row.getName()) && "2".equals(row.getServiceSubset().getRemindStyleContent());
                    }
                }
                return false;
            });
        } finally {
            CommonConfig.appType = "1";
        }
    }

    @Test
    public void g_theEnterpriseEditionKeepsTheCommonServicesMarksWhenTheUnchangedListIsRefreshed() throws Exception {
        CommonConfig.appType = "3";
        try {
            MainActivity main = startMain();
            ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(2).select();
            final CommonServiceViewFragment common = ModuleManager.getModule("tab-common", CommonServiceViewFragment.class);
            settle(() -> common.getView() != null);
            final BaseQuickAdapter<ServiceListDTO, ?> grid = (BaseQuickAdapter<ServiceListDTO, ?>)
                    ((RecyclerView) common.getView().findViewById(R.id.receiver_service)).getAdapter();
            BooleanSupplier marked = () -> {
                for (ServiceListDTO service : grid.getData()) {
                    if ("诉求办理".equals(service.getName())) {
                        return service.getRemindStyleType() == 4 && "2".equals(service.getRemindStyleContent());
                    }
                }
                return false;
            };
            settle(marked);
            common.updateData();
            settle(marked);
        } finally {
            CommonConfig.appType = "1";
        }
    }

    @Test
    public void h_theMainScreenTellsTheTabsToRefreshAndThatTheNetworkIsBack() throws Exception {
        MainActivity main = startMain();
        final List<Object> refreshed = new java.util.ArrayList<>();
        RouterCallback<Object> listener = result -> refreshed.add(result);
        ACRouter.getACRouter().getmClient().subscribe("ACComponentTabbarContainer", "homeRefresh", listener);
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(0).select();
        ACRouter.getACRouter().getmClient().unSubscribe("ACComponentTabbarContainer", "homeRefresh", listener);
        assertEquals(1, refreshed.size());

        ConnectivityManager manager = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = Shadows.shadowOf(manager);
        NetworkInfo connected = manager.getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertTrue(reconnects().isEmpty());
        network.setActiveNetworkInfo(connected);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(1, reconnects().size());
    }

    private static List<Intent> reconnects() {
        List<Intent> sent = new java.util.ArrayList<>();
        for (Intent intent : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.pelnetro.bigapp.net.reconnect".equals(intent.getAction())) {
                sent.add(intent);
            }
        }
        return sent;
    }

    /** The main screen of this test's start, closed after the test so that its tabs hear no more. */
    private ActivityController<MainActivity> main;

    @After
    public void closeMain() {
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    private MainActivity startMain() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        final Intent[] started = new Intent[1];
        settle(() -> (started[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        main = Robolectric.buildActivity(MainActivity.class, started[0]).setup();
        return main.get();
    }

    private static EditServiceActivity openEditService(Intent intent) throws Exception {
        EditServiceActivity edit = Robolectric.buildActivity(EditServiceActivity.class, intent).setup().get();
        final RecyclerView all = edit.findViewById(R.id.recyerview);
        settle(() -> all.getAdapter().getItemCount() == 3);
        return edit;
    }

    /** Clicks the view with this id in the row at this position (the row itself for 0). */
    private static void clickInRow(final RecyclerView list, final int position, int id) throws Exception {
        list.scrollToPosition(position);
        settle(() -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (id == 0 ? row : row.findViewById(id)).performClick();
    }

    /** Clicks the add / remove mark of the service with this name in the all-services list. */
    private static void clickService(RecyclerView all, String name) throws Exception {
        for (int i = 0; i < all.getAdapter().getItemCount(); i++) {
            all.scrollToPosition(i);
            final int position = i;
            settle(() -> all.findViewHolderForAdapterPosition(position) != null);
            ViewGroup services = all.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.line_services);
            for (int j = 0; j < services.getChildCount(); j++) {
                View service = services.getChildAt(j);
                if (name.equals(((TextView) service.findViewById(R.id.tvName)).getText().toString())) {
                    service.findViewById(R.id.img_click_view).performClick();
                    return;
                }
            }
        }
        throw new AssertionError("no service " + name);
    }

    /** Runs the main looper, letting its clock go on, until the condition holds. */
    private static void settle(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        boolean holds;
        while (!(holds = condition.getAsBoolean()) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue("timed out", holds);
    }

    @Test
    public void i_theSecondStyleShowsItsCategoriesAgainWhenItsViewIsMadeAnew() throws Exception {
        ACRouter.getACRouter().getmClient().invoke(RuntimeEnvironment.getApplication(),
                new ACUri("ACComponentContainerServiceCategoryTab://method/onReceiveConfigData?componentConfig="
                        + android.net.Uri.encode("{\"instanceId\":\"tab-service2\",\"options\":{\"style\":\"2\"}}")),
                (RouterCallback<Object>) result -> { });
        ServiceCategoryActivity page = Robolectric.buildActivity(ServiceCategoryActivity.class,
                new Intent().putExtra("positionId", "home").putExtra("count", "7")).setup().get();
        Fragment shown = page.getSupportFragmentManager().findFragmentById(R.id.service_category_content);
        page.getSupportFragmentManager().beginTransaction().detach(shown).commitNow();
        page.getSupportFragmentManager().beginTransaction().attach(shown).commitNow();
        final RecyclerView sort = shown.getView().findViewById(R.id.rv_sort);
        settle(() -> sort.getAdapter() != null && sort.getAdapter().getItemCount() == 3);
    }
}
