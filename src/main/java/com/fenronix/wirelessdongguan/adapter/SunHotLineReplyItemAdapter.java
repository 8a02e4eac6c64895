/*
 * Binds answered-question records to rows of the shared cell_sunhotline_item layout, using its
 * replyLayout section. getView reuses or inflates a row and shows the section. It then writes the
 * replying department, title, last answer date, code, audit date and asker from the map at that
 * position, and picks the status label from expert.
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

public class SunHotLineReplyItemAdapter extends BaseAdapter {
	
	
	Context mContext;
	
	ArrayList<HashMap<String, Object>> dataSource;
    
	public SunHotLineReplyItemAdapter(Context context,ArrayList<HashMap<String, Object>> objects)
    {
    	mContext = context;
    	// The list is held by reference, not copied; a null list makes getCount throw.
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
		// Returns the position as the id, which changes whenever earlier items are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Recycled rows are reused; every text view below is overwritten, so stale text cannot
		// remain.
		if (convertView==null) {
			convertView=LayoutInflater.from(mContext).inflate(R.layout.cell_sunhotline_item, null);
		}

        RelativeLayout replyLayout=(RelativeLayout) convertView.findViewById(R.id.replyLayout);
        
        TextView  replyTitleName= (TextView) convertView.findViewById(R.id.replyTitleName);//issue人名
        
        TextView  replyTitleSmallName=(TextView) convertView.findViewById(R.id.replyTitleSmallName);//供意见点评时间
        
        TextView  replyTextBtn=(TextView) convertView.findViewById(R.id.replyTextBtn);
        
        TextView  replyQuestionText=(TextView) convertView.findViewById(R.id.replyQuestionText);
        
        TextView  replyTitleText=(TextView) convertView.findViewById(R.id.replyTitleText);
        
        TextView  replyDepartmentText=(TextView) convertView.findViewById(R.id.replyDepartmentText);
        
        TextView  replyDepartmentIDText=(TextView) convertView.findViewById(R.id.replyDepartmentIDText);
        
        // Only replyLayout is set visible here; the other sections of the shared layout are not
        // changed.
        replyLayout.setVisibility(View.VISIBLE);
        
        //根据返回值进行置换
        
        replyTitleText.setText("回复单位："+dataSource.get(position).get("departmentname").toString());

        replyQuestionText.setText(dataSource.get(position).get("title").toString());

        // The label 回复时间 is followed by lastanswerdate, while replyTitleSmallName below receives
        // auditdate.
        replyDepartmentText.setText("回复时间："+dataSource.get(position).get("lastanswerdate").toString());

        // departmentname and code go through toString here, so a missing key throws rather than
        // showing null as the question adapters do.
        replyDepartmentIDText.setText("编号："+dataSource.get(position).get("code").toString());
        
        replyTitleSmallName.setText(dataSource.get(position).get("auditdate").toString());
        
        // A username of abc is shown as abc  提出：.
        replyTitleName.setText(dataSource.get(position).get("username").toString()+"  提出：");
        
        // expert must be a non-null Integer, or the cast and unboxing throw. Only 1 yields 已回复,
        // and every other value yields 未回复.
        if ((Integer)dataSource.get(position).get("expert")==1) {
			
        	replyTextBtn.setText("已回复");
        	
        	replyTextBtn.setSelected(true);
        	
		}else{
			
			replyTextBtn.setText("未回复");
			
			// The selected flag is cleared here as well as set above, because a recycled row may
			// still be selected.
			replyTextBtn.setSelected(false);
		}
		
		return convertView;
	}

}
