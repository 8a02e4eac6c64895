/*
 * Serializable bean for a channel, holding a display name, a channel name, a selection flag and a
 * fixed flag, each with accessors; istop and isfixed start at 0.
 */
package com.fenronix.wirelessdongguan.bean;

import java.io.Serializable;

public class ChannelItem implements Serializable {
	/**
	 * A fixed id keeps instances serialized earlier readable after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = -6465237897027410019L;

	private String name;
	private String channelName;
	private Integer selected;
	private int documentNum;
	private int istop = 0;
	private int isfixed = 0;

	public ChannelItem() {
		super();
	}

	/**
	 * Sets only channelName and selected; name stays null and the flags keep their defaults.
	 */
	public ChannelItem(String channelName,int orderId, int selected) {
		super();
			this.channelName = channelName;
			this.selected = selected;


	}

	/**
	 * 获取频道名称
	 * 
	 * @return
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置频道名称
	 * 
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}


	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	/**
	 * 获取是否被选择
	 * 
	 * @return
	 */
	public Integer getSelected() {
		return selected;
	}

	/**
	 * 设置是否被选择
	 * 
	 * @param selected
	 */
	public void setSelected(Integer selected) {
		this.selected = selected;
	}

	public int getIsfixed() {
		return isfixed;
	}

	public void setIsfixed(int isfixed) {
		this.isfixed = isfixed;
	}

}
