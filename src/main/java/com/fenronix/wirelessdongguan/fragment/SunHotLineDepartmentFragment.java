/*
 * Lists one department's hotline questions page by page, or shows the department's duties and
 * leader contact, depending on the "cateID" argument. cateID 0 and 1 both load questions through
 * SunHotLineServeService._getDepartmentQuestion, with a final argument of -1 or 1. cateID 2 hides
 * the list and loads details through _getDepartmentDetial. Replies come back through
 * getDepartmentQuestionFinish, getDepartmentDetialFinish or onRequestFailed. The page counter and
 * the pull flag are shared between the refresh callbacks and the reply handler, and pull decides
 * whether a reply replaces the rows or is appended after them.
 */
package com.fenronix.wirelessdongguan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.activity.SunHotLineQuestionDetialActivity;
import com.fenronix.wirelessdongguan.adapter.SunHotLineDepartmentDetialAdapter;
import com.fenronix.wirelessdongguan.httpservice.SunHotLineServeService;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 阳光热线部门
 */
public class SunHotLineDepartmentFragment extends Fragment implements SunHotLineServeService.SunHotLineServeServiceHandler {
    private ListView sunhotListview;
    private int cateId;
    private Bundle bundle;
    ArrayList<HashMap<String, Object>> dataSource = new ArrayList<>();
    private SunHotLineDepartmentDetialAdapter sunHotLineDepartmentDetialAdapter;
    private RelativeLayout loadFailLayout;
    private RelativeLayout departmentFunctionLayout;
    private TextView departmentFunctionText,departmentFunctionPhone;
    private PullToRefreshLayout refresh_view;
    /**
     * True after a pull-down refresh and false after a load more. getDepartmentQuestionFinish
     * reads it to decide whether to clear the rows before adding new ones.
     */
    private boolean pull;
    /**
     * One-based page number sent with each question request, 20 rows per page.
     */
    private int page = 1;
    private int departmentID;
    private SunHotLineServeService sunHotLineServeService;
    private ProgressBar progressBar;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        bundle = getArguments();
        // Both ids default to 0 when there are no arguments, so a fragment created without a
        // bundle loads questions in mode 0 for department 0.
        cateId = (bundle != null ? bundle.getInt("cateID") : 0);
        departmentID = (bundle != null ? bundle.getInt("departmentID") : 0);
        View view = inflater.inflate(R.layout.fragment_sunhotline_department, container, false);
        sunHotLineServeService = new SunHotLineServeService(this);
        refresh_view = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Refresh waits 5000 ms, ends the pull animation, resets to page 1 and sets pull
                // so the reply replaces the list.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件刷新完毕了哦！
                        pull = true;
                        refresh_view.refreshFinish(0);
                        page = 1;
                        if (cateId == 0)
                            sunHotLineServeService._getDepartmentQuestion(departmentID, 20, page, -1);
                        else
                            sunHotLineServeService._getDepartmentQuestion(departmentID, 20, page, 1);
                    }
                }.sendEmptyMessageDelayed(0, 5000);
            }
            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件加载完毕了哦！
                        pull = false;
                        refresh_view.loadmoreFinish(0);
                        // Load more advances the page before requesting, so starting from 1, two
                        // load mores ask for page 3. Because pull is false, each reply is
                        // appended.
                        page++;
                        if (cateId == 0)
                            sunHotLineServeService._getDepartmentQuestion(departmentID, 20, page, -1);
                        else
                            sunHotLineServeService._getDepartmentQuestion(departmentID, 20, page, 1);
                    }
                }.sendEmptyMessageDelayed(0, 5000);
            }
        });
        sunhotListview = (ListView) view.findViewById(R.id.sunhotListview);
        departmentFunctionLayout = (RelativeLayout) view.findViewById(R.id.departmentFunctionLayout);
        departmentFunctionText = (TextView) view.findViewById(R.id.departmentFunctionText);
        departmentFunctionPhone = (TextView) view.findViewById(R.id.departmentFunctionPhone);
        sunHotLineDepartmentDetialAdapter = new SunHotLineDepartmentDetialAdapter(getActivity(),dataSource);
        sunhotListview.setAdapter(sunHotLineDepartmentDetialAdapter);
        sunhotListview.setOnItemClickListener(onItemClickListener);
        loadFailLayout = (RelativeLayout) view.findViewById(R.id.loadFailLayout);
        // The retry panel resets to page 1 and repeats the request for the current mode.
        // progressBar is assigned further down, but it is only read when the panel is clicked.
        loadFailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.VISIBLE);
                page = 1;
                switch (cateId) {
                    case 0:
                        sunHotLineServeService._getDepartmentQuestion(departmentID, 20, page, -1);
                        break;
                    case 1:
                        sunHotLineServeService._getDepartmentQuestion(departmentID, 20, page, 1);
                        break;
                    case 2:
                        sunHotLineServeService._getDepartmentDetial(departmentID);
                        break;
                }
            }
        });
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        // The mode decides which panel is visible and which first request is sent. Any cateID
        // other than 0, 1 or 2 sends no request and leaves both panels as laid out.
        switch (cateId) {
            case 0:
                departmentFunctionLayout.setVisibility(View.GONE);
                refresh_view.setVisibility(View.VISIBLE);
                sunHotLineServeService._getDepartmentQuestion(departmentID, 20, page, -1);
                break;
            case 1:
                departmentFunctionLayout.setVisibility(View.GONE);
                refresh_view.setVisibility(View.VISIBLE);
                sunHotLineServeService._getDepartmentQuestion(departmentID, 20, page, 1);
                break;
            case 2:
                departmentFunctionLayout.setVisibility(View.VISIBLE);
                refresh_view.setVisibility(View.GONE);
                sunHotLineServeService._getDepartmentDetial(departmentID);
                break;
        }
        return view;
    }
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Modes 0 and 1 both open the question detail screen with the row's "id" as
            // "questionID". Mode 2 hides the refresh view holding the list, so no case handles it.
            switch (cateId){
                case 0:
                    Intent my = new Intent(getActivity(), SunHotLineQuestionDetialActivity.class);
                    Bundle mybundle = new Bundle();
                    mybundle.putInt("questionID",(Integer) dataSource.get(i).get("id"));
                    my.putExtras(mybundle);
                    getActivity().startActivity(my);
                    break;
                case 1:
                    Intent intent = new Intent(getActivity(), SunHotLineQuestionDetialActivity.class);
                    Bundle mybundle1 = new Bundle();
                    mybundle1.putInt("questionID", (Integer) dataSource.get(i).get("id"));
                    intent.putExtras(mybundle1);
                    getActivity().startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Posts the toast to the UI thread, so it can be called from whichever thread delivers the
     * service reply.
     */
    private void showMsg(final String msg) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
    @Override
    public void onRequestFailed(int response, int requestTag) {
        // A failure empties the list and shows the retry panel, so a later retry starts from an
        // empty list whatever the pull flag is.
        showMsg("获取失败!");
        progressBar.setVisibility(View.GONE);
        loadFailLayout.setVisibility(View.VISIBLE);
        dataSource.clear();
        sunHotLineDepartmentDetialAdapter.notifyDataSetChanged();
    }
    @Override
    public void onSubmitSunHotLineFinish(JSONObject response) {

    }
    @Override
    public void getSingleSunhotLineFinish(JSONObject response) {

    }
    @Override
    public void getDepartmentDetialFinish(JSONObject response) {
        progressBar.setVisibility(View.GONE);
        // Only status "0000" counts as success; any other status shows the server's "resMsg" text.
        if (response.optString("status").equals("0000")){
            loadFailLayout.setVisibility(View.GONE);
            JSONObject hotline = response.optJSONObject("hotline");
            departmentFunctionText.setText(hotline.optString("departmentFunctionText"));
            // Only the first entry of the "leader" array is shown, as name, phone and job on
            // separate lines. When that entry is absent, the phone text is left as it was.
            JSONArray personal = hotline.optJSONArray("leader");
            JSONObject leader = personal.optJSONObject(0);
            if (leader!=null){
                departmentFunctionPhone.setText("名字："+leader.optString("name")+
                        "\n"+"部门电话："+leader.optString("phone")+
                        "\n"+"职位："+leader.optString("job")
                );
            }

        }else {
            showMsg(response.optString("resMsg"));
            loadFailLayout.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void getDepartmentQuestionFinish(JSONObject response) {
        // Without pull, the new page is appended after the existing rows. This also covers the
        // first load, when the list is still empty.
        if (pull){
            dataSource.clear();
        }

        progressBar.setVisibility(View.GONE);
        if (response.optString("status").equals("0000")){
            loadFailLayout.setVisibility(View.GONE);
            JSONObject hotline = response.optJSONObject("hotline");
            JSONArray dataArray = hotline.optJSONArray("questionlist");
            for (int i=0;i<dataArray.length();i++){
                JSONObject data = dataArray.optJSONObject(i);
                HashMap<String,Object> hash = new HashMap<>();
                hash.put("departmentname",data.optString("departmentname"));
                hash.put("departmentid",data.optInt("departmentid"));
                hash.put("title",data.optString("title"));
                hash.put("id",data.optInt("id"));
                // The row's "lastanswerdate" key takes its value from the reply's "auditdate"
                // field.
                hash.put("lastanswerdate",data.optString("auditdate"));
                hash.put("username",data.optString("username"));
                // optInt yields 0 for a missing or non-numeric field, so every integer key is
                // present in each row.
                hash.put("code",data.optInt("code"));
                hash.put("expert",data.optInt("expert"));
                hash.put("questiontype",data.optInt("questiontype"));
                dataSource.add(hash);
            }
            sunHotLineDepartmentDetialAdapter.notifyDataSetChanged();
        }else {
            showMsg(response.optString("resMsg"));
            loadFailLayout.setVisibility(View.VISIBLE);
        }
    }
}
