/*
 * Completes a threshold signature as a Runnable. It splits the locally produced partial result
 * into a signature part and a digest. Both are sent with the PIN and the certificate's threshold
 * number to the network service's thresholdSign. The returned s2, s3 and r values are combined
 * into the full signature through the processor's crypto engine. On success the signature goes to
 * the processor's P1, attached P7 or detached P7 handler according to signMode. A failed network
 * call, a decode or combine exception, or a nonzero combine result sets processor.signResult to
 * null and releases the processor's session handle.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.core.factory.impl.ServiceLocator;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.utils.AppLog;
import com.renlelio.mkey.sof.utils.Base64Util;

class PinSignRunnable implements Runnable {
    final SignatureProcessor processor;
    /**
     * Must hold at least 96 bytes, since run encodes bytes 0 to 63 and 64 to 95 from it.
     */
    private final byte[] partialResult;
    private final String sourceData;

    PinSignRunnable(SignatureProcessor processor, byte[] partialResult, String sourceData)
    {
        this.processor = processor;
        this.partialResult = partialResult;
        this.sourceData = sourceData;
    }

    @Override
    public void run()
    {
        // bytes 0..63 hold the local partial signature, bytes 64..95 the digest
        String partialSignature = Base64Util.encodeBase64(partialResult, 0, 64);

        AppLog.error("---门限签名---->>>", "---门限生成部分签名值---->>");
        String digest = Base64Util.encodeBase64(partialResult, 64, 32);
        AppLog.error("---门限签名---->>>", "---门限生成摘要值---->>");
        // queryCertInfo is expected to return a record for this container and key type, because
        // getThresholdNo is called on it directly.
        String thresholdNo = processor.containerManager.queryCertInfo(processor.containerId, processor.keyType).getThresholdNo();
        AppLog.error("---门限签名---->>>", "---门限唯一标识---->>");
        NetResultVo netResultVo = ServiceLocator.getInstance().getNetService().thresholdSign(processor.keyType, processor.containerId, processor.containerPath, partialSignature, digest, processor.pinResult.getSetPin(), thresholdNo);
        // Only a NET_SUCCESS code continues; any other code falls through to the cleanup at the
        // end of run.
        if (NetResultConstant.NET_SUCCESS.getResultCode().equals(netResultVo.getResultCode()))
        {
            String s2 = netResultVo.getS2();
            String s3 = netResultVo.getS3();
            String r = netResultVo.getR();
            // Decoding and combining share one try block, so an exception from either is handled
            // like a failed combine.
            try
            {
                byte[] s2Bytes = Base64Util.decodeBase64(s2);
                byte[] s3Bytes = Base64Util.decodeBase64(s3);
                byte[] rBytes = Base64Util.decodeBase64(r);
                AppLog.error("---门限签名---->>>", "---后台返回s2---->>");
                AppLog.error("---门限签名---->>>", "---解码后的s2字节数组---->>");
                AppLog.error("---门限签名---->>>", "---解码后的s2编码---->>");
                AppLog.error("---门限签名---->>>", "---后台返回s3---->>");
                AppLog.error("---门限签名---->>>", "---解码后的s3字节数组---->>");
                AppLog.error("---门限签名---->>>", "---解码后的s3编码---->>");
                AppLog.error("---门限签名---->>>", "---后台返回r---->>");
                AppLog.error("---门限签名---->>>", "---解码后的r字节数组---->>");
                AppLog.error("---门限签名---->>>", "---解码后的r编码---->>");
                // The buffer has room for 400 bytes; signLength is set to 312 and passed to
                // combineSignature alongside it.
                byte[] signBuffer = new byte[400];
                Integer signLength = Integer.valueOf(312);
                int result = processor.cryptoEngine.combineSignature(processor.keyHandle, processor.pinResult.getSetPin(), s2Bytes, s2Bytes.length, s3Bytes, s3Bytes.length, rBytes, rBytes.length, signBuffer, signLength);

                AppLog.error("---门限签名---->>>", "---门限生成全部签名值结果---->>" + String.valueOf(result));
                if (result == 0)
                {
                    // The signature is the first signLength bytes of the buffer, 312 with the
                    // value set above.
                    byte[] signature = new byte[signLength.intValue()];
                    System.arraycopy(signBuffer, 0, signature, 0, signLength.intValue());
                    // 1: P1 signature, 2: attached P7, otherwise detached P7
                    if (processor.signMode == 1)
                    {
                        // result is always 0 at this point, because this branch runs only when
                        // combineSignature returned 0.
                        processor.handleP1Result(result, signature);
                        return;
                    }
                    if (processor.signMode == 2)
                    {
                        processor.handleP7AttachedResult(result, signature, signLength, sourceData);
                        return;
                    }
                    processor.handleP7DetachedResult(result, signature, sourceData);
                    return;
                }
                // A nonzero combine result gets the same cleanup as the other failure paths.
                processor.signResult = null;
                processor.cryptoEngine.releaseSession(processor.sessionHandle);
                return;
            }
            catch (Exception e)
            {
                processor.signResult = null;
                processor.cryptoEngine.releaseSession(processor.sessionHandle);
                return;
            }
        }
        // Reached only when thresholdSign did not return NET_SUCCESS.
        processor.signResult = null;
        processor.cryptoEngine.releaseSession(processor.sessionHandle);
    }
}
