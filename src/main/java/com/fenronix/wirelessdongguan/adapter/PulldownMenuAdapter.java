/*
 * Shows the pull-down menu's entries as text cells. The entry whose "select" flag is true gets
 * white text on one background, and every other entry gets dark grey text on another.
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

import java.util.ArrayList;
import java.util.HashMap;

public class PulldownMenuAdapter extends BaseAdapter{
	
	private ArrayList<HashMap<String, Object>> menuItems = null;
	private Context mContext;
	
	public PulldownMenuAdapter(ArrayList<HashMap<String, Object>> menuItems,Context mContext){
		this.menuItems = menuItems;
		this.mContext = mContext;
	}
	public int getCount() {
		return menuItems.size();
	}

	public Object getItem(int position) {
		// Returns the position boxed as an Integer rather than the entry map.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call inflates a fresh cell and no state carries over
		// from an earlier row.
		LayoutInflater inflater = (LayoutInflater) LayoutInflater.from(mContext);
		View v = inflater.inflate(R.layout.cell_news_pulldown_item, null);
		TextView tv = (TextView) v.findViewById(R.id.textView);
		tv.setText(menuItems.get(position).get("name").toString());
		// The "select" value must be a Boolean; a null value throws on unboxing.
		if((Boolean) menuItems.get(position).get("select")){
			
			tv.setTextColor(Color.parseColor("#ffffff"));
			tv.setBackgroundResource(R.drawable.pulldown_text_bg_up);
		}else{
			tv.setTextColor(Color.parseColor("#464646"));
			tv.setBackgroundResource(R.drawable.pulldown_text_bg);
		}
		return v;
	}
}
