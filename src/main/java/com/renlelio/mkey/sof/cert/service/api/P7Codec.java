package com.renlelio.mkey.sof.cert.service.api;

import com.renlelio.mkey.sof.entity.P7EnvDataInfo;
import com.renlelio.mkey.sof.entity.P7SignDataInfo;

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
}
