package com.pelnetro.common.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnetro.common.R;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;

/**
 * An article: its title, source, time and content, as the server gives it at the article's address.
 */
public class ArticleDetailActivity extends CommonActivity {
    private static final String KEY_URL = "KEY_URL";

    /** The article with this id; the address has the id in place of %1$s. */
    /** Opens the article at this full URL. */
    public static void startAction(Activity activity, String url) {
        startAction(activity, "", true, url);
    }

    public static void startAction(Activity activity, String id, String urlFormat) {
        startAction(activity, id, false, urlFormat);
    }

    /** @param fullUrl whether the address is the article's own (no id goes into it) */
    public static void startAction(Activity activity, String id, boolean fullUrl, String url) {
        Intent intent = new Intent(activity, ArticleDetailActivity.class);
        intent.putExtra(KEY_URL, fullUrl ? url : String.format(url, id));
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        showLoadingView();
        AppHttpUtils.getJson(this, getIntent().getStringExtra(KEY_URL), new AppHttpResultHandler<ArticleListDTO>() {
            @Override
            public void onSuccess(ArticleListDTO article, JsonObject result) {
                hideLoadingView();
                if (article == null) {
                    showEmptyView();
                    return;
                }
                setCenterTitle(article.getTitle());
                ((TextView) findViewById(R.id.tv_article_title)).setText(article.getTitle());
                ((TextView) findViewById(R.id.tv_article_source)).setText(article.getSource());
                ((TextView) findViewById(R.id.tv_article_time)).setText(article.getPublishTime());
                String content = result.has("content") ? result.get("content").getAsString() : "";
                ((TextView) findViewById(R.id.tv_article_content)).setText(Html.fromHtml(content));
            }

            @Override
            public boolean onFail(JsonObject result) {
                hideLoadingView();
                showErrorView();
                return false;
            }

            @Override
            public boolean onSysFail(JsonObject result) {
                return onFail(result);
            }
        });
    }
}
