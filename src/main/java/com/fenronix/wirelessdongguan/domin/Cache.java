/*
 * Keeps cached strings for several app sections in a single-row cache table. The loaded row is
 * memoised in a static field.
 */
package com.fenronix.wirelessdongguan.domin;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

/**
 * 缓存表的实体
 */
@Table(name = "cache")
public class Cache extends BaseModel {
    private static Cache cache;

    /**
     * Loads the first row once and reuses it. When the table is empty it returns null and queries
     * again on the next call.
     */
    public static Cache currentCache() {
        if (cache == null) {
            cache = _currentCache();
        }
        return cache;
    }

    private static Cache _currentCache() {
        return new Select().from(Cache.class).executeSingle();
    }

    public static void removeCache() {
        new Delete().from(Cache.class).execute();
        // Clearing the memo makes the next currentCache call read the now empty table instead of
        // returning the deleted row.
        cache = null;
    }

    /**
     * 新闻的缓存
     */
    @Column(name = "news")
    public String news;

    /**
     * 视听台的缓存
     */
    @Column(name = "tvcache")
    public String tvcache;
    /**
     * 广播台的缓存
     */
    @Column(name = "radiocache")
    public String radiocache;

    /**
     * 服务板块的默认缓存(达人)
     */
    @Column(name = "servicecache")
    public String serviceCache;

    /**
     * 活动宣传的缓存
     */

    @Column(name = "activity")
    public String headActivity;

    /**
     * 主道首页新闻的缓存
     */
    @Column(name = "headnews")
    public String headNews;

    /**
     * 网络天气报告的缓存
     */
    @Column(name = "weather")
    public String weather;

    /**
     * 网络天气质量报告的缓存
     */
    @Column(name = "weatherquality")
    public String weather_quality;

    /**
     * 本地频道的缓存
     */
    @Column(name = "clannelver")
    public String clannelver;

}
