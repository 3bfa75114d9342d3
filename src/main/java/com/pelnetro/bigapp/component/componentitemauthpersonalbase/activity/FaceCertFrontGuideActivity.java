package com.pelnetro.bigapp.component.componentitemauthpersonalbase.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.pelnetro.bigapp.component.accomponentitemauthpersonal.R;
import com.pelnetro.common.activity.CommonActivity;

/**
 * Guide before photographing one side of the identity card: the sample of that side (extra "id", a drawable) under
 * the title (extra "KEY_DATA"). Its button takes the photo through the edit screen, whose result (the photo's path
 * in "KEY_DATA") this screen hands back.
 */
public class FaceCertFrontGuideActivity extends CommonActivity {
    private static final int REQUEST_PHOTO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_face_cert_guide);
        setCenterTitle(getIntent().getStringExtra("KEY_DATA"));
        ((ImageView) findViewById(R.id.guide_sample_iv)).setImageResource(getIntent().getIntExtra("id", 0));
        findViewById(R.id.guide_take_photo_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(mCommonActivity, FaceCertEditPhotoActivity.class), REQUEST_PHOTO);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PHOTO && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
