/*
 * Reads fields out of a DER certificate and builds public-key and extension strings, all through
 * the shared ASN1Methods instance. parseCertInfo asks for 19 items by code, trims each fixed
 * buffer at its last nonzero byte, and routes the value by its position in the code table into the
 * issuer DN, the subject DN or a top-level CertInfo field. exportPublicKey picks a wrapping path
 * by flag and Base64-encodes the result, while getCertExtension Base64-encodes one extension
 * value. Both return null when a helper call reports a nonzero result. The constructor fills the
 * service fields from the ServiceLocator singleton.
 */
package com.renlelio.mkey.sof.cert.impl;

import com.renlelio.SecureCredential.CoreComponent.ASN1Methods;
import com.renlelio.mkey.sof.core.factory.ServiceProvider;
import com.renlelio.mkey.sof.core.factory.impl.ServiceLocator;
import com.renlelio.mkey.sof.core.service.api.AppInfoStore;
import com.renlelio.mkey.sof.core.service.api.CertCipher;
import com.renlelio.mkey.sof.core.service.api.CertParser;
import com.renlelio.mkey.sof.constant.SecureResultConstant;
import com.renlelio.mkey.sof.entity.CertDN;
import com.renlelio.mkey.sof.entity.CertInfo;
import com.renlelio.mkey.sof.entity.UserCert;
import com.renlelio.mkey.sof.utils.AppLog;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.DatabaseManager;
import com.renlelio.mkey.sof.utils.DateTimeUtil;
import com.renlelio.mkey.sof.utils.ParamUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 证书解析类
 */
public class CertInfoParser implements CertParser {

    private CertCipher keyStore; // 密码服务
    private AppInfoStore deviceStore; // 设备存储服务
    private DatabaseManager gateway; // 数据转换

    /**
     * Singleton from ASN1Methods.getInstance(), set once in the constructor; every certificate
     * parse, key wrap and extension lookup in this class goes through it.
     */
    private ASN1Methods asn1; // ASN.1编码工具
    private Integer length; // 长度
    private String name; // 文件容器名称

    /**
     * 构造函数，初始化参数
     */
    public CertInfoParser() {
        // Service lookups happen once per instance, when it is built.
        ServiceProvider serviceProvider = ServiceLocator.getInstance();
        keyStore = serviceProvider.getCertCipher();
        deviceStore = serviceProvider.getAppInfoStore();
        // The field has no initializer, so it is null on a new instance and this lookup always
        // runs.
        if (gateway == null) {
            gateway = serviceProvider.getDatabaseManager();
        }

        asn1 = ASN1Methods.getInstance(); // 获取单例模式
    }

    /**
     * 通过byte数组解析证书中包含的各项参数
     * @param der DER证书数据
     * @return CertInfo  对象
     */
    @Override
    public CertInfo parseCertInfo(byte[] der) {
        // The position in this table, not the code itself, picks the switch case below: index 2
        // reads code 505 and becomes the start date, and index 7 reads code 509 and becomes the
        // issuer's CN field. Reordering the codes therefore moves values between fields.
        int[] itemCodes = { 501, 502, 505, 506, 508, 507, 503, 509, 512, 510, 513, 511, 514, 517, 520, 518, 521, 519,515 };
        byte[] tmpBut = null;
        String tmpStr = null;
        boolean IsParseOk = false;
        CertInfo certInfo = new CertInfo();
        // certDN collects issuer fields and certDNNew collects subject fields; each case sets one
        // field on the same instance and attaches it again, so values from earlier items are kept.
        CertDN certDN = new CertDN();
        CertDN certDNNew = new CertDN();

        int i = 0;
        // The bound 19 matches the table's length and has to change with it; i is always 0 here.
        for (int rv2 = i; rv2 < 19; rv2++) {
            // Shadows the field. Every item is read into a 300-byte buffer, which the call fills
            // with the value and zeros after it; the call gives no length, so the value ends at
            // the last nonzero byte (a value that itself ends in zero bytes loses them).
            int length = 300;
            tmpBut = new byte[300];
            // der.length is read before the call, so a null der throws a NullPointerException.
            int rv = asn1.SKFGetCertItem(der, der.length, itemCodes[rv2], tmpBut, 300); // ///解析证书内容
            // Example: a 5-byte value followed by 295 zero bytes leaves length 5, and a buffer
            // with no nonzero byte leaves length 0.
            while (length > 0 && tmpBut[length - 1] == 0) {
                length--;
            }
            byte parsedData[] = new byte[length];
            // Bytes are copied only on success; on failure parsedData stays zero-filled and is not
            // read.
            if (rv == SecureResultConstant.SAR_OK.getResultCode()) {
                System.arraycopy(tmpBut, 0, parsedData, 0, length);
                IsParseOk = true;
            } else {
                IsParseOk = false;
            }

            // An item whose value is empty is left unset, like one the call fails on.
            if (IsParseOk && parsedData.length > 0) {
                switch (rv2) {
                    case 7:
                        certDN.setCN(new String(parsedData));
                        AppLog.error("---解析证书信息项----->>", "---证书颁发者国家名--->>>" + new String(parsedData));
                        certInfo.setIssuer(certDN);

                        break;
                    case 6:
                        certDN.setCommonName(new String(parsedData));
                        AppLog.error("---解析证书信息项----->>", "---证书颁发者通用名--->>>" + new String(parsedData));
                        certInfo.setIssuer(certDN);
                        break;

                    case 9:
                        certDN.setOrg(new String(parsedData));
                        AppLog.error("---解析证书信息项----->>", "---证书发放者组织名--->>>" + new String(parsedData));
                        certInfo.setIssuer(certDN);
                        break;

                    case 11:
                        certDN.setOU(new String(parsedData));
                        AppLog.error("---解析证书信息项----->>", "---证书发放者部门名--->>>" + new String(parsedData));
                        certInfo.setIssuer(certDN);
                        break;

                    case 13:
                        certDN.setL(new String(parsedData));
                        AppLog.error("---解析证书信息项----->>", "---证书发放者城市名--->>>" + new String(parsedData));
                        certInfo.setIssuer(certDN);
                        break;

                    case 15:
                        certDN.setS(new String(parsedData));
                        AppLog.error("---解析证书信息项----->>", "---证书发放者省州名--->>>" + new String(parsedData));
                        certInfo.setIssuer(certDN);
                        break;

                    case 17:
                        certDN.setEmail(new String(parsedData));
                        AppLog.error("---解析证书信息项----->>", "---证书发放者EMAIL--->>>" + new String(parsedData));
                        certInfo.setIssuer(certDN);
                        break;

                    // Version and serial are kept as hex of their bytes, not as text.
                    case 0:
                        certInfo.setVersion(String.valueOf(ParamUtil.bytesToHex(parsedData)));
                        AppLog.error("---解析证书信息项----->>", "---版本号--->>>" + ParamUtil.bytesToHex(parsedData));
                        break;

                    case 1:
                        certInfo.setSerial(ParamUtil.bytesToHex(parsedData));
                        AppLog.error("---解析证书信息项----->>", "---序列号--->>>" + ParamUtil.bytesToHex(parsedData));
                        break;

                    case 2:
                        // tmpStr is shared across cases and holds the last value written; here it
                        // carries the DateTimeUtil-formatted text of the raw bytes.
                        tmpStr = DateTimeUtil.formatDateTime(new String(parsedData), null);
                        certInfo.setStartDate(tmpStr);
                        AppLog.error("---解析证书信息项----->>", "---起始日期--->>>" + tmpStr);
                        break;

                    case 3:
                        tmpStr = DateTimeUtil.formatDateTime(new String(parsedData), null);
                        certInfo.setEndDate(tmpStr);
                        AppLog.error("---解析证书信息项----->>", "---结束日期--->>>" + tmpStr);
                        break;

                    case 4:
                        // 公钥以Base64编码保存
                        try {
                            // Encodes tmpBut rather than parsedData; both hold the same length bytes
                            // here. An encoding exception leaves the public key unset and the loop
                            // continues with the next item.
                            tmpStr = Base64Util.encodeBase64(tmpBut, length);
                        } catch (Exception e) {
                            break;
                        }
                        AppLog.error("---解析证书信息项----->>", "---公钥--->>>" + tmpStr);
                        certInfo.setPublicKey(tmpStr);
                        break;

                    // The subject common name goes to subjectCN as a plain string; no field of the
                    // subject CertDN is set for it.
                    case 5:
                        tmpStr = new String(parsedData);
                        AppLog.error("---解析证书信息项----->>", "---commonname--->>>" + tmpStr);
                        certInfo.setSubjectCN(tmpStr);
                        break;
                    case 8:
                        tmpStr = new String(parsedData);
                        AppLog.error("---解析证书信息项----->>", "---用户国家名--->>>" + tmpStr);
                        // setSubject is reached only when at least one of the even cases 8 to 18
                        // succeeds; otherwise the subject is left as CertInfo had it.
                        certDNNew.setCN(tmpStr);
                        certInfo.setSubject(certDNNew);
                        break;

                    case 10:
                        tmpStr = new String(parsedData);
                        AppLog.error("---解析证书信息项----->>", "---用户组织名--->>>" + tmpStr);
                        certDNNew.setOrg(tmpStr);
                        certInfo.setSubject(certDNNew);
                        break;

                    case 12:
                        tmpStr = new String(parsedData);
                        AppLog.error("---解析证书信息项----->>", "---用户部门名--->>>" + tmpStr);
                        certDNNew.setOU(tmpStr);
                        certInfo.setSubject(certDNNew);
                        break;

                    case 14:
                        tmpStr = new String(parsedData);
                        AppLog.error("---解析证书信息项----->>", "---用户城市名--->>>" + tmpStr);
                        certDNNew.setL(tmpStr);
                        certInfo.setSubject(certDNNew);
                        break;

                    case 16:
                        tmpStr = new String(parsedData);
                        AppLog.error("---解析证书信息项----->>", "---用户省州名--->>>" + tmpStr);
                        certDNNew.setS(tmpStr);
                        certInfo.setSubject(certDNNew);

                        break;

                    case 18:
                        tmpStr = new String(parsedData);
                        AppLog.error("---解析证书信息项----->>", "---用户EMAIL--->>>" + tmpStr);
                        certDNNew.setEmail(tmpStr);
                        certInfo.setSubject(certDNNew);
                        break;
                }

            }
        }
        // Returned even when every item failed, in which case no setter has run on it.
        return certInfo;
    }

    @Override
    public List<UserCert> listUserCerts() {
        // Returns null rather than an empty list, so callers must check for null.
        return null;
    }

    @Override
    public String exportPublicKey(Long certPointer,
                                  String containerName,
                                  int flag,
                                  byte[] pubKeyBlob,
                                  Integer pubKeyBlobLen,
                                  String pin,
                                  int ulAlgID,
                                  int algorithm) {
        // Starting at 0 means the pass-through branches, which make no helper call, count as
        // success.
        int rv = 0;
        // Output space for the wrapping calls; the pass-through branches replace it with
        // pubKeyBlob itself.
        byte[] buffer = new byte[1024];
        // 201 is only the starting value: the callee writes the length it produced into this
        // out-parameter, as the device does.
        Integer encapLen = 201;
        AppLog.error("--------algorithm-------->", ulAlgID + "....");

        // 根据导出类型选择公钥的封装方式
        if (1 == flag) {
            // flag 1 wraps an SM2 key taken from a certificate (algorithm 1); an RSA key and a
            // key blob pass through.
            if (ulAlgID != 65536 && algorithm == 1) {
                // pubKeyBlobLen is unboxed for this log line, so it must not be null on this
                // branch.
                AppLog.error("--------pubKeyBlobLen-------->", pubKeyBlobLen.intValue() + "....");
                rv = asn1.SKFCreateSM2PublicKeyPkgByGm(pubKeyBlob, pubKeyBlobLen, buffer, encapLen);
            } else {
                // The blob is returned as given, encoded over pubKeyBlobLen bytes.
                buffer = pubKeyBlob;
                encapLen = pubKeyBlobLen;
            }
        } else if (2 == flag) {
            byte[] encapBuffer;
            Integer encapLen1;
            int encapResult;
            // A null pin is sent down as an empty string.
            if (pin == null) {
                pin = "";
            }

            // Starting value handed to the SM2 wrap; the else branch replaces it with
            // pubKeyBlobLen.
            encapLen1 = 321;
            encapBuffer = new byte[1024];
            // Only the pair ulAlgID 131328 with algorithm 1 wraps first; any other pair hands the
            // raw blob to the P10 call.
            if (ulAlgID == 131328 && algorithm == 1) {
                // A failed wrap returns null before the P10 call.
                encapResult = asn1.SKFCreateSM2PublicKeyPkgByGm(pubKeyBlob, pubKeyBlobLen, encapBuffer, encapLen1);
                AppLog.error("--------encapResult-------->", encapResult + "....");
                if (encapResult != 0) {
                    return null;
                }
            } else {
                encapLen1 = pubKeyBlobLen;
                encapBuffer = pubKeyBlob;
            }
            AppLog.error("--------keyLen-------->", encapLen1 + "....");
            AppLog.error("--------pubKeyBlobLen-------->", pubKeyBlobLen + "....");
            AppLog.error("--------pubkey-------->", Arrays.toString(pubKeyBlob) + "....");
            // Output lands in buffer, and the call writes its length into encapLen.
            rv = asn1.SKFCreateP10PublicKeyPkg(certPointer, containerName, ulAlgID, encapBuffer, encapLen1, pin, buffer, encapLen);
            AppLog.error("--------encapResult1-------->", rv + "....");
        } else if (3 == flag) {
            buffer = pubKeyBlob;
            encapLen = pubKeyBlobLen;
        } else {
            // Any flag other than 1, 2 or 3 sets rv to -1, so the method returns null.
            rv = -1;
        }
        // Only rv 0 gives a result, namely buffer Base64-encoded over encapLen bytes; any nonzero
        // helper result gives null.
        if (rv == 0) {
            // 成功
            return Base64Util.encodeBase64(buffer,encapLen);
        } else {
            return null;
        }
    }

    @Override
    public String getCertExtension(byte[] der, int codeType, String infoValue) {
        // 400-byte output buffer, while hexLen passes 231 as the length argument to the helper.
        byte[] buffer = new byte[400];
        Integer hexLen = 231;
        int rv = 0;

        // 调用解析扩展项方法
        rv = asn1.SKFGetCertExtInfo(der, codeType, infoValue, buffer, hexLen);
        AppLog.error("----证书扩展项--->>>", "---result--->>>" + rv + "---" + Arrays.toString(buffer));
        int len = 0;
        // Scans back to the last nonzero byte and sets len to its index plus one, so a last
        // nonzero byte at index 9 gives len 10. If every byte is zero, the loop runs out and
        // leaves len at -1.
        for (len = 399; len >= 0; len--) {
            if (buffer[len] != 0) {
                len++;
                break;
            }
        }
        // Null unless the helper returned 0 and at least one nonzero byte came back.
        if (rv == 0 && len > 0) {
            // 成功
            return Base64Util.encodeBase64(buffer,len);
        } else {
            return null;
        }
    }

    /**
     * Overrides finalize with an empty body, so no cleanup runs for this instance.
     */
    @Override
    public void finalize() {
    }

}
