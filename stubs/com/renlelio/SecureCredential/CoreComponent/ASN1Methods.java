/*
 * STAND-IN for the ASN.1 part of the vendor's native crypto engine, which is not rebuilt: reads
 * certificate items and extensions (a zero-padded buffer by the certificate's own DER length),
 * turns SM2 public keys into key blobs, builds PKCS#10 requests for the container's SM2 or RSA
 * key signed with it (through SoftMethods) and packs PKCS#1 and PKCS#7 signatures, with
 * BouncyCastle, and packs and opens PKCS#7 envelopes.
 */
package com.renlelio.SecureCredential.CoreComponent;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.gm.GMObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.CertificationRequestInfo;
import org.bouncycastle.asn1.pkcs.ContentInfo;
import org.bouncycastle.asn1.pkcs.IssuerAndSerialNumber;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.RSAPublicKey;
import org.bouncycastle.asn1.pkcs.SignedData;
import org.bouncycastle.asn1.pkcs.SignerInfo;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import org.bouncycastle.crypto.signers.RSADigestSigner;
import org.bouncycastle.math.ec.ECPoint;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

public class ASN1Methods {
    static final int UNSUPPORTED = 0x0A000003;
    static final int SAR_FAIL = 0x0A000001;
    /** The certificate items the SDK reads, by its item code. */
    private static final Map<Integer, ASN1ObjectIdentifier> ISSUER = new LinkedHashMap<Integer, ASN1ObjectIdentifier>();
    private static final Map<Integer, ASN1ObjectIdentifier> SUBJECT = new LinkedHashMap<Integer, ASN1ObjectIdentifier>();
    /** The attribute names of the SDK's subject text ("commonName,Li;countryName,CN;"). */
    private static final Map<String, ASN1ObjectIdentifier> NAMES = new LinkedHashMap<String, ASN1ObjectIdentifier>();
    private static ASN1Methods instance;

    static {
        ISSUER.put(503, BCStyle.CN);
        ISSUER.put(509, BCStyle.C);
        ISSUER.put(510, BCStyle.O);
        ISSUER.put(511, BCStyle.OU);
        ISSUER.put(517, BCStyle.L);
        ISSUER.put(518, BCStyle.ST);
        ISSUER.put(519, BCStyle.E);
        SUBJECT.put(507, BCStyle.CN);
        SUBJECT.put(512, BCStyle.C);
        SUBJECT.put(513, BCStyle.O);
        SUBJECT.put(514, BCStyle.OU);
        SUBJECT.put(520, BCStyle.L);
        SUBJECT.put(521, BCStyle.ST);
        SUBJECT.put(515, BCStyle.E);
        NAMES.put("commonName", BCStyle.CN);
        NAMES.put("organizationalUnitName", BCStyle.OU);
        NAMES.put("organizationName", BCStyle.O);
        NAMES.put("localityName", BCStyle.L);
        NAMES.put("stateOrProvinceName", BCStyle.ST);
        NAMES.put("countryName", BCStyle.C);
        NAMES.put("emailAddress", BCStyle.E);
    }

    public static synchronized ASN1Methods getInstance() {
        if (instance == null) {
            instance = new ASN1Methods();
        }
        return instance;
    }

    /** Copies one item of the certificate (text, number or key) into out. */
    public int SKFGetCertItem(byte[] der, int length, int item, byte[] out, int outLength) {
        try {
            Certificate cert = Certificate.getInstance(Arrays.copyOf(der, length));
            byte[] value;
            if (item == 501) {
                value = new byte[] {(byte) cert.getVersionNumber()};
            } else if (item == 502) {
                value = cert.getSerialNumber().getValue().toByteArray();
            } else if (item == 505 || item == 506) {
                Date date = (item == 505 ? cert.getStartDate() : cert.getEndDate()).getDate();
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                value = (format.format(date) + "Z").getBytes(StandardCharsets.UTF_8);
            } else if (item == 508) {
                value = cert.getSubjectPublicKeyInfo().getPublicKeyData().getOctets();
            } else if (ISSUER.containsKey(item) || SUBJECT.containsKey(item)) {
                X500Name name = ISSUER.containsKey(item) ? cert.getIssuer() : cert.getSubject();
                RDN[] rdns = name.getRDNs(ISSUER.containsKey(item) ? ISSUER.get(item) : SUBJECT.get(item));
                if (rdns.length == 0) {
                    return SAR_FAIL;
                }
                value = ((ASN1String) rdns[0].getFirst().getValue()).getString().getBytes(StandardCharsets.UTF_8);
            } else {
                return SAR_FAIL;
            }
            System.arraycopy(value, 0, out, 0, Math.min(value.length, outLength));
            return 0;
        } catch (RuntimeException e) {
            return SAR_FAIL;
        }
    }

    /** The value of a certificate extension, by its OID. */
    public int SKFGetCertExtInfo(byte[] der, int codeType, String oid, byte[] out, Integer outLength) {
        try {
            Extension extension = Certificate.getInstance(SoftMethods.firstObject(der)).getTBSCertificate().getExtensions()
                    .getExtension(new ASN1ObjectIdentifier(oid));
            if (extension == null) {
                return SAR_FAIL;
            }
            return SoftMethods.writeBlob(extension.getExtnValue().getOctets(), out, outLength, 0);
        } catch (RuntimeException e) {
            return SAR_FAIL;
        }
    }

    /** An SM2 public key (a key blob, or the point 04||x||y of a certificate) as a key blob. */
    public int SKFCreateSM2PublicKeyPkgByGm(byte[] key, Integer keyLength, byte[] out, Integer outLength) {
        try {
            ECPoint q = SoftMethods.eccPoint(key);
            return SoftMethods.writeBlob(SoftMethods.eccBlob(q.normalize()), out, outLength, 0);
        } catch (RuntimeException e) {
            return SAR_FAIL;
        }
    }

    /**
     * A PKCS#10 request for the SM2 key blob and the SDK's subject text, signed (SM3 with SM2)
     * by the private key of the container last opened; for an RSA container, see rsaRequest.
     */
    public int SKFCreateP10PublicKeyPkg(Long containerHandle, String pin, int algId, byte[] keyBlob, Integer keyLength,
                                        String subject, byte[] out, Integer outLength) {
        BigInteger d = SoftMethods.getInstance().currentEccKey();
        RSAKeyParameters rsaKey = SoftMethods.getInstance().currentRsaKey();
        if (d == null && rsaKey == null) {
            return SAR_FAIL;
        }
        try {
            if (rsaKey != null) {
                return SoftMethods.writeBlob(rsaRequest(rsaKey, keyBlob, subject), out, outLength, 0);
            }
            ECPoint q = SoftMethods.eccPoint(keyBlob);
            SubjectPublicKeyInfo key = new SubjectPublicKeyInfo(
                    new AlgorithmIdentifier(X9ObjectIdentifiers.id_ecPublicKey, GMObjectIdentifiers.sm2p256v1),
                    q.getEncoded(false));
            CertificationRequestInfo info = new CertificationRequestInfo(subjectName(subject), key, null);
            byte[] tbs = info.getEncoded();
            BigInteger[] rs = SoftMethods.sm2Sign(d, SoftMethods.sm2Digest(q, tbs));
            ASN1EncodableVector signature = new ASN1EncodableVector();
            signature.add(new ASN1Integer(rs[0]));
            signature.add(new ASN1Integer(rs[1]));
            ASN1EncodableVector request = new ASN1EncodableVector();
            request.add(info);
            request.add(new AlgorithmIdentifier(GMObjectIdentifiers.sm2sign_with_sm3));
            request.add(new DERBitString(new DERSequence(signature).getEncoded()));
            return SoftMethods.writeBlob(new DERSequence(request).getEncoded(), out, outLength, 0);
        } catch (Exception e) {
            return SAR_FAIL;
        }
    }

    /** A PKCS#10 request for the RSA key blob, signed (SHA-256 with RSA) by the container's private key. */
    private static byte[] rsaRequest(RSAKeyParameters privateKey, byte[] keyBlob, String subject) throws Exception {
        RSAKeyParameters publicKey = SoftMethods.rsaPublic(keyBlob);
        SubjectPublicKeyInfo key = new SubjectPublicKeyInfo(
                new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption, DERNull.INSTANCE),
                new RSAPublicKey(publicKey.getModulus(), publicKey.getExponent()));
        CertificationRequestInfo info = new CertificationRequestInfo(subjectName(subject), key, null);
        byte[] tbs = info.getEncoded();
        RSADigestSigner signer = new RSADigestSigner(new SHA256Digest());
        signer.init(true, privateKey);
        signer.update(tbs, 0, tbs.length);
        ASN1EncodableVector request = new ASN1EncodableVector();
        request.add(info);
        request.add(new AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption, DERNull.INSTANCE));
        request.add(new DERBitString(signer.generateSignature()));
        return new DERSequence(request).getEncoded();
    }

    static X500Name subjectName(String subject) {
        X500NameBuilder builder = new X500NameBuilder(BCStyle.INSTANCE);
        for (String part : subject.split(";")) {
            String[] pair = part.split(",", 2);
            ASN1ObjectIdentifier oid = NAMES.get(pair[0].trim());
            if (pair.length == 2 && oid != null) {
                builder.addRDN(oid, pair[1]);
            }
        }
        return builder.build();
    }

    /** A PKCS#1 signature package: the r and s of the signature blob as a DER sequence. */
    public int SKFCreateP1SignPkg(byte[] signatureBlob, int length, byte[] out, Integer outLength) {
        try {
            ASN1EncodableVector rs = new ASN1EncodableVector();
            rs.add(new ASN1Integer(new BigInteger(1, Arrays.copyOfRange(signatureBlob, 0, 64))));
            rs.add(new ASN1Integer(new BigInteger(1, Arrays.copyOfRange(signatureBlob, 64, 128))));
            return SoftMethods.writeBlob(new DERSequence(rs).getEncoded(), out, outLength, 0);
        } catch (Exception e) {
            return SAR_FAIL;
        }
    }

    public int SKFAnalysisP1SignPkg(byte[] p1Sign, int length, byte[] out, Integer outLength) {
        try {
            ASN1Sequence rs = ASN1Sequence.getInstance(ASN1Primitive.fromByteArray(Arrays.copyOf(p1Sign, length)));
            byte[] blob = new byte[128];
            for (int i = 0; i < 2; i++) {
                ASN1Encodable v = rs.getObjectAt(i);
                byte[] b = org.bouncycastle.util.BigIntegers.asUnsignedByteArray(64, ASN1Integer.getInstance(v).getValue());
                System.arraycopy(b, 0, blob, i * 64, 64);
            }
            return SoftMethods.writeBlob(blob, out, outLength, 0);
        } catch (Exception e) {
            return SAR_FAIL;
        }
    }


    /** PKCS#7 signed data with the text inside: the SM2 signature blob, the text and the certificate. */
    public int SKFCreateP7AttachedSignPkg(byte[] signatureBlob, Integer length, String userData, byte[] cert, int certLength,
                                          int alg, byte[] out, Integer outLength) {
        return createP7(signatureBlob, userData, Arrays.copyOf(cert, certLength), true, out, outLength);
    }

    /** PKCS#7 signed data without the text. */
    public int SKFCreateP7DetachedSignPkg(byte[] signatureBlob, int length, String userData, byte[] cert, int certLength,
                                          int alg, byte[] out, Integer outLength) {
        return createP7(signatureBlob, userData, Arrays.copyOf(cert, certLength), false, out, outLength);
    }

    private int createP7(byte[] signatureBlob, String userData, byte[] cert, boolean attached, byte[] out, Integer outLength) {
        try {
            Certificate certificate = Certificate.getInstance(cert);
            ASN1EncodableVector rs = new ASN1EncodableVector();
            rs.add(new ASN1Integer(new BigInteger(1, Arrays.copyOfRange(signatureBlob, 0, 64))));
            rs.add(new ASN1Integer(new BigInteger(1, Arrays.copyOfRange(signatureBlob, 64, 128))));
            AlgorithmIdentifier sm3 = new AlgorithmIdentifier(GMObjectIdentifiers.sm3);
            SignerInfo signer = new SignerInfo(new ASN1Integer(1),
                    new IssuerAndSerialNumber(certificate.getIssuer(), certificate.getSerialNumber().getValue()), sm3,
                    (ASN1Set) null, new AlgorithmIdentifier(GMObjectIdentifiers.sm2sign),
                    new DEROctetString(new DERSequence(rs).getEncoded()), null);
            ContentInfo content = new ContentInfo(PKCSObjectIdentifiers.data,
                    attached ? new DEROctetString(userData.getBytes(StandardCharsets.UTF_8)) : null);
            SignedData signedData = new SignedData(new ASN1Integer(1), new DERSet(sm3), content, new DERSet(certificate),
                    null, new DERSet(signer));
            byte[] p7 = new ContentInfo(PKCSObjectIdentifiers.signedData, signedData).getEncoded();
            return SoftMethods.writeBlob(p7, out, outLength, 0);
        } catch (Exception e) {
            return SAR_FAIL;
        }
    }

    /** The signature blob, the text and the certificate of PKCS#7 signed data. */
    public int SKFAnalysisP7AttachedSignPkg(byte[] p7, int length, byte[] signature, Integer signatureLength,
                                            byte[] content, Integer contentLength, byte[] cert, Integer certLength) {
        try {
            SignedData signedData = SignedData.getInstance(ContentInfo.getInstance(Arrays.copyOf(p7, length)).getContent());
            byte[] text = ASN1OctetString.getInstance(signedData.getContentInfo().getContent()).getOctets();
            int result = SoftMethods.writeBlob(text, content, contentLength, 0);
            return result != 0 ? result : SKFAnalysisP7DetachedSignPkg(p7, length, signature, signatureLength, cert, certLength);
        } catch (RuntimeException e) {
            return SAR_FAIL;
        }
    }

    public int SKFAnalysisP7DetachedSignPkg(byte[] p7, int length, byte[] signature, Integer signatureLength, byte[] cert,
                                            Integer certLength) {
        try {
            SignedData signedData = SignedData.getInstance(ContentInfo.getInstance(Arrays.copyOf(p7, length)).getContent());
            SignerInfo signer = SignerInfo.getInstance(signedData.getSignerInfos().getObjectAt(0));
            byte[] der = signer.getEncryptedDigest().getOctets();
            int result = SKFAnalysisP1SignPkg(der, der.length, signature, signatureLength);
            if (result != 0) {
                return result;
            }
            byte[] certificate = signedData.getCertificates().getObjectAt(0).toASN1Primitive().getEncoded();
            return SoftMethods.writeBlob(certificate, cert, certLength, 0);
        } catch (Exception e) {
            return SAR_FAIL;
        }
    }

    /**
     * A PKCS#7 enveloped data: the content encrypted with the session key, the session key
     * encrypted for the certificate's holder. The SDK hands the parts over in this order.
     */
    public int SKFCreateP7EnvelopePkg(byte[] cipher, int cipherLength, int symAlg, byte[] key, int keyLength, int asyAlg,
                                      byte[] cert, int certLength, byte[] out, Integer outLength) {
        try {
            Certificate certificate = Certificate.getInstance(Arrays.copyOf(cert, certLength));
            ASN1EncodableVector recipient = new ASN1EncodableVector();
            recipient.add(new ASN1Integer(0));
            recipient.add(new IssuerAndSerialNumber(certificate.getIssuer(), certificate.getSerialNumber().getValue()));
            recipient.add(new AlgorithmIdentifier(asymmetricOid(asyAlg), new ASN1Integer(asyAlg)));
            recipient.add(new DEROctetString(Arrays.copyOf(key, keyLength)));
            ASN1EncodableVector content = new ASN1EncodableVector();
            content.add(PKCSObjectIdentifiers.data);
            content.add(new AlgorithmIdentifier(GMObjectIdentifiers.sms4_cbc, new ASN1Integer(symAlg)));
            content.add(new DERTaggedObject(false, 0, new DEROctetString(Arrays.copyOf(cipher, cipherLength))));
            ASN1EncodableVector enveloped = new ASN1EncodableVector();
            enveloped.add(new ASN1Integer(0));
            enveloped.add(new DERSet(new DERSequence(recipient)));
            enveloped.add(new DERSequence(content));
            byte[] p7 = new ContentInfo(PKCSObjectIdentifiers.envelopedData, new DERSequence(enveloped)).getEncoded();
            return SoftMethods.writeBlob(p7, out, outLength, 0);
        } catch (Exception e) {
            return SAR_FAIL;
        }
    }

    /** The encrypted content, the encrypted session key and their algorithms of a PKCS#7 enveloped data. */
    public int SKFAnalysisP7EnvelopePkg(byte[] p7, int length, byte[] cipher, Integer cipherLength, Integer symAlg,
                                        byte[] key, Integer keyLength, Integer asyAlg) {
        try {
            ASN1Sequence enveloped = ASN1Sequence.getInstance(ContentInfo.getInstance(
                    ASN1Primitive.fromByteArray(Arrays.copyOf(p7, length))).getContent());
            ASN1Sequence recipient = ASN1Sequence.getInstance(ASN1Set.getInstance(enveloped.getObjectAt(1)).getObjectAt(0));
            ASN1Sequence content = ASN1Sequence.getInstance(enveloped.getObjectAt(2));
            AlgorithmIdentifier keyAlg = AlgorithmIdentifier.getInstance(recipient.getObjectAt(2));
            AlgorithmIdentifier contentAlg = AlgorithmIdentifier.getInstance(content.getObjectAt(1));
            byte[] encrypted = ASN1OctetString.getInstance((ASN1TaggedObject) content.getObjectAt(2), false).getOctets();
            int result = SoftMethods.writeBlob(encrypted, cipher, cipherLength, 0);
            if (result == 0) {
                result = SoftMethods.writeBlob(ASN1OctetString.getInstance(recipient.getObjectAt(3)).getOctets(), key, keyLength, 0);
            }
            SoftMethods.setOut(symAlg, ASN1Integer.getInstance(contentAlg.getParameters()).intValueExact());
            SoftMethods.setOut(asyAlg, ASN1Integer.getInstance(keyAlg.getParameters()).intValueExact());
            return result;
        } catch (Exception e) {
            return SAR_FAIL;
        }
    }

    private static ASN1ObjectIdentifier asymmetricOid(int asyAlg) {
        return asyAlg == 0x00010000 ? PKCSObjectIdentifiers.rsaEncryption : GMObjectIdentifiers.sm2encrypt;
    }
}
