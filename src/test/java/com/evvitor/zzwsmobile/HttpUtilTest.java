/*
 * Tests that HttpUtil.post sends a form to the test server and hands the reply to a
 * TextHttpResponseHandler. Each test registers an "echo" handler that answers with a result code
 * and a message built from the request. The test then posts, stores the body (or "failure
 * <status>") in an AtomicReference from either callback, and polls until it is set. It then parses
 * the body as JSON. The second test swaps in a context whose assets lack the bundled certificate
 * and restores the application context in a finally block.
 */
package com.evvitor.zzwsmobile;

import static org.junit.Assert.assertEquals;

import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.evvitor.zzwsmobile.net.HttpUtil;
import com.evvitor.zzwsmobile.net.JsonUtil;
import com.fasterxml.jackson.databind.JsonNode;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.http.Header;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

public class HttpUtilTest extends AppTestBase {

	@Test
	public void postSendsTheFormAndTheCommonFieldsAndAnswersOnTheMainLooper() throws Exception {
		// The reply message joins userNo, phoneType and whether a sessionId field was sent, with
		// slashes. So "账户1/00/true" below proves post added phoneType "00" and a sessionId to a
		// form that only had userNo.
		server.register("echo", request -> StandInServer.result(0,
				request.get("userNo") + "/" + request.get("phoneType") + "/" + request.form.containsKey("sessionId")));
		// Stays null until a callback runs, which is what waitFor polls for. Both callbacks set
		// it, so a failed request ends the wait and fails the JSON assertions instead of hanging.
		final AtomicReference<String> answer = new AtomicReference<String>();
		RequestParams params = new RequestParams();
		params.put("userNo", "账户1");
		HttpUtil.post("echo", params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				answer.set(responseString);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				answer.set("failure " + statusCode);
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return answer.get() != null;
			}
		});
		JsonNode node = JsonUtil.createJsonNode(answer.get());
		assertEquals(Integer.valueOf(0), JsonUtil.read(node, Integer.class, "result"));
		assertEquals("账户1/00/true", JsonUtil.readString(node, "msg"));
	}

	@Test
	public void postGoesOutWhenTheBundledCertificateCannotBeRead() throws Exception {
		server.register("echo", request -> StandInServer.result(0, request.get("userNo")));
		final AtomicReference<String> answer = new AtomicReference<String>();
		RequestParams params = new RequestParams();
		params.put("userNo", "账户1");
		// Assets without apps_pay.cer: the framework's.
		HttpUtil.setContext(new ContextWrapper(RuntimeEnvironment.getApplication()) {
			@Override
			public AssetManager getAssets() {
				return Resources.getSystem().getAssets();
			}
		});
		// setContext is static and shared by every test, so the application context is put back
		// even if post throws.
		try {
			HttpUtil.post("echo", params, new TextHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					answer.set(responseString);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					answer.set("failure " + statusCode);
				}
			});
		} finally {
			HttpUtil.setContext(RuntimeEnvironment.getApplication());
		}
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return answer.get() != null;
			}
		});
		// Reaching the echoed userNo shows the request completed without the certificate.
		assertEquals("账户1", JsonUtil.readString(JsonUtil.createJsonNode(answer.get()), "msg"));
	}
}
