package com.pelnetro.common.module.news;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.common.R;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.detail.ArticleDetailActivity;
import com.pelnetro.common.detail.ArticleListDTO;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Shows an article in a news row (layout item_news_article): title, source, time and cover image. A tap opens the
 * article; where read handling is on, an article the user has opened is shown with a grey title.
 */
public class NewsViewWrapper {
    private static final Set<String> READ = new HashSet<>();
    private final Context context;
    private final boolean handleRead;

    public NewsViewWrapper(Context context, boolean handleRead) {
        this.context = context;
        this.handleRead = handleRead;
    }

    public void renderView(ArticleListDTO dto, View itemView) {
        renderView(dto, itemView, -1, null);
    }

    public void renderView(final ArticleListDTO dto, View itemView, int position, String videoTag) {
        if (dto == null) {
            return;
        }
        final TextView title = itemView.findViewById(R.id.tv_news_title);
        title.setText(dto.getTitle());
        ((TextView) itemView.findViewById(R.id.tv_news_source)).setText(dto.getSource());
        ((TextView) itemView.findViewById(R.id.tv_news_time)).setText(dto.getPublishTime());
        ImageView image = itemView.findViewById(R.id.iv_news_image);
        if (TextUtils.isEmpty(dto.getImageUrl())) {
            image.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.VISIBLE);
            UniversalImageLoaderUtils.displayImage(dto.getImageUrl(), image, R.drawable.icon_my_custom_default);
        }
        showRead(title, dto.getId());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                READ.add(dto.getId());
                showRead(title, dto.getId());
                if (context instanceof Activity) {
                    ArticleDetailActivity.startAction((Activity) context, dto.getId(),
                            CommonConfig.getUrl("/tongplatform/business/content/v1/article-recomm/%1$s"));
                }
            }
        });
    }

    private void showRead(TextView title, String id) {
        title.setTextColor(handleRead && READ.contains(id) ? Color.parseColor("#999999") : Color.parseColor("#333333"));
    }
}
