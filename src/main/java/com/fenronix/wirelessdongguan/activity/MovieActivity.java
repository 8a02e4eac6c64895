/*
 * Reuses the service-webpage screen for movie tickets by writing the website and title extras into
 * the launch intent before the parent reads them.
 */
package com.fenronix.wirelessdongguan.activity;

import android.os.Bundle;

/**
 * 电影票:购票网页,与预约挂号等服务网页同样打开
 */
public class MovieActivity extends MedicineWebsiteActivity {

    private static final String MOVIE_URL = "http://movie.example/mobile/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate, because the parent's setup is what consumes these
        // extras.
        getIntent().putExtra("website", MOVIE_URL).putExtra("title", "电影票");
        super.onCreate(savedInstanceState);
    }
}
