package com.fenronix.wirelessdongguan.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class BaseTools
{
    /**
     * 把参数按参数名排序，拼接成 "参数=参数值" 用 "&" 连接的字符串，用于签名
     */
    public static String createLinkStr(Map<String, String> params)
    {
        List<String> keys = new ArrayList<String>(params.keySet());
        Collections.sort(keys);
        StringBuilder builder = new StringBuilder();
        for (String key : keys)
        {
            if (builder.length() > 0)
            {
                builder.append("&");
            }
            builder.append(key).append("=").append(params.get(key));
        }
        return builder.toString();
    }
}
