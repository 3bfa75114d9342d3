/*
 * Stands in for the CertCipher interface without any device or SoftMethods call: every int method
 * returns 0 and ignores the content of its inputs. Only genRandom, getDevInfo, enumContainer,
 * enumApplication and digest write into objects the caller supplies. The other methods write
 * nothing into caller arrays or entities, at most measuring the bytes of a fixed string or
 * assigning constants to their parameters. The two handle fields are fixed numbers that the open
 * and create methods read and nothing changes, so instances share no changing state and calls may
 * come in any order.
 */
package com.renlelio.mkey.sof.cert.impl;

import com.renlelio.mkey.sof.core.service.api.CertCipher;
import com.renlelio.mkey.sof.core.factory.ServiceProvider;
import com.renlelio.mkey.sof.core.factory.impl.ServiceLocator;
import com.renlelio.mkey.sof.entity.FileInfo;
import com.renlelio.mkey.sof.entity.SecureBlockCipherParam;
import com.renlelio.mkey.sof.entity.SecureDeviceInfo;
import com.renlelio.mkey.sof.utils.DatabaseManager;

/**
 * SKF 接口的模拟实现，返回固定的测试数据。
 */
public class StubSkfApi implements CertCipher {

    /**
     * Fixed application handle value; openApplication and createApplication read it, and nothing
     * assigns it after initialisation.
     */
    private long appHandle = 124578963;
    /**
     * Fixed container handle value; createContainer and openContainer read it, and it is likewise
     * never reassigned.
     */
    private long containerHandle = 963258147;
    /**
     * Database manager taken from the shared ServiceLocator at construction.
     */
    private DatabaseManager dataService;

    /**
     * The field is null when the constructor starts, so the locator lookup runs for every new
     * instance.
     */
    public StubSkfApi(){
        ServiceProvider serviceProvider = ServiceLocator.getInstance();
        if (dataService == null){
            this.dataService = serviceProvider.getDatabaseManager();
        }
    }

    /**
     * Copies the bytes of an eight-digit ASCII string into the front of random, at most
     * random.length of them, and ignores randomLength. With a 16-byte buffer the first 8 bytes are
     * overwritten and the other 8 keep their old values; with a 4-byte buffer only the first 4
     * digits land. The string's char count matches its byte count under an ASCII-compatible
     * default charset, and a null buffer throws NullPointerException at random.length.
     */
    @Override
    public int genRandom(int randomLength, byte[] random) {
        String key = "12850369";
        System.arraycopy(key.getBytes(), 0, random, 0, Math.min(key.length(), random.length));

        return 0;
    }

    /**
     * algId, key and id are not read; a fixed number is assigned to the hashHandle parameter and 0
     * is returned.
     */
    @Override
    public int digestInit(int algId, byte[] publicKey, int publicKeyLength, byte[] id, int idLength, Long hashHandle) {
        Long lHandleValue = 852174693l;

        hashHandle = lHandleValue;
        return 0;
    }

    /**
     * Fills the supplied entity with constant capability masks, buffer sizes of 2048 and 4096, and
     * a sample maker, serial number and version. Fields not set here keep whatever the caller had,
     * and a null deviceInfo throws NullPointerException at the first setter.
     */
    @Override
    public int getDevInfo(SecureDeviceInfo deviceInfo) {
        deviceInfo.setAlgAsymCap(0x00010000);
        deviceInfo.setAlgHashCap(0x00000002);
        deviceInfo.setAlgSymCap(0x00001002);
        deviceInfo.setManuFacturer("samplemaker");
        deviceInfo.setMaxBufferSize1(2048);
        deviceInfo.setMaxBufferSize2(4096);
        deviceInfo.setSerialNumber("123968547");
        deviceInfo.setVersion("V1.0");
        return 0;
    }

    @Override
    public int clearSecureState(Long appHandle) {
        return 0;
    }

    @Override
    public int generateAgreementDataAndKeyWithEcc(Long containerHandle, int algId, byte[] sponsorPublicKey, int sponsorPublicKeyLength,
                                                  byte[] sponsorTempPublicKey, int sponsorTempPublicKeyLength, byte[] tempPublicKey,
                                                  int tempPublicKeyLength, byte[] id, int idLength, byte[] sponsorId,
                                                  Integer sponsorIdLength, Long keyHandle) {
        return 0;
    }

    /**
     * The length taken is the byte count of the fixed ASCII text, 20; cipherData itself is never
     * written, and a fixed number is assigned to sessionKeyHandle.
     */
    @Override
    public int eccExportSessionKey(Long containerHandle, int algId, byte[] publicKey, int publicKeyLength, byte[] cipherData,
                                   Integer cipherDataLength, Long sessionKeyHandle) {
        String text = "session_encrypt_data";
        byte[] cipherText = text.getBytes();
        int cipherDataLen = cipherText.length;
        cipherDataLength = cipherDataLen;
        sessionKeyHandle = Long.valueOf(456123789L);
        return 0;
    }

    @Override
    public int decryptInit(Long keyHandle, SecureBlockCipherParam cipherParam) {
        return 0;
    }

    @Override
    public int macInit(Long keyHandle, SecureBlockCipherParam cipherParam, Long macHandle) {
        return 0;
    }

    /**
     * Assigns container type 1 to the parameter whatever handle is given.
     */
    @Override
    public int getContainerType(Long containerHandle, Integer containerType) {
        containerType = 1;
        return 0;
    }

    /**
     * Both counters are assigned 5 regardless of appHandle.
     */
    @Override
    public int getRemainRetryCount(Long appHandle, Integer maxRetryCount, Integer remainRetryCount) {
        maxRetryCount = 5;
        remainRetryCount = 5;
        return 0;
    }

    @Override
    public int deleteContainer(Long appHandle, String containerName) {
        return 0;
    }

    @Override
    public int createFile(Long appHandle, String fileName, int fileSize, int readRights, int writeRights) {
        return 0;
    }

    @Override
    public int readFile(Long appHandle, String fileName, int offset, int size, byte[] outData, Integer outLength) {
        return 0;
    }

    @Override
    public int writeFile(Long appHandle, String fileName, int offset, byte[] data, int size) {
        return 0;
    }

    /**
     * keyHandle is assigned a fixed number; the wrapped key is not inspected.
     */
    @Override
    public int importSessionKey(Long containerHandle, String containerName, int algId, byte[] wrappedKey, int wrappedKeyLength, Long keyHandle) {
        keyHandle = Long.valueOf(632541459L);
        return 0;
    }

    @Override
    public int importRsaKeyPair(Long containerHandle, String containerName, int algId, byte[] wrappedKey, int wrappedKeyLength,
                                byte[] encryptedData, int encryptedDataLength) {
        return 0;
    }

    @Override
    public int sm1ExportKey(Long containerHandle, String containerName, int algId, byte[] data, int dataLength, byte[] iv,
                            byte[] outKey, Integer outKeyLength) {
        return 0;
    }

    /**
     * The length assigned is 19, the byte count of the fixed text; publicKey is not written and
     * bits is ignored.
     */
    @Override
    public int genRsaKeyPair(Long containerHandle, String containerName, int bits, byte[] publicKey, Integer publicKeyLength) {
        String text = "rsa_public_key_blob";
        byte[] keyValue = text.getBytes();
        publicKeyLength = keyValue.length;
        return 0;
    }

    @Override
    public int getFileInfo(Long appHandle, String fileName, FileInfo fileInfo) {
        return 0;
    }

    /**
     * Any PIN, including null or a wrong one, yields 0; the third parameter, named maxErrorCount
     * here, is assigned 5.
     */
    @Override
    public int verifyPin(Long appHandle, String pin, Integer maxErrorCount) {
        int maxErrorCountValue = 5;

        maxErrorCount = maxErrorCountValue;
        return 0;
    }

    /**
     * conCreateName is not recorded, so creating the same name twice returns 0 both times; the
     * parameter is assigned the fixed container handle.
     */
    @Override
    public int createContainer(Long appHandle, String conCreateName, Long containerHandle) {
        long l = this.containerHandle;
        containerHandle = l;
        return 0;
    }

    /**
     * oldPIN is never compared, so any old value succeeds; retryCount is assigned 5.
     */
    @Override
    public int changePin(Long appHandle, String oldPIN, String newPIN, Integer retryCount) {
        int retryCountValue = 5;

        retryCount = retryCountValue;
        return 0;
    }

    @Override
    public int importEccKeyPair(Long containerHandle, String containerName, byte[] envelopedKey, int envelopedKeyLength) {
        return 0;
    }

    @Override
    public int importEncryptKeyPair(Long containerHandle, String containerName, byte[] privateKey, int privateKeyLength,
                                    byte[] publicKey, int publicKeyLength, int keyType) {
        return 0;
    }

    /**
     * signatureLength is assigned 19, the byte count of the fixed text; signature and both
     * partial-signature arrays are untouched.
     */
    @Override
    public int thresholdSignDataFull(Long containerHandle, String containerName, byte[] data, int dataLength, byte[] partSign,
                                     int partSignLength, byte[] otherPartSign, int otherPartSignLength, byte[] signature,
                                     Integer signatureLength) {
        String signData = "signature_part_data";
        byte[] signDataValue = signData.getBytes();
        int signValueLen = signDataValue.length;
        signatureLength = signValueLen;
        return 0;
    }

    /**
     * The length assigned is the byte count of a two-character Chinese string under the default
     * charset: 6 with UTF-8, 4 with GBK. plainData is not written.
     */
    @Override
    public int thresholdDecryptFull(Long containerHandle, String containerName, byte[] cipherData, int cipherDataLength,
                                    byte[] partData, int partDataLength, byte[] plainData, Integer plainDataLength) {
        String outDataValue = "你好";
        byte[] outValue = outDataValue.getBytes();
        int outValueLen = outValue.length;
        plainDataLength = outValueLen;
        return 0;
    }

    /**
     * Uses the same two-character string as the decrypt methods, so outDataLength is assigned 6
     * under UTF-8 or 4 under GBK; outData stays as passed.
     */
    @Override
    public int eccPriKeyOperation(Long containerHandle, String containerName, byte[] inData, int inDataLength, byte[] outData,
                                  Integer outDataLength) {
        String outDataValue = "你好";
        byte[] outValue = outDataValue.getBytes();
        int outValueLen = outValue.length;
        outDataLength = outValueLen;
        return 0;
    }

    /**
     * Assigns 19, the byte count of the fixed text, to publicKeyLength; publicKey is not written.
     */
    @Override
    public int genEccKeyPair(Long containerHandle, String containerName, byte[] publicKey, Integer publicKeyLength) {
        String text = "ecc_public_key_blob";
        byte[] keyValue = text.getBytes();
        publicKeyLength = keyValue.length;
        return 0;
    }

    /**
     * Only envelopedKeyLength is assigned, with 28; publicKey and publicKeyLength are left alone.
     */
    @Override
    public int genThresholdKeyPair(Long containerHandle, String containerName, byte[] publicKey, Integer publicKeyLength,
                                   byte[] envelopedKey, Integer envelopedKeyLength) {
        String text = "threshold_enveloped_key_blob";
        byte[] keyValue = text.getBytes();
        envelopedKeyLength = keyValue.length;
        return 0;
    }

    @Override
    public int importCertificate(Long containerHandle, boolean signFlag, byte[] cert, int certLength) {
        return 0;
    }

    /**
     * certLength is assigned 16, the byte count of the fixed text; cert is not written.
     */
    @Override
    public int exportCertificate(Long containerHandle, boolean signFlag, byte[] cert, Integer certLength) {
        String text = "certifation_data";
        byte[] certValue = text.getBytes();
        certLength = certValue.length;
        return 0;
    }

    @Override
    public int digestUpdate(Long hashHandle, byte[] data, int dataLength) {
        return 0;
    }

    @Override
    public int generateKeyWithEcc(Long agreementHandle, byte[] publicKey, int publicKeyLength, byte[] tempPublicKey,
                                  int tempPublicKeyLength, byte[] id, int idLength, Long keyHandle) {
        return 0;
    }

    /**
     * Assigns the byte count of the two-character Chinese string, 6 under UTF-8 or 4 under GBK;
     * data is not filled.
     */
    @Override
    public int decrypt(Long keyHandle, byte[] encryptedData, int encryptedLength, byte[] data, Integer dataLength) {
        String text = "你好";
        byte[] bytes = text.getBytes();
        dataLength = bytes.length;
        return 0;
    }

    @Override
    public int decryptFinal(Long keyHandle, byte[] data, Integer dataLength) {
        String text = "你好";
        byte[] bytes = text.getBytes();
        dataLength = bytes.length;
        return 0;
    }

    /**
     * Writes one name into slot 0 and leaves later slots untouched; an empty array throws
     * ArrayIndexOutOfBoundsException and a null one NullPointerException.
     */
    @Override
    public int enumContainer(Long hApplication, String[] conEnumName) {
        conEnumName[0] = "container1";
        return 0;
    }

    @Override
    public int deleteApplication(String appName) {
        return 0;
    }

    /**
     * Any appName, including one never created, yields 0; handleResult is assigned the fixed
     * application handle.
     */
    @Override
    public int openApplication(String appName, Long handleResult) {
        long appHandle = this.appHandle;
        handleResult = appHandle;
        return 0;
    }

    /**
     * maxErrorCount and sharedFile are ignored; handleResult is assigned the same fixed handle as
     * in openApplication.
     */
    @Override
    public int createApplication(String devName, String appName, int maxErrorCount, int sharedFile, Long handleResult) {
        long appHandle = this.appHandle;

        handleResult = appHandle;
        return 0;
    }

    @Override
    public int initDevice(String devName, String appName, String authKey) {
        return 0;
    }

    /**
     * Returns 0 at once; there is no waiting and no event value is written.
     */
    @Override
    public int waitForDevEvent(byte[] devName, int devNameLength, Integer event) {
        return 0;
    }

    /**
     * Returns 0 for every signature, whether it matches or not.
     */
    @Override
    public int eccVerify(byte[] publicKey, int publicKeyLength, byte[] data, int dataLength, byte[] signature, int signatureLength) {
        return 0;
    }

    /**
     * cipherDataLength is assigned 12, the byte count of the fixed text; cipherData is not
     * written.
     */
    @Override
    public int extEccEncrypt(byte[] publicKey, int publicKeyLength, byte[] plainData, int plainDataLength, byte[] cipherData,
                             Integer cipherDataLength) {
        String encryptedData = "encrypt_data"; // 密文数据
        Integer encryptedLength = encryptedData.getBytes().length; // 密文长度
        cipherDataLength = encryptedLength;
        return 0;
    }

    /**
     * Needs at least two slots: a one-element array gets slot 0 written and then throws
     * ArrayIndexOutOfBoundsException at slot 1, and slots from index 2 on are untouched.
     */
    @Override
    public int enumApplication(String[] appName) {
        String firstName = "app1";
        String secName = "app2";

        appName[0] = firstName;
        appName[1] = secName;

        return 0;
    }

    @Override
    public int closeContainer(Long containerHandle) {
        return 0;
    }

    @Override
    public int generateAgreementDataWithEcc(Long containerHandle, int algId, byte[] tempPublicKey, int tempPublicKeyLength,
                                            byte[] id, Integer idLength, Long agreementHandle) {
        return 0;
    }

    @Override
    public int encryptInit(Long keyHandle, SecureBlockCipherParam cipherParam) {
        return 0;
    }

    /**
     * retryCount is assigned 5 and no PIN state changes.
     */
    @Override
    public int unlockPin(Long appHandle, Integer retryCount) {
        retryCount = 5;
        return 0;
    }

    @Override
    public int deleteFile(Long appHandle, String fileName) {
        return 0;
    }

    /**
     * conName is the third argument, which SoftSkfApi's same-named method calls containerHandle;
     * it is assigned the fixed container handle, and appParaName is not read.
     */
    @Override
    public int openContainer(Long h, String appParaName, Long conName) {
        long containerHandle = this.containerHandle;
        conName = containerHandle;
        return 0;
    }

    @Override
    public int thresholdDecryptFullBySign(Long containerHandle, String containerName, byte[] cipherData, int cipherDataLength,
                                          byte[] partData, int partDataLength, byte[] plainData, Integer plainDataLength) {
        return 0;
    }

    /**
     * signatureLength is assigned 17, the byte count of the fixed text; signature is not written.
     */
    @Override
    public int eccSignData(Long containerHandle, String containerName, byte[] data, int dataLength, byte[] signature,
                           Integer signatureLength) {
        String text = "signature_data_p1";
        byte[] signValue = text.getBytes();
        signatureLength = signValue.length;
        return 0;
    }

    /**
     * publicKeyLength is assigned 19; publicKey is not written and signFlag is ignored.
     */
    @Override
    public int exportRsaPublicKey(Long containerHandle, boolean signFlag, byte[] publicKey, Integer publicKeyLength) {
        String text = "rsa_public_key_data";
        byte[] keyValue = text.getBytes();
        publicKeyLength = keyValue.length;
        return 0;
    }

    @Override
    public int macUpdate(Long macHandle, byte[] data, int dataLength) {
        return 0;
    }

    /**
     * Like decrypt, assigns the two-character string's byte count, 6 or 4 depending on the default
     * charset.
     */
    @Override
    public int decryptUpdate(Long keyHandle, byte[] encryptedData, int encryptedLength, byte[] data, Integer dataLength) {
        String text = "你好";
        byte[] bytes = text.getBytes();
        dataLength = bytes.length;
        return 0;
    }

    /**
     * finishDigestData is not written; digestLength gets the same charset-dependent byte count, 6
     * under UTF-8.
     */
    @Override
    public int digestFinal(Long hashHandle, byte[] finishDigestData, Integer digestLength) {
        String text = "你好";
        byte[] bytes = text.getBytes();
        int textBytesLen = bytes.length;
        digestLength = textBytesLen;

        return 0;
    }

    @Override
    public int enumFiles(Long appHandle, String[] fileNames) {
        return 0;
    }

    @Override
    public int rsaVerify(byte[] publicKey, int publicKeyLength, byte[] data, int dataLength, byte[] signature, int signatureLength) {
        return 0;
    }

    /**
     * Parameter names differ from SoftSkfApi's same-named method, but Java binds by position:
     * diffValue is the sixth argument, which that method names outDataLength, and it is assigned
     * 12.
     */
    @Override
    public int extRsaPubKeyOperation(byte[] compareRandomData, int valueOffset, byte[] compareDataLength, int deleteFileLength, byte[] compareValue, Integer diffValue){
        String text = "encrypt_data";
        byte[] comValue = text.getBytes();
        int comValueLen = comValue.length;
        diffValue = comValueLen;
        return 0;
    }

    @Override
    public int closeHandle(Long handle) {
        return 0;
    }

    /**
     * cipherDataLength is assigned 15 and sessionKeyHandle a fixed number; cipherData is not
     * written.
     */
    @Override
    public int rsaExportSessionKey(Long containerHandle, int algId, byte[] publicKey, int publicKeyLength, byte[] cipherData,
                                   Integer cipherDataLength, Long sessionKeyHandle) {
        String text = "rsa_session_key";
        byte[] keyValue = text.getBytes();
        cipherDataLength = keyValue.length;
        sessionKeyHandle = Long.valueOf(52687462L);
        return 0;
    }

    /**
     * outDataLength gets the two-character string's byte count, 6 under UTF-8 or 4 under GBK.
     */
    @Override
    public int rsaPriKeyOperation(Long containerHandle, String containerName, byte[] inData, int inDataLength, byte[] outData,
                                  Integer outDataLength) {
        String outDataValue = "你好";
        byte[] outValue = outDataValue.getBytes();
        int outValueLen = outValue.length;
        outDataLength = outValueLen;
        return 0;
    }

    /**
     * publicKeyLength is assigned 14, the byte count of the fixed text.
     */
    @Override
    public int exportEccPublicKey(Long containerHandle, boolean signFlag, byte[] publicKey, Integer publicKeyLength) {
        String text = "ecc_public_key";
        byte[] keyValue = text.getBytes();
        publicKeyLength = keyValue.length;
        return 0;
    }

    /**
     * The index is cast to byte, so buffers longer than 128 wrap: element 128 holds -128, element
     * 255 holds -1 and element 256 holds 0 again, while a 32-byte buffer ends as 0 to 31. data is
     * ignored, so the result depends only on the buffer size, and a null digestData throws
     * NullPointerException.
     */
    @Override
    public int digest(Long hashHandle, byte[] data, int dataLength, byte[] digestData, Integer digestLength) {
        // 用递增的字节填充摘要结果
        for (int index = 0; index < digestData.length; index++) {
            digestData[index] = (byte) index;
        }
        digestLength = digestData.length;
        return 0;
    }

    /**
     * finalEncryptDataLength is assigned 12; finalEncryptData is not written.
     */
    @Override
    public int encryptFinal(Long secretKeyHandle, byte[] finalEncryptData, Integer finalEncryptDataLength) {
        String cipherData = "encrypt_data";
        byte[] cipherText = cipherData.getBytes();
        int cipherDataLen = cipherText.length;
        finalEncryptDataLength = cipherDataLen;
        return 0;
    }

    @Override
    public int closeApplication(Long appHandle) {
        return 0;
    }

    /**
     * By position, fileOffSet is the sixth argument, which SoftSkfApi's same-named method calls
     * signatureLength; it is assigned 18, the byte count of the fixed text.
     */
    @Override
    public int rsaSignData(Long appHandle, String containerName, byte[] compareValue, int diffValue, byte[] compareResult, Integer fileOffSet){
        String text = "rsa_signature_data";
        byte[] comValue = text.getBytes();
        int comValueLen = comValue.length;
        fileOffSet = comValueLen;
        return 0;
    }

    /**
     * By position, plainBlockNum is the fifth argument, SoftSkfApi's encryptedLength; it is
     * assigned 12.
     */
    @Override
    public int encrypt(Long secretKeyHandle, byte[] Data, int updateDecryptDataValue, byte[] keyMatchBlockLength, Integer plainBlockNum) {
        String cipherData = "encrypt_data";
        byte[] cipherText = cipherData.getBytes();
        int cipherDataLen = cipherText.length;
        plainBlockNum = cipherDataLen;

        return 0;
    }

    @Override
    public int macFinal(Long macHandle, byte[] macData, Integer macLength) {
        return 0;
    }

    /**
     * By position, keyFileLength is the sixth argument, SoftSkfApi's partDataLength; it gets the
     * two-character string's byte count, 6 under UTF-8.
     */
    @Override
    public int thresholdDecryptPart(Long outData, String importSecretKey, byte[] deviceKeyPublicKey, int filePathLength, byte[] keyLength, Integer keyFileLength){
        String outDataValue = "你好";
        byte[] outValue = outDataValue.getBytes();
        int outValueLen = outValue.length;
        keyFileLength = outValueLen;
        return 0;
    }

    /**
     * By position, decryptedDataLengthValue is the fifth argument, SoftSkfApi's encryptedLength,
     * and it is assigned 12.
     */
    @Override
    public int encryptUpdate(Long smKeyName, byte[] encryptData, int decryptedData, byte[] decryptedDataLength, Integer decryptedDataLengthValue) {
        String cipherData = "encrypt_data";
        byte[] cipherText = cipherData.getBytes();
        int cipherDataLen = cipherText.length;
        decryptedDataLengthValue = cipherDataLen;

        return 0;
    }

    /**
     * By position, keyFileLength is SoftSkfApi's partSignLength and is assigned 19.
     */
    @Override
    public int thresholdSignDataPart(Long outData, String importSecretKey, byte[] deviceKeyPublicKey, int filePathLength, byte[] keyLength, Integer keyFileLength){
        String outDataValue = "signature_part_data";
        byte[] outValue = outDataValue.getBytes();
        int outValueLen = outValue.length;
        keyFileLength = outValueLen;
        return 0;
    }

    @Override
    public int mac(Long macHandle, byte[] data, int dataLength, byte[] macData, Integer macLength) {
        return 0;
    }

    /**
     * Empty body; nothing is released at finalization.
     */
    @Override
    public void finalize() {

    }

    /**
     * Returns 0 with partData and partDataLength untouched.
     */
    @Override
    public int thresholdDecryptPartBySign(Long containerHandle, String containerName, byte[] cipherData, int cipherDataLength,
                                          byte[] partData, Integer partDataLength) {
        return 0;
    }

}
