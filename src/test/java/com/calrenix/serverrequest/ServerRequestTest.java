/*
 * Checks that the one static AsyncHttpClient inside ServerRequest answers all eight simultaneous
 * GETs while one of them is held with its connection open. An interceptor placed first in the
 * underlying DefaultHttpClient blocks the request marked ?first until the other seven have called
 * back or ten seconds have passed. Each callback records the status code or the error and counts
 * down the latch.
 */
package com.calrenix.serverrequest;

import static org.junit.Assert.assertEquals;

import com.calrenix.ppwhere.Host;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.apache.http.Header;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The app's one HTTP client under several requests at once, as the home tab sends them. */
@RunWith(RobolectricTestRunner.class)
public class ServerRequestTest extends Host {

	@Test
	public void everyConcurrentRequestGetsItsAnswer() throws Exception {
		final int count = 8;
		final List<String> answers = new ArrayList<String>();
		// count - 1, because the held request cannot count itself down while it waits.
		final CountDownLatch othersAnswered = new CountDownLatch(count - 1);
		// the first request is held, with its connection in hand, until the others have their answers
		HttpRequestInterceptor holdFirst = (request, context) -> {
			if (request.getRequestLine().getUri().endsWith("?first")) {
				try {
					othersAnswered.await(10, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			}
		};
		// The private static field is read by reflection because it is the instance every
		// ServerRequest.get call goes through.
		DefaultHttpClient http = (DefaultHttpClient) ((AsyncHttpClient) ReflectionHelpers.getStaticField(ServerRequest.class, "client"))
				.getHttpClient();
		// Index 0 puts the hold ahead of the client's own interceptors.
		http.addRequestInterceptor(holdFirst, 0);
		try {
			for (int i = 0; i < count; i++) {
				ServerRequest.get(PPWhereServer.SERVER_HOST + "/app/common/cooperateCitys" + (i == 0 ? "?first" : ""),
						new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode, Header[] headers, byte[] body) {
								answers.add(String.valueOf(statusCode));
								othersAnswered.countDown();
							}

							@Override
							public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
								answers.add(String.valueOf(error));
								othersAnswered.countDown();
							}
						});
			}
			runUntil(() -> answers.size() == count);
		} finally {
			// Removed in finally because the client is static and would otherwise go on holding
			// ?first requests in later tests.
			http.removeRequestInterceptorByClass(holdFirst.getClass());
		}
		// Any failure would show up in the list as its error text instead of 200.
		assertEquals("[200, 200, 200, 200, 200, 200, 200, 200]", answers.toString());
	}
}
