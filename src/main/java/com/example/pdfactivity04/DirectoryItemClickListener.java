/*
 * Drives the file-picker dialog one level at a time: the tapped name is appended to pdfPath. If
 * that path lists as a directory, its entries replace imageItems and the dialog's list and title;
 * otherwise the path is opened as a PDF through pdfHelper, the dialog closes, and the viewer, page
 * counter and every overlay panel are reset to hidden.
 */
package com.example.pdfactivity04;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import cn.zzhkgqgov.zwfwapp.R;

import java.io.File;
import java.util.HashMap;

final class DirectoryItemClickListener implements AdapterView.OnItemClickListener
{
    final PDFActivity04 activity;
	
	DirectoryItemClickListener(PDFActivity04 activitymain)
	{ activity = activitymain; }

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
	    // pdfPath only grows in this method, so it holds the full path of the current selection;
	    // "/sdcard" plus "docs" becomes "/sdcard/docs".
	    activity.pdfPath = activity.pdfPath + "/" + activity.imageItems.get(position).get("FilePath");
        File file = new File(activity.pdfPath);
        // listFiles returns null for a plain file and for an unreadable directory, so both cases
        // fall into the open-file branch below.
        File files[] = file.listFiles();
        // 已到目录末端时打开所选文件
        if (!file.isDirectory() || files == null)
        {
            Log.v("目录列表到尾：", "" + activity.pdfPath);
            activity.fileDialog.dismiss();
            activity.pdfHelper.openPdfFile(activity.pdfPath);
            
            // Hiding pagesView, the divider, the area view and every panel, with the counter at
            // 0/0, returns the screen to its empty state while the new file opens.
            activity.pagesView.setVisibility(View.GONE);
            activity.pageInfoText.setText("0/0");
            activity.dividerView.setVisibility(View.GONE);
            activity.layoutPanelA.setVisibility(View.GONE);
            activity.layoutPanelB.setVisibility(View.GONE);
            activity.layoutPanelC.setVisibility(View.GONE);
            activity.layoutPanelD.setVisibility(View.GONE);
            activity.layoutPanelE.setVisibility(View.GONE);
            activity.layoutPanelF.setVisibility(View.GONE);
            
            activity.layoutPanelG.setVisibility(View.GONE);
            activity.layoutPanelH.setVisibility(View.GONE);
            activity.areaView.setVisibility(View.GONE);
            
            activity.layoutPanelI.setVisibility(View.GONE);
        }else{
            activity.imageItems.clear();
            for(File f:files)
            {
                HashMap<String, Object> item = new HashMap<String, Object>();
                item.put("FilePath", f.getName());
                activity.imageItems.add(item);
            }
            // A fresh SimpleAdapter binds each map's FilePath entry to the aboutus_logo view of
            // pdf04_file_item.
            SimpleAdapter adapter = new SimpleAdapter(activity.self,
                    activity.imageItems, R.layout.pdf04_file_item, new String[] { "FilePath" },
                    new int[] { R.id.aboutus_logo });
            Log.v("mFilePath2", "" + activity.pdfPath);
            activity.fileListView.setAdapter(adapter);
            activity.fileAdapter.notifyDataSetChanged();
            // The title shows the directory now listed, which is also where the next tap will
            // descend from.
            activity.fileDialog.setTitle(activity.pdfPath);
        }
	}

}
