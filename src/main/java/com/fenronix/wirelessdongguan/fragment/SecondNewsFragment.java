/*
 * Shows one channel's news list in a pull-to-refresh ListView and opens a different detail screen
 * for each item tag type. initData first fills the shared dataSource from the channel's cached
 * JSON, then asks NewsService for page currentIndex. The service reports back through
 * onGetNewsListFinish or onRequestFailed on this fragment. A refresh (pull true) resets to page 0,
 * replaces the list and rewrites the channel cache, while load-more (pull false) moves to the next
 * page and appends. The cache reader and the response reader build the same HashMap shape per
 * document, which the adapter and the click listener read by key.
 */
package com.fenronix.wirelessdongguan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.activity.HeadActivityCommentsActivity;
import com.fenronix.wirelessdongguan.activity.ImageTextOnshowDetialActivity;
import com.fenronix.wirelessdongguan.activity.LoginActivity;
import com.fenronix.wirelessdongguan.activity.NewsCommentsActivity;
import com.fenronix.wirelessdongguan.activity.PictureDetialActivity;
import com.fenronix.wirelessdongguan.adapter.SecondNewsAdapterDongguan;
import com.fenronix.wirelessdongguan.component.NewDataToast;
import com.fenronix.wirelessdongguan.domin.Channel;
import com.fenronix.wirelessdongguan.domin.WirelessUser;
import com.fenronix.wirelessdongguan.httpservice.NewsService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements NewsServiceHandler so the NewsService created in initData can hand results back to
 * this fragment; only the news-list and failure callbacks do any work.
 */
public class SecondNewsFragment extends BaseFragment implements NewsService.NewsServiceHandler{
    private PullToRefreshLayout refresh_view;
	ListView mListView;

	/**
	 * Shared by the adapter and the click listener: a list position is an index into this list, so
	 * every change is followed by mAdapter.notifyDataSetChanged. Each map stores docid, docTagType
	 * and the other counters as Integer and text fields as String, with optional "pics", "docpics"
	 * and "url" entries.
	 */
	ArrayList<HashMap<String, Object>> dataSource = new ArrayList<HashMap<String, Object>>();
    SecondNewsAdapterDongguan mAdapter;

    private ProgressBar newsProgressBar;
    /**
     * Key for both the NewsService request and the Channel cache entry, while name is only a label
     * for toasts and analytics values.
     */
    private String channelName;
    private String name;
    private NewsService newsService;
    /**
     * Zero-based page index sent with each request. Page 0 keeps the first row of a response, and
     * a failure on page 0 with an empty list shows the full-screen retry view.
     */
    public int currentIndex = 0;

    /**
     * Retry view: shown when the first page fails with nothing listed or when the server returns
     * an error status, and hidden again on any successful response.
     */
    RelativeLayout loadFailLayout;

    /**
     * Mode of the next list response: true clears dataSource, rewrites the channel cache and shows
     * an update-count toast; false appends. It starts true, so the initial request in initData
     * replaces the cached rows.
     */
    private boolean pull=true;

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

        // The fragment must be created with arguments carrying "channelName" and "name"; a null
        // bundle would throw here.
        Bundle bundle = this.getArguments();
        channelName = bundle.getString("channelName");
        name=bundle.getString("name");
        Log.e("name","name"+name+"  "+channelName);
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_second_news, null);
        refresh_view = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // After a 2000 ms delay through a Handler, the pull header is closed at once with
                // refreshFinish(0) and page 0 is requested in replace mode. The progress bar then
                // stays visible until a callback hides it.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        pull = true;
                        refresh_view.refreshFinish(0);
                        currentIndex=0;
                        newsService._getNewsListInfo(currentIndex, channelName, 0);
                        newsProgressBar.setVisibility(View.VISIBLE);
                    }
                }.sendEmptyMessageDelayed(0, 2000);
            }
            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // Load-more uses the same 2000 ms delay, then switches to append mode and requests
                // the next page. No progress bar is shown, and currentIndex stays advanced
                // whatever the response turns out to be.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        pull = false;
                        refresh_view.refreshFinish(0);
                        currentIndex = currentIndex + 1;
                        newsService._getNewsListInfo(currentIndex, channelName, 0);

                    }
                }.sendEmptyMessageDelayed(0, 2000);
            }
        });
        newsProgressBar = (ProgressBar) view.findViewById(R.id.newsProgressBar);
		mListView = (ListView) view.findViewById(R.id.secondNewsListView);
        loadFailLayout = (RelativeLayout) view.findViewById(R.id.loadFailLayout);
        // Retry requests page 0 and shows the progress bar; it leaves pull unchanged.
        loadFailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentIndex=0;
                newsService._getNewsListInfo(currentIndex, channelName, 0);
                newsProgressBar.setVisibility(View.VISIBLE);
            }
        });
		// The listener is a field defined further down, so it already exists when initViews runs.
		mListView.setOnItemClickListener(onItemClickListener);
		return view;

	}
	@Override
	protected void initData() {
		// The adapter is given dataSource; the rest of the fragment mutates that same list and
		// then notifies the adapter.
		mAdapter = new SecondNewsAdapterDongguan(getActivity(),dataSource);
        mListView.setAdapter(mAdapter);
        // Cached rows are shown before any network call. newsService is only created afterwards,
        // so initCache must not use it.
        initCache();
        newsService=new NewsService(this);
        newsService._getNewsListInfo(currentIndex, channelName, 0);
	}

    /**
     * Reads the channel's cached string, which onGetNewsListFinish saves as the response's outer
     * "documents" object, so the array read here is its nested "documents". No cache means nothing
     * changes. Any exception while parsing ends in the outer catch, which deletes the channel's
     * cache entry and skips the adapter notification.
     */
    private void initCache()
    {

        try {
            String data = Channel.getChannelData(channelName);
            if(data!=null)
            {
                dataSource.clear();
                // If the cached string is not valid JSON, rows stays null and rows.length()
                // throws, which sends control to the outer catch.
                JSONArray rows = null;
                try {
                    JSONObject myJsonObject = new JSONObject(data);
                    rows = myJsonObject.optJSONArray("documents");
                } catch (JSONException e) {
                }

                for(int i=0;i<rows.length();i++)
                {
                    JSONObject row= (JSONObject)rows.opt(i);
                    HashMap<String, Object> hash = new HashMap<String, Object>();
                    hash.put("docid", row.optInt("docid"));
                    hash.put("content", row.optString("content"));
                    hash.put("doctitle", row.optString("doctitle"));
                    hash.put("docabstract", row.optString("docabstract"));
                    hash.put("docfirstimg", row.optString("docfirstimg"));
                    hash.put("logo",row.optString("logo"));
                    hash.put("docurl", row.optString("docurl"));
                    // The map key docpubtime takes its value from the JSON field docreltime.
                    hash.put("docpubtime", row.optString("docreltime"));
                    hash.put("docHasPic", row.optInt("docHasPic"));
                    hash.put("docMulPic", row.optInt("docMulPic"));
                    hash.put("docTagType", row.optInt("docTagType"));
                    hash.put("docisseenread", row.optInt("docisseenread"));
                    hash.put("docreadcount", row.optInt("docreadcount"));
                    hash.put("thirdurl", row.optString("thirdurl"));
                    hash.put("issubtitle", row.optInt("issubtitle"));
                    hash.put("subtitle", row.optString("subtitle"));
                    // Picture-set rows (tag 2) get "docpics", one map per picDesc entry holding
                    // its content, its picurl and the parent title. They also get "url", the
                    // picDesc array wrapped as {"pics": [...]} and serialized.
                    // PictureDetialActivity receives both.
                    if(row.optInt("docTagType")==2) {
                        JSONArray picArray = row.optJSONArray("picDesc");
                        ArrayList<HashMap<String, Object>> dataSource1 = new ArrayList<>();
                        for (int j = 0; j < picArray.length(); j++) {

                            JSONObject json1 = picArray.optJSONObject(j);
                            HashMap<String, Object> hash1 = new HashMap<String, Object>();
                            hash1.put("content", json1.optString("content"));
                            hash1.put("doctitle", row.optString("doctitle"));
                            hash1.put("picurl", json1.optString("picurl"));
                            dataSource1.add(hash1);
                        }
                        hash.put("docpics", dataSource1);
                        JSONObject pics = new JSONObject();
                        try {
                            pics.put("pics", picArray);
                            String url = pics.toString();
                            hash.put("url", url);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // "pics" is stored only when the row has a pics array; entries that getString
                    // rejects are logged and left out.
                    JSONArray picArray = row.optJSONArray("pics");
                    if(picArray!=null) {
                        List<String> pics = new ArrayList<>();
                        for (int j = 0; j < picArray.length(); j++) {
                            try {
                                pics.add(picArray.getString(j));

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        hash.put("pics", pics);
                    }

                    dataSource.add(hash);
                }
                mAdapter.notifyDataSetChanged();
            }


        }catch (Exception e){
            // A cache that cannot be parsed is dropped, not retried; dataSource may already hold
            // the rows read before the failure.
            Channel.deleteByChannelName(channelName);
        }
    }
	/**
	 * Dispatches on the unboxed docTagType. Values 0, 1, 4 and 7 open NewsCommentsActivity; 2
	 * opens PictureDetialActivity; 3, 5 and 6 open HeadActivityCommentsActivity, with 3 only for a
	 * logged-in user; 8 opens ImageTextOnshowDetialActivity. Any other value does nothing.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View v, int position,
				long id) {
			if ((int) dataSource.get(position).get("docTagType") == 1
					|| (int) dataSource.get(position).get("docTagType") == 0
                    || (int) dataSource.get(position).get("docTagType") == 7
                    || (int) dataSource.get(position).get("docTagType") == 4) {
				Intent intent = new Intent(getActivity(), NewsCommentsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("docurl", dataSource.get(position).get("docurl")
						.toString());
				bundle.putString("docTitle", dataSource.get(position)
						.get("doctitle").toString());
				bundle.putString("docabstract",
						dataSource.get(position).get("docabstract").toString());
                // This value is overwritten by the if/else just below.
                bundle.putString("docfirstimg",dataSource.get(position)
                        .get("docfirstimg").toString());
				// Both parsers always store "logo", so for rows built here containsKey is true and
				// logo replaces docfirstimg even when logo holds empty text.
				if(dataSource.get(position).containsKey("logo"))
                {
                    bundle.putString("docfirstimg",dataSource.get(position)
                            .get("logo").toString());
                }
                else
                {
                    bundle.putString("docfirstimg",dataSource.get(position)
                            .get("docfirstimg").toString());
                }
				bundle.putInt("docId",(Integer) dataSource.get(position)
						.get("docid"));
                // Rows without a pics array have no "pics" key, so imgs may be null; the cast
                // holds because both parsers store an ArrayList.
                bundle.putStringArrayList("imgs",(ArrayList<String>)dataSource.get(position)
                        .get("pics"));

				intent.putExtras(bundle);

				startActivity(intent);
                // The analytics values append the channel label in parentheses, e.g. docid 123 in
                // channel "Sports" is sent as "123(Sports)".
                HashMap<String, String> map_value = new HashMap<String, String>();
                map_value.put("chnldesc", name);
                map_value.put("docId", dataSource.get(position)
                        .get("docid")+"("+name+")");
                map_value.put("doctitle", dataSource.get(position)
                        .get("doctitle").toString()+"("+name+")");

                MobclickAgent.onEventValue(getActivity(), "news", map_value, 1);

			}else if ((int) dataSource.get(position).get("docTagType") == 2) {
				Intent intent = new Intent(getActivity(), PictureDetialActivity.class);
				Bundle bundle = new Bundle();
				// The picture screen gets a one-element list whose only element is the whole
				// docpics list. This branch uses the key "docid", while the other branches use
				// "docId".
				ArrayList<HashMap<String, Object>> hashMaps = (ArrayList<HashMap<String, Object>>) dataSource.get(position).get("docpics");
				ArrayList list = new ArrayList();
				list.add(hashMaps);

				bundle.putParcelableArrayList("pics",list);
				bundle.putInt("docid",(Integer) dataSource.get(position).get("docid"));
				bundle.putString("docMainTitle", dataSource.get(position).get("doctitle").toString());
                if(dataSource.get(position).containsKey("logo"))
                {
                    bundle.putString("docfirstimg", dataSource.get(position).get("logo").toString());
                }
                else
                {
                    bundle.putString("docfirstimg", dataSource.get(position).get("docfirstimg").toString());
                }
				// "url" exists only for tag-2 rows whose picDesc was serialized by a parser.
				bundle.putString("url", dataSource.get(position).get("url").toString());
				intent.putExtras(bundle);
				startActivity(intent);
			}else if ((int) dataSource.get(position).get("docTagType") == 5||
                    (int) dataSource.get(position).get("docTagType") == 6
					) {
				// Tags 5 and 6 send thirdurl, not docurl, as the page address under the "docurl"
				// key.
				Intent intent = new Intent(getActivity(), HeadActivityCommentsActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("docurl", dataSource.get(position).get("thirdurl")
						.toString());
				bundle.putString("docTitle", dataSource.get(position)
						.get("doctitle").toString());
                if(dataSource.get(position).containsKey("logo"))
                {
                    bundle.putString("docfirstimg",dataSource.get(position)
                            .get("logo").toString());
                }
                else
                {
                    bundle.putString("docfirstimg",dataSource.get(position)
                            .get("docfirstimg").toString());
                }

				bundle.putInt("docId",(Integer) dataSource.get(position)
						.get("docid"));
				intent.putExtras(bundle);
				startActivity(intent);
                HashMap<String, String> map_value = new HashMap<String, String>();
                map_value.put("活动activity", dataSource.get(position)
                        .get("doctitle").toString());
                map_value.put("活动activityURL", dataSource.get(position)
                        .get("thirdurl").toString());


                MobclickAgent.onEventValue(getActivity(), "activity", map_value, 1);



			}else if ((int) dataSource.get(position).get("docTagType") == 8){
				Intent intent = new Intent(getActivity(), ImageTextOnshowDetialActivity.class);
				Bundle bundle=new Bundle();
				// Tag 8 passes thirdurl under the key "id".
				bundle.putString("id", dataSource.get(position).get("thirdurl").toString());
				intent.putExtras(bundle);
				startActivity(intent);
			}else if((int) dataSource.get(position).get("docTagType")== 3){
                // Tag 3 follows the 5/6 path only when WirelessUser.currentUser() returns a user.
                // Otherwise it opens LoginActivity with a short toast and the item stays unopened,
                // so the user must tap it again after logging in.
                WirelessUser currentUser=WirelessUser.currentUser();
                if (currentUser!=null) {
                    Intent intent = new Intent(getActivity(), HeadActivityCommentsActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("docurl", dataSource.get(position).get("thirdurl")
                            .toString());
                    bundle.putString("docTitle", dataSource.get(position)
                            .get("doctitle").toString());
                    if(dataSource.get(position).containsKey("logo"))
                    {
                        bundle.putString("docfirstimg",dataSource.get(position)
                                .get("logo").toString());
                    }
                    else
                    {
                        bundle.putString("docfirstimg",dataSource.get(position)
                                .get("docfirstimg").toString());
                    }
                    bundle.putInt("docId",(Integer) dataSource.get(position)
                            .get("docid"));
                    intent.putExtras(bundle);
                    startActivity(intent);
                    HashMap<String, String> map_value = new HashMap<String, String>();
                    map_value.put("活动activity", dataSource.get(position)
                            .get("doctitle").toString());
                    map_value.put("活动activityURL", dataSource.get(position)
                            .get("thirdurl").toString());


                    MobclickAgent.onEventValue(getActivity(), "activity", map_value, 1);
                } else {
                    Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent1);
                    Toast.makeText(getActivity(), "进入此活动之前，请您先登录~", Toast.LENGTH_SHORT).show();
                }
            }
		}
	};

    /**
     * Posts the toast to the UI thread; when the fragment is detached (getActivity null) the
     * message is dropped.
     */
    private void showMsg(final String msg)
    {
        if(getActivity()!=null)
        {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onRequestFailed(int statusCode, int tag) {
        showMsg("获取列表失败，请检查网络设置~");
        newsProgressBar.setVisibility(View.GONE);
        if(currentIndex==0&&dataSource.size()==0)
        {
            loadFailLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            NewDataToast.makeText(getActivity(), "网络错误，暂时没有内容更新~", false).show();
        }
    }

    @Override
    public void onGetChannelsFinish(JSONObject response) {

    }

    @Override
    public void onGetNewsListFinish(JSONObject response) {
        // Only status "0000" counts as success; any other status goes to the resMsg branch.
        if(response.optString("status").equals("0000")) {
            loadFailLayout.setVisibility(View.GONE);
            // Expected shape: {"status": ..., "documents": {"documents": [...]}}. If the outer
            // object is missing, all parsing is skipped but the adapter is still notified.
            JSONObject broke = response.optJSONObject("documents");
            JSONArray rows = null;
            if(broke!=null) {
                rows = broke.optJSONArray("documents");

                // newsUpdateNum starts at the cached row count and drops by one for each new row
                // whose docid is also cached. Example: 20 cached rows and a response of 20 rows,
                // 17 of them cached, gives 3 and the toast "updated 3". A result of 0 means no new
                // content and 1 to 10 shows the count. Anything else, including -1 when there is
                // no cache or it has no documents array, shows "more than 10".
                if (pull) {
                    int newsUpdateNum=-1;
                    String data = Channel.getChannelData(channelName);
                    if (data != null) {
                        // Cleared here only when a cache string exists, and cleared again below in
                        // every replace-mode response.
                        dataSource.clear();
                        JSONArray rows1 = null;
                        try {
                            JSONObject myJsonObject = new JSONObject(data);
                            if (myJsonObject != null) {
                                rows1 = myJsonObject.optJSONArray("documents");
                                if(rows1!=null) {
                                    newsUpdateNum=rows1.length();
                                    for (int i = 0; i < rows.length(); i++) {
                                        JSONObject row1= (JSONObject)rows.opt(i);
                                        for(int j=0;j<rows1.length();j++)
                                        {
                                            JSONObject row2= (JSONObject)rows1.opt(j);
                                            if(row1.optInt("docid")==row2.optInt("docid"))
                                            {
                                                newsUpdateNum--;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {

                        }
                    }
                    if(newsUpdateNum==0){
                        NewDataToast.makeText(getActivity(), name+"暂时没有内容更新~", false).show();
                    }
                    else if(newsUpdateNum>0&&newsUpdateNum<=10){
                        NewDataToast.makeText(getActivity(), name+"成功为您更新"+newsUpdateNum+"条内容~", false).show();
                    }
                    else
                    {
                        NewDataToast.makeText(getActivity(), name+"成功为您更新超过10条内容~", false).show();
                    }
                }


                // Replace mode: the list is emptied and the whole outer "documents" object becomes
                // the channel's cache string, which initCache reads back on the next start.
                if(pull) {
                    dataSource.clear();
                    Channel channel = Channel.queryByChannelName(channelName);
                    channel.channelData=broke.toString();
                    channel.save();
                }


                if (rows != null) {
                    int i;
                    // Example: page 0 with 20 rows adds all 20, while page 1 with 20 rows appends
                    // 19.
                    if (currentIndex == 0) {
                        i = 0;
                    } else {
                        // 非首页时跳过第一条
                        i = 1;
                    }
                    for (; i < rows.length(); i++) {
                        JSONObject row = (JSONObject) rows.opt(i);
                        HashMap<String, Object> hash = new HashMap<String, Object>();
                        // Only this parser adds "type" = 0; rows read from the cache have no
                        // "type" key.
                        hash.put("type", 0);
                        hash.put("docid", row.optInt("docid"));
                        hash.put("content", row.optString("content"));
                        hash.put("doctitle", row.optString("doctitle"));
                        hash.put("docabstract", row.optString("docabstract"));
                        hash.put("docfirstimg", row.optString("docfirstimg"));
                        hash.put("logo",row.optString("logo"));
                        hash.put("docurl", row.optString("docurl"));
                        hash.put("docpubtime", row.optString("docreltime"));
                        hash.put("docHasPic", row.optInt("docHasPic"));
                        hash.put("docMulPic", row.optInt("docMulPic"));
                        hash.put("docTagType", row.optInt("docTagType"));
                        hash.put("docisseenread", row.optInt("docisseenread"));
                        hash.put("docreadcount", row.optInt("docreadcount"));
                        hash.put("thirdurl", row.optString("thirdurl"));
                        hash.put("issubtitle", row.optInt("issubtitle"));
                        hash.put("subtitle", row.optString("subtitle"));
                        // Builds "docpics" and "url" the same way initCache does, so the click
                        // listener finds the same keys whichever source built the row.
                        if (row.optInt("docTagType") == 2) {
                            JSONArray picArray = row.optJSONArray("picDesc");
                            ArrayList<HashMap<String, Object>> dataSource1 = new ArrayList<>();
                            for (int j = 0; j < picArray.length(); j++) {

                                JSONObject json1 = picArray.optJSONObject(j);
                                HashMap<String, Object> hash1 = new HashMap<String, Object>();
                                hash1.put("content", json1.optString("content"));
                                hash1.put("doctitle", row.optString("doctitle"));
                                hash1.put("picurl", json1.optString("picurl"));
                                dataSource1.add(hash1);
                            }
                            hash.put("docpics", dataSource1);
                            JSONObject pics = new JSONObject();
                            try {
                                pics.put("pics", picArray);
                                String url = pics.toString();
                                hash.put("url", url);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        JSONArray picArray = row.optJSONArray("pics");
                        if(picArray!=null) {
                            List<String> pics = new ArrayList<>();
                            for (int j = 0; j < picArray.length(); j++) {
                                try {

                                    pics.add(picArray.getString(j));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            hash.put("pics", pics);
                        }

                        // In append mode the earlier pages stay above these rows, because
                        // dataSource was not cleared.
                        dataSource.add(hash);
                    }
                }

            }

            // Runs for every success status, even when the outer "documents" object was missing
            // and nothing changed.
            mAdapter.notifyDataSetChanged();
        }
        else
        {
            // For the server-busy message only a toast is shown and the current list is kept; any
            // other message clears the list and shows the retry view.
            String msg=response.optString("resMsg");
            if (msg.equals("服务器通信繁忙")) {
                showMsg("暂无数据~");
            } else {
                dataSource.clear();
                mAdapter.notifyDataSetChanged();
                loadFailLayout.setVisibility(View.VISIBLE);
            }

        }
        // Hidden after every response, success or error, which ends the spinner shown by refresh
        // or retry.
        newsProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onGetStreetNewsListFinish(JSONObject response) {

    }
}
