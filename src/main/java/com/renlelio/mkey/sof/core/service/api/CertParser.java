package com.renlelio.mkey.sof.core.service.api;

import com.renlelio.mkey.sof.entity.CertInfo;
import com.renlelio.mkey.sof.entity.UserCert;

import java.util.List;

public interface CertParser {
    CertInfo parseCertInfo(byte[] der);

    List<UserCert> listUserCerts();

    String exportPublicKey(Long certPointer, String containerName, int flag, byte[] pubKeyBlob, Integer pubKeyBlobLen, String pin, int ulAlgID, int algorithm);

    String getCertExtension(byte[] der, int codeType, String infoValue);
}
