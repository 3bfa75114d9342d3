/*
 * Keeps app settings, session data and cached screen data in one LruJsonCache, obtained from the
 * Context, behind typed setter and getter pairs. Each pair uses a fixed string key, or a key built
 * from a caller's code plus a fixed suffix. String getters turn a missing entry into a default,
 * mostly "" but "0" for the phone-change flag. Object getters return null instead, except
 * getSubjectInfo, which returns a new entity. Home-page lists are written with putList and read
 * back as rx Observables through RxGetList, and isLegalAndAdmin reads the value stored by
 * setRoleType.
 */
package com.pelnetro.licence.cache;

import android.content.Context;
import android.text.TextUtils;

import com.pelnetro.licence.entity.CitySerEntity;
import com.pelnetro.licence.entity.LincenseEntity;
import com.pelnetro.licence.entity.MaterialWebEntity;
import com.pelnetro.licence.entity.SubjectEntity;
import com.pelnetro.licence.entity.User;
import com.pelnetro.licence.entity.UserRole;
import com.pelnetro.licence.sdk.config.CunzhengDetailConfig;
import com.pelnetro.licence.sdk.config.LicensePackageConfig;
import com.pelnetro.licence.sdk.config.LincenseTabConfig;
import com.pelnetro.licence.ui.dialog.SetDialogInfo;
import com.pelnetro.licence.ui.license.print.PrintHeadInfo;
import com.pelnetro.licence.ui.license.publicity.SetPublicityConfig;

import java.util.List;

import rx.Observable;

/**
 * The class keeps no copy of any value: every read and write goes to mLruJsonCache, so a getter
 * only sees what was stored under exactly the same key.
 */
public final class CachConfigDataUtil {
    /**
     * Package-private, so other classes in the cache package can reach the cache directly as well
     * as through these methods.
     */
    LruJsonCache mLruJsonCache;
    private Context mContext;

    /**
     * LruJsonCache.get(context) supplies the cache; the context is kept but no method here reads
     * it.
     */
    public CachConfigDataUtil(Context context) {
        mLruJsonCache = LruJsonCache.get(context);
        mContext = context;
    }

    /**
     * The caller's code is used as the key itself, with no prefix or suffix, so it shares one key
     * space with the fixed keys in this class. A null or "" pin is ignored and the earlier pin
     * stays; a blank pin such as " " is stored.
     */
    public void setPin(String code, String pin) {
        if (pin == null || pin.equals("")) {
            return;
        }
        mLruJsonCache.put(code, pin);
    }

    /**
     * Returns "" when nothing is stored for the code. The cache is read twice, once to test and
     * once to return, and every string getter below follows the same pattern.
     */
    public String getPin(String code) {
        return mLruJsonCache.getAsString(code) != null ? mLruJsonCache.getAsString(code) : "";
    }

    public void setFitstRegister(String firstRegister) {
        mLruJsonCache.put("firstRegister", firstRegister);
    }

    public String getFitstRegister() {
        return mLruJsonCache.getAsString("firstRegister") != null ? mLruJsonCache.getAsString("firstRegister") : "";
    }

    public void setOldUserId(String oldUserId) {
        mLruJsonCache.put("oldUserId", oldUserId);
    }

    public String getOldUserId() {
        return mLruJsonCache.getAsString("oldUserId") != null ? mLruJsonCache.getAsString("oldUserId") : "";
    }

    public void setVerifyCode(String verifycode) {
        mLruJsonCache.put("verifyCode", verifycode);
    }

    public String getVerifyCode() {
        return mLruJsonCache.getAsString("verifyCode") != null ? mLruJsonCache.getAsString("verifyCode") : "";
    }

    /**
     * Passes only when the stored role type is exactly "1" or "5". A missing role type arrives as
     * "" from getRoleType and fails the isEmpty test, so "5" gives true while "2" or no value
     * gives false.
     */
    public boolean isLegalAndAdmin() {
        if (TextUtils.isEmpty(getRoleType())) {
            return false;
        }
        if (!getRoleType().equals("1") && !getRoleType().equals("5")) {
            return false;
        }
        return true;
    }

    /**
     * A null entity is skipped, so the earlier material info survives.
     */
    public void setMaterialWebEntity(MaterialWebEntity entity) {
        if (entity != null) {
            mLruJsonCache.put("material_info", entity);
        }
    }

    /**
     * The cast assumes that whatever sits under "material_info" is a MaterialWebEntity; a missing
     * entry gives null.
     */
    public MaterialWebEntity getMaterialWebEntity() {
        return mLruJsonCache.getAsObject("material_info") != null ? (MaterialWebEntity) mLruJsonCache.getAsObject("material_info") : null;
    }

    public void setCompanyId(String companyId) {
        mLruJsonCache.put("COMPANYID", companyId);
    }

    public String getCompanyId() {
        return mLruJsonCache.getAsString("COMPANYID") != null ? mLruJsonCache.getAsString("COMPANYID") : "";
    }

    /**
     * The key is repairType followed by "headview", so repairType "A" writes "Aheadview". Each
     * repair type therefore keeps its own flag, stored as a string rather than a boolean.
     */
    public void setRepairHeadColse(String repairType, String isClose) {
        mLruJsonCache.put(repairType + "headview", isClose);
    }

    /**
     * Reads the same repairType + "headview" key and returns "" when the flag was never set, so
     * callers must compare strings.
     */
    public String isRepairHeadColse(String repairType) {
        return mLruJsonCache.getAsString(repairType + "headview") != null ? mLruJsonCache.getAsString(repairType + "headview") : "";
    }

    /**
     * Same scheme as the repair flag but with the suffix "LicensePrintheadview", so a licence "L1"
     * uses "L1LicensePrintheadview".
     */
    public void setLicensePrintHeadColse(String license, String isClose) {
        mLruJsonCache.put(license + "LicensePrintheadview", isClose);
    }

    public String isLicensePrintHeadColse(String license) {
        return mLruJsonCache.getAsString(license + "LicensePrintheadview") != null ? mLruJsonCache.getAsString(license + "LicensePrintheadview") : "";

    }

    public void setSubjectInfo(SubjectEntity subject) {
        if (subject != null) {
            mLruJsonCache.put("subject", subject);
        }
    }

    /**
     * On a miss this returns a new, empty SubjectEntity rather than null, so callers can
     * dereference the result at once. That new entity is not written back to the cache.
     */
    public SubjectEntity getSubjectInfo() {
        return (mLruJsonCache.getAsObject("subject") != null) ? (SubjectEntity) mLruJsonCache.getAsObject("subject") : new SubjectEntity();
    }

    /**
     * Removes only "user"; the separate "userInfo" entry needs delUserInfo.
     */
    public void delUser() {
        remove("user");
    }

    /**
     * A null user is ignored, so this cannot be used to clear the stored user; use delUser for
     * that.
     */
    public void setUser(User user) {
        if (user != null) {
            mLruJsonCache.put("user", user);
        }
    }

    public User getUser() {

        return mLruJsonCache.getAsObject("user") != null ? (User) mLruJsonCache.getAsObject("user") : null;
    }
    /**
     * Null configs are skipped; the three config setters here each keep their own key, and their
     * getters return null on a miss.
     */
    public void setLicensePackageConfig(LicensePackageConfig licensePackageConfig){

       if(licensePackageConfig!=null)
       {
           mLruJsonCache.put("LicensePackageConfig",licensePackageConfig);
       }
    }
    public void setSelectLisenceTabConfig(LincenseTabConfig lincenseTabConfig){
        if(lincenseTabConfig!=null)
        {
            mLruJsonCache.put("SELECTLISENSETAB",lincenseTabConfig);
        }
    }
    public void setCunzhengLogoConfig(CunzhengDetailConfig cunzhengDetailConfig){
        if(cunzhengDetailConfig!=null)
        {
            mLruJsonCache.put("CUNZHENGLOGOCONFIG",cunzhengDetailConfig);
        }
    }
    public CunzhengDetailConfig getCunzhengLogoConfig(){
        return mLruJsonCache.getAsObject("CUNZHENGLOGOCONFIG")!=null?(CunzhengDetailConfig) mLruJsonCache.getAsObject("CUNZHENGLOGOCONFIG"):null;
    }
    public LincenseTabConfig getSelectLisenseTabConfig(){
        return mLruJsonCache.getAsObject("SELECTLISENSETAB")!=null?(LincenseTabConfig) mLruJsonCache.getAsObject("SELECTLISENSETAB"):null;
    }
    public LicensePackageConfig getLicensePackageConfig(){
        return mLruJsonCache.getAsObject("LicensePackageConfig")!=null?(LicensePackageConfig)mLruJsonCache.getAsObject("LicensePackageConfig"):null;
    }

    /**
     * Removes only "userInfo" and leaves "user" in place.
     */
    public void delUserInfo() {
        remove("userInfo");
    }

    /**
     * Stores to "userInfo", a separate slot from setUser's "user", though both hold a User.
     */
    public void setUserInfo(User user) {
        if (user != null) {
            mLruJsonCache.put("userInfo", user);
        }
    }

    public User getUserInfo() {
        return (mLruJsonCache.getAsObject("userInfo") != null) ? (User) mLruJsonCache.getAsObject("userInfo") : null;

    }

    public void setLocationInfo(String locationInfo) {
        mLruJsonCache.put("locationInfo", locationInfo);
    }

    public String getLocationInfo() {
        return (mLruJsonCache.getAsString("locationInfo") != null) ? mLruJsonCache.getAsString("locationInfo") : "";
    }

    public void setChangePhoneNum(String changePhoneNum) {
        mLruJsonCache.put("change_phone_num", changePhoneNum);
    }

    /**
     * Unlike the other string getters, a missing value gives "0", not "".
     */
    public String getChangePhoneNum() {
        return mLruJsonCache.getAsString("change_phone_num") != null ? mLruJsonCache.getAsString("change_phone_num") : "0";
    }

    public void setTime(String time) {
        mLruJsonCache.put("time", time);
    }

    public String getTime() {
        return mLruJsonCache.getAsString("time") != null ? mLruJsonCache.getAsString("time") : "";
    }

    //保存首页的城市服务
    public void setHomeData(List<CitySerEntity> list) {
        // A null or empty list is ignored, so the last non-empty list stays in the cache.
        if (list != null && list.size() > 0) {
            mLruJsonCache.putList("home_data", list);
        }
    }

    /**
     * Reading goes through RxGetList, so the list arrives through the returned Observable, with
     * CitySerEntity as the element type.
     */
    public Observable<List<CitySerEntity>> getHomedata() {
        return RxGetList("home_data", CitySerEntity.class);
    }

    //保存首页的配置列表
    public void setHomeLisenceData(List<LincenseEntity> list) {
        // Same rule as setHomeData: an empty list never replaces a stored one.
        if (list != null && list.size() > 0) {
            mLruJsonCache.putList("home_lisence_data", list);
        }
    }

    public Observable<List<LincenseEntity>> getHomeLisenceData() {
        return RxGetList("home_lisence_data", LincenseEntity.class);
    }

    /**
     * Only null is skipped here: an empty list is stored, unlike the two home-page lists.
     */
    public void setPublictyData(List<String> pubData) {
        if (pubData != null) {
            mLruJsonCache.putList("PublictyData", pubData);
        }
    }

    /**
     * Reads the list directly, not as an Observable, and substitutes no default for a miss.
     */
    public List<String> getPublictyData() {
        return mLruJsonCache.getList("PublictyData", String.class);
    }

    public void setFirstLoadLicensePackage(String licensePackageProductCode) {
        mLruJsonCache.put("FirstLoadLicensePackage", licensePackageProductCode);
    }

    public String getFirstLoadLicensePackage() {
        return mLruJsonCache.getAsString("FirstLoadLicensePackage") != null ? mLruJsonCache.getAsString("FirstLoadLicensePackage") : "";
    }

    public void setThemeColor(String themeColor) {
        // An empty colour is ignored and the earlier theme colour is kept. areaCode, appKey, loginID
        // and uuid follow the same rule. Setters without this check, such as setFunctionCode,
        // store whatever they are given.
        if (!TextUtils.isEmpty(themeColor)) {
            mLruJsonCache.put("setThemeColor", themeColor);
        }
    }

    public String getThemeColor() {
        return mLruJsonCache.getAsString("setThemeColor") != null ? mLruJsonCache.getAsString("setThemeColor") : "";
    }

    public void setAreaCode(String areaCode) {
        if (!TextUtils.isEmpty(areaCode)) {
            mLruJsonCache.put("areaCode", areaCode);
        }
    }

    public String getAreaCode() {
        return mLruJsonCache.getAsString("areaCode") != null ? mLruJsonCache.getAsString("areaCode") : "";
    }

    /**
     * No emptiness check, so an empty or null code is passed straight to put.
     */
    public void setFunctionCode(String functionCode) {
        mLruJsonCache.put("functionCode", functionCode);
    }

    public String getFunctionCode() {
        return mLruJsonCache.getAsString("functionCode") != null ? mLruJsonCache.getAsString("functionCode") : "";
    }

    public void setAppKey(String appKey) {
        if (!TextUtils.isEmpty(appKey)) {
            mLruJsonCache.put("appKey", appKey);
        }
    }

    public String getAppKey() {
        return mLruJsonCache.getAsString("appKey") != null ? mLruJsonCache.getAsString("appKey") : "";
    }

    public void setMaterialId(String materialId) {
        mLruJsonCache.put("materialId", materialId);
    }

    public String getMaterialId() {
        return mLruJsonCache.getAsString("materialId") != null ? mLruJsonCache.getAsString("materialId") : "";
    }

    /**
     * An empty loginId is ignored, so the previous login ID remains after this call.
     */
    public void setLoginID(String loginId) {
        if (!TextUtils.isEmpty(loginId)) {
            mLruJsonCache.put("loginID", loginId);
        }
    }

    public String getLoginID() {
        return mLruJsonCache.getAsString("loginID") != null ? mLruJsonCache.getAsString("loginID") : "";
    }

    public void saveUUID(String uuid) {
        if (!TextUtils.isEmpty(uuid)) {
            mLruJsonCache.put("uuid", uuid);
        }
    }

    public String getUUID() {
        return mLruJsonCache.getAsString("uuid") != null ? mLruJsonCache.getAsString("uuid") : "";
    }

    /**
     * The key is code + "_AES", so code "X" uses "X_AES", kept apart from the pin stored under
     * plain "X".
     */
    public void setAESsignResult(String code, String result) {
        mLruJsonCache.put(code + "_AES", result);
    }
    public String getAESsignResult(String code) {
        return mLruJsonCache.getAsString(code + "_AES") != null ? mLruJsonCache.getAsString(code + "_AES") : "";
    }


    public void saveSmsShow(String isSmsShow) {
        mLruJsonCache.put("isSmsShow", isSmsShow);
    }

    public String getSmsShow() {
        return mLruJsonCache.getAsString("isSmsShow") != null ? mLruJsonCache.getAsString("isSmsShow") : "";
    }
    /**
     * No null or empty check: the list goes straight to putList.
     */
    public void setUserRoles(List<UserRole> lists) {
        mLruJsonCache.putList("user_role_entitys", lists);
    }
    /**
     * Both branches give the same result as a single getList call, so a miss returns whatever
     * getList returns for it.
     */
    public List<UserRole> getUserRoles(){
        return mLruJsonCache.getList("user_role_entitys", UserRole.class)!=null?mLruJsonCache.getList("user_role_entitys", UserRole.class):null;
    }

    /**
     * A null entity is skipped, whereas setUserRole below stores whatever it is given.
     */
    public void savePersonAdminID(UserRole entity){
        if(entity!=null)
        {
            mLruJsonCache.put("SAVEPERSONADMINID",entity);
        }
    }
    public UserRole getPersonAdminID(){
        return mLruJsonCache.getAsObject("SAVEPERSONADMINID")!=null?(UserRole)mLruJsonCache.getAsObject("SAVEPERSONADMINID"):null;
    }

    /**
     * The value stored here is what isLegalAndAdmin tests against "1" and "5".
     */
    public void setRoleType(String lincenseRoleType){
        mLruJsonCache.put("ROLETYPE",lincenseRoleType);
    }
    public String getRoleType(){
        return mLruJsonCache.getAsString("ROLETYPE")!=null?mLruJsonCache.getAsString("ROLETYPE"):"";
    }

    public void setUserRoleId(String userRoleId) {
        mLruJsonCache.put("user_role_id", userRoleId);
    }

    public String getUserRoleId() {
        return mLruJsonCache.getAsString("user_role_id") != null ? mLruJsonCache.getAsString("user_role_id") : "";
    }

    /**
     * No null check, unlike savePersonAdminID; the result is stored under "user_role_entity",
     * apart from the role list under "user_role_entitys".
     */
    public void setUserRole(UserRole userRole) {
        mLruJsonCache.put("user_role_entity", userRole);
    }

    public UserRole getUserRole() {
        return (mLruJsonCache.getAsObject("user_role_entity") != null) ? (UserRole) mLruJsonCache.getAsObject("user_role_entity") : null;
    }
    public void saveSecurityProductCode(String securityProductCode){
        mLruJsonCache.put("securityProductCode", securityProductCode);
    }
    public String getSecurityProductCode(){
        return mLruJsonCache.getAsString("securityProductCode")!=null?mLruJsonCache.getAsString("securityProductCode"):"";
    }
    /**
     * The three UI config setters that follow ignore null and keep any earlier value; their
     * getters return null on a miss.
     */
    public void setSetDialogInfo(SetDialogInfo info) {
        if (info != null) {
            mLruJsonCache.put("set_dialog_info", info);
        }
    }

    public SetDialogInfo getSetDialogInfo() {
        return (mLruJsonCache.getAsObject("set_dialog_info") != null) ? (SetDialogInfo) mLruJsonCache.getAsObject("set_dialog_info") : null;
    }

    public void setSetPublicityConfig(SetPublicityConfig info) {
        if (info != null) {
            mLruJsonCache.put("set_publicity_config", info);
        }
    }

    public SetPublicityConfig getSetPublicityConfig() {
        return (mLruJsonCache.getAsObject("set_publicity_config") != null) ? (SetPublicityConfig) mLruJsonCache.getAsObject("set_publicity_config") : null;
    }

    public void setPrintHeadInfo(PrintHeadInfo info) {
        if (info != null) {
            mLruJsonCache.put("set_printheadinfo", info);
        }
    }

    public PrintHeadInfo getPrintHeadInfo() {
        return (mLruJsonCache.getAsObject("set_printheadinfo") != null) ? (PrintHeadInfo) mLruJsonCache.getAsObject("set_printheadinfo") : null;
    }

    /**
     * Despite its name, this is a setter: it writes the flag that getIsShowRepairList reads, as a
     * string.
     */
    public void isShowRepairList(String isShow) {
        mLruJsonCache.put("ISSHOWREPAIRLIST", isShow);
    }


    public String getIsShowRepairList(){
        return mLruJsonCache.getAsString("ISSHOWREPAIRLIST")!=null?mLruJsonCache.getAsString("ISSHOWREPAIRLIST"):"";
    }

    public <T> String get(String key, boolean saveTime, Class<T> tClass) {
        return "";

    }

    /**
     * tClass is a raw Class, so the element type of the returned list is not checked here; the
     * call is passed to the cache unchanged.
     */
    public <T> Observable<List<T>> RxGetList(String list_cache_key, Class tClass) {
        return mLruJsonCache.RxGetList(list_cache_key, tClass);
    }

    /**
     * Accepts any key, including ones built by setPin or the suffix-based setters.
     */
    public void remove(String key) {
        mLruJsonCache.remove(key);
    }

    /**
     * Clears the whole cache, so every value held through this class is lost, including pins, user
     * data and config objects.
     */
    public void clear() {
        mLruJsonCache.clear();
    }

}
