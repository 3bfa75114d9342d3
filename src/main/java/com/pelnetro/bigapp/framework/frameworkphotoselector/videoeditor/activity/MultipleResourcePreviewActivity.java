/*
 * Shows a swipeable full-screen preview of image items with a select checkbox, a position title
 * and a finish button, and returns the selection count to the caller. The item list comes from the
 * intent in preview mode, or from MultipleAgainsterHelper by bucket index otherwise. Entries with
 * an empty path or flagged as video are dropped, and one page view is inflated per remaining item.
 * Images load lazily: initViewPagerData fills the current page and the one before it, and each
 * scroll callback calls loadImg for one neighbour. MyOnClickListener toggles the item at
 * curViewPage, and every exit path goes through goBack, which packs selectCount (and, in preview
 * mode, the list) into the result.
 */
package com.pelnetro.bigapp.framework.frameworkphotoselector.videoeditor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnetro.bigapp.framework.frameworkphotoselector.BitmapCache;
import com.pelnetro.bigapp.framework.frameworkphotoselector.ImageItem;
import com.pelnetro.bigapp.framework.frameworkphotoselector.MediaSelectorActivity;
import com.pelnetro.bigapp.framework.frameworkphotoselector.R;
import com.pelnetro.bigapp.framework.frameworkphotoselector.ResourcePreviewPageAdapter;
import com.pelnetro.bigapp.framework.frameworkphotoselector.videoeditor.utils.MultipleAgainsterHelper;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.exception.BugReporter;
import com.pelnetro.common.utils.FileUtil;
import com.pelnetro.common.utils.LogUtils;
import com.pelnetro.common.utils.SystemUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MultipleResourcePreviewActivity extends CommonActivity {

    /**
     * Intent extra keys. goBack writes PREVIEW_SELECT_COUNT, IMAGET_ITEM_LIST and "is_preview"
     * back under the same names, so the caller reads its result with the keys it sent.
     */
    public static final String PREVIEW_SELECT_COUNT = "preview_select_count";
    public static final String IMAGET_ITEM_LIST = "image_item_data_list";
    public static final String IMAGET_ITEM_CURRENT_ID = "image_item_current_id";
    /**
     * Result code for the finish button and for any menu item other than home. Back paths finish
     * with RESULT_OK instead.
     */
    public static final int PREVIEW_FINISH_RESULT_CODE = 2121;
    private Context mContext;
    private LayoutInflater mInflater;
    private ViewPager viewPager;
    private TextView tvSelect, rightBtn, title;
    private ImageView cBox;
    private int selectCount = 0;
    /**
     * A value of 0 means no count limit. Both MyOnClickListener and changeFinishBtnText test
     * maxSelectCount != 0 before applying it.
     */
    private int maxSelectCount = 10;
    private List<ImageItem> dataList;
    /**
     * Kept parallel to dataList: page i shows dataList item i. The filtering loop adds a view only
     * for items it keeps, which holds this alignment.
     */
    private List<View> pageView;
    private boolean isVideo = false;
    //单文件大小限制单位为B,为0则不校验
    private long maxSingleSize = 0;
    private boolean isPreview = false;

    //单选模式 指导意义是去除选择框这个UI
    //和preview区别在于 preview可能本身也是多选模式下的预览,此处是独立的单选模式,无论是图片还是视频
    private boolean singleMode = false;

    private FinalBitmap fb = null;
    /**
     * Updated in onPageScrolled. MyOnClickListener uses it to pick the item to toggle, and loadImg
     * receives it as the previous index.
     */
    private int curViewPage; // 记录当前viewPage的索引；

    // 用系统应用打开当前页的文件
    private View.OnClickListener onVideoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Takes the pager's current item rather than curViewPage. A failure to open the file
            // is reported and logged instead of being thrown.
            int currentItem = viewPager.getCurrentItem();
            String imagePath = dataList.get(currentItem).getImagePath();
            try {
                FileUtil.openFile(mContext, new File(imagePath));
            } catch (Exception e) {
                BugReporter.getInstance().postException(e);
                LogUtils.e("", "" + e.getMessage());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setEnableToolbar(false);
        setContentView(R.layout.activity_resource_preview);
        bindCommonView();
        mContext = getApplicationContext();
        mInflater = LayoutInflater.from(mContext);
        // fb and mInflater must exist before initViewPagerData, which inflates pages and calls
        // fb.display. initView must run first too, because changeFinishBtnText writes to rightBtn.
        fb = FinalBitmap.create(this);
        fb.configLoadingImage(R.drawable.ic_empty);
        initView();
        initViewPagerData();
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.vp_resource_preview);
        cBox = (ImageView) findViewById(R.id.cb_selected);
        tvSelect = (TextView) findViewById(R.id.tv_preview_choice);
        title = (TextView) findViewById(R.id.centerTitle);
        rightBtn = (TextView) findViewById(R.id.right_fit);
        // The cast expects rightBtn's parent to be a RelativeLayout. The width switches to
        // wrap_content so the count text fits, with a 12dp right margin.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightBtn.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.setMargins(0, 0, SystemUtils.dip2px(this, 12), 0);
        rightBtn.setLayoutParams(params);
        rightBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goBack(PREVIEW_FINISH_RESULT_CODE);
            }
        });
    }

    private void initViewPagerData() {
        pageView = new ArrayList<View>();
        Intent intent = getIntent();
        // In preview mode this list is used as passed. Otherwise it is replaced below.
        dataList = (List<ImageItem>) intent.getSerializableExtra(IMAGET_ITEM_LIST);
        String currentImageId = intent.getStringExtra(IMAGET_ITEM_CURRENT_ID);
        // The defaults are a 10-item limit and a size limit of 0, which means no size check.
        maxSelectCount = intent.getIntExtra("key_max_select_count", 10);
        maxSingleSize = intent.getLongExtra("key_max_single_size", 0);
        isPreview = intent.getBooleanExtra("is_preview", false);
        selectCount = intent.getIntExtra(PREVIEW_SELECT_COUNT, 0);
        // The finish button starts from the count passed in, before any filtering.
        changeFinishBtnText(selectCount);
        if (!isPreview) {
            int imageBucketIndex = intent.getIntExtra("imageBucketIndex", 0);
            List<ImageItem> dataItemList = MultipleAgainsterHelper.getDataList(mContext, imageBucketIndex);
            // Copying into a new ArrayList means the iterator removals below change this copy, not
            // the list the helper returned.
            dataList = new ArrayList<ImageItem>();
            dataList.addAll(dataItemList);
        }

        // Iterator removal keeps dataList and pageView the same length. For example, paths [a, "",
        // b] leave dataList [a, b] and two page views.
        for (Iterator<ImageItem> it = dataList.iterator(); it.hasNext(); ) {
            ImageItem item = it.next();
            if (item.getImagePath().isEmpty() || item.isVideo() == true) {
                it.remove();
            } else {
                isVideo = MediaSelectorActivity.isVideo;
                View view = mInflater.inflate(R.layout.resource_preview_page, null);
                ImageView iv = (ImageView) view.findViewById(R.id.iv_resource_preview_page);
                pageView.add(view);
            }
        }

        // If no id matches, including when the extra is absent, the pager starts at index 0.
        int currentIndex = 0;
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getImageId().equals(currentImageId)) {
                currentIndex = i;
                break;
            }
        }

        viewPager.setAdapter(new ResourcePreviewPageAdapter(mContext, pageView));
        viewPager.setOnPageChangeListener(new MyPageChangeListener());
        // Skips all loading when the filtered list is empty (index 0 is not below size 0).
        if (currentIndex < dataList.size()) {
            viewPager.setCurrentItem(currentIndex);
            // Only the current page and the one before it are loaded here. Later neighbours are
            // filled in by loadImg as the user scrolls. An empty list has no page to load.
            ImageView imageView = (ImageView) pageView.get(currentIndex).findViewById(R.id.iv_resource_preview_page);
            fb.display(imageView, dataList.get(currentIndex).getImagePath());
            if (currentIndex > 0) {
                imageView = (ImageView) pageView.get(currentIndex - 1).findViewById(R.id.iv_resource_preview_page);
                fb.display(imageView, dataList.get(currentIndex - 1).getImagePath());
            }
        }

        // Single mode hides the bottom bar, so the checkbox gets no listener. tvSelect is wired in
        // both modes.
        singleMode = getIntent().getBooleanExtra("KEY_SINGLE_MODE", false);
        if (singleMode) {
            findViewById(R.id.bottom_operate_bar).setVisibility(View.GONE);
        } else {
            cBox.setOnClickListener(new MyOnClickListener());
        }
        tvSelect.setOnClickListener(new MyOnClickListener());
    }

    private void bindCommonView() {
        View vBack = findViewById(R.id.backBtn);
        if (vBack != null) {
            vBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBack(RESULT_OK);
                }
            });
        }
    }

    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Guards against an empty list, where index 0 has no item.
            if (curViewPage >= dataList.size()) {
                return;
            }
            ImageItem imageItem = dataList.get(curViewPage);
            boolean isSelected = imageItem.isSelected();
            if (!isSelected) {
                // When the helper reports the item is over the size limit, the click returns
                // without any change.
                if (MultipleAgainsterHelper.isOutOfSizeLimit(MultipleResourcePreviewActivity.this, maxSingleSize, imageItem.getSize()))
                    return;
                // For example, with maxSelectCount 10 and selectCount 10, the toast shows and
                // nothing is selected. With maxSelectCount 0, this check never blocks.
                if (selectCount >= maxSelectCount && maxSelectCount != 0) {
                    String toastStr = String.format(getString(R.string.out_of_count_tips), maxSelectCount);
                    Toast.makeText(MultipleResourcePreviewActivity.this, toastStr, Toast.LENGTH_SHORT).show();
                    return;
                }
                imageItem.setSelected(true);
                selectCount++;
            } else {
                imageItem.setSelected(false);
                selectCount--;
            }
            // isSelected holds the state before the toggle, so the inverse is shown. An item that
            // was unselected now gets the checked drawable.
            cBox.setSelected(!isSelected);
            cBox.setImageResource(isSelected ? R.drawable.checkbox_unchecked : R.drawable.checkbox_checked);
            changeFinishBtnText(selectCount);
        }
    }

    /**
     * Preloads one neighbour of curIndex. Moving forward or staying (oldIndex <= curIndex), it
     * loads curIndex+1 if that page exists. Moving back, it loads curIndex-1, or index 0 at the
     * start. For example, with 5 pages: old 2 and cur 3 loads 4; old 3 and cur 2 loads 1; cur 4
     * going forward loads nothing. A page whose ImageView already has a drawable is not reloaded.
     */
    private void loadImg(FinalBitmap fb, List<ImageItem> imgPathList, List<View> pageViewList, int oldIndex, int curIndex) {
        int workIndex = curIndex + 1;
        if (oldIndex <= curIndex) {
            workIndex = curIndex + 1;
            if (workIndex >= pageViewList.size()) {
                return;
            }
        } else if (oldIndex > curIndex) {
            workIndex = curIndex == 0 ? curIndex : curIndex - 1;
        }
        final ImageView imageView = (ImageView) pageViewList.get(workIndex).findViewById(R.id.iv_resource_preview_page);
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            fb.display(imageView, imgPathList.get(workIndex).getImagePath());
        }
    }

    /**
     * Sets the bitmap only when both the view and the bitmap are non-null.
     */
    BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {

        @Override
        public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
            if (imageView != null && bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    };

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // onPageScrolled fires many times per drag. loadImg runs before curViewPage is
            // updated, so it receives the previous position as oldIndex. The title is 1-based:
            // position 0 of 5 reads "1/5".
            loadImg(fb, dataList, pageView, curViewPage, position);
            curViewPage = position;
            title.setText(position + 1 + "/" + dataList.size());
            ImageItem imageItem = dataList.get(position);
            // Refreshes the checkbox from the item's own selected flag, so each page shows its own
            // state.
            cBox.setImageResource(imageItem.isSelected() ? R.drawable.checkbox_checked : R.drawable.checkbox_unchecked);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private Menu mMenu;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The button text follows the mode: single mode always offers an enabled finish button,
        // otherwise the text depends on selectCount.
        mMenu = menu;
        if (singleMode) {
            changeFinishBtnTextSingleMode();
        }else {
            changeFinishBtnText(selectCount);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * For count 3 and max 10, the text is finish_select filled with "3" and "10". With max 0, it
     * is finish_select_type_1 with "3". For count 0 or below, the plain finish text is shown and
     * the button is disabled.
     */
    private void changeFinishBtnText(int count) {
        String finish = getString(R.string.finish);
        if (count > 0) {
            String str = String.format(getString(R.string.finish_select), count + "", maxSelectCount + "");
            finish = maxSelectCount != 0 ? String.format(getString(R.string.finish_select), count + "", maxSelectCount + "") : String.format(getString(R.string.finish_select_type_1), count + "");
            rightBtn.setEnabled(true);
        } else {
            rightBtn.setEnabled(false);
        }
        rightBtn.setText(finish);
    }

    private void changeFinishBtnTextSingleMode() {
        String finish = getString(R.string.finish);
        rightBtn.setEnabled(true);
        rightBtn.setText(finish);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes with RESULT_OK. Any other item finishes with PREVIEW_FINISH_RESULT_CODE.
        if (item.getItemId() != android.R.id.home)
            goBack(PREVIEW_FINISH_RESULT_CODE);
        else
            goBack(RESULT_OK);
        return super.onOptionsItemSelected(item);
    }

    public void goBack(int resultCode) {
        Intent intent = new Intent();
        // The list goes back only in preview mode, carrying the selection flags set on its items.
        // The count and the preview flag are always returned.
        if (isPreview) {
            intent.putExtra(IMAGET_ITEM_LIST, (Serializable) dataList);
        }
        intent.putExtra("is_preview", isPreview);
        intent.putExtra(PREVIEW_SELECT_COUNT, selectCount);
        setResult(resultCode, intent);
        finish();
        MultipleAgainsterHelper.getDataList(mContext, 1);
    }

    /*
     * Back键动作
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes with RESULT_OK. The method returns true for every key code, so the
        // superclass onKeyDown is not called here.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goBack(RESULT_OK);
                break;
        }
        return true;
    }

    @Override
    public boolean onNavigationBack() {
        // goBack has already called finish() before the superclass handler runs.
        goBack(RESULT_OK);
        return super.onNavigationBack();
    }
}
