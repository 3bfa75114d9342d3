/*
 * Runs one threshold private-key decryption as a task and writes its outcome into single-element
 * arrays shared with the caller. A local partial decryption on the device comes first. If it
 * succeeds, the cipher data and the container's threshold number go to the server, and the
 * returned T2 value is combined on the device. resultHolder[0] takes the device return code and
 * statusHolder[0] takes "decryFail" or "decrySuccess".
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.SecureResultConstant;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.utils.AppLog;
import com.renlelio.mkey.sof.utils.Base64Util;

class DecryptTask implements Runnable
{
    final CertApplyImpl owner;
    private final String keyId;
    private final byte[] cipherData;
    private final Integer offset;
    /**
     * One-element arrays act as out parameters because run() returns nothing; the caller reads
     * index 0 after the task has run.
     */
    private final int[] resultHolder;
    private final String[] statusHolder;
    
    DecryptTask(final CertApplyImpl owner, final String keyId, final byte[] cipherData, final Integer offset, final int[] resultHolder, final String[] statusHolder) {
        this.owner = owner;
        this.keyId = keyId;
        this.cipherData = cipherData;
        this.offset = offset;
        this.resultHolder = resultHolder;
        this.statusHolder = statusHolder;
    }
    
    @Override
    public void run() {
        try {
            // Local partial decryption first; the server's T2 share completes it.
            final int gateDecrypt = this.owner.keyDevice.gateDecrypt(this.owner.containerHandle, this.keyId, this.owner.certData2, this.owner.certData2.length, this.cipherData, this.offset);
            AppLog.error("调用门限部分解密方法", "结果为：" + String.valueOf(gateDecrypt));
            // A non-OK code from the partial step is stored as is, and the server is not
            // contacted.
            if (gateDecrypt != SecureResultConstant.SAR_OK.getResultCode()) {
                this.resultHolder[0] = gateDecrypt;
                this.statusHolder[0] = "decryFail";
            }
            else {
                // The threshold number comes from the stored container info for the owner's app
                // and container name.
                final String thresholdNo = this.owner.containerStore.getContainerInfo(this.owner.appName, this.owner.containerName).getThresholdNo();
                final String encodeBase64 = Base64Util.encodeBase64Part(this.cipherData, this.offset.intValue());
                AppLog.error("---------私钥解密------->", "---门限算法唯一标识thresholdNo--->>>");
                AppLog.error("---------T1------->", "....");
                final NetResultVo request = this.owner.certRequester.requestDecrypt("" + String.valueOf(this.owner.containerHandle), this.owner.appName, this.owner.deviceId, encodeBase64, this.keyId, thresholdNo);
                byte[] decodeBase64 = null;
                // When the server reply is not NET_SUCCESS, neither holder is written, so the
                // caller still sees whatever it placed there.
                if (NetResultConstant.NET_SUCCESS.getResultCode().equals(request.getResultCode())) {
                    final String t2 = request.getT2();
                    try {
                        decodeBase64 = Base64Util.decodeBase64(t2);
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // The device call takes the decoded T2 and its length, together with the same
                    // certData2, cipherData and offset used by the partial step.
                    final int decryptData = this.owner.keyDevice.decryptData(this.owner.containerHandle, this.keyId, this.owner.certData2, this.owner.certData2.length, decodeBase64, decodeBase64.length, this.cipherData, this.offset);
                    this.resultHolder[0] = decryptData;
                    this.statusHolder[0] = "decrySuccess";
                }
            }
        }
        catch (Exception ex2) {
            // Any exception is printed and swallowed, which leaves the holders as they were at
            // that point.
            ex2.printStackTrace();
        }
    }
}
