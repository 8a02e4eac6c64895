/*
 * Binds a list of question records, each a HashMap keyed by field name, to rows of the
 * cell_sunhotline_department_item layout for an Android list view. The list view calls getCount
 * and then getView for each visible position. getView reuses a recycled row when it is given one,
 * and fills six text views and a status label from the map at that position. The adapter keeps the
 * caller's list by reference, so later changes to that list are what getCount and getView read.
 */
package com.fenronix.wirelessdongguan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenronix.wirelessdongguan.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SunHotLineDepartmentDetialAdapter extends BaseAdapter {
	
	Context mContext;
	/**
	 * Must be non-null because getCount calls size on it; an empty list gives zero rows.
	 */
	ArrayList<HashMap<String, Object>> dataSource;
	    
	    public SunHotLineDepartmentDetialAdapter(Context context,ArrayList<HashMap<String, Object>> objects)
	    {
	    	mContext = context;
	    	this.dataSource = objects;
	    }

	@Override
	public int getCount() {
		return this.dataSource.size();
	}

	@Override
	public Object getItem(int position) {
		return dataSource.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids shift when items are inserted or removed ahead
		// of a row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A new row is inflated only when there is no recycled one to reuse. Every field below is
		// rewritten on each call, so no text from the previous row survives.
		if (convertView==null) {
			convertView=LayoutInflater.from(mContext).inflate(R.layout.cell_sunhotline_department_item, null);
		}
		
        TextView questionTitleName = (TextView) convertView.findViewById(R.id.questionTitleName);//问题issue人

        TextView titleSmallTimeName = (TextView) convertView.findViewById(R.id.titleSmallTimeName);//时间
        
        TextView questionReplyTextBtn = (TextView) convertView.findViewById(R.id.questionReplyTextBtn);//状态显示按钮
             
        TextView  questionTitleText= (TextView) convertView.findViewById(R.id.questionTitleText);
        
        TextView   departmentIDText= (TextView) convertView.findViewById(R.id.departmentIDText);
        
        TextView   departmentText= (TextView) convertView.findViewById(R.id.departmentText);
        
        questionTitleName.setText(dataSource.get(position).get("username").toString()+"  提出：");//人名
        
        // String concatenation turns a missing departmentname or code into the text null. The
        // toString calls on username, title and lastanswerdate throw NullPointerException when
        // their key is absent.
        departmentText.setText("所属部门："+dataSource.get(position).get("departmentname"));//部门
        
        departmentIDText.setText("编号："+dataSource.get(position).get("code"));
        
        questionTitleText.setText(dataSource.get(position).get("title").toString());//内容

        titleSmallTimeName.setText(dataSource.get(position).get("lastanswerdate").toString());//最后时间
        
        // expert must hold an Integer, because unboxing throws on null and the cast throws
        // ClassCastException on any other type. Only 1 shows 已回复; 0 or any other number shows 未回复.
        if ((Integer)dataSource.get(position).get("expert")==1) {
        	
        	questionReplyTextBtn.setText("已回复");
        	
        	// The selected state is set in both branches, so a recycled row cannot keep the
        	// previous row's state.
        	questionReplyTextBtn.setSelected(true);
        	
		}else{
			
			questionReplyTextBtn.setText("未回复");
			
			questionReplyTextBtn.setSelected(false);
			
		}
        
		return convertView;
	}

}
