/*
 * Lists search results from a shared list of maps, showing each title with every match of the
 * current keyword coloured red, and the publish time beneath it. setKeyWord only stores the word,
 * and rows use it the next time getView binds them.
 */
package com.fenronix.wirelessdongguan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenronix.wirelessdongguan.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 搜索结果(新闻、视频、报料),标题中的关键字标红
 */
public class SearchAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<HashMap<String, Object>> dataSource;
	/**
	 * Empty means no highlighting; setKeyWord turns null into empty, so this field is never null.
	 */
	private String keyWord = "";

	public SearchAdapter(Context context, ArrayList<HashMap<String, Object>> dataSource) {
		mContext = context;
		this.dataSource = dataSource;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord == null ? "" : keyWord;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.cell_search_item, null);
		}
		// Every map must hold non-null newsTitle and docpubtime values, since toString is called
		// on both.
		String title = dataSource.get(position).get("newsTitle").toString();
		SpannableString span = new SpannableString(title);
		// An empty keyword would match at every index with length 0, so start + 0 would never
		// advance and the loop would not end.
		if (!keyWord.equals("")) {
			int start = title.indexOf(keyWord);
			while (start >= 0) {
				span.setSpan(new ForegroundColorSpan(Color.parseColor("#e9573e")), start,
						start + keyWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// Matches do not overlap: title "aaa" with keyword "aa" marks only index 0,
				// because the next search starts at 0 + 2 = 2 and finds nothing.
				start = title.indexOf(keyWord, start + keyWord.length());
			}
		}
		((TextView) convertView.findViewById(R.id.searchTitleText)).setText(span);
		((TextView) convertView.findViewById(R.id.searchTimeText)).setText(
				dataSource.get(position).get("docpubtime").toString());
		return convertView;
	}
}
