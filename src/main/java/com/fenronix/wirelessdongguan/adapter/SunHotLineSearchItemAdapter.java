/*
 * Binds search results to rows of the shared cell_sunhotline_item layout, showing its searchLayout
 * section. getView reuses or inflates a row and makes the section visible. It writes the
 * department, title, audit date, code and username from the map at that position, and sets the
 * status text view from expert.
 */
package com.fenronix.wirelessdongguan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenronix.wirelessdongguan.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SunHotLineSearchItemAdapter extends BaseAdapter {
	
	Context mContext;
	
	ArrayList<HashMap<String, Object>> dataSource;
    
    public SunHotLineSearchItemAdapter(Context context,ArrayList<HashMap<String, Object>> objects)
    {
    	mContext = context;
    	
    	// Keeps the caller's list rather than a copy; it must be non-null.
    	dataSource=objects;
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
		
		// The position is used as the id, so ids do not survive changes to the list order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A row is inflated only when no recycled one is passed in; all fields are set again
		// below.
		if (convertView==null) {
			convertView=LayoutInflater.from(mContext).inflate(R.layout.cell_sunhotline_item, null);
		}

        RelativeLayout searchLayout=(RelativeLayout) convertView.findViewById(R.id.searchLayout);
        
        TextView searchTitle=(TextView) convertView.findViewById(R.id.searchTitle);
        
        TextView searchDepartment=(TextView) convertView.findViewById(R.id.searchDepartment);

        TextView searchDepartmentID=(TextView) convertView.findViewById(R.id.searchDepartmentID);

        TextView searchDetialPersonName=(TextView) convertView.findViewById(R.id.searchDetialPersonName);

        TextView searchDetialPersonTime=(TextView) convertView.findViewById(R.id.searchDetialPersonTime);
        
        TextView searchDetialPersonState=(TextView) convertView.findViewById(R.id.searchDetialPersonState);
        
        // Only searchLayout is made visible, and the other sections keep whatever visibility the
        // layout gives them.
        searchLayout.setVisibility(View.VISIBLE);
        
        searchDepartment.setText(dataSource.get(position).get("departmentname").toString());
        
        searchTitle.setText(dataSource.get(position).get("title").toString());
        
        // The prefix 回复时间 is followed by auditdate. All five keys read with toString must be
        // present and non-null, or a NullPointerException is thrown.
        searchDetialPersonTime.setText("回复时间："+dataSource.get(position).get("auditdate").toString());
        
        searchDepartmentID.setText("编号："+dataSource.get(position).get("code").toString());

        searchDetialPersonName.setText(dataSource.get(position).get("username").toString());
        
        // The cast requires expert to be a non-null Integer. A value of 1 shows 已回复, and any other
        // number shows 未回复.
        if ((Integer)dataSource.get(position).get("expert")==1) {
        	
        	searchDetialPersonState.setText("已回复");
        	
			// The selected state is assigned in both branches, so a recycled row always reflects
			// the current item.
			searchDetialPersonState.setSelected(true);

			
		}else{
			
			searchDetialPersonState.setText("未回复");
			
			searchDetialPersonState.setSelected(false);
		}
		
		return convertView;
	}

}
