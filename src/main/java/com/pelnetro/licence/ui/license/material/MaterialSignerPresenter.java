package com.pelnetro.licence.ui.license.material;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.pelnetro.licence.base.BasePresenter2;
import com.pelnetro.licence.cache.CachConfigDataUtil;
import com.pelnetro.licence.entity.MaterialEntity;
import com.pelnetro.licence.entity.User;
import com.pelnetro.licence.entity.publicEntity;
import com.pelnetro.licence.http.MyException;
import com.pelnetro.licence.util.LogUtil;
import com.pelnetro.licence.util.ToastUtil;

import java.io.File;

import javax.inject.Inject;

import api.LicenseApi;

import rx.Observer;

/**
 * The material signer's work with the back-end: signs a material the page committed, saves a signature made on
 * the device, and fetches the seal that the signer's certificate is applied for with.
 */
public class MaterialSignerPresenter extends BasePresenter2<MaterialSignerActivity> {
    private final CachConfigDataUtil cache;
    private final LicenseApi licenseApi;

    @Inject
    public MaterialSignerPresenter(CachConfigDataUtil cache, LicenseApi licenseApi) {
        this.cache = cache;
        this.licenseApi = licenseApi;
    }

    public User getUser() {
        return cache.getUser();
    }

    /**
     * Has the back-end sign the material the page committed. The page closes right after it commits, so the
     * request is not tied to the screen.
     */
    public void sign(String materialId) {
        licenseApi.signMaterial(materialId).subscribe(new Observer<MaterialEntity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showLong("签章失败：" + (e instanceof MyException ? ((MyException) e).getErrorMessage() : e.getMessage()));
            }

            @Override
            public void onNext(MaterialEntity material) {
                LogUtil.info("material signed: " + material.materialId);
            }
        });
    }

    /** Saves the signature made on the device and tells the page that it is saved. */
    public void saveSignResult(String materialId, String sealId, String signType, String catalogId, String fileId,
                               String signResult, String fileFormat, String callbackJs, String version) {
        addSubscription(licenseApi.saveSignResult(materialId, sealId, signType, catalogId, fileId, signResult, fileFormat)
                .subscribe(new Observer<MaterialEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showLong("签章保存失败：" + (e instanceof MyException ? ((MyException) e).getErrorMessage() : e.getMessage()));
                    }

                    @Override
                    public void onNext(MaterialEntity material) {
                        view.notifyKtSuccess(material.materialId);
                    }
                }));
    }

    /** Fetches the user's seal and certificate number, with which the signer applies for its certificate. */
    public void applyCert() {
        User user = getUser();
        addSubscription(licenseApi.getKaiTeSign(user.userName, user.userIdCard, user.phone).subscribe(new Observer<publicEntity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showLong("证书申请失败");
            }

            @Override
            public void onNext(publicEntity seal) {
                view.sendUserInfoToKt(seal.kaiTeSign, seal.kaiTeCertificate, seal.date);
            }
        }));
    }

    /** @return the picked picture as a file URI where the content provider knows its file, else the URI itself */
    public static Uri convertUri(Context context, Uri uri) {
        if (uri == null || !"content".equals(uri.getScheme())) {
            return uri;
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return Uri.fromFile(new File(cursor.getString(0)));
            }
        } catch (RuntimeException e) {
            LogUtil.error("convertUri", e);
        }
        return uri;
    }
}
