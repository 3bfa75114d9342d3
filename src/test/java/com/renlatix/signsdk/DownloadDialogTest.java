package com.renlatix.signsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;

import com.renlatix.secseal.CRLDeal;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadDialogTest {

    @Test
    public void onlineVerificationIsDownloadedAndRead() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        final List<String> queries = new CopyOnWriteArrayList<>();
        server.createContext("/crl", exchange -> {
            queries.add(exchange.getRequestURI().getRawQuery());
            byte[] body = ("<?xml version=\"1.0\" encoding=\"gb2312\"?><root><fileID>L-7</fileID><fileType>营业执照</fileType>"
                    + "<time>2024-05-01</time><reason>吊销</reason><status>1</status></root>").getBytes("GB2312");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        new File(Environment.getExternalStorageDirectory(), "renlatix").mkdirs();
        final List<Object> got = new CopyOnWriteArrayList<>();
        try {
            final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/crl?fileID=印章&type=1";
            DownloadDialog.showDownloadDialog(activity, "下载", "verify;" + url, new DownloadDialog.DownloadListner() {
                public void OnOK(List<String> files) { got.add(CRLDeal.verifyOnLine(activity, files)); }
                public void OnError(List<String> errors) { got.add("error " + errors); }
                public void OnCancel() { got.add("cancel"); }
            });
            for (int i = 0; i < 500 && got.isEmpty(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            server.stop(0);
        }
        String[] result = (String[]) got.get(0);
        assertEquals("已被注销(在线验证)", result[1]);
        assertTrue(result[0].contains("注销原因:吊销"));
        assertEquals("1", result[2]);
        assertEquals("fileID=%D3%A1%D5%C2&type=1", queries.get(0));
    }

    @Test
    public void eachUrlOfAGroupIsDownloadedToItsOwnFile() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/crl", exchange -> {
            byte[] body = ("<root><query>" + exchange.getRequestURI().getRawQuery() + "</query></root>").getBytes("GB2312");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        new File(Environment.getExternalStorageDirectory(), "renlatix").mkdirs();
        final List<List<String>> got = new CopyOnWriteArrayList<>();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/crl?fileID=";
            DownloadDialog.showDownloadDialog(activity, "下载", "verify;" + url + "A&type=1|" + url + "B&type=1",
                    new DownloadDialog.DownloadListner() {
                        public void OnOK(List<String> files) { got.add(files); }
                        public void OnError(List<String> errors) { got.add(errors); }
                        public void OnCancel() { got.add(null); }
                    });
            for (int i = 0; i < 500 && got.isEmpty(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            server.stop(0);
        }
        List<String> files = got.get(0);
        assertEquals(2, files.size());
        assertTrue(new String(Files.readAllBytes(new File(files.get(0)).toPath()), "GB2312").contains("fileID=A&"));
        assertTrue(new String(Files.readAllBytes(new File(files.get(1)).toPath()), "GB2312").contains("fileID=B&"));
    }
}
