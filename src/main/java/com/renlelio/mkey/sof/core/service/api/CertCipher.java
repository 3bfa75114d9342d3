package com.renlelio.mkey.sof.core.service.api;

import com.renlelio.mkey.sof.entity.FileInfo;
import com.renlelio.mkey.sof.entity.SecureBlockCipherParam;
import com.renlelio.mkey.sof.entity.SecureDeviceInfo;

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
}
