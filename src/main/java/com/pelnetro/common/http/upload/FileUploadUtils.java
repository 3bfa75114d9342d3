package com.pelnetro.common.http.upload;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.utils.GsonUtil;

import java.io.File;
import java.io.IOException;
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
 * Uploads files to the app's server as a multipart form ("file" parts); the server answers with each file's record.
 */
public class FileUploadUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void uploadPic(Context context, File file, final UploadResultHandler<Object> handler) {
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build();
        Request request = new Request.Builder().url(CommonConfig.getUrl("/tongplatform/common/file/v1/files"))
                .post(body).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.onSysFail(null, "0", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body().string();
                if (!response.isSuccessful()) {
                    handler.onSysFail(text, String.valueOf(response.code()), response.message());
                    return;
                }
                JsonObject answer = JsonParser.parseString(text).getAsJsonObject();
                if (!answer.get("success").getAsBoolean()) {
                    handler.onFail(answer, answer.get("code").getAsString(), answer.get("message").getAsString());
                    return;
                }
                List<FileResultDTO> files = GsonUtil.jsonToBean(answer.get("data").toString(),
                        new TypeToken<List<FileResultDTO>>() {
                        }.getType());
                handler.onSuccess(answer, files);
            }
        });
    }
}
