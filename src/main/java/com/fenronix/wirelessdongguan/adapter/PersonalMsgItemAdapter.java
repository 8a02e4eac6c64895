/*
 * Builds a fixed five-row personal menu. Each row's icon resource and name come from a map in
 * dataSource, while the subtitle, the push switch and which of four dividers shows are chosen by
 * the row position, not by the data. The constructor opens the private "wirelessDongguan"
 * preferences once. Row 2 both reads and writes the "ispush" flag there, so the switch state
 * persists and is shared with any code reading that file.
 */
package com.fenronix.wirelessdongguan.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenronix.wirelessdongguan.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PersonalMsgItemAdapter extends BaseAdapter{
	Context mContext;
	ArrayList<HashMap<String, Object>> dataSource;
	SharedPreferences settings;
	
	public PersonalMsgItemAdapter(Context mContext,ArrayList<HashMap<String, Object>> dataSource){
		this.mContext = mContext;
		this.dataSource = dataSource;
		// Opened once; the click listener in getView reuses this handle, so its edits commit to
		// the same preference file it reads from.
		settings = mContext.getSharedPreferences("wirelessDongguan",Context.MODE_PRIVATE);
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {  
			// Inflated with no parent, so only new rows pay for inflation; a recycled view skips
			// this and is fully rebound below.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.cell_personal_msg_item, null); 
	    }  
		ImageView iconMsgImage = (ImageView)convertView.findViewById(R.id.iconMsgImage);
		// The "icon" value must be an Integer resource id; a missing key or another type throws,
		// and nothing in this method catches it.
		iconMsgImage.setBackgroundResource((Integer) dataSource.get(position).get("icon"));
		TextView nameText=(TextView)convertView.findViewById(R.id.nameText);
		ImageView divider1=(ImageView)convertView.findViewById(R.id.divider1);
		ImageView divider4=(ImageView)convertView.findViewById(R.id.divider4);
		ImageView divider2=(ImageView)convertView.findViewById(R.id.divider2);
		ImageView divider3=(ImageView)convertView.findViewById(R.id.divider3);
		final ImageView pushBtn=(ImageView)convertView.findViewById(R.id.pushBtn);
		nameText.setText(dataSource.get(position).get("iconname").toString());
		TextView activityText=(TextView)convertView.findViewById(R.id.activityText);
		
		// Only positions 0 to 4 have a case, and each case sets all five views because rows are
		// recycled. A higher position sets none of them, so its subtitle, button and dividers stay
		// as the recycled view last had them.
		switch(position){
		case 0:
			activityText.setText("");
			pushBtn.setVisibility(View.GONE);
			divider1.setVisibility(View.GONE);
			divider4.setVisibility(View.GONE);
			divider2.setVisibility(View.GONE);
			divider3.setVisibility(View.VISIBLE);
			break;
		case 1:
			activityText.setText("头像,密码修改等");
			pushBtn.setVisibility(View.GONE);
			divider1.setVisibility(View.GONE);
			divider4.setVisibility(View.GONE);
			divider2.setVisibility(View.GONE);
			divider3.setVisibility(View.VISIBLE);
			break;
		case 2:
			activityText.setText("");
			pushBtn.setVisibility(View.VISIBLE);
			divider1.setVisibility(View.GONE);
			divider4.setVisibility(View.GONE);
			divider2.setVisibility(View.GONE);
			divider3.setVisibility(View.VISIBLE);
			// ispush counts as true when it was never stored. The button shows selected when push
			// is off, so its selected state is always the inverse of the flag.
			if(settings.getBoolean("ispush", true)){
				pushBtn.setSelected(false);
			}else{
				pushBtn.setSelected(true);
			}
			// A new listener replaces the previous one on each bind. It rereads the stored flag
			// rather than the button state, flips it and commits synchronously, then mirrors the
			// result on the button; e.g. stored true becomes false and the button becomes
			// selected.
			pushBtn.setOnClickListener(new View.OnClickListener(){
				public void onClick(View arg0) {
					SharedPreferences.Editor localEditor=settings.edit();
					if(settings.getBoolean("ispush", true)){
						localEditor.putBoolean("ispush", false);
						localEditor.commit();
						pushBtn.setSelected(true);
					}else{
						localEditor.putBoolean("ispush", true);
						localEditor.commit();
						pushBtn.setSelected(false);
					}
				}
			});
			break;
		case 3:
			activityText.setText("分享APP给您的好友");
			pushBtn.setVisibility(View.GONE);
			divider1.setVisibility(View.GONE);
			divider2.setVisibility(View.GONE);
			divider4.setVisibility(View.GONE);
			divider3.setVisibility(View.VISIBLE);
			break;
		// The last row is the only case where divider4 shows and divider3 hides.
		case 4:
			activityText.setText("");
			pushBtn.setVisibility(View.GONE);
			divider1.setVisibility(View.GONE);
			divider2.setVisibility(View.GONE);
			divider3.setVisibility(View.GONE);
			divider4.setVisibility(View.VISIBLE);
			break;
		}
		
		return convertView;
		  
	}

	
}
