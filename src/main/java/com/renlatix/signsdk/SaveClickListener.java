/*
 * Saves the drawn signature as the next numbered PNG in a per-ID folder and returns its path. If
 * nothing has been drawn, it only shows a toast asking the user to sign first. Otherwise it lists
 * filesDir/SignImages/<Global.idCard>/ and takes the largest number found before the first dot in
 * the names. It saves to that number plus one and, on success, returns the path in the PATH extra
 * with result code 0 before finishing.
 */
package com.renlatix.signsdk;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import java.io.File;

final class SaveClickListener implements View.OnClickListener {

    SaveClickListener(SignActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        if (!activity.signView.getTouched())
        {
            Toast.makeText(activity.getApplicationContext(), "请先签名", Toast.LENGTH_SHORT).show();
            return;
        }
        String compareFilePath = activity.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + "SignImages" + File.separator;
        compareFilePath = compareFilePath + Global.idCard + File.separator;
        File file = new File(compareFilePath);
        File allSignFile[] = file.listFiles();
        int allCount = allSignFile.length;
        int maxNum = 0;
        int index;
        int fileNum;
        String tempStr;
        // An empty folder leaves maxNum at 0, so the first signature becomes 1.png.
        if (allCount == 0)
        {
            maxNum = 0;
        } else
        {
            tempStr = allSignFile[0].getName();
            // Parses the whole name before the first dot, so 13.png gives 13; a non-digit there
            // makes parseInt throw.
            maxNum = Integer.parseInt(tempStr.substring(0, tempStr.indexOf(".")));
            // listFiles gives no order, so every name is compared; 1.png, 3.png and 2.png give
            // maxNum 3.
            for (index = 1; index < allCount; index++)
            {
                tempStr = allSignFile[index].getName();
                fileNum = Integer.parseInt(tempStr.substring(0, tempStr.indexOf(".")));
                if (fileNum > maxNum)
                {
                    maxNum = fileNum;
                }
            }
        }
        // Gaps are not reused: with 2.png and 5.png present, the new file is 6.png.
        compareFilePath = compareFilePath + String.valueOf(maxNum + 1) + ".png";
        activity.pendingText = compareFilePath;
        // A failed save is logged and shown, and the screen stays open; otherwise the path is returned with code 0.
        try {
            // Saves the whole committed bitmap uncropped, scaled by LinePathView.save against the
            // larger screen side.
            activity.signView.save(activity.pendingText, false, 0);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity.getApplicationContext(), "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("PATH", activity.pendingText);
        activity.setResult(0, intent);
        activity.finish();
    }

    final SignActivity activity;
}
