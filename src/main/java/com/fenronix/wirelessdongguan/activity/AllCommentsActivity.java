/*
 * Shows the comments for one content item and lets the user post, delete and page through them.
 * onCreate reads docId, docType and title from the launching intent, picks a list request for that
 * docType, and binds the shared dataSource list to the adapter. Responses come back through the
 * PublicService callbacks on this activity, which fill dataSource and notify the adapter. The list
 * callbacks clear dataSource only while page is 1, so a refresh replaces the rows and a load-more
 * appends to them. The page and nowPosition fields are shared between the UI handlers and the
 * callbacks.
 */
package com.fenronix.wirelessdongguan.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.adapter.AllCommentsAdapter;
import com.fenronix.wirelessdongguan.domin.WirelessUser;
import com.fenronix.wirelessdongguan.httpservice.PublicService;
import com.fenronix.wirelessdongguan.utils.BaseTools;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllCommentsActivity extends Activity implements PublicService.PublicHandler {

    private PullableListView allCommentsList;
    int docId;//新闻记录id
    int docType;//内容所属类型，1新闻
    WirelessUser wirelessUser;
    /**
     * Passed to the adapter; set to 5, 6 or 7 for docType 1, 2 or 3, and any other docType keeps
     * the default 5.
     */
    int commentDocType = 5;
    private EditText commentsEdit, commentsFinishEdit;
    PublicService publicService;
    LinearLayout viewSnsLayout;
    private String title;
    ArrayList<HashMap<String, Object>> dataSource = new ArrayList<HashMap<String, Object>>();
    AllCommentsAdapter allCommentsAdapter;
    /**
     * One-based page counter: refresh resets it to 1 and load-more increments it before fetching,
     * so the first load-more asks for page 2.
     */
    private int page = 1;
    private RelativeLayout loadFailLayout;
    private PullToRefreshLayout refresh_view;
    private TextView okBtn, cancleBtn;

    /**
     * Set on each row tap; both the delete dialog and onDeleteCommentFinish read it, so a delete
     * result removes the row tapped last.
     */
    private int nowPosition;//当前Adapter中的position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        PushAgent.getInstance(this).onAppStart();
        loadFailLayout = (RelativeLayout) findViewById(R.id.loadFailLayout);
        commentsEdit = (EditText) findViewById(R.id.commentsEdit);
        commentsFinishEdit = (EditText) findViewById(R.id.commentsFinishEdit);
        // The launching intent must carry extras; a missing int key reads as 0, and docType 0
        // matches no branch below, so no list request is sent.
        docId = getIntent().getExtras().getInt("docId");
        docType = getIntent().getExtras().getInt("docType");
        title = getIntent().getExtras().getString("title");
        publicService = new PublicService(this);
        allCommentsList = (PullableListView) findViewById(R.id.allCommentsList);
        // Type 1 uses the separate sunnet list call with page size 20; types 2 and 3 use the
        // generic list call with page size 10 and a user id of -1.
        if (docType == 1) {
            commentDocType = 5;
            publicService._getSunnetComment(1188,docId,20,page);
        } else if (docType == 2) {
            commentDocType = 6;
            publicService._getCommentList(-1,docId,docType,10,page);
        } else if (docType == 3) {
            commentDocType = 7;
            publicService._getCommentList(-1,docId,docType,10,page);
        }
        allCommentsAdapter = new AllCommentsAdapter(AllCommentsActivity.this, dataSource, publicService, commentDocType);
        allCommentsList.setAdapter(allCommentsAdapter);
        okBtn = (TextView) findViewById(R.id.okBtn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The keyboard is hidden before validation, so it closes even when the input is
                // rejected.
                View view = getWindow().peekDecorView();
                if (view != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // Only an exactly empty string is rejected; input made only of spaces passes.
                if (commentsFinishEdit.getText().toString().equals("")) {
                    Toast.makeText(AllCommentsActivity.this, "输入不为空！", Toast.LENGTH_SHORT).show();
                } else {
                    wirelessUser = WirelessUser.currentUser();
                   // Types 1 and 2 post through the sunnet call with no login check, sending the
                   // device IP from BaseTools.getIp. If that call throws IOException, the trace is
                   // printed and nothing is posted or shown. Other types need a current user;
                   // without one, LoginActivity opens and the typed text stays in the box.
                   if (docType == 1 || docType == 2 ){
					   try {
						publicService._publishSunnetComment(1188, docId, -1, "阳光网友", commentsFinishEdit.getText().toString(), "", title,  BaseTools.getIp(AllCommentsActivity.this));
	                } catch (IOException e) {
						e.printStackTrace();
					}
					} else if (wirelessUser == null) {
                        Toast.makeText(AllCommentsActivity.this, "请登录之后再来评论！", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(AllCommentsActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
					   publicService._publishComment(wirelessUser.userId, docId, docType, commentsFinishEdit.getText().toString(), wirelessUser.headPhotoUrl,
                            wirelessUser.name, title);
					}
                    
                    
                }
            }
        });
        cancleBtn = (TextView) findViewById(R.id.cancleBtn);
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                View view = getWindow().peekDecorView();
                if (view != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });
        allCommentsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                nowPosition = arg2;
                // A one-entry menu. Type 1 rows are refused with a toast; other types delete by
                // the tapped row's logicId.
                final CharSequence[] items = {"删除"};
                AlertDialog.Builder builder = new AlertDialog.Builder(AllCommentsActivity.this);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (docType==1) {
                            Toast.makeText(AllCommentsActivity.this, "新闻暂不支持删除功能~", Toast.LENGTH_SHORT).show();
                        }else {
                            // Both list callbacks store logicId with optInt, so the Integer cast
                            // holds for every row.
                            publicService._deleteComment((Integer) dataSource.get(nowPosition).get("logicId"), docId, docType);
                        }
                    }
                }).show();
            }
        });
        viewSnsLayout = (LinearLayout) findViewById(R.id.resizeLayout);
        viewSnsLayout.setLongClickable(true);
        refresh_view=(PullToRefreshLayout)findViewById(R.id.refresh_view);
        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        page = 1;
                        if (docType == 1) {
                            publicService._getSunnetComment(1188,docId,20,page);
                        } else if (docType == 2) {
                            publicService._getCommentList(-1,docId,docType,10,page);
                        } else if (docType == 3) {
                            publicService._getCommentList(-1,docId,docType,10,page);
                        }

                        // 千万别忘了告诉控件刷新完毕了哦！
                        refresh_view.refreshFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 1000);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        refresh_view.loadmoreFinish(0);
                        page++;
                        if (docType == 1) {
                            publicService._getSunnetComment(1188,docId,20,page);
                        } else if (docType == 2) {
                            publicService._getCommentList(-1,docId,docType,10,page);
                        } else if (docType == 3) {
                            publicService._getCommentList(-1,docId,docType,10,page);
                        }
                    }
                }.sendEmptyMessageDelayed(0, 2000);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking; the onResume and onPause calls must stay paired.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void backBtn(View v) {
        this.finish();
    }


    /**
     * Posts the toast through runOnUiThread, so callers can use it from any thread.
     */
    private void showMsg(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AllCommentsActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRequestFailed(int statusCode, int tag) {
        // Tags are compared with enum ordinals. Only list failures and sunnet publish failures
        // give feedback; failures under any other tag are ignored.
        if (tag == PublicService.PublicRequestType.GET_COMMENT_LIST.ordinal()) {
            loadFailLayout.setVisibility(View.VISIBLE);
            showMsg("获取列表失败,请检查网络连接状况~");
        } else if (tag == PublicService.PublicRequestType.PUBLICH_SUNNET_COMMENT.ordinal()) {
            showMsg("评论失败，请重试!");
        }
    }

    @Override
    public void onFavorFinish(JSONObject response) {

    }

    @Override
    public void onGetFavorListFinish(JSONObject response) {

    }

    @Override
    public void onGetUserOpearteEventFinish(JSONObject response) {

    }

    @Override
    public void onPublishCommentFinish(JSONObject response) {
        // On success the input is cleared and autoRefresh runs the refresh listener, which resets
        // page to 1 and reloads the list.
        if (response.optString("status").equals("0000")) {
            commentsFinishEdit.setText("");
            showMsg("评论成功，后台审核中～");
            refresh_view.autoRefresh();
        } else {
            showMsg("评论失败，请重试～");
        }
    }

    @Override
    public void onPublishSunnetCommentFinish(JSONObject response) {
        // Success means the int under "sucess" equals 1. The toast then shows the server's "msg"
        // text, both edit boxes are cleared, and the list is not reloaded.
        if (response.optInt("sucess")==1){
            commentsFinishEdit.setText("");
            showMsg(response.optString("msg"));
            commentsEdit.setText("");
        }else {
            showMsg("评论失败，请重试～");
        }
    }



    @Override
    public void onGetSunnetCommentListFinish(JSONObject response) {
        // Clearing only on page 1 is what makes load-more append rather than replace.
        if (page == 1) dataSource.clear();
        JSONArray dataArray = response.optJSONArray("jsonObject");
        for (int i=0;i<dataArray.length();i++){
            JSONObject data =  dataArray.optJSONObject(i);
            // If parsing fails, date stays null and the row is still added with a null createTime.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = null;
            try {
                date = sdf.parse(data.optString("addDate"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            HashMap<String, Object> hash = new HashMap<String, Object>();
            hash.put("logicId", data.optInt("id"));
            hash.put("docId", docId);
            hash.put("docType", docType);
            hash.put("content", data.optString("content"));
            // These rows carry no user data: the photo is empty, the name is the ipAddress value
            // plus a fixed suffix, and islike starts at 0.
            hash.put("headPhoto", "");
            hash.put("userName", data.optString("ipAddress") + "网友");
            hash.put("islike", 0);
            hash.put("createTime", date);
            hash.put("totalLikes", data.optInt("supportCount"));
            // Every row gets the same response-wide totalCount, not a per-comment count.
            hash.put("totalComments", response.optInt("totalCount"));
            dataSource.add(hash);
        }
        allCommentsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetCommentListFinish(JSONObject response) {
        // On a non-success status the fail layout is shown and dataSource is left unchanged, even
        // on page 1.
        if (response.optString("status").equals("0000")) {
            if (page == 1) dataSource.clear();
            JSONArray dataArray = response.optJSONArray("commentList");
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject data = dataArray.optJSONObject(i);
                // createTime is read as epoch milliseconds; a missing field gives 0, which is the
                // epoch start.
                Date createTime = new Date(data.optLong("createTime"));
                HashMap<String, Object> hash = new HashMap<String, Object>();
                hash.put("logicId", data.optInt("logicId"));
                hash.put("userId", data.optInt("userId"));
                hash.put("docId", data.optInt("docId"));
                hash.put("docType", data.optInt("docType"));
                hash.put("content", data.optString("content"));
                hash.put("headPhoto", data.optString("headPhoto"));
                hash.put("userName", data.optString("userName"));
                hash.put("title", data.optString("title"));
                hash.put("islike", 0);
                hash.put("createTime", createTime);
                hash.put("totalLikes", data.optInt("totalLikes"));
                hash.put("totalComments", data.optInt("totalComments"));
                dataSource.add(hash);
            }
            allCommentsAdapter.notifyDataSetChanged();
        } else {
            loadFailLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDeleteCommentFinish(JSONObject response) {
        // Only a success status removes the row at nowPosition; any other status changes nothing
        // and shows nothing.
        if (response.optString("status").equals("0000")) {
            showMsg("删除成功~");
            dataSource.remove(nowPosition);
            allCommentsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPraiseFinish(JSONObject response) {
        // Only success produces a toast; other statuses are silent.
        if (response.optString("status").equals("0000")) {
            showMsg("点赞成功~");
        }
    }
}
