package com.pelnetro.licence.ui.license;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pelnetro.licence.R;
import com.pelnetro.licence.glide.GlideImageView;

import java.util.ArrayList;

/**
 * A licence picture enlarged: the picture at the given position of the list; a tap shows the next one and
 * closes the screen after the last.
 */
public class MagnifyLicenseImgActivity extends AppCompatActivity {
    private ArrayList<String> images;
    private int position;

    public static void start(Context context, ArrayList<String> images, String areaCode, int position) {
        Intent intent = new Intent(context, MagnifyLicenseImgActivity.class);
        intent.putStringArrayListExtra("images", images);
        intent.putExtra("areaCode", areaCode);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.magnify_license_img_activity);
        images = getIntent().getStringArrayListExtra("images");
        position = Math.max(0, getIntent().getIntExtra("position", 0));
        final GlideImageView image = findViewById(R.id.image);
        image.setOnClickListener(v -> {
            if (++position < images.size()) {
                image.load(images.get(position), R.drawable.icon_stub);
            } else {
                finish();
            }
        });
        if (position < images.size()) {
            image.load(images.get(position), R.drawable.icon_stub);
        }
    }
}
