package com.pelnetro.licence.ui.license;

import com.pelnetro.licence.entity.CertificateEntity;
import com.pelnetro.licence.entity.LicenseSurfaceEntity;

import api.BaseService;
import licence.api.LicenceApi;
import okhttp3.ResponseBody;
import rx.Observable;

/**
 * The calls of the licence detail screen: the licence's face (of the holder or of a company), its certificate
 * file, deleting and hiding it, and downloading a file.
 */
public final class LicenseApis {
    private LicenseApis() {
    }

    public static class LicenseApi extends BaseService {
        public LicenseApi(LicenceApi api) {
            super(api);
        }

        public Observable<LicenseSurfaceEntity> getLicenseSurface(String licenseId, String locationCode, String content) {
            return post("license", "surface", LicenseSurfaceEntity.class, "licenseId", licenseId,
                    "locationCode", locationCode, "content", content);
        }

        public Observable<LicenseSurfaceEntity> getCompanyLicenseSurface(String locationCode, String licenseId,
                                                                         String inType, String companyId) {
            return post("license", "companySurface", LicenseSurfaceEntity.class, "locationCode", locationCode,
                    "licenseId", licenseId, "inType", inType, "companyId", companyId);
        }

        public Observable<CertificateEntity> getCertificate(String fileName) {
            return post("license", "certificate", CertificateEntity.class, "fileName", fileName);
        }

        public Observable<Boolean> deleteLicense(String id, String userId) {
            return post("license", "delete", Boolean.class, "licenseId", id, "userId", userId);
        }

        public Observable<Object> setLicenseHidden(String hide, String licenseId) {
            return post("license", "hide", Object.class, "hide", hide, "licenseId", licenseId);
        }
    }

    public static class DownloadApi extends BaseService {
        public DownloadApi(LicenceApi api) {
            super(api);
        }

        @SuppressWarnings("unchecked")
        public Observable<ResponseBody> download(String url) {
            return parseRaw(api.postRawUrl(url), ResponseBody.class);
        }
    }
}
