package com.fenronix.wirelessdongguan.httpservice;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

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
            _client.setProxy(proxyHost, Integer.parseInt(System.getProperty("http.proxyPort", "80")));
        }
    }
}
