/*
 * Checks the JavaScript bridge of BridgeWebView in both directions. A message sent from Java
 * before the page has finished is held, and is only evaluated as JavaScript after onPageFinished.
 * A call the page makes through the native interface reaches the handler named in it, or the
 * default handler when no name is given. The named handler's answer goes back to the page carrying
 * the call's callbackId as responseId.
 */
package com.fenronix.wirelessdongguan.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BridgeWebViewTest {
    @Test
    public void pageCallsReachTheNamedHandlerAndJavaMessagesWaitForThePage() {
        BridgeWebView webView = new BridgeWebView(Robolectric.buildActivity(Activity.class).setup().get());
        final List<String> calls = new ArrayList<>();
        webView.registerHandler("advertiseCallback", new BridgeHandler() {
            public void handler(String data, CallBackFunction function) {
                calls.add("advertise " + data);
                function.onCallBack("{\"loginStatus\":\"nologin\"}");
            }
        });
        webView.setDefaultHandler(new DefaultHandler() {
            public void handler(String data, CallBackFunction function) {
                calls.add("default " + data);
            }
        });
        // Sent before any page has finished, so nothing may be evaluated yet.
        webView.send("hello", null);
        assertNull(shadowOf(webView).getLastEvaluatedJavascript()); // held until the bridge is in the page

        // Calling onPageFinished by hand acts as the page load ending, which releases the held
        // message.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://news.example/a.html");
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("\\\"data\\\":\\\"hello\\\""));

        BridgeWebView.NativeBridge page = (BridgeWebView.NativeBridge) shadowOf(webView).getJavascriptInterface(BridgeWebView.NATIVE);
        page.fetch("{\"handlerName\":\"advertiseCallback\",\"data\":\"ad\",\"callbackId\":\"cb_1\"}");
        // This message names no handler, so it goes to the default handler.
        page.fetch("{\"data\":\"{\\\"flag\\\":1002}\"}");
        // Handlers run only once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[advertise ad, default {\"flag\":1002}]", calls.toString());
        // The JavaScript evaluated last carries cb_1 back as responseId, with the answer the named
        // handler gave to onCallBack.
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("\\\"responseId\\\":\\\"cb_1\\\""));
    }
}
