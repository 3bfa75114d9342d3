/*
 * Opens an image browser for a list of image URLs, deriving thumbnail and full-size variants of
 * each URL by appending image-processing parameters. Both startAction overloads delegate to
 * getActionIntent, which builds the lists and puts the start position and URL lists into the
 * intent extras. onCreate then sets the download file name after the superclass setup.
 */
package com.pelnetro.bigapp.framework.frameworkphotoselector.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelnetro.common.bigimage.ImageBrowserActivity;
import com.pelnetro.common.utils.SystemUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImagePreviewActivity extends ImageBrowserActivity {
    /**
     * Each chain follows an x-oss-process=image marker. S_446 fits the image in a 446x446 box,
     * S_PIC fits it to 656 wide, center-crops and saves as JPEG at quality 50, and S_SOURCE_PIC
     * keeps up to 4096 at quality 100.
     */
    public static final String S_446 = "/resize,m_lfit,limit_1,w_446,h_446";
    public static final String S_PIC = "/resize,m_lfit,limit_1,w_656,h_4096/crop,g_center,w_656,h_2562/format,jpg/quality,Q_50";
    public static final String S_SOURCE_PIC = "/resize,m_lfit,limit_1,w_4096,h_4096/format,jpg/quality,Q_100";

    /**
     * isOri defaults to false, so processing parameters are appended.
     */
    public static void startAction(Activity activity, int position, List<String> imageUrl) {
        activity.startActivity(getActionIntent(activity, ImagePreviewActivity.class, position, imageUrl, false));
    }

    public static void startAction(Activity activity, int position, List<String> imageUrl, boolean isOri) {
        activity.startActivity(getActionIntent(activity, ImagePreviewActivity.class, position, imageUrl, isOri));
    }

    public static Intent getActionIntent(Activity activity, Class classes, int position, List<String> imageUrl, boolean isOri) {
        List<String> previewSmallList = new ArrayList<>();
        List<String> previewThumbList = new ArrayList<>();
        List<String> previewSourceList = new ArrayList<>();
        Intent intent = new Intent(activity, classes);

        for (String item : imageUrl) {
            // With isOri, every list gets the URL unchanged.
            if (isOri) {
                previewSmallList.add(item);
                previewThumbList.add(item);
                previewSourceList.add(item);
                continue;
            }

            // The URL already has the marker, so only the parameter chain is appended.
            if (item.contains("?x-oss-process=image")) {
                previewSmallList.add(item + S_446);

                // On wifi the thumbnail list uses the full-size source image
                String netType = SystemUtils.getNetConnectType(activity);
                if (netType.equalsIgnoreCase("wifi")) {
                    previewSmallList.add(item + S_SOURCE_PIC);
                    previewThumbList.add(item + S_SOURCE_PIC);
                } else {
                    previewSmallList.add(item + S_446);
                    previewThumbList.add(item + S_PIC);
                }
                // The source list gets the full-size chain whatever the network type.
                previewSourceList.add(item + S_SOURCE_PIC);
                continue;
            }
            // Without the marker it is added, with "&" if a query exists: "a.jpg?v=1" becomes
            // "a.jpg?v=1&x-oss-process=image/resize,...".
            String imageSuffix = "?x-oss-process=image";
            if (item.contains("?")) {
                imageSuffix = imageSuffix.replace("?", "&");
            }
            previewSmallList.add(item + imageSuffix + S_446);
            previewThumbList.add(item + imageSuffix + S_PIC);
            previewSourceList.add(item + imageSuffix + S_SOURCE_PIC);
        }
        // A negative position becomes 0.
        intent.putExtra("imagePosition", (position < 0) ? 0 : position);
        intent.putExtra("imageUrls", (Serializable) imageUrl);
        intent.putExtra("imageThumbUrls", (Serializable) previewThumbList);
        intent.putExtra("imageOriUrls", (Serializable) previewSourceList);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate.
        mDownFileName = "citizencloud";
    }
}
