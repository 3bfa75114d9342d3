/*
 * Stand-in for the seal's online verification server (part of the stand-in server, see StandInServer), which the
 * sign SDK asks at the address an EDC file names ("证照在线验证地址"). GET /seal/verify?fileID=&sign= checks the
 * file's PKCS#7 seal signature (sign, hex) over its digest (fileID, hex) and answers the XML the SDK parses (root: fileID,
 * fileType, time, reason, querytime, signature, status): status 0 where the signature holds, else 2 (restricted),
 * the reason naming the signer.
 */
package server;

import com.renlatix.ktsdk.KTSDK;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;
import org.bouncycastle.asn1.x509.Certificate;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

final class SealEndpoints implements HttpHandler {
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = StandInServer.query(exchange.getRequestURI().getRawQuery());
        String fileId = query.getOrDefault("fileID", "");
        int status = 400;
        String answer = "no such endpoint";
        if (exchange.getRequestURI().getPath().equals("/seal/verify")) {
            String signer = "";
            boolean valid = false;
            try {
                byte[] sign = bytes(query.getOrDefault("sign", ""));
                byte[] digest = bytes(fileId);
                valid = KTSDK.KTSDK_VerifySignedDataByP7(sign, digest) == 0;
                X500Name subject = Certificate.getInstance(KTSDK.KTSDK_GetP7SignDataInfo(sign, 2)).getSubject();
                signer = IETFUtils.valueToString(subject.getRDNs(BCStyle.CN)[0].getFirst().getValue());
            } catch (RuntimeException e) {
                valid = false;
            }
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            answer = "<?xml version=\"1.0\" encoding=\"gb2312\"?><root><fileID>" + fileId + "</fileID>"
                    + "<fileType>电子签章</fileType><time>" + now + "</time><reason>"
                    + (valid ? "签章人:" : "签名无效:") + signer + "</reason><querytime>" + now
                    + "</querytime><signature></signature><status>" + (valid ? 0 : 2) + "</status></root>";
            status = 200;
        }
        byte[] bytes = answer.getBytes(Charset.forName("GB2312"));
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=gb2312");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] bytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
