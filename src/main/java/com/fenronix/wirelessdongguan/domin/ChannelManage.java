/*
 * Keeps the stored channel list and converts between Channel records and ChannelItem objects.
 * Reads go through Channel.queryBySelected, splitting records into selected (flag 1) and alternate
 * (flag 0) channels, each copied into a fresh ChannelItem list. saveDefaultChannel seeds or
 * reseeds storage from a default list, saveUserChannel and saveOtherChannel save a record per item
 * with the matching flag, and deleteAllChannel clears everything. One shared instance is handed
 * out by getManage.
 */
package com.fenronix.wirelessdongguan.domin;

import com.fenronix.wirelessdongguan.bean.ChannelItem;

import java.util.ArrayList;
import java.util.List;

public class ChannelManage {
	public static ChannelManage channelManage;
	public static ArrayList<ChannelItem> defaultUserChannels=new ArrayList<ChannelItem>();
	public static ArrayList<ChannelItem> defaultOtherChannels=new ArrayList<ChannelItem>();
	
	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static ChannelManage getManage() {
		if (channelManage==null) {
			channelManage=new ChannelManage();
		}
		return channelManage;
	}
	
	/**
	 * Builds the same list as getUserChannel: one ChannelItem per record whose selected flag is 1,
	 * copying name, channelName and the flag.
	 */
	public ArrayList<ChannelItem> getNewsUserChannel() {
		ArrayList<Channel> dataList=(ArrayList<Channel>) Channel.queryBySelected(1);
		ArrayList<ChannelItem> cacheList=new ArrayList<ChannelItem>();
		for (int i = 0; i < dataList.size(); i++) {
            ChannelItem channelitem = new ChannelItem();
            channelitem.setName(dataList.get(i).name);
            channelitem.setChannelName(dataList.get(i).channelName);
            channelitem.setSelected(dataList.get(i).selected);
            cacheList.add(channelitem);
        }
		
		return cacheList;
	}

    /**
     * 保存频道
     * @param cacheList
     */
	public void saveDefaultChannel(ArrayList<ChannelItem> cacheList) {
		// Writes cacheList as the stored channels, the first six marked selected and the rest
		// alternate, unless storage already holds the same names. cacheList needs at least six
		// entries, since the first loop reads indexes 0 to 5 whatever its size.
		ArrayList<Channel> dataList=(ArrayList<Channel>) Channel.queryAll();
		boolean same=true;
		if (dataList==null||dataList.isEmpty()) {
			for (int i = 0; i < 6; i++) {
	            Channel channel=new Channel();
	            channel.name=cacheList.get(i).getName();
	            channel.channelName=cacheList.get(i).getChannelName();
	            channel.selected=1;
	            channel.save();
	        }
			for (int i=6;i<cacheList.size();i++){
		        Channel channel=new Channel();
		        channel.name=cacheList.get(i).getName();
		        channel.channelName=cacheList.get(i).getChannelName();
		        channel.selected=0;
		        channel.save();
	        }
			return;
		}else {
			// With equal sizes, each stored name must appear somewhere in cacheList; stored A,B,C
			// against incoming A,B,D fails on C, so same becomes false and storage is rebuilt. If
			// every name matches, nothing is written and the stored selected flags are kept.
			if (dataList.size()==cacheList.size()) {
				for (int i = 0; i < dataList.size(); i++) {
					int error=0;
		            for (int j = 0; j <cacheList.size(); j++) {
		            	if (cacheList.get(j).getName().equals(dataList.get(i).name)) {
		            		error++;
		            		break;
						}
					}
		            if (error==0) {
		            	same=false;
		            	break;
					}
				}
				if (!same) {
					deleteAllChannel();
					for (int i = 0; i < 6; i++) {
			            Channel channel=new Channel();
			            channel.name=cacheList.get(i).getName();
			            channel.channelName=cacheList.get(i).getChannelName();
			            channel.selected=1;
			            channel.save();
			        }
					for (int i=6;i<cacheList.size();i++){
				        Channel channel=new Channel();
				        channel.name=cacheList.get(i).getName();
				        channel.channelName=cacheList.get(i).getChannelName();
				        channel.selected=0;
				        channel.save();
			        }
				}
			}else {
				// Different sizes always mean the stored list is cleared and rewritten from
				// cacheList.
				deleteAllChannel();
				for (int i = 0; i < 6; i++) {
		            Channel channel=new Channel();
		            channel.name=cacheList.get(i).getName();
		            channel.channelName=cacheList.get(i).getChannelName();
		            channel.selected=1;
		            channel.save();
		        }
				for (int i=6;i<cacheList.size();i++){
			        Channel channel=new Channel();
			        channel.name=cacheList.get(i).getName();
			        channel.channelName=cacheList.get(i).getChannelName();
			        channel.selected=0;
			        channel.save();
		        }
			}
		}
	}

    /**
     * 获取已选择的频道
     * @return
     */
	public ArrayList<ChannelItem> getUserChannel() {
		ArrayList<Channel> dataList=(ArrayList<Channel>) Channel.queryBySelected(1);
		ArrayList<ChannelItem> cacheList=new ArrayList<ChannelItem>();
		for (int i = 0; i < dataList.size(); i++) {
            ChannelItem channelitem = new ChannelItem();
            channelitem.setName(dataList.get(i).name);
            channelitem.setChannelName(dataList.get(i).channelName);
            channelitem.setSelected(dataList.get(i).selected);
            cacheList.add(channelitem);
        }
		return cacheList;
	}

    /**
     * 获取备选频道
     * @return
     */
	public ArrayList<ChannelItem> getOtherChannel() {
		// Same copy as getUserChannel, but for records whose selected flag is 0.
		ArrayList<Channel> dataList=(ArrayList<Channel>) Channel.queryBySelected(0);
		ArrayList<ChannelItem> cacheList=new ArrayList<ChannelItem>();
		for (int i = 0; i < dataList.size(); i++) {
            ChannelItem channelitem = new ChannelItem();
            channelitem.setName(dataList.get(i).name);
            channelitem.setChannelName(dataList.get(i).channelName);
            channelitem.setSelected(dataList.get(i).selected);
            cacheList.add(channelitem);
        }
		return cacheList;
	}

    /**
     * 保存已选择频道
     * @param userList
     */
	public void saveUserChannel(List<ChannelItem> userList) {
		// Creates and saves a new Channel per item with selected set to 1; this method deletes
		// nothing.
		for (int i = 0; i < userList.size(); i++) {
            Channel channelItem=new Channel();
            channelItem.name=userList.get(i).getName();
            channelItem.channelName=userList.get(i).getChannelName();
            channelItem.selected=1;
            channelItem.save();
		}
	}

    /**
     * 保存备选频道
     * @param otherList
     */
	public void saveOtherChannel(List<ChannelItem> otherList) {
		// Same as saveUserChannel but with selected set to 0.
		for (int i = 0; i < otherList.size(); i++) {
            Channel channelItem=new Channel();
            channelItem.name=otherList.get(i).getName();
            channelItem.channelName=otherList.get(i).getChannelName();
            channelItem.selected=0;
            channelItem.save();
		}
	}

    /**
     * 删除所有频道
     */
	public void deleteAllChannel() {
		Channel.removeAll();
	}

}
