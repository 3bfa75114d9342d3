package com.pelnetro.bigapp.framework.frameworkphotoselector.photo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.framework.frameworkphotoselector.PhotoChooser;
import com.pelnetro.bigapp.framework.frameworkphotoselector.PhotoChooserActivity;
import com.pelnetro.bigapp.framework.frameworkphotoselector.R;
import com.pelnetro.common.detail.FileListDTO;
import com.pelnetro.common.http.upload.FileResultDTO;
import com.pelnetro.common.http.upload.FileUploadUtils;
import com.pelnetro.common.http.upload.UploadResultHandler;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A grid of the photos of a form, with a button that adds more: from the picture selector ({@link PhotoChooser},
 * request code 22) or, where the selector is off, from the camera (request code 0). The host activity hands both
 * results to {@link #onActivityResult}. Each photo is uploaded to the server, at once or when {@link #reUpload} asks.
 */
public class PhotoFragment extends Fragment {
    public static final int REQUEST_CHOOSE = 22;
    public static final int REQUEST_CAMERA = 0;

    private PhotoResultAdapter photoResultAdapter;
    private OnPhotoUploadListener onPhotoUploadListener;
    private View addButton;
    private int maxPhotoCount = 9;
    private boolean openPhotoSelector = true;
    private boolean showCamera = true;
    private int uploadingCount;
    private File cameraFile;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int parentId;

    /**
     * @param photoList         photos the grid starts with
     * @param showCamera        whether the picture selector offers the camera
     * @param uploadEnable      whether a photo is uploaded as soon as it is added
     * @param openPhotoSelector whether adding opens the picture selector (else the camera)
     */
    public static PhotoFragment newInstance(ArrayList<String> photoList, boolean showCamera, boolean uploadEnable,
                                            boolean openPhotoSelector) {
        PhotoFragment fragment = new PhotoFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("KEY_OLD_PHOTO_LIST", photoList);
        fragment.setArguments(args);
        fragment.setShowCamera(showCamera);
        fragment.setUploadEnable(uploadEnable);
        fragment.setOpenPhotoSelector(openPhotoSelector);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            showCamera = savedInstanceState.getBoolean("KEY_SHOW_CAMERA", showCamera);
            setUploadEnable(savedInstanceState.getBoolean("KEY_UPLOAD_ENABLE", getPhotoResultAdapter().isUploadEnable()));
            openPhotoSelector = savedInstanceState.getBoolean("KEY_OPEN_PHOTO_SELECTOR", openPhotoSelector);
            maxPhotoCount = savedInstanceState.getInt("KEY_MAX_PHOTO_COUNT", maxPhotoCount);
            String cameraPath = savedInstanceState.getString("KEY_CAMERA_FILE");
            cameraFile = cameraPath == null ? null : new File(cameraPath);
            ArrayList<String> paths = savedInstanceState.getStringArrayList("KEY_PHOTO_PATHS");
            ArrayList<String> ids = savedInstanceState.getStringArrayList("KEY_PHOTO_FILE_IDS");
            if (paths != null && ids != null) {
                addPhotoResult(paths, ids);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ArrayList<String> paths = new ArrayList<>();
        ArrayList<String> ids = new ArrayList<>();
        for (File file : getPhotoResultAdapter().getData()) {
            String id = photoResultAdapter.fileIds.get(file.getPath());
            paths.add(file.getPath());
            ids.add(id == null ? "" : id);
        }
        outState.putStringArrayList("KEY_PHOTO_PATHS", paths);
        outState.putStringArrayList("KEY_PHOTO_FILE_IDS", ids);
        outState.putBoolean("KEY_SHOW_CAMERA", showCamera);
        outState.putBoolean("KEY_UPLOAD_ENABLE", photoResultAdapter.isUploadEnable());
        outState.putBoolean("KEY_OPEN_PHOTO_SELECTOR", openPhotoSelector);
        outState.putInt("KEY_MAX_PHOTO_COUNT", maxPhotoCount);
        if (cameraFile != null) {
            outState.putString("KEY_CAMERA_FILE", cameraFile.getPath());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ps_fragment_photo, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.ps_photo_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        recyclerView.setAdapter(getPhotoResultAdapter());
        // Inside a scrolling parent the parent scrolls, not the grid.
        recyclerView.setNestedScrollingEnabled(parentId == 0);
        addButton = view.findViewById(R.id.ps_photo_add);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddButtonClick(getActivity());
            }
        });
        List<String> old = getArguments() == null ? null : getArguments().getStringArrayList("KEY_OLD_PHOTO_LIST");
        if (savedInstanceState == null && old != null && !old.isEmpty()) {
            addPhotos(old);
        }
        return view;
    }

    /** Opens the picture selector, or the camera where the selector is off, for the photos still allowed. */
    public void onAddButtonClick(Activity context) {
        int left = maxPhotoCount - getPhotoResultAdapter().getData().size();
        if (openPhotoSelector) {
            PhotoChooser.create(context).setMode(PhotoChooser.Mode.MULTIPLE_PHOTO)
                    .setTargetClass(PhotoChooserActivity.class).setMaxSelectCount(left).showCamera(showCamera)
                    .show(REQUEST_CHOOSE);
        } else if (left > 0) {
            cameraFile = new File(context.getExternalCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
            context.startActivityForResult(camera, REQUEST_CAMERA);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CHOOSE && data != null) {
            addPhotos(data.getStringArrayListExtra(PhotoChooser.KEY_RESULT_PATHS));
        } else if (requestCode == REQUEST_CAMERA && cameraFile != null && cameraFile.exists()) {
            addPhotos(Collections.singletonList(cameraFile.getPath()));
        }
    }

    private void addPhotos(List<String> paths) {
        List<File> added = new ArrayList<>();
        for (String path : paths) {
            if (getPhotoResultAdapter().getData().size() + added.size() < maxPhotoCount) {
                added.add(new File(path));
            }
        }
        getPhotoResultAdapter().addData(added);
        showAddButton();
        if (photoResultAdapter.isUploadEnable()) {
            upload(added);
        }
    }

    private void showAddButton() {
        if (addButton != null) {
            addButton.setVisibility(getPhotoResultAdapter().getData().size() < maxPhotoCount ? View.VISIBLE : View.GONE);
        }
    }

    /** Uploads the photos that are not on the server yet. */
    public void reUpload() {
        upload(getPhotoResultAdapter().getNotUploadedList());
    }

    private void upload(List<File> files) {
        if (files.isEmpty()) {
            return;
        }
        uploadingCount += files.size();
        if (onPhotoUploadListener != null) {
            onPhotoUploadListener.onStart(files.toArray(new File[0]));
        }
        for (final File file : files) {
            FileUploadUtils.uploadFiles(getActivity(), Collections.singletonList(file), new UploadResultHandler<Object>() {
                @Override
                public boolean onSuccess(Object data, List<FileResultDTO> list) {
                    done(file, list == null || list.isEmpty() ? null : list.get(0).getFileId());
                    return true;
                }

                @Override
                public boolean onFail(Object data, String code, String msg) {
                    done(file, null);
                    return false;
                }

                @Override
                public boolean onSysFail(Object data, String code, String msg) {
                    done(file, null);
                    return false;
                }
            });
        }
    }

    /** On the main thread: the photo is stored under the id, or failed where there is none. */
    private void done(final File file, final String fileId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                uploadingCount--;
                photoResultAdapter.setUploadFileId(file.getPath(), fileId);
                photoResultAdapter.notifyDataSetChanged();
                if (onPhotoUploadListener == null) {
                    return;
                }
                File[] files = {file};
                if (fileId == null) {
                    onPhotoUploadListener.onError(files);
                } else {
                    onPhotoUploadListener.onComplete(files);
                }
                if (uploadingCount <= 0) {
                    onPhotoUploadListener.onAllComplete(photoResultAdapter.getData());
                }
            }
        });
    }

    public PhotoResultAdapter getPhotoResultAdapter() {
        if (photoResultAdapter == null) {
            photoResultAdapter = new PhotoResultAdapter();
        }
        return photoResultAdapter;
    }

    public boolean isUploading() {
        return uploadingCount > 0;
    }

    public boolean isAllUploadSuccess() {
        return uploadingCount <= 0 && getPhotoResultAdapter().getNotUploadedList().isEmpty();
    }

    /** Adds photos already kept (a draft's or an edited record's), each with its server id or "" for none. */
    public void addPhotoResult(List<String> paths, List<String> fileIds) {
        for (int i = 0; i < paths.size() && getPhotoResultAdapter().getData().size() < maxPhotoCount; i++) {
            getPhotoResultAdapter().getData().add(new File(paths.get(i)));
            if (!fileIds.get(i).isEmpty()) {
                photoResultAdapter.setUploadFileId(new File(paths.get(i)).getPath(), fileIds.get(i));
            }
        }
        photoResultAdapter.notifyDataSetChanged();
        showAddButton();
    }

    public void setUploadEnable(boolean uploadEnable) {
        getPhotoResultAdapter().setUploadEnable(uploadEnable);
    }

    /** @param parentId the id of the scrolling view the grid sits in */
    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setMaxPhotoCount(int maxPhotoCount) {
        this.maxPhotoCount = maxPhotoCount;
        showAddButton();
    }

    public void setOpenPhotoSelector(boolean openPhotoSelector) {
        this.openPhotoSelector = openPhotoSelector;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public OnPhotoUploadListener getOnPhotoUploadListener() {
        return onPhotoUploadListener;
    }

    public void setOnPhotoUploadListener(OnPhotoUploadListener onPhotoUploadListener) {
        this.onPhotoUploadListener = onPhotoUploadListener;
    }

    public interface OnPhotoUploadListener {
        void onStart(File[] files);

        void onComplete(File[] files);

        void closeComplete(List<File> files);

        void onAllComplete(List<File> files);

        void onError(File[] files);
    }

    /** The photos of the grid, each with the server's id once uploaded. */
    public class PhotoResultAdapter extends BaseQuickAdapter<File, BaseViewHolder> {
        private final Map<String, String> fileIds = new HashMap<>();
        private boolean uploadEnable = true;

        PhotoResultAdapter() {
            super(R.layout.ps_item_photo, new ArrayList<File>());
        }

        @Override
        protected void convert(final BaseViewHolder helper, File item) {
            UniversalImageLoaderUtils.displayImage(Uri.fromFile(item).toString(),
                    (android.widget.ImageView) helper.getView(R.id.ps_photo_iv), R.drawable.ps_img_default);
            helper.setVisible(R.id.ps_photo_fail_tv, !isUploading() && uploadEnable && !fileIds.containsKey(item.getPath()));
            helper.setOnClickListener(R.id.ps_photo_del, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fileIds.remove(getData().remove(helper.getLayoutPosition()).getPath());
                    notifyDataSetChanged();
                    showAddButton();
                    if (onPhotoUploadListener != null) {
                        onPhotoUploadListener.closeComplete(getData());
                    }
                }
            });
        }

        void setUploadFileId(String path, String fileId) {
            if (fileId == null) {
                fileIds.remove(path);
            } else {
                fileIds.put(path, fileId);
            }
        }

        public boolean isUploadEnable() {
            return uploadEnable;
        }

        /** @param uploadEnable whether a photo is uploaded as soon as it is added (else on {@link #reUpload}) */
        public void setUploadEnable(boolean uploadEnable) {
            this.uploadEnable = uploadEnable;
        }

        List<File> getNotUploadedList() {
            List<File> files = new ArrayList<>();
            for (File file : getData()) {
                if (!fileIds.containsKey(file.getPath())) {
                    files.add(file);
                }
            }
            return files;
        }

        /** @return the uploaded photos, by their server id */
        public List<FileListDTO> getUploadFileListDTO() {
            List<FileListDTO> list = new ArrayList<>();
            for (File file : getData()) {
                if (fileIds.containsKey(file.getPath())) {
                    list.add(fileListDTO(file));
                }
            }
            return list;
        }

        /** @return every photo of the grid, with its server id where it has one */
        public List<FileListDTO> getAllFileListDTO() {
            List<FileListDTO> list = new ArrayList<>();
            for (File file : getData()) {
                list.add(fileListDTO(file));
            }
            return list;
        }

        private FileListDTO fileListDTO(File file) {
            FileListDTO dto = new FileListDTO();
            dto.setFileId(fileIds.get(file.getPath()));
            dto.setFilePath(file.getPath());
            dto.setFileName(file.getName());
            dto.setSize(file.length());
            return dto;
        }
    }
}
