/*
 * Browses for a directory in imagePathDialog: the tapped name is appended to pdfDirectory and,
 * while the result has entries, they replace fileItems and the list. Once the path has no entries
 * or cannot be listed, it is written into pathDialog's text view, pdfDirectory resets to the
 * external storage root, and the browsing dialog gives way to pathDialog.
 */
package com.example.pdfactivity04;

import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.zzhkgqgov.zwfwapp.R;

import java.io.File;
import java.util.HashMap;

final class ParentDirItemClickListener implements AdapterView.OnItemClickListener
{
    final PDFActivity04 activity;
	
	ParentDirItemClickListener(PDFActivity04 activitymain)
	{ activity = activitymain; }

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
	    activity.pdfDirectory = activity.pdfDirectory + "/" + activity.fileItems.get(position).get("FilePath");
        File file = new File(activity.pdfDirectory);
        // An empty directory ends browsing just like a file does, since both yield nothing to
        // list.
        File files[] = file.listFiles();
        // 已到目录末端时记录所选路径并重置为外部存储根目录
        if (files == null || (files != null && files.length <= 0))
        {
            Log.v("目录列表到尾：", "" + activity.pdfDirectory);
            activity.pathText = (TextView) activity.pathDialog.findViewById(com.sum.slike.R.id.abc_text_select_handle_left_mtrl_light);
            activity.pathText.setText(activity.pdfDirectory);
            // Resetting to the external storage root makes the next browse start from the top
            // rather than from the chosen path.
            activity.pdfDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
            activity.imagePathDialog.dismiss();
            activity.pathDialog.show();
        }else{
        	activity.fileItems.clear();
        	for(File f:files)
            {
                HashMap<String, Object> item = new HashMap<String, Object>();
                item.put("FilePath", f.getName());
                activity.fileItems.add(item);
            }

            SimpleAdapter adapter = new SimpleAdapter(activity.self,
                    activity.fileItems, R.layout.pdf04_file_item, new String[] { "FilePath" },
                    new int[] { R.id.aboutus_logo });
        
            activity.imageListView.setAdapter(adapter);
            activity.imageAdapter.notifyDataSetChanged();
            activity.imagePathDialog.setTitle(activity.pdfDirectory);
        }
	}

}
