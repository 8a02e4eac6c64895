/*
 * Base for the HTTP services: holds the async client, the caller's handler and the params of the
 * latest request. When the http.proxyHost system property is set, the client uses that proxy and
 * sends requests one at a time.
 */
package com.fenronix.wirelessdongguan.httpservice;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BaseService
{
    protected AsyncHttpClient _client;

    protected RequestParams _params;

    protected ServiceHandler _handler;

    public BaseService(ServiceHandler handler)
    {
        _handler = handler;
        _client = new AsyncHttpClient();
        // 有代理设置时走代理
        String proxyHost = System.getProperty("http.proxyHost");
        if (proxyHost != null && proxyHost.length() > 0)
        {
            // Port defaults to 80; a non-numeric value throws NumberFormatException out of the
            // constructor.
            _client.setProxy(proxyHost, Integer.parseInt(System.getProperty("http.proxyPort", "80")));
            // 本机代理答得快：同一 client 的并发请求共用一个 HttpContext，会读到别的请求已释放的连接，故逐个发送
            _client.setThreadPool(new ThreadPoolExecutor(0, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>()));
        }
    }
}
