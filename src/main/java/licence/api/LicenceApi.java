/*
 * Declares Retrofit endpoints that return RxJava 1 Observables. Most are form-encoded POSTs whose
 * body is the HashMap passed in and whose reply is typed as the BaseResponseEntity2 envelope. The
 * generic methods take the target as @Path segments or as a full @Url. The named methods fix a
 * relative path under the Retrofit base URL. Two methods return ColorCardInitEntity, one returns
 * the raw ResponseBody, and two upload multipart forms. Nothing is sent until the returned
 * Observable is subscribed.
 */
package licence.api;

import com.pelnetro.licence.entity.BaseResponseEntity2;
import com.pelnetro.licence.entity.ColorCardInitEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Description:应用接口汇总，通过该接口来获取api网关的实体类
 */

public interface LicenceApi {
    /**
     * Issues a GET to the given URL, which Retrofit uses in place of the base URL, and types the
     * reply as ColorCardInitEntity rather than the gateway envelope.
     */
    @GET
    Observable<ColorCardInitEntity> getColorCardInit(@Url String url);
    @FormUrlEncoded
    @POST("{act0}")
    Observable<BaseResponseEntity2> postAction(@Path("act0") String controllor,                         //通用post请求
                                               @FieldMap HashMap<String, Object> fields);
    /**
     * The four values fill the path segments in order, so ("a","b","c","d") posts to a/b/c/d
     * relative to the base URL; Retrofit throws if any path value is null.
     */
    @FormUrlEncoded
    @POST("{atco}/{actt}/{acts}/{acta}")
    Observable<BaseResponseEntity2> postPath4(@Path("atco") String controllor,                         //通用post请求,路径为【/{atco}/{actt}/{acts}/{acta}】
                                              @Path("actt") String action,
                                              @Path("acts") String session,
                                              @Path("acta") String actid,
                                              @FieldMap HashMap<String, Object> fields);
    /**
     * Three-segment form of postPath4; the third argument is named session, but the code only
     * places it in the path like the others.
     */
    @FormUrlEncoded
    @POST("{atco}/{actt}/{acts}")
    Observable<BaseResponseEntity2> postPath3(@Path("atco") String controllor,                         //通用post请求,路径为【/{atco}/{actt}/{acts}】
                                              @Path("actt") String action,
                                              @Path("acts") String session,
                                              @FieldMap HashMap<String, Object> fields);
    /**
     * Two-segment form, e.g. ("user","login") posts to user/login under the base URL, with the map
     * as the form body.
     */
    @FormUrlEncoded
    @POST("{atco}/{actt}")
    Observable<BaseResponseEntity2> postPath2(@Path("atco") String controllor,                         //通用post请求,路径为【/{atco}/{actt}】
                                              @Path("actt") String action,
                                              @FieldMap HashMap<String, Object> fields);
    /**
     * Sends the map as a form body to a caller-supplied URL; it has the same parameters and return
     * type as postUrlFields below.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseResponseEntity2> postUrl(@Url final String url,
                                            @FieldMap HashMap<String, Object> fields);
    /**
     * The token goes out as an AccessToken request header, the only header any method in this
     * interface sets; the reply is typed as ColorCardInitEntity.
     */
    @FormUrlEncoded
    @POST
    Observable<ColorCardInitEntity> postColorCardInit(@Header("AccessToken") String accessToken,
                                                      @Url final String url,
                                                      @FieldMap HashMap<String, Object> fields);
    /**
     * Form POST to a caller-supplied URL, typed as the BaseResponseEntity2 envelope like the
     * path-based variants.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseResponseEntity2> postUrlFields(@Url String url,
                                                  @FieldMap HashMap<String, Object> fields);

    /**
     * POST with no fields; the reply is left as an unparsed OkHttp ResponseBody, which whoever
     * consumes it has to read and close.
     */
    @POST
    Observable<ResponseBody> postRawUrl(@Url String url);

    /**
     * Multipart upload: token, userId and catalogId go as named text parts, and each element of
     * files is added as its own part, carrying its own name and headers.
     */
    @Multipart
    @POST
    Observable<BaseResponseEntity2> uploadMultipartList(@Url String url,
                                                        @Part("token") RequestBody token,
                                                        @Part("userId") RequestBody userId,
                                                        @Part("catalogId") RequestBody catalogId,
                                                        @Part List<MultipartBody.Part> files);

    /**
     * Same three named parts as uploadMultipartList, but the extra parts come from the map, each
     * key being a part name and each value that part's body.
     */
    @Multipart
    @POST
    Observable<BaseResponseEntity2> uploadMultipartMap(@Url String url,
                                                        @Part("token") RequestBody token,
                                                        @Part("userId") RequestBody userId,
                                                        @Part("catalogId") RequestBody catalogId,
                                                        @PartMap Map<String, RequestBody> params);

    /**
     * The interface fixes only the path, so the fields this endpoint needs are whatever the caller
     * puts in the map.
     */
    @FormUrlEncoded
    @POST("common/getModularAndServiceList")
    Observable<BaseResponseEntity2> getModularAndServiceList(@FieldMap HashMap<String, Object> fields);
    /*
     ---------------------------------------------获取验证码----------------------------------------------------
     */
    @FormUrlEncoded
    @POST("register/sendCode")
    Observable<BaseResponseEntity2> sendRegisterCode(@FieldMap HashMap<String, Object> fields);

    /**
     * Form POST to register/validateCode; it shares the register controller prefix with
     * sendRegisterCode.
     */
    @FormUrlEncoded
    @POST("register/validateCode")
    Observable<BaseResponseEntity2> validateRegisterCode(@FieldMap HashMap<String, Object> fields);

    /**
     * First of three calls under the backPassword prefix; the three differ only in the action
     * segment.
     */
    @FormUrlEncoded
    @POST("backPassword/sendCode")
    Observable<BaseResponseEntity2> sendPasswordResetCode(@FieldMap HashMap<String, Object> fields);

    /**
     * Posts the caller's fields to backPassword/validateCode.
     */
    @FormUrlEncoded
    @POST("backPassword/validateCode")
    Observable<BaseResponseEntity2> validatePasswordResetCode(@FieldMap HashMap<String, Object> fields);

    @FormUrlEncoded
    @POST("backPassword/submit")
    Observable<BaseResponseEntity2> submitPasswordReset(@FieldMap HashMap<String, Object> fields);

    /**
     * license/prove/submit
     * 上传证明资料
     */
    @FormUrlEncoded
    @POST("license/prove/submit")
    Observable<BaseResponseEntity2> submitLicenseProve(@FieldMap HashMap<String, String> fields);

    /**
     * common/sendVerificationCode
     * 请求验证码
     */
    @FormUrlEncoded
    @POST("common/sendVerificationCode")
    Observable<BaseResponseEntity2> sendVerificationCode(@FieldMap HashMap<String, Object> fields);

    /**
     * common/updateUserPhoneNo
     * 修改手机号码
     */
    @FormUrlEncoded
    @POST("common/updateUserPhoneNo")
    Observable<BaseResponseEntity2> updateUserPhoneNo(@FieldMap HashMap<String, Object> fields);

    /**
     * license/prove/searchProgress
     * 查询进度
     */
    @FormUrlEncoded
    @POST("license/prove/searchProgress")
    Observable<BaseResponseEntity2> searchProveProgress(@FieldMap HashMap<String, Object> fields);

    /**
     * Unlike submitLicenseProve, which takes String values, this map takes Object values that
     * Retrofit turns into form text with toString.
     */
    @FormUrlEncoded
    @POST("license/prove/getCatalogList")
    Observable<BaseResponseEntity2> getProveCatalogList(@FieldMap HashMap<String, Object> fields);

    /**
     * Posts to license/prove/getApplyRequirement under the same prove controller as the catalog
     * calls.
     */
    @FormUrlEncoded
    @POST("license/prove/getApplyRequirement")
    Observable<BaseResponseEntity2> getApplyRequirement(@FieldMap HashMap<String, Object> fields);

    /**
     * Posts the caller's fields to license/prove/getCatalogInfo.
     */
    @FormUrlEncoded
    @POST("license/prove/getCatalogInfo")
    Observable<BaseResponseEntity2> getProveCatalogInfo(@FieldMap HashMap<String, Object> fields);

    /**
     * Posts to common/validInfoByVerifyCodeAndIdCard; the method name spells out the action that
     * the path abbreviates.
     */
    @FormUrlEncoded
    @POST("common/validInfoByVerifyCodeAndIdCard")
    Observable<BaseResponseEntity2> validateInfoByVerifyCodeAndIdCard(@FieldMap HashMap<String, Object> fields);

    /**
     * common/getUserProtocol
     * 获取用户协议
     */
    @FormUrlEncoded
    @POST("common/getUserProtocol")
    Observable<BaseResponseEntity2> getUserProtocol(@FieldMap HashMap<String, Object> fields);

    /**
     * common/getCurrentVersionInfo
     * 获取当前应用版本信息.
     */
    @FormUrlEncoded
    @POST("common/getCurrentVersionInfo")
    Observable<BaseResponseEntity2> getCurrentVersionInfo(@FieldMap HashMap<String, Object> fields);

    /**
     * The path cityInfoList has no controller segment, so it resolves directly under the base
     * URL's path.
     */
    @FormUrlEncoded
    @POST("cityInfoList")
    Observable<BaseResponseEntity2> getCityInfoList(@FieldMap HashMap<String, Object> fields);


    /**
     * 刷新亮证码
     */
    @FormUrlEncoded
    @POST("common/makeRadomCode")
    Observable<BaseResponseEntity2> makeRandomCode(@FieldMap HashMap<String, Object> fields);

    /**
     * 修改亮证码
     */
    @FormUrlEncoded
    @POST("common/makeLicenseUseRadomCode")
    Observable<BaseResponseEntity2> makeLicenseUseRandomCode(@FieldMap HashMap<String, Object> fields);


    /**
     * Even with nothing to send, a map must be passed: null makes Retrofit throw, while an empty
     * map sends an empty form body.
     */
    @FormUrlEncoded
    @POST("common/queryServerTime")
    Observable<BaseResponseEntity2> queryServerTime(@FieldMap HashMap<String, Object> fields);

    /**
     * 申请证书
     */
    @FormUrlEncoded
    @POST("certificate/applyCertificate")
    Observable<BaseResponseEntity2> applyCertificate(@FieldMap HashMap<String, Object> fields);

    /**
     * 查询个人证书列表
     */
    @FormUrlEncoded
    @POST("certificate/findCertificateList")
    Observable<BaseResponseEntity2> findCertificateList(@FieldMap HashMap<String, Object> fields);

    /**
     * 查询单个证书
     */
    @FormUrlEncoded
    @POST("certificate/findCertificate")
    Observable<BaseResponseEntity2> findCertificate(@FieldMap HashMap<String, Object> fields);

    /**
     * 更新证书
     */
    @FormUrlEncoded
    @POST("certificate/updateCertificate")
    Observable<BaseResponseEntity2> updateCertificate(@FieldMap HashMap<String, Object> fields);


    /**
     * 验证个人证书
     */
    @FormUrlEncoded
    @POST("license/verify")
    Observable<BaseResponseEntity2> verifyLicense(@FieldMap HashMap<String, Object> fields);

    /**
     * 获取证件列表
     */
    @FormUrlEncoded
    @POST("license/licenseList")
    Observable<BaseResponseEntity2> getLicenseList(@FieldMap HashMap<String, Object> fields);

    /**
     * 生成个人二维码
     */
    @FormUrlEncoded
    @POST("qrCode/makePersonQrCode")
    Observable<BaseResponseEntity2> makePersonQrCode(@FieldMap HashMap<String, Object> fields);

    /**
     * 更新用户信息
     */
    @FormUrlEncoded
    @POST("common/updateUserInfo")
    Observable<BaseResponseEntity2> updateUserInfo(@FieldMap HashMap<String, Object> fields);

    /**
     * 扫描电子证件
     */
    @FormUrlEncoded
    @POST("qrCode/validateLicenseQrCode")
    Observable<BaseResponseEntity2> validateLicenseQrCode(@FieldMap HashMap<String, Object> fields);

    /**
     * 获取证件图片
     */
    @FormUrlEncoded
    @POST("license/imgInfo")
    Observable<BaseResponseEntity2> getLicenseImgInfo(@FieldMap HashMap<String, Object> fields);

    /**
     * Posts the caller's fields to license/licenseSurface, typed as the shared envelope.
     */
    @FormUrlEncoded
    @POST("license/licenseSurface")
    Observable<BaseResponseEntity2> getLicenseSurface(@FieldMap HashMap<String, Object> fields);

    /**
     * 校验个人二维码
     */
    @FormUrlEncoded
    @POST("qrCode/validatePersonQrCode")
    Observable<BaseResponseEntity2> validatePersonQrCode(@FieldMap HashMap<String, Object> fields);
}
