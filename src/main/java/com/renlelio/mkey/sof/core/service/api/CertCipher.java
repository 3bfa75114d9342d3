package com.renlelio.mkey.sof.core.service.api;

import com.renlelio.mkey.sof.entity.FileInfo;
import com.renlelio.mkey.sof.entity.SecureBlockCipherParam;
import com.renlelio.mkey.sof.entity.SecureDeviceInfo;

/**
 * The crypto device (SKF): applications, containers, key pairs, certificates, digests and
 * ciphers. Sizes and handles come back through the boxed Integer and Long arguments.
 */
public interface CertCipher {
    int genRandom(int randomLength, byte[] random);

    int digestInit(int algId, byte[] publicKey, int publicKeyLength, byte[] id, int idLength, Long hashHandle);

    int getDevInfo(SecureDeviceInfo deviceInfo);

    int clearSecureState(Long appHandle);

    int generateAgreementDataAndKeyWithEcc(Long containerHandle, int algId, byte[] sponsorPublicKey, int sponsorPublicKeyLength, byte[] sponsorTempPublicKey, int sponsorTempPublicKeyLength, byte[] tempPublicKey, int tempPublicKeyLength, byte[] id, int idLength, byte[] sponsorId, Integer sponsorIdLength, Long keyHandle);

    int eccExportSessionKey(Long containerHandle, int algId, byte[] publicKey, int publicKeyLength, byte[] cipherData, Integer cipherDataLength, Long sessionKeyHandle);

    int decryptInit(Long keyHandle, SecureBlockCipherParam cipherParam);

    int macInit(Long keyHandle, SecureBlockCipherParam cipherParam, Long macHandle);

    int getContainerType(Long containerHandle, Integer containerType);

    int getRemainRetryCount(Long appHandle, Integer maxRetryCount, Integer remainRetryCount);

    int deleteContainer(Long appHandle, String containerName);

    int createFile(Long appHandle, String fileName, int fileSize, int readRights, int writeRights);

    int readFile(Long appHandle, String fileName, int offset, int size, byte[] outData, Integer outLength);

    int writeFile(Long appHandle, String fileName, int offset, byte[] data, int size);

    int importSessionKey(Long containerHandle, String containerName, int algId, byte[] wrappedKey, int wrappedKeyLength, Long keyHandle);

    int importRsaKeyPair(Long containerHandle, String containerName, int algId, byte[] wrappedKey, int wrappedKeyLength, byte[] encryptedData, int encryptedDataLength);

    int sm1ExportKey(Long containerHandle, String containerName, int algId, byte[] data, int dataLength, byte[] iv, byte[] outKey, Integer outKeyLength);

    int genRsaKeyPair(Long containerHandle, String containerName, int bits, byte[] publicKey, Integer publicKeyLength);

    int getFileInfo(Long appHandle, String fileName, FileInfo fileInfo);

    int verifyPin(Long appHandle, String pin, Integer retryCount);

    int createContainer(Long appHandle, String containerName, Long containerHandle);

    int changePin(Long appHandle, String oldPin, String newPin, Integer retryCount);

    int importEccKeyPair(Long containerHandle, String containerName, byte[] envelopedKey, int envelopedKeyLength);

    int importEncryptKeyPair(Long containerHandle, String containerName, byte[] privateKey, int privateKeyLength, byte[] publicKey, int publicKeyLength, int keyType);

    int thresholdSignDataFull(Long containerHandle, String containerName, byte[] data, int dataLength, byte[] partSign, int partSignLength, byte[] otherPartSign, int otherPartSignLength, byte[] signature, Integer signatureLength);

    int thresholdDecryptFull(Long containerHandle, String containerName, byte[] cipherData, int cipherDataLength, byte[] partData, int partDataLength, byte[] plainData, Integer plainDataLength);

    int eccPriKeyOperation(Long containerHandle, String containerName, byte[] inData, int inDataLength, byte[] outData, Integer outDataLength);

    int genEccKeyPair(Long containerHandle, String containerName, byte[] publicKey, Integer publicKeyLength);

    int genThresholdKeyPair(Long containerHandle, String containerName, byte[] publicKey, Integer publicKeyLength, byte[] envelopedKey, Integer envelopedKeyLength);

    int importCertificate(Long containerHandle, boolean signFlag, byte[] cert, int certLength);

    int exportCertificate(Long containerHandle, boolean signFlag, byte[] cert, Integer certLength);

    int digestUpdate(Long hashHandle, byte[] data, int dataLength);

    int generateKeyWithEcc(Long agreementHandle, byte[] publicKey, int publicKeyLength, byte[] tempPublicKey, int tempPublicKeyLength, byte[] id, int idLength, Long keyHandle);

    int decrypt(Long keyHandle, byte[] encryptedData, int encryptedLength, byte[] data, Integer dataLength);

    int decryptFinal(Long keyHandle, byte[] data, Integer dataLength);

    int enumContainer(Long appHandle, String[] containerNames);

    int deleteApplication(String appName);

    int openApplication(String appName, Long appHandle);

    int createApplication(String devName, String appName, int maxErrorCount, int sharedFile, Long appHandle);

    int initDevice(String devName, String appName, String authKey);

    int waitForDevEvent(byte[] devName, int devNameLength, Integer event);

    int eccVerify(byte[] publicKey, int publicKeyLength, byte[] data, int dataLength, byte[] signature, int signatureLength);

    int extEccEncrypt(byte[] publicKey, int publicKeyLength, byte[] plainData, int plainDataLength, byte[] cipherData, Integer cipherDataLength);

    int enumApplication(String[] appNames);

    int closeContainer(Long containerHandle);

    int generateAgreementDataWithEcc(Long containerHandle, int algId, byte[] tempPublicKey, int tempPublicKeyLength, byte[] id, Integer idLength, Long agreementHandle);

    int encryptInit(Long keyHandle, SecureBlockCipherParam cipherParam);

    int unlockPin(Long appHandle, Integer retryCount);

    int deleteFile(Long appHandle, String fileName);

    int openContainer(Long appHandle, String containerName, Long containerHandle);

    int thresholdDecryptFullBySign(Long containerHandle, String containerName, byte[] cipherData, int cipherDataLength, byte[] partData, int partDataLength, byte[] plainData, Integer plainDataLength);

    int eccSignData(Long containerHandle, String containerName, byte[] data, int dataLength, byte[] signature, Integer signatureLength);

    int exportRsaPublicKey(Long containerHandle, boolean signFlag, byte[] publicKey, Integer publicKeyLength);

    int macUpdate(Long macHandle, byte[] data, int dataLength);

    int decryptUpdate(Long keyHandle, byte[] encryptedData, int encryptedLength, byte[] data, Integer dataLength);

    int digestFinal(Long hashHandle, byte[] digestData, Integer digestLength);

    int enumFiles(Long appHandle, String[] fileNames);

    int rsaVerify(byte[] publicKey, int publicKeyLength, byte[] data, int dataLength, byte[] signature, int signatureLength);

    int extRsaPubKeyOperation(byte[] publicKey, int publicKeyLength, byte[] inData, int inDataLength, byte[] outData, Integer outDataLength);

    int closeHandle(Long handle);

    int rsaExportSessionKey(Long containerHandle, int algId, byte[] publicKey, int publicKeyLength, byte[] cipherData, Integer cipherDataLength, Long sessionKeyHandle);

    int rsaPriKeyOperation(Long containerHandle, String containerName, byte[] inData, int inDataLength, byte[] outData, Integer outDataLength);

    int exportEccPublicKey(Long containerHandle, boolean signFlag, byte[] publicKey, Integer publicKeyLength);

    int digest(Long hashHandle, byte[] data, int dataLength, byte[] digestData, Integer digestLength);

    int encryptFinal(Long keyHandle, byte[] encryptedData, Integer encryptedLength);

    int closeApplication(Long appHandle);

    int rsaSignData(Long containerHandle, String containerName, byte[] data, int dataLength, byte[] signature, Integer signatureLength);

    int encrypt(Long keyHandle, byte[] data, int dataLength, byte[] encryptedData, Integer encryptedLength);

    int macFinal(Long macHandle, byte[] macData, Integer macLength);

    int thresholdDecryptPart(Long containerHandle, String containerName, byte[] cipherData, int cipherDataLength, byte[] partData, Integer partDataLength);

    int encryptUpdate(Long keyHandle, byte[] data, int dataLength, byte[] encryptedData, Integer encryptedLength);

    int thresholdSignDataPart(Long containerHandle, String containerName, byte[] data, int dataLength, byte[] partSign, Integer partSignLength);

    int mac(Long macHandle, byte[] data, int dataLength, byte[] macData, Integer macLength);

    int thresholdDecryptPartBySign(Long containerHandle, String containerName, byte[] cipherData, int cipherDataLength, byte[] partData, Integer partDataLength);

    // The names the SDK's callers use for the calls above.

    default int openDevice(String devName, String appName, String authKey) {
        return initDevice(devName, appName, authKey);
    }

    default int initDigest(int algId, byte[] publicKey, int publicKeyLength, byte[] id, int idLength, Long hashHandle) {
        return digestInit(algId, publicKey, publicKeyLength, id, idLength, hashHandle);
    }

    default int digestData(Long hashHandle, byte[] data, int dataLength, byte[] digestData, Integer digestLength) {
        return digest(hashHandle, data, dataLength, digestData, digestLength);
    }

    default int closeDigest(Long hashHandle) {
        return closeHandle(hashHandle);
    }

    default int closeSessionKey(Long keyHandle) {
        return closeHandle(keyHandle);
    }

    default int getPinInfo(Long appHandle, Integer maxRetryCount, Integer remainRetryCount) {
        return getRemainRetryCount(appHandle, maxRetryCount, remainRetryCount);
    }

    default int genSm2KeyPair(Long containerHandle, String containerName, byte[] publicKey, Integer publicKeyLength) {
        return genEccKeyPair(containerHandle, containerName, publicKey, publicKeyLength);
    }

    default int exportSm2PublicKey(long containerHandle, boolean signFlag, byte[] publicKey, Integer publicKeyLength) {
        return exportEccPublicKey(containerHandle, signFlag, publicKey, publicKeyLength);
    }

    default int exportCert(Long containerHandle, boolean signFlag, byte[] cert, Integer certLength) {
        return exportCertificate(containerHandle, signFlag, cert, certLength);
    }

    default int importCertData(Long containerHandle, boolean signFlag, byte[] cert, int certLength) {
        return importCertificate(containerHandle, signFlag, cert, certLength);
    }

    default int importEncKeyPair(Long containerHandle, String containerName, byte[] envelopedKey, int envelopedKeyLength) {
        return importEccKeyPair(containerHandle, containerName, envelopedKey, envelopedKeyLength);
    }

    default int importGmEncKey(Long containerHandle, String containerName, byte[] envelopedKey, int envelopedKeyLength) {
        return importEccKeyPair(containerHandle, containerName, envelopedKey, envelopedKeyLength);
    }

    default int importEnvelopedKeyPair(Long containerHandle, String containerName, byte[] privateKey, int privateKeyLength, byte[] publicKey, int publicKeyLength, int algId) {
        return importEncryptKeyPair(containerHandle, containerName, privateKey, privateKeyLength, publicKey, publicKeyLength, algId);
    }

    default int importP7EncKey(Long containerHandle, String containerName, byte[] privateKey, int privateKeyLength, byte[] publicKey, int publicKeyLength, int algId) {
        return importEncryptKeyPair(containerHandle, containerName, privateKey, privateKeyLength, publicKey, publicKeyLength, algId);
    }

    default int signEcc(Long containerHandle, String containerName, byte[] data, int dataLength, byte[] signature, Integer signatureLength) {
        return eccSignData(containerHandle, containerName, data, dataLength, signature, signatureLength);
    }

    default int signRsa(Long containerHandle, String containerName, byte[] data, int dataLength, byte[] signature, Integer signatureLength) {
        return rsaSignData(containerHandle, containerName, data, dataLength, signature, signatureLength);
    }

    default int verifyEcc(byte[] publicKey, int publicKeyLength, byte[] data, int dataLength, byte[] signature, int signatureLength) {
        return eccVerify(publicKey, publicKeyLength, data, dataLength, signature, signatureLength);
    }

    default int verifyRsa(byte[] publicKey, int publicKeyLength, byte[] data, int dataLength, byte[] signature, int signatureLength) {
        return rsaVerify(publicKey, publicKeyLength, data, dataLength, signature, signatureLength);
    }

    default int sm2Encrypt(byte[] publicKey, int publicKeyLength, byte[] plainData, int plainDataLength, byte[] cipherData, Integer cipherDataLength) {
        return extEccEncrypt(publicKey, publicKeyLength, plainData, plainDataLength, cipherData, cipherDataLength);
    }

    default int rsaEncrypt(byte[] publicKey, int publicKeyLength, byte[] inData, int inDataLength, byte[] outData, Integer outDataLength) {
        return extRsaPubKeyOperation(publicKey, publicKeyLength, inData, inDataLength, outData, outDataLength);
    }

    default int sm2PrivateDecrypt(long containerHandle, String containerName, byte[] inData, int inDataLength, byte[] outData, Integer outDataLength) {
        return eccPriKeyOperation(containerHandle, containerName, inData, inDataLength, outData, outDataLength);
    }

    default int rsaPrivateDecrypt(long containerHandle, String containerName, byte[] inData, int inDataLength, byte[] outData, Integer outDataLength) {
        return rsaPriKeyOperation(containerHandle, containerName, inData, inDataLength, outData, outDataLength);
    }

    default int exportSessionKeySm2(Long containerHandle, int algId, byte[] publicKey, int publicKeyLength, byte[] cipherData, Integer cipherDataLength, Long sessionKeyHandle) {
        return eccExportSessionKey(containerHandle, algId, publicKey, publicKeyLength, cipherData, cipherDataLength, sessionKeyHandle);
    }

    default int exportSessionKeyRsa(Long containerHandle, int algId, byte[] publicKey, int publicKeyLength, byte[] cipherData, Integer cipherDataLength, Long sessionKeyHandle) {
        return rsaExportSessionKey(containerHandle, algId, publicKey, publicKeyLength, cipherData, cipherDataLength, sessionKeyHandle);
    }

    default int generateKeyPair(Long containerHandle, String containerName, byte[] partKey, int partKeyLength, byte[] envelopedKey, Integer envelopedKeyLength) {
        return genThresholdKeyPair(containerHandle, containerName, partKey, partKeyLength, envelopedKey, envelopedKeyLength);
    }

    default int generateThresholdKeyPair(Long containerHandle, String containerName, byte[] partKey, int partKeyLength, byte[] envelopedKey, int envelopedKeyLength) {
        return genThresholdKeyPair(containerHandle, containerName, partKey, partKeyLength, envelopedKey, envelopedKeyLength);
    }

    default int thresholdSign(Long containerHandle, String containerName, byte[] data, int dataLength, byte[] partSign, Integer partSignLength) {
        return thresholdSignDataPart(containerHandle, containerName, data, dataLength, partSign, partSignLength);
    }

    default int gateDecrypt(Long containerHandle, String containerName, byte[] cipherData, int cipherDataLength, byte[] partData, Integer partDataLength) {
        return thresholdDecryptPart(containerHandle, containerName, cipherData, cipherDataLength, partData, partDataLength);
    }

    default int decryptData(Long containerHandle, String containerName, byte[] cipherData, int cipherDataLength, byte[] partData, int partDataLength, byte[] data, Integer dataLength) {
        return thresholdDecryptFull(containerHandle, containerName, cipherData, cipherDataLength, partData, partDataLength, data, dataLength);
    }

    default int partialDecrypt(Long containerHandle, String containerName, byte[] cipherData, int cipherDataLength, byte[] partData, Integer partDataLength) {
        return thresholdDecryptPart(containerHandle, containerName, cipherData, cipherDataLength, partData, partDataLength);
    }

    default int combineDecrypt(Long containerHandle, String containerName, byte[] cipherData, int cipherDataLength, byte[] partData, int partDataLength, byte[] data, Integer dataLength) {
        return thresholdDecryptFull(containerHandle, containerName, cipherData, cipherDataLength, partData, partDataLength, data, dataLength);
    }

    default int combineSignature(Long containerHandle, String containerName, byte[] data, int dataLength, byte[] partSign, int partSignLength, byte[] otherPart, int otherPartLength, byte[] signature, Integer signatureLength) {
        return thresholdSignDataFull(containerHandle, containerName, data, dataLength, partSign, partSignLength, otherPart, otherPartLength, signature, signatureLength);
    }

    default int releaseSession(Long handle) {
        return closeHandle(handle);
    }

    default int generateSm2KeyPair(Long containerHandle, String containerName, byte[] publicKey, Integer publicKeyLength) {
        return genEccKeyPair(containerHandle, containerName, publicKey, publicKeyLength);
    }

    default int generateRsaKeyPair(Long containerHandle, String containerName, int bits, byte[] publicKey, Integer publicKeyLength) {
        return genRsaKeyPair(containerHandle, containerName, bits, publicKey, publicKeyLength);
    }

    default int verifyPin(Long appHandle, String oldPin, String newPin, Integer retryCount) {
        return changePin(appHandle, oldPin, newPin, retryCount);
    }

    default int exportEccPublicKey(Long containerHandle, String signFlag, byte[] publicKey, Integer publicKeyLength) {
        return exportEccPublicKey(containerHandle, Boolean.parseBoolean(signFlag), publicKey, publicKeyLength);
    }

    /** Exports the RSA public key and copies its modulus and exponent out of the key blob. */
    default int exportRsaPublicKey(Long containerHandle, String signFlag, int modLen, byte[] modulus, int modulusLen,
                                   byte[] publicExponent, int publicExponentLen) {
        byte[] blob = new byte[268];
        int result = exportRsaPublicKey(containerHandle, Boolean.parseBoolean(signFlag), blob, Integer.valueOf(blob.length));
        if (result == 0) {
            System.arraycopy(blob, 8 + 256 - modulusLen, modulus, 0, modulusLen);
            System.arraycopy(blob, 8 + 256 + 4 - publicExponentLen, publicExponent, 0, publicExponentLen);
        }
        return result;
    }

    /** Makes the threshold key pair from the server's part (the threshold key generation's name). */
    default int decrypt(Long containerHandle, String containerName, byte[] partKey, int partKeyLength, byte[] envelopedKey, Integer envelopedKeyLength) {
        return genThresholdKeyPair(containerHandle, containerName, partKey, partKeyLength, envelopedKey, envelopedKeyLength);
    }
}
