/*
 * Stores a channel list in the channel_item table and converts rows to and from ChannelItem beans.
 * Rows are read back in ID order, which follows the order they were saved in. saveChannel compares
 * an incoming list with the stored one and rewrites the whole table only when sizes, channel names
 * or names differ. The other helpers are single-query lookups and deletes keyed by selected flag,
 * name, channel name or ID.
 */
package com.fenronix.wirelessdongguan.domin;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.fenronix.wirelessdongguan.bean.ChannelItem;

import java.util.ArrayList;
import java.util.List;

@Table(name = "channel_item")
public class Channel extends BaseModel {

    public static List<Channel> queryAll() {
        return new Select().from(Channel.class).orderBy("ID asc").execute();
    }

    public static List<Channel> queryBySelected(int selected) {
        return new Select().from(Channel.class).where("selected" + " = ?", selected).execute();
    }

    /**
     * Returns the first matching row, or null when none matches.
     */
    public static Channel queryByName(String name) {
        return new Select().from(Channel.class).where("name" + " = ?", name).executeSingle();
    }

    public static Channel queryByChannelName(String channelName) {
        return new Select().from(Channel.class).where("channel_name" + " = ?", channelName).executeSingle();
    }

    /**
     * Returns null either when no row has this channel name or when its channel_data was never
     * set.
     */
    public static String getChannelData(String channelName) {
        Channel channel = queryByChannelName(channelName);
        return channel == null ? null : channel.channelData;
    }

    public static Channel queryByID(long id) {
        return new Select().from(Channel.class).where("ID" + " = ?", id).executeSingle();
    }

    public static void deleteById(long id) {
        new Delete().from(Channel.class).where("ID" + " = ?", id).execute();
    }

    public static void deleteByChannelName(String channelName) {
        new Delete().from(Channel.class).where("channel_name" + " = ?", channelName).execute();
    }

    public static void removeAll() {
        new Delete().from(Channel.class).execute();
    }

    public static void saveChannel(ArrayList<ChannelItem> cacheList) {
        saveChannel(cacheList, false);
    }

    /**
     * Clears the table, then inserts one row per item in list order, so the new IDs reproduce that
     * order. channel_data is not copied and stays null on the new rows.
     */
    private static void _saveChannel(ArrayList<ChannelItem> cacheList) {
        removeAll();
        for (int i = 0; i < cacheList.size(); i++) {
            Channel channel = new Channel();
            channel.name = cacheList.get(i).getName();
            channel.channelName = cacheList.get(i).getChannelName();
            channel.selected = cacheList.get(i).getSelected();
            channel.isfixed = cacheList.get(i).getIsfixed();
            channel.save();
        }
    }

    /**
     * When isremove is true a rewrite is forced. Otherwise the table is rewritten only when the
     * sizes differ or a stored channel name or name is missing from the new list.
     */
    public static void saveChannel(ArrayList<ChannelItem> cacheList, boolean isremove) {


        if (isremove) {
            _saveChannel(cacheList);
        } else {

            ArrayList<ChannelItem> cacheListNow = getAllChannel();
            // Example: three stored rows against two new items always rewrites.
            if (cacheList.size() != cacheListNow.size()) {
                _saveChannel(cacheList);
            } else {

                boolean isChannelNameSame = true;

                // For each stored item, x records whether its channel name occurs in the new list.
                // One miss ends the scan and forces a rewrite.
                for (int i = 0; i < cacheListNow.size(); i++) {
                    int x = 0;
                    for (int j = 0; j < cacheList.size(); j++) {
                        if (cacheList.get(j).getChannelName()
                                .equals(cacheListNow.get(i).getChannelName())) {
                            x++;
                            break;
                        }
                    }
                    if (x == 0) {
                        isChannelNameSame = false;
                        break;
                    }
                }

                if (!isChannelNameSame) {
                    _saveChannel(cacheList);
                    return;
                }

                // Reached only when sizes match and every stored channel name was found. Names get
                // the same check.
                boolean isNameSame = true;
                for (int i = 0; i < cacheListNow.size(); i++) {
                    int x = 0;
                    for (int j = 0; j < cacheList.size(); j++) {
                        if (cacheList.get(j).getName()
                                .equals(cacheListNow.get(i).getName())) {
                            x++;
                            break;
                        }
                    }
                    if (x == 0) {
                        isNameSame = false;
                        break;
                    }
                }

                // When both checks pass nothing is written, so a list that differs only in order,
                // selected or isfixed leaves the stored rows as they are. For example, stored [A,
                // B] against new [B, A] writes nothing.
                if (!isNameSame) {
                    _saveChannel(cacheList);
                }
            }
        }


    }

    /**
     * 获取全部频道
     */
    public static ArrayList<ChannelItem> getAllChannel() {
        // Copies each row's name, channel name, selected and isfixed into a new ChannelItem.
        // channel_data is left out.
        ArrayList<Channel> dataList = (ArrayList<Channel>) Channel
                .queryAll();

        ArrayList<ChannelItem> cacheList = new ArrayList<ChannelItem>();
        for (int i = 0; i < dataList.size(); i++) {
            ChannelItem channelitem = new ChannelItem();
            channelitem.setName(dataList.get(i).name);
            channelitem.setChannelName(dataList.get(i).channelName);
            channelitem.setSelected(dataList.get(i).selected);
            channelitem.setIsfixed(dataList.get(i).isfixed);
            cacheList.add(channelitem);
        }
        return cacheList;
    }

    /**
     * 根据是否选中获取ChannelItem
     */
    public static ArrayList<ChannelItem> getChannelBySelected(int selectNum) {
        // Same copy as getAllChannel, limited to rows whose selected column equals selectNum.
        ArrayList<Channel> dataList = (ArrayList<Channel>) Channel
                .queryBySelected(selectNum);

        ArrayList<ChannelItem> cacheList = new ArrayList<ChannelItem>();
        for (int i = 0; i < dataList.size(); i++) {
            ChannelItem channelitem = new ChannelItem();
            channelitem.setName(dataList.get(i).name);
            channelitem.setChannelName(dataList.get(i).channelName);
            channelitem.setSelected(dataList.get(i).selected);
            channelitem.setIsfixed(dataList.get(i).isfixed);
            cacheList.add(channelitem);
        }
        return cacheList;
    }

    @Column(name = "channel_name")
    public String channelName;

    @Column(name = "selected")
    public int selected;

    @Column(name = "channel_data")
    public String channelData;

    /**
     * 0代表可以动态挪动位置 1代表不能动态挪动位置
     */
    @Column(name = "isfixed")
    public int isfixed;
}
