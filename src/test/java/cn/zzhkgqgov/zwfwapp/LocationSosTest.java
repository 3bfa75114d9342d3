package cn.zzhkgqgov.zwfwapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.pelnetro.bigapp.component.accomponentitemweather.view.WeatherDetailActivity;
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
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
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
}
