/*
 * Drives a licence detail screen. On creation it reads the launching intent and the cached config,
 * then runs either the personal or the company surface query and pushes the result into the view.
 * While doing so it decides whether the operation controls are visible. It also downloads a
 * certificate in two chained steps: a metadata lookup, then a file fetch. The bytes go to the
 * download directory, and the path or the failure is reported through ResultBus under one key.
 * Hide and delete requests use the same LicenseApi, and every RxJava subscription is registered
 * through addSubscription.
 */
package com.pelnetro.licence.ui.license;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.pelnetro.licence.base.BasePresenter2;
import com.pelnetro.licence.base.ResultBus;
import com.pelnetro.licence.cache.CachConfigDataUtil;
import com.pelnetro.licence.callback.DzzzException;
import com.pelnetro.licence.entity.CertificateEntity;
import com.pelnetro.licence.entity.LicenseSurfaceEntity;
import com.pelnetro.licence.entity.LincenseEntity;
import com.pelnetro.licence.entity.User;
import com.pelnetro.licence.http.MyException;
import com.pelnetro.licence.util.DateUtil;
import com.pelnetro.licence.util.LogUtil;
import com.pelnetro.licence.util.StorageUtil;
import com.pelnetro.licence.util.StringUtil2;
import com.pelnetro.licence.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import rx.Observer;
import rx.Subscription;

public class LicenseDetailsPresenter extends BasePresenter2<LicenseDetailsActivity> {
    private LicenseApis.LicenseApi licenseApi;

    /**
     * Third comma-separated part of the cached location info. It stays null when that info has
     * fewer than three parts, and it is still passed to both surface queries.
     */
    private String locationCode;
    private CachConfigDataUtil cacheUtil;
    private String type;
    /**
     * Intent "data" flag, default true, returned by isData. The company handler rereads the extra
     * itself rather than using this field.
     */
    private boolean data;
    private String time;
    private boolean isCompany;
    /**
     * Starts from the EXTRA_STATE extra when present and is replaced by the state of each surface
     * that loads.
     */
    private int state;
    private String roleType;
    private LicenseSurfaceEntity surface;
    private LincenseEntity entrust;
    private String companyId;

    public static final String EXTRA_STATE = "stute";
    public static final String EXTRA_IN_TYPE = "in_type";
    public static final String EXTRA_ENTRUST = "WEITUO";
    private boolean showTime;
    private boolean showTrace;
    private boolean inType;
    private String licenseId;
    private boolean forcePerson;
    public static final String EXTRA_FORCE_PERSON = "forcePreson";
    private LicenseApis.DownloadApi downloadApi;
    /**
     * Built from the certificate's format, so "pdf" gives ".pdf". saveFile appends it, so it must
     * be set before downloadFile's body arrives.
     */
    private String fileSuffix;
    /**
     * Optional intent extra forwarded to the personal surface query. It keeps the empty-string
     * default when the extra is absent.
     */
    private String content = "";

    @Inject
    LicenseDetailsPresenter(LicenseApis.LicenseApi licenseApi, CachConfigDataUtil cacheUtil, LicenseApis.DownloadApi downloadApi) {
        this.licenseApi = licenseApi;
        this.cacheUtil = cacheUtil;
        this.downloadApi = downloadApi;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overwrite the default only when the extra exists, so the personal query gets "" rather
        // than null.
        if (view.getIntent().getStringExtra("content")!=null){
            content = view.getIntent().getStringExtra("content");
        }
        roleType = cacheUtil.getRoleType();
        forcePerson = view.getIntent().getBooleanExtra(EXTRA_FORCE_PERSON, false);
        // Everything below, including both queries, runs only when a licenseId extra is present;
        // otherwise the screen gets no data.
        if (view.getIntent().getStringExtra("licenseId") != null) {
            licenseId = view.getIntent().getStringExtra("licenseId");
            time = view.getIntent().getStringExtra("time");
            // the city code is the third comma-separated part of the location info
            if (cacheUtil.getLocationInfo() != null && cacheUtil.getLocationInfo().split(",").length > 2) {
                // For example, "x,y,z" splits into three parts and yields "z".
                locationCode = cacheUtil.getLocationInfo().split(",")[2];
            } else {
                ToastUtil.show("定位城市编码获取失败，请选择定位城市");
            }
            if (!StringUtil2.isEmpty(view.getIntent().getStringExtra(EXTRA_STATE))) {
                // Integer.parseInt throws on a non-numeric extra. The parsed value is only a
                // starting point until a surface loads.
                state = Integer.parseInt(view.getIntent().getStringExtra(EXTRA_STATE));
            }
            type = view.getIntent().getStringExtra("Type");
            data = view.getIntent().getBooleanExtra("data", true);
            LogUtil.info("ttttttttttt:" + type);
            showTime = view.getIntent().getBooleanExtra("show_time", false);
            isCompany = view.getIntent().getBooleanExtra("isCompany", false);
            companyId = view.getIntent().getStringExtra("companyId");
            inType = view.getIntent().getBooleanExtra(EXTRA_IN_TYPE, false);
            // The entrust is shown before any query runs. Its presence later makes both handlers
            // hide the operation controls.
            if (view.getIntent().getParcelableExtra(EXTRA_ENTRUST) != null) {
                entrust = view.getIntent().getParcelableExtra(EXTRA_ENTRUST);
                //显示委托信息
                view.showEntrust(entrust);
            }
            // Defaults to true and is consulted only by the company handler when isCompany is set.
            showTrace = view.getIntent().getBooleanExtra("zuji", true);
            // forcePerson wins over isCompany. Role types "1" and "5" also take the company path,
            // but with isCompany still false, so the company-only checks on data and showTrace do
            // not apply.
            if (forcePerson) {
                //强制查询个人证照
                loadSurface();
            } else if (isCompany) {
                // Fall back to the cached company id when the intent supplies none.
                if (TextUtils.isEmpty(companyId)) {
                    companyId = cacheUtil.getCompanyId();
                }
                loadCompanyLicense();
            } else {
                if (roleType.equals("1") || roleType.equals("5")) {
                    if (TextUtils.isEmpty(companyId)) {
                        companyId = cacheUtil.getCompanyId();
                    }
                    loadCompanyLicense();
                } else {
                    loadSurface();
                }
            }
        }

    }

    public void onNotify(String s) {

    }

    public boolean isForcePerson() {
        return forcePerson;
    }

    public void downloadCertificate(final String fileName) {
        // First of two steps: look up the certificate by file name, then fetch its fileUrl through
        // downloadFile. fileName becomes the saved file's base name.
        addSubscription(licenseApi.getCertificate(fileName).subscribe(new Observer() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LogUtil.info("\u5f00\u59cb\u5f02\u5e38\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\uff1a" + e.getMessage());
                if(e instanceof MyException){
                    ToastUtil.show("下载失败：" + ((MyException) e).getErrorMessage());
                }else {
                    ToastUtil.show("下载失败："+e.getMessage());
                }
                view.closeLoading();
                // A failure here is also posted to the "licensedownloadfile_path" listener,
                // matching the key saveFile uses.
                ResultBus.getInstance().get("licensedownloadfile_path").onFail(new DzzzException(400,"下载异常"+ e.getMessage()));
            }

            @Override
            public void onNext(Object o) {
                handleCertificate((CertificateEntity) o);
            }

            public void handleCertificate(CertificateEntity result) {
                // For example, fileFormat "pdf" makes the suffix ".pdf", which must be in place
                // before the file body is saved.
                fileSuffix = "." + result.fileFormat;
                downloadFile(result.fileUrl, fileName);
            }
        }));
    }

    public void downloadFile(String fildUrl, final String fileName) {
        // Loading stays visible until onError closes it or writeStream finishes copying.
        view.showLoading();
        LogUtil.info("url:" + fildUrl);

        addSubscription(downloadApi.download(fildUrl).subscribe(new Observer() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LogUtil.info("dolowdFile\u5f00\u59cb\u5f02\u5e38\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\uff1a" + e.getMessage());
                if(e instanceof MyException){
                    ToastUtil.show("下载失败：" + ((MyException) e).getErrorMessage());
                }else {
                    ToastUtil.show("下载失败："+e.getMessage());
                }
                view.closeLoading();
            }

            @Override
            public void onNext(Object o) {
                handleBody((ResponseBody) o);

            }

            public void handleBody(ResponseBody body) {
                LogUtil.info("\u5f00\u59cb\u4e0b\u8f7d\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7");
                saveFile(body, fileName);
            }
        }));
    }


    /**
     * Saves to the download directory as fileName plus fileSuffix, so "abc" with ".pdf" gives
     * abc.pdf. It then posts the path on ResultBus, and any exception posts a failure under the
     * same key instead.
     */
    public void saveFile(ResponseBody body, String fileName) {
        InputStream is = null;
        try {
            is = body.byteStream();
            File savedFile = new File(StorageUtil.getDownloadDir(), fileName + fileSuffix);
            writeStream(is, savedFile);
            ResultBus.getInstance().get("licensedownloadfile_path").onSuccess(StorageUtil.getDownloadDir() + fileName + fileSuffix);
        } catch (Exception e) {
            LogUtil.error("saveFile: IOException ", e);
            ResultBus.getInstance().get("licensedownloadfile_path").onFail(new DzzzException(400,"下载异常"+ e.getMessage()));
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    LogUtil.error("saveFile", e);
                }
            }
        }
    }

    private void writeStream(InputStream is, File savedFile) throws IOException {

        // Copies in 1024-byte chunks until read returns -1.
        byte[] data = new byte[1024];
        int len = 0;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(savedFile);
            while ((len = is.read(data)) != -1) {
                // read may fill fewer than 1024 bytes, so only len bytes are written each pass.
                fos.write(data, 0, len);
            }
            // Loading is closed and the completion toast shown only after the whole stream has
            // been copied.
            view.closeLoading();
            ToastUtil.show("下载完成");
            LogUtil.info("\u4e0b\u8f7d\u5b8c\u6210\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7");

        } catch (IOException e) {
            ResultBus.getInstance().get("licensedownloadfile_path").onFail(new DzzzException(400,"下载异常"+ e.getMessage()));
        } finally {
            is.close();
            if (null != fos) {
                fos.close();
            }
        }
    }


    /**
     * 加载个人证照详情
     */
    public void loadSurface() {
        // Personal surface query: licenseId, locationCode and the optional content extra.
        Subscription subscription = licenseApi.getLicenseSurface(licenseId, locationCode, content)
                .subscribe(new Observer<LicenseSurfaceEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showBlankLayout(3);// 网络异常的时候显示网络异常界面
                    }

                    @Override
                    public void onNext(LicenseSurfaceEntity result) {
                        handleSurface(result);
                    }

                    public void handleSurface(LicenseSurfaceEntity result) {
                        // Stored even when null, replacing any earlier surface.
                        surface = result;
                        if (result != null) {
                            state = result.state;
                            view.setLicenseData(result);
                            // Operations are shown only for non-special licences. The entrust
                            // check further down can hide them again, because the later call wins.
                            if (!"1".equals(result.isSpecialLicense)) {
                                //不是特殊证照
                                view.setOperationVisible(true);
                            }
                            if ("1".equals(view.getIntent().getStringExtra("Type"))) {
                                view.setType("1");
                            } else {
                                view.setType(view.getIntent().getStringExtra("Type"));
                            }

                            view.updateViews();
                            view.showSurfaceList(result);
                            //当证照没有值的时候 显示空
                            if (result.fixedSurface.size() <= 0 && result.newSurface.size() <= 0) {
                                view.showEmptySurface();
                            }
                            //如果有委托信息 那么不需要显示操作
                            if (getEntrust() != null) {
                                view.setOperationVisible(false);
                            }

                            // Loading is hidden and onLoadFinished called only for a non-null
                            // result.
                            view.hieLoadingLayout();
                            view.onLoadFinished();
                        }

                    }
                });
        addSubscription(subscription);
    }

    /**
     * 加载企业证照详情
     */
    public void loadCompanyLicense() {
        // inType selects "2", otherwise "1", as the third query argument.
        Subscription subscription = licenseApi.getCompanyLicenseSurface(locationCode, licenseId, inType ? "2" : "1", companyId)
                .subscribe(new Observer<LicenseSurfaceEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showBlankLayout(3);// 网络异常的时候显示网络异常界面
                        if (e instanceof MyException) {
                            ToastUtil.show(((MyException) e).getErrorMessage());
                        }
                    }

                    @Override
                    public void onNext(LicenseSurfaceEntity result) {
                        handleSurface(result);
                    }

                    public void handleSurface(LicenseSurfaceEntity result) {
                        if (result != null) {
                            state = result.state;
                            view.setLicenseData(result);
                            view.setType(type);
                            view.updateViews();
                            // Type "10" or a special licence keeps the operation controls hidden.
                            if (!"10".equals(type) && !"1".equals(result.isSpecialLicense)) {
                                //不是特殊证照
                                view.setOperationVisible(true);
                            }
                            // Reread from the intent with default true, so a missing extra counts
                            // as having data.
                            boolean isData = view.getIntent().getBooleanExtra("data", true);
                            if (!isData) {
                                view.onNoData();
                            }
                            // These two checks run only when isCompany is set, not on the
                            // role-type path.
                            if (isCompany) {
                                if (!isData) {
                                    view.setOperationVisible(false);
                                }
                            }
                            if (isCompany) {
                                if (!showTrace) {
                                    view.setOperationVisible(false);
                                }
                            }
                            //如果有委托信息 那么不需要显示操作
                            if (getEntrust() != null) {
                                view.setOperationVisible(false);
                            }
                            view.showSurfaceList(result);
                            //当证照没有值的时候 显示空
                            if (result.fixedSurface == null && result.newSurface == null) {
                                view.showEmptySurface();
                            } else if (result.fixedSurface != null && result.fixedSurface.size() <= 0 && result.newSurface != null && result.newSurface.size() <= 0) {
                                view.showEmptySurface();
                            }

                            view.hieLoadingLayout();
                        }
                        // Called even when the result is null, unlike in the personal handler.
                        view.onLoadFinished();
                    }
                });
        addSubscription(subscription);
    }

    /**
     * 删除证照
     */
    public void deleteLicense(String id) {
        view.showLoading();
        // Sends an empty userId when no user is cached.
        String userId = cacheUtil.getUser() != null ? cacheUtil.getUser().userId : "";
        // Loading is closed on either completion or error.
        Subscription subscription = licenseApi.deleteLicense(id, userId).subscribe(new Observer<Boolean>() {
            @Override
            public void onCompleted() {
                view.closeLoading();
            }

            @Override
            public void onError(Throwable e) {
                view.closeLoading();
                ToastUtil.show("删除失败");
            }

            @Override
            public void onNext(Boolean result) {
                handleResult(result);
            }

            public void handleResult(Boolean result) {
                // true finishes the activity and false shows a failure toast; the server's answer
                // alone decides which.
                if (result) {
                    view.finish();
                } else {
                    ToastUtil.show("删除失败");
                }
            }
        });

        addSubscription(subscription);
    }

    /**
     * Returns false when no package config is cached.
     */
    public boolean hasLicensePackageConfig() {
        if (cacheUtil.getLicensePackageConfig() != null) {
            return cacheUtil.getLicensePackageConfig().isEnabled();
        }
        return false;
    }

    /**
     * hide "1" means hide and any other value means unhide. The view is told the value passed in.
     */
    public void setLicenseHidden(final String hide, final String licensId) {
        Subscription subscription = licenseApi.setLicenseHidden(hide, licensId).subscribe(new Observer<Object>() {
            @Override
            public void onCompleted() {
                // Loading is closed only on completion, not on error.
                view.closeLoading();
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.show("隐藏失败");
            }

            @Override
            public void onNext(Object o) {
                if (hide.equals("1")) {
                    ToastUtil.show("隐藏成功");
                } else {
                    ToastUtil.show("取消隐藏成功");
                }
                view.onHideStateChanged(hide);
            }
        });
        addSubscription(subscription);
    }

    public String getLicenseId() {
        return licenseId;
    }

    public String getLocationCode() {
        return locationCode;
    }

    public User getUser() {
        if (cacheUtil.getUser() != null) {
            return cacheUtil.getUser();
        }
        return null;
    }

    /**
     * Falls back to the current time when none is cached.
     */
    public String getTime() {
        if (cacheUtil.getTime() != null) {
            return cacheUtil.getTime();
        }
        return DateUtil.getCurrentTime();
    }

    public int getState() {
        return state;
    }

    public CachConfigDataUtil getCacheUtil() {
        return cacheUtil;
    }

    public String getType() {
        return type;
    }

    public boolean isData() {
        return data;
    }

    public boolean isCompany() {
        return isCompany;
    }

    public String getRoleType() {
        return roleType;
    }

    public LincenseEntity getEntrust() {
        return entrust;
    }
}
