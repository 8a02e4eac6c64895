/*
 * Shows today's program schedule for one station and tells the hosting activity what is on air
 * now. onCreateView requests a week of programs from RadioOnshowService and records today's date
 * and Chinese weekday name. onGetOneweekProgramListFinish turns the reply into per-day lists,
 * binds the day whose weekday matches, and uses stringToDate to find the program whose slot
 * contains the current time. That program's name and host go to the activity through
 * CallBackValue, which the activity must implement. A receiver registered between onResume and
 * onPause reloads the schedule for a broadcast_id carried in the intent.
 */
package com.fenronix.wirelessdongguan.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.activity.WebsiteActivity;
import com.fenronix.wirelessdongguan.adapter.RadioOnshowProgramAdapter;
import com.fenronix.wirelessdongguan.httpservice.RadioOnshowService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RadioOnshowDetialRadioListFragment extends Fragment implements RadioOnshowService.RadioOnshowServiceHandler {

    /**
     * Station whose schedule is requested; set from the arguments and replaceable by the refresh
     * broadcast.
     */
    private int broadcast_id=0;
    /**
     * Today's date as year-month-day without zero padding, e.g. 3 March gives a value ending in
     * -3-3; SimpleDateFormat parsing still accepts single-digit fields.
     */
    private String nowDate;
    /**
     * Chinese weekday name compared with each day's weekday field in the reply.
     */
    private String nowWeekDay;
    private RadioOnshowService radioOnshowService;
    private ListView radioListView;
    /**
     * Rows shown for today; replaced by the matched day's program list and read by position in the
     * item click handler.
     */
    private ArrayList<HashMap<String, Object>> dataSource = new ArrayList<>();
    /**
     * All days from the reply, each map holding id, thedate, weekday and its programlist.
     */
    ArrayList<HashMap<String, Object>> dataSouse = new ArrayList<>();
    private RadioOnshowProgramAdapter radioOnshowProgramAdapter;
    private ProgressBar newsProgressBar;
    private RelativeLayout loadFailLayout;
    /**
     * The hosting activity, cast in onCreateView; it receives the current program name and host
     * label.
     */
    CallBackValue callBackValue;
    //刷新广播
    private RefreshListReceiveBroadCast refreshListReceiveBroadCast;
    /**
     * Action the receiver listens for; the sending intent may carry broadcast_id, which defaults
     * to 1.
     */
    public static String radioRefreshListflag="com.fragment.radio.refreshlist";

    /**
     * Implemented by the activity; the second argument is a host label or an empty string.
     */
    public interface CallBackValue {
      public void sendMessageValue(String programName, String compere);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        broadcast_id=bundle!=null?bundle.getInt("broadcast_id"):0;
        View view = inflater.inflate(R.layout.fragment_radio_list, container, false);
        // Throws ClassCastException unless the activity implements CallBackValue.
        callBackValue = (CallBackValue) getActivity();
        radioOnshowService = new RadioOnshowService(this);
        radioOnshowService._getOneWeekProgramListInfo(broadcast_id);
        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); //获取当前年份
        int mMonth = c.get(Calendar.MONTH) + 1;//获取当前月份
        int mDay = c.get(Calendar.DAY_OF_MONTH);//获取当前月份的日期号码
        // Built once here, so every later time comparison uses the date at which the view was
        // created.
        nowDate = mYear + "-" + mMonth + "-" + mDay;
        // Maps Calendar.DAY_OF_WEEK to the text compared with each day's weekday field; today's
        // list is found only if these strings match the reply exactly.
        switch (c.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                nowWeekDay = "星期日";
                break;
            case Calendar.MONDAY:
                nowWeekDay = "星期一";
                break;
            case Calendar.TUESDAY:
                nowWeekDay = "星期二";
                break;
            case Calendar.WEDNESDAY:
                nowWeekDay = "星期三";
                break;
            case Calendar.THURSDAY:
                nowWeekDay = "星期四";
                break;
            case Calendar.FRIDAY:
                nowWeekDay = "星期五";
                break;
            case Calendar.SATURDAY:
                nowWeekDay = "星期六";
                break;
        }
        radioListView = (ListView) view.findViewById(R.id.radioListView);
        // A transparent selector removes the pressed highlight.
        radioListView.setSelector(new ColorDrawable(0));
        radioListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows with an empty programUrl do nothing; the others open WebsiteActivity with
                // the URL and the program name as title.
                if (!dataSource.get(position).get("programUrl").toString().equals("")) {
                    Intent intent = new Intent(getActivity(), WebsiteActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("website", dataSource.get(position).get("programUrl").toString());
                    bundle.putString("title", dataSource.get(position).get("program").toString());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        newsProgressBar = (ProgressBar) view.findViewById(R.id.newsProgressBar);
        loadFailLayout = (RelativeLayout) view.findViewById(R.id.loadFailLayout);
        loadFailLayout.setOnClickListener(onClickListener);
        return view;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.loadFailLayout:
                    // Retry reloads the same broadcast_id and shows the spinner until the reply
                    // hides it.
                    radioOnshowService._getOneWeekProgramListInfo(broadcast_id);
                    newsProgressBar.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };
    @Override
    public void onResume() {
        // A new receiver is registered on every resume and must be unregistered in the matching
        // onPause.
        refreshListReceiveBroadCast =new RefreshListReceiveBroadCast();
        IntentFilter filter3 = new IntentFilter();
        filter3.addAction(radioRefreshListflag);
        getActivity().registerReceiver(refreshListReceiveBroadCast, filter3);
        super.onResume();
    }

    @Override
    public void onPause() {
        getActivity().unregisterReceiver(refreshListReceiveBroadCast);
        super.onPause();
    }

    @Override
    public void onGetOneweekProgramListFinish(JSONObject response, int program_key_id) {
        String status = response.optString("status");
        if (status.equals("0000")) {
            JSONArray jsonArray=response.optJSONArray("broadCastList");
            // The week list is cleared before refilling, so a reload replaces the earlier days.
            dataSouse.clear();
            if (jsonArray!=null&&jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    HashMap<String,Object> hash1=new HashMap<>();
                    //整周节目列表信息
                    JSONObject jSon = jsonArray.optJSONObject(i);
                    //key
                    hash1.put("id",jSon.optInt("id"));
                    //日期
                    String thedate = jSon.optString("thedate");
                    hash1.put("thedate",thedate);
                    //星期
                    String weekday = jSon.optString("weekday");
                    hash1.put("weekday",weekday);

                    ArrayList<HashMap<String,Object>> dataSouce1=new ArrayList<>();
                    //一天的节目信息
                    JSONArray programlist = jSon.optJSONArray("programlist");
                    for (int j = 0; j < programlist.length(); j++) {
                        HashMap<String,Object> hashMap=new HashMap<>();
                        JSONObject jsonObject1 = programlist.optJSONObject(j);
                        String begintime = jsonObject1.optString("begintime");
                        hashMap.put("begintime",begintime);
                        // A program ends where the next one begins, and the last one runs to
                        // 23:59; e.g. begintimes 06:00, 08:00 and 10:00 give endtimes 08:00, 10:00
                        // and 23:59.
                        if (j != programlist.length() - 1) {
                            JSONObject jsonObject2 = programlist.optJSONObject(j + 1);
                            String  endtime= jsonObject2.optString("begintime");
                            hashMap.put("endtime",endtime);
                        } else if (j == programlist.length() - 1) {
                            hashMap.put("endtime","23:59");
                        }
                        String program = jsonObject1.optString("program");
                        hashMap.put("program",program);
                        String introduce = jsonObject1.optString("introduce");
                        hashMap.put("introduce",introduce);
                        String logo = jsonObject1.optString("logo");
                        hashMap.put("logo",logo);
                        String compere = jsonObject1.optString("compere");
                        hashMap.put("compere",compere);
                        int compereId = jsonObject1.optInt("compereId");
                        hashMap.put("compereId",compereId);
                        String compereUrl = jsonObject1.optString("compereUrl");
                        hashMap.put("compereUrl",compereUrl);
                        int programId = jsonObject1.optInt("programId");
                        hashMap.put("programId",programId);
                        String programUrl = jsonObject1.optString("programUrl");
                        hashMap.put("programUrl",programUrl);
                        dataSouce1.add(hashMap);
                    }
                    hash1.put("programlist",dataSouce1);
                    dataSouse.add(hash1);
                }
                // Only the first day whose weekday equals nowWeekDay is used; if none matches,
                // dataSource and the adapter keep their previous values.
                for (int i = 0; i < dataSouse.size(); i++) {
                    if (nowWeekDay.equals(dataSouse.get(i).get("weekday"))) {
                        // dataSource now points at the day's list inside dataSouse, so the adapter
                        // and the click handler share that instance.
                        dataSource = (ArrayList<HashMap<String, Object>>) dataSouse.get(i).get("programlist");
                        radioOnshowProgramAdapter = new RadioOnshowProgramAdapter(getActivity(), dataSource);
                        radioListView.setAdapter(radioOnshowProgramAdapter);
                        radioOnshowProgramAdapter.notifyDataSetChanged();
                        for (int j = 0; j < dataSource.size(); j++) {
                            //当前时分
                            Calendar c = Calendar.getInstance();
                            int mHour = c.get(Calendar.HOUR_OF_DAY);
                            int mMinute = c.get(Calendar.MINUTE); //获取当前分钟
                            String nowDate1 = nowDate + " " + mHour + ":" + mMinute;
                            //下一个节目时间
                            String strendtime = dataSource.get(j).get("endtime").toString();
                            // Empty times are treated as 00:00 so the string still parses.
                            if (strendtime.toString().equals("")) {
                                strendtime = "00:00";
                            }
                            String nextprogramtime = nowDate + " " + strendtime;
                            //本节目时间
                            String strbegintime = dataSource.get(j).get("begintime").toString();
                            if (strbegintime.toString().equals("")) {
                                strbegintime = "00:00";
                            }
                            String thisprogramtime = nowDate + " " + strbegintime;
                            // The first slot containing now is the current program; e.g. at 08:00
                            // the slot 08:00–10:00 matches through the equality test, while
                            // 06:00–08:00 does not, because its end is exclusive.
                            if (stringToDate(nowDate1, thisprogramtime, nextprogramtime)) {
                                // setSelection puts the row before the current one at the top, so
                                // one earlier program stays visible; the first row has no
                                // predecessor.
                                if (j == 0) {
                                    radioListView.setSelection(j);
                                } else {
                                    radioListView.setSelection(j - 1);
                                }
                                String logoPath = dataSource.get(j).get("logo").toString();
                                // An empty compere sends a fixed station label as the host text;
                                // otherwise the compere name is sent after a fixed prefix.
                                if (dataSource.get(j).get("compere").toString().equals("")) {

                                    callBackValue.sendMessageValue(dataSource.get(j).get("program").toString(),"东莞电台");
                                } else {

                                    callBackValue.sendMessageValue(dataSource.get(j).get("program").toString(),"主播："+dataSource.get(j).get("compere").toString());
                                }
                                break;
                            }
                        }
                        break;
                    }
                }
            }
            // The spinner and retry layout are hidden on success even when the week list was
            // empty.
            newsProgressBar.setVisibility(View.GONE);
            loadFailLayout.setVisibility(View.GONE);
        } else {
            showMsg("获取失败");
            // On failure the activity gets the fixed station label and an empty host label.
            callBackValue.sendMessageValue("东莞电台","");
            loadFailLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGetNowWatchProgramFinish(JSONObject response) {

    }

    /**
     * Returns true when nowTime lies strictly between beginTime and endTime, or equals beginTime;
     * all three strings must match yyyy-MM-dd HH:mm.
     */
    private boolean stringToDate(String nowTime, String beginTime, String endTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        Date beginDate = null;
        Date endDate = null;
        try {
            date = sdf.parse(nowTime);
            beginDate = sdf.parse(beginTime);
            endDate = sdf.parse(endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date.after(beginDate) && date.before(endDate) || date.getTime() == beginDate.getTime()) {
            return true;
        }
        return false;
    }

    public void showMsg(final String msg) {

        // Skipped when the fragment is detached, since there is then no activity to show the toast
        // on.
        if(getActivity()!=null){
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
        // Only failures of the week-program request are handled.
        if(tag == RadioOnshowService.RadioOnshowServiceRequestType.GET_ONEWEEKPROGRAM.ordinal()){
            showMsg("获取节目失败，请重试~");
            callBackValue.sendMessageValue("东莞电台","");
            loadFailLayout.setVisibility(View.VISIBLE);
            newsProgressBar.setVisibility(View.GONE);
        }
    }
    //广播接收器
    public class RefreshListReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The new station id is kept in the field, so a later retry click also uses it.
            broadcast_id=intent.getIntExtra("broadcast_id",1);
            radioOnshowService._getOneWeekProgramListInfo(broadcast_id);
        }
    }

}
