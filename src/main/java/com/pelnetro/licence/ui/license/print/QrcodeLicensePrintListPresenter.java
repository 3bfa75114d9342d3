package com.pelnetro.licence.ui.license.print;

import android.os.Bundle;

import com.pelnetro.licence.base.BasePresenter2;
import com.pelnetro.licence.entity.LincenseEntity;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Shows the licences a QR code stands for and the screen's title, as its starter handed them in.
 */
public class QrcodeLicensePrintListPresenter extends BasePresenter2<QrcodeLicensePrintListActivity> {
    @Inject
    public QrcodeLicensePrintListPresenter() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view.showTitle(view.getIntent().getStringExtra("title"));
        ArrayList<LincenseEntity> licenses = view.getIntent().getParcelableArrayListExtra("license_print");
        view.showList(licenses);
    }
}
