package com.pelnetro.common.http.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.innochina.entity.dto.user.LoginResultDTO;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads files to the app's server as one multipart form (a part "file" each). The server answers the stored
 * files ({@link FileResultDTO}) in the envelope {"success", "code", "message", "data"}; the signed-in user goes
 * along in the headers "token" and "userId", as with every request of the app.
 */
public class FileUploadUtils {
    public static final String UPLOAD_PATH = "/tongplatform/support/file/v1/file/upload";
    private static final MediaType STREAM = MediaType.parse("application/octet-stream");
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static <T> void uploadPic(Context context, File file, UploadResultHandler<T> handler) {
        uploadFiles(context, Collections.singletonList(file), handler);
    }

    public static <T> void uploadFiles(final Context context, List<File> files, final UploadResultHandler<T> handler) {
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (File file : files) {
            form.addFormDataPart("file", file.getName(), RequestBody.create(STREAM, file));
        }
        Request.Builder request = new Request.Builder().url(CommonConfig.getUrl(UPLOAD_PATH)).post(form.build());
        LoginResultDTO user = AppSessionUtils.getInstance().getLoginInfo(context);
        if (user != null && user.getToken() != null) {
            request.header("token", user.getToken());
        }
        if (user != null && user.getUserId() != null) {
            request.header("userId", user.getUserId());
        }
        CLIENT.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!handler.onSysFail(null, "0", e.getMessage())) {
                    toast(context, "网络异常，请稍后重试");
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                JsonObject answer;
                try {
                    answer = JsonParser.parseString(body).getAsJsonObject();
                } catch (RuntimeException e) {
                    answer = null;
                }
                if (!response.isSuccessful() || answer == null) {
                    if (!handler.onSysFail(null, String.valueOf(response.code()), response.message())) {
                        toast(context, "网络异常，请稍后重试");
                    }
                    return;
                }
                JsonElement data = answer.get("data");
                if (!answer.has("success") || !answer.get("success").getAsBoolean()) {
                    String message = answer.has("message") ? answer.get("message").getAsString() : "";
                    if (!handler.onFail((T) data, answer.has("code") ? answer.get("code").getAsString() : "", message)) {
                        toast(context, message);
                    }
                    return;
                }
                List<FileResultDTO> list = GsonUtil.jsonToBean(data.toString(),
                        new TypeToken<List<FileResultDTO>>() {
                        }.getType());
                handler.onSuccess((T) data, list);
            }
        });
    }

    private static void toast(final Context context, final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(context, text);
            }
        });
    }
}
