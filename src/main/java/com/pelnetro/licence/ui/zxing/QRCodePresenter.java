package com.pelnetro.licence.ui.zxing;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.pelnetro.bigapp.component.accomponentitemidentitycode.utils.CodeUtils;
import com.pelnetro.licence.base.BasePresenter2;
import com.pelnetro.licence.cache.CachConfigDataUtil;
import com.pelnetro.licence.entity.LincenseEntity;
import com.pelnetro.licence.entity.QRData;
import com.pelnetro.licence.entity.QrCodeEntity;
import com.pelnetro.licence.entity.User;
import com.pelnetro.licence.http.MyException;

import api.LicenseApi;

import java.util.ArrayList;

import javax.inject.Inject;

import rx.Observable;
import rx.Observer;

/**
 * Presenter of the QR code page: asks the back-end for the code of the licences of its QRData (for the asking
 * application; the holder's own code where it names none), draws the QR code and the bar code, and asks again
 * when the countdown ends.
 */
public class QRCodePresenter extends BasePresenter2<QRCodeActivity> {
    private static final long COUNTDOWN_SECONDS = 60;
    private final LicenseApi licenseApi;
    private final CachConfigDataUtil cacheUtil;
    private QRData qrData;

    @Inject
    public QRCodePresenter(LicenseApi licenseApi, CachConfigDataUtil cacheUtil) {
        this.licenseApi = licenseApi;
        this.cacheUtil = cacheUtil;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        qrData = (QRData) view.getIntent().getSerializableExtra("qrdata");
        if (qrData == null) {
            qrData = new QRData();
        }
        view.setTitleBarText(qrData.titleName);
        view.setTitleText(qrData.licenseNames);
        view.setDescription(qrData.description);
        view.setPersonMode(isPersonCode());
        view.setMoreVisible(isPersonCode() || qrData.lincenseEntities != null && !qrData.lincenseEntities.isEmpty());
        view.setDetailButton(qrData.isShowDatileBtn, qrData.licenseIds, false, false, qrData.isMaterial);
        view.setUseRangeVisible(!TextUtils.isEmpty(qrData.applicationName));
        view.setRangeText(qrData.applicationName);
        if (!qrData.isShowFoot) {
            view.hideFootPrint();
        }
        view.updateAuthDesc();
    }

    public CachConfigDataUtil getUserInfo() {
        return cacheUtil;
    }

    public void loadQrCode() {
        view.showLoading();
        Observable<QrCodeEntity> code = isPersonCode() ? licenseApi.makePersonQrCode()
                : licenseApi.makeLicenseQrCode(qrData.licenseIds, qrData.applicationId, qrData.applicationName,
                String.valueOf(qrData.licenseApplica));
        addSubscription(code.subscribe(new Observer<QrCodeEntity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                view.setLoadingText(e instanceof MyException ? ((MyException) e).getErrorMessage() : "二维码生成失败");
            }

            @Override
            public void onNext(QrCodeEntity code) {
                view.setQrImage(CodeUtils.createImage(code.qrCodeContent, 400, 400, null));
                view.setBarImage(barCode(code.barCode));
                view.showQrCode();
                view.startCountdown();
            }
        }));
    }

    /** A page of no licences shows the holder's own code. */
    private boolean isPersonCode() {
        return TextUtils.isEmpty(qrData.licenseIds);
    }

    private static Bitmap barCode(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.CODE_128, 600, 120);
            Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }

    /** The holder agreed to hand the licences to the authorisation service: the code can be made. */
    public void agreeAuthorize() {
        loadQrCode();
    }

    public long getCountdownSeconds() {
        return COUNTDOWN_SECONDS;
    }

    public ArrayList<LincenseEntity> getPrintLicenseId() {
        return qrData.lincenseEntities;
    }

    public String getPrintLicenseType() {
        return qrData.titleName;
    }

    public String getTrackName() {
        return qrData.licenseNames;
    }

    public String getTrackLicenseId() {
        return qrData.licenseIds;
    }

    public String getTrackHolderId() {
        User user = cacheUtil.getUser();
        return user != null ? user.userIdCard : "";
    }

    public String getTrackType() {
        return String.valueOf(qrData.licenseApplica);
    }
}
