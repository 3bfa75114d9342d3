package com.pelnetro.common.bigimage;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.pelnetro.bigapp.framework.frameworkphotoselector.ResourcePreviewPageAdapter;
import com.pelnetro.common.R;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through pictures, full screen: the extras "imageThumbUrls" (shown), "imageUrls", "imageOriUrls" and the
 * first page "imagePosition". The title shows the page, as "2/5".
 */
public class ImageBrowserActivity extends CommonActivity {
    /** The folder name that saved pictures go under. */
    protected String mDownFileName = "images";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_image_browser);
        final List<String> urls = (List<String>) getIntent().getSerializableExtra("imageThumbUrls");
        List<View> pages = new ArrayList<>();
        for (String url : urls) {
            ImageView page = new ImageView(this);
            UniversalImageLoaderUtils.displayImage(url, page, R.drawable.img_default_1_1);
            pages.add(page);
        }
        ViewPager pager = (ViewPager) findViewById(R.id.common_image_browser_vp);
        pager.setAdapter(new ResourcePreviewPageAdapter(this, pages));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCenterTitle((position + 1) + "/" + urls.size());
            }
        });
        int position = Math.min(getIntent().getIntExtra("imagePosition", 0), Math.max(urls.size() - 1, 0));
        pager.setCurrentItem(position);
        setCenterTitle((position + 1) + "/" + urls.size());
    }
}
