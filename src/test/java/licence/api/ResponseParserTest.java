package licence.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.pelnetro.licence.entity.EventEntity;
import com.pelnetro.licence.http.MyException;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.Subscriber;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest {

    private HttpServer server;
    private ResponseParser parser;
    private final List<Object> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body = path.endsWith("/ok") ? "{\"head\":{\"status\":\"0\",\"message\":\"\"},\"data\":{\"name\":\"营业执照\"}}"
                    : path.endsWith("/expired") ? "{\"head\":{\"status\":\"105\",\"message\":\"授权已过期\"}}"
                    : path.endsWith("/silent") ? "{\"head\":{\"status\":\"501\"}}"
                    : "{\"head\":{\"status\":\"500\",\"message\":\"证照不存在\"},\"result\":\"L-9\"}";
            byte[] bytes = body.getBytes("UTF-8");
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        LicenceApi api = new Retrofit.Builder()
                .baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(LicenceApi.class);
        parser = new ResponseParser(api);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop(0);
    }

    @Subscribe
    public void onEvent(EventEntity<String> event) {
        events.add(event.code + ":" + event.data);
    }

    /** Subscribes, then runs the main looper until the IO thread's result has been delivered. */
    private List<Object> run(Observable observable) throws InterruptedException {
        final List<Object> got = new CopyOnWriteArrayList<>();
        observable.subscribe(new Subscriber<Object>() {
            public void onCompleted() { got.add("completed"); }
            public void onError(Throwable e) { got.add(e); }
            public void onNext(Object o) { got.add(o); }
        });
        for (int i = 0; i < 500 && got.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return got;
    }

    private static HashMap<String, Object> fields() {
        HashMap<String, Object> f = new HashMap<>();
        f.put("licenseId", "L-9");
        return f;
    }

    @Test
    public void successGivesTheDataJson() throws Exception {
        List<Object> got = run(parser.parseJson(parser.licenceApi.postPath2("licence", "ok", fields())));
        assertEquals("{\"name\":\"营业执照\"}", got.get(0));
    }

    @Test
    public void failureStatusGivesMyException() throws Exception {
        List<Object> got = run(parser.parseJson(parser.licenceApi.postPath2("licence", "missing", fields())));
        MyException e = (MyException) got.get(0);
        assertEquals("500", e.getStatus());
        assertEquals("证照不存在", e.getMessage());
        assertEquals("L-9", e.getResult());
    }

    @Test
    public void failureStatusWithoutMessageKeepsTheServersStatus() throws Exception {
        List<Object> got = run(parser.parseJson(parser.licenceApi.postPath2("licence", "silent", fields())));
        assertEquals("501", ((MyException) got.get(0)).getStatus());
    }

    @Test
    public void expiredAuthorizationPostsAnEventAndCompletes() throws Exception {
        List<Object> got = run(parser.parseJson(parser.licenceApi.postPath2("licence", "expired", fields())));
        assertEquals("completed", got.get(0));
        assertEquals("authorizationExpires:授权已过期", events.get(0));
    }
}
