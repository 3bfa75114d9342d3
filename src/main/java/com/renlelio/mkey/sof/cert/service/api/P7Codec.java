package com.renlelio.mkey.sof.cert.service.api;

import com.renlelio.mkey.sof.entity.P7EnvDataInfo;
import com.renlelio.mkey.sof.entity.P7SignDataInfo;

/** Encodes and reads PKCS#1 and PKCS#7 signatures and PKCS#7 envelopes. */
public interface P7Codec {
    String extractSignData(byte[] p7SignData, int flag);

    P7EnvDataInfo parseEnvelope(byte[] p7EnvData);

    String createEnvelope(byte[] cert, int certLen, int asyAlgIdentifier, byte[] inData, int symAlg, int inDataLen, byte[] encryptKey);

    String createAttachedSign(byte[] signatureBlob, Integer signatureBlobLen, byte[] cert, String strUserData, int alg);

    String createDetachedSign(byte[] signatureBlob, byte[] cert, String strUserData, int alg);

    P7SignDataInfo parseAttachedSign(byte[] p7SignData);

    P7SignDataInfo parseDetachedSign(byte[] p7SignData);

    String createP1Sign(byte[] p1Key);

    byte[] analyzeP1Sign(byte[] p1Sign);

    // The names the SDK's callers use for the calls above.

    default String packP7Attached(byte[] signatureBlob, Integer signatureBlobLen, byte[] cert, String userData, int alg) {
        return createAttachedSign(signatureBlob, signatureBlobLen, cert, userData, alg);
    }

    default String packP7Detached(byte[] signatureBlob, byte[] cert, String userData, int alg) {
        return createDetachedSign(signatureBlob, cert, userData, alg);
    }

    default String makeP7EnvelopedData(byte[] cert, Integer certLen, int asyAlgIdentifier, byte[] inData, Integer symAlg, int inDataLen, byte[] encryptKey) {
        return createEnvelope(cert, certLen, asyAlgIdentifier, inData, symAlg, inDataLen, encryptKey);
    }

    default P7SignDataInfo parseP7Attached(byte[] p7) {
        return parseAttachedSign(p7);
    }

    default P7SignDataInfo parseP7Detached(byte[] p7) {
        return parseDetachedSign(p7);
    }

    default P7EnvDataInfo parseP7EnvelopedData(byte[] p7) {
        return parseEnvelope(p7);
    }

    default P7SignDataInfo parseP7SignDataType0(byte[] p7) {
        return parseAttachedSign(p7);
    }

    default P7SignDataInfo parseP7SignDataType1(byte[] p7) {
        return parseDetachedSign(p7);
    }
}
