/*
 * Tests the HTTP layer against a loopback server made per test, and the retry policy with no
 * network. The first test posts a form and checks that the server saw it URL-encoded. It then
 * expects a 500 to come back as a ServerError that carries the response, and a non-JSON body to
 * parse as a failed Response. The second feeds DefaultRetryPolicy one timeout after another.
 */
package com.eldevik.android.volley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

public class BasicNetworkTest {

	private static JsonObjectRequest request(String method, String url, Map<String, String> params) {
		return new JsonObjectRequest(method, url, params, null, null);
	}

	@Test
	public void formIsPostedAndErrorStatusIsAServerError() throws Exception {
		// Port 0 lets the system choose a free port, which is read back through getAddress, so
		// runs never depend on a fixed port.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/echo", exchange -> {
			byte[] body = exchange.getRequestBody().readAllBytes();
			// Only a POST gets 200, so the GET below gets 500 and must surface as a ServerError.
			int status = exchange.getRequestMethod().equals("POST") ? 200 : 500;
			exchange.sendResponseHeaders(status, 0);
			// Echoes the raw request body inside JSON, so the assertion sees exactly the encoding
			// BasicNetwork sent.
			exchange.getResponseBody().write(("{\"got\":\"" + new String(body, "UTF-8") + "\"}").getBytes("UTF-8"));
			exchange.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/echo";
		try {
			JsonObjectRequest post = request("POST", url, Map.of("name", "60 Gems"));
			Response<JSONObject> answer = post.parseNetworkResponse(new BasicNetwork().performRequest(post));
			// The space in 60 Gems is expected as + and the pair joined as name=value.
			assertEquals("name=60+Gems", answer.result.getString("got"));
			try {
				new BasicNetwork().performRequest(request("GET", url, null));
				fail("500 is an error");
			} catch (ServerError e) {
				assertEquals(500, e.networkResponse.statusCode);
			}
			// A 200 whose body is not JSON must give a Response that is not a success, since an
			// exception here would fail the test.
			assertFalse(request("GET", url, null).parseNetworkResponse(new NetworkResponse(200, "<html>".getBytes())).isSuccess());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void retryPolicyGrowsTheTimeoutThenGivesUp() {
		RetryPolicy policy = new DefaultRetryPolicy();
		TimeoutError timeout = new TimeoutError();
		try {
			// The first timeout is absorbed and the timeout grows to 5000. The second is rethrown
			// as the same object and leaves the retry count at 2.
			policy.retry(timeout);
			assertEquals(5000, policy.getCurrentTimeout());
			policy.retry(timeout);
			fail("one retry only");
		} catch (VolleyError e) {
			assertSame(timeout, e);
			assertEquals(2, policy.getCurrentRetryCount());
		}
	}
}
