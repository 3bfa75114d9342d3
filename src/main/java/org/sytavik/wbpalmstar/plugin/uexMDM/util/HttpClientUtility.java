package org.sytavik.wbpalmstar.plugin.uexMDM.util;

import android.content.Context;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;

/**
 * The HTTP client the plug-in talks to its servers with. The TLS socket factory is set up only for an https URL:
 * the platform's own org.apache.http classes, which Android still ships in part, clash with its loading.
 */
public class HttpClientUtility {
	private static final int TIMEOUT = 30 * 1000;

	public static HttpClient getNewHttpClient(Context context, String url) {
		RegistryBuilder<ConnectionSocketFactory> sockets = RegistryBuilder.<ConnectionSocketFactory>create()
				.register("http", PlainConnectionSocketFactory.getSocketFactory());
		if (url != null && url.startsWith("https")) {
			sockets.register("https", SSLConnectionSocketFactory.getSocketFactory());
		}
		RequestConfig config = RequestConfig.custom().setConnectTimeout(TIMEOUT)
				.setSocketTimeout(TIMEOUT).build();
		return HttpClientBuilder.create().setConnectionManager(new BasicHttpClientConnectionManager(sockets.build()))
				.setDefaultRequestConfig(config).build();
	}
}
