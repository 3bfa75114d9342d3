/*
 * Lists office documents found on external storage and lets the user pick some of them. onCreate
 * reads the count limit, the size limit in megabytes and a suffix array from the intent, sets up
 * the list and its adapter, then starts a worker thread that runs getFileList. The walk adds every
 * entry whose name ends in a document suffix to fileList through the synchronized setFileList, and
 * posts message 1 to handler, which copies the list under the same lock and shows the copy on the
 * main thread. Adapter toggles arrive through OnSelectStateListener and update mSelectedList,
 * which the done button returns as the RESULT_PICK_FILE extra.
 */
package com.pelnetro.bigapp.component.accomponentitemappeal.common.filechoose;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemappeal.R;
import com.pelnetro.common.activity.CommonActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NormalFilePickActivity extends CommonActivity{

    /**
     * Int extra for the selection limit; onCreate falls back to DEFAULT_MAX_NUMBER, 9.
     */
    public static final String MAX_NUMBER = "MAX_NUMBER";

    public static final String SUFFIX = "Suffix";

    /**
     * Result extra key; its value is mSelectedList, an ArrayList<File> sent as a Serializable.
     */
    public static final String RESULT_PICK_FILE = "ResultPickFILE";

    public static final int DEFAULT_MAX_NUMBER = 9;

    /* default extension*/
    private String[] extension = { ".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx", ".pdf" };

    private NormalFilePickAdapter mAdapter;
    private int mCurrentNumber = 0;
    private int mMaxNumber;
    /**
     * Size limit in megabytes from the "maxEnclosureSize" extra, default 5; the adapter converts
     * it to bytes.
     */
    private int maxEnclosureSize;
    private View mBlankView;
    private RecyclerView mRecyclerView;
    private Button rightBT;
    //选择的文件们
    private ArrayList<File> mSelectedList = new ArrayList<File>();

    private String[] mSuffix;
    /**
     * Written by the scanning thread through synchronized setFileList and copied under the same
     * lock by handler on the main thread.
     */
    private List<File> fileList=new ArrayList<>();
    /**
     * volatile so the scanning thread sees the flag that onDestroy sets on the main thread and
     * stops walking.
     */
    private volatile boolean mDestroyed;
    /**
     * Folder under the external storage root that is scanned before the rest.
     */
    private static final String QQ_DOWNLOAD="/tencent/MicroMsg/Download/";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_choose);
        setCenterTitle("选择附件");
        //获取传递的参数文件最大数量
        mMaxNumber = getIntent().getIntExtra(MAX_NUMBER, DEFAULT_MAX_NUMBER);
        //获取文件大小
        maxEnclosureSize = getIntent().getIntExtra("maxEnclosureSize",5);
        //获取文件类型
        mSuffix = getIntent().getStringArrayExtra(SUFFIX);
        initView();
        // The loading view stays until handler processes the first refresh message.
        showLoadingView();
        // The storage walk runs off the main thread; results reach the views only through handler.
        new Thread(){
            @Override
            public void run() {
                super.run();
                getFileList();
            }
        }.start();
    }

    /**
     * Scans the fixed download folder and the package-named folder first, so their documents
     * appear early, then the whole storage root, whose walk skips those two folders through
     * isScannedRoot so nothing is listed twice. The final message makes handler run even when
     * nothing matched, hiding the loading view and showing the blank view.
     */
    private void getFileList(){
        File work_excel_root_path = new File(Environment.getExternalStorageDirectory()
                .getPath().toString() + QQ_DOWNLOAD);
        if (work_excel_root_path != null && work_excel_root_path.exists()) {
            recursionFile(work_excel_root_path,false);
        }
        work_excel_root_path  = new File(Environment.getExternalStorageDirectory()+"/"+mCommonContext.getPackageName());
        if (work_excel_root_path != null && work_excel_root_path.exists()) {
            recursionFile(work_excel_root_path,false);
        }
        work_excel_root_path = Environment.getExternalStorageDirectory();
        if (work_excel_root_path != null && work_excel_root_path.exists()) {
            recursionFile(work_excel_root_path);
        }
        handler.sendEmptyMessage(1);
    }

    /**
     * Both sides go through File.getPath(), which drops a trailing slash, so a root plus "/x/"
     * still equals the listFiles child path root plus "/x".
     */
    private boolean isScannedRoot(File dir) {
        String root = Environment.getExternalStorageDirectory().getPath();
        String path = dir.getPath();
        return path.equals(new File(root + QQ_DOWNLOAD).getPath())
                || path.equals(new File(root + "/" + mCommonContext.getPackageName()).getPath());
    }

    private void initView(){
        mBlankView = findViewById(R.id.recycler_view_blank_ll);
        ((TextView)findViewById(R.id.blank_tip_tv)).setText("暂无文件");
        mRecyclerView = findViewById(R.id.rv_file_pick);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new DividerListItemDecoration(this,LinearLayoutManager.VERTICAL, R.drawable.shape_horizontal_line_medium_margin));
        mAdapter = new NormalFilePickAdapter(new ArrayList<File>(),mMaxNumber,maxEnclosureSize);
        mRecyclerView.setAdapter(mAdapter);
        // Keeps mSelectedList and mCurrentNumber in step with each toggle in the adapter; removal
        // relies on File.equals, which compares paths.
        mAdapter.setOnSelectStateListener(new OnSelectStateListener() {
            @Override
            public void OnSelectStateChanged(boolean check, File file) {
                if (check){
                    mSelectedList.add(file);
                    mCurrentNumber++;
                }else{
                    mSelectedList.remove(file);
                    mCurrentNumber--;
                }
                setSelectBT();
            }
        });

        rightBT = findViewById(R.id.right_menu);
        rightBT.setText("完成");
        rightBT.setVisibility(View.VISIBLE);
        rightBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the files in the order they were checked, with later unchecks already
                // removed.
                Intent intent = new Intent();
                intent.putExtra(RESULT_PICK_FILE, mSelectedList);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * With 2 files picked and a limit of 9 the label reads 完成(2/9); with none it is the plain
     * label.
     */
    private void setSelectBT(){
        if (mCurrentNumber>0) {
            rightBT.setText("完成(" + mCurrentNumber + "/" + mMaxNumber + ")");
        }else {
            rightBT.setText("完成");
        }
    }

    /**
     * Takes only the direct children that are plain entries or empty or unreadable directories,
     * without descending, then requests one refresh; setFileList still keeps only names with a
     * document suffix.
     */
    private void getRootResursionFile(File file) {
        File[] dir = file.listFiles();
        if (dir == null) {
            return;
        }
        for (File dirs : dir) {
            // 只收集根目录下的文件和空目录，不进入子目录
            if (!dirs.isDirectory() || dirs.listFiles() == null || dirs.listFiles().length <= 0) {
                setFileList(dirs);
            }
        }
        handler.sendEmptyMessage(1);
    }

    /**
     * Depth-first walk that descends into each non-empty directory and passes every other entry to
     * setFileList. Nested calls pass fileOnly true, so only the outermost call posts a refresh,
     * once the whole tree is done; mDestroyed is checked per entry so the walk stops after
     * onDestroy.
     */
    public void recursionFile(File file, boolean fileOnly) {
        File[] dir = file.listFiles();
        if (dir == null) {
            return;
        }
        for (File dirs : dir) {
            if (mDestroyed) {
                return;
            }
            if (dirs.isDirectory() && dirs.listFiles() != null && dirs.listFiles().length > 0) {
                recursionFile(dirs,true);
            } else {
                setFileList(dirs);
            }
        }
        // 只有最外层调用才通知刷新
        if (!fileOnly) {
            handler.sendEmptyMessage(1);
        }

    }

    /**
     * Root walk with the same descent, but it skips the two folders scanned earlier and posts a
     * refresh from any level whose subtree added files, so the list grows on screen while the walk
     * continues.
     */
    public void recursionFile(File file) {
        File[] dir = file.listFiles();
        if (dir == null) {
            return;
        }
        // Size before this subtree, compared afterwards to decide whether a refresh is needed.
        int size = fileList.size();
        for (File dirs : dir) {
            if (mDestroyed) {
                return;
            }
            if (dirs.isDirectory() && isScannedRoot(dirs)) {
                continue;
            }
            if (dirs.isDirectory() && dirs.listFiles() != null && dirs.listFiles().length > 0) {
                recursionFile(dirs);
            } else {
                setFileList(dirs);
            }
        }
        int newSize = fileList.size();
        if(newSize>size) {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Synchronized on the activity, the lock handler takes to copy the list. The suffix test is
     * case-sensitive, so report.PDF is not listed; each match is stored as a new File built from
     * the absolute path.
     */
    private synchronized void setFileList(File dirs){
        File file = new File(dirs.getAbsolutePath());
        if(dirs.getName().endsWith(".doc") || dirs.getName().endsWith(".docx")){
            fileList.add(file);
        }else  if(dirs.getName().endsWith(".xls") || dirs.getName().endsWith(".xlsx")){
            fileList.add(file);
        }else  if(dirs.getName().endsWith(".ppt") || dirs.getName().endsWith(".pptx")){
            fileList.add(file);
        }else  if(dirs.getName().endsWith(".pdf")){
            fileList.add(file);
        }
    }

    /**
     * Queries MediaStore for paths ending in any suffix in extension and adds them newest first,
     * then scans the download folder and, only when that folder exists, the package-named folder;
     * if the download folder is missing it just posts a refresh.
     */
    private void getSpecificTypeOfFile(Context context) {

        //获取外部存储Uri
        Uri uri = MediaStore.Files.getContentUri("external");

        String[] projection = new String[] {
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.TITLE};

        String selection = "";
        for (int i = 0; i < extension.length; i++) {
            if (i != 0) {
                selection = selection + " OR ";
            }
            // With the first two suffixes the selection reads _data LIKE '%.doc' OR _data LIKE
            // '%.docx', and each further suffix adds another OR clause.
            selection = selection + MediaStore.Files.FileColumns.DATA + " LIKE '%" + extension[i] + "'";
        }

        //查询所有指定后缀的文件
        Cursor cursor = context.getContentResolver().query(uri,
                projection,
                selection,
                null,
                MediaStore.Files.FileColumns.DATE_MODIFIED);
        if(cursor != null){
            // Rows are sorted by modification time ascending, so walking back from the last row
            // yields the newest first.
            if(cursor.moveToLast()){
                do{
                    // 路径：MediaStore.Files.FileColumns.DATA
                    String path = cursor.getString(0);
                    fileList.add(new File(path));
                }while(cursor.moveToPrevious());
            }
            cursor.close();
        }

        File work_excel_root_path = new File(Environment.getExternalStorageDirectory()
                .getPath().toString() + QQ_DOWNLOAD);
        if (work_excel_root_path != null && work_excel_root_path.exists()) {
            recursionFile(work_excel_root_path,false);
            work_excel_root_path  = new File(Environment.getExternalStorageDirectory()+"/"+mCommonContext.getPackageName());
            if (work_excel_root_path != null && work_excel_root_path.exists()) {
                recursionFile(work_excel_root_path,false);
            }
        }else{
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Created with the activity on the main thread, so messages posted by the scanning thread are
     * handled there.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1 && !mDestroyed) {
                List<File> snapshot;
                synchronized (NormalFilePickActivity.this) {
                    // A copy, so the adapter holds a list that further scanning cannot change
                    // under it.
                    snapshot = new ArrayList<>(fileList);
                }
                // With no matches the blank view shows and the adapter keeps its current rows.
                if(snapshot.size() == 0) {
                    mBlankView.setVisibility(View.VISIBLE);
                }else {
                    mBlankView.setVisibility(View.GONE);
                    mAdapter.setNewData(snapshot);
                }
                hideLoadingView();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDestroyed = true;
        // Drops queued refreshes; any that the scanning thread posts later are ignored through the
        // mDestroyed check.
        handler.removeMessages(1);
    }
}
