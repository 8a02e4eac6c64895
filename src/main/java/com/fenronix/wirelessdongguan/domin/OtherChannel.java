/*
 * Stores a second channel list in other_channel_item, with the same lookups and deletes as Channel
 * but without an isfixed column. saveChannel rewrites the table when the incoming list differs
 * from the stored one in size, channel names or names. Each rewrite stores every item with
 * selected reset to 0. getAllChannel turns rows back into ChannelItem beans in ID order.
 */
package com.fenronix.wirelessdongguan.domin;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.fenronix.wirelessdongguan.bean.ChannelItem;

import java.util.ArrayList;
import java.util.List;

@Table(name = "other_channel_item")
public class OtherChannel extends BaseModel {

    public static List<OtherChannel> queryAll() {
        return new Select().from(OtherChannel.class).orderBy("ID asc").execute();
    }

    public static List<OtherChannel> queryBySelected(int selected) {
        return new Select().from(OtherChannel.class).where("selected" + " = ?", selected).execute();
    }

    public static OtherChannel queryByName(String name) {
        return new Select().from(OtherChannel.class).where("name" + " = ?", name).executeSingle();
    }

    public static OtherChannel queryByChannelName(String channelName) {
        return new Select().from(OtherChannel.class).where("channel_name" + " = ?", channelName).executeSingle();
    }

    public static String getChannelData(String channelName) {
        OtherChannel channel = queryByChannelName(channelName);
        return channel == null ? null : channel.channelData;
    }

    public static OtherChannel queryByID(long id) {
        return new Select().from(OtherChannel.class).where("ID" + " = ?", id).executeSingle();
    }

    public static void deleteById(long id) {
        new Delete().from(OtherChannel.class).where("ID" + " = ?", id).execute();
    }

    public static void deleteByChannelName(String channelName) {
        new Delete().from(OtherChannel.class).where("channel_name" + " = ?", channelName).execute();
    }

    public static void removeAll() {
        new Delete().from(OtherChannel.class).execute();
    }

    /**
     * Unlike Channel, there is no flag to force a rewrite, and incoming selected values are never
     * saved.
     */
    public static void saveChannel(ArrayList<ChannelItem> cacheList) {

        ArrayList<ChannelItem> cacheListNow = getAllChannel();
        // Equal sizes lead to the comparisons below. Any other size goes straight to the rewrite
        // in the else branch.
        if (cacheList.size() == cacheListNow.size()) {
            // 判断两次缓存的列表是否有改变，没有改变则不需要保存
            boolean isChannelNameSame = true;

            // Each stored channel name must occur somewhere in the new list. x marks a hit, and
            // the first miss stops the scan.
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
                // The rewrite clears the table, then inserts in list order so IDs follow the new
                // order. selected is fixed at 0 and channel_data is left null.
                removeAll();
                for (int i = 0; i < cacheList.size(); i++) {
                    OtherChannel channel = new OtherChannel();
                    channel.name = cacheList.get(i).getName();
                    channel.channelName = cacheList.get(i).getChannelName();
                    channel.selected = 0;
                    channel.save();
                }
                // Returning here keeps the name check below from running after a rewrite.
                return;
            }

            // Names get the same check. If every stored name is also found, nothing is written, so
            // a reordered list such as [B, A] against stored [A, B] keeps the stored order and
            // selected values.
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

            if (!isNameSame) {
                removeAll();
                for (int i = 0; i < cacheList.size(); i++) {
                    OtherChannel channel = new OtherChannel();
                    channel.name = cacheList.get(i).getName();
                    channel.channelName = cacheList.get(i).getChannelName();
                    channel.selected = 0;
                    channel.save();
                }
            }

        } else {

            // Example: two stored rows against an incoming list of three clears both rows and
            // inserts three.
            removeAll();

            for (int i = 0; i < cacheList.size(); i++) {
                OtherChannel channel = new OtherChannel();
                channel.name = cacheList.get(i).getName();
                channel.channelName = cacheList.get(i).getChannelName();
                channel.selected = 0;
                channel.save();
            }
        }

    }

    public static ArrayList<ChannelItem> getAllChannel() {
        // Copies name, channel name and selected. isfixed is not set, since this table has no such
        // column.
        ArrayList<OtherChannel> dataList = (ArrayList<OtherChannel>) OtherChannel
                .queryAll();

        ArrayList<ChannelItem> cacheList = new ArrayList<ChannelItem>();
        for (int i = 0; i < dataList.size(); i++) {
            ChannelItem channelitem = new ChannelItem();
            channelitem.setName(dataList.get(i).name);
            channelitem.setChannelName(dataList.get(i).channelName);
            channelitem.setSelected(dataList.get(i).selected);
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
}
