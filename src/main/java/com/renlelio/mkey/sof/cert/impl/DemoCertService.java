/*
 * Implements CertParser with fixed values: each method ignores its arguments and returns the same
 * CertInfo fields, a Base64 of fixed text, the passed OID string, or null. The constructor fetches
 * a DatabaseManager from the ServiceLocator singleton.
 */
package com.renlelio.mkey.sof.cert.impl;

import com.renlelio.mkey.sof.core.factory.ServiceProvider;
import com.renlelio.mkey.sof.core.factory.impl.ServiceLocator;
import com.renlelio.mkey.sof.core.service.api.CertParser;
import com.renlelio.mkey.sof.entity.CertDN;
import com.renlelio.mkey.sof.entity.CertInfo;
import com.renlelio.mkey.sof.entity.UserCert;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.DatabaseManager;

import java.util.List;

/**
 * 证书服务
 */
public class DemoCertService implements CertParser {

    private DatabaseManager gateway; // 数据转换

    /**
     * 构造函数，初始化参数
     */
    public DemoCertService() {
        // Looked up from the ServiceLocator singleton when the object is built.
        ServiceProvider utils = ServiceLocator.getInstance();
        if (gateway == null) {
            gateway = utils.getDatabaseManager();
        }
    }

    /**
     * Returns the same fixed values for any input. Issuer and subject each get their own
     * CertDN instance.
     */
    @Override
    public CertInfo parseCertInfo(byte[] cert) {
        CertDN certDN = new CertDN();
        certDN.setCN("CN");
        certDN.setCommonName("DEMO ISSUER");
        certDN.setEmail("demo.issuer@mail.example");
        certDN.setL("北京");
        certDN.setS("北京");
        CertInfo certInfo = new CertInfo();
        // Version and dates are stored as literal strings and are not passed through DateTimeUtil
        // as CertInfoParser does.
        certInfo.setVersion("V1.0");
        certInfo.setEndDate("2018-07-01");
        certInfo.setIssuer(certDN);
        // The subject uses a separate instance, so the issuer's values stay as set above.
        certDN = new CertDN();
        certDN.setCN("CN");
        certDN.setL("北京");
        certDN.setS("北京");
        certDN.setCommonName("李四");
        certDN.setEmail("lisi@mail.example");
        certDN.setOrg("示例公司");
        certDN.setOU("开发部");
        certInfo.setSubject(certDN);
        certInfo.setSerial("110245212");
        certInfo.setSignAlg("RSA");
        certInfo.setStartDate("2017-07-01");
        certInfo.setSubjectCN("commonName:李四");
        certInfo.setPublicKey("123");
        return certInfo;
    }

    @Override
    public List<UserCert> listUserCerts() {
        // Null, not an empty list.
        return null;
    }

    @Override
    public String exportPublicKey(Long hCont,
                                  String containerName,
                                  int ExportType,
                                  byte[] pubKeyBlob,
                                  Integer keyLen,
                                  String userName,
                                  int ulAlgID,
                                  int algoType) {
        //编码
        return Base64Util.encodeBase64("encap_public_key".getBytes());
    }

    @Override
    public String getCertExtension(byte[] pbEncoded, int ulEncodedLen, String szOID) {
        // Returns szOID unchanged and not Base64-encoded, whereas CertInfoParser returns encoded
        // extension bytes or null.
        return szOID;
    }

    @Override
    public void finalize() {
    }

    public UserCert newUserCert() {
        return new UserCert();
    }
}
