package cn.zzhkgqgov.zwfwapp;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.pelnetro.common.config.CommonConfig;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The launcher: loads the page design, hands each configured component its configuration and opens the main
 * container.
 */
public class SplashActivity extends Activity {
    private static final String TAG = "SplashActivity";
    private static final RouterCallback<Object> NO_ANSWER = new RouterCallback<Object>() {
        @Override
        public void callback(Result<Object> result) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ZwfwApplication.HTTP.newCall(new Request.Builder().url(CommonConfig.getUrl("/app/page-design")).build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.w(TAG, "page design not loaded", e);
                        showError();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        final String body = response.body().string();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                JsonObject answer;
                                try {
                                    answer = JsonParser.parseString(body).getAsJsonObject();
                                } catch (JsonParseException | IllegalStateException e) {
                                    Log.w(TAG, "page design not readable", e);
                                    showError();
                                    return;
                                }
                                if (answer.get("data") == null || !answer.get("data").isJsonObject()) {
                                    showError();
                                    return;
                                }
                                startMain(answer.getAsJsonObject("data"));
                            }
                        });
                    }
                });
    }

    private void startMain(JsonObject design) {
        for (JsonElement child : design.getAsJsonArray("children")) {
            configure(child.getAsJsonObject());
        }
        configure(design);
        ACRouter.getACRouter().getmClient().invoke(this, new ACUri("ACComponentTabbarContainer://method/startMain"), NO_ANSWER);
        finish();
    }

    private void configure(JsonObject config) {
        ACRouter.getACRouter().getmClient().invoke(getApplicationContext(),
                new ACUri(config.get("componentId").getAsString() + "://method/onReceiveConfigData?componentConfig="
                        + Uri.encode(config.toString())), NO_ANSWER);
    }

    private void showError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((TextView) findViewById(R.id.splash_message)).setText(R.string.splash_load_failed);
            }
        });
    }
}
