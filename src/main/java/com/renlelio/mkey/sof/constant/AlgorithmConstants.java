/*
 * Holds integer codes for certificate fields, container types, asymmetric, signature, hash and
 * symmetric algorithms, and secure-account levels, plus static lookups that turn algorithm name
 * strings into those codes or into family and mode names. The lookups do not throw for an unknown
 * non-null name: int results become 0 and String results become null. The ones that switch
 * directly on the argument (getAsyAlgByAsyAlgName, getAsyAlgBySignAlgName, getHashNameByHashAlg,
 * getSymmAlgBySymmAlgName) throw NullPointerException on a null name. The rest compare with
 * literal.equals and fall through to null or 0.
 */
package com.renlelio.mkey.sof.constant;

public class AlgorithmConstants {
    public static final int CERT_VERSION = 501;
    public static final int CERT_SERIAL = 502;
    public static final int CERT_ISSUER = 503;
    public static final int CERT_NOTBEFORE_TIME = 505;
    public static final int CERT_NOTAFTER_TIME = 506;
    public static final int CERT_SUBJECT = 507;
    public static final int CERT_DER_PUBLIC_KEY = 508;
    public static final int CERT_ISSUER_CN = 509;
    public static final int CERT_ISSUER_O = 510;
    public static final int CERT_ISSUER_OU = 511;
    public static final int CERT_SUBJECT_CN = 512;
    public static final int CERT_SUBJECT_O = 513;
    public static final int CERT_SUBJECT_OU = 514;
    public static final int CERT_SUBJECT_EMAIL = 515;
    public static final int CERT_ISSUER_EMAIL = 519;
    public static final int CERT_ISSUER_S = 518;
    public static final int CERT_ISSUER_L = 517;
    public static final int CERT_SUBJECT_S = 521;
    public static final int CERT_SUBJECT_L = 520;
    public static final int CONTAINERTYPE_RSA = 1;
    public static final int CONTAINERTYPE_SM2 = 2;
    public static final int CONTAINERTYPE_NULL = 0;
    public static final int CONTAINERTYPE_Threshold = 3;
    /**
     * Each signature code is an asymmetric code plus a hash code. For example, RSA 65536 plus
     * SHA256 4 gives SHA256_RSA 65540, and SM2_1 131328 plus SM3 1 gives SM3_SM2 131329.
     */
    public static final int RSA = 65536;
    public static final int SM3_SM2 = 131329;
    public static final int SM2_1 = 131328;
    public static final int SM2_2 = 131584;
    public static final int SM2_3 = 132096;
    public static final int SM3_RSA = 65537;
    public static final int SM3_THRESHOLD = 196865;
    public static final int THRESHOLD = 196864;
    public static final int SHA1_RSA = 65538;
    public static final int SHA256_RSA = 65540;
    public static final int SM3 = 1;
    public static final int SHA1 = 2;
    public static final int SHA256 = 4;
    public static final int SM3_WITH_SM2 = 401;
    /**
     * Symmetric codes share a base per cipher and add the mode: SM4 uses 1024, AES 4096, DES 8192
     * and 3DES 16384, plus ECB 1, CBC 2, CFB 4, OFB 8 or MAC 16. So AES_OFB is 4096 + 8 = 4104.
     */
    public static final int SM4_ECB = 1025;
    public static final int SM4_CBC = 1026;
    public static final int SM4_CFB = 1028;
    public static final int SM4_OFB = 1032;
    public static final int SM4_MAC = 1040;
    public static final int DES_ECB = 8193;
    public static final int DES_CBC = 8194;
    public static final int DES_CFB = 8196;
    public static final int DES_OFB = 8200;
    public static final int DES_MAC = 8208;
    public static final int AES_ECB = 4097;
    public static final int AES_CBC = 4098;
    public static final int AES_CFB = 4100;
    public static final int AES_OFB = 4104;
    public static final int AES_MAC = 4112;
    public static final int DES3_ECB = 16385;
    public static final int DES3_CBC = 16386;
    public static final int DES3_CFB = 16388;
    public static final int DES3_OFB = 16392;
    public static final int DES3_MAC = 16400;
    public static final int SECURE_ANYONE_ACCOUNT = 255;
    public static final int SECURE_USER_ACCOUNT = 16;
    public static final int SECURE_NEVER_ACCOUNT = 0;

    public static int getAsyAlgByAsyAlgName(String asyAlgName) {
        // Stays -1 unless a hash match is confirmed by equals, which sends the second switch to
        // its default and a 0 result.
        byte index = -1;
        // Each case label is the String.hashCode of the literal it checks; for example, "RSA"
        // gives 82*961 + 83*31 + 65 = 81440. The equals test guards against another string sharing
        // that hash, and a null name throws NullPointerException here.
        switch (asyAlgName.hashCode()) {
            case 78997194:
                if (asyAlgName.equals("SM2_1")) {
                    index = 0;
                }
                break;
            case 78997195:
                if (asyAlgName.equals("SM2_2")) {
                    index = 1;
                }
                break;
            case 78997196:
                if (asyAlgName.equals("SM2_3")) {
                    index = 2;
                }
                break;
            case 81440:
                if (asyAlgName.equals("RSA")) {
                    index = 3;
                }
                break;
            // No break is needed because this is the last case of the switch.
            case 1241117771:
                if (asyAlgName.equals("THRESHOLD")) {
                    index = 4;
                }
        }

        // Maps the confirmed index to its constant; only the five names above give a nonzero
        // result.
        switch (index) {
            case 0:
                return SM2_1;
            case 1:
                return SM2_2;
            case 2:
                return SM2_3;
            case 3:
                return RSA;
            case 4:
                return THRESHOLD;
            default:
                return 0;
        }
    }

    public static int getAsyAlgBySignAlgName(String signAlgName) {
        // This is a Java string switch, so matching is case-sensitive and a null argument throws
        // NullPointerException. It returns the combined signature code, such as 65537 for
        // "SM3_RSA".
        switch (signAlgName) {
            case "SM3_RSA":
                return SM3_RSA;
            case "SM3_SM2":
                return SM3_SM2;
            case "SHA256_RSA":
                return SHA256_RSA;
            case "SHA1_RSA":
                return SHA1_RSA;
            case "SM3_THRESHOLD":
                return SM3_THRESHOLD;
            default:
                return 0;
        }
    }

    public static int getHashAlgBySignAlgName(String signAlgName) {
        // Any of the three SM3-based signature names yields SM3. SHA1_RSA yields SHA1, SHA256_RSA
        // yields SHA256, and any other value, null included, yields 0.
        if(!"SM3_RSA".equals(signAlgName) && !"SM3_SM2".equals(signAlgName) && !"SM3_THRESHOLD".equals(signAlgName)) {
            if("SHA1_RSA".equals(signAlgName)) {
                return SHA1;
            } else {
                return "SHA256_RSA".equals(signAlgName)?SHA256:0;
            }
        } else {
            return SM3;
        }
    }

    public static int getHashNameByHashAlg(String hashName) {
        byte index = -1;
        // Uses the same hash-then-equals pattern as getAsyAlgByAsyAlgName; for example, "SM3"
        // hashes to 83*961 + 77*31 + 51 = 82201.
        switch (hashName.hashCode()) {
            case -1850268089:
                if (hashName.equals("SHA256")) {
                    index = 2;
                }
                break;
            case 82201:
                if (hashName.equals("SM3")) {
                    index = 0;
                }
                break;
            case 2543909:
                if (hashName.equals("SHA1")) {
                    index = 1;
                }
        }

        // The index order differs from the case order above, but each name still reaches its own
        // constant: SM3 to 1, SHA1 to 2, SHA256 to 4.
        switch (index) {
            case 0:
                return SM3;
            case 1:
                return SHA1;
            case 2:
                return SHA256;
            default:
                return 0;
        }
    }

    public static String getHashNameBySignAlgName(String signAlgName) {
        // String counterpart of getHashAlgBySignAlgName with the same grouping, returning null
        // instead of 0 for an unrecognized or null name.
        if(!"SM3_RSA".equals(signAlgName) && !"SM3_SM2".equals(signAlgName) && !"SM3_THRESHOLD".equals(signAlgName)) {
            if("SHA1_RSA".equals(signAlgName)) {
                return "SHA1";
            } else {
                return "SHA256_RSA".equals(signAlgName)?"SHA256":null;
            }
        } else {
            return "SM3";
        }
    }

    public static String getAsyNameBySignAlgName(String signAlgName) {
        // RSA-based signature names give "RSA". "SM3_SM2" and the asymmetric name "SM2_1" give
        // "SM2", while "SM2_2" and "SM2_3" reach the last test and give null. "SM3_THRESHOLD"
        // gives "THRESHOLD".
        if(!"SM3_RSA".equals(signAlgName) && !"SHA1_RSA".equals(signAlgName) && !"SHA256_RSA".equals(signAlgName)) {
            if(!"SM3_SM2".equals(signAlgName) && !"SM2_1".equals(signAlgName)) {
                return "SM3_THRESHOLD".equals(signAlgName)?"THRESHOLD":null;
            } else {
                return "SM2";
            }
        } else {
            return "RSA";
        }
    }

    public static String getAsyNameByAsyAlgName(String asyAlgName) {
        // Collapses the three SM2 variants to "SM2"; RSA and THRESHOLD map to themselves, and
        // anything else, null included, maps to null.
        if("RSA".equals(asyAlgName)) {
            return "RSA";
        } else if(!"SM2_1".equals(asyAlgName) && !"SM2_2".equals(asyAlgName) && !"SM2_3".equals(asyAlgName)) {
            return "THRESHOLD".equals(asyAlgName)?"THRESHOLD":null;
        } else {
            return "SM2";
        }
    }

    public static String getModeNameBySymmAlgName(String symmAlgName) {
        // Tests mode suffix groups in the order CBC, CFB, ECB, OFB, MAC across the AES, DES, 3DES
        // and SM4 names. The 3DES names start with "3DES", not "DES3" as in the constant names.
        if(!"AES_CBC".equals(symmAlgName) && !"DES_CBC".equals(symmAlgName) && !"3DES_CBC".equals(symmAlgName) && !"SM4_CBC".equals(symmAlgName)) {
            if(!"AES_CFB".equals(symmAlgName) && !"DES_CFB".equals(symmAlgName) && !"3DES_CFB".equals(symmAlgName) && !"SM4_CFB".equals(symmAlgName)) {
                if(!"AES_ECB".equals(symmAlgName) && !"DES_ECB".equals(symmAlgName) && !"3DES_ECB".equals(symmAlgName) && !"SM4_ECB".equals(symmAlgName)) {
                    if(!"AES_OFB".equals(symmAlgName) && !"DES_OFB".equals(symmAlgName) && !"3DES_OFB".equals(symmAlgName) && !"SM4_OFB".equals(symmAlgName)) {
                        return !"AES_MAC".equals(symmAlgName) && !"DES_MAC".equals(symmAlgName) && !"3DES_MAC".equals(symmAlgName) && !"SM4_MAC".equals(symmAlgName)?null:"MAC";
                    } else {
                        return "OFB";
                    }
                } else {
                    return "ECB";
                }
            } else {
                return "CFB";
            }
        } else {
            return "CBC";
        }
    }

    public static int getSymmAlgBySymmAlgName(String symmAlgName) {
        // In this case-sensitive string switch, the "3DES_..." names map to the DES3_ constants,
        // unknown names return 0, and null throws NullPointerException.
        switch (symmAlgName) {
            case "DES_CBC":
                return DES_CBC;
            case "DES_CFB":
                return DES_CFB;
            case "DES_ECB":
                return DES_ECB;
            case "DES_MAC":
                return DES_MAC;
            case "DES_OFB":
                return DES_OFB;
            case "SM4_CBC":
                return SM4_CBC;
            case "SM4_CFB":
                return SM4_CFB;
            case "SM4_ECB":
                return SM4_ECB;
            case "SM4_MAC":
                return SM4_MAC;
            case "SM4_OFB":
                return SM4_OFB;
            case "AES_CBC":
                return AES_CBC;
            case "AES_CFB":
                return AES_CFB;
            case "AES_ECB":
                return AES_ECB;
            case "AES_MAC":
                return AES_MAC;
            case "AES_OFB":
                return AES_OFB;
            case "3DES_CBC":
                return DES3_CBC;
            case "3DES_CFB":
                return DES3_CFB;
            case "3DES_ECB":
                return DES3_ECB;
            case "3DES_MAC":
                return DES3_MAC;
            case "3DES_OFB":
                return DES3_OFB;
            default:
                return 0;
        }
    }

    public static String getSymmNameBySymmAlg(int symmAlg) {
        // Grouped case labels are allowed because each constant is a compile-time int. SM4 codes
        // are handled in the nested switch of the default branch, and any other code, 0 included,
        // gives null.
        switch (symmAlg) {
            case AES_ECB:
            case AES_CBC:
            case AES_CFB:
            case AES_OFB:
            case AES_MAC:
                return "AES";
            case DES_ECB:
            case DES_CBC:
            case DES_CFB:
            case DES_OFB:
            case DES_MAC:
                return "DES";
            case DES3_ECB:
            case DES3_CBC:
            case DES3_CFB:
            case DES3_OFB:
            case DES3_MAC:
                return "3DES";
            default:
                switch (symmAlg) {
                    case SM4_ECB:
                    case SM4_CBC:
                    case SM4_CFB:
                    case SM4_OFB:
                    case SM4_MAC:
                        return "SM4";
                    default:
                        return null;
                }
        }
    }

    public static String getSymmNameBySymmAlgName(String symmAlgName) {
        // Name-based counterpart of getSymmNameBySymmAlg, checking the AES, DES, 3DES and SM4
        // groups in turn; no match gives null.
        if(!"AES_CBC".equals(symmAlgName) && !"AES_CFB".equals(symmAlgName) && !"AES_ECB".equals(symmAlgName) && !"AES_OFB".equals(symmAlgName) && !"AES_MAC".equals(symmAlgName)) {
            if(!"DES_CBC".equals(symmAlgName) && !"DES_CFB".equals(symmAlgName) && !"DES_ECB".equals(symmAlgName) && !"DES_OFB".equals(symmAlgName) && !"DES_MAC".equals(symmAlgName)) {
                if(!"3DES_ECB".equals(symmAlgName) && !"3DES_CBC".equals(symmAlgName) && !"3DES_CFB".equals(symmAlgName) && !"3DES_OFB".equals(symmAlgName) && !"3DES_MAC".equals(symmAlgName)) {
                    return !"SM4_CBC".equals(symmAlgName) && !"SM4_CFB".equals(symmAlgName) && !"SM4_ECB".equals(symmAlgName) && !"SM4_OFB".equals(symmAlgName) && !"SM4_MAC".equals(symmAlgName)?null:"SM4";
                } else {
                    return "3DES";
                }
            } else {
                return "DES";
            }
        } else {
            return "AES";
        }
    }
}
