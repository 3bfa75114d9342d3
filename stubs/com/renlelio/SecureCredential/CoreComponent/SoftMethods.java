/*
 * STAND-IN for the vendor's native soft crypto device (SKF interface), which is not rebuilt. It
 * keeps applications, their PIN (with retry count and lock), containers with SM2 or RSA key pairs
 * and certificates in one file in the app's files folder, and does the work with BouncyCastle:
 * SM3/SHA digests, SM2 and RSA signing, verifying, encryption and decryption, SM4 session keys.
 * Like the native library it writes sizes, counts and handles back into the boxed Integer and
 * Long arguments the SDK passes (never into a shared cached box). It works on the application and container last
 * opened (opening the open application again, as another of its users does, keeps its container open, as a
 * device's handles do); threshold, SM1, MAC and file calls are not carried out.
 */
package com.renlelio.SecureCredential.CoreComponent;

import com.renlelio.mkey.sof.entity.SecureBlockCipherParam;
import com.renlelio.mkey.sof.entity.SecureDeviceInfo;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.AsymmetricBlockCipher;
import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.encodings.PKCS1Encoding;
import org.bouncycastle.crypto.engines.RSABlindedEngine;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.generators.RSAKeyPairGenerator;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.params.RSAKeyGenerationParameters;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import org.bouncycastle.crypto.params.RSAPrivateCrtKeyParameters;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.BigIntegers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class SoftMethods {
    static final int UNSUPPORTED = 0x0A000003;
    static final int SAR_FAIL = 0x0A000001;
    static final int SAR_INVALIDPARAM = 0x0A000006;
    static final int SAR_BUFFER_TOO_SMALL = 0x0A000020;
    static final int SAR_PIN_INCORRECT = 0x0A000024;
    static final int SAR_PIN_LOCKED = 0x0A000025;
    static final int SAR_NOT_LOGIN = 0x0A00002D;
    static final int SAR_APPLICATION_EXISTS = 0x0A00002C;
    static final int SAR_APPLICATION_NOT_EXISTS = 0x0A00002E;
    static final int SAR_KEYNOTFOUND = 0x0A00001B;
    static final int SAR_CERTNOTFOUND = 0x0A00001C;
    static final X9ECParameters SM2 = GMNamedCurves.getByName("sm2p256v1");
    static final ECDomainParameters SM2_DOMAIN = new ECDomainParameters(SM2.getCurve(), SM2.getG(), SM2.getN(), SM2.getH());
    static final byte[] SM2_ID = "1234567812345678".getBytes();
    private static final int TYPE_RSA = 1;
    private static final int TYPE_ECC = 2;
    private static SoftMethods instance;

    private final SecureRandom random = new SecureRandom();
    private File store;
    private Map<String, App> apps = new LinkedHashMap<String, App>();
    private App app;
    private Container container;
    private Digest digest;
    private byte[] sessionKey;
    /** Session key handles start above the SDK's own placeholder handles. */
    private long keyCount = 0x1000;
    private BufferedBlockCipher cipher;

    static class App implements Serializable {
        String pin;
        int maxRetry;
        int remain;
        boolean loggedIn;
        Map<String, Container> containers = new LinkedHashMap<String, Container>();
    }

    static class Container implements Serializable {
        int type;
        BigInteger[] key;
        byte[] signCert;
        byte[] encCert;
    }

    public static synchronized SoftMethods getInstance() {
        if (instance == null) {
            instance = new SoftMethods();
        }
        return instance;
    }

    // ---- device, applications, PIN ----

    @SuppressWarnings("unchecked")
    public synchronized int SKFInitDevice(String folder) {
        store = new File(folder, "soft_device.dat");
        apps = new LinkedHashMap<String, App>();
        if (store.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(store))) {
                apps = (Map<String, App>) in.readObject();
            } catch (Exception e) {
                return SAR_FAIL;
            }
        }
        return 0;
    }

    private int save() {
        if (store == null) {
            return 0;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(store))) {
            out.writeObject(apps);
            return 0;
        } catch (Exception e) {
            return SAR_FAIL;
        }
    }

    public synchronized int SKFGetDevInfo(SecureDeviceInfo info) {
        info.setVersion("1.0");
        info.setManuFacturer("soft device");
        info.setSerialNumber(store == null ? "" : Integer.toHexString(store.getAbsolutePath().hashCode()));
        info.setAlgSymCap(0x400);
        info.setAlgAsymCap(0x20100 | 0x10000);
        info.setAlgHashCap(1);
        info.setMaxBufferSize1(2048);
        info.setMaxBufferSize2(2048);
        return 0;
    }

    public int SKFGenRandom(int length, byte[] out) {
        byte[] bytes = new byte[length];
        random.nextBytes(bytes);
        System.arraycopy(bytes, 0, out, 0, length);
        return 0;
    }

    public synchronized int SKFEnumApplication(String[] names) {
        int i = 0;
        for (String name : apps.keySet()) {
            if (i < names.length) {
                names[i++] = name;
            }
        }
        return 0;
    }

    /** The SDK hands the application name first and its PIN second. */
    public synchronized int SKFCreateApplication(String appName, String pin, int maxRetry, int rights, Long handle) {
        if (apps.containsKey(appName)) {
            return SAR_APPLICATION_EXISTS;
        }
        App created = new App();
        created.pin = pin;
        created.maxRetry = maxRetry;
        created.remain = maxRetry;
        apps.put(appName, created);
        app = created;
        container = null;
        return save();
    }

    public synchronized int SKFOpenApplication(String appName, Long handle) {
        App found = apps.get(appName);
        if (found == null) {
            return SAR_APPLICATION_NOT_EXISTS;
        }
        if (found != app) {
            container = null;
        }
        app = found;
        return 0;
    }

    public synchronized int SKFDeleteApplication(String appName) {
        App removed = apps.remove(appName);
        if (removed == null) {
            return SAR_APPLICATION_NOT_EXISTS;
        }
        if (removed == app) {
            app = null;
            container = null;
        }
        return save();
    }

    public synchronized int SKFCloseApplication(Long handle) {
        if (app != null) {
            app.loggedIn = false;
        }
        app = null;
        container = null;
        return 0;
    }

    public synchronized int SKFVerifyPIN(Long handle, String pin, Integer remainRetry) {
        if (app == null) {
            return SAR_APPLICATION_NOT_EXISTS;
        }
        if (app.remain <= 0) {
            setOut(remainRetry, 0);
            return SAR_PIN_LOCKED;
        }
        if (!app.pin.equals(pin)) {
            app.remain--;
            app.loggedIn = false;
            setOut(remainRetry, app.remain);
            save();
            return app.remain <= 0 ? SAR_PIN_LOCKED : SAR_PIN_INCORRECT;
        }
        app.remain = app.maxRetry;
        app.loggedIn = true;
        setOut(remainRetry, app.remain);
        return save();
    }

    public synchronized int SKFChangePIN(Long handle, String oldPin, String newPin, Integer remainRetry) {
        int result = SKFVerifyPIN(handle, oldPin, remainRetry);
        if (result != 0) {
            return result;
        }
        app.pin = newPin;
        return save();
    }

    public synchronized int SKFGetRemainRetryCount(Long handle, Integer maxRetry, Integer remainRetry) {
        if (app == null) {
            return SAR_APPLICATION_NOT_EXISTS;
        }
        setOut(maxRetry, app.maxRetry);
        setOut(remainRetry, app.remain);
        return 0;
    }

    /** Unlocks the PIN after its lock time: the retries start over. */
    public synchronized int SKFUnlockPIN(Long handle, Integer remainRetry) {
        if (app == null) {
            return SAR_APPLICATION_NOT_EXISTS;
        }
        app.remain = app.maxRetry;
        setOut(remainRetry, app.remain);
        return save();
    }

    public synchronized int SKFClearSecureState(Long handle) {
        if (app != null) {
            app.loggedIn = false;
        }
        return 0;
    }

    // ---- containers, keys, certificates ----

    public synchronized int SKFCreateContainer(Long appHandle, String name, Long handle) {
        if (app == null) {
            return SAR_APPLICATION_NOT_EXISTS;
        }
        container = new Container();
        app.containers.put(name, container);
        return save();
    }

    public synchronized int SKFOpenContainer(Long appHandle, String name, Long handle) {
        Container found = app == null ? null : app.containers.get(name);
        if (found == null) {
            return SAR_FAIL;
        }
        container = found;
        return 0;
    }

    public synchronized int SKFDeleteContainer(Long appHandle, String name) {
        if (app == null || app.containers.remove(name) == null) {
            return SAR_FAIL;
        }
        return save();
    }

    public synchronized int SKFEnumContainer(Long appHandle, String[] names) {
        if (app == null) {
            return SAR_APPLICATION_NOT_EXISTS;
        }
        int i = 0;
        for (String name : app.containers.keySet()) {
            if (i < names.length) {
                names[i++] = name;
            }
        }
        return 0;
    }

    public synchronized int SKFCloseContainer(Long handle) {
        container = null;
        return 0;
    }

    public synchronized int SKFCloseHandle(Long handle) {
        digest = null;
        return 0;
    }

    public synchronized int SKFGetContainerType(Long handle, Integer type) {
        if (container == null) {
            return SAR_FAIL;
        }
        setOut(type, container.type);
        return 0;
    }

    public synchronized int SKFGenECCKeyPair(Long handle, String name, byte[] blob, Integer length) {
        if (container == null) {
            return SAR_FAIL;
        }
        BigInteger d = BigIntegers.createRandomInRange(BigInteger.ONE, SM2.getN().subtract(BigInteger.valueOf(2)), random);
        container.type = TYPE_ECC;
        container.key = new BigInteger[] {d};
        return writeBlob(eccBlob(SM2.getG().multiply(d).normalize()), blob, length, save());
    }

    public synchronized int SKFGenRSAKeyPair(Long handle, String name, int bits, byte[] blob, Integer length) {
        if (container == null) {
            return SAR_FAIL;
        }
        RSAKeyPairGenerator generator = new RSAKeyPairGenerator();
        generator.init(new RSAKeyGenerationParameters(BigInteger.valueOf(65537), random, bits, 80));
        RSAPrivateCrtKeyParameters key = (RSAPrivateCrtKeyParameters) generator.generateKeyPair().getPrivate();
        container.type = TYPE_RSA;
        container.key = new BigInteger[] {key.getModulus(), key.getPublicExponent(), key.getExponent(), key.getP(),
                key.getQ(), key.getDP(), key.getDQ(), key.getQInv()};
        return writeBlob(rsaBlob(key.getModulus(), key.getPublicExponent(), bits), blob, length, save());
    }

    public synchronized int SKFExportECCPublicKey(Long handle, boolean signFlag, byte[] blob, Integer length) {
        if (container == null || container.type != TYPE_ECC) {
            return SAR_KEYNOTFOUND;
        }
        return writeBlob(eccBlob(eccPublic(container)), blob, length, 0);
    }

    public synchronized int SKFExportRSAPublicKey(Long handle, boolean signFlag, byte[] blob, Integer length) {
        if (container == null || container.type != TYPE_RSA) {
            return SAR_KEYNOTFOUND;
        }
        return writeBlob(rsaBlob(container.key[0], container.key[1], container.key[0].bitLength()), blob, length, 0);
    }

    public synchronized int SKFImportCertificate(Long handle, boolean signFlag, byte[] cert, int length) {
        if (container == null) {
            return SAR_FAIL;
        }
        byte[] copy = Arrays.copyOf(cert, length);
        if (signFlag) {
            container.signCert = copy;
        } else {
            container.encCert = copy;
        }
        return save();
    }

    public synchronized int SKFExportCertificate(Long handle, boolean signFlag, byte[] cert, Integer length) {
        byte[] stored = container == null ? null : signFlag ? container.signCert : container.encCert;
        if (stored == null) {
            return SAR_CERTNOTFOUND;
        }
        return writeBlob(stored, cert, length, 0);
    }

    // ---- digests ----

    /** SM3 with an SM2 public key (and ID) hashes Z first, as SM2 signing asks; an RSA key has no Z. */
    public synchronized int SKFDigestInit(int algId, byte[] pubKeyBlob, int pubKeyLength, byte[] id, int idLength, Long handle) {
        digest = algId == 1 ? new SM3Digest() : algId == 2 ? new SHA1Digest() : algId == 4 ? new SHA256Digest() : null;
        if (digest == null) {
            return UNSUPPORTED;
        }
        if (algId == 1 && pubKeyBlob != null && pubKeyLength > 0 && isEccKey(pubKeyBlob)) {
            byte[] userId = id != null && idLength > 0 ? Arrays.copyOf(id, idLength) : SM2_ID;
            byte[] z = sm2Z(eccPoint(pubKeyBlob), userId);
            digest.update(z, 0, z.length);
        }
        return 0;
    }

    public synchronized int SKFDigestUpdate(Long handle, byte[] data, int length) {
        if (digest == null) {
            return SAR_FAIL;
        }
        digest.update(data, 0, length);
        return 0;
    }

    public synchronized int SKFDigestFinal(Long handle, byte[] out, Integer length) {
        if (digest == null) {
            return SAR_FAIL;
        }
        byte[] hash = new byte[digest.getDigestSize()];
        digest.doFinal(hash, 0);
        return writeBlob(hash, out, length, 0);
    }

    public synchronized int SKFDigest(Long handle, byte[] data, int length, byte[] out, Integer outLength) {
        int result = SKFDigestUpdate(handle, data, length);
        return result != 0 ? result : SKFDigestFinal(handle, out, outLength);
    }

    // ---- signing, verifying, public and private key operations ----

    /** Signs a digest (e) with the container's SM2 key; the signature blob is r and s. */
    public synchronized int SKFECCSignData(Long handle, String name, byte[] data, int length, byte[] signature, Integer signatureLength) {
        if (container == null || container.type != TYPE_ECC) {
            return SAR_KEYNOTFOUND;
        }
        if (!app.loggedIn) {
            return SAR_NOT_LOGIN;
        }
        BigInteger[] rs = sm2Sign(container.key[0], Arrays.copyOf(data, length));
        byte[] blob = new byte[128];
        put(rs[0], blob, 0);
        put(rs[1], blob, 64);
        return writeBlob(blob, signature, signatureLength, 0);
    }

    public int SKFECCVerify(byte[] pubKeyBlob, int pubKeyLength, byte[] data, int length, byte[] signature, int signatureLength) {
        ECPoint q = eccPoint(pubKeyBlob);
        BigInteger r = new BigInteger(1, Arrays.copyOfRange(signature, 0, 64));
        BigInteger s = new BigInteger(1, Arrays.copyOfRange(signature, 64, 128));
        return sm2Verify(q, Arrays.copyOf(data, length), r, s) ? 0 : SAR_FAIL;
    }

    public synchronized int SKFRSASignData(Long handle, String name, byte[] data, int length, byte[] signature, Integer signatureLength) {
        if (container == null || container.type != TYPE_RSA) {
            return SAR_KEYNOTFOUND;
        }
        if (!app.loggedIn) {
            return SAR_NOT_LOGIN;
        }
        return rsa(true, rsaPrivate(container), data, length, signature, signatureLength);
    }

    public int SKFRSAVerify(byte[] pubKeyBlob, int pubKeyLength, byte[] data, int length, byte[] signature, int signatureLength) {
        byte[] out = new byte[512];
        Integer outLength = new Integer(out.length);
        if (rsa(false, rsaPublic(pubKeyBlob), signature, signatureLength, out, outLength) != 0) {
            return SAR_FAIL;
        }
        return Arrays.equals(Arrays.copyOf(out, outLength), Arrays.copyOf(data, length)) ? 0 : SAR_FAIL;
    }

    /** SM2 encryption; the cipher blob is C1 (x, y), C3 (hash), the length and C2. */
    public int SKFExtECCEncrypt(byte[] pubKeyBlob, int pubKeyLength, byte[] plain, int length, byte[] cipherBlob, Integer cipherLength) {
        try {
            SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
            engine.init(true, new ParametersWithRandom(new ECPublicKeyParameters(eccPoint(pubKeyBlob), SM2_DOMAIN), random));
            byte[] c = engine.processBlock(plain, 0, length);
            int c2 = c.length - 65 - 32;
            byte[] blob = new byte[64 + 64 + 32 + 4 + c2];
            System.arraycopy(c, 1, blob, 32, 32);
            System.arraycopy(c, 33, blob, 96, 32);
            System.arraycopy(c, 65, blob, 128, 32);
            putInt(c2, blob, 160);
            System.arraycopy(c, 97, blob, 164, c2);
            return writeBlob(blob, cipherBlob, cipherLength, 0);
        } catch (Exception e) {
            return SAR_FAIL;
        }
    }

    public synchronized int SKFECCPriKeyOperation(Long handle, String name, byte[] cipherBlob, int length, byte[] plain, Integer plainLength) {
        if (container == null || container.type != TYPE_ECC) {
            return SAR_KEYNOTFOUND;
        }
        if (!app.loggedIn) {
            return SAR_NOT_LOGIN;
        }
        try {
            return writeBlob(sm2Decrypt(container.key[0], cipherBlob), plain, plainLength, 0);
        } catch (Exception e) {
            return SAR_FAIL;
        }
    }

    public int SKFExtRSAPubKeyOperation(byte[] pubKeyBlob, int pubKeyLength, byte[] data, int length, byte[] out, Integer outLength) {
        return rsa(true, rsaPublic(pubKeyBlob), data, length, out, outLength);
    }

    public synchronized int SKFRSAPriKeyOperation(Long handle, String name, byte[] data, int length, byte[] out, Integer outLength) {
        if (container == null || container.type != TYPE_RSA) {
            return SAR_KEYNOTFOUND;
        }
        if (!app.loggedIn) {
            return SAR_NOT_LOGIN;
        }
        return rsa(false, rsaPrivate(container), data, length, out, outLength);
    }

    // ---- session keys (SM4) ----

    /** Makes a session key and hands it out encrypted with the given SM2 public key. */
    public synchronized int SKFECCExportSessionKey(Long handle, int algId, byte[] pubKeyBlob, int pubKeyLength, byte[] cipherBlob, Integer cipherLength, Long keyHandle) {
        sessionKey = new byte[16];
        random.nextBytes(sessionKey);
        setOut(keyHandle, ++keyCount);
        return SKFExtECCEncrypt(pubKeyBlob, pubKeyLength, sessionKey, 16, cipherBlob, cipherLength);
    }

    public synchronized int SKFRSAExportSessionKey(Long handle, int algId, byte[] pubKeyBlob, int pubKeyLength, byte[] cipherData, Integer cipherLength, Long keyHandle) {
        sessionKey = new byte[16];
        random.nextBytes(sessionKey);
        setOut(keyHandle, ++keyCount);
        return SKFExtRSAPubKeyOperation(pubKeyBlob, pubKeyLength, sessionKey, 16, cipherData, cipherLength);
    }

    /** Takes a session key encrypted for the container's key pair. */
    public synchronized int SKFImportSessionKey(Long handle, String name, int algId, byte[] wrapped, int length, Long keyHandle) {
        byte[] key = new byte[512];
        Integer keyLength = new Integer(key.length);
        int result = container != null && container.type == TYPE_RSA
                ? SKFRSAPriKeyOperation(handle, name, wrapped, length, key, keyLength)
                : SKFECCPriKeyOperation(handle, name, wrapped, length, key, keyLength);
        if (result == 0) {
            sessionKey = Arrays.copyOf(key, keyLength);
            setOut(keyHandle, ++keyCount);
        }
        return result;
    }

    public synchronized int SKFEncryptInit(Long keyHandle, SecureBlockCipherParam param) {
        return cipherInit(true, param);
    }

    public synchronized int SKFDecryptInit(Long keyHandle, SecureBlockCipherParam param) {
        return cipherInit(false, param);
    }

    public synchronized int SKFEncrypt(Long keyHandle, byte[] data, int length, byte[] out, Integer outLength) {
        return cipherRun(data, length, out, outLength);
    }

    public synchronized int SKFDecrypt(Long keyHandle, byte[] data, int length, byte[] out, Integer outLength) {
        return cipherRun(data, length, out, outLength);
    }

    public synchronized int SKFEncryptUpdate(Long keyHandle, byte[] data, int length, byte[] out, Integer outLength) {
        return cipherUpdate(data, length, out, outLength);
    }

    public synchronized int SKFDecryptUpdate(Long keyHandle, byte[] data, int length, byte[] out, Integer outLength) {
        return cipherUpdate(data, length, out, outLength);
    }

    public synchronized int SKFEncryptFinal(Long keyHandle, byte[] out, Integer outLength) {
        return cipherRun(new byte[0], 0, out, outLength);
    }

    public synchronized int SKFDecryptFinal(Long keyHandle, byte[] out, Integer outLength) {
        return cipherRun(new byte[0], 0, out, outLength);
    }

    private int cipherInit(boolean encrypt, SecureBlockCipherParam param) {
        if (sessionKey == null) {
            return SAR_KEYNOTFOUND;
        }
        cipher = new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new SM4Engine()));
        byte[] iv = param != null && param.getIv() != null && param.getIvLen() == 16 ? param.getIv() : new byte[16];
        CipherParameters key = new ParametersWithIV(new KeyParameter(sessionKey), iv, 0, 16);
        cipher.init(encrypt, key);
        return 0;
    }

    private int cipherUpdate(byte[] data, int length, byte[] out, Integer outLength) {
        if (cipher == null) {
            return SAR_FAIL;
        }
        byte[] buffer = new byte[cipher.getUpdateOutputSize(length)];
        int n = cipher.processBytes(data, 0, length, buffer, 0);
        return writeBlob(Arrays.copyOf(buffer, n), out, outLength, 0);
    }

    private int cipherRun(byte[] data, int length, byte[] out, Integer outLength) {
        if (cipher == null) {
            return SAR_FAIL;
        }
        try {
            byte[] buffer = new byte[cipher.getOutputSize(length)];
            int n = cipher.processBytes(data, 0, length, buffer, 0);
            n += cipher.doFinal(buffer, n);
            return writeBlob(Arrays.copyOf(buffer, n), out, outLength, 0);
        } catch (Exception e) {
            return SAR_FAIL;
        }
    }

    // ---- not carried out by the soft device ----

    public int SKFImportECCKeyPair(Long a0, String a1, byte[] a2, int a3) {
        return UNSUPPORTED;
    }

    public int SKFImportEncryptKeyPair(Long a0, String a1, byte[] a2, int a3, byte[] a4, int a5, int a6) {
        return UNSUPPORTED;
    }

    public int SKFImportRSAKeyPair(Long a0, String a1, int a2, byte[] a3, int a4, byte[] a5, int a6) {
        return UNSUPPORTED;
    }

    public int SKFGenThresholdKeyPair(Long a0, String a1, byte[] a2, Integer a3, byte[] a4, Integer a5) {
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

    public int SM1ExportKey(Long a0, String a1, int a2, byte[] a3, int a4, byte[] a5, byte[] a6, Integer a7) {
        return UNSUPPORTED;
    }

    // ---- helpers, shared with ASN1Methods ----

    synchronized BigInteger currentEccKey() {
        return container != null && container.type == TYPE_ECC ? container.key[0] : null;
    }

    synchronized RSAKeyParameters currentRsaKey() {
        return container != null && container.type == TYPE_RSA ? rsaPrivate(container) : null;
    }

    static byte[] sm2Z(ECPoint q, byte[] id) {
        SM3Digest sm3 = new SM3Digest();
        int bits = id.length * 8;
        sm3.update((byte) (bits >> 8));
        sm3.update((byte) bits);
        sm3.update(id, 0, id.length);
        for (BigInteger v : new BigInteger[] {SM2.getCurve().getA().toBigInteger(), SM2.getCurve().getB().toBigInteger(),
                SM2.getG().getAffineXCoord().toBigInteger(), SM2.getG().getAffineYCoord().toBigInteger(),
                q.getAffineXCoord().toBigInteger(), q.getAffineYCoord().toBigInteger()}) {
            byte[] b = BigIntegers.asUnsignedByteArray(32, v);
            sm3.update(b, 0, 32);
        }
        byte[] z = new byte[32];
        sm3.doFinal(z, 0);
        return z;
    }

    /** SM3(Z || message), the value SM2 signs. */
    static byte[] sm2Digest(ECPoint q, byte[] message) {
        SM3Digest sm3 = new SM3Digest();
        byte[] z = sm2Z(q, SM2_ID);
        sm3.update(z, 0, z.length);
        sm3.update(message, 0, message.length);
        byte[] e = new byte[32];
        sm3.doFinal(e, 0);
        return e;
    }

    static BigInteger[] sm2Sign(BigInteger d, byte[] digestValue) {
        BigInteger n = SM2.getN();
        BigInteger e = new BigInteger(1, digestValue);
        SecureRandom rnd = new SecureRandom();
        while (true) {
            BigInteger k = BigIntegers.createRandomInRange(BigInteger.ONE, n.subtract(BigInteger.ONE), rnd);
            BigInteger x1 = SM2.getG().multiply(k).normalize().getAffineXCoord().toBigInteger();
            BigInteger r = e.add(x1).mod(n);
            if (r.signum() == 0 || r.add(k).equals(n)) {
                continue;
            }
            BigInteger s = d.add(BigInteger.ONE).modInverse(n).multiply(k.subtract(r.multiply(d))).mod(n);
            if (s.signum() != 0) {
                return new BigInteger[] {r, s};
            }
        }
    }

    static boolean sm2Verify(ECPoint q, byte[] digestValue, BigInteger r, BigInteger s) {
        BigInteger n = SM2.getN();
        if (r.signum() <= 0 || r.compareTo(n) >= 0 || s.signum() <= 0 || s.compareTo(n) >= 0) {
            return false;
        }
        BigInteger t = r.add(s).mod(n);
        if (t.signum() == 0) {
            return false;
        }
        BigInteger x1 = SM2.getG().multiply(s).add(q.multiply(t)).normalize().getAffineXCoord().toBigInteger();
        return new BigInteger(1, digestValue).add(x1).mod(n).equals(r);
    }

    static byte[] sm2Decrypt(BigInteger d, byte[] blob) throws Exception {
        int c2 = (blob[160] & 0xff) | (blob[161] & 0xff) << 8 | (blob[162] & 0xff) << 16 | (blob[163] & 0xff) << 24;
        byte[] c = new byte[1 + 64 + 32 + c2];
        c[0] = 4;
        System.arraycopy(blob, 32, c, 1, 32);
        System.arraycopy(blob, 96, c, 33, 32);
        System.arraycopy(blob, 128, c, 65, 32);
        System.arraycopy(blob, 164, c, 97, c2);
        SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
        engine.init(false, new ECPrivateKeyParameters(d, SM2_DOMAIN));
        return engine.processBlock(c, 0, c.length);
    }

    static ECPoint eccPublic(Container c) {
        return SM2.getG().multiply(c.key[0]).normalize();
    }

    /** ECCPUBLICKEYBLOB: bit length, then x and y right-aligned in 64 bytes each. */
    static byte[] eccBlob(ECPoint q) {
        byte[] blob = new byte[132];
        putInt(256, blob, 0);
        put(q.getAffineXCoord().toBigInteger(), blob, 4);
        put(q.getAffineYCoord().toBigInteger(), blob, 68);
        return blob;
    }

    /** An SM2 key: a key blob (bit length 256) or a point 04||x||y, not an RSA key blob or RSAPublicKey. */
    static boolean isEccKey(byte[] blob) {
        return blob[0] == 4 || blob[0] == 0 && blob[1] == 1 && blob[2] == 0 && blob[3] == 0;
    }

    /** A key blob, or the point 04||x||y that a certificate holds. */
    static ECPoint eccPoint(byte[] blob) {
        if (blob[0] == 4) {
            return SM2.getCurve().decodePoint(Arrays.copyOf(blob, 65));
        }
        BigInteger x = new BigInteger(1, Arrays.copyOfRange(blob, 4, 68));
        BigInteger y = new BigInteger(1, Arrays.copyOfRange(blob, 68, 132));
        return SM2.getCurve().createPoint(x, y);
    }

    /** RSAPUBLICKEYBLOB: algorithm id, bit length, modulus (256 bytes) and exponent (4 bytes). */
    static byte[] rsaBlob(BigInteger modulus, BigInteger exponent, int bits) {
        byte[] blob = new byte[268];
        putInt(0x00010000, blob, 0);
        putInt(bits, blob, 4);
        byte[] m = BigIntegers.asUnsignedByteArray(256, modulus);
        System.arraycopy(m, 0, blob, 8, 256);
        byte[] e = BigIntegers.asUnsignedByteArray(4, exponent);
        System.arraycopy(e, 0, blob, 264, 4);
        return blob;
    }

    /** A key blob, or the RSAPublicKey that a certificate holds. */
    static RSAKeyParameters rsaPublic(byte[] blob) {
        if (blob[0] == 0x30) {
            org.bouncycastle.asn1.pkcs.RSAPublicKey key = org.bouncycastle.asn1.pkcs.RSAPublicKey.getInstance(firstObject(blob));
            return new RSAKeyParameters(false, key.getModulus(), key.getPublicExponent());
        }
        return new RSAKeyParameters(false, new BigInteger(1, Arrays.copyOfRange(blob, 8, 264)),
                new BigInteger(1, Arrays.copyOfRange(blob, 264, 268)));
    }

    /** The first DER object of a buffer, read by its own length: the SDK hands over zero-padded buffers. */
    static ASN1Primitive firstObject(byte[] der) {
        try (ASN1InputStream in = new ASN1InputStream(der)) {
            return in.readObject();
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static RSAKeyParameters rsaPrivate(Container c) {
        BigInteger[] k = c.key;
        return new RSAPrivateCrtKeyParameters(k[0], k[1], k[2], k[3], k[4], k[5], k[6], k[7]);
    }

    /** PKCS#1 v1.5: with a private key, signing and decrypting; with a public key, the reverse. */
    private int rsa(boolean forEncryption, RSAKeyParameters key, byte[] data, int length, byte[] out, Integer outLength) {
        try {
            AsymmetricBlockCipher engine = new PKCS1Encoding(new RSABlindedEngine());
            engine.init(forEncryption, key.isPrivate() ? key : new ParametersWithRandom(key, random));
            return writeBlob(engine.processBlock(data, 0, length), out, outLength, 0);
        } catch (Exception e) {
            return SAR_FAIL;
        }
    }

    private static void put(BigInteger v, byte[] blob, int offset) {
        byte[] b = BigIntegers.asUnsignedByteArray(64, v);
        System.arraycopy(b, 0, blob, offset, 64);
    }

    private static void putInt(int v, byte[] blob, int offset) {
        blob[offset] = (byte) v;
        blob[offset + 1] = (byte) (v >> 8);
        blob[offset + 2] = (byte) (v >> 16);
        blob[offset + 3] = (byte) (v >> 24);
    }

    /** Copies the result into the caller's buffer and its size into the caller's length box. */
    static int writeBlob(byte[] value, byte[] out, Integer length, int result) {
        if (out == null || out.length < value.length) {
            setOut(length, value.length);
            return SAR_BUFFER_TOO_SMALL;
        }
        System.arraycopy(value, 0, out, 0, value.length);
        setOut(length, value.length);
        return result;
    }

    /**
     * Writes a count into the Integer the caller passed, as the native library does. A box that
     * Integer.valueOf shares (its cache) is left alone, so no other number in the program changes.
     */
    static void setOut(Integer box, int value) {
        if (box != null && box != Integer.valueOf(box.intValue())) {
            write(box, "putInt", int.class, value);
        }
    }

    /** Writes a handle into the Long the caller passed, under the same rule. */
    static void setOut(Long box, long value) {
        if (box != null && box != Long.valueOf(box.longValue())) {
            write(box, "putLong", long.class, value);
        }
    }

    private static void write(Object box, String method, Class<?> type, Object value) {
        try {
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            Field f = unsafeClass.getDeclaredField("theUnsafe");
            f.setAccessible(true);
            Object unsafe = f.get(null);
            long offset = (Long) unsafeClass.getMethod("objectFieldOffset", Field.class)
                    .invoke(unsafe, box.getClass().getDeclaredField("value"));
            unsafeClass.getMethod(method, Object.class, long.class, type).invoke(unsafe, box, offset, value);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
