package api;

import com.google.gson.reflect.TypeToken;
import com.pelnetro.licence.entity.AuthLicenseEntity;
import com.pelnetro.licence.entity.CatalogList;
import com.pelnetro.licence.entity.FootprintEntity;
import com.pelnetro.licence.entity.LincenseEntity;
import com.pelnetro.licence.entity.LincenseTotalEntity;
import com.pelnetro.licence.entity.MaterialEntity;
import com.pelnetro.licence.entity.PublicType;
import com.pelnetro.licence.entity.QrCodeEntity;
import com.pelnetro.licence.entity.RepairEntity;
import com.pelnetro.licence.entity.publicEntity;

import java.util.ArrayList;
import java.util.List;

import licence.api.LicenceApi;

import rx.Observable;

/**
 * The licence back-end's calls: the holder's licences, repairs, delegated licences, publicity and inspection,
 * collecting, footprints, QR codes, PC sign-in and the material signer's calls.
 */
public class LicenseApi extends BaseService {
    private static final TypeToken<ArrayList<LincenseEntity>> LICENSES = new TypeToken<ArrayList<LincenseEntity>>() {
    };

    public LicenseApi(LicenceApi api) {
        super(api);
    }

    public Observable<List<LincenseEntity>> getUserLicenses(String userId) {
        return post("license", "userLicenses", new TypeToken<List<LincenseEntity>>() {
        }, "userId", userId);
    }

    public Observable<LincenseTotalEntity> queryLicenseTotal(String identityNo) {
        return post("license", "licenseTotal", LincenseTotalEntity.class, "identityNo", identityNo);
    }

    public Observable<AuthLicenseEntity> getAuthLicenses(String idCard, String pageNum, String pageSize, String filterType,
                                                         String companyId, String queryType, String isPage) {
        return post("license", "authLicenses", AuthLicenseEntity.class, "idCard", idCard, "pageNum", pageNum,
                "pageSize", pageSize, "filterType", filterType, "companyId", companyId, "queryType", queryType,
                "isPage", isPage);
    }

    public Observable<List<RepairEntity>> getRepairList(int page, String idCard) {
        return post("repair", "list", new TypeToken<List<RepairEntity>>() {
        }, "pageNum", page, "idCard", idCard);
    }

    public Observable<RepairEntity> getRepairDetail(String id) {
        return post("repair", "detail", RepairEntity.class, "id", id);
    }

    public Observable<CatalogList> getCatalog(String areaCode, String keyword, String catalogCode, String orderBy) {
        return post("repair", "catalog", CatalogList.class, "areaCode", areaCode, "keyword", keyword,
                "catalogCode", catalogCode, "orderBy", orderBy);
    }

    public Observable<ArrayList<LincenseEntity>> getPublicityLicenses(String key, String keyword, String registId) {
        return post("publicity", "list", LICENSES, "key", key, "keyword", keyword, "registId", registId);
    }

    public Observable<ArrayList<LincenseEntity>> getInspectionLicenses(String inputFlag, String key, String publicType,
                                                                       String userName, String userCard) {
        return post("inspection", "list", LICENSES, "inputFlag", inputFlag, "key", key, "publicType", publicType,
                "userName", userName, "userCard", userCard);
    }

    @SuppressWarnings("unchecked")
    public Observable<String> collectLicense(String idCard, String userName, String catalogId, String phone,
                                             String licenseType, String paramsJson) {
        return parseJson(api.postPath2("collect", "license", fields("idCard", idCard, "userName", userName,
                "catalogId", catalogId, "phone", phone, "licenseType", licenseType, "params", paramsJson)));
    }

    public Observable<List<FootprintEntity>> getFootprintPage(int page, int pageSize, String licenseId, String type) {
        return post("footprint", "page", new TypeToken<List<FootprintEntity>>() {
        }, "pageNum", page, "pageSize", pageSize, "licenseId", licenseId, "type", type);
    }

    public Observable<QrCodeEntity> makeLicenseQrCode(String licenseIds, String applicationId, String applicationName,
                                                      String licenseApplica) {
        return post("qrCode", "makeLicenseQrCode", QrCodeEntity.class, "licenseIds", licenseIds,
                "applicationId", applicationId, "applicationName", applicationName, "licenseApplica", licenseApplica);
    }

    /** The signed-in holder's own QR code. */
    @SuppressWarnings("unchecked")
    public Observable<QrCodeEntity> makePersonQrCode() {
        return parseData(api.makePersonQrCode(fields()), QrCodeEntity.class);
    }

    /** Confirms the PC sign-in that the scanned QR code's address stands for. */
    @SuppressWarnings("unchecked")
    public Observable<String> confirmQrLogin(String qrUrl, String userId) {
        return parseJson(api.postUrl(qrUrl, fields("userId", userId, "confirm", "1")));
    }

    public Observable<publicEntity> getKaiTeSign(String userName, String idCard, String phone) {
        return post("material", "kaiTeSign", publicEntity.class, "userName", userName, "idCard", idCard, "phone", phone);
    }

    public Observable<publicEntity> saveAndPushMaterialThirds(String materialCode, String materialName, String materialVersion,
                                                              String materialUrl, String licenceId, String licenceNumber,
                                                              String sxlxCode, String standard, String jsmj) {
        return post("material", "saveAndPushThirds", publicEntity.class, "materialCode", materialCode,
                "materialName", materialName, "materialVersion", materialVersion, "materialUrl", materialUrl,
                "licenceId", licenceId, "licenceNumber", licenceNumber, "sxlxCode", sxlxCode, "standard", standard,
                "jsmj", jsmj);
    }

    public Observable<List<PublicType>> getPublicTypes(String applicantType, boolean isInspection) {
        return post("publicity", "types", new TypeToken<List<PublicType>>() {
        }, "applicantType", applicantType, "isInspection", String.valueOf(isInspection));
    }

    public Observable<List<MaterialEntity>> getMaterialTypes() {
        return post("material", "types", new TypeToken<List<MaterialEntity>>() {
        });
    }

    public Observable<List<MaterialEntity>> getMaterials(int page, String type) {
        return post("material", "list", new TypeToken<List<MaterialEntity>>() {
        }, "pageNum", page, "type", type);
    }

    public Observable<MaterialEntity> getMaterial(String materialId) {
        return post("material", "detail", MaterialEntity.class, "materialId", materialId);
    }

    public Observable<MaterialEntity> signMaterial(String materialId) {
        return post("material", "sign", MaterialEntity.class, "materialId", materialId);
    }

    public Observable<MaterialEntity> saveSignResult(String materialId, String sealId, String signType, String catalogId,
                                                     String fileId, String signResult, String fileFormat) {
        return post("material", "saveSignResult", MaterialEntity.class, "materialId", materialId, "sealId", sealId,
                "signType", signType, "catalogId", catalogId, "fileId", fileId, "signResult", signResult,
                "fileFormat", fileFormat);
    }
}
