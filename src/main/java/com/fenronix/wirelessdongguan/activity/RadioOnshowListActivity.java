/*
 * Shows one radio station's weekly program schedule one weekday at a time, with seven day tabs
 * above a list. onCreate reads the station id and the whole week's schedule from the launching
 * intent, sets the title, selects today's tab and fills the list with today's programs. Tapping a
 * tab marks it selected, rebuilds dataSource from cashdataSource for that day and tells the
 * adapter to redraw. cashdataSource holds every day and is only read after onCreate, while
 * dataSource holds just the rows on screen.
 */
package com.fenronix.wirelessdongguan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.adapter.RadioOnshowProgramListAdapter;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class RadioOnshowListActivity extends Activity {

	/**
	 * Tabs 1 to 7 stand for Sunday through Saturday, the same order Calendar.DAY_OF_WEEK counts
	 * in, so a day number can be passed straight to setNowSelect.
	 */
	private RelativeLayout week1Layout,week2Layout,week3Layout,week4Layout,week5Layout,week6Layout,week7Layout;
	private ListView channelList;
	private TextView titleText;
	private RadioOnshowProgramListAdapter radioOnshowProgramListAdapter;
	/**
	 * Each entry is one day, read through the keys "weekday" (a Chinese weekday name), "thedate"
	 * and "programlist", a list of program maps.
	 */
	private ArrayList<HashMap<String,Object>> cashdataSource = new ArrayList<HashMap<String,Object>>();
	/**
	 * Given to the adapter once in onCreate; later day changes clear and refill this same list
	 * instead of building a new adapter.
	 */
	private ArrayList<HashMap<String,Object>> dataSource = new ArrayList<HashMap<String,Object>>();
	/**
	 * Compared with each day's "weekday" value using equals, so it must match that string exactly,
	 * for example "星期三" for Wednesday.
	 */
	private String nowWeekDay;
	/**
	 * Only 1, 2 and 3 get a frequency label as the title; any other id leaves the layout's own
	 * title text.
	 */
	private int broadCastId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_radio_showlist);
		
		// The push agent is told the app has started each time this screen is created.
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		
		broadCastId = getIntent().getExtras().getInt("broadCastId");
		// The "list" extra is a list whose element 0 holds the whole weekly schedule; the cast
		// takes that element as the list of day maps.
		cashdataSource = (ArrayList<HashMap<String,Object>>) getIntent().getExtras().getParcelableArrayList("list").get(0);
		
		titleText = (TextView)findViewById(R.id.titleText);
		if(broadCastId==1) {
			titleText.setText("FM100.8");
		}else if(broadCastId==2) {
			titleText.setText("FM107.5");
		}else if(broadCastId==3) {
			titleText.setText("FM104.0");
		}
		
		// onClickListener is a field initializer, so it already exists when onCreate runs and each
		// tab gets the same handler.
		week1Layout = (RelativeLayout)findViewById(R.id.week1Layout);
		week1Layout.setOnClickListener(onClickListener);
		week2Layout = (RelativeLayout)findViewById(R.id.week2Layout);
		week2Layout.setOnClickListener(onClickListener);
		week3Layout = (RelativeLayout)findViewById(R.id.week3Layout);
		week3Layout.setOnClickListener(onClickListener);
		week4Layout = (RelativeLayout)findViewById(R.id.week4Layout);
		week4Layout.setOnClickListener(onClickListener);
		week5Layout = (RelativeLayout)findViewById(R.id.week5Layout);
		week5Layout.setOnClickListener(onClickListener);
		week6Layout = (RelativeLayout)findViewById(R.id.week6Layout);
		week6Layout.setOnClickListener(onClickListener);
		week7Layout = (RelativeLayout)findViewById(R.id.week7Layout);
		week7Layout.setOnClickListener(onClickListener);
		
		channelList = (ListView)findViewById(R.id.channelList);
		
		Calendar c = Calendar.getInstance();
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; on a Wednesday it returns 4, so
		// nowWeekDay becomes "星期三" and the fourth tab is selected.
		switch (c.get(Calendar.DAY_OF_WEEK)) {
		case 1:
			nowWeekDay = "星期日";
			setNowSelect(1);
			break;
		case 2:
			nowWeekDay = "星期一";
			setNowSelect(2);
			break;
		case 3:
			nowWeekDay = "星期二";
			setNowSelect(3);
			break;
		case 4:
			nowWeekDay = "星期三";
			setNowSelect(4);
			break;
		case 5:
			nowWeekDay = "星期四";
			setNowSelect(5);
			break;
		case 6:
			nowWeekDay = "星期五";
			setNowSelect(6);
			break;
		case 7:
			nowWeekDay = "星期六";
			setNowSelect(7);
			break;
		default:
			break;
		}
		
//		初始化显示当天的节目
		for(int i = 0;i<cashdataSource.size();i++) {
			if(cashdataSource.get(i).get("weekday").equals(nowWeekDay)) {
				// The day's program maps are copied into new maps, not added directly, so each row
				// can also carry the day's date.
				ArrayList<HashMap<String,Object>> dataSouce2 = (ArrayList<HashMap<String, Object>>) cashdataSource.get(i).get("programlist");
				for(int j =0;j<dataSouce2.size();j++) {
					HashMap<String, Object> hash = new HashMap<String, Object>();
					// The program name is turned into a String with toString, which needs a value
					// under "program"; the time and host values go in as the objects they already
					// are.
					hash.put("program", dataSouce2.get(j).get("program").toString());
					hash.put("begintime", dataSouce2.get(j).get("begintime"));
					hash.put("endtime", dataSouce2.get(j).get("endtime"));
					hash.put("compere", dataSouce2.get(j).get("compere"));
					// Every row from the same day gets that day's "thedate", so the adapter can
					// read the date from any single row.
					hash.put("thedate", cashdataSource.get(i).get("thedate"));
					dataSource.add(hash);
				}
				// Stops after the first matching day, so a second entry with the same weekday is
				// never shown.
				break;
			}
		}
		
		
		// The adapter is built only after dataSource has today's rows, so the first draw already
		// shows them.
		radioOnshowProgramListAdapter=new RadioOnshowProgramListAdapter(this, dataSource);
		channelList.setAdapter(radioOnshowProgramListAdapter);
		// Turns off the overscroll glow and stretch at the list's ends.
		channelList.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}
	
	/**
	 * Clears the selected state of all seven tabs so that only one tab is marked at a time.
	 */
	private void clearSelect() {
		week1Layout.setSelected(false);
		week2Layout.setSelected(false);
		week3Layout.setSelected(false);
		week4Layout.setSelected(false);
		week5Layout.setSelected(false);
		week6Layout.setSelected(false);
		week7Layout.setSelected(false);
	}
	
	/**
	 * Always clears first, then marks tab index as selected; an index outside 1 to 7 leaves no tab
	 * selected.
	 */
	private void setNowSelect(int index) {
		clearSelect();
		switch (index) {
		case 1:
			week1Layout.setSelected(true);
			break;
		case 2:
			week2Layout.setSelected(true);
			break;
		case 3:
			week3Layout.setSelected(true);
			break;
		case 4:
			week4Layout.setSelected(true);
			break;
		case 5:
			week5Layout.setSelected(true);
			break;
		case 6:
			week6Layout.setSelected(true);
			break;
		case 7:
			week7Layout.setSelected(true);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Every tab case follows the same steps: set the weekday name, clear dataSource, mark the tab,
	 * copy the first matching day's programs and notify the adapter.
	 */
	private OnClickListener onClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The first tab is Sunday, matching Calendar's day 1 in onCreate.
			case R.id.week1Layout:
				setNowSelect(1);
				nowWeekDay = "星期日";
				// dataSource is emptied before it is refilled, otherwise the new day's programs
				// would be added below the old day's rows.
				dataSource.clear();
				for(int i = 0;i<cashdataSource.size();i++) {
					if(cashdataSource.get(i).get("weekday").equals(nowWeekDay)) {
						ArrayList<HashMap<String,Object>> dataSouce2 = (ArrayList<HashMap<String, Object>>) cashdataSource.get(i).get("programlist");
						for(int j =0;j<dataSouce2.size();j++) {
							HashMap<String, Object> hash = new HashMap<String, Object>();
							hash.put("program", dataSouce2.get(j).get("program").toString());
							hash.put("begintime", dataSouce2.get(j).get("begintime"));
							hash.put("endtime", dataSouce2.get(j).get("endtime"));
							hash.put("compere", dataSouce2.get(j).get("compere"));
							hash.put("thedate", cashdataSource.get(i).get("thedate"));
							dataSource.add(hash);
						}
						break;
					}
				}
				// Called after the refill so the list redraws from the updated dataSource; if no
				// day matched, it shows an empty list.
				radioOnshowProgramListAdapter.notifyDataSetChanged();
				break;
			// Here the weekday name and the clear come before setNowSelect; the order makes no
			// difference because setNowSelect only changes tab state.
			case R.id.week2Layout:
				nowWeekDay="星期一";
				dataSource.clear();
				setNowSelect(2);
				for(int i = 0;i<cashdataSource.size();i++) {
					if(cashdataSource.get(i).get("weekday").equals(nowWeekDay)) {
						ArrayList<HashMap<String,Object>> dataSouce2 = (ArrayList<HashMap<String, Object>>) cashdataSource.get(i).get("programlist");
						for(int j =0;j<dataSouce2.size();j++) {
							HashMap<String, Object> hash = new HashMap<String, Object>();
							hash.put("program", dataSouce2.get(j).get("program").toString());
							hash.put("begintime", dataSouce2.get(j).get("begintime"));
							hash.put("endtime", dataSouce2.get(j).get("endtime"));
							hash.put("compere", dataSouce2.get(j).get("compere"));
							hash.put("thedate", cashdataSource.get(i).get("thedate"));
							dataSource.add(hash);
						}
						break;
					}
				}
				radioOnshowProgramListAdapter.notifyDataSetChanged();
				break;
			case R.id.week3Layout:
				nowWeekDay="星期二";
				dataSource.clear();
				setNowSelect(3);
				for(int i = 0;i<cashdataSource.size();i++) {
					if(cashdataSource.get(i).get("weekday").equals(nowWeekDay)) {
						ArrayList<HashMap<String,Object>> dataSouce2 = (ArrayList<HashMap<String, Object>>) cashdataSource.get(i).get("programlist");
						for(int j =0;j<dataSouce2.size();j++) {
							HashMap<String, Object> hash = new HashMap<String, Object>();
							hash.put("program", dataSouce2.get(j).get("program").toString());
							hash.put("begintime", dataSouce2.get(j).get("begintime"));
							hash.put("endtime", dataSouce2.get(j).get("endtime"));
							hash.put("compere", dataSouce2.get(j).get("compere"));
							hash.put("thedate", cashdataSource.get(i).get("thedate"));
							dataSource.add(hash);
						}
						break;
					}
				}
				radioOnshowProgramListAdapter.notifyDataSetChanged();
				break;
			case R.id.week4Layout:
				nowWeekDay="星期三";
				dataSource.clear();
				setNowSelect(4);
				for(int i = 0;i<cashdataSource.size();i++) {
					if(cashdataSource.get(i).get("weekday").equals(nowWeekDay)) {
						ArrayList<HashMap<String,Object>> dataSouce2 = (ArrayList<HashMap<String, Object>>) cashdataSource.get(i).get("programlist");
						for(int j =0;j<dataSouce2.size();j++) {
							HashMap<String, Object> hash = new HashMap<String, Object>();
							hash.put("program", dataSouce2.get(j).get("program").toString());
							hash.put("begintime", dataSouce2.get(j).get("begintime"));
							hash.put("endtime", dataSouce2.get(j).get("endtime"));
							hash.put("compere", dataSouce2.get(j).get("compere"));
							hash.put("thedate", cashdataSource.get(i).get("thedate"));
							dataSource.add(hash);
						}
						break;
					}
				}
				radioOnshowProgramListAdapter.notifyDataSetChanged();
				break;
			case R.id.week5Layout:
				nowWeekDay="星期四";
				dataSource.clear();
				setNowSelect(5);
				for(int i = 0;i<cashdataSource.size();i++) {
					if(cashdataSource.get(i).get("weekday").equals(nowWeekDay)) {
						ArrayList<HashMap<String,Object>> dataSouce2 = (ArrayList<HashMap<String, Object>>) cashdataSource.get(i).get("programlist");
						for(int j =0;j<dataSouce2.size();j++) {
							HashMap<String, Object> hash = new HashMap<String, Object>();
							hash.put("program", dataSouce2.get(j).get("program").toString());
							hash.put("begintime", dataSouce2.get(j).get("begintime"));
							hash.put("endtime", dataSouce2.get(j).get("endtime"));
							hash.put("compere", dataSouce2.get(j).get("compere"));
							hash.put("thedate", cashdataSource.get(i).get("thedate"));
							dataSource.add(hash);
						}
						break;
					}
				}
				radioOnshowProgramListAdapter.notifyDataSetChanged();
				break;
			case R.id.week6Layout:
				nowWeekDay="星期五";
				dataSource.clear();
				setNowSelect(6);
				for(int i = 0;i<cashdataSource.size();i++) {
					if(cashdataSource.get(i).get("weekday").equals(nowWeekDay)) {
						ArrayList<HashMap<String,Object>> dataSouce2 = (ArrayList<HashMap<String, Object>>) cashdataSource.get(i).get("programlist");
						for(int j =0;j<dataSouce2.size();j++) {
							HashMap<String, Object> hash = new HashMap<String, Object>();
							hash.put("program", dataSouce2.get(j).get("program").toString());
							hash.put("begintime", dataSouce2.get(j).get("begintime"));
							hash.put("endtime", dataSouce2.get(j).get("endtime"));
							hash.put("compere", dataSouce2.get(j).get("compere"));
							hash.put("thedate", cashdataSource.get(i).get("thedate"));
							dataSource.add(hash);
						}
						break;
					}
				}
				radioOnshowProgramListAdapter.notifyDataSetChanged();
				break;
			// The seventh tab is Saturday, Calendar's day 7, the last of the seven cases; a view
			// id outside these cases falls through the switch and changes nothing.
			case R.id.week7Layout:
				nowWeekDay="星期六";
				dataSource.clear();
				setNowSelect(7);
				for(int i = 0;i<cashdataSource.size();i++) {
					if(cashdataSource.get(i).get("weekday").equals(nowWeekDay)) {
						ArrayList<HashMap<String,Object>> dataSouce2 = (ArrayList<HashMap<String, Object>>) cashdataSource.get(i).get("programlist");
						for(int j =0;j<dataSouce2.size();j++) {
							HashMap<String, Object> hash = new HashMap<String, Object>();
							hash.put("program", dataSouce2.get(j).get("program").toString());
							hash.put("begintime", dataSouce2.get(j).get("begintime"));
							hash.put("endtime", dataSouce2.get(j).get("endtime"));
							hash.put("compere", dataSouce2.get(j).get("compere"));
							hash.put("thedate", cashdataSource.get(i).get("thedate"));
							dataSource.add(hash);
						}
						break;
					}
				}
				radioOnshowProgramListAdapter.notifyDataSetChanged();
				break;
			}
		}
	};
	
	/**
	 * Has a View parameter so it fits the form of a click callback; it closes this screen and goes
	 * back to the one that started it.
	 */
	public void backBtn(View v) {
		finish();
	}
}
