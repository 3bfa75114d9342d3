/*
 * Adapts the DeviceApi contract to the SoftMethods software token. The constructor gets a
 * SoftMethods instance once, and almost every method then passes its arguments in the same order
 * to the SKF-named SoftMethods call and returns that call's int status unchanged. Only the MAC
 * methods, the file methods, the three ECC key-agreement methods and waitForDevEvent skip
 * SoftMethods and return 0 with their output arguments untouched, while initDevice forwards a
 * single argument. No state is kept between calls: handles, buffers and length holders go straight
 * from the caller into SoftMethods.
 */
package com.renlelio.mkey.sof.cert.impl;

import com.renlelio.SecureCredential.CoreComponent.SoftMethods;
import com.renlelio.mkey.sof.core.store.local.DeviceApi;
import com.renlelio.mkey.sof.core.factory.ServiceProvider;
import com.renlelio.mkey.sof.core.factory.impl.ServiceLocator;
import com.renlelio.mkey.sof.entity.FileInfo;
import com.renlelio.mkey.sof.entity.SecureBlockCipherParam;
import com.renlelio.mkey.sof.entity.SecureDeviceInfo;
import com.renlelio.mkey.sof.utils.DatabaseManager;

/**
 *   基于 SoftMethods 的 SKF 接口实现，未支持的接口直接返回 0。
 */
public class SoftSkfApi implements DeviceApi {

    /**
     * Database manager taken from the shared ServiceLocator when the instance is built.
     */
    private DatabaseManager dataService;
    /**
     * Target of all forwarded calls; assigned once in the constructor and never replaced, so every
     * method of one instance talks to the same SoftMethods object.
     */
    private SoftMethods softMethods;

    /**
     * The field is still null when the constructor runs, so the locator lookup happens on every
     * construction; both fields are set here, before any interface method can run.
     */
    public SoftSkfApi() {
        ServiceProvider serviceLocator = ServiceLocator.getInstance();
        if (dataService == null) {
            this.dataService = serviceLocator.getDatabaseManager();
        }
        softMethods = SoftMethods.getInstance();
    }

    /**
     * Nothing here compares randomLength with random.length; both reach SKFGenRandom exactly as
     * given, and its status is the result.
     */
    @Override
    public int genRandom(int randomLength, byte[] random) {
        return softMethods.SKFGenRandom(randomLength, random);
    }

    /**
     * Algorithm id, key and id go through with their explicit lengths, which are not checked
     * against the array sizes; the hashHandle Long object is passed along as received.
     */
    @Override
    public int digestInit(int algId, byte[] publicKey, int publicKeyLength, byte[] id, int idLength, Long hashHandle) {
        return softMethods.SKFDigestInit(algId, publicKey, publicKeyLength, id, idLength, hashHandle);
    }

    /**
     * The caller's SecureDeviceInfo object is handed over as is; this method sets none of its
     * fields itself.
     */
    @Override
    public int getDevInfo(SecureDeviceInfo deviceInfo) {
        return softMethods.SKFGetDevInfo(deviceInfo);
    }

    /**
     * Only the application handle is needed; the status from SKFClearSecureState is returned
     * unchanged.
     */
    @Override
    public int clearSecureState(Long appHandle) {
        return softMethods.SKFClearSecureState(appHandle);
    }

    /**
     * Returns 0 without calling SoftMethods; none of the thirteen arguments is read or written, so
     * keyHandle and sponsorIdLength come back as the caller passed them.
     */
    @Override
    public int generateAgreementDataAndKeyWithEcc(Long containerHandle, int algId, byte[] sponsorPublicKey, int sponsorPublicKeyLength,
                                                  byte[] sponsorTempPublicKey, int sponsorTempPublicKeyLength, byte[] tempPublicKey,
                                                  int tempPublicKeyLength, byte[] id, int idLength, byte[] sponsorId,
                                                  Integer sponsorIdLength, Long keyHandle) {
        return 0;
    }

    /**
     * No buffer is allocated here: the caller's cipherData array and its length holder are the
     * very objects SKFECCExportSessionKey receives, in declared order.
     */
    @Override
    public int eccExportSessionKey(Long containerHandle, int algId, byte[] publicKey, int publicKeyLength, byte[] cipherData,
                                   Integer cipherDataLength, Long sessionKeyHandle) {
        return softMethods.SKFECCExportSessionKey(containerHandle, algId, publicKey, publicKeyLength, cipherData, cipherDataLength, sessionKeyHandle);
    }

    /**
     * This class records nothing about which key handle was initialised, so no ordering check
     * between decryptInit and decrypt, decryptUpdate or decryptFinal happens here.
     */
    @Override
    public int decryptInit(Long keyHandle, SecureBlockCipherParam cipherParam) {
        return softMethods.SKFDecryptInit(keyHandle, cipherParam);
    }

    /**
     * Returns 0 without calling SoftMethods; macHandle is not set, and the same holds for
     * macUpdate, macFinal and mac.
     */
    @Override
    public int macInit(Long keyHandle, SecureBlockCipherParam cipherParam, Long macHandle) {
        return 0;
    }

    @Override
    public int getContainerType(Long containerHandle, Integer containerType) {
        return softMethods.SKFGetContainerType(containerHandle, containerType);
    }

    /**
     * Both Integer counters are handed over unchanged and in the same order; this class reads
     * neither before or after the call.
     */
    @Override
    public int getRemainRetryCount(Long appHandle, Integer maxRetryCount, Integer remainRetryCount) {
        return softMethods.SKFGetRemainRetryCount(appHandle, maxRetryCount, remainRetryCount);
    }

    /**
     * The container is named by string rather than by handle; the name goes through with no check,
     * including for null or empty values.
     */
    @Override
    public int deleteContainer(Long appHandle, String containerName) {
        return softMethods.SKFDeleteContainer(appHandle, containerName);
    }

    /**
     * Returns 0 without calling SoftMethods, so this call creates no file whatever fileSize or the
     * rights values are; readFile, writeFile, getFileInfo, deleteFile and enumFiles behave the
     * same way.
     */
    @Override
    public int createFile(Long appHandle, String fileName, int fileSize, int readRights, int writeRights) {
        return 0;
    }

    /**
     * outData and outLength are left as the caller supplied them, so a caller inspecting them
     * after this 0 return sees its own initial contents.
     */
    @Override
    public int readFile(Long appHandle, String fileName, int offset, int size, byte[] outData, Integer outLength) {
        return 0;
    }

    @Override
    public int writeFile(Long appHandle, String fileName, int offset, byte[] data, int size) {
        return 0;
    }

    /**
     * The wrapped key and its length pass through together with the container's handle and name;
     * keyHandle is the same object the caller supplied.
     */
    @Override
    public int importSessionKey(Long containerHandle, String containerName, int algId, byte[] wrappedKey, int wrappedKeyLength, Long keyHandle) {
        return softMethods.SKFImportSessionKey(containerHandle, containerName, algId, wrappedKey, wrappedKeyLength, keyHandle);
    }

    @Override
    public int importRsaKeyPair(Long containerHandle, String containerName, int algId, byte[] wrappedKey, int wrappedKeyLength,
                                byte[] encryptedData, int encryptedDataLength) {
        return softMethods.SKFImportRSAKeyPair(containerHandle, containerName, algId, wrappedKey, wrappedKeyLength, encryptedData, encryptedDataLength);
    }

    /**
     * Delegates to SM1ExportKey, the one target here without the SKF prefix; iv is passed with no
     * length of its own.
     */
    @Override
    public int sm1ExportKey(Long containerHandle, String containerName, int algId, byte[] data, int dataLength, byte[] iv,
                            byte[] outKey, Integer outKeyLength) {
        return softMethods.SM1ExportKey(containerHandle, containerName, algId, data, dataLength, iv, outKey, outKeyLength);
    }

    /**
     * bits is forwarded without any range check.
     */
    @Override
    public int genRsaKeyPair(Long containerHandle, String containerName, int bits, byte[] publicKey, Integer publicKeyLength) {
        return softMethods.SKFGenRSAKeyPair(containerHandle, containerName, bits, publicKey, publicKeyLength);
    }

    /**
     * fileInfo is not filled in.
     */
    @Override
    public int getFileInfo(Long appHandle, String fileName, FileInfo fileInfo) {
        return 0;
    }

    /**
     * The PIN string reaches SKFVerifyPIN unchanged, with no trimming or null check, alongside the
     * retryCount holder.
     */
    @Override
    public int verifyPin(Long appHandle, String pin, Integer retryCount) {
        return softMethods.SKFVerifyPIN(appHandle, pin, retryCount);
    }

    @Override
    public int createContainer(Long appHandle, String containerName, Long containerHandle) {
        return softMethods.SKFCreateContainer(appHandle, containerName, containerHandle);
    }

    /**
     * Both PIN strings pass through in old-then-new order; swapping them at a call site would not
     * be caught here.
     */
    @Override
    public int changePin(Long appHandle, String oldPin, String newPin, Integer retryCount) {
        return softMethods.SKFChangePIN(appHandle, oldPin, newPin, retryCount);
    }

    @Override
    public int importEccKeyPair(Long containerHandle, String containerName, byte[] envelopedKey, int envelopedKeyLength) {
        return softMethods.SKFImportECCKeyPair(containerHandle, containerName, envelopedKey, envelopedKeyLength);
    }

    /**
     * Private and public key arrays keep separate explicit lengths, and keyType is passed last, in
     * the same position it has in this method's parameter list.
     */
    @Override
    public int importEncryptKeyPair(Long containerHandle, String containerName, byte[] privateKey, int privateKeyLength,
                                    byte[] publicKey, int publicKeyLength, int keyType) {
        return softMethods.SKFImportEncryptKeyPair(containerHandle, containerName, privateKey, privateKeyLength, publicKey, publicKeyLength, keyType);
    }

    /**
     * Ten arguments pass through in declared order; partSign and otherPartSign each carry their
     * own length, and signatureLength is the only Integer holder.
     */
    @Override
    public int thresholdSignDataFull(Long containerHandle, String containerName, byte[] data, int dataLength, byte[] partSign,
                                     int partSignLength, byte[] otherPartSign, int otherPartSignLength, byte[] signature,
                                     Integer signatureLength) {
        return softMethods.SKFThresholdSignDataFull(containerHandle, containerName, data, dataLength, partSign, partSignLength,
                otherPartSign, otherPartSignLength, signature, signatureLength);
    }

    @Override
    public int thresholdDecryptFull(Long containerHandle, String containerName, byte[] cipherData, int cipherDataLength,
                                    byte[] partData, int partDataLength, byte[] plainData, Integer plainDataLength) {
        return softMethods.SKFThresholdDecryptFull(containerHandle, containerName, cipherData, cipherDataLength, partData,
                partDataLength, plainData, plainDataLength);
    }

    @Override
    public int eccPriKeyOperation(Long containerHandle, String containerName, byte[] inData, int inDataLength, byte[] outData,
                                  Integer outDataLength) {
        return softMethods.SKFECCPriKeyOperation(containerHandle, containerName, inData, inDataLength, outData, outDataLength);
    }

    @Override
    public int genEccKeyPair(Long containerHandle, String containerName, byte[] publicKey, Integer publicKeyLength) {
        return softMethods.SKFGenECCKeyPair(containerHandle, containerName, publicKey, publicKeyLength);
    }

    /**
     * Two output buffers, each paired with its own Integer length holder, go to
     * SKFGenThresholdKeyPair together.
     */
    @Override
    public int genThresholdKeyPair(Long containerHandle, String containerName, byte[] publicKey, Integer publicKeyLength,
                                   byte[] envelopedKey, Integer envelopedKeyLength) {
        return softMethods.SKFGenThresholdKeyPair(containerHandle, containerName, publicKey, publicKeyLength, envelopedKey, envelopedKeyLength);
    }

    /**
     * signFlag is passed as a plain boolean, the same selector shape used by exportCertificate,
     * exportRsaPublicKey and exportEccPublicKey.
     */
    @Override
    public int importCertificate(Long containerHandle, boolean signFlag, byte[] cert, int certLength) {
        return softMethods.SKFImportCertificate(containerHandle, signFlag, cert, certLength);
    }

    @Override
    public int exportCertificate(Long containerHandle, boolean signFlag, byte[] cert, Integer certLength) {
        return softMethods.SKFExportCertificate(containerHandle, signFlag, cert, certLength);
    }

    @Override
    public int digestUpdate(Long hashHandle, byte[] data, int dataLength) {
        return softMethods.SKFDigestUpdate(hashHandle, data, dataLength);
    }

    /**
     * Returns 0 without calling SoftMethods; agreementHandle is not read and keyHandle is not set.
     */
    @Override
    public int generateKeyWithEcc(Long agreementHandle, byte[] publicKey, int publicKeyLength, byte[] tempPublicKey,
                                  int tempPublicKeyLength, byte[] id, int idLength, Long keyHandle) {
        return 0;
    }

    @Override
    public int decrypt(Long keyHandle, byte[] encryptedData, int encryptedLength, byte[] data, Integer dataLength) {
        return softMethods.SKFDecrypt(keyHandle, encryptedData, encryptedLength, data, dataLength);
    }

    @Override
    public int decryptFinal(Long keyHandle, byte[] data, Integer dataLength) {
        return softMethods.SKFDecryptFinal(keyHandle, data, dataLength);
    }

    /**
     * The containerNames array is passed as is; its size is chosen by the caller and not checked
     * here.
     */
    @Override
    public int enumContainer(Long appHandle, String[] containerNames) {
        return softMethods.SKFEnumContainer(appHandle, containerNames);
    }

    @Override
    public int deleteApplication(String appName) {
        return softMethods.SKFDeleteApplication(appName);
    }

    @Override
    public int openApplication(String appName, Long appHandle) {
        return softMethods.SKFOpenApplication(appName, appHandle);
    }

    @Override
    public int createApplication(String devName, String appName, int maxErrorCount, int sharedFile, Long appHandle) {
        // devName, appName, maxErrorCount, sharedFile and appHandle reach SKFCreateApplication in
        // that order; maxErrorCount is not range-checked.
        return softMethods.SKFCreateApplication(devName, appName, maxErrorCount, sharedFile, appHandle);
    }

    @Override
    public int initDevice(String devName, String appName, String authKey) {
        // 底层初始化只使用第二个参数
        return softMethods.SKFInitDevice(appName);
    }

    /**
     * Returns 0 at once without waiting; event and devName are neither read nor written.
     */
    @Override
    public int waitForDevEvent(byte[] devName, int devNameLength, Integer event) {
        return 0;
    }

    @Override
    public int eccVerify(byte[] publicKey, int publicKeyLength, byte[] data, int dataLength, byte[] signature, int signatureLength) {
        return softMethods.SKFECCVerify(publicKey, publicKeyLength, data, dataLength, signature, signatureLength);
    }

    @Override
    public int extEccEncrypt(byte[] publicKey, int publicKeyLength, byte[] plainData, int plainDataLength, byte[] cipherData,
                             Integer cipherDataLength) {
        return softMethods.SKFExtECCEncrypt(publicKey, publicKeyLength, plainData, plainDataLength, cipherData, cipherDataLength);
    }

    @Override
    public int enumApplication(String[] appNames) {
        return softMethods.SKFEnumApplication(appNames);
    }

    @Override
    public int closeContainer(Long containerHandle) {
        return softMethods.SKFCloseContainer(containerHandle);
    }

    /**
     * Returns 0 without calling SoftMethods; agreementHandle and idLength are left untouched.
     */
    @Override
    public int generateAgreementDataWithEcc(Long containerHandle, int algId, byte[] tempPublicKey, int tempPublicKeyLength,
                                            byte[] id, Integer idLength, Long agreementHandle) {
        return 0;
    }

    @Override
    public int encryptInit(Long keyHandle, SecureBlockCipherParam cipherParam) {
        return softMethods.SKFEncryptInit(keyHandle, cipherParam);
    }

    /**
     * There is no PIN argument; only the application handle and the retry-count holder are
     * forwarded.
     */
    @Override
    public int unlockPin(Long appHandle, Integer retryCount) {
        return softMethods.SKFUnlockPIN(appHandle, retryCount);
    }

    @Override
    public int deleteFile(Long appHandle, String fileName) {
        return 0;
    }

    @Override
    public int openContainer(Long appHandle, String containerName, Long containerHandle) {
        return softMethods.SKFOpenContainer(appHandle, containerName, containerHandle);
    }

    /**
     * Targets SKFThresholdDecryptFullBysign, spelled with a lower-case s;
     * thresholdDecryptPartBySign follows the same pattern.
     */
    @Override
    public int thresholdDecryptFullBySign(Long containerHandle, String containerName, byte[] cipherData, int cipherDataLength,
                                          byte[] partData, int partDataLength, byte[] plainData, Integer plainDataLength) {
        return softMethods.SKFThresholdDecryptFullBysign(containerHandle, containerName, cipherData, cipherDataLength, partData,
                partDataLength, plainData, plainDataLength);
    }

    @Override
    public int eccSignData(Long containerHandle, String containerName, byte[] data, int dataLength, byte[] signature,
                           Integer signatureLength) {
        return softMethods.SKFECCSignData(containerHandle, containerName, data, dataLength, signature, signatureLength);
    }

    @Override
    public int exportRsaPublicKey(Long containerHandle, boolean signFlag, byte[] publicKey, Integer publicKeyLength) {
        return softMethods.SKFExportRSAPublicKey(containerHandle, signFlag, publicKey, publicKeyLength);
    }

    @Override
    public int macUpdate(Long macHandle, byte[] data, int dataLength) {
        return 0;
    }

    @Override
    public int decryptUpdate(Long keyHandle, byte[] encryptedData, int encryptedLength, byte[] data, Integer dataLength) {
        return softMethods.SKFDecryptUpdate(keyHandle, encryptedData, encryptedLength, data, dataLength);
    }

    @Override
    public int digestFinal(Long hashHandle, byte[] digestData, Integer digestLength) {
        return softMethods.SKFDigestFinal(hashHandle, digestData, digestLength);
    }

    /**
     * Returns 0 without calling SoftMethods; fileNames keeps its previous contents.
     */
    @Override
    public int enumFiles(Long appHandle, String[] fileNames) {
        return 0;
    }

    @Override
    public int rsaVerify(byte[] publicKey, int publicKeyLength, byte[] data, int dataLength, byte[] signature, int signatureLength) {
        return softMethods.SKFRSAVerify(publicKey, publicKeyLength, data, dataLength, signature, signatureLength);
    }

    @Override
    public int extRsaPubKeyOperation(byte[] publicKey, int publicKeyLength, byte[] inData, int inDataLength, byte[] outData,
                                     Integer outDataLength) {
        return softMethods.SKFExtRSAPubKeyOperation(publicKey, publicKeyLength, inData, inDataLength, outData, outDataLength);
    }

    /**
     * Closes one generic handle through SKFCloseHandle; containers and applications have their own
     * closeContainer and closeApplication methods in this class.
     */
    @Override
    public int closeHandle(Long handle) {
        return softMethods.SKFCloseHandle(handle);
    }

    @Override
    public int rsaExportSessionKey(Long containerHandle, int algId, byte[] publicKey, int publicKeyLength, byte[] cipherData,
                                   Integer cipherDataLength, Long sessionKeyHandle) {
        return softMethods.SKFRSAExportSessionKey(containerHandle, algId, publicKey, publicKeyLength, cipherData, cipherDataLength, sessionKeyHandle);
    }

    @Override
    public int rsaPriKeyOperation(Long containerHandle, String containerName, byte[] inData, int inDataLength, byte[] outData,
                                  Integer outDataLength) {
        return softMethods.SKFRSAPriKeyOperation(containerHandle, containerName, inData, inDataLength, outData, outDataLength);
    }

    @Override
    public int exportEccPublicKey(Long containerHandle, boolean signFlag, byte[] publicKey, Integer publicKeyLength) {
        return softMethods.SKFExportECCPublicKey(containerHandle, signFlag, publicKey, publicKeyLength);
    }

    /**
     * Single-shot hash over data with the given handle; the digestData buffer and digestLength
     * holder go through exactly as received.
     */
    @Override
    public int digest(Long hashHandle, byte[] data, int dataLength, byte[] digestData, Integer digestLength) {
        return softMethods.SKFDigest(hashHandle, data, dataLength, digestData, digestLength);
    }

    @Override
    public int encryptFinal(Long keyHandle, byte[] encryptedData, Integer encryptedLength) {
        return softMethods.SKFEncryptFinal(keyHandle, encryptedData, encryptedLength);
    }

    @Override
    public int closeApplication(Long appHandle) {
        return softMethods.SKFCloseApplication(appHandle);
    }

    @Override
    public int rsaSignData(Long containerHandle, String containerName, byte[] data, int dataLength, byte[] signature,
                           Integer signatureLength) {
        return softMethods.SKFRSASignData(containerHandle, containerName, data, dataLength, signature, signatureLength);
    }

    @Override
    public int encrypt(Long keyHandle, byte[] data, int dataLength, byte[] encryptedData, Integer encryptedLength) {
        return softMethods.SKFEncrypt(keyHandle, data, dataLength, encryptedData, encryptedLength);
    }

    /**
     * Returns 0 with macData and macLength untouched.
     */
    @Override
    public int macFinal(Long macHandle, byte[] macData, Integer macLength) {
        return 0;
    }

    @Override
    public int thresholdDecryptPart(Long containerHandle, String containerName, byte[] cipherData, int cipherDataLength,
                                    byte[] partData, Integer partDataLength) {
        return softMethods.SKFThresholdDecryptPart(containerHandle, containerName, cipherData, cipherDataLength, partData, partDataLength);
    }

    @Override
    public int encryptUpdate(Long keyHandle, byte[] data, int dataLength, byte[] encryptedData, Integer encryptedLength) {
        return softMethods.SKFEncryptUpdate(keyHandle, data, dataLength, encryptedData, encryptedLength);
    }

    @Override
    public int thresholdSignDataPart(Long containerHandle, String containerName, byte[] data, int dataLength, byte[] partSign,
                                     Integer partSignLength) {
        return softMethods.SKFThresholdSignDataPart(containerHandle, containerName, data, dataLength, partSign, partSignLength);
    }

    @Override
    public int mac(Long macHandle, byte[] data, int dataLength, byte[] macData, Integer macLength) {
        return 0;
    }

    /**
     * Empty body, so no handle is closed and nothing is released when the object is finalized.
     */
    @Override
    public void finalize() {

    }

    /**
     * Forwards the six arguments in declared order to SKFThresholdDecryptPartBysign.
     */
    @Override
    public int thresholdDecryptPartBySign(Long containerHandle, String containerName, byte[] cipherData, int cipherDataLength,
                                          byte[] partData, Integer partDataLength) {
        return softMethods.SKFThresholdDecryptPartBysign(containerHandle, containerName, cipherData, cipherDataLength, partData, partDataLength);
    }

}
