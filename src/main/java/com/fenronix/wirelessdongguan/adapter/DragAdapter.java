package com.fenronix.wirelessdongguan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.bean.ChannelItem;

import java.util.ArrayList;

/**
 * 频道编辑:我的频道(可拖动排序,编辑状态下点击移到其他频道,固定频道不可移动)
 */
public class DragAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ChannelItem> channelList;
	/** 是否显示最后一项(添加动画进行中时隐藏) */
	private boolean isVisible = true;
	/** 拖动中隐藏的位置 */
	private int holdPosition = -1;
	/** 要删除的位置 */
	public int remove_position = -1;
	/** 是否处于编辑状态 */
	public boolean isEditing = false;

	public DragAdapter(Context context, ArrayList<ChannelItem> channelList, boolean isVisible) {
		this.context = context;
		this.channelList = channelList;
		this.isVisible = isVisible;
	}

	@Override
	public int getCount() {
		return channelList == null ? 0 : channelList.size();
	}

	@Override
	public ChannelItem getItem(int position) {
		return channelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.cell_drag_channel_item, null);
		TextView item_text = (TextView) view.findViewById(R.id.text_item);
		ChannelItem channel = getItem(position);
		item_text.setText(channel.getName());
		if (isEditing && channel.getIsfixed() != 1) {
			item_text.setText(channel.getName() + " ×");
		}
		if (channel.getIsfixed() == 1) {
			item_text.setEnabled(false);
		}
		if (position == holdPosition
				|| (!isVisible && position == channelList.size() - 1)
				|| position == remove_position) {
			item_text.setText("");
			item_text.setSelected(true);
		}
		return view;
	}

	/** 添加频道 */
	public void addItem(ChannelItem channel) {
		channelList.add(channel);
		notifyDataSetChanged();
	}

	/** 拖动交换两个频道的位置 */
	public void exchange(int dragPostion, int dropPostion) {
		holdPosition = dropPostion;
		ChannelItem dragItem = getItem(dragPostion);
		if (dragPostion < dropPostion) {
			channelList.add(dropPostion + 1, dragItem);
			channelList.remove(dragPostion);
		} else {
			channelList.add(dropPostion, dragItem);
			channelList.remove(dragPostion + 1);
		}
		notifyDataSetChanged();
	}

	/** 拖动结束,显示被隐藏的频道 */
	public void setShowDropItem(boolean show) {
		if (show) {
			holdPosition = -1;
		}
		notifyDataSetChanged();
	}

	/** 获取频道列表 */
	public ArrayList<ChannelItem> getChannnelLst() {
		return channelList;
	}

	/** 设置要删除的位置 */
	public void setRemove(int position) {
		remove_position = position;
		notifyDataSetChanged();
	}

	/** 删除频道 */
	public void remove() {
		if (remove_position >= 0 && remove_position < channelList.size()) {
			channelList.remove(remove_position);
		}
		remove_position = -1;
		notifyDataSetChanged();
	}

	/** 设置最后一项是否可见 */
	public void setVisible(boolean visible) {
		isVisible = visible;
	}
}
