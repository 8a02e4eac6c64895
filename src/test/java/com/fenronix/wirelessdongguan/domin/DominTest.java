/*
 * Checks the Channel store. Saving the same channels in another order keeps their ids. A renamed
 * or replaced channel changes them. Selected channels are found by their flag. It also checks that
 * WirelessUser.currentUser returns the saved user until removeUser.
 */
package com.fenronix.wirelessdongguan.domin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.fenronix.wirelessdongguan.bean.ChannelItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DominTest {
    /**
     * Arguments come in pairs of channel key then display name. The first pair is marked selected
     * (1) and the rest 0; an odd count throws on the missing name.
     */
    private static ArrayList<ChannelItem> channels(String... pairs) {
        ArrayList<ChannelItem> list = new ArrayList<>();
        for (int i = 0; i < pairs.length; i += 2) {
            ChannelItem item = new ChannelItem();
            item.setChannelName(pairs[i]);
            item.setName(pairs[i + 1]);
            item.setSelected(i == 0 ? 1 : 0);
            list.add(item);
        }
        return list;
    }

    private static List<Long> ids() {
        List<Long> ids = new ArrayList<>();
        for (Channel channel : Channel.queryAll()) {
            ids.add(channel.getId());
        }
        return ids;
    }

    @Test
    public void saveChannelKeepsSameChannelsAndReplacesChangedOnes() {
        Channel.saveChannel(channels("tt", "头条", "dg", "东莞"));
        List<Long> first = ids();
        Channel.saveChannel(channels("dg", "东莞", "tt", "头条"));
        // Reordering alone leaves the stored id list equal, order included.
        assertEquals(first, ids());
        Channel.saveChannel(channels("tt", "头条", "dg", "莞城"));
        // Renaming dg from 东莞 to 莞城 changes the id list, and the second stored channel then reads
        // the new name.
        assertNotEquals(first, ids());
        assertEquals("莞城", Channel.getAllChannel().get(1).getName());
        Channel.saveChannel(channels("tt", "头条", "sp", "视频"));
        assertEquals("sp", Channel.getAllChannel().get(1).getChannelName());
        ArrayList<ChannelItem> selected = Channel.getChannelBySelected(1);
        assertEquals(1, selected.size());
        assertEquals("tt", selected.get(0).getChannelName());
    }

    @Test
    public void currentUserIsTheSavedOneUntilRemoved() {
        WirelessUser.removeUser();
        WirelessUser user = new WirelessUser();
        user.userId = 7;
        user.name = "小明";
        user.save();
        assertEquals(7, WirelessUser.currentUser().userId);
        WirelessUser.removeUser();
        assertNull(WirelessUser.currentUser());
    }
}
