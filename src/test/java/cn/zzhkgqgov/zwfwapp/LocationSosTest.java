package cn.zzhkgqgov.zwfwapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelnetro.bigapp.component.accomponentitemsosalert.ContactDataManager;
import com.pelnetro.bigapp.component.accomponentitemsosalert.activity.AddEmergencyContactActivity;
import com.pelnetro.bigapp.component.accomponentitemsosalert.activity.EmergencyContactActivity;
import com.pelnetro.bigapp.component.accomponentitemsosalert.activity.PoliceVideoActivity;
import com.pelnetro.bigapp.component.accomponentitemsosalert.activity.PretendCallActivity;
import com.pelnetro.bigapp.component.accomponentitemsosalert.activity.PretendCallAnswerActivity;
import com.pelnetro.bigapp.component.accomponentitemsosalert.activity.PretendVoiceActivity;
import com.pelnetro.bigapp.component.accomponentitemsosalert.activity.PretendVoiceSettingActivity;
import com.pelnetro.bigapp.component.accomponentitemsosalert.activity.RecordVideoActivity;
import com.pelnetro.bigapp.component.accomponentitemsosalert.activity.SOSIndexActivity;
import com.pelnetro.bigapp.component.accomponentitemsosalert.activity.SetEmergencyContactActivity;
import com.pelnetro.bigapp.component.accomponentitemsosalert.params.TripSosAddParams;
import com.pelnetro.bigapp.component.accomponentitemsosalert.utils.TripSOSSubmitService;
import com.pelnetro.bigapp.component.accomponentitemweather.view.WeatherDetailActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.bigapp.component.accomponentmapgd.activity.GDMapActivity;
import com.pelnetro.common.map.poi.PoiItemDTO;
import com.pelnetro.common.map.poi.PoiSearchResultDTO;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The jobs of the map, weather and SOS components, reached as the app reaches them, against the stand-in server
 * and the AMap stand-in (the device is at its default place, the airport zone of Zhengzhou).
 */
@RunWith(RobolectricTestRunner.class)
public class LocationSosTest {
    private Activity host;

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Before
    public void host() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // the device's player: every sound lasts a second
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private List<String> titles(String uri) throws Exception {
        final List<PoiSearchResultDTO> answers = new ArrayList<>();
        ACRouter.getACRouter().getmClient().invoke(host, new ACUri(uri), new RouterCallback<PoiSearchResultDTO>() {
            @Override
            public void callback(Result<PoiSearchResultDTO> result) {
                answers.add(result.getData());
            }
        });
        TestServer.waitFor(() -> !answers.isEmpty());
        List<String> titles = new ArrayList<>();
        for (PoiItemDTO poi : answers.get(0).getPois()) {
            titles.add(poi.getTitle());
        }
        return titles;
    }

    @Test
    public void placeSearchFindsPlacesNearestFirstAndTipsByCity() throws Exception {
        String around = "ACComponentMapGD://method/poiSearch?latitude=34.4962&longitude=113.8536&range=5000&pageSize=2&key=";
        assertEquals("[航空港区政务服务中心, 航空港区公安分局]", titles(around + "&pageNum=0").toString());
        assertEquals("[航空港区人民医院]", titles(around + "医院&pageNum=1").toString());
        assertEquals("[]", titles(around + "海洋馆&pageNum=1").toString());
        String tips = "ACComponentMapGD://method/inputTipQuery?key=政务服务中心&cityName=";
        assertEquals("[泉州市政务服务中心]", titles(tips + "泉州市").toString());
        assertEquals("[]", titles(tips + "厦门市").toString());
    }

    @Test
    public void mapShowsTheMarkedPlace() throws Exception {
        ACRouter.getACRouter().getmClient().invoke(host, new ACUri("ACComponentMapGD://method/startMap?latitude=34.4962"
                + "&longitude=113.8536&name=航空港区政务服务中心&address=四港联动大道8号"), null);
        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(GDMapActivity.class.getName(), started.getComponent().getClassName());
        GDMapActivity map = Robolectric.buildActivity(GDMapActivity.class, started).setup().get();
        assertEquals("四港联动大道8号", ((TextView) map.findViewById(R.id.gd_map_address)).getText().toString());
        List<Marker> markers = ((MapView) map.findViewById(R.id.gd_map_view)).getMap().getMapScreenMarkers();
        assertEquals("航空港区政务服务中心", markers.get(0).getTitle());
        assertEquals(113.8536, markers.get(0).getPosition().longitude, 1e-9);
    }

    @Test
    public void weatherTileLocatesAndShowsTheWeatherOfItsCity() throws Exception {
        final List<RouterCallback.Result> located = new ArrayList<>();
        ACRouter.getACRouter().getmClient().subscribe("ACComponentItemWeather", "ItemWeatherLocFinish",
                new RouterCallback() {
                    @Override
                    public void callback(Result result) {
                        located.add(result);
                    }
                });
        final List<Fragment> views = new ArrayList<>();
        ACRouter.getACRouter().getmClient().invoke(host, new ACUri("ACComponentItemWeather://method/getView?id=tab-weather"),
                new RouterCallback<Fragment>() {
                    @Override
                    public void callback(Result<Fragment> result) {
                        views.add(result.getData());
                    }
                });
        ((FragmentActivity) host).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, views.get(0)).commitNow();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        final View tile = views.get(0).getView();
        TestServer.waitFor(() -> text(tile, R.id.weather_tv).equals("12℃"));
        assertEquals("true", located.get(0).getMsg());
        assertTrue(located.get(0).getData().toString().contains("\"city\":\"郑州市\""));
        tile.performClick();
        Intent detail = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals("郑州市", detail.getStringExtra("KEY_DATA"));
    }

    @Test
    public void weatherDetailShowsTodayAndTheNextDays() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeatherDetailActivity.class).putExtra("KEY_DATA", "泉州市");
        final WeatherDetailActivity detail = Robolectric.buildActivity(WeatherDetailActivity.class, intent).setup().get();
        TestServer.waitFor(() -> text(detail.getWindow().getDecorView(), R.id.temperature_tv).equals("21ºC"));
        assertEquals("多云", text(detail.getWindow().getDecorView(), R.id.weather_tv));
        LinearLayout today = detail.findViewById(R.id.today);
        LinearLayout next = detail.findViewById(R.id.next_day);
        assertEquals("今天", text(today, R.id.item_week));
        assertEquals("明天", text(next, R.id.item_week));
        assertEquals("24 /17ºC", text(next, R.id.item_tem));
    }

    @Test
    public void weatherDetailShowsTheCityPickedInTheAreaPicker() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeatherDetailActivity.class).putExtra("KEY_DATA", "郑州市");
        final WeatherDetailActivity detail = Robolectric.buildActivity(WeatherDetailActivity.class, intent).setup().get();
        // the opened city's weather is in before the user picks another
        TestServer.waitFor(() -> text(detail.getWindow().getDecorView(), R.id.temperature_tv).equals("12ºC"));
        detail.findViewById(R.id.city_tv).performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        picker.findViewsWithText(found, "确定", View.FIND_VIEWS_WITH_TEXT);
        android.widget.ListView levels = find(picker, android.widget.ListView.class);
        // 福建省, then its first city 厦门市 (the areas of areas.json; the weather screen hides the counties)
        levels.performItemClick(null, 2, 2);
        levels.performItemClick(null, 0, 0);
        found.get(0).performClick();
        TestServer.waitFor(() -> text(detail.getWindow().getDecorView(), R.id.temperature_tv).equals("20ºC"));
        assertEquals("厦门市", text(detail.getWindow().getDecorView(), R.id.city_tv));
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static byte[] get(String path) throws Exception {
        try (InputStream in = new URL(CommonConfig.getUrl(path)).openStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        }
    }

    /** The stored SOS of this id (nobody is signed in), or null. */
    private static JsonObject storedSos(String id) throws Exception {
        JsonArray list = JsonParser.parseString(new String(get("/tongplatform/business/trip/v1/trip/sos/list"), "UTF-8"))
                .getAsJsonObject().getAsJsonArray("data");
        for (JsonElement sos : list) {
            if (sos.getAsJsonObject().get("id").getAsString().equals(id)) {
                return sos.getAsJsonObject();
            }
        }
        return null;
    }

    private static void idle(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void sosStartsWithThePlaceAndIsRelieved() throws Exception {
        ActivityController<SOSIndexActivity> screen = Robolectric.buildActivity(SOSIndexActivity.class).setup();
        SOSIndexActivity index = screen.get();
        index.findViewById(R.id.circle_iv).performLongClick();
        Intent started = Shadows.shadowOf(index).getNextStartedActivityForResult().intent;
        ActivityController<PoliceVideoActivity> police = Robolectric.buildActivity(PoliceVideoActivity.class, started).setup();
        idle(200);
        police.get().findViewById(R.id.police_video_gv).performClick();
        // the SOS is stored once the server has answered with its id
        final String[] id = new String[1];
        TestServer.waitFor(() -> {
            police.get().findViewById(R.id.police_video_back_ll).performClick();
            id[0] = Shadows.shadowOf(police.get()).getResultIntent().getStringExtra("KEY_DATA");
            return id[0] != null;
        });
        police.pause().stop().destroy();
        JsonObject sos = storedSos(id[0]);
        assertEquals("help", sos.get("status").getAsString());
        assertEquals("34.5263", sos.get("latitudeStr").getAsString());
        Shadows.shadowOf(index).receiveResult(started, Activity.RESULT_OK, Shadows.shadowOf(police.get()).getResultIntent());
        index.findViewById(R.id.circle_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        TestServer.waitFor(() -> {
            try {
                return "relieved".equals(storedSos(id[0]).get("status").getAsString());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        screen.pause().stop().destroy();
    }

    /** The service the screens started last. */
    private static Intent lastStartedService() {
        Intent last = null;
        for (Intent next; (next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            last = next;
        }
        assertEquals(TripSOSSubmitService.class.getName(), last.getComponent().getClassName());
        return last;
    }

    @Test
    public void recordedVideoIsUploadedWithTheSos() throws Exception {
        ActivityController<RecordVideoActivity> record = Robolectric.buildActivity(RecordVideoActivity.class).setup();
        idle(200);
        final String[] id = new String[1];
        TestServer.waitFor(() -> {
            record.get().finish();
            id[0] = Shadows.shadowOf(record.get()).getResultIntent().getStringExtra("KEY_DATA");
            return id[0] != null;
        });
        idle(100);
        Intent intent = lastStartedService();
        TripSosAddParams params = (TripSosAddParams) intent.getSerializableExtra("KEY_DATA");
        assertEquals(id[0], params.getId());
        // the camera is the device's: the clip it recorded is the file the screen names
        File clip = new File(params.getFileId());
        assertTrue(clip.getPath().endsWith(".mp4"));
        byte[] bytes = "a recorded clip".getBytes("UTF-8");
        Files.write(clip.toPath(), bytes);
        Robolectric.buildService(TripSOSSubmitService.class, intent).create().startCommand(0, 1);
        TestServer.waitFor(() -> {
            try {
                return storedSos(id[0]).getAsJsonArray("files").size() == 1;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        String fileId = storedSos(id[0]).getAsJsonArray("files").get(0).getAsString();
        assertEquals("a recorded clip", new String(get("/files/" + fileId), "UTF-8"));
    }

    @Test
    public void emergencyContactIsRefusedWithoutANameThenStoredAndListed() throws Exception {
        AddEmergencyContactActivity add = Robolectric.buildActivity(AddEmergencyContactActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.contact_number_tv)).setText("13800138000");
        add.findViewById(R.id.confirm_add_btn).performClick();
        assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());
        assertTrue(ContactDataManager.getAllContacts(add).isEmpty());
        ((EditText) add.findViewById(R.id.contact_name)).setText("张三");
        add.findViewById(R.id.confirm_add_btn).performClick();
        assertTrue(add.isFinishing());
        EmergencyContactActivity list = Robolectric.buildActivity(EmergencyContactActivity.class).setup().get();
        RecyclerView contacts = list.findViewById(R.id.contact_rv);
        contacts.measure(0, 0);
        contacts.layout(0, 0, 1000, 1000);
        assertEquals(1, contacts.getChildCount());
        assertEquals("联系人一", text(contacts.getChildAt(0), R.id.order_tv));
        assertEquals("张三", text(contacts.getChildAt(0), R.id.nickname_tv));
        // deleting the contact handed to the settings screen deletes the stored one
        contacts.getChildAt(0).performClick();
        SetEmergencyContactActivity settings = Robolectric.buildActivity(SetEmergencyContactActivity.class,
                Shadows.shadowOf(list).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.delete_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        assertTrue(ContactDataManager.getAllContacts(list).isEmpty());
    }

    @Test
    public void weatherTileShowsTheDefaultCityWithoutAFix() throws Exception {
        System.setProperty("amap.location", "");
        try {
            final List<String> located = new ArrayList<>();
            ACRouter.getACRouter().getmClient().subscribe("ACComponentItemWeather", "ItemWeatherLocFinish",
                    new RouterCallback() {
                        @Override
                        public void callback(Result result) {
                            located.add(result.getMsg());
                        }
                    });
            Fragment tile = new com.pelnetro.bigapp.component.accomponentitemweather.view.WeatherFragment();
            ((FragmentActivity) host).getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, tile).commitNow();
            idle(2000);
            TestServer.waitFor(() -> text(tile.getView(), R.id.weather_tv).equals("21℃"));
            assertEquals("[false]", located.toString());
        } finally {
            System.clearProperty("amap.location");
        }
    }

    @Test
    public void pretendCallRingsAndTheSosScreenPlaysTheChosenVoice() throws Exception {
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // the police screen's warning, played and stopped, leaves the player free for the ring
        ActivityController<PoliceVideoActivity> police = Robolectric.buildActivity(PoliceVideoActivity.class).setup();
        idle(200);
        police.get().findViewById(R.id.police_video_gv).performClick();
        police.get().findViewById(R.id.police_video_back_ll).performClick();
        police.pause().stop().destroy();
        ActivityController<PretendCallActivity> call = Robolectric.buildActivity(PretendCallActivity.class).setup();
        ShadowMediaPlayer ring = players.get(players.size() - 1);
        idle(10);
        assertEquals(ShadowMediaPlayer.State.STARTED, ring.getState());
        call.get().findViewById(R.id.answer_call_tv).performClick();
        assertEquals(PretendCallAnswerActivity.class.getName(),
                Shadows.shadowOf(call.get()).getNextStartedActivity().getComponent().getClassName());
        call.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, ring.getState());

        ActivityController<SOSIndexActivity> screen = Robolectric.buildActivity(SOSIndexActivity.class).setup();
        final SOSIndexActivity index = screen.get();
        TestServer.waitFor(() -> index.findViewById(R.id.common_loading_ll).getVisibility() == View.GONE);
        index.findViewById(R.id.circle_iv).performClick();
        idle(10);
        assertEquals(org.robolectric.shadows.util.DataSource.toDataSource(CommonConfig.getUrl("/files/voice-default-1")),
                players.get(players.size() - 1).getDataSource());
        screen.pause().stop().destroy();
    }

    @Test
    public void pretendVoiceIsRecordedUploadedAndListed() throws Exception {
        PretendVoiceActivity voice = Robolectric.buildActivity(PretendVoiceActivity.class).setup().get();
        voice.findViewById(R.id.recording_view).performClick();
        assertEquals("正在录音", text(voice.getWindow().getDecorView(), R.id.recording_tv));
        voice.findViewById(R.id.recording_view).performClick();
        android.app.Dialog title = ShadowDialog.getLatestDialog();
        ((EditText) title.findViewById(R.id.et_title)).setText("我的语音");
        title.findViewById(R.id.dialog_positive).performClick();
        assertTrue(voice.isFinishing());
        Intent intent = lastStartedService();
        TripSosAddParams params = (TripSosAddParams) intent.getSerializableExtra("KEY_DATA");
        Files.write(new File(params.getFileId()).toPath(), "a recorded voice".getBytes("UTF-8"));
        Robolectric.buildService(TripSOSSubmitService.class, intent).create().startCommand(0, 1);
        TestServer.waitFor(() -> {
            try {
                return new String(get("/tongplatform/business/trip/v1/trip/voice/my-voice"), "UTF-8").contains("我的语音");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        final PretendVoiceSettingActivity setting = Robolectric.buildActivity(PretendVoiceSettingActivity.class).setup().get();
        final RecyclerView voices = setting.findViewById(R.id.pretend_voice_list_rv);
        TestServer.waitFor(() -> {
            voices.measure(0, 0);
            voices.layout(0, 0, 1000, 1000);
            return voices.getChildCount() == 2;
        });
        assertEquals("求助语音", ((TextView) voices.getChildAt(0)).getText().toString());
        assertEquals("我的语音", ((TextView) voices.getChildAt(1)).getText().toString());
    }

    @Test
    public void sosesStartedBeforeTheFirstUploadEndsAreEachStored() throws Exception {
        ServiceController<TripSOSSubmitService> service = Robolectric.buildService(TripSOSSubmitService.class).create();
        for (String place : new String[]{"求助甲地", "求助乙地"}) {
            File clip = File.createTempFile("sos", ".mp4");
            Files.write(clip.toPath(), place.getBytes("UTF-8"));
            TripSosAddParams params = new TripSosAddParams();
            params.setAddress(place);
            params.setFileId(clip.getPath());
            service.withIntent(new Intent().putExtra("KEY_DATA", params)).startCommand(0, 1);
        }
        TestServer.waitFor(() -> {
            try {
                String list = new String(get("/tongplatform/business/trip/v1/trip/sos/list"), "UTF-8");
                return list.contains("求助甲地") && list.contains("求助乙地");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void recordingScreensAskToWriteTheStorageTheyRecordTo() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String[] write = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PretendVoiceActivity voice = Robolectric.buildActivity(PretendVoiceActivity.class).setup().get();
        voice.findViewById(R.id.recording_view).performClick();
        assertEquals("点击开始录音", text(voice.getWindow().getDecorView(), R.id.recording_tv));
        assertArrayEquals(write, Shadows.shadowOf(voice).getLastRequestedPermission().requestedPermissions);
        Activity police = Robolectric.buildActivity(PoliceVideoActivity.class).setup().get();
        assertArrayEquals(write, Shadows.shadowOf(police).getLastRequestedPermission().requestedPermissions);
        Activity record = Robolectric.buildActivity(RecordVideoActivity.class).setup().get();
        assertArrayEquals(write, Shadows.shadowOf(record).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void pretendVoiceRecordsAgainAfterTheTitleDialogIsClosedByBack() throws Exception {
        PretendVoiceActivity voice = Robolectric.buildActivity(PretendVoiceActivity.class).setup().get();
        voice.findViewById(R.id.recording_view).performClick();
        voice.findViewById(R.id.recording_view).performClick();
        ShadowDialog.getLatestDialog().cancel();
        voice.findViewById(R.id.recording_view).performClick();
        assertEquals("正在录音", text(voice.getWindow().getDecorView(), R.id.recording_tv));
    }
}
