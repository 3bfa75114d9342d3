/*
 * Shows an appeal's handling result: a text, a time and an optional grid of pictures that open in
 * ImagePreviewActivity. The whole view stays hidden from creation until either renderInfo overload
 * runs. Tapping the title collapses or expands the text, time and grid together, with a matching
 * arrow icon.
 */
package com.pelnetro.bigapp.component.accomponentitemappeal.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemappeal.R;
import com.pelnetro.bigapp.component.accomponentitemappeal.adapter.CommonPicGridAdapter;
import com.pelnetro.bigapp.framework.frameworkphotoselector.photo.ImagePreviewActivity;
import com.pelnetro.common.activity.CommonFragment;
import com.pelnetro.common.detail.FileListDTO;
import com.pelnetro.common.view.BanSlidingGridView;
import com.pelnetro.common.view.FontIconText;

import java.util.ArrayList;
import java.util.List;

public class AppealHandleResultFragment extends CommonFragment {
    private View view;

    FontIconText arrowView;//内容折叠的图标
    TextView contentView;
    TextView timeView;

    private BanSlidingGridView gridview;

    public static AppealHandleResultFragment newInstance() {
        return new AppealHandleResultFragment();
    }

    @Nullable
    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_appeal_handle_result, container, false);
        view.setVisibility(View.GONE);//默认不展示，有数据再展示
        initView(view);
        initData();
        return view;
    }
    private void initView(View view) {
        contentView = (TextView)view.findViewById(R.id.appeal_handleresult_content);
        timeView = (TextView)view.findViewById(R.id.appeal_handleresult_time);
        arrowView = (FontIconText) view.findViewById(R.id.appeal_handle_result_arrow);
        gridview = (BanSlidingGridView) view.findViewById(R.id.gridView);
        View handleLL = view.findViewById(R.id.appeal_handle_result_title);
        // The visibility of contentView decides the direction, and both branches set the three
        // views together so they switch as one group.
        handleLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(contentView.getVisibility() == View.VISIBLE){
                    contentView.setVisibility(View.GONE);
                    timeView.setVisibility(View.GONE);
                    gridview.setVisibility(View.GONE);
                    arrowView.setText(R.string.icon_arrow_down);
                }else {
                    contentView.setVisibility(View.VISIBLE);
                    timeView.setVisibility(View.VISIBLE);
                    gridview.setVisibility(View.VISIBLE);
                    arrowView.setText(R.string.icon_arrow_up);
                }
            }
        });
    }

    /**
     * Must run after the view is created. It sets both texts and reveals the view, so it also
     * serves when there are no pictures.
     */
    public void renderInfo(String content,String time) {
        contentView.setText(content);
        timeView.setText(time);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * With a null or empty list only the texts are shown, and the grid keeps its previous
     * visibility and adapter.
     */
    public void renderInfo(String content, final List<FileListDTO> pictureList,String time) {
        renderInfo(content,time);
        if(pictureList == null || pictureList.size() ==0){
            return;
        }
        gridview.setVisibility(View.VISIBLE);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The path list is built on each tap from the same pictureList the adapter shows,
                // so the tapped position indexes the matching path; tapping the second picture
                // opens the preview at index 1.
                ArrayList<String> filePathList = new ArrayList<>();
                for (FileListDTO fileListDTO:pictureList){
                    filePathList.add(fileListDTO.getFilePath());
                }
                ImagePreviewActivity.startAction(mActivity, position, filePathList);
            }
        });
        CommonPicGridAdapter adapter = new CommonPicGridAdapter(mActivity, pictureList);
        gridview.setAdapter(adapter);
    }

    private void initData() {

    }
}
