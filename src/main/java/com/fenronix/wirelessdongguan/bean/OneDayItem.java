/*
 * Serializable holder of an int id and a String title with plain accessors; id stays 0 and title
 * null until set.
 */
package com.fenronix.wirelessdongguan.bean;

import java.io.Serializable;

/**
 * 爆料分类
 */
public class OneDayItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String title;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
