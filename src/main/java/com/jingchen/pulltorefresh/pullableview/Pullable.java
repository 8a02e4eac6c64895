package com.jingchen.pulltorefresh.pullableview;

/**
 * 可下拉刷新、上拉加载的内容View
 */
public interface Pullable {
	/**
	 * 内容在顶部时返回true，可以下拉
	 */
	boolean canPullDown();

	/**
	 * 内容在底部时返回true，可以上拉
	 */
	boolean canPullUp();
}
