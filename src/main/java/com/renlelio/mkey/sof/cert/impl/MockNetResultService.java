/*
 * Stands in for the cloud certificate service by answering every CertApi call with fixed values
 * instead of making network requests. Nearly every method writes its canned fields into one shared
 * NetResultVo and then passes it to the callback's getSuccessResult, or returns it directly.
 * Because that object is reused, fields set by one call stay visible to later calls until another
 * call overwrites them. The result code changes only in the constructor and in checkTokenStatus,
 * and checkTokenStatus is the only method that reads its request arguments. init, cancelOperation,
 * releaseOperation and noOp do nothing and never invoke the callback.
 */
package com.renlelio.mkey.sof.cert.impl;

import android.content.Context;

import com.renlelio.mkey.sof.core.service.api.CertApi;
import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.entity.Enterprise;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.User;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkeysdk.StatusNames;

/**
 * 云端证书CertApi模拟实现
 */

public class MockNetResultService implements CertApi {

    /**
     * The single result object shared by every method. Callers always receive this same reference,
     * so a result kept from one call changes when later calls write to it.
     */
    NetResultVo result=new NetResultVo();


    /**
     * Empty, so nothing depends on init having been called before the other methods.
     */
    @Override
    public void init(Context ctx) {

    }

    /**
     * Starts in the success state. checkTokenStatus sets the code again on each call, and later
     * results carry the code of the last check.
     */
    public MockNetResultService(){
        result.setResultCode(NetResultConstant.NET_SUCCESS.getResultCode());
        result.setResultDesc(NetResultConstant.NET_SUCCESS.getResultDesc());
    }

    @Override
    public void provideCertNumber(String appId, String appKey, String token, long sessionId, String userId,
                                  String requestId, int keyType, NetResultCallBack netResultCallBack) {
        // Only certNo is written. The certificate and envelope fields left by earlier calls stay
        // in the object, for example signCert after provideSignCert.
        result.setCertNo("63214058");
        netResultCallBack.getSuccessResult(result);
    }

    @Override
    public void provideCurrentTime(NetResultCallBack netResultCallBack) {
        // The same fixed time string is returned on every call, whatever the real clock says.
        result.setCurrentTime("2017070309120124");
        netResultCallBack.getSuccessResult(result);
    }

    /**
     * Both getters return the shared object as it stands, with whatever earlier calls left in it.
     * All arguments are ignored, including flag.
     */
    @Override
    public NetResultVo getCachedResult(String appId, String appKey, String token, String userId, String requestId,
                                       String flag) { return result; }

    @Override
    public NetResultVo fetchResult(String appId, String appKey, String token, String userId, String requestId) { return result; }

    /**
     * Returns the shared object directly instead of using a callback. S2, S3 and R each hold the
     * Base64 of a fixed ASCII label, so they are the same on every call.
     */
    @Override
    public NetResultVo buildSignatureResult(String appId, String appKey, String token, String userId,
                                            String requestId, String certId, String data) {
        byte[] s2 = "signature_data_part_2".getBytes();
        byte[] s3 = "signature_data_part_3".getBytes();
        byte[] r = "signature_data_part_r".getBytes();
        result.setS2(Base64Util.encodeBase64(s2));
        result.setS3(Base64Util.encodeBase64(s3));
        result.setR(Base64Util.encodeBase64(r));
        return result;
    }

    @Override
    public void provideSignCert(long sessionId, int keyIdx, String appId, String appKey, String token,
                                String signAlg, String requestId, NetResultCallBack netResultCallBack) {

        // Overwrites only signCert, encCert and certNo. Any encKey, symAlg or pfxCertPin from an
        // earlier call remains in the result.
        result.setSignCert("sign_cert");
        result.setEncCert("enc_cert");
        result.setCertNo("11225451");
        netResultCallBack.getSuccessResult(result);
    }

    @Override
    public void provideUserCert(long sessionId, String appId, String appKey, String token, User user,
                                String signAlg, String requestId, String keyLen, NetResultCallBack netResultCallBack) {

        // The full envelope set: certificates, encrypted key, protection type, cipher, padding and
        // an empty parameter. provideEnterpriseCert and provideEnterpriseCertNo fill the same set
        // and differ only in certNo.
        result.setSignCert("sign_cert");
        result.setEncCert("enc_cert");
        result.setEncKey("enc_key");
        result.setProtectedType("ENC_P7");
        result.setSymAlg("AES_ECB");
        result.setPadding("NOPadding");
        result.setParameter("");
        result.setCertNo("23432123");
        netResultCallBack.getSuccessResult(result);
    }

    @Override
    public void provideEnterpriseCert(long sessionId, String appId, String appKey, String token, Enterprise enterprise,
                                      String alg, String requestId, String entCreditCode, NetResultCallBack netResultCallBack) {

        result.setSignCert("sign_cert");
        result.setEncCert("enc_cert");
        result.setEncKey("enc_key");
        result.setProtectedType("ENC_P7");
        result.setSymAlg("AES_ECB");
        result.setPadding("NOPadding");
        result.setParameter("");
        result.setCertNo("56895325");
        netResultCallBack.getSuccessResult(result);
    }

    @Override
    public void provideUserCertPin(User user, String appId, int keyType, int signAlg, String appKey, String token,
                                   String requestId, String certId, String operateType, int keyIdx, String randomData,
                                   NetResultCallBack netResultCallBack) {

        // Differs from provideUserCert in its protectedType value and in also setting pfxCertPin.
        result.setSignCert("sign_cert");
        result.setEncCert("enc_cert");
        result.setEncKey("enc_key");
        result.setProtectedType("1554");
        result.setSymAlg("AES_ECB");
        result.setPadding("NOPadding");
        result.setParameter("");
        result.setCertNo("11225489");
        result.setPfxCertPin("sfdgdfe");
        netResultCallBack.getSuccessResult(result);
    }

    @Override
    public void provideEnterpriseCertNo(Enterprise enterprise, String appId, String appKey, String token,
                                        int keyType, String signAlg, String requestId, String pubCert,
                                        String enc_pubCert, int keyIdx,
                                        String randomData, NetResultCallBack netResultCallBack) {

        result.setSignCert("sign_cert");
        result.setEncCert("enc_cert");
        result.setEncKey("enc_key");
        result.setProtectedType("ENC_P7");
        result.setSymAlg("AES_ECB");
        result.setPadding("NOPadding");
        result.setParameter("");
        result.setCertNo("32132343");
        netResultCallBack.getSuccessResult(result);
    }

    @Override
    public void acknowledgeEnterprise(Enterprise enterprise, String appId, int keyType, String appKey, String token,
                                      String alg, String requestId, int keyIdx, NetResultCallBack netResultCallBack) {
        // The acknowledge methods change nothing, so the callback sees the current shared state,
        // including a failure code left by the last checkTokenStatus.
        netResultCallBack.getSuccessResult(result);
    }

    @Override
    public void acknowledgeUser(User user, String appId, int keyType, String appKey, String token, String alg,
                                String requestId, int keyIdx, NetResultCallBack netResultCallBack) {
        netResultCallBack.getSuccessResult(result);
    }

    @Override
    public void acknowledgeStrings(String appId, String appKey, String token, String requestId,
                                   NetResultCallBack netResultCallBack) {

        netResultCallBack.getSuccessResult(result);
    }

    @Override
    public void acknowledgeRequest(String appId, int keyType, int keyIdx, String appKey, String token,
                                   String signAlg, String requestId, NetResultCallBack netResultCallBack) {
        netResultCallBack.getSuccessResult(result);
    }

    @Override
    public void acknowledgeOperation(long sessionId, String appId, String appKey, String token, String signAlg,
                                     int keyIdx, String requestId, String pin, String cert,
                                     String signature, NetResultCallBack netResultCallBack) {
        netResultCallBack.getSuccessResult(result);
    }

    @Override
    public void setStates(String appId, String appKey, String requestId, NetResultCallBack netResultCallBack) {
        // Both states are set to "0" on every call, whatever the arguments are.
        result.setMkeyState("0");
        result.setApplicationState("0");
        netResultCallBack.getSuccessResult(result);
    }

    @Override
    public NetResultVo buildT2Result(String appId, String appKey, String requestId, String userId, String pin,
                                     String certId) {

        // Same pattern as buildSignatureResult: T2 is the Base64 of a fixed label, and the shared
        // object is returned.
        byte[] t2= "encrypt_part_2".getBytes();
        String t_2=Base64Util.encodeBase64(t2);
        result.setT2(t_2);
        return result;
    }

    /**
     * Failure is reported through the result code, still delivered via getSuccessResult. The token
     * case is tested on requestId and wins over any businessStatus. A status that matches no
     * branch sets the success code.
     */
    @Override
    public void checkTokenStatus(String businessStatus, String appId, String requestId,
                                 NetResultCallBack netResultCallBack) {

        // The constants are the receivers of equals, so a null requestId or businessStatus does
        // not throw. It simply fails to match and, if nothing else matches, ends in the success
        // branch.
        if(StatusNames.tokenErr.equals(requestId)){
            result.setResultCode(NetResultConstant.NET_TOKEN_VERIFY_FAILURE.getResultCode());
            result.setResultDesc(NetResultConstant.NET_TOKEN_VERIFY_FAILURE.getResultDesc());
        }else if(StatusNames.businessNotExists.equals(businessStatus)){
            result.setResultCode(NetResultConstant.NET_BUSI_NOT_EXISTS.getResultCode());
            result.setResultDesc(NetResultConstant.NET_BUSI_NOT_EXISTS.getResultDesc());
        }else if(StatusNames.mkeyDisable.equals(businessStatus)){
            result.setResultCode(NetResultConstant.NET_MKEY_DISABLE.getResultCode());
            result.setResultDesc(NetResultConstant.NET_MKEY_DISABLE.getResultDesc());
        }else if(StatusNames.mkeyCancel.equals(businessStatus)){
            result.setResultCode(NetResultConstant.NET_MKEY_CANCEL.getResultCode());
            result.setResultDesc(NetResultConstant.NET_MKEY_CANCEL.getResultDesc());
        }else if(StatusNames.appDisable.equals(businessStatus)){
            result.setResultCode(NetResultConstant.NET_APP_DISABLE.getResultCode());
            result.setResultDesc(NetResultConstant.NET_APP_DISABLE.getResultDesc());
        }else if(StatusNames.appCancel.equals(businessStatus)){
            result.setResultCode(NetResultConstant.NET_APP_CANCEL.getResultCode());
            result.setResultDesc(NetResultConstant.NET_APP_CANCEL.getResultDesc());
        }else{
            // Resetting here means one successful check clears a failure code set by an earlier
            // check. Every later result then reports success again.
            result.setResultCode(NetResultConstant.NET_SUCCESS.getResultCode());
            result.setResultDesc(NetResultConstant.NET_SUCCESS.getResultDesc());
        }
        // The callback fires once for every branch, so callers must read the result code to tell
        // failure from success.
        netResultCallBack.getSuccessResult(result);
    }

    @Override
    public void provideP1Key(String appId, String appKey, String token, String userId,
                             String certId, NetResultCallBack netResultCallBack) {
        result.setP1("public_key_part_1");
        netResultCallBack.getSuccessResult(result);
    }

    @Override
    public void provideBlobType(String appId, String appKey, int keyIdx, int keyType, NetResultCallBack netResultCallBack) {
        // The blob type is always "1", whatever keyIdx and keyType are.
        result.setPubKeyBlobType("1");
        netResultCallBack.getSuccessResult(result);
    }

    @Override
    public void provideSerialNumbers(String appId, String appKey, String token, String userId, String pin,
                                     String certId, NetResultCallBack netResultCallBack) {
        // Writes two serial numbers and a certNo. The certificate fields from earlier calls are
        // left untouched.
        result.setScsn("7895214632");
        result.setEcsn("7895214633");
        result.setCertNo("78954126");
        netResultCallBack.getSuccessResult(result);
    }

    @Override
    public void provideKeyInfo(long sessionId, String appId, int keyIdx, String signAlg, String appKey,
                               String token, String requestId, String cert, NetResultCallBack netResultCallBack) {

        // Like provideUserCertPin, this fills the envelope set plus pfxCertPin. provideUserKey and
        // provideEnterpriseKey do the same with their own protectedType, certNo and pin values.
        result.setSignCert("sign_cert");
        result.setEncCert("enc_cert");
        result.setEncKey("enc_key");
        result.setProtectedType("1254");
        result.setSymAlg("AES_ECB");
        result.setPadding("NOPadding");
        result.setParameter("");
        result.setPfxCertPin("465614");
        result.setCertNo("11225451");
        netResultCallBack.getSuccessResult(result);
    }

    @Override
    public void provideUserKey(String appId, String appKey, String token, String userId, User user,
                               String alg, String requestId, String cert, String keyIdx, NetResultCallBack netResultCallBack) {

        result.setSignCert("sign_cert");
        result.setEncCert("enc_cert");
        result.setEncKey("enc_key");
        result.setProtectedType("125515");
        result.setSymAlg("AES_ECB");
        result.setPadding("NOPadding");
        result.setParameter("");
        result.setCertNo("12345451");
        result.setPfxCertPin("1561584");
        netResultCallBack.getSuccessResult(result);
    }

    @Override
    public void provideEnterpriseKey(String appId, String appKey, String token, String userId,
                                     Enterprise enterprise, String alg, String requestId,
                                     String entCreditCode, String keyLen, NetResultCallBack netResultCallBack) {

        result.setSignCert("sign_cert");
        result.setEncCert("enc_cert");
        result.setEncKey("enc_key");
        result.setProtectedType("25645");
        result.setSymAlg("AES_ECB");
        result.setPadding("NOPadding");
        result.setParameter("");
        result.setCertNo("45862317");
        result.setPfxCertPin("12556");
        netResultCallBack.getSuccessResult(result);
    }

    @Override
    public boolean isEnabled() {
        // Always reports the service as enabled.
        return true;
    }

    @Override
    public void cancelOperation(String appId, String appKey, String token, NetResultCallBack netResultCallBack) {

    }

    @Override
    public void releaseOperation(String appId, String appKey, String mkeyId, NetResultCallBack netResultCallBack) {

    }


    @Override
    public void setDigitalEnvelope(String appId, String appKey, String token,
                                   String requestId, NetResultCallBack netResultCallBack) {

        // Only the SM4 envelope field is written, with the same fixed text every time.
        result.setSm4DigitalEnvelope("sm4_digital_envelope");
        netResultCallBack.getSuccessResult(result);
    }

    @Override
    public void provideIdentity(String appId, String appKey, String token, String orgBusinessId,
                                String businessId, long timeout, NetResultCallBack netResultCallBack) {
        // A new User and Enterprise are built on each call and attached to the shared result,
        // replacing any set before. None of the arguments affect them.
        User user=new User();
        user.setUserName("王明");
        user.setCardType(2);
        user.setCardNo("21458745");

        Enterprise enterprise=new Enterprise();
        enterprise.setEntName("示例科技");
        enterprise.setEntCreditCode("201705120124854");
        result.setUser(user);
        result.setEnterprise(enterprise);
        netResultCallBack.getSuccessResult(result);
    }

    @Override
    public void noOp(String appId, String appKey, NetResultCallBack netResultCallBack) {

    }
}
