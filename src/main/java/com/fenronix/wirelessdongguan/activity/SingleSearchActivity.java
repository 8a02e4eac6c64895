/*
 * Runs a paged keyword search over one of three content kinds (news, video or 24-hour posts),
 * chosen by the 'type' extra, and shows the results in a list. A search starts from the keyboard's
 * search action or the right-hand button and resets pageNumber to 1; tapping the list footer
 * raises it and fetches the next page. Each request goes through SearchService, which reports back
 * through the SearchServiceHandler callbacks. The callback for the type turns JSON rows into maps
 * in dataSource, clearing it first only for page 1, and tapping a row opens a detail screen using
 * keys that callback stored.
 */
package com.fenronix.wirelessdongguan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.adapter.SearchAdapter;
import com.fenronix.wirelessdongguan.httpservice.SearchService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SingleSearchActivity extends Activity implements SearchService.SearchServiceHandler {
    private SearchService searchService;
    private EditText searchText;
    private ImageView deleteIcon;
    private TextView cancleText;
    private ListView searchListview;
    private RelativeLayout contentMoreLayout;
    /**
     * Page being requested; 1 means a fresh search whose results replace the list, and any higher
     * value appends. The finish callbacks read it to decide, so it is set before each request is
     * issued.
     */
    private int pageNumber=1;
    SearchAdapter searchAdapter;
    /**
     * Shared row store: the adapter renders it and the item click listener reads it by position,
     * so the keys each finish callback puts here must match what onItemClick reads.
     */
    private ArrayList<HashMap<String,Object>> dataSource=new ArrayList<>();

    public static final int NEWS_SEARCH = 0;  //新闻搜索
    public static final int VIDEO_SEARCH = 1;  //视频搜索
    public static final int ONEDAY_SEARCH = 2;  //24小时搜索
    /**
     * Overwritten in onCreate; a value outside 0 to 2 sets no hint and makes every search and
     * row-tap switch below do nothing.
     */
    private int type = NEWS_SEARCH;  // 默认查询新闻

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_search);
        // getInt returns 0 when the key is absent, so a missing extra selects news search.
        type = getIntent().getExtras().getInt("type");
        searchService = new SearchService(this);
        PushAgent.getInstance(this).onAppStart();
        searchText=findViewById(R.id.searchText);
        switch (type){
            case NEWS_SEARCH:
                searchText.setHint("新闻搜索，请输入关键字");
                break;
            case VIDEO_SEARCH:
                searchText.setHint("视频搜索，请输入关键字");
                break;
            case ONEDAY_SEARCH:
                searchText.setHint("24小时搜索，请输入关键字");
                break;
        }
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a query; returning false lets the
                // editor's default handling still run.
                if(actionId== EditorInfo.IME_ACTION_SEARCH){
                    pageNumber=1;
                    // The adapter gets the same keyword that is sent to the service, before the
                    // request goes out.
                    searchAdapter.setKeyWord(searchText.getText().toString());
                    switch (type){
                        case NEWS_SEARCH:
                            searchService._newsSearch(searchText.getText().toString(),pageNumber);
                            break;
                        case VIDEO_SEARCH:
                            searchService._videoSearch(searchText.getText().toString(),pageNumber);
                            break;
                        case ONEDAY_SEARCH:
                            searchService._onedayNewsSearch(searchText.getText().toString(),pageNumber);
                            break;
                    }
                }
                return false;
            }
        });

        deleteIcon=findViewById(R.id.deleteIcon);
        searchListview=findViewById(R.id.searchListview);
        // The footer sits below the results; its inner contentMoreLayout, not a list row, handles
        // the tap that loads more.
        View footer = LayoutInflater.from(this).inflate(R.layout.cell_search_footer, null);
        contentMoreLayout=footer.findViewById(R.id.contentMoreLayout);
        contentMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: after a first search pageNumber is 1; a tap makes it 2, the callback
                // skips the clear and appends page 2 rows. The field is re-read on each tap, so
                // editing it between taps changes the keyword while paging continues.
                pageNumber++;
                searchAdapter.setKeyWord(searchText.getText().toString());
                switch (type){
                    case NEWS_SEARCH:
                        searchService._newsSearch(searchText.getText().toString(),pageNumber);
                        break;
                    case VIDEO_SEARCH:
                        searchService._videoSearch(searchText.getText().toString(),pageNumber);
                        break;
                    case ONEDAY_SEARCH:
                        searchService._onedayNewsSearch(searchText.getText().toString(),pageNumber);
                        break;
                }
            }
        });
        // Added before setAdapter, which older platform versions require for footer views.
        searchListview.addFooterView(footer);
        searchAdapter = new SearchAdapter(this,dataSource);
        searchListview.setAdapter(searchAdapter);
        cancleText=findViewById(R.id.cancleText);
        cancleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label doubles as state: the text watcher sets it to 取消 when the field is
                // empty and 搜索 otherwise. So an empty field hides the keyboard and closes the
                // screen, and a non-empty one hides the keyboard and runs a fresh page-1 search.
                if(cancleText.getText().equals("取消")){
                    InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(SingleSearchActivity.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    finish();
                }else{
                    pageNumber=1;
                    InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(SingleSearchActivity.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    searchAdapter.setKeyWord(searchText.getText().toString());
                    switch (type){
                        case NEWS_SEARCH:
                            searchService._newsSearch(searchText.getText().toString(),pageNumber);
                            break;
                        case VIDEO_SEARCH:
                            searchService._videoSearch(searchText.getText().toString(),pageNumber);
                            break;
                        case ONEDAY_SEARCH:
                            searchService._onedayNewsSearch(searchText.getText().toString(),pageNumber);
                            break;
                    }
                }
            }
        });

        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the clear icon and the button label in step with the field; tapping
                // deleteIcon sets empty text, which lands here with length 0 and restores the
                // cancel label.
                if(s.length()>0){
                    deleteIcon.setVisibility(View.VISIBLE);
                    cancleText.setText("搜索");
                }else{
                    deleteIcon.setVisibility(View.GONE);
                    cancleText.setText("取消");
                }
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });
        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchText.setText("");
            }
        });

        searchListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes dataSource directly; each branch reads keys that only the
                // matching finish callback stores (docurl and newsId, appleLink, or bid and pics),
                // with newsTitle shared by all three.
                switch (type){
                    case NEWS_SEARCH:
                        Intent intent = new Intent(SingleSearchActivity.this, NewsCommentsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("docurl",dataSource.get(position).get("docurl").toString());
                        bundle.putString("docTitle",dataSource.get(position).get("newsTitle").toString());
                        bundle.putString("docfirstimg","");
                        // newsId was stored as a boxed Integer from optInt, so the cast unboxes
                        // it.
                        bundle.putInt("docId",(int)dataSource.get(position).get("newsId"));
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    case VIDEO_SEARCH:
                        Intent videointent = new Intent(SingleSearchActivity.this, VideoViewActivity.class);
                        Bundle videoBundle = new Bundle();
                        videoBundle.putString("videourl",dataSource.get(position).get("appleLink").toString());
                        videoBundle.putString("title",dataSource.get(position).get("newsTitle").toString());
                        videointent.putExtras(videoBundle);
                        startActivity(videointent);
                        break;
                    case ONEDAY_SEARCH:
                        Intent oneDayIntent = new Intent(SingleSearchActivity.this, OneDayCommentsActivity.class);
                        Bundle oneDayBundle = new Bundle();
                        oneDayBundle.putInt("bid",(int)dataSource.get(position).get("bid"));
                        oneDayBundle.putString("docTitle",dataSource.get(position).get("newsTitle").toString());
                        // pics comes from optJSONArray and is null when the row had none;
                        // docfirstimg is then left out of the bundle, whereas the news branch
                        // always puts an empty string.
                        JSONArray jsonArray = (JSONArray)dataSource.get(position).get("pics");
                        if(jsonArray!=null){
                            JSONObject json = jsonArray.optJSONObject(0);
                            if(json!=null){
                                oneDayBundle.putString("docfirstimg",json.optString("thumbpic"));
                            }
                        }
                        oneDayIntent.putExtras(oneDayBundle);
                        startActivity(oneDayIntent);
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Posts the toast through runOnUiThread, so it can be called from any thread, including the
     * one the service callbacks arrive on.
     */
    private void showMsg(String msg){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SingleSearchActivity.this,msg,Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRequestFailed(int statusCode, int tag) {
        showMsg("搜索失败，请检查网络设置~");
    }

    @Override
    public void onSearchVideoFinish(JSONObject response) {
        // Any status other than "0000" is ignored: no message is shown and the list keeps its
        // rows.
        if(response.optString("status").equals("0000")){
            if(pageNumber==1){
                dataSource.clear();
            }
            // Video rows sit under videos.list; the nested catalog and vodFileSub objects supply
            // the catalog name and id, the file id and the owner name.
            JSONArray list = response.optJSONObject("videos").optJSONArray("list");
            for (int i=0;i<list.length();i++){
                JSONObject item = list.optJSONObject(i);
                HashMap<String,Object> hash = new HashMap<>();
                hash.put("appleLink",item.optString("appleLink"));
                hash.put("catalogName",item.optJSONObject("catalog").optString("catalogName"));
                hash.put("catalogid",item.optJSONObject("catalog").optInt("id"));
                hash.put("fileid",item.optJSONObject("vodFileSub").optInt("id"));
                hash.put("docpubtime",item.optString("recordTime"));
                hash.put("newsTitle",item.optString("fileName"));
                hash.put("videoImage",item.optString("videoImage"));
                hash.put("owerName",item.optJSONObject("vodFileSub").optString("owerName"));
                dataSource.add(hash);
            }
            // On page 1 an empty result shows the not-found message and leaves the list's
            // visibility unchanged. On later pages a no-more message appears only when that page
            // itself returned no rows.
            if(pageNumber==1){
                if(dataSource.size()==0){
                    showMsg("您搜索的关键词我们没有找到信息，换个词语试试吧~");
                }else{
                    // The list is made visible only once a first page has rows.
                    searchListview.setVisibility(View.VISIBLE);
                }
            }else if(list.length()==0){
                showMsg("您搜索的关键词没有搜出更多信息~");
            }
            searchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSearchOnedayNewsFinish(JSONObject response) {
        if(response.optString("status").equals("0000")){
            if(pageNumber==1){
                dataSource.clear();
            }
            // 24-hour rows come from a top-level 'rows' array; the post's 'content' is stored
            // under newsTitle, the key the click listener reads for the title in every type.
            JSONArray list = response.optJSONArray("rows");
            for (int i=0;i<list.length();i++){
                JSONObject item = list.optJSONObject(i);
                HashMap<String,Object> hash = new HashMap<>();
                hash.put("title",item.optString("title"));
                hash.put("bid",item.optInt("bid"));
                hash.put("newsTitle",item.optString("content"));
                hash.put("userid",item.optInt("userid"));
                hash.put("nickname",item.optString("nickname"));
                hash.put("cateid",item.optInt("cateid"));
                hash.put("catename",item.optString("catename"));
                hash.put("docpubtime",item.optString("createtime"));
                hash.put("url",item.optString("url"));
                hash.put("pics",item.optJSONArray("pics"));
                dataSource.add(hash);
            }
            // Only the page-1 outcome is reported here; an empty later page just leaves the list
            // as it was.
            if(pageNumber==1){
                if(dataSource.size()==0){
                    showMsg("您搜索的关键词我们没有找到信息，换个词语试试吧~");
                }else{
                    searchListview.setVisibility(View.VISIBLE);
                }
            }
            searchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSearchNewsFinish(JSONObject response) {
        if(response.optString("status").equals("0000")){
            if(pageNumber==1){
                dataSource.clear();
            }
            // News rows are nested as searchNewsList.searchNewsList; each item's 'url' is stored
            // as docurl, the key read when opening the comments screen.
            JSONArray searchNewsList = response.optJSONObject("searchNewsList").optJSONArray("searchNewsList");
            for (int i=0;i<searchNewsList.length();i++){
                JSONObject item = searchNewsList.optJSONObject(i);
                HashMap<String,Object> hash = new HashMap<>();
                hash.put("abstracts",item.optString("abstracts"));
                hash.put("channel_id",item.optInt("channel_id"));
                hash.put("comments",item.optInt("comments"));
                hash.put("docchnl",item.optInt("docchnl"));
                hash.put("docpubtime",item.optString("docpubtime"));
                hash.put("newsId",item.optInt("newsId"));
                hash.put("newsTitle",item.optString("newsTitle"));
                hash.put("docurl",item.optString("url"));
                dataSource.add(hash);
            }
            if(pageNumber==1){
                if(dataSource.size()==0){
                    showMsg("您搜索的关键词我们没有找到信息，换个词语试试吧~");
                }else{
                    searchListview.setVisibility(View.VISIBLE);
                }
            }
            // Called after every successful response, so the adapter redraws the cleared or
            // extended list.
            searchAdapter.notifyDataSetChanged();
        }
    }
}
