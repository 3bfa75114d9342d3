package cn.zzhkgqgov.zwfwapp;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melverio.router.ACComponentBase;
import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.licence.DzzzApplication;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app: creates each component's Initializer from the component table (assets/components.json, component id
 * to Initializer class), then loads the app configuration from the server and fires the init listeners.
 */
public class ZwfwApplication extends StaticApplication {
    private static final String TAG = "ZwfwApplication";
    static final OkHttpClient HTTP = new OkHttpClient();
    private boolean configLoaded;

    @Override
    public void onCreate() {
        super.onCreate();
        DzzzApplication.init(this);
        createComponents();
        loadAppConfig();
    }

    private void createComponents() {
        JsonObject table;
        try (Reader reader = new InputStreamReader(getAssets().open("components.json"), StandardCharsets.UTF_8)) {
            table = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("no component table", e);
        }
        for (Map.Entry<String, JsonElement> entry : table.entrySet()) {
            Class<? extends ACComponentBase> initializer;
            try {
                initializer = Class.forName(entry.getValue().getAsString()).asSubclass(ACComponentBase.class);
            } catch (ClassNotFoundException e) {
                Log.i(TAG, "component not in this build: " + entry.getKey());
                continue;
            }
            ACComponentBase.setId(initializer, entry.getKey());
            try {
                initializer.getDeclaredConstructor().newInstance().onCreate(this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + entry.getValue(), e);
            }
        }
    }

    private void loadAppConfig() {
        final Handler main = new Handler(Looper.getMainLooper());
        HTTP.newCall(new Request.Builder().url(CommonConfig.getUrl("/app/config")).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, "app configuration not loaded", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject data = new JSONObject(body).getJSONObject("data");
                            onAppConfig(data.optJSONObject("base"), data.optJSONArray("third"));
                            configLoaded = true;
                        } catch (org.json.JSONException e) {
                            Log.w(TAG, "bad app configuration", e);
                        }
                    }
                });
            }
        });
    }

    public boolean isConfigLoaded() {
        return configLoaded;
    }
}
