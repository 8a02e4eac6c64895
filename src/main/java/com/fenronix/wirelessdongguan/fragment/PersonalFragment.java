/*
 * Runs the personal page: a title bar, a header, three entry rows and a five-row menu list, most
 * of them opening another activity. Views are found through the host activity once it exists, menu
 * rows come from two index-paired arrays fed to PersonalMsgItemAdapter, and the avatar image
 * options are built in the same step. onResume then shows the current user's avatar and name or a
 * login prompt. Several targets check WirelessUser.currentUser() first and send a signed-out user
 * to LoginActivity instead.
 */
package com.fenronix.wirelessdongguan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.activity.ChangeUserInfoActivity;
import com.fenronix.wirelessdongguan.activity.LoginActivity;
import com.fenronix.wirelessdongguan.activity.MessageActivity;
import com.fenronix.wirelessdongguan.activity.MineBrokeActivity;
import com.fenronix.wirelessdongguan.activity.MineCollectionActivity;
import com.fenronix.wirelessdongguan.activity.NoneActivity;
import com.fenronix.wirelessdongguan.activity.SettingActivity;
import com.fenronix.wirelessdongguan.adapter.PersonalMsgItemAdapter;
import com.fenronix.wirelessdongguan.domin.WirelessUser;
import com.fenronix.wirelessdongguan.utils.CircleBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;

public class PersonalFragment extends Fragment {
	private RelativeLayout breakNewsLayout;
	private RelativeLayout collectionLayout;
	private RelativeLayout personalHeadImage1Layout;
	private RelativeLayout messageLayout;
	private RelativeLayout titlelayout;
	private ImageView nowPlayImage;
	private TextView personalCircleText;
	private PersonalMsgItemAdapter personalMsgItemAdapter;
	/**
	 * Avatar display settings, built in onActivityCreated and used in onResume; the lifecycle runs
	 * the former first, so the options exist when onResume displays the image.
	 */
	DisplayImageOptions options;
	private ListView mPersonalListView;
	
	ArrayList<HashMap<String, Object>> dataSource = new ArrayList<HashMap<String, Object>>();
	/**
	 * Paired with nameArray by index; the fill loop reads five entries from each.
	 */
	int[] iconArray = { R.drawable.icon_personal_order,R.drawable.icon_personal_activty,R.drawable.icon_personal_change,
			R.drawable.icon_personal_push,R.drawable.icon_personal_setting};
	String[] nameArray = {"订单","活动","修改资料","头条推送","更多设置"};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_personal, container,false);
		// The list is found in the fragment's own inflated view, while the remaining views are
		// looked up through the activity later.
		mPersonalListView=(ListView) view.findViewById(R.id.mPersonalListView);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		nowPlayImage=(ImageView) getActivity().findViewById(R.id.nowPlayImage);
		personalCircleText=(TextView) getActivity().findViewById(R.id.personalCircleText);
		
		messageLayout=(RelativeLayout) getActivity().findViewById(R.id.messageLayout);
		messageLayout.setOnClickListener(onClickListener);
		
		collectionLayout=(RelativeLayout) getActivity().findViewById(R.id.collectionLayout);
		collectionLayout.setOnClickListener(onClickListener);
		
		breakNewsLayout=(RelativeLayout) getActivity().findViewById(R.id.breakNewsLayout);
		breakNewsLayout.setOnClickListener(onClickListener);
		
		titlelayout=(RelativeLayout) getActivity().findViewById(R.id.titlelayout);
		titlelayout.setBackgroundResource(R.drawable.icon_personal_common_bg);
		// The title layout shares the click listener, but the listener has no case for its id, so
		// tapping it does nothing.
		titlelayout.setOnClickListener(onClickListener);
		
		// Cleared so repeated onActivityCreated calls rebuild the five rows instead of adding
		// more.
		dataSource.clear();
		for (int i = 0; i < 5; i++) {
			HashMap<String, Object> hash = new HashMap<String, Object>();
			hash.put("icon", iconArray[i]);
			hash.put("iconname", nameArray[i]);
			dataSource.add(hash);
		}
		
		personalMsgItemAdapter = new PersonalMsgItemAdapter(getActivity(),
				dataSource);
		mPersonalListView.setAdapter(personalMsgItemAdapter);
		
		mPersonalListView.setOnItemClickListener(onItemClickListener);
		
		personalHeadImage1Layout=(RelativeLayout) getActivity().findViewById(R.id.personalHeadImage1Layout);
		personalHeadImage1Layout.setOnClickListener(onClickListener);
		
		// All three placeholder states use the default head icon, and images are cached in memory
		// and on disc so repeat visits can reuse the avatar.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.icon_personal_head)
		.showImageForEmptyUri(R.drawable.icon_personal_head)
		.showImageOnFail(R.drawable.icon_personal_head)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.displayer(new CircleBitmapDisplayer())
		.build();
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume so a login or logout done in another activity shows up when the
		// user returns.
		WirelessUser wirelessUser=WirelessUser.currentUser();
		if (wirelessUser!=null) {
			ImageLoader.getInstance().displayImage(wirelessUser.headPhotoUrl, nowPlayImage, options);
			personalCircleText.setText(wirelessUser.name);
		}else {
			// An empty address makes the image loader show the empty-URI placeholder, the default
			// head icon.
			ImageLoader.getInstance().displayImage("", nowPlayImage, options);
			personalCircleText.setText("点击登录");
		}
	}
	
	private OnClickListener onClickListener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent=null;
			switch (v.getId()) {
			case R.id.messageLayout:
				intent=new Intent(getActivity(),MessageActivity.class);
				startActivity(intent);
				break;
			case R.id.collectionLayout:
				// The collection row, the MineBrokeActivity row and the header each require a
				// signed-in user; without one they open LoginActivity and return before the target
				// starts.
				WirelessUser wirelessUser=WirelessUser.currentUser();
				if (wirelessUser==null) {
					intent=new Intent(getActivity(),LoginActivity.class);
					startActivity(intent);
					return;
				}
				
				intent=new Intent(getActivity(),MineCollectionActivity.class);
				startActivity(intent);
				break;
				
			case R.id.breakNewsLayout:
				WirelessUser wirelessUser2=WirelessUser.currentUser();
				if (wirelessUser2==null) {
					intent=new Intent(getActivity(),LoginActivity.class);
					startActivity(intent);
					return;
				}
				
				intent=new Intent(getActivity(),MineBrokeActivity.class);
				startActivity(intent);
				break;
            	
			case R.id.personalHeadImage1Layout:
				WirelessUser wirelessUser3=WirelessUser.currentUser();
				if (wirelessUser3==null) {
					intent=new Intent(getActivity(),LoginActivity.class);
					startActivity(intent);
					return;
				}
				
				intent=new Intent(getActivity(),ChangeUserInfoActivity.class);
				startActivity(intent);
				break;

			default:
				break;
			}
		}
	};
	
	private OnItemClickListener onItemClickListener=new OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent=null;
			// Read once before the switch; only position 2 uses it.
			WirelessUser wirelessUser=WirelessUser.currentUser();
            switch (position) {
			// Same login guard as the header click, plus a short toast asking the user to log in.
			case 2:
				if (wirelessUser==null) {
					intent=new Intent(getActivity(),LoginActivity.class);
					startActivity(intent);
					Toast.makeText(getActivity(), "请先登录！", Toast.LENGTH_SHORT).show();
					return;
				}
				
				intent=new Intent(getActivity(),ChangeUserInfoActivity.class);
				startActivity(intent);
				break;
			// Position 3 is handled but starts nothing.
			case 3:
				break;
			case 4:
				//设置中心
				intent=new Intent(getActivity(),SettingActivity.class);
				startActivity(intent);
				break;

			// Positions 0 and 1, and any other unhandled row, open NoneActivity.
			default:
				intent=new Intent(getActivity(),NoneActivity.class);
				startActivity(intent);
				break;
			}
		}
	}; 

}
