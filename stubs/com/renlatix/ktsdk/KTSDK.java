/*
 * STAND-IN for the vendor's native crypto library (KTSDK), which is not rebuilt; only the members the SDK calls.
 * The device calls work on the mobile key's soft device (the application of the user name given to
 * KTSDK_Device_SetMKEnv, named and PIN-hashed as the mobile-key SDK does): its containers' certificates, PIN and
 * SM2/RSA private keys. Certificates are read, PKCS#7 signed data is made, read and verified, data and files are
 * hashed (SM3, SHA-1, SHA-256) and encrypted (SM4 ECB and CBC) with BouncyCastle. Calls return 0 (or a value) on
 * success and set the text that KTSDK_GetErrorString answers on failure.
 */
package com.renlatix.ktsdk;

import com.renlelio.SecureCredential.CoreComponent.ASN1Methods;
import com.renlelio.SecureCredential.CoreComponent.SoftMethods;
import com.renlelio.mkey.sof.cert.apply.MKeyManager;
import com.renlelio.mkey.sof.entity.SecureDeviceInfo;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.gm.GMObjectIdentifiers;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.x509.DigestInfo;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;
import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.Signer;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithID;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import org.bouncycastle.crypto.signers.RSADigestSigner;
import org.bouncycastle.crypto.signers.SM2Signer;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;

public class KTSDK {
    private static final X9ECParameters SM2 = GMNamedCurves.getByName("sm2p256v1");
    private static final byte[] SM2_ID = "1234567812345678".getBytes();
    private static final Long HANDLE = 0L;
    private static String error = "";
    private static String userName;
    private static boolean opened;
    private static List<String> certContainers = new ArrayList<String>();
    private static int currentCert;
    private static Certificate cert;

    /** The library writes no log here. */
    public static void KTSDK_SetLogFilePath(String path) {
    }

    public static int KTSDK_Initialize() {
        return 0;
    }

    public static int KTCore_Initialize() {
        return 0;
    }

    public static int KTSDK_LDAP_Initialize() {
        return 0;
    }

    /** Starts the device layer over: no mobile key environment is set until KTSDK_Device_SetMKEnv. */
    public static synchronized int KTSDK_Device_Initialize(String libraryDir, String packageName) {
        userName = null;
        return 0;
    }

    /** No time-stamp service is asked. */
    public static int KTSDK_SetTSSProvider(int provider) {
        return 0;
    }

    public static String KTSDK_GetErrorString() {
        return error;
    }

    private static int fail(String text) {
        error = text;
        return -1;
    }

    public static String KTSDK_Base64Encode(byte[] data) {
        return data == null ? null : Base64.getEncoder().encodeToString(data);
    }

    public static byte[] KTSDK_Base64Decode(String text) {
        try {
            return Base64.getMimeDecoder().decode(text);
        } catch (RuntimeException e) {
            fail("Base64解码失败");
            return null;
        }
    }

    // ---- the mobile key as the signing device ----

    public static synchronized int KTSDK_Device_SetMKEnv(String certPath, String packageName, String imei,
                                                         String certNo, String user) {
        userName = user;
        return 0;
    }

    /**
     * Opens the mobile key's application of the user name set (else the one the mobile key has open), and lists its
     * containers that hold a certificate.
     */
    public static synchronized int KTSDK_Device_Open2(int organization) {
        SoftMethods device = SoftMethods.getInstance();
        String[] names = new String[50];
        if (userName != null && device.SKFOpenApplication(MKeyManager.hashData(userName, null), HANDLE) != 0
                || device.SKFEnumContainer(HANDLE, names) != 0) {
            return fail("设备不存在或未初始化");
        }
        certContainers = new ArrayList<String>();
        for (String name : names) {
            if (name != null && device.SKFOpenContainer(HANDLE, name, HANDLE) == 0 && readCert(device) != null) {
                certContainers.add(name);
            }
        }
        opened = true;
        currentCert = certContainers.isEmpty() ? 0 : 1;
        return currentCert == 0 ? 0 : KTSDK_Device_SetCurrentCert(1);
    }

    public static synchronized int KTSDK_Device_Close() {
        if (opened) {
            SoftMethods.getInstance().SKFClearSecureState(HANDLE);
        }
        opened = false;
        return 0;
    }

    public static synchronized String KTSDK_Device_GetDevSN() {
        SecureDeviceInfo info = new SecureDeviceInfo();
        return opened && SoftMethods.getInstance().SKFGetDevInfo(info) == 0 ? info.getSerialNumber() : null;
    }

    public static synchronized int KTSDK_Device_Login(String pin, boolean user) {
        if (!opened) {
            return fail("设备未打开");
        }
        Integer remain = 1000;
        int result = SoftMethods.getInstance().SKFVerifyPIN(HANDLE, MKeyManager.hashData(pin, null), remain);
        return result == 0 ? 0 : fail("口令验证失败");
    }

    /** @return the PIN's remaining tries, or -1 where the device can't tell */
    public static synchronized int KTSDK_Device_GetRemainRetryCount(boolean user) {
        Integer max = 1000;
        Integer remain = 1000;
        return opened && SoftMethods.getInstance().SKFGetRemainRetryCount(HANDLE, max, remain) == 0 ? remain : -1;
    }

    public static synchronized int KTSDK_Device_Logout() {
        return opened ? SoftMethods.getInstance().SKFClearSecureState(HANDLE) : 0;
    }

    public static synchronized int KTSDK_Device_GetCertNo() {
        return opened ? certContainers.size() : fail("设备未打开");
    }

    /** Selects the certificate of the given number, from 1. */
    public static synchronized int KTSDK_Device_SetCurrentCert(int number) {
        if (!opened || number < 1 || number > certContainers.size()) {
            return fail("证书不存在");
        }
        currentCert = number;
        return SoftMethods.getInstance().SKFOpenContainer(HANDLE, certContainers.get(number - 1), HANDLE);
    }

    public static synchronized byte[] KTSDK_Device_ReadCert() {
        return opened && currentCert > 0 ? readCert(SoftMethods.getInstance()) : null;
    }

    private static byte[] readCert(SoftMethods device) {
        byte[] buffer = new byte[8192];
        Integer length = buffer.length;
        return device.SKFExportCertificate(HANDLE, true, buffer, length) == 0 ? Arrays.copyOf(buffer, length) : null;
    }

    /** SM3 with SM2 over the data, by the current certificate's key; the signature is DER (r, s). */
    public static synchronized byte[] KTSDK_Device_SM2Sign(byte[] data, byte[] certBytes) {
        SoftMethods device = SoftMethods.getInstance();
        byte[] point = Certificate.getInstance(certBytes).getSubjectPublicKeyInfo().getPublicKeyData().getOctets();
        byte[] digest = new byte[32];
        Integer digestLength = digest.length;
        byte[] blob = new byte[128];
        Integer blobLength = blob.length;
        byte[] signature = new byte[256];
        Integer signatureLength = signature.length;
        if (device.SKFDigestInit(1, point, point.length, null, 0, HANDLE) != 0
                || device.SKFDigest(HANDLE, data, data.length, digest, digestLength) != 0
                || device.SKFECCSignData(HANDLE, null, digest, digest.length, blob, blobLength) != 0
                || ASN1Methods.getInstance().SKFCreateP1SignPkg(blob, blob.length, signature, signatureLength) != 0) {
            fail("签名失败");
            return null;
        }
        return Arrays.copyOf(signature, signatureLength);
    }

    /** SHA-256 with RSA (PKCS#1 v1.5) over the data, by the current certificate's key. */
    public static synchronized byte[] KTSDK_Device_RSASign(byte[] data) {
        try {
            byte[] digestInfo = new DigestInfo(new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256, DERNull.INSTANCE),
                    hash(new SHA256Digest(), data)).getEncoded();
            byte[] signature = new byte[512];
            Integer length = signature.length;
            if (SoftMethods.getInstance().SKFRSASignData(HANDLE, null, digestInfo, digestInfo.length, signature, length) == 0) {
                return Arrays.copyOf(signature, length);
            }
        } catch (Exception e) {
            // answered below
        }
        fail("签名失败");
        return null;
    }

    /** PKCS#7 signed data of the data by the current certificate, with the data inside where asked. */
    public static synchronized byte[] KTSDK_SignDataByP7(boolean attached, byte[] data) {
        byte[] certBytes = KTSDK_Device_ReadCert();
        if (certBytes == null) {
            fail("证书不存在");
            return null;
        }
        Certificate certificate = Certificate.getInstance(certBytes);
        boolean sm2 = isSm2(certificate.getSubjectPublicKeyInfo());
        byte[] signature = sm2 ? KTSDK_Device_SM2Sign(data, certBytes) : KTSDK_Device_RSASign(data);
        if (signature == null) {
            return null;
        }
        AlgorithmIdentifier digest = new AlgorithmIdentifier(sm2 ? GMObjectIdentifiers.sm3 : NISTObjectIdentifiers.id_sha256);
        ASN1Encodable[] content = attached
                ? new ASN1Encodable[] {PKCSObjectIdentifiers.data, new DERTaggedObject(true, 0, new DEROctetString(data))}
                : new ASN1Encodable[] {PKCSObjectIdentifiers.data};
        DERSequence signer = new DERSequence(new ASN1Encodable[] {new ASN1Integer(1),
                new DERSequence(new ASN1Encodable[] {certificate.getIssuer(), certificate.getSerialNumber()}), digest,
                new AlgorithmIdentifier(sm2 ? GMObjectIdentifiers.sm2sign : PKCSObjectIdentifiers.rsaEncryption),
                new DEROctetString(signature)});
        DERSequence signedData = new DERSequence(new ASN1Encodable[] {new ASN1Integer(1), new DERSet(digest),
                new DERSequence(content), new DERTaggedObject(false, 0, new DERSet(certificate)), new DERSet(signer)});
        try {
            return new DERSequence(new ASN1Encodable[] {PKCSObjectIdentifiers.signedData,
                    new DERTaggedObject(true, 0, signedData)}).getEncoded();
        } catch (Exception e) {
            fail("PKCS7编码失败");
            return null;
        }
    }

    /** The parts of PKCS#7 signed data: the text inside (or null), the signer's certificate, the signature value. */
    private static Object[] p7Parts(byte[] p7) {
        ASN1Sequence signedData = ASN1Sequence.getInstance(
                ASN1TaggedObject.getInstance(ASN1Sequence.getInstance(p7).getObjectAt(1)).getExplicitBaseObject());
        ASN1Sequence content = ASN1Sequence.getInstance(signedData.getObjectAt(2));
        byte[] text = content.size() < 2 ? null : ASN1OctetString.getInstance(
                ASN1TaggedObject.getInstance(content.getObjectAt(1)).getExplicitBaseObject()).getOctets();
        ASN1Set certificates = ASN1Set.getInstance(ASN1TaggedObject.getInstance(signedData.getObjectAt(3)), false);
        ASN1Sequence signer = ASN1Sequence.getInstance(ASN1Set.getInstance(signedData.getObjectAt(4)).getObjectAt(0));
        return new Object[] {text, Certificate.getInstance(certificates.getObjectAt(0)),
                ASN1OctetString.getInstance(signer.getObjectAt(4)).getOctets()};
    }

    /** @return 0 where the signature of the signed data holds for its certificate and the data (or the text inside) */
    public static int KTSDK_VerifySignedDataByP7(byte[] p7, byte[] data) {
        try {
            Object[] parts = p7Parts(p7);
            byte[] content = data != null ? data : (byte[]) parts[0];
            if (content == null) {
                return fail("缺少原文");
            }
            SubjectPublicKeyInfo key = ((Certificate) parts[1]).getSubjectPublicKeyInfo();
            Signer signer;
            if (isSm2(key)) {
                signer = new SM2Signer();
                signer.init(false, new ParametersWithID(new ECPublicKeyParameters(SM2.getCurve().decodePoint(
                        key.getPublicKeyData().getOctets()), new ECDomainParameters(SM2)), SM2_ID));
            } else {
                org.bouncycastle.asn1.pkcs.RSAPublicKey rsa = org.bouncycastle.asn1.pkcs.RSAPublicKey.getInstance(key.parsePublicKey());
                signer = new RSADigestSigner(new SHA256Digest());
                signer.init(false, new RSAKeyParameters(false, rsa.getModulus(), rsa.getPublicExponent()));
            }
            signer.update(content, 0, content.length);
            return signer.verifySignature((byte[]) parts[2]) ? 0 : fail("签名值验证失败");
        } catch (Exception e) {
            return fail("PKCS7数据格式错误");
        }
    }

    /** 1: the text inside, 2: the signer's certificate, 3: the signature value. */
    public static byte[] KTSDK_GetP7SignDataInfo(byte[] p7, int type) {
        try {
            Object[] parts = p7Parts(p7);
            if (type == 1 || type == 3) {
                return (byte[]) parts[type - 1];
            } else if (type == 2) {
                return ((Certificate) parts[1]).getEncoded();
            }
        } catch (Exception e) {
            // answered below
        }
        fail("PKCS7数据格式错误");
        return null;
    }

    // ---- the certificate last parsed ----

    public static int KTSDK_ParseCert(byte[] der) {
        try {
            cert = Certificate.getInstance(ASN1Primitive.fromByteArray(der));
            return 0;
        } catch (Exception e) {
            cert = null;
            return fail("证书格式错误");
        }
    }

    public static String KTSDK_GetCertCN() {
        RDN[] cn = cert == null ? new RDN[0] : cert.getSubject().getRDNs(BCStyle.CN);
        return cn.length == 0 ? null : ((ASN1String) cn[0].getFirst().getValue()).getString();
    }

    public static String KTSDK_GetCertDN() {
        return cert == null ? null : cert.getSubject().toString();
    }

    public static String KTSDK_GetCertIssuerDN() {
        return cert == null ? null : cert.getIssuer().toString();
    }

    public static String KTSDK_GetCertSN() {
        return cert == null ? null : cert.getSerialNumber().getValue().toString(16).toUpperCase();
    }

    public static String KTSDK_GetCertNotBefore() {
        return cert == null ? null : time(cert.getStartDate().getDate());
    }

    public static String KTSDK_GetCertNotAfter() {
        return cert == null ? null : time(cert.getEndDate().getDate());
    }

    private static String time(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    /** The text of the extension of the OID, written with spaces or dots ("1 2 156 10260 4 1 1"). */
    public static String KTSDK_GetCertInfoByOid(String oid) {
        try {
            Extension extension = cert.getTBSCertificate().getExtensions()
                    .getExtension(new ASN1ObjectIdentifier(oid.trim().replace(' ', '.')));
            ASN1Primitive value = ASN1Primitive.fromByteArray(extension.getExtnValue().getOctets());
            return value instanceof ASN1String ? ((ASN1String) value).getString()
                    : new String(ASN1OctetString.getInstance(value).getOctets(), "UTF-8");
        } catch (Exception e) {
            fail("证书中没有该扩展项");
            return null;
        }
    }

    public static boolean KTSDK_IsSM2Cert() {
        return cert != null && isSm2(cert.getSubjectPublicKeyInfo());
    }

    private static boolean isSm2(SubjectPublicKeyInfo key) {
        return X9ObjectIdentifiers.id_ecPublicKey.equals(key.getAlgorithm().getAlgorithm());
    }

    // ---- digests and symmetric ciphers ----

    /** 1: SM3, 2: SHA-1, 4: SHA-256. */
    public static byte[] KTSDK_HashDataEx(int algorithm, byte[] data) {
        Digest digest = algorithm == 1 ? new SM3Digest() : algorithm == 2 ? new SHA1Digest()
                : algorithm == 4 ? new SHA256Digest() : null;
        if (digest == null) {
            fail("不支持的摘要算法");
            return null;
        }
        return hash(digest, data);
    }

    private static byte[] hash(Digest digest, byte[] data) {
        byte[] out = new byte[digest.getDigestSize()];
        digest.update(data, 0, data.length);
        digest.doFinal(out, 0);
        return out;
    }

    public static byte[] KTSDK_HashFileEx(int algorithm, String path) {
        try {
            return KTSDK_HashDataEx(algorithm, Files.readAllBytes(new File(path).toPath()));
        } catch (Exception e) {
            fail("读取文件失败");
            return null;
        }
    }

    public static byte[] KTSDK_EncryptData(int algorithm, byte[] key, byte[] data) {
        return sm4(true, algorithm, key, data);
    }

    public static byte[] KTSDK_DecryptData(int algorithm, byte[] key, byte[] data) {
        return sm4(false, algorithm, key, data);
    }

    public static int KTSDK_EncryptFile(int algorithm, byte[] key, String in, String out) {
        return sm4File(true, algorithm, key, in, out);
    }

    public static int KTSDK_DecryptFile(int algorithm, byte[] key, String in, String out) {
        return sm4File(false, algorithm, key, in, out);
    }

    private static int sm4File(boolean encrypt, int algorithm, byte[] key, String in, String out) {
        try {
            byte[] result = sm4(encrypt, algorithm, key, Files.readAllBytes(new File(in).toPath()));
            if (result == null) {
                return -1;
            }
            Files.write(new File(out).toPath(), result);
            return 0;
        } catch (Exception e) {
            return fail("读写文件失败");
        }
    }

    /** SM4 ECB (0x401) or CBC (0x402, zero IV), PKCS#7 padding, with a 16-byte key. */
    private static byte[] sm4(boolean encrypt, int algorithm, byte[] key, byte[] data) {
        if (algorithm != 0x401 && algorithm != 0x402 || key == null || key.length != 16 || data == null) {
            fail("不支持的算法或密钥");
            return null;
        }
        try {
            BufferedBlockCipher cipher = algorithm == 0x401 ? new PaddedBufferedBlockCipher(new SM4Engine())
                    : new PaddedBufferedBlockCipher(new CBCBlockCipher(new SM4Engine()));
            cipher.init(encrypt, algorithm == 0x401 ? new KeyParameter(key) : new ParametersWithIV(new KeyParameter(key), new byte[16]));
            byte[] out = new byte[cipher.getOutputSize(data.length)];
            int length = cipher.processBytes(data, 0, data.length, out, 0);
            length += cipher.doFinal(out, length);
            return Arrays.copyOf(out, length);
        } catch (Exception e) {
            fail(encrypt ? "加密失败" : "解密失败");
            return null;
        }
    }
}
