package com.renlelio.mkey.sof.core.service.api;

import com.renlelio.mkey.sof.entity.CertInfo;
import com.renlelio.mkey.sof.entity.UserCert;

import java.util.List;

/** Reads certificates and encodes public keys and certificate requests. */
public interface CertParser {
    CertInfo parseCertInfo(byte[] der);

    List<UserCert> listUserCerts();

    String exportPublicKey(Long certPointer, String containerName, int flag, byte[] pubKeyBlob, Integer pubKeyBlobLen, String pin, int ulAlgID, int algorithm);

    String getCertExtension(byte[] der, int codeType, String infoValue);

    // The names the SDK's callers use for the calls above.

    default CertInfo parse(byte[] der) {
        return parseCertInfo(der);
    }

    default CertInfo parseCert(byte[] der) {
        return parseCertInfo(der);
    }

    default String getExtensionByOid(byte[] der, Integer codeType, String oid) {
        return getCertExtension(der, codeType, oid);
    }

    default String encodePublicKey(Long containerHandle, String containerName, int flag, byte[] pubKeyBlob, Integer pubKeyBlobLen, String pin, int algId, int algorithm) {
        return exportPublicKey(containerHandle, containerName, flag, pubKeyBlob, pubKeyBlobLen, pin, algId, algorithm);
    }

    default String parsePublicKey(Long containerHandle, String containerName, int flag, byte[] pubKeyBlob, Integer pubKeyBlobLen, String pin, int algId, int algorithm) {
        return exportPublicKey(containerHandle, containerName, flag, pubKeyBlob, pubKeyBlobLen, pin, algId, algorithm);
    }

    default String exportCert(Long containerHandle, String containerName, int flag, byte[] pubKeyBlob, Integer pubKeyBlobLen, String pin, int algId, int algorithm) {
        return exportPublicKey(containerHandle, containerName, flag, pubKeyBlob, pubKeyBlobLen, pin, algId, algorithm);
    }

    default String buildSignCert(Long containerHandle, String containerName, int flag, byte[] pubKeyBlob, Integer pubKeyBlobLen, String pin, int algId, int algorithm) {
        return exportPublicKey(containerHandle, containerName, flag, pubKeyBlob, pubKeyBlobLen, pin, algId, algorithm);
    }

    default String genCsr(Long containerHandle, String containerName, int flag, byte[] pubKeyBlob, Integer pubKeyBlobLen, String pin, int algId, int algorithm) {
        return exportPublicKey(containerHandle, containerName, flag, pubKeyBlob, pubKeyBlobLen, pin, algId, algorithm);
    }

    default String createCertRequest(Long containerHandle, String containerName, int flag, byte[] pubKeyBlob, Integer pubKeyBlobLen, String pin, int algId, int algorithm) {
        return exportPublicKey(containerHandle, containerName, flag, pubKeyBlob, pubKeyBlobLen, pin, algId, algorithm);
    }

    default String createP10(Long containerHandle, String containerName, int flag, byte[] pubKeyBlob, Integer pubKeyBlobLen, String pin, int algId, int algorithm) {
        return exportPublicKey(containerHandle, containerName, flag, pubKeyBlob, pubKeyBlobLen, pin, algId, algorithm);
    }

    default String buildPublicKeyBlob(Long containerHandle, String containerName, int flag, byte[] pubKeyBlob, Integer pubKeyBlobLen, String pin, int algId, int algorithm) {
        return exportPublicKey(containerHandle, containerName, flag, pubKeyBlob, pubKeyBlobLen, pin, algId, algorithm);
    }
}
