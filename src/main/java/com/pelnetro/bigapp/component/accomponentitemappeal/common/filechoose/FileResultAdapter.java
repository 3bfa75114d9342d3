/*
 * Shows a list of files with an upload state per row, backed by two maps keyed by File.getPath():
 * upload status and returned URL. Callers fill the list with setData, then record results through
 * setUploadStatus and setUploadFileUrl(s); recording a URL also sets the status, success for a
 * non-empty URL and failure otherwise. convert reads the status to pick which of three indicators
 * to show, and routes delete and retry taps to hook methods that are empty here, so a subclass
 * must override them to act. The query methods walk the list in order and read the URL map to
 * build pending lists, URL lists, DTOs and comma-joined strings.
 */
package com.pelnetro.bigapp.component.accomponentitemappeal.common.filechoose;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.accomponentitemappeal.R;
import com.pelnetro.common.detail.FileListDTO;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileResultAdapter extends BaseQuickAdapter<File, BaseViewHolder>{

    //================================上传状态===================================
    public static final int STATUS_UPLOADING = 0;
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAIL = 2;
    //================================上传状态===================================

    private int addResId;
    private String hint;


    /**
     * Default of 5; within this class it is only stored and read back through setMaxCount and
     * getMaxCount.
     */
    private int mMaxCount = 5;
    private Boolean isAddIcon = true;
    private Context mContext;

    /**
     * Uploaded URL per path; the query methods treat a path as uploaded exactly when this map
     * holds a non-empty value for it, whatever statusMap says.
     */
    private Map<String, String> urlMap = new HashMap<String, String>();
    /**
     * Status per path; a missing key reads as STATUS_SUCCESS from getUploadStatus but as -1 from
     * getUploadStatusReal.
     */
    private Map<String, Integer> statusMap = new HashMap<String, Integer>();

    private boolean showCover = false ;
    private boolean uploadEnable = true;


    public FileResultAdapter(Context mContext, List<File> data) {
        super(R.layout.item_doc_upload, data);
        this.mContext = mContext;

    }

    @Override
    protected void convert(BaseViewHolder helper, File item) {
        // Captured at bind time, so the click handlers below report that position even if rows
        // move before the tap.
        final int position = helper.getLayoutPosition();
        helper.setText(R.id.item_doc_upload_title,item.getName());

        //默认显示删除按钮
        helper.setVisible(R.id.upload_del,true);
        // Unknown paths read as STATUS_SUCCESS, so a newly added file shows the success mark until
        // its status is set; a value outside the three constants matches no case and leaves the
        // recycled row's indicators as they were.
        switch (getUploadStatus(item.getPath())){
            case STATUS_UPLOADING:
                helper.setVisible(R.id.upload_success, false);
                helper.setVisible(R.id.re_upload_btn,false);
                helper.setVisible(R.id.upload_ing, true);

                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.loading);
                ImageView upLoadingView = helper.getView(R.id.upload_ing_iv);
                upLoadingView.startAnimation(animation);
                break;
            case STATUS_SUCCESS:
                helper.setVisible(R.id.upload_success, true);
                helper.setVisible(R.id.re_upload_btn,false);
                helper.setVisible(R.id.upload_ing, false);
                break;
            case STATUS_FAIL:
                helper.setVisible(R.id.re_upload_btn,true);
                helper.setVisible(R.id.upload_success, false);
                helper.setVisible(R.id.upload_ing, false);
                break;
        }

        //关闭
        helper.setOnClickListener(R.id.upload_del, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick(v, position);
            }
        });
        //重新上传
        helper.setOnClickListener(R.id.re_upload_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReUpload(v,position);
            }
        });

    }

    /**
     * Hooks for the delete and retry taps; they are empty here, so a subclass supplies the
     * behaviour.
     */
    public void onCloseClick(View view, int position){

    }

    public void onItemClick(View view, int position) {

    }

    public void onReUpload(View view, int position){

    }

    public  void setMaxCount(int mMaxCount){
        this.mMaxCount = mMaxCount;
    }

    public  int getMaxCount(){
        return mMaxCount;
    }

    /**
     * Copies the given files into the adapter's existing list instead of replacing it. The
     * identity check matters: if the caller passes the adapter's own list, clearing first would
     * empty it before addAll. A null or empty argument leaves an empty list.
     */
    public void setData( List<File> data ){
        if(getData() == null){
            setNewData(new ArrayList<File>());
        }
        if(data != getData()){
            getData().clear();
            if(data != null && data.size() > 0){
                getData().addAll(data);
            }
        }
        //本地不存在的文件视为已上传，路径即地址
        if(getData()!=null && getData().size()>0){
            for(File file:getData()){
                // A path that does not exist on this device is taken as an already uploaded remote
                // file: its path becomes its URL unless one was recorded, so a File made from a
                // server address ends up in getUploadList with that address.
                if(file != null && !file.exists()){
                    if(TextUtils.isEmpty(urlMap.get(file.getPath()))){
                        setUploadFileUrl(file.getPath(),file.getPath());
                    }
                    // Also needed when a URL was already recorded and setUploadFileUrl was skipped
                    // above.
                    setUploadStatus(file.getPath(),STATUS_SUCCESS);
                }
            }
        }
    }

    /**
     * 设置上传地址url返回值
     * @param files
     * @param urls
     */
    public void setUploadFileUrls(List<File> files, List<String> urls){
        // Pairs files and urls by index, so urls needs at least files.size() entries; an empty
        // entry marks its file failed.
        if(files == null || urls == null){
            return;
        }
        for(int index=0; index<files.size(); index++){
            File file = files.get(index);
            setUploadFileUrl(file.getPath(),urls.get(index));
        }
    }

    public void setUploadFileUrl(String path, String url){
        // Keeps URL and status in step: an empty or null url drops any stored URL and marks the
        // path failed; otherwise the URL is stored and the path marked successful.
        if(TextUtils.isEmpty(url)){
            urlMap.remove(path);
            setUploadStatus(path,STATUS_FAIL);
        }else {
            urlMap.put(path,url);
            setUploadStatus(path,STATUS_SUCCESS);
        }
    }


    /**
     * True when every file's status reads as success, and also for an empty list; a path with no
     * recorded status counts as uploaded.
     */
    public boolean isAllUpload(){
        if(getData()!=null && getData().size()>0){
            for(File file:getData()){
                if(getUploadStatus(file.getPath()) != STATUS_SUCCESS){
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * 获取没上传的集合
     * @return
     */
    public List<File> getNotUploadedList(){

        List<File> fileList = new ArrayList<>();

        if(getData() != null && getData().size() >0){
            for (File file : getData()){
                String filePath = file.getPath();
                String url = urlMap.get(filePath);
                // Decided by URL presence, not status, so a file whose status was never set passes
                // isAllUpload yet is still listed here while it has no URL.
                if(TextUtils.isEmpty(url)){
                    fileList.add(file);
                }
            }
        }

        return fileList;

    }

    /**
     * 获取所有已上传的文件地址(URL)
     * @return
     */
    public List<String> getUploadList() {
        List<String> uploadList = new ArrayList<>();
        if(getData() != null && getData().size() >0){
            for (File file : getData()) {
                String filePath = file.getPath();
                String url = urlMap.get(filePath);
                if (!TextUtils.isEmpty(url)) {
                    uploadList.add(url);
                }
            }
        }
        return uploadList;
    }

    /**
     * 获取已上传的文件Dto对象集合
     * @return
     */
    public List<FileListDTO> getUploadFileListDTO(){
        List<FileListDTO> filListDTOList = new ArrayList<>();
        if(getData() != null && getData().size() >0){
            for (File file : getData()) {
                String filePath = file.getPath();
                String url = urlMap.get(filePath);
                if (!TextUtils.isEmpty(url)) {
                    FileListDTO fileListDTO = new FileListDTO();
                    fileListDTO.setFileId(url);
                    fileListDTO.setFileName(file.getName());
                    // For a path that does not exist locally, such as one marked uploaded by
                    // setData, File.length() returns 0.
                    fileListDTO.setSize(file.length());
                    filListDTOList.add(fileListDTO) ;
                }
            }
        }
        return filListDTOList;
    }

    /**
     *获取所有的文件，并设置文件url
     */
    public List<FileListDTO> getAllFileListDTO(){
        List<FileListDTO> filListDTOList = new ArrayList<>();
        if(getData() != null && getData().size() >0){
            for (File file : getData()) {
                FileListDTO fileListDTO = new FileListDTO();
                // Every file gets a DTO with its path; fileId is set only when a URL is recorded,
                // so a pending file's DTO has none.
                fileListDTO.setFilePath(file.getPath());
                String url = urlMap.get(file.getPath());
                if (!TextUtils.isEmpty(url)) {
                    fileListDTO.setFileId(url);
                }
                filListDTOList.add(fileListDTO) ;
            }
        }
        return filListDTOList;
    }


    /**
     * 返回已上传的列表
     */
    public String getUploadListStr(){
        StringBuilder list = new StringBuilder();
        if(getData() != null && getData().size() >0){
            for (File file : getData()) {
                String filePath = file.getPath();
                String url = urlMap.get(filePath);
                if (!TextUtils.isEmpty(url)) {
                    // The comma goes before every URL but the first: two uploaded files give
                    // "u1,u2", none gives an empty string.
                    if (list.length() > 0) {
                        list.append(",");
                    }
                    list.append(url);
                }
            }
        }
        return list.toString();
    }

    /**
     * 返回所有列表
     * @return
     */
    public String  getAllListStr(){
        StringBuilder list = new StringBuilder();
        if(getData() != null && getData().size() >0){
            for (File file : getData()) {
                String filePath = file.getPath();
                if (list.length() > 0) {
                    list.append(",");
                }
                list.append(filePath);
            }
        }
        return list.toString().replaceAll(":/","://");
    }

    public void setUploadStatus(String path, int status) {
        statusMap.put(path, status);
    }

    public int getUploadStatus(String path) {
        Integer integer = statusMap.get(path);
        if (integer == null){
            return STATUS_SUCCESS;
        }
        return Integer.valueOf(integer.toString());
    }

    /**
     * An unset path yields -1 here, so a caller can tell a status that was never recorded apart
     * from success.
     */
    public int getUploadStatusReal(String path) {
        Integer integer = statusMap.get(path);
        if (integer == null){
            return -1;
        }
        return Integer.valueOf(integer.toString());
    }

    public void setUploadEnable(boolean uploadEnable) {
        this.uploadEnable = uploadEnable;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setShowCover(boolean showCover) {
        this.showCover = showCover;
    }

}
