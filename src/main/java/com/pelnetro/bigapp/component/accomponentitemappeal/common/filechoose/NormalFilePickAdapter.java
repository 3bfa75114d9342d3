/*
 * Binds document rows with name, size and a suffix-based icon, and handles selection: a tap on the
 * check area toggles the row unless the file is over the size limit or the count limit is reached.
 * Checked positions are kept in a SparseBooleanArray so that recycled rows get the right mark at
 * bind time, and each toggle is reported to the OnSelectStateListener. A tap elsewhere on the row
 * passes the file to CallOtherOpenFile.openFile.
 */
package com.pelnetro.bigapp.component.accomponentitemappeal.common.filechoose;

import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.accomponentitemappeal.R;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.utils.ToastUtils;

import java.io.File;
import java.util.List;

public class NormalFilePickAdapter extends BaseQuickAdapter<File,BaseViewHolder> {
    private int mMaxNumber;
    private int mCurrentNumber = 0;
    private SparseBooleanArray mCheckStates = new SparseBooleanArray();
    private OnSelectStateListener mListener;
    private final int maxEnclosureSize;

    public NormalFilePickAdapter(List<File> data, int maxNumber, int maxEnclosureSize) {
        super(R.layout.item_normal_file_pick,data);
        mMaxNumber = maxNumber;
        this.maxEnclosureSize = maxEnclosureSize;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final File item) {
        helper.setText(R.id.tv_file_title,item.getPath().substring(item.getPath().lastIndexOf("/")+1));
        helper.setText(R.id.tv_file_size, SystemUtils.formatFileSize((item.length())));
        ImageView imageView = helper.getView(R.id.ic_file);

        // Suffixes are matched without the dot, so any path ending in those letters gets that
        // icon.
        if(item.getPath().endsWith("xls") || item.getPath().endsWith("xlsx")){
            imageView.setImageResource(R.drawable.vw_ic_excel);
        }else if(item.getPath().endsWith("doc") || item.getPath().endsWith("docx")){
            imageView.setImageResource(R.drawable.vw_ic_word);
        }else if(item.getPath().endsWith("ppt") || item.getPath().endsWith("pptx")){
            imageView.setImageResource(R.drawable.vw_ic_ppt);
        }else if(item.getPath().endsWith("pdf")){
            imageView.setImageResource(R.drawable.vw_ic_pdf);
        }else if(item.getPath().endsWith("txt")){
            imageView.setImageResource(R.drawable.vw_ic_txt);
        }else {
            imageView.setImageResource(R.drawable.vw_ic_file);
        }

        helper.getView(R.id.check_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Megabytes to bytes in int arithmetic: a limit of 5 allows up to 5 * 1024 * 1024
                // = 5,242,880 bytes.
                if(item.length() > maxEnclosureSize*1024*1024){
                    ToastUtils.show(mContext,"选择的文件大小不能大于"+maxEnclosureSize+"M");
                    return;
                }


                // The count limit applies only when checking; unchecking always goes through.
                if (!helper.getView(R.id.cbx).isSelected() && isUpToMax()){
                    ToastUtils.show(mContext,"已达到选择上限");
                    return;
                }
                // Tag set at bind time below, so checked states are keyed by adapter position.
                int position = (Integer) v.getTag();
                if (helper.getView(R.id.cbx).isSelected()) {
                    helper.getView(R.id.cbx).setSelected(false);
                    mCurrentNumber--;
                    mCheckStates.delete(position);
                } else {
                    helper.getView(R.id.cbx).setSelected(true);
                    mCurrentNumber++;
                    mCheckStates.put(position, true);
                }
                if (mListener != null) {
                    mListener.OnSelectStateChanged(helper.getView(R.id.cbx).isSelected(), item);
                }
            }
        });

        helper.setOnClickListener(R.id.file_pick_root_view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接调用第三方应用打开
                CallOtherOpenFile.openFile(mContext,item);
            }
        });

        helper.setTag(R.id.check_view,helper.getAdapterPosition());
        // Restores this position's checked mark on every bind, because the view may have been
        // recycled from another row.
        helper.getView(R.id.cbx).setSelected(mCheckStates.get(helper.getAdapterPosition(), false));
    }

    public void setOnSelectStateListener(OnSelectStateListener listener){
        this.mListener = listener;
    }

    private boolean isUpToMax(){
        return mCurrentNumber >= mMaxNumber;
    }
}
