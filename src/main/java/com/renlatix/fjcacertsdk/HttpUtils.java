package com.renlatix.fjcacertsdk;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.BasicClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import org.json.JSONObject;

import java.security.KeyStore;

/**
 * Posts the certificate SDK's requests (JSON) to its service. The service's base URL is the setting
 * {@code zwfw.serviceUrl}; https goes through {@link TrustAllSocketFactory}.
 */
class HttpUtils {

    /**
     * @return the result object (the "data" of the server's answer); a status other than 200 throws with the status
     * code as its message
     */
    static String postRequest(String path, String json) throws Exception {
        KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
        trustStore.load(null, null);
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", new TrustAllSocketFactory(trustStore), 443));
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, 15000);
        HttpConnectionParams.setSoTimeout(params, 15000);
        DefaultHttpClient client = new DefaultHttpClient(new BasicClientConnectionManager(registry), params);
        try {
            HttpPost post = new HttpPost(System.getProperty("zwfw.serviceUrl", "http://localhost:8090") + path);
            post.setEntity(new StringEntity(json, "UTF-8"));
            post.setHeader("Content-Type", "application/json;charset=UTF-8");
            HttpResponse response = client.execute(post);
            int status = response.getStatusLine().getStatusCode();
            if (status != 200) {
                throw new Exception(String.valueOf(status));
            }
            return new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8")).getJSONObject("data").toString();
        } finally {
            client.getConnectionManager().shutdown();
        }
    }
}
