/*
 * Static wrapper around one shared AsyncHttpClient. It turns relative paths into absolute server
 * URLs, stamps every get and post with phoneType and a sessionId read from SharedPreferences, logs
 * the full URL and sends the request asynchronously. Before each get or post it installs an SSL
 * socket factory built from a certificate bundled in assets. setContext must be called first,
 * because both the sessionId lookup and the asset read go through mContext. postGetWeather and
 * postType skip the base URL, the extra parameters and the SSL setup.
 */
package com.evvitor.zzwsmobile.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.evvitor.zzwsmobile.Constants;
import com.evvitor.zzwsmobile.util.MLog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import org.apache.http.HttpEntity;
import org.apache.http.conn.ssl.SSLSocketFactory;

public class HttpUtil {
	private static Context mContext;
	
	/**
	 * setBaseUrl can replace the host part of this prefix but always re-appends /ZZServer/.
	 */
	private static String baseUrl = Constants.BASE_URL + "/ZZServer/";
	/**
	 * Ten seconds, applied once to the shared client in the static block.
	 */
	private static final int DEFOUT_TIME = 1000 * 10;
	private static final String TAG = HttpUtil.class.getSimpleName();
	private final static String KEY_STORE_TYPE_BKS = "bks";
	private static AsyncHttpClient client = new AsyncHttpClient();
	static {
		client.setTimeout(DEFOUT_TIME);
		client.setURLEncodingEnabled(true);
	}

	public static void setBaseUrl(String baseUrl) {
		// Null or empty input leaves the previous base URL in place.
		if (null != baseUrl && !"".equals(baseUrl)) {
			HttpUtil.baseUrl = baseUrl + "/ZZServer/";
		}
	}

	public static void setContext(Context context) {
		mContext = context;
	}

	/**
	 * Plain concatenation: a relativeUrl of "login" yields baseUrl plus "login", and a leading
	 * slash would produce a double slash after ZZServer.
	 */
	public static String getAbsulteURL(String relativeUrl) {
		return baseUrl + relativeUrl;
	}

	public static AsyncHttpClient getClient() {
		return client;
	}

	public static void logRequest(String absoluteURL, RequestParams params) {
		// Builds the URL with params encoded as a query string, purely for logging. It matches
		// what a GET sends, whereas a POST sends the params in the body.
		String url = AsyncHttpClient.getUrlWithQueryString(true, absoluteURL,
				params);
		Log.e(TAG, url);
	}

	public static RequestHandle get(String relativeUrl,
			RequestParams requestParams,
			AsyncHttpResponseHandler responseHandler) {

		try {
			// The factory is rebuilt and reinstalled on the shared client for each request. If
			// building it throws, the exception is printed and the previously installed factory
			// stays.
			client.setSSLSocketFactory(sslAttestation());
		} catch (KeyStoreException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		String absoluteURL = getAbsulteURL(relativeUrl);
		String imei = getIMEI();
		// A null params object is replaced. Otherwise the caller's object is modified in place
		// with the two extra keys.
		if (requestParams == null) {
			requestParams = new RequestParams();
		}
		// GET marks phoneType as "1", whereas post sends "00".
		requestParams.put("phoneType", "1");
		// sessionId is the stored imei preference, or an empty string if none was saved.
		requestParams.put("sessionId", imei);

		logRequest(absoluteURL, requestParams);
		return client.get(absoluteURL, requestParams, responseHandler);
	}

	public static RequestHandle post(String relativeUrl,
			RequestParams requestParams,
			AsyncHttpResponseHandler responseHandler) {
		try {
			client.setSSLSocketFactory(sslAttestation());
		} catch (KeyStoreException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		String absoluteURL = getAbsulteURL(relativeUrl);

		String imei = getIMEI();
		if (requestParams == null) {
			requestParams = new RequestParams();
		}
		requestParams.put("phoneType", "00");
		requestParams.put("sessionId", imei);

		logRequest(absoluteURL, requestParams);
		return client.post(absoluteURL, requestParams, responseHandler);
	}

	public static RequestHandle postGetWeather(String relativeUrl,
			RequestParams requestParams,
			AsyncHttpResponseHandler responseHandler) {
		// Sends no parameters, so requestParams has no effect, and the caller must pass a complete
		// URL.
		return client.post(relativeUrl, null, responseHandler);
	}

	public static RequestHandle postType(Context context, String url,
			HttpEntity entity, String contentType,
			AsyncHttpResponseHandler responseHandler) {
		return client.post(context, url, entity, contentType, responseHandler);
	}

	/**
	 * Reads the imei key from the private "imei" preferences file, so mContext must already be
	 * set.
	 */
	private static String getIMEI() {
		SharedPreferences prefs = mContext.getSharedPreferences("imei",
				Context.MODE_PRIVATE);
		return prefs.getString("imei", "");
	}

	/**
	 * Reads userCode from the "userInfo" preferences, defaulting to an empty string.
	 */
	private static String getUSECODE1() {
		SharedPreferences userSP = mContext.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		return userSP.getString("userCode", "");
	}

	/**
	 * 对网站证书进行校验 证书的配置
	 */
	private static SSLSocketFactory sslAttestation() throws KeyStoreException,
			NoSuchAlgorithmException, IOException {

		// Builds a socket factory that checks servers against the single certificate in
		// assets/apps_pay.cer. It falls back to the platform default when a certificate, key or
		// key-management error is caught.
		InputStream ins = null;
		// If the bundled certificate can't be read, the platform's default (verifying) factory stays.
		SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();

		// 1、读取证书
		try {
			ins = mContext.getAssets().open("apps_pay.cer");
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			// 2、生成证书
			CertificateFactory cerFactory = CertificateFactory
					.getInstance("X.509");
			// Parses one X.509 certificate from the asset stream.
			Certificate cer = cerFactory
					.generateCertificate(ins);

			// 3、生成keystore
			KeyStore keyStore = null;
			try {
				// An empty in-memory PKCS12 store from the BC provider holds the certificate.
				// load(null, null) initialises the store without reading any file.
				keyStore = KeyStore.getInstance("PKCS12", "BC");
			} catch (KeyStoreException e) {
				e.printStackTrace();
			} catch (NoSuchProviderException e) {
				e.printStackTrace();
			}
			keyStore.load(null, null);

			// The alias only labels the entry. The store's single certificate is what server
			// chains are checked against.
			keyStore.setCertificateEntry("trust", cer);

			// 4、生成ssl socket工厂
			socketFactory = new SSLSocketFactory(keyStore);
		} catch (CertificateException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (UnrecoverableKeyException e) {
			e.printStackTrace();
		}
		MLog.e("lgh", "=========socketFactory======" + socketFactory.toString());
		return socketFactory;
	}

}
