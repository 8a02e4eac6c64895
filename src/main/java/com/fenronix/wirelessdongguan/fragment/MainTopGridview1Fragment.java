/*
 * Fills an eight-cell icon grid and starts a different activity for each cell. The grid lives in
 * the host activity's layout, so it is looked up only after the activity exists. Icon and label
 * arrays are paired by index into maps that a SimpleAdapter binds to the item layout. The click
 * position picks the target, and the last three cells open WebsiteActivity with a page address and
 * title passed as extras.
 */
package com.fenronix.wirelessdongguan.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.activity.MovieActivity;
import com.fenronix.wirelessdongguan.activity.OneDayActivity;
import com.fenronix.wirelessdongguan.activity.PictureActivity;
import com.fenronix.wirelessdongguan.activity.SunHotLineActivity;
import com.fenronix.wirelessdongguan.activity.VideoActivity;
import com.fenronix.wirelessdongguan.activity.WebsiteActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class MainTopGridview1Fragment extends Fragment {
	private GridView gridView;
	ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
	/**
	 * Parallel to itemText: entry i of each array forms cell i, and both must hold at least eight
	 * entries for the fill loop.
	 */
	int[] iconId = { R.drawable.icon_home_line1_sunshineline,R.drawable.icon_home_line1_24hour,R.drawable.icon_home_line1_picture,
			R.drawable.icon_home_line1_video,R.drawable.icon_home_line1_movie,R.drawable.icon_home_line1_bus,R.drawable.icon_home_line1_illegal,
			R.drawable.icon_home_line1_illregister};
	String[] itemText = {"阳光热线", "报料","图片","视频","电影票","公交","违章","挂号"};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_gridview1, container,false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		gridView=(GridView) getActivity().findViewById(R.id.gridview1);
		// A transparent selector stops the grid drawing a highlight behind the touched cell.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT)); 

		// Cleared first so a second onActivityCreated on the same fragment does not append eight
		// more cells.
		lstImageItem.clear();
		for (int i = 0; i < 8; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", iconId[i]);
			map.put("ItemText", itemText[i]);
			lstImageItem.add(map);
		}

		// The key array and id array line up: ItemImage fills R.id.ItemImage and ItemText fills
		// R.id.ItemText in each cell.
		SimpleAdapter saImageItems = new SimpleAdapter(getActivity(),
				lstImageItem,
				R.layout.fragment_gridview_item,
				new String[] { "ItemImage", "ItemText" }, new int[] {
						R.id.ItemImage, R.id.ItemText });
		gridView.setAdapter(saImageItems);
		gridView.setOnItemClickListener(onItemClickListener);
	}

	private OnItemClickListener onItemClickListener =new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			Intent intent = null;
			// Positions follow the order of itemText, so reordering either array changes which
			// activity each label opens.
			switch (position) {// 监听每一个item 每一个item代表的含义
			case 0:
				intent=new  Intent(getActivity(),SunHotLineActivity.class);
				startActivity(intent);
				break;
			case 1:
				intent=new Intent(getActivity(),OneDayActivity.class);
				startActivity(intent);
				break;
			case 2:
				intent=new Intent(getActivity(),PictureActivity.class);
				startActivity(intent);
				break;
			case 3:
				intent=new Intent(getActivity(), VideoActivity.class);
				startActivity(intent);
				break;
			case 4:
				intent=new Intent(getActivity(), MovieActivity.class);
				startActivity(intent);
				break;
			case 5:
				intent=new Intent(getActivity(),WebsiteActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("website", "http://map.baidu.com/mobile/webapp/place/linesearch");
				bundle.putString("title", "公交查询");
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			// Like case 5, but also passes an int extra named type with value 100 for
			// WebsiteActivity to read.
			case 6:
				intent=new Intent(getActivity(),WebsiteActivity.class);
				Bundle bundle1=new Bundle();
				bundle1.putString("website", "http://210.76.69.58/wfcx/query.jsp");
				bundle1.putString("title", "违章");
				bundle1.putInt("type", 100);
				intent.putExtras(bundle1);
				getActivity().startActivity(intent);
				break;
			case 7:
				intent=new Intent(getActivity(),WebsiteActivity.class);
				Bundle bundle11=new Bundle();
				bundle11.putString("website", "http://weixin.yihu.com/web/FastSearch.aspx?platformType=0&sourceType=0&sourceId=0");
				bundle11.putString("title", "挂号");
				intent.putExtras(bundle11);
				startActivity(intent);
				break;

			// Any position outside 0 to 7 starts nothing.
			default:
				break;
			}
		}
	};

}
