/*
 * Binds a list of forum post records, each a HashMap keyed by field name, to rows built from the
 * shared cell_sunhotline_item layout. getView reuses a recycled row or inflates a new one. It then
 * makes the forumLayout section visible and writes the poster name, reply count, audit date and
 * title from the map at that position.
 */
package com.fenronix.wirelessdongguan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenronix.wirelessdongguan.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SunHotLineItemForumAdapter extends BaseAdapter {
	
	Context mContext;
	
	ArrayList<HashMap<String, Object>> dataSource;
    
    public SunHotLineItemForumAdapter(Context context,ArrayList<HashMap<String, Object>> objects)
    {
    	mContext = context;
    	// Stores the caller's list itself, not a copy, so later edits to that list change what the
    	// adapter shows.
    	dataSource=objects;
    }

	@Override
	public int getCount() {
		//源数据dataSource
		return dataSource.size();
	}

	@Override
	public Object getItem(int position) {
		return dataSource.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Reusing convertView avoids inflating a row per item; the four text fields are
		// overwritten on every call.
		if (convertView==null) {
			convertView=LayoutInflater.from(mContext).inflate(R.layout.cell_sunhotline_item, null);
		}

        RelativeLayout forumLayout=(RelativeLayout) convertView.findViewById(R.id.forumLayout);
        
        ImageView forumTitleHeadImage = (ImageView) convertView.findViewById(R.id.forumTitleHeadImage);//头像

        TextView forumTitleName = (TextView) convertView.findViewById(R.id.forumTitleName);//名

        TextView forumTitleSmallTime = (TextView) convertView.findViewById(R.id.forumTitleSmallTime);//时间

        TextView forumTextBtn = (TextView) convertView.findViewById(R.id.forumTextBtn);//评论
        
        TextView forumQuestionText= (TextView) convertView.findViewById(R.id.forumQuestionText);
        
        // Only forumLayout is made visible here. The other sections of the shared layout stay as
        // the layout defines them.
        forumLayout.setVisibility(View.VISIBLE);
        
        forumTitleName.setText(dataSource.get(position).get("username").toString());

		// replycount is placed before 条评论, so a value of 3 shows as 3条评论. Any of the four keys
		// read here that maps to null makes toString throw.
		forumTextBtn.setText(dataSource.get(position).get("replycount").toString()+"条评论");
		
		forumTitleSmallTime.setText(dataSource.get(position).get("auditdate").toString());
		
		forumQuestionText.setText(dataSource.get(position).get("title").toString());
        
		return convertView;
	}

}
