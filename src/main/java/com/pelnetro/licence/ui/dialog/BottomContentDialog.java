/*
 * Shows a list of strings as a bottom-anchored sheet with a cancel button. onCreate sets the
 * layout, and initViews then sizes the panel, pins the window to the bottom and binds a
 * ContentAdapter to the recycler. bindListeners afterwards routes the cancel button and item taps
 * to optional external listeners, and dismisses the dialog after each of them. Listeners and the
 * outside-touch flag can be set before show; the flag is reapplied when the views are built.
 */
package com.pelnetro.licence.ui.dialog;

import recycler.BaseRecyclerAdapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelnetro.licence.R;
import com.pelnetro.licence.util.DensityUtil;
import com.pelnetro.licence.view.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import content.ContentAdapter;
import content.ContentItem;

/**
 * 通用的圆角对话 框
 */
public class BottomContentDialog extends Dialog {

    private Context context;
    /**
     * Replaced by the constructor argument; the adapter receives this list in initViews.
     */
    private List<String> items = new ArrayList<>();
    /**
     * initViews applies this flag during onCreate, so any earlier setCancelOnTouchOutside call
     * is kept.
     */
    private boolean cancelOnTouchOutside = true;
    private BaseRecyclerAdapter.OnItemClickListener itemClickListener;
    private View.OnClickListener cancelClickListener;

    private XRecyclerView contentRecycler;
    private Button cancelButton;
    private LinearLayout bottomLayout;

    /**
     * Stays null until initViews runs, so bindListeners must come after it.
     */
    private BaseRecyclerAdapter<String, ContentItem> adapter;

    public BottomContentDialog(@NonNull Context context, List<String> items) {
        super(context, R.style.BottomDialog);
        this.context = context;
        this.items = items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_content_circle);

        // The order matters: bindListeners uses cancelButton and adapter, which exist only after
        // initViews.
        initViews();
        bindListeners();
    }

    private void bindListeners() {
        cancelButton.setOnClickListener(this::onCancelClick);
        adapter.setOnItemClickListener(this::onItemClick);
        // Replaces any key listener set earlier on the dialog.
        setOnKeyListener(BottomContentDialog::onBackKeyPressed);
    }

    private void onCancelClick(View view) {
        // The external listener runs first, and the dialog then closes whether or not a listener
        // was set.
        if (cancelClickListener != null) {
            cancelClickListener.onClick(view);
        }
        dismiss();
    }

    private void onItemClick(BaseRecyclerAdapter baseAdapter, View v, int position) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(baseAdapter, v, position);
        }
        dismiss();
    }

    private static boolean onBackKeyPressed(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returns true for every back key event with repeat count 0, which covers both the press
        // and the release of a single tap. A plain back tap therefore never reaches the dialog's
        // default cancel handling; only held-down repeats fall through.
        return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
    }

    private void initViews() {
        bottomLayout = (LinearLayout) findViewById(R.id.bottomDialogLayout);
        contentRecycler = (XRecyclerView) findViewById(R.id.contentRecy);
        cancelButton = (Button) findViewById(R.id.cancelBtn);

        ViewGroup.MarginLayoutParams alwaysLayoutParams = (ViewGroup.MarginLayoutParams) bottomLayout.getLayoutParams();
        // The panel spans the screen width minus 16dp, with an 8dp gap below it. For example, if
        // dp2px gives 48 for 16dp on a 1080-pixel-wide screen, the width is 1032.
        alwaysLayoutParams.width = context.getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(context, 16.0F);
        alwaysLayoutParams.bottomMargin = DensityUtil.dp2px(context, 8.0F);

        bottomLayout.setLayoutParams(alwaysLayoutParams);
        setCanceledOnTouchOutside(cancelOnTouchOutside);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.BottomDialog_Animation_beta);

        // The layout manager and the divider are attached only when the adapter is first created
        // here; the data and the adapter are set on every run.
        if(adapter == null) {
            adapter = new ContentAdapter(R.layout.dialog_item);
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            contentRecycler.setLayoutManager(manager);
            contentRecycler.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        }
        adapter.setData(items);
        contentRecycler.setAdapter(adapter);
    }

    public void setCancelOnTouchOutside(boolean cancel) {
        cancelOnTouchOutside = cancel;
        // Applies the setting at once and also stores it, so the value survives the call in
        // initViews.
        setCanceledOnTouchOutside(cancel);
    }

    public void setItemClickListener(BaseRecyclerAdapter.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setCancelClickListener(View.OnClickListener listener) {
        this.cancelClickListener = listener;
    }

}
