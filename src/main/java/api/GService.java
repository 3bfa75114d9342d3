package api;

import com.pelnetro.licence.entity.LincenseTotalEntity;

import licence.api.LicenceApi;

import rx.Observable;

/**
 * The licence list of a holder in a city (license/licenseList), a page at a time.
 */
public class GService extends BaseService {
    public GService(LicenceApi api) {
        super(api);
    }

    @SuppressWarnings("unchecked")
    public Observable<LincenseTotalEntity> queryLicenses(String identityNo, String cityCode, String licenseType,
                                                         String pageNum, int pageSize, String isPage) {
        return parseData(api.getLicenseList(fields("identityNo", identityNo, "cityCode", cityCode, "licenseType",
                licenseType, "pageNum", pageNum, "pageSize", pageSize, "isPage", isPage)), LincenseTotalEntity.class);
    }
}
