package com.renlelio.mkey.sof.constant;

/**
 * Operation types written to the operation log; 24 to 26 are the signing operations.
 */
public class OperationConstant {
    public static final int GENERATE_USER_CSR = 1;
    public static final int GENERATE_ENTERPRISE_CSR = 2;
    public static final int APPLY_USER_CERT = 3;
    public static final int APPLY_ENTERPRISE_CERT = 4;
    public static final int REISSUE_USER_CERT = 5;
    public static final int REISSUE_ENTERPRISE_CERT = 6;
    public static final int UPDATE_CERT = 7;
    public static final int EXTEND_CERT = 8;
    public static final int UPDATE_USER_INFO = 9;
    public static final int UPDATE_ENTERPRISE_INFO = 10;
    public static final int UPDATE_CERT_STATUS = 11;
    public static final int SAVE_CERT = 12;
    public static final int EXPORT_SIGNATURE_CERT = 13;
    public static final int EXPORT_ENCRYPT_CERT = 14;
    public static final int GET_CERT_BASE_INFO = 15;
    public static final int GET_CERT_OID_INFO = 16;
    public static final int MODIFY_PIN = 17;
    public static final int ENCRYPT_DATA = 18;
    public static final int DECRYPT_DATA = 19;
    public static final int IMPORT_SESSION_KEY = 20;
    public static final int PUBLIC_KEY_ENCRYPT = 21;
    public static final int PRIVATE_KEY_DECRYPT = 22;
    public static final int P1_SIGNATURE = 24;
    public static final int P7_ATTACHED_SIGNATURE = 25;
    public static final int P7_DETACHED_SIGNATURE = 26;
    public static final int VERIFY_P1_SIGNATURE = 27;
    public static final int VERIFY_P7_ATTACHED_SIGNATURE = 28;
    public static final int VERIFY_P7_DETACHED_SIGNATURE = 29;
    public static final int ENCAP_P7_ENVELOP = 30;
    public static final int ANALYZE_P7_ENVELOP = 31;
    public static final int ANALYZE_P7_SIGN_DATA = 32;
}
