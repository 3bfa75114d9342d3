package com.pelnetro.licence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelnetro.licence.callback.DzzzCallback;
import com.pelnetro.licence.callback.DzzzException;
import com.pelnetro.licence.entity.ApplyCond;
import com.pelnetro.licence.entity.CollectLicenseEntity;
import com.pelnetro.licence.entity.User;
import com.pelnetro.licence.ui.collect.CollectSelectActivity;
import com.pelnetro.licence.ui.license.HomeTrackActivity;
import com.pelnetro.licence.ui.license.material.MaterialSignerActivity;
import com.pelnetro.licence.ui.license.material.MaterialTypeChooseActivity;
import com.pelnetro.licence.ui.license.publicity.InspectionGetActivity;
import com.pelnetro.licence.ui.license.publicity.PublicityActivity;
import com.pelnetro.licence.ui.license.publicity.PublictyLicenseDitaileActivity;
import com.pelnetro.licence.ui.license.publicity.SelectPublicTypeActivity;
import com.pelnetro.licence.ui.web.JsObject;
import com.pelnetro.licence.ui.web.MaterialWebActivity;
import com.pelnetro.licence.view.TitleBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.zzhkgqgov.zwfwapp.TestServer;

/**
 * The licence module's publicity and material jobs, from their screens as a host starts them, against the
 * stand-in licence back-end.
 */
@RunWith(RobolectricTestRunner.class)
public class LicenceMaterialTest {

    @Before
    public void signIn() throws Exception {
        TestServer.start();
        User user = new User();
        user.userId = "a1b2c3d4e5f60718293a4b5c6d7e8f90";
        user.userName = "张三";
        user.userIdCard = "410102199001011234";
        user.phone = "13800000001";
        user.token = "licence-token-zhangsan";
        user.isRealName = "1";
        DzzzApplication.getInstance().getCacheUtil().setUser(user);
        DzzzApplication.getInstance().getCacheUtil().setLocationInfo("河南省,郑州市,410100");
    }

    private static Intent next(Activity from) {
        return Shadows.shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void publicityLooksUpACompanysLicencesAndShowsTheirDetail() throws Exception {
        Activity publicity = Robolectric.buildActivity(PublicityActivity.class).setup().get();
        TextView search = publicity.findViewById(R.id.serch);
        assertTrue(!search.isEnabled());

        publicity.findViewById(R.id.linceName).performClick();
        Intent pick = next(publicity);
        assertEquals(SelectPublicTypeActivity.class.getName(), pick.getComponent().getClassName());
        SelectPublicTypeActivity picker = Robolectric.buildActivity(SelectPublicTypeActivity.class, pick).setup().get();
        RecyclerView types = picker.findViewById(R.id.recycler_view);
        TestServer.waitFor(() -> types.getAdapter().getItemCount() == 2);
        types.measure(0, 0);
        types.layout(0, 0, 1000, 1000);
        types.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(picker.isFinishing());

        ((EditText) publicity.findViewById(R.id.companyEdi)).setText("绿源");
        assertEquals("营业执照", ((TextView) publicity.findViewById(R.id.linceName)).getText().toString());
        assertTrue(search.isEnabled());
        search.performClick();
        TestServer.waitFor(() -> Shadows.shadowOf(publicity).peekNextStartedActivity() != null);
        Intent found = next(publicity);
        assertEquals(PublictyLicenseDitaileActivity.class.getName(), found.getComponent().getClassName());

        Activity detail = Robolectric.buildActivity(PublictyLicenseDitaileActivity.class, found).setup().get();
        assertEquals("2", text(detail, R.id.indexTv));
        assertEquals("1/2", text(detail, R.id.indeTv));
        assertEquals("郑州绿源食品有限公司", text(detail, R.id.zhuti));
        detail.findViewById(R.id.pageDown).performClick();
        assertEquals("2/2", text(detail, R.id.indeTv));
        assertEquals("郑州绿源物流有限公司", text(detail, R.id.zhuti));
        assertEquals("编号:91410100MA55ABC02P", text(detail, R.id.nmber));
    }

    @Test
    public void inspectionChecksAPersonsLicenceByItsNumberAndHolder() throws Exception {
        InspectionGetActivity inspection = Robolectric.buildActivity(InspectionGetActivity.class).setup().get();
        inspection.findViewById(R.id.linceName).performClick();
        SelectPublicTypeActivity picker = Robolectric.buildActivity(SelectPublicTypeActivity.class, next(inspection)).setup().get();
        RecyclerView types = picker.findViewById(R.id.recycler_view);
        TestServer.waitFor(() -> types.getAdapter().getItemCount() == 1);
        types.measure(0, 0);
        types.layout(0, 0, 1000, 1000);
        types.findViewHolderForAdapterPosition(0).itemView.performClick();
        ((EditText) inspection.findViewById(R.id.licenseNumEdi)).setText("410102199001011234");
        TextView check = inspection.findViewById(R.id.serch);
        assertTrue(!check.isEnabled());

        ((EditText) inspection.findViewById(R.id.name)).setText("李四");
        check.performClick();
        TestServer.waitFor(() -> "未查询到该证照，请核对后重试".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) inspection.findViewById(R.id.name)).setText("张三");
        check.performClick();
        TestServer.waitFor(() -> Shadows.shadowOf(inspection).peekNextStartedActivity() != null);
        Activity detail = Robolectric.buildActivity(PublictyLicenseDitaileActivity.class, next(inspection)).setup().get();
        assertEquals("机动车驾驶证", text(detail, R.id.title));
    }

    @Test
    public void collectingALicenceNeedsItsRequiredConditionsAndIsKeptOnce() throws Exception {
        CollectLicenseEntity licence = new CollectLicenseEntity();
        licence.catalogId = "C_DRIVE";
        licence.bindLicenseTypeName = "机动车驾驶证";
        ApplyCond number = new ApplyCond();
        number.chName = "档案编号";
        number.enName = "fileNo";
        number.fieldType = "string";
        number.require = "1";
        licence.applyCondList = Arrays.asList(number);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CollectSelectActivity.class)
                .putExtra("data", licence).putExtra("type", "1");
        CollectSelectActivity collect = Robolectric.buildActivity(CollectSelectActivity.class, open).setup().get();
        collect.findViewById(R.id.collectSubmit).performClick();
        assertEquals("档案编号不能为空！", ShadowToast.getTextOfLatestToast());

        ((EditText) collect.findViewById(R.id.nameValue)).setText("4101001234");
        collect.findViewById(R.id.collectSubmit).performClick();
        TestServer.waitFor(collect::isFinishing);
        CollectSelectActivity again = Robolectric.buildActivity(CollectSelectActivity.class, open).setup().get();
        ((EditText) again.findViewById(R.id.nameValue)).setText("4101001234");
        again.findViewById(R.id.collectSubmit).performClick();
        TestServer.waitFor(() -> "该证照已领取".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!again.isFinishing());
    }

    @Test
    public void aLicencesTrackListsItsFootprints() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HomeTrackActivity.class)
                .putExtra("trackName", "居民身份证").putExtra("usedCount", "2").putExtra("licenseId", "L001").putExtra("type", "2");
        HomeTrackActivity track = Robolectric.buildActivity(HomeTrackActivity.class, open).setup().get();
        RecyclerView footprints = track.findViewById(R.id.recyclerView);
        TestServer.waitFor(() -> footprints.getAdapter().getItemCount() == 2);
        footprints.measure(0, 0);
        footprints.layout(0, 0, 1000, 1000);
        TextView first = footprints.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.footprintTitle);
        assertEquals("居民身份证在郑州市政务服务中心被查验", first.getText().toString());
    }

    @Test
    public void theMaterialPagesToSignCallOpensTheSignerAndTheSignedMaterialIsStored() throws Exception {
        List<Object> handedBack = new ArrayList<>();
        DzzzApplication.getInstance().setCallback(new DzzzCallback() {
            @Override
            public void onSuccess(Object result) {
                handedBack.add(result);
            }

            @Override
            public void onFail(DzzzException exception) {
                handedBack.add(exception);
            }
        });
        String base = System.getProperty("zwfw.serviceUrl") + "/h5/licence/material/";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MaterialWebActivity.class)
                .putExtra("url", base + "form.html").putExtra("title", "材料上传");
        MaterialWebActivity web = Robolectric.buildActivity(MaterialWebActivity.class, open).setup().get();
        WebView page = web.findViewById(R.id.mWeb);
        assertTrue(Shadows.shadowOf(page).getLastLoadedUrl().contains("token=licence-token-zhangsan"));

        ((JsObject) Shadows.shadowOf(page).getJavascriptInterface("tosign")).formCallBack("{\"head\": {\"status\": \"0\"}, "
                + "\"data\": {\"docSignUrl\": \"" + base + "sign.html\", \"materialId\": \"M001\", \"signType\": \"1\", "
                + "\"signModel\": \"1\", \"materialType\": \"1\", \"catalogId\": \"C_FOOD\", \"transParams\": \"order-7\"}}");
        assertTrue(web.isFinishing());
        Intent sign = next(web);
        assertEquals(MaterialSignerActivity.class.getName(), sign.getComponent().getClassName());
        assertTrue(sign.getStringExtra("docSignUrl").contains("materialId=M001"));

        MaterialSignerActivity signer = Robolectric.buildActivity(MaterialSignerActivity.class, sign).setup().get();
        WebView signPage = signer.findViewById(R.id.mWeb);
        assertTrue(Shadows.shadowOf(signPage).getLastLoadedUrl().startsWith(base + "sign.html?userId="));
        assertEquals("0", material("M001").get("signStatus").getAsString());
        ((JsObject) Shadows.shadowOf(signPage).getJavascriptInterface("tosign"))
                .receive("{\"commitStatus\": 0, \"materialId\": \"M001\", \"transParams\": \"order-7\"}");
        assertTrue(signer.isFinishing());
        assertEquals("order-7", handedBack.get(0));
        TestServer.waitFor(() -> "1".equals(material("M001").get("signStatus").getAsString()));
    }

    @Test
    public void theTypeChoiceListsTheMaterialTypesAndHandsBackThePickedOne() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MaterialTypeChooseActivity.startForResult(host, 7, "申请表");
        MaterialTypeChooseActivity choose = Robolectric.buildActivity(MaterialTypeChooseActivity.class,
                Shadows.shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("类型选择", ((TitleBar) choose.findViewById(R.id.titleBar)).getTitle());
        RecyclerView types = choose.findViewById(R.id.recyclerView);
        TestServer.waitFor(() -> types.getAdapter().getItemCount() == 3);
        types.measure(0, 0);
        types.layout(0, 0, 1000, 1000);
        types.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(choose.isFinishing());
        assertEquals("承诺书", Shadows.shadowOf(choose).getResultIntent().getStringExtra("name"));
        assertEquals("2", Shadows.shadowOf(choose).getResultIntent().getStringExtra("nameValue"));
    }

    /** The material as the licence back-end holds it. */
    private static JsonObject material(String materialId) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("zwfw.serviceUrl") + "/licence/material/detail").openConnection();
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(("token=licence-token-zhangsan&materialId=" + materialId).getBytes(StandardCharsets.UTF_8));
            }
            return JsonParser.parseReader(new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("data");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aDeletedSearchLeavesNoRowRepeatedWhenThePublicityScreenReturns() {
        DzzzApplication.getInstance().getCacheUtil().setPublictyData(new ArrayList<>(Arrays.asList("甲公司", "乙公司", "丙公司")));
        ActivityController<PublicityActivity> controller = Robolectric.buildActivity(PublicityActivity.class).setup();
        Activity publicity = controller.get();
        publicity.findViewById(R.id.delImg2).performClick();
        controller.pause().resume();
        assertEquals("丙公司", text(publicity, R.id.companyName2));
        assertEquals(View.GONE, publicity.findViewById(R.id.companyLayout3).getVisibility());
    }
}
