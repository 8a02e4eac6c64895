/*
 * Supplies pages for an endlessly scrolling ViewPager by cycling through a fixed list of prepared
 * views, each paired with the map at the same index in a parallel data list. getCount reports
 * Integer.MAX_VALUE, and instantiateItem folds each pager position back onto the list with a
 * modulo, moving the view from any old parent into the pager. In mode 0 it also loads the entry's
 * first image into the view and wires a click that picks a screen from the entry's docTagType. In
 * mode 1 it wires a click that opens the entry's page directly or only for a logged-in user,
 * depending on isNeedLogin. Most clicks that open a page also record an analytics event.
 */
package com.fenronix.wirelessdongguan.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.activity.HeadActivityCommentsActivity;
import com.fenronix.wirelessdongguan.activity.ImageTextOnshowDetialActivity;
import com.fenronix.wirelessdongguan.activity.LoginActivity;
import com.fenronix.wirelessdongguan.activity.NewsCommentsActivity;
import com.fenronix.wirelessdongguan.activity.PictureDetialActivity;
import com.fenronix.wirelessdongguan.domin.WirelessUser;
import com.fenronix.wirelessdongguan.utils.BaseTools;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * viewpager的适配器
 * 根据传进来的type的不一样分为:文字新闻滑动新闻页面type为0;小广告页面为type为1
 */
public class ViewPagerAdapter extends PagerAdapter {
    /**
     * Used to load images, start activities, show toasts and record analytics events, so it must
     * be able to start activities.
     */
    Context mContext;

    /**
     * Pages to cycle through; every position maps onto one of these. In mode 0 each must be an
     * ImageView, because the image is loaded into it by cast.
     */
    ArrayList<View> viewLists;
    /**
     * Read with the same index as viewLists, so it must be at least as long and in the same order.
     * Numeric fields are unboxed with (int) casts, so they must hold Integer values; a missing key
     * read through toString or a cast throws NullPointerException.
     */
    ArrayList<HashMap<String, Object>> marqueeDataSource;

    /**
     * Image options built once in the constructor and shared by every mode-0 page.
     */
    DisplayImageOptions options;

    /**
     * Selects the click behaviour: 0 for the scrolling news banner, 1 for the small advert strip.
     * Any other value only attaches the view, with no image and no click handler.
     */
    int type = 0;

    /**
     * 构造函数
     * @param mContext
     * @param lists
     * @param marqueeDataSource 滚动栏数据源
     */
    public ViewPagerAdapter(Context mContext, ArrayList<View> lists,
                            ArrayList<HashMap<String, Object>> marqueeDataSource, int type) {
        this.mContext = mContext;
        this.viewLists = lists;
        this.marqueeDataSource = marqueeDataSource;
        this.type = type;


        // One placeholder covers loading, an empty URI and a failed load. Images are cached on
        // disk but not in memory, decoded as RGB_565 and subsampled by whole-number factors, which
        // lowers memory use for large banner images.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.icon_load_image_big)
                .showImageForEmptyUri(R.mipmap.icon_load_image_big)
                .showImageOnFail(R.mipmap.icon_load_image_big)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(false)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();


    }

    @Override
    public int getCount() {
        // An effectively unbounded count lets the user keep swiping in either direction;
        // instantiateItem maps each huge position back into the real list.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough.
        return view == object;
    }

    /**
     * Nothing is removed here, so a view can still sit in the pager when its index comes round
     * again; instantiateItem handles that by detaching it first.
     */
    @Override
    public void destroyItem(View view, int i, Object object) {
    }

    /**
     * Returns the view for a raw pager position after attaching it to the pager and, depending on
     * type, loading its image and replacing its click listener.
     */
    @Override
    public Object instantiateItem(View view, final int rawPosition) {


        // Wraps the raw position into the list, e.g. rawPosition 7 with 3 views gives index 1. An
        // empty viewLists makes this a division by zero and throws ArithmeticException.
        int index = rawPosition % viewLists.size();
        // Java's % keeps the sign of the dividend, so a negative position needs shifting up, e.g.
        // -1 with 3 views gives -1, then 3 + -1 = 2.
        if (index < 0) {
            index = viewLists.size() + index;
        }
        final int position = index;
        View pview = viewLists.get(position);

        // The same view object serves many raw positions and is never removed in destroyItem, and
        // addView throws if the child already has a parent, so it is detached first.
        ViewParent vp = pview.getParent();
        if (vp != null) {
            ViewGroup parent = (ViewGroup) vp;
            parent.removeView(pview);
        }

        ((ViewPager) view).addView(pview);


        if (type == 0) {
            // Reads the entry's first-image URL and displays it with the shared options; this runs
            // on every instantiation, not once per view.
            BaseTools.loadImage(mContext, marqueeDataSource.get(position).get("docfirstimg").toString(), ((ImageView) (viewLists.get(position))), options);

            // setOnClickListener replaces any earlier listener, so re-instantiating a reused view
            // does not stack handlers. The listener reads the data list at click time, so it sees
            // later changes to that entry.
            viewLists.get(position).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //type=0对应的新闻类型
                    //如果新闻类型为1、0、7、4、16 直接去新闻内容发表评论界面
                    if ((int) marqueeDataSource.get(position).get("docTagType") == 1 || (int) marqueeDataSource.get(position).get("docTagType") == 0
                            || (int) marqueeDataSource.get(position).get("docTagType") == 7 || (int) marqueeDataSource.get(position).get("docTagType") == 4
                            || (int) marqueeDataSource.get(position).get("docTagType") == 16) {
                        // News types 0, 1, 4, 7 and 16 open the comments screen, passing the
                        // entry's URL, id, title, abstract, first image and its "pics" list of
                        // image URLs.
                        Intent intent = new Intent(mContext, NewsCommentsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("docurl", (marqueeDataSource.get(position).get("docurl").toString()));
                        bundle.putInt("docId", (int) marqueeDataSource.get(position).get("docid"));
                        bundle.putString("docTitle", (marqueeDataSource.get(position).get("title").toString()));
                        bundle.putString("docabstract", (marqueeDataSource.get(position).get("docabstract").toString()));
                        bundle.putString("docfirstimg", (marqueeDataSource.get(position).get("docfirstimg").toString()));
                        bundle.putStringArrayList("imgs", (ArrayList<String>) (marqueeDataSource.get(position).get("pics")));
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                        //记录活动信息
                        HashMap<String, String> map_value = new HashMap<>();
                        // Records a "news" event with value 1, tagged with a fixed channel label
                        // and the entry's id and title.
                        map_value.put("chnldesc", "首页顶部");
                        map_value.put("docId", "" + marqueeDataSource.get(position).get("docid"));
                        map_value.put("doctitle", (marqueeDataSource.get(position).get("title").toString()));
                        MobclickAgent.onEventValue(mContext, "news", map_value, 1);
                    }
                    //如果新闻类型为2即图集类 进入图集播放的界面
                    else if ((int) marqueeDataSource.get(position).get("docTagType") == 2) {
                        Intent intent = new Intent(mContext, PictureDetialActivity.class);
                        Bundle bundle = new Bundle();
                        // The gallery entry's picture maps are wrapped as the single element of a
                        // new list, so the receiver finds them at index 0 of "pics".
                        ArrayList<HashMap<String, Object>> pics = (ArrayList<HashMap<String, Object>>) marqueeDataSource.get(position).get("docpics");
                        ArrayList list = new ArrayList();
                        list.add(pics);
                        bundle.putParcelableArrayList("pics", list);
                        bundle.putInt("docid", (int) marqueeDataSource.get(position).get("docid"));
                        bundle.putString("docMainTitle", marqueeDataSource.get(position).get("title").toString());
                        bundle.putString("docfirstimg", marqueeDataSource.get(position).get("docfirstimg").toString());
                        bundle.putString("url", marqueeDataSource.get(position).get("url").toString());
                        intent.putExtras(bundle);

                        mContext.startActivity(intent);
                    }
                    //如果新闻类型为5或6 进入webview活动界面，无需登陆
                    else if ((int) marqueeDataSource.get(position).get("docTagType") == 5 || (int) marqueeDataSource.get(position).get("docTagType") == 6) {
                        // Types 5 and 6 open the entry's thirdurl without any login check and
                        // record an "activity" event with its title and thirdurl.
                        Intent intent = new Intent(mContext, HeadActivityCommentsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("docurl", (marqueeDataSource.get(position).get("thirdurl").toString()));
                        bundle.putString("docTitle", (marqueeDataSource.get(position).get("title").toString()));
                        bundle.putString("docfirstimg", (marqueeDataSource.get(position).get("docfirstimg").toString()));
                        bundle.putInt("docId", (int) marqueeDataSource.get(position).get("docid"));
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                        //记录活动信息
                        HashMap<String, String> map_value1 = new HashMap<>();
                        map_value1.put("活动activity", (marqueeDataSource.get(position).get("title").toString()));
                        map_value1.put("活动activityURL", (marqueeDataSource.get(position).get("thirdurl").toString()));
                        MobclickAgent.onEventValue(mContext, "activity", map_value1, 1);
                    }
                    //如果新闻类型为8即可在线进行图文链接访问的
                    else if ((int) marqueeDataSource.get(position).get("docTagType") == 8) {

                        // Type 8 passes only thirdurl, under the key "id". Any docTagType outside
                        // 0 to 8 and 16 falls through every branch and the click does nothing.
                        Intent intent = new Intent(mContext, ImageTextOnshowDetialActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("id", (marqueeDataSource.get(position).get("thirdurl").toString()));
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);

                    }
                    //如果新闻类型为3即活动类 需要登陆单独进入活动界面
                    else if ((int) marqueeDataSource.get(position).get("docTagType") == 3) {
                        //判断用户是否已经登陆，是则直接进入，否则提示用户登陆
                        WirelessUser user = WirelessUser.currentUser();
                        // Type 3 opens the same screen as types 5 and 6 only when a current user
                        // exists; otherwise it sends the user to log in.
                        if (user != null) {
                            Intent intent = new Intent(mContext, HeadActivityCommentsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("docurl", (marqueeDataSource.get(position).get("thirdurl").toString()));
                            bundle.putString("docTitle", (marqueeDataSource.get(position).get("title").toString()));
                            bundle.putString("docfirstimg", (marqueeDataSource.get(position).get("docfirstimg").toString()));
                            bundle.putInt("docId", (int) marqueeDataSource.get(position).get("docid"));
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                            //记录活动信息
                            HashMap<String, String> map_value1 = new HashMap<>();
                            map_value1.put("活动activity", (marqueeDataSource.get(position).get("title").toString()));
                            map_value1.put("活动activityURL", (marqueeDataSource.get(position).get("thirdurl").toString()));
                            MobclickAgent.onEventValue(mContext, "activity", map_value1, 1);
                        } else {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(intent);
                            // The toast is shown after the login screen is started, asking the
                            // user to log in before entering the activity.
                            Toast.makeText(mContext, "进入此活动之前，请您先登录~", Toast.LENGTH_SHORT).show();

                        }
                    }

                }
            });
        } else if (type == 1) {
            // In mode 1 no image is loaded, so each view must already show its advert. Entries
            // here use the keys "url" and "id" instead of "thirdurl" and "docid".
            viewLists.get(position).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only an isNeedLogin value of exactly 0 skips the login check; every other
                    // value requires a current user.
                    if ((int) marqueeDataSource.get(position).get("isNeedLogin") == 0) {
                        Intent intent = new Intent(mContext, HeadActivityCommentsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("docurl", (marqueeDataSource.get(position).get("url").toString()));
                        bundle.putInt("docId", (int) marqueeDataSource.get(position).get("id"));
                        bundle.putString("docTitle", (marqueeDataSource.get(position).get("title").toString()));
                        bundle.putString("docfirstimg", (marqueeDataSource.get(position).get("docfirstimg").toString()));
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                        //记录活动信息
                        HashMap<String, String> map_value = new HashMap<>();
                        // Records a "secendAD" event with the advert's URL and title, the same
                        // event as in the logged-in branch below.
                        map_value.put("首页小广告地址secendADURl", (marqueeDataSource.get(position).get("url").toString()));
                        map_value.put("首页小广告secendAD", (marqueeDataSource.get(position).get("title").toString()));
                        MobclickAgent.onEventValue(mContext, "secendAD", map_value, 1);
                    } else {
                        //判断用户是否已经登陆，是则直接进入，否则提示用户登陆
                        WirelessUser user = WirelessUser.currentUser();
                        // Repeats the direct-open path, including its analytics event, but only
                        // when WirelessUser.currentUser() returns a user.
                        if (user != null) {
                            Intent intent = new Intent(mContext, HeadActivityCommentsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("docurl", (marqueeDataSource.get(position).get("url").toString()));
                            bundle.putInt("docId", (int) marqueeDataSource.get(position).get("id"));
                            bundle.putString("docTitle", (marqueeDataSource.get(position).get("title").toString()));
                            bundle.putString("docfirstimg", (marqueeDataSource.get(position).get("docfirstimg").toString()));
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                            //记录活动信息
                            HashMap<String, String> map_value = new HashMap<>();
                            map_value.put("首页小广告地址secendADURl", (marqueeDataSource.get(position).get("url").toString()));
                            map_value.put("首页小广告secendAD", (marqueeDataSource.get(position).get("title").toString()));
                            MobclickAgent.onEventValue(mContext, "secendAD", map_value, 1);
                        } else {
                            // Without a user, clicking starts the login screen and shows the same
                            // reminder toast as in mode 0, without opening the advert.
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(intent);
                            Toast.makeText(mContext, "进入此活动之前，请您先登录~", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }


        // The returned view is the page key that isViewFromObject compares against.
        return pview;
    }
}
