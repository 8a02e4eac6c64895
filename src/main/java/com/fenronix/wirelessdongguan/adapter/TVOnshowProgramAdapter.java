/*
 * Lists a day's TV programme rows from maps with programtime, program, p_date and nextprogramtime
 * keys. The programme on air now is painted #ff552e and every other row #333333. getView considers
 * a highlight only for rows whose p_date matches today's date text. It then builds full date-time
 * strings and asks stringToDate whether the current minute falls within the row's slot.
 */
package com.fenronix.wirelessdongguan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.utils.BaseTools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class TVOnshowProgramAdapter extends BaseAdapter {
	Context mContext;
	ArrayList<HashMap<String, Object>> dataSource;

	public TVOnshowProgramAdapter(Context mContext,
			ArrayList<HashMap<String, Object>> dataSource) {
		this.mContext = mContext;
		this.dataSource = dataSource;
	}

	@Override
	public int getCount() {
		return dataSource.size();
	}

	@Override
	public Object getItem(int position) {
		return dataSource.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.cell_tvonshow_week_list_item, null);
		}
		TextView listItemTimeText = (TextView) convertView
				.findViewById(R.id.listItemTimeText);
		listItemTimeText.setText(dataSource.get(position).get("programtime")
				.toString());
		TextView listItemText = (TextView) convertView
				.findViewById(R.id.listItemText);
		// The program text passes through BaseTools.unicodeDecode, and then each &nbsp; entity
		// becomes two spaces.
		listItemText.setText(BaseTools.unicodeDecode(
				dataSource.get(position).get("program").toString()).replace(
				"&nbsp;", "  "));
		String nowDay = dataSource.get(position).get("p_date").toString();
		Calendar c = Calendar.getInstance();
		int mYear = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so 1 is added. No zero padding is applied, so single-digit
		// months and days appear as one digit, and p_date must use the same unpadded form to
		// match.
		int mMonth = c.get(Calendar.MONTH) + 1;
		int mDay = c.get(Calendar.DAY_OF_MONTH);
		String nowDay1 = mYear + "-" + mMonth + "-" + mDay;
		// Every branch below sets both colours, because a recycled view would otherwise keep the
		// previous row's highlight.
		if (nowDay.equals(nowDay1)) {
			// The last row is never highlighted, and its nextprogramtime is not read.
			if (position == (dataSource.size() - 1)) {
				listItemTimeText.setTextColor(Color.parseColor("#333333"));
				listItemText.setTextColor(Color.parseColor("#333333"));
			} else {

				int mHour = c.get(Calendar.HOUR_OF_DAY);
				int mMinute = c.get(Calendar.MINUTE);
				// Example: at 20:15, with programtime 20:00 and nextprogramtime 20:30, both times
				// are prefixed with p_date and stringToDate returns true, so the row turns
				// #ff552e. Hours and minutes are also unpadded, so 9:05 is written as 9:5.
				String nowDate = nowDay1 + " " + mHour + ":" + mMinute;
				String nextprogramtime = dataSource.get(position)
						.get("nextprogramtime").toString();
				String thisprogramtime = nowDay
						+ " "
						+ dataSource.get(position).get("programtime")
								.toString();
				String nextprotime = nowDay + " " + nextprogramtime;
				if (nextprogramtime != null) {
					if (stringToDate(nowDate, thisprogramtime, nextprotime)) {
						listItemTimeText.setTextColor(Color
								.parseColor("#ff552e"));
						listItemText.setTextColor(Color.parseColor("#ff552e"));
					} else {
						listItemTimeText.setTextColor(Color
								.parseColor("#333333"));
						listItemText.setTextColor(Color.parseColor("#333333"));
					}
				} else {
					listItemTimeText.setTextColor(Color.parseColor("#333333"));
					listItemText.setTextColor(Color.parseColor("#333333"));
				}
			}
		} else {
			listItemTimeText.setTextColor(Color.parseColor("#333333"));
			listItemText.setTextColor(Color.parseColor("#333333"));
		}
		return convertView;
	}

	// true when nowDate lies at or after this program's start and before the next program's start
	private boolean stringToDate(String nowDate, String thisProgramTime,
			String nextProTime) {
		boolean result = false;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		Date date = null;
		Date date1 = null;
		Date date2 = null;
		try {
			date = sdf.parse(nowDate);
			date1 = sdf.parse(thisProgramTime);
			date2 = sdf.parse(nextProTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// If any string fails to parse, a date stays null and the method returns false. A slot
		// includes its start minute and excludes the next start: at exactly 20:30 this returns
		// false, and the row starting at 20:30 matches through the equality test.
		if (date != null && date1 != null && date2 != null) {
			if ((date.after(date1) && date.before(date2))
					|| (date.getTime() == date1.getTime())) {
				return true;
			} else {
				return false;
			}

		}
		return result;
	}
}
