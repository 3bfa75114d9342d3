package cn.zzhkgqgov.zwfwapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.pelnetro.bigapp.component.accomponentitemauthenterprise.activity.CertificationEnterpriseActivity;
import com.pelnetro.bigapp.component.accomponentitemauthenterprise.activity.CertificationEnterpriseProcessActivity;
import com.pelnetro.bigapp.component.accomponentitemauthpersonal.activity.FaceCertificationUploadPhotoActivity;
import com.pelnetro.bigapp.component.accomponentitemauthpersonal.api.AppUserAuthParams;
import com.pelnetro.bigapp.component.accomponentitemauthpersonal.api.PersonalAuthApi;
import com.pelnetro.bigapp.component.accomponentitemuserinfo.api.PersonalInfoApi;
import com.pelnetro.bigapp.component.componentitemauthpersonalbase.activity.FaceCertBackGuideActivity;
import com.pelnetro.bigapp.component.componentitemauthpersonalbase.activity.FaceCertEditPhotoActivity;
import com.pelnetro.bigapp.component.componentitemauthpersonalbase.activity.FaceCertFrontGuideActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppResultHandler;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.IdCardUtil;
import com.pelnetro.common.utils.ServiceUtils;
import com.pelnetro.common.view.picker.SingleChooseActivity;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Personal certification (and its Henan flavour), enterprise certification, user information and the share
 * component, as the app reaches them, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AuthShareTest {
    private Activity host;

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Before
    public void signIn() throws Exception {
        AppSessionUtils.getInstance().clearLoginInfo(RuntimeEnvironment.getApplication());
        host = Robolectric.buildActivity(Activity.class).setup().get();
        Object[] answer = invoke("ACComponentLogin://method/login");
        TestServer.waitFor(() -> answer[0] != null);
    }

    /** @return where the callback's data lands */
    private Object[] invoke(String uri) {
        final Object[] answer = new Object[2];
        ACRouter.getACRouter().getmClient().invoke(host, new ACUri(uri), (RouterCallback<Object>) result -> {
            answer[0] = result.getCode();
            answer[1] = result.getData();
        });
        return answer;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void setText(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Takes one side's photo as its guide screen hands it back: a copy of the card's sample picture. */
    private static void photograph(Activity screen, int layout, Class<?> guide, String sample) throws Exception {
        screen.findViewById(layout).performClick();
        ShadowActivity shadow = Shadows.shadowOf(screen);
        Intent started = shadow.getNextStartedActivity();
        assertEquals(guide.getName(), started.getComponent().getClassName());
        File photo = File.createTempFile("idcard", ".png");
        Files.copy(new File("src/main/res/drawable/" + sample).toPath(), photo.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        shadow.receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("KEY_DATA", photo.getPath()));
    }

    /** Both photos taken: they are uploaded and recognised, the card's fields fill the form. */
    private static void photographCard(Activity screen) throws Exception {
        photograph(screen, R.id.layout_take_photo_front, FaceCertFrontGuideActivity.class,
                "img_identity_card_sample_front.png");
        photograph(screen, R.id.layout_take_photo_back, FaceCertBackGuideActivity.class,
                "img_identity_card_sample_back.png");
        TestServer.waitFor(() -> text(screen, R.id.text_real_name).equals("张三"));
        assertEquals("410102199003071230", text(screen, R.id.text_card_id));
    }

    /** Submits the form and confirms the dialog. */
    private static void submit(Activity screen) {
        screen.findViewById(R.id.button_subimt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
    }

    private JsonObject authDetail() throws Exception {
        final JsonObject[] detail = new JsonObject[1];
        PersonalAuthApi.getUserAuthDetail(host, new AppHttpResultHandler<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data, JsonObject result) {
                detail[0] = data;
            }
        });
        TestServer.waitFor(() -> detail[0] != null);
        return detail[0];
    }

    private <T extends Activity> T openStarted(Class<T> type) {
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    @Test
    public void certificationFromTheServiceListAsksForTheFrontPhoto() {
        ServiceUtils.accessService(host, "ACComponentItemAuthPersonal://method/startAuth", "s-auth", "实名认证");
        FaceCertificationUploadPhotoActivity screen = openStarted(FaceCertificationUploadPhotoActivity.class);
        setText(screen, R.id.text_real_name, "张三");
        setText(screen, R.id.text_card_id, "410102199003071230");
        setText(screen, R.id.text_start_date, "2015-06-01");
        setText(screen, R.id.text_end_date, "2035-06-01");
        screen.findViewById(R.id.button_subimt).performClick();
        assertEquals("身份证正面上传失败，请重新拍摄", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guideTakesThePhotoThroughTheCameraAndTheCropScreen() throws Exception {
        Intent guideIntent = new Intent(host, FaceCertFrontGuideActivity.class).putExtra("KEY_DATA", "拍摄证件正面")
                .putExtra("id", R.drawable.img_identity_card_sample_front);
        Activity guide = Robolectric.buildActivity(FaceCertFrontGuideActivity.class, guideIntent).setup().get();
        guide.findViewById(R.id.guide_take_photo_btn).performClick();
        Intent editIntent = Shadows.shadowOf(guide).getNextStartedActivity();
        Activity edit = Robolectric.buildActivity(FaceCertEditPhotoActivity.class, editIntent).setup().get();
        Intent camera = Shadows.shadowOf(edit).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(edit.getCacheDir(), output.getPath());
        Files.copy(new File("src/main/res/drawable/img_identity_card_sample_front.png").toPath(), photo.toPath());
        Shadows.shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
        View decor = edit.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        edit.findViewById(R.id.edit_confirm_btn).performClick();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(edit).getResultCode());
        Intent cropped = Shadows.shadowOf(edit).getResultIntent();
        assertEquals(photo.getPath(), cropped.getStringExtra("KEY_DATA"));
        assertNotNull(BitmapFactory.decodeFile(photo.getPath()));
        Shadows.shadowOf(guide).receiveResult(editIntent, Activity.RESULT_OK, cropped);
        assertEquals(photo.getPath(), Shadows.shadowOf(guide).getResultIntent().getStringExtra("KEY_DATA"));
    }

    @Test
    public void recognisedCardIsSubmittedAndSucceeds() throws Exception {
        FaceCertificationUploadPhotoActivity screen = Robolectric.buildActivity(
                FaceCertificationUploadPhotoActivity.class).setup().get();
        photographCard(screen);
        assertEquals("2035-06-01", text(screen, R.id.text_end_date));
        submit(screen);
        TestServer.waitFor(screen::isFinishing);
        JsonObject detail = authDetail();
        assertEquals(1, detail.get("authStatus").getAsInt());
        assertEquals("张三", detail.get("realName").getAsString());
        assertEquals("2015-06-01", detail.get("cardStartStr").getAsString());
    }

    @Test
    public void unknownFrontPhotoShowsTheServersTipUnderIt() throws Exception {
        Activity screen = Robolectric.buildActivity(FaceCertificationUploadPhotoActivity.class).setup().get();
        photograph(screen, R.id.layout_take_photo_front, FaceCertFrontGuideActivity.class, "icon.png");
        photograph(screen, R.id.layout_take_photo_back, FaceCertBackGuideActivity.class,
                "img_identity_card_sample_back.png");
        TestServer.waitFor(() -> text(screen, R.id.text_error_tips).length() > 0);
        assertEquals("身份证正面识别失败，请重新拍摄", text(screen, R.id.text_error_tips));
        assertEquals(View.GONE, screen.findViewById(R.id.layout_certification_result).getVisibility());
    }

    @Test
    public void cardNumbersAreCheckedByBirthDateAndCheckCharacter() {
        assertEquals(IdCardUtil.CORRECT, new IdCardUtil("11010519491231002x").isCorrect());
        assertEquals(IdCardUtil.WRONG_CHECK_CODE, new IdCardUtil("410102199003071231").isCorrect());
        assertEquals(IdCardUtil.WRONG_BIRTHDAY, new IdCardUtil("410102199002301230").isCorrect());
        assertEquals(IdCardUtil.WRONG_LENGTH, new IdCardUtil("41010219900307").isCorrect());
    }

    /** Saves a certification whose name is not the card's: it fails. @return its detail */
    private JsonObject saveWrongName() throws Exception {
        AppUserAuthParams wrong = new AppUserAuthParams();
        wrong.setRealName("李四");
        wrong.setCardId("410102199003071230");
        final boolean[] saved = new boolean[1];
        PersonalAuthApi.save(host, wrong, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object data, JsonObject result) {
                saved[0] = true;
            }
        });
        TestServer.waitFor(() -> saved[0]);
        JsonObject failed = authDetail();
        assertEquals(2, failed.get("authStatus").getAsInt());
        return failed;
    }

    @Test
    public void failedCertificationReopensFilledWithItsFailReason() throws Exception {
        saveWrongName();
        final JsonArray[] reasons = new JsonArray[1];
        PersonalAuthApi.getAuthFailReason(host, 7, new AppHttpResultHandler<JsonArray>() {
            @Override
            public void onSuccess(JsonArray data, JsonObject result) {
                reasons[0] = data;
            }
        });
        TestServer.waitFor(() -> reasons[0] != null);
        assertEquals("姓名或身份证号与证件照片不符", reasons[0].get(0).getAsString());
        invoke("ACComponentItemAuthPersonal://method/startAuth?authStatus=2");
        Activity screen = openStarted(FaceCertificationUploadPhotoActivity.class);
        TestServer.waitFor(() -> text(screen, R.id.text_real_name).length() > 0);
        assertEquals("李四", text(screen, R.id.text_real_name));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_certification_result).getVisibility());
    }

    @Test
    public void henanFlavourUpdatesAFailedCertification() throws Exception {
        JsonObject failed = saveWrongName();

        invoke("ACComponentItemAuthPersonalHenan://method/startAuth?authStatus=2&requestCode=1");
        TestServer.waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity screen = openStarted(
                com.pelnetro.bigapp.component.accomponentitemauthpersonalhenan.activity.FaceCertificationUploadPhotoActivity.class);
        photographCard(screen);
        setText(screen, R.id.text_nation_id, "汉族");
        submit(screen);
        TestServer.waitFor(screen::isFinishing);
        JsonObject updated = authDetail();
        assertEquals(failed.get("authId"), updated.get("authId"));
        assertEquals(1, updated.get("authStatus").getAsInt());
        assertEquals("汉族", updated.get("nation").getAsString());
    }

    @Test
    public void enterpriseCertificationIsSubmittedAndShowsItsProcess() throws Exception {
        CertificationEnterpriseActivity.startAction(host, false);
        CertificationEnterpriseActivity form = openStarted(CertificationEnterpriseActivity.class);
        setText(form, R.id.enterprise_name_et, "郑州云端科技有限公司");
        setText(form, R.id.org_type_tv, "企业法人");
        setText(form, R.id.code_et, "91410100MA00000000");
        setText(form, R.id.nation_tv, "汉族");
        setText(form, R.id.legal_name_et, "张三");
        setText(form, R.id.card_id_et, "410102199003071230");
        form.findViewById(R.id.choose_sex_rl).performClick();
        Intent choose = Shadows.shadowOf(form).getNextStartedActivity();
        assertEquals(SingleChooseActivity.class.getName(), choose.getComponent().getClassName());
        Shadows.shadowOf(form).receiveResult(choose, Activity.RESULT_OK,
                new Intent().putExtra(SingleChooseActivity.KEY_CHECKED_DATA, "男"));
        form.findViewById(R.id.submit_button).performClick();
        TestServer.waitFor(form::isFinishing);
        Activity process = openStarted(CertificationEnterpriseProcessActivity.class);
        assertEquals("企业认证已提交，请等待审核", text(process, R.id.info_tv));

        CertificationEnterpriseActivity.startAction(host, true);
        CertificationEnterpriseActivity edit = openStarted(CertificationEnterpriseActivity.class);
        TestServer.waitFor(() -> text(edit, R.id.enterprise_name_et).length() > 0);
        assertEquals("郑州云端科技有限公司", text(edit, R.id.enterprise_name_et));
        assertEquals("男", text(edit, R.id.choose_sex));
    }

    @Test
    public void changedNicknameIsReadBack() throws Exception {
        final boolean[] changed = new boolean[1];
        PersonalInfoApi.changeNickname(host, "小张", new AppResultHandler() {
            @Override
            public void onSuccess(Object result) {
                changed[0] = true;
            }
        });
        TestServer.waitFor(() -> changed[0]);
        final JsonObject[] info = new JsonObject[1];
        new PersonalInfoApi().getUserBaseDTO(host, "u1001", new AppResultHandler() {
            @Override
            public void onSuccess(Object result) {
                info[0] = (JsonObject) result;
            }
        });
        TestServer.waitFor(() -> info[0] != null);
        assertEquals("小张", info[0].get("nickName").getAsString());
    }

    @Test
    public void shareAndSignInAnswerAsThePlatformAppAllows() throws Exception {
        invoke("ACComponentShare://method/share?type=wechat&title=t&url=http%3A%2F%2Fa&image=&description=d");
        assertEquals("没有安装该应用", ShadowToast.getTextOfLatestToast());
        Object[] login = invoke("ACComponentShare://method/thirdLogin?type=qq");
        assertEquals(1, login[0]);

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        Object[] shared = invoke("ACComponentShare://method/share?type=wechat&title=t&url=http%3A%2F%2Fa&image=&description=d");
        assertEquals(Boolean.FALSE, shared[1]);
    }

    @Test
    public void miniProgramSignInNeedsWechat() {
        invoke("ACComponentShare://method/launchWXMiniLogin");
        assertEquals("没有安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(host).getNextStartedActivity());
    }
}
