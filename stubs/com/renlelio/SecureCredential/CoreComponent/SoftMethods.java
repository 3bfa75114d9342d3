package com.renlelio.SecureCredential.CoreComponent;

import com.renlelio.mkey.sof.entity.SecureBlockCipherParam;
import com.renlelio.mkey.sof.entity.SecureDeviceInfo;

/**
 * STAND-IN for the vendor's native soft crypto engine (not rebuilt). Calls it does not carry out
 * answer UNSUPPORTED.
 */
public class SoftMethods {
    static final int UNSUPPORTED = 0x0A000003;
    private static SoftMethods instance;

    public static synchronized SoftMethods getInstance() {
        if (instance == null) {
            instance = new SoftMethods();
        }
        return instance;
    }

    public int SKFChangePIN(Long a0, String a1, String a2, Integer a3) {
        return UNSUPPORTED;
    }

    public int SKFClearSecureState(Long a0) {
        return UNSUPPORTED;
    }

    public int SKFCloseApplication(Long a0) {
        return UNSUPPORTED;
    }

    public int SKFCloseContainer(Long a0) {
        return UNSUPPORTED;
    }

    public int SKFCloseHandle(Long a0) {
        return UNSUPPORTED;
    }

    public int SKFCreateApplication(String a0, String a1, int a2, int a3, Long a4) {
        return UNSUPPORTED;
    }

    public int SKFCreateContainer(Long a0, String a1, Long a2) {
        return UNSUPPORTED;
    }

    public int SKFDecrypt(Long a0, byte[] a1, int a2, byte[] a3, Integer a4) {
        return UNSUPPORTED;
    }

    public int SKFDecryptFinal(Long a0, byte[] a1, Integer a2) {
        return UNSUPPORTED;
    }

    public int SKFDecryptInit(Long a0, SecureBlockCipherParam a1) {
        return UNSUPPORTED;
    }

    public int SKFDecryptUpdate(Long a0, byte[] a1, int a2, byte[] a3, Integer a4) {
        return UNSUPPORTED;
    }

    public int SKFDeleteApplication(String a0) {
        return UNSUPPORTED;
    }

    public int SKFDeleteContainer(Long a0, String a1) {
        return UNSUPPORTED;
    }

    public int SKFDigest(Long a0, byte[] a1, int a2, byte[] a3, Integer a4) {
        return UNSUPPORTED;
    }

    public int SKFDigestFinal(Long a0, byte[] a1, Integer a2) {
        return UNSUPPORTED;
    }

    public int SKFDigestInit(int a0, byte[] a1, int a2, byte[] a3, int a4, Long a5) {
        return UNSUPPORTED;
    }

    public int SKFDigestUpdate(Long a0, byte[] a1, int a2) {
        return UNSUPPORTED;
    }

    public int SKFECCExportSessionKey(Long a0, int a1, byte[] a2, int a3, byte[] a4, Integer a5, Long a6) {
        return UNSUPPORTED;
    }

    public int SKFECCPriKeyOperation(Long a0, String a1, byte[] a2, int a3, byte[] a4, Integer a5) {
        return UNSUPPORTED;
    }

    public int SKFECCSignData(Long a0, String a1, byte[] a2, int a3, byte[] a4, Integer a5) {
        return UNSUPPORTED;
    }

    public int SKFECCVerify(byte[] a0, int a1, byte[] a2, int a3, byte[] a4, int a5) {
        return UNSUPPORTED;
    }

    public int SKFEncrypt(Long a0, byte[] a1, int a2, byte[] a3, Integer a4) {
        return UNSUPPORTED;
    }

    public int SKFEncryptFinal(Long a0, byte[] a1, Integer a2) {
        return UNSUPPORTED;
    }

    public int SKFEncryptInit(Long a0, SecureBlockCipherParam a1) {
        return UNSUPPORTED;
    }

    public int SKFEncryptUpdate(Long a0, byte[] a1, int a2, byte[] a3, Integer a4) {
        return UNSUPPORTED;
    }

    public int SKFEnumApplication(String[] a0) {
        return UNSUPPORTED;
    }

    public int SKFEnumContainer(Long a0, String[] a1) {
        return UNSUPPORTED;
    }

    public int SKFExportCertificate(Long a0, boolean a1, byte[] a2, Integer a3) {
        return UNSUPPORTED;
    }

    public int SKFExportECCPublicKey(Long a0, boolean a1, byte[] a2, Integer a3) {
        return UNSUPPORTED;
    }

    public int SKFExportRSAPublicKey(Long a0, boolean a1, byte[] a2, Integer a3) {
        return UNSUPPORTED;
    }

    public int SKFExtECCEncrypt(byte[] a0, int a1, byte[] a2, int a3, byte[] a4, Integer a5) {
        return UNSUPPORTED;
    }

    public int SKFExtRSAPubKeyOperation(byte[] a0, int a1, byte[] a2, int a3, byte[] a4, Integer a5) {
        return UNSUPPORTED;
    }

    public int SKFGenECCKeyPair(Long a0, String a1, byte[] a2, Integer a3) {
        return UNSUPPORTED;
    }

    public int SKFGenRSAKeyPair(Long a0, String a1, int a2, byte[] a3, Integer a4) {
        return UNSUPPORTED;
    }

    public int SKFGenRandom(int a0, byte[] a1) {
        return UNSUPPORTED;
    }

    public int SKFGenThresholdKeyPair(Long a0, String a1, byte[] a2, Integer a3, byte[] a4, Integer a5) {
        return UNSUPPORTED;
    }

    public int SKFGetContainerType(Long a0, Integer a1) {
        return UNSUPPORTED;
    }

    public int SKFGetDevInfo(SecureDeviceInfo a0) {
        return UNSUPPORTED;
    }

    public int SKFGetRemainRetryCount(Long a0, Integer a1, Integer a2) {
        return UNSUPPORTED;
    }

    public int SKFImportCertificate(Long a0, boolean a1, byte[] a2, int a3) {
        return UNSUPPORTED;
    }

    public int SKFImportECCKeyPair(Long a0, String a1, byte[] a2, int a3) {
        return UNSUPPORTED;
    }

    public int SKFImportEncryptKeyPair(Long a0, String a1, byte[] a2, int a3, byte[] a4, int a5, int a6) {
        return UNSUPPORTED;
    }

    public int SKFImportRSAKeyPair(Long a0, String a1, int a2, byte[] a3, int a4, byte[] a5, int a6) {
        return UNSUPPORTED;
    }

    public int SKFImportSessionKey(Long a0, String a1, int a2, byte[] a3, int a4, Long a5) {
        return UNSUPPORTED;
    }

    public int SKFInitDevice(String a0) {
        return UNSUPPORTED;
    }

    public int SKFOpenApplication(String a0, Long a1) {
        return UNSUPPORTED;
    }

    public int SKFOpenContainer(Long a0, String a1, Long a2) {
        return UNSUPPORTED;
    }

    public int SKFRSAExportSessionKey(Long a0, int a1, byte[] a2, int a3, byte[] a4, Integer a5, Long a6) {
        return UNSUPPORTED;
    }

    public int SKFRSAPriKeyOperation(Long a0, String a1, byte[] a2, int a3, byte[] a4, Integer a5) {
        return UNSUPPORTED;
    }

    public int SKFRSASignData(Long a0, String a1, byte[] a2, int a3, byte[] a4, Integer a5) {
        return UNSUPPORTED;
    }

    public int SKFRSAVerify(byte[] a0, int a1, byte[] a2, int a3, byte[] a4, int a5) {
        return UNSUPPORTED;
    }

    public int SKFThresholdDecryptFull(Long a0, String a1, byte[] a2, int a3, byte[] a4, int a5, byte[] a6, Integer a7) {
        return UNSUPPORTED;
    }

    public int SKFThresholdDecryptFullBysign(Long a0, String a1, byte[] a2, int a3, byte[] a4, int a5, byte[] a6, Integer a7) {
        return UNSUPPORTED;
    }

    public int SKFThresholdDecryptPart(Long a0, String a1, byte[] a2, int a3, byte[] a4, Integer a5) {
        return UNSUPPORTED;
    }

    public int SKFThresholdDecryptPartBysign(Long a0, String a1, byte[] a2, int a3, byte[] a4, Integer a5) {
        return UNSUPPORTED;
    }

    public int SKFThresholdSignDataFull(Long a0, String a1, byte[] a2, int a3, byte[] a4, int a5, byte[] a6, int a7, byte[] a8, Integer a9) {
        return UNSUPPORTED;
    }

    public int SKFThresholdSignDataPart(Long a0, String a1, byte[] a2, int a3, byte[] a4, Integer a5) {
        return UNSUPPORTED;
    }

    public int SKFUnlockPIN(Long a0, Integer a1) {
        return UNSUPPORTED;
    }

    public int SKFVerifyPIN(Long a0, String a1, Integer a2) {
        return UNSUPPORTED;
    }

    public int SM1ExportKey(Long a0, String a1, int a2, byte[] a3, int a4, byte[] a5, byte[] a6, Integer a7) {
        return UNSUPPORTED;
    }
}
