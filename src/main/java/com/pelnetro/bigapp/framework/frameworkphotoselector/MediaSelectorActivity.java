package com.pelnetro.bigapp.framework.frameworkphotoselector;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.pelnetro.bigapp.framework.frameworkphotoselector.videoeditor.utils.MultipleAgainsterHelper;
import com.pelnetro.common.activity.CommonActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Chooses pictures (or videos) through the system's picker: it sends the picker's intent and hands the chosen
 * files' paths back to its caller (see {@link PhotoChooser}), at most the given count, none above the size limit.
 */
public class MediaSelectorActivity extends CommonActivity {
    private static final int REQUEST_PICK = 1;
    /** Whether the selector chooses videos rather than pictures. */
    public static boolean isVideo = false;

    private int maxSelectCount;
    private long maxSingleSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxSelectCount = getIntent().getIntExtra(PhotoChooser.KEY_MAX_SELECT_COUNT, 9);
        maxSingleSize = getIntent().getLongExtra(PhotoChooser.KEY_MAX_SINGLE_SIZE, 0);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType(isVideo ? "video/*" : "image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectCount > 1);
        if (savedInstanceState == null) {
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        ArrayList<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            File file = toFile(uri);
            if (paths.size() < maxSelectCount && file != null
                    && !MultipleAgainsterHelper.isOutOfSizeLimit(this, maxSingleSize, file.length())) {
                paths.add(file.getPath());
            }
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(PhotoChooser.KEY_RESULT_PATHS, paths));
        finish();
    }

    /** @return the file of a file address, or a copy in the cache of what another app hands over; null where unread */
    private File toFile(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        File copy = new File(getCacheDir(), "pick_" + System.currentTimeMillis() + "_"
                + String.valueOf(uri.getLastPathSegment()).replace('/', '_'));
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return copy;
        } catch (Exception e) {
            return null;
        }
    }
}
