/*
 * Stand-in endpoints of the mobile-key SDK's CA service (part of the stand-in server, see StandInServer), the
 * interfaces that CertApiClient posts to (paths in ConstantOfITFURL). A CA key pair (SM2) made at start signs each
 * request: the key comes as a PKCS#10 request or a public key blob, the subject from the request or the user sent.
 * Issued certificates are stored under "mkey-certs" with their number, application and container; update, delay
 * and info changes issue a new certificate from what is stored, and the certificate data answers from it.
 * Answers are the SDK's result object ({"resultCode": "0000", ...}).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.gm.GMObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.CertificationRequest;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithID;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.BigIntegers;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

final class CaEndpoints {
    private static final String BASE = "/mkey/";
    private static final X9ECParameters SM2 = GMNamedCurves.getByName("sm2p256v1");
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final BigInteger CA_KEY =
            BigIntegers.createRandomInRange(BigInteger.ONE, SM2.getN().subtract(BigInteger.ONE), RANDOM);
    private static final X500Name CA_NAME = new X500NameBuilder(BCStyle.INSTANCE)
            .addRDN(BCStyle.C, "CN").addRDN(BCStyle.O, "Stand-in CA").addRDN(BCStyle.CN, "Stand-in Mobile Key CA").build();
    private static final long DAY = 24L * 3600 * 1000;

    private CaEndpoints() {
    }

    /** @return the answer's data, or null where no endpoint of the CA service has this path */
    static JsonElement route(StandInServer server, String method, String path, Map<String, String> query,
                             JsonElement body) {
        if (!path.startsWith(BASE)) {
            return null;
        }
        JsonObject params = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        switch (path.substring(BASE.length())) {
            case "check-app":
                return has(params, "appToken") ? ok() : failure("0090", "App验证失败");
            case "init-mkey":
                JsonObject state = ok();
                state.addProperty("mkeyState", "0");
                state.addProperty("applicationState", "0");
                return state;
            case "upload-app":
                JsonObject app = ok();
                app.addProperty("applicationNo", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
                return app;
            case "get-pub-key-blob-type":
                JsonObject type = ok();
                type.addProperty("pubKeyBlobType", "2");
                return type;
            case "apply-user-cert":
            case "apply-ent-cert":
                return issue(server, params, null);
            case "reissue-user-cert":
            case "reissue-ent-cert":
            case "update-cert":
            case "extend-cert":
            case "update-user-info":
            case "update-ent-info":
                return reissue(server, params);
            case "get-cert-data":
            case "regain-cert-info":
                return certData(server, params);
            case "get-system-time":
                JsonObject time = ok();
                time.addProperty("currentTime", String.valueOf(System.currentTimeMillis()));
                return time;
            case "upload-cert":
            case "update-cert-status":
            case "record-user-log":
            case "upload-user-info":
            case "upload-ent-info":
                return ok();
            default:
                return failure("0002", "操作失败");
        }
    }

    /** Signs a certificate for the request's key, stores it and answers its number and data. */
    private static JsonObject issue(StandInServer server, JsonObject params, JsonObject previous) {
        String publicKey = text(params, "publicKey");
        if (publicKey == null && previous != null) {
            publicKey = text(previous, "publicKey");
        }
        if (publicKey == null) {
            return failure("0001", "参数错误");
        }
        byte[] key = Base64.getDecoder().decode(publicKey);
        SubjectPublicKeyInfo keyInfo;
        X500Name subject;
        if (key[0] == 0x30) {
            CertificationRequest request = CertificationRequest.getInstance(key);
            keyInfo = request.getCertificationRequestInfo().getSubjectPublicKeyInfo();
            subject = request.getCertificationRequestInfo().getSubject();
        } else {
            ECPoint q = SM2.getCurve().createPoint(new BigInteger(1, Arrays.copyOfRange(key, 4, 68)),
                    new BigInteger(1, Arrays.copyOfRange(key, 68, 132)));
            keyInfo = new SubjectPublicKeyInfo(
                    new AlgorithmIdentifier(X9ObjectIdentifiers.id_ecPublicKey, GMObjectIdentifiers.sm2p256v1),
                    q.getEncoded(false));
            subject = null;
        }
        String holder = params.has("enterprise") || previous != null && previous.has("enterprise") ? "enterprise" : "user";
        JsonObject user = params.has(holder) ? params.getAsJsonObject(holder) : null;
        if (user != null) {
            String name = transportDecrypt(text(user, user.has("userName") ? "userName" : "entName"));
            X500NameBuilder builder = new X500NameBuilder(BCStyle.INSTANCE).addRDN(BCStyle.C, "CN");
            subject = builder.addRDN(BCStyle.CN, name == null ? "" : name).build();
        } else if (subject == null && previous != null) {
            subject = new X500Name(text(previous, "subject"));
        }
        int months = params.has("month") ? Math.max(params.get("month").getAsInt(), 1) : 12;
        if (previous != null && params.has("certNo") && !params.has("publicKey") && !params.has("user")
                && !params.has("enterprise")) {
            months += text(previous, "months") == null ? 0 : Integer.parseInt(text(previous, "months"));
        }
        long certNo = Math.abs(RANDOM.nextLong() % 1000000000L) + 1;
        Date start = new Date();
        V3TBSCertificateGenerator tbs = new V3TBSCertificateGenerator();
        tbs.setSerialNumber(new ASN1Integer(certNo));
        tbs.setIssuer(CA_NAME);
        tbs.setSubject(subject);
        tbs.setStartDate(new Time(start));
        tbs.setEndDate(new Time(new Date(start.getTime() + months * 30L * DAY)));
        tbs.setSubjectPublicKeyInfo(keyInfo);
        JsonObject person = user != null ? user : previous != null && previous.has(holder) ? previous.getAsJsonObject(holder) : null;
        String cardNo = person == null ? null : transportDecrypt(text(person, "cardNo"));
        try {
            if (cardNo != null && !cardNo.isEmpty()) {
                // the holder's identity card number, in the extension that the certificate's readers look it up by
                tbs.setExtensions(new Extensions(new Extension(new ASN1ObjectIdentifier("1.2.156.10260.4.1.1"), false,
                        new DERPrintableString(cardNo).getEncoded())));
            }
        } catch (java.io.IOException e) {
            return failure("9999", "系统异常");
        }
        tbs.setSignature(new AlgorithmIdentifier(GMObjectIdentifiers.sm2sign_with_sm3));
        String signCert;
        try {
            TBSCertificate toSign = tbs.generateTBSCertificate();
            SM2Signer signer = new SM2Signer();
            signer.init(true, new ParametersWithID(new ECPrivateKeyParameters(CA_KEY, new ECDomainParameters(SM2)),
                    "1234567812345678".getBytes()));
            byte[] tbsBytes = toSign.getEncoded();
            signer.update(tbsBytes, 0, tbsBytes.length);
            ASN1EncodableVector cert = new ASN1EncodableVector();
            cert.add(toSign);
            cert.add(new AlgorithmIdentifier(GMObjectIdentifiers.sm2sign_with_sm3));
            cert.add(new DERBitString(signer.generateSignature()));
            signCert = Base64.getEncoder().encodeToString(Certificate.getInstance(new DERSequence(cert)).getEncoded());
        } catch (Exception e) {
            return failure("9999", "系统异常");
        }
        JsonObject record = new JsonObject();
        record.addProperty("certNo", String.valueOf(certNo));
        record.addProperty("applicationNo", text(params, "applicationName") != null ? text(params, "applicationName")
                : previous == null ? null : text(previous, "applicationNo"));
        record.addProperty("containerName", text(params, "containerName") != null ? text(params, "containerName")
                : previous == null ? null : text(previous, "containerName"));
        record.addProperty("publicKey", publicKey);
        record.addProperty("subject", subject.toString());
        record.addProperty("months", String.valueOf(months));
        record.addProperty("signCert", signCert);
        if (person != null) {
            record.add(holder, person);
        }
        certs(server).add(record);
        JsonObject answer = ok();
        answer.addProperty("certNo", String.valueOf(certNo));
        answer.addProperty("signCert", signCert);
        answer.addProperty("encCert", "");
        return answer;
    }

    /** A new certificate in place of the stored one (new key, new subject or a longer validity). */
    private static JsonObject reissue(StandInServer server, JsonObject params) {
        JsonObject previous = find(server, params);
        if (previous == null) {
            return failure("0050", "证书信息不存在");
        }
        return issue(server, params, previous);
    }

    private static JsonObject certData(StandInServer server, JsonObject params) {
        JsonObject record = find(server, params);
        if (record == null) {
            return failure("0050", "证书信息不存在");
        }
        JsonObject answer = ok();
        answer.addProperty("certNo", text(record, "certNo"));
        answer.addProperty("signCert", text(record, "signCert"));
        answer.addProperty("encCert", "");
        for (String holder : new String[] {"user", "enterprise"}) {
            if (record.has(holder)) {
                answer.add(holder, record.get(holder));
            }
        }
        return answer;
    }

    /** The latest certificate of the number, else of the container or application sent. */
    private static JsonObject find(StandInServer server, JsonObject params) {
        JsonObject found = null;
        for (JsonElement element : certs(server)) {
            JsonObject record = element.getAsJsonObject();
            if (params.has("certNo") && text(params, "certNo").equals(text(record, "certNo"))
                    || !params.has("certNo") && (matches(params, record, "containerName")
                    || matches(params, record, "applicationName"))) {
                found = record;
            }
        }
        return found;
    }

    private static boolean matches(JsonObject params, JsonObject record, String key) {
        String value = text(params, key);
        String stored = text(record, "applicationName".equals(key) ? "applicationNo" : key);
        return value != null && value.equals(stored);
    }

    private static JsonArray certs(StandInServer server) {
        JsonElement certs = server.get("mkey-certs");
        if (certs == null) {
            certs = new JsonArray();
            server.put("mkey-certs", certs);
        }
        return certs.getAsJsonArray();
    }

    /** The SDK sends the person's name, card and phone encrypted with the service's transport key. */
    private static String transportDecrypt(String value) {
        if (value == null) {
            return null;
        }
        try {
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE,
                    new javax.crypto.spec.SecretKeySpec("smkldospdosldaaa".getBytes(StandardCharsets.US_ASCII), "AES"),
                    new javax.crypto.spec.IvParameterSpec("0392039203920300".getBytes(StandardCharsets.US_ASCII)));
            return new String(cipher.doFinal(Base64.getDecoder().decode(value)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return value;
        }
    }

    private static boolean has(JsonObject params, String key) {
        String value = text(params, key);
        return value != null && !value.isEmpty();
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("resultCode", "0000");
        answer.addProperty("resultDesc", "操作成功");
        return answer;
    }

    private static JsonObject failure(String code, String desc) {
        JsonObject answer = new JsonObject();
        answer.addProperty("resultCode", code);
        answer.addProperty("resultDesc", desc);
        return answer;
    }
}
