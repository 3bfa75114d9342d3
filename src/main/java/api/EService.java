package api;

import com.google.gson.reflect.TypeToken;
import com.pelnetro.licence.entity.AauthoDetailsEntity;
import com.pelnetro.licence.entity.FootprintEntity;

import java.util.List;

import licence.api.LicenceApi;

import rx.Observable;

/**
 * A licence's footprints (where and by whom it was used) and the details of an authorisation.
 */
public class EService extends BaseService {
    private static final TypeToken<List<FootprintEntity>> FOOTPRINTS = new TypeToken<List<FootprintEntity>>() {
    };

    public EService(LicenceApi api) {
        super(api);
    }

    public Observable<List<FootprintEntity>> getLocationFootprints(String licenseId, String cityCode, String idCard, int page) {
        return post("footprint", "location", FOOTPRINTS, "licenseId", licenseId, "cityCode", cityCode, "idCard", idCard, "pageNum", page);
    }

    public Observable<List<FootprintEntity>> getDistrictFootprints(String licenseId, String cityCode, String idCard, int page) {
        return post("footprint", "district", FOOTPRINTS, "licenseId", licenseId, "cityCode", cityCode, "idCard", idCard, "pageNum", page);
    }

    public Observable<List<FootprintEntity>> getLicenseFootprints(String licenseId, int page) {
        return post("footprint", "license", FOOTPRINTS, "licenseId", licenseId, "pageNum", page);
    }

    public Observable<List<FootprintEntity>> getOwnerFootprints(String licenseId, int page) {
        return post("footprint", "owner", FOOTPRINTS, "licenseId", licenseId, "pageNum", page);
    }

    public Observable<AauthoDetailsEntity> getDetailsById(String id) {
        return post("authorize", "detail", AauthoDetailsEntity.class, "id", id);
    }

    public Observable<AauthoDetailsEntity> getDetailsByType(String id, String type) {
        return post("authorize", "detailByType", AauthoDetailsEntity.class, "id", id, "type", type);
    }

    public Observable<AauthoDetailsEntity> getZujinDetails(String id, String type) {
        return post("authorize", "zujinDetail", AauthoDetailsEntity.class, "id", id, "type", type);
    }
}
