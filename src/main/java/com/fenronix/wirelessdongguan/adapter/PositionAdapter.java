/*
 * Lists selectable positions, each row showing a title, an optional detail line and a check mark
 * driven by the row map's "ischeck" flag. Selection is read from the data on every bind, so moving
 * the check needs the maps' "ischeck" values changed and the list rebound.
 */
package com.fenronix.wirelessdongguan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenronix.wirelessdongguan.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PositionAdapter extends BaseAdapter{
	Context mContext;
	ArrayList<HashMap<String, Object>> dataSource;
	
	public PositionAdapter(Context mContext,ArrayList<HashMap<String, Object>> dataSource){
		this.mContext = mContext;
		this.dataSource = dataSource;
	}

	public int getCount() {
		return dataSource.size();
	}

	public Object getItem(int position) {
		return dataSource.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {  
			convertView = LayoutInflater.from(mContext).inflate(R.layout.cell_position, null); 
	    }  
		TextView positionText=(TextView)convertView.findViewById(R.id.positionText);
		TextView positionDetialText=(TextView)convertView.findViewById(R.id.positionDetialText);
		positionText.setText(dataSource.get(position).get("positionTitle").toString());
		// An empty "positionDetial" string hides the detail line. Visibility is set in both
		// branches because a recycled view keeps the previous row's state.
		if(dataSource.get(position).get("positionDetial").toString().equals("")){
			positionDetialText.setVisibility(View.GONE);
		}else{
			positionDetialText.setVisibility(View.VISIBLE);
			positionDetialText.setText(dataSource.get(position).get("positionDetial").toString());
		}
		
		ImageView positionCheck=(ImageView)convertView.findViewById(R.id.positionCheck);
		// Unboxing needs "ischeck" to hold a Boolean; a null value throws NullPointerException.
		// The title's selected state and the check mark's visibility follow the flag together.
		if((Boolean) dataSource.get(position).get("ischeck")){
			positionText.setSelected(true);
			positionCheck.setVisibility(View.VISIBLE);
		}else{
			positionText.setSelected(false);
			positionCheck.setVisibility(View.GONE);
		}
		return convertView;
		  
	}
	
}
