package com.pelnetro.bigapp.component.accomponentcategory.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;

import com.pelnetro.bigapp.component.accomponentcategory.CheckListener;
import com.pelnetro.bigapp.component.accomponentcategory.bean.RightBean;

import java.util.List;

/**
 * Keeps the title of the category at the top of the service list while it scrolls, and tells the check listener
 * when the list has scrolled into another category.
 */
public class ItemHeaderDecoration extends RecyclerView.ItemDecoration {
    private static String currentTag = "0";
    private List<RightBean> mDatas;
    private CheckListener mCheckListener;
    private final int mTitleHeight;
    private final Paint mBackground = new Paint();
    private final Paint mText = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ItemHeaderDecoration(Context context, List<RightBean> datas) {
        this.mDatas = datas;
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, context.getResources().getDisplayMetrics());
        mBackground.setColor(Color.parseColor("#F5F5F5"));
        mText.setColor(Color.parseColor("#333333"));
        mText.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
    }

    public static void setCurrentTag(String tag) {
        currentTag = tag;
    }

    public ItemHeaderDecoration setData(List<RightBean> datas) {
        this.mDatas = datas;
        return this;
    }

    public void setCheckListener(CheckListener checkListener) {
        mCheckListener = checkListener;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!(parent.getLayoutManager() instanceof GridLayoutManager) || mDatas == null || mDatas.isEmpty()) {
            return;
        }
        int first = ((GridLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        if (first < 0 || first >= mDatas.size()) {
            return;
        }
        RightBean top = mDatas.get(first);
        c.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getRight() - parent.getPaddingRight(),
                parent.getPaddingTop() + mTitleHeight, mBackground);
        c.drawText(top.getTitleName() == null ? "" : top.getTitleName(), parent.getPaddingLeft() + mTitleHeight / 2f,
                parent.getPaddingTop() + mTitleHeight / 2f - (mText.descent() + mText.ascent()) / 2, mText);
        String tag = top.getTag();
        if (tag != null && !tag.equals(currentTag)) {
            currentTag = tag;
            if (mCheckListener != null) {
                mCheckListener.check(Integer.parseInt(tag), false);
            }
        }
    }
}
