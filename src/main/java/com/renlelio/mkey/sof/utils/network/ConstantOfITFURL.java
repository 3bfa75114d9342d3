package com.renlelio.mkey.sof.utils.network;

/**
 * Paths of the CA service's interfaces, relative to the interface_url setting.
 */
public class ConstantOfITFURL {
    public static final String ANALYZE_SM1_ENV = "/mkey/analyze-sm1-env";
    public static final String APPLY_ENT_CERT = "/mkey/apply-ent-cert";
    public static final String APPLY_USER_CERT = "/mkey/apply-user-cert";
    public static final String CHECK_APP = "/mkey/check-app";
    public static final String CHECK_REISSUE_INFO = "/mkey/check-reissue-info";
    public static final String CHECK_SMS_VERIFICATION_CODE = "/mkey/check-sms-verification-code";
    public static final String EXTEND_CERT = "/mkey/extend-cert";
    public static final String GEN_THRE_PART_DECRYPT = "/mkey/gen-thre-part-decrypt";
    public static final String GEN_THRE_PART_PUB_KEY = "/mkey/gen-thre-part-pub-key";
    public static final String GEN_THRE_PART_SIGNATURE = "/mkey/gen-thre-part-signature";
    public static final String GET_CERT_DATA = "/mkey/get-cert-data";
    public static final String GET_PUB_KEY_BLOB_TYPE = "/mkey/get-pub-key-blob-type";
    public static final String GET_SMS_VERIFICATION_CODE = "/mkey/get-sms-verification-code";
    public static final String GET_SYSTEM_TIME = "/mkey/get-system-time";
    public static final String INIT_MKEY = "/mkey/init-mkey";
    public static final String MODIFY_THRE_PIN = "/mkey/modify-thre-pin";
    public static final String RECORD_USER_LOG = "/mkey/record-user-log";
    public static final String REGAIN_CERT_INFO = "/mkey/regain-cert-info";
    public static final String REISSUE_ENT_CERT = "/mkey/reissue-ent-cert";
    public static final String REISSUE_USER_CERT = "/mkey/reissue-user-cert";
    public static final String SIGNATURE_RECORD_SYNC = "/mkey/signature-record-sync";
    public static final String UPDATE_CERT = "/mkey/update-cert";
    public static final String UPDATE_CERT_STATUS = "/mkey/update-cert-status";
    public static final String UPDATE_ENT_INFO = "/mkey/update-ent-info";
    public static final String UPDATE_USER_INFO = "/mkey/update-user-info";
    public static final String UPLOAD_APP = "/mkey/upload-app";
    public static final String UPLOAD_CERT = "/mkey/upload-cert";
    public static final String UPLOAD_ENT_INFO = "/mkey/upload-ent-info";
    public static final String UPLOAD_USER_INFO = "/mkey/upload-user-info";
}
