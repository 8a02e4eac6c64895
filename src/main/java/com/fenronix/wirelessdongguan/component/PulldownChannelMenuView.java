/*
 * Shows a full-width pop-up that edits channel items in two grids: items flagged selected (1) in
 * the user grid and all others in the recommended grid. In edit mode, tapping a non-fixed user
 * item animates a snapshot of it into the other grid, and tapping a recommended item moves it into
 * the user grid the same way; outside edit mode, tapping a user item reports it to the listener
 * and closes the pop-up. Any move or long-press marks the data as changed. Finishing edit mode, or
 * closing the pop-up, then hands both lists to Channel.saveChannel and notifies the change
 * listener.
 */
package com.fenronix.wirelessdongguan.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.adapter.DragAdapter;
import com.fenronix.wirelessdongguan.adapter.OtherDragAdapter;
import com.fenronix.wirelessdongguan.bean.ChannelItem;
import com.fenronix.wirelessdongguan.domin.Channel;

import java.util.ArrayList;

/**
 * 
 * 可拖拽分类栏目控件.
 */
public class PulldownChannelMenuView implements AdapterView.OnItemClickListener {

	private OtherDragAdapter otherDragAdapter;

	private Context context = null;// 上下文对象
	private PopupWindow popupWindow = null;// 窗口对象
	private int menuBackground = 0;// 顶层浮动菜单背景
	private int menuAnimStyle = 0;// 顶层浮动菜单动画
	/**
	 * -1 means no selector is applied to either grid.
	 */
	private int menuSelector = -1;// 浮动菜单点击选中状态
	/**
	 * 0 means the pop-up takes the full screen width; dismiss() resets it to 0.
	 */
	private int menuWidth = 0;// 浮动菜单宽度
	/**
	 * Passed directly as the pop-up height; dismiss() resets it to 0, so setHeight must be called
	 * again before each show.
	 */
	private int menuHeight = 0;// 浮动菜单高度

	private View anchorView = null;// 锚定view
	private String currentItem = null;
	private DragGridView userGridView;
	private ImageView clannel_edit;
	private OtherGridView otherGridView;
	private OnMenuItemClickListener menuItemListener;
	private OnMenuChangeListener menuChangeListener;

	/** 我的频道 */
	private ArrayList<ChannelItem> user_clannelMenuItems = null;
	/** 频道推荐 */
	private ArrayList<ChannelItem> other_clannelMenuItems = null;
	private DragAdapter userDragAdapter;

	/**
	 * Inflated once per showing and reused by getClannelMenuView until dismiss() clears it.
	 */
	private RelativeLayout relatClannelMenu = null;

	/**
	 * Overlay container that holds the flying snapshot during a move animation.
	 */
	private ViewGroup animation_LinearLayout = null;

	/**
	 * Set when a move starts and cleared only when its animation ends, so a second tap cannot
	 * start an overlapping move.
	 */
	private boolean movelock = false;

	/**
	 * Marks unsaved edits; updateClannelMenu saves only while it is true and then clears it.
	 */
	private boolean isMenuUpdate = false;

	/**
	 * A null context is rejected at once, because every view and the display metrics are built
	 * from it.
	 */
	public PulldownChannelMenuView(Context context) {
		if (null == context)
			throw new IllegalArgumentException();
		this.context = context;
	}

	/**
	 * 显示顶层浮动栏目菜单
	 */
	public boolean show() {
		boolean ret = false;
		// Acts as a toggle: if the pop-up was already showing, hide() closes it and this returns
		// false without reopening.
		if (this.hide() == false) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			int screenWidth = dm.widthPixels;

			int width = this.menuWidth == 0 ? screenWidth : this.menuWidth;
			LinearLayout layout = initLayout(context);
			// Four columns per grid; the cached view is returned if it still exists.
			this.relatClannelMenu = getClannelMenuView(context, 4);

			layout.addView(relatClannelMenu, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));

			popupWindow = new PopupWindow(context);
			popupWindow.setWidth(width);
			popupWindow.setHeight(menuHeight);
			popupWindow.setContentView(layout);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setTouchable(true);
			popupWindow.setBackgroundDrawable(null);
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					// Closing the window by any path runs the save-and-release sequence, so edits
					// made before an outside tap are still saved.
					releasePopupMenuView();
				}
			});
			popupWindow.setTouchInterceptor(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
						hide();
						return true;
					}
					return false;
				}
			});
			if (menuAnimStyle != 0)
				popupWindow.setAnimationStyle(menuAnimStyle);
			// anchorView must be set beforehand; it only supplies the window token, and the pop-up
			// is placed at the top centre.
			popupWindow.showAtLocation(anchorView, Gravity.TOP
					| Gravity.CENTER_HORIZONTAL, 0, 0);
			ret = true;
		}
		return ret;
	}

	/**
	 * 隐藏顶层浮动栏目菜单
	 */
	public boolean hide() {
		boolean ret = false;
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
			ret = true;
			// The item listener is told the menu is hidden only when a visible pop-up was actually
			// closed.
			if (menuItemListener != null)
				menuItemListener.hideMenu();
		}
		return ret;
	}

	/**
	 * 初始化顶层浮动栏目菜单Layout
	 */
	private LinearLayout initLayout(Context context) {

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setFadingEdgeLength(0);
		layout.setGravity(Gravity.CENTER);
		layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A press that reaches the root layout, meaning no child consumed it, closes the
				// pop-up; returning false lets the event carry on.
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					hide();
				return false;
			}
		});

		return layout;
	}

	/**
	 * 设置浮动编辑菜单的背景
	 */
	public void setBackground(int background) {
		this.menuBackground = background;
	}

	/**
	 * Must run before the first show, since the adapters are built from these lists; a null
	 * argument leaves the previous split unchanged.
	 */
	public void setClannelMenu(ArrayList<ChannelItem> clannelMenuItems) {
		if (clannelMenuItems != null) {

			user_clannelMenuItems = new ArrayList<ChannelItem>();
			other_clannelMenuItems = new ArrayList<ChannelItem>();

			for (ChannelItem item : clannelMenuItems) {
				if (item.getSelected() == 1) {
					user_clannelMenuItems.add(item);
				} else {
					other_clannelMenuItems.add(item);
				}
			}
		}
	}

	public void setAnimStyle(int anim) {
		this.menuAnimStyle = anim;
	}

	public void setHeight(int height) {
		menuHeight = height;
	}

	public void setSelector(int selector) {
		menuSelector = selector;
	}

	public void setAnchorView(View anchor) {
		anchorView = anchor;
	}

	public void setCurrentItem(String currentItem) {
		this.currentItem = currentItem;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			final int position, long id) {
		switch (parent.getId()) {
		case R.id.userGridView:
			// 固定的频道不可移动
			if (userDragAdapter.isEditing) {
				final ChannelItem channel = ((DragAdapter) parent.getAdapter())
						.getItem(position);
				// Fixed channels (isfixed == 1) never leave the user grid.
				if (channel.getIsfixed() != 1
						&& movelock == false) {

					movelock = true;
					final ImageView moveImageView = getView(view);
					if (moveImageView != null) {
						TextView newTextView = (TextView) view
								.findViewById(R.id.text_item);
						final int[] startLocation = new int[2];
						newTextView.getLocationInWindow(startLocation);
						// The new copy stays hidden in the target grid until the snapshot lands on
						// it in onAnimationEnd.
						otherDragAdapter.setVisible(false);
						// The flag is flipped here so the combined list saved later carries each
						// item's new side.
						channel.setSelected(0);
						otherDragAdapter.addItem(channel);

						// 当走了拖拽监听后isUpdate，就应该启用数据库更新
						isMenuUpdate = true;

						// The 50 ms delay gives the target grid time to lay out the added child,
						// whose position is the animation end point.
						new Handler().postDelayed(new Runnable() {
							public void run() {
								try {
									int[] endLocation = new int[2];
									// 获取终点的坐标
									otherGridView
											.getChildAt(
													otherGridView
															.getLastVisiblePosition())
											.getLocationInWindow(endLocation);
									MoveAnim(moveImageView, startLocation,
											endLocation, channel.getName(),
											userGridView, true);
									// Only marks the position; the item is removed by
									// userDragAdapter.remove() when the animation ends.
									userDragAdapter.setRemove(position);
								} catch (Exception e) {
								}
							}
						}, 50L);

					}
				}

			} else {
				// A plain tap forwards the choice and closes the menu, which also runs the save
				// sequence.
				if (menuItemListener != null)
					menuItemListener.onMenuItemClick(parent, view, position);
				hide();
			}
			break;
		case R.id.otherGridView:
			if (movelock == false) {
				movelock = true;
				final ImageView moveImageView = getView(view);
				if (moveImageView != null) {
					TextView newTextView = (TextView) view
							.findViewById(R.id.text_item);
					final int[] startLocation = new int[2];
					newTextView.getLocationInWindow(startLocation);
					final ChannelItem channel = ((OtherDragAdapter) parent
							.getAdapter()).getItem(position);// 获取点击的频道内容
					userDragAdapter.setVisible(false);
					// 添加到最后一个
					channel.setSelected(1);
					userDragAdapter.addItem(channel);

					// Adding a recommended channel switches the user grid into edit mode and the
					// button to its "done" icon.
					userDragAdapter.isEditing = true;
					clannel_edit.setImageResource(R.mipmap.clannel_wancheng);

					isMenuUpdate = true;

					new Handler().postDelayed(new Runnable() {
						public void run() {
							try {
								int[] endLocation = new int[2];
								// 获取终点的坐标
								userGridView
										.getChildAt(
												userGridView
														.getLastVisiblePosition())
										.getLocationInWindow(endLocation);
								MoveAnim(moveImageView, startLocation,
										endLocation, channel.getName(),
										otherGridView, false);
								otherDragAdapter.setRemove(position);
							} catch (Exception e) {
							}
						}
					}, 50L);
				}
			}
			break;
		default:
			break;
		}

	}

	// 创建或复用频道编辑菜单视图
	private RelativeLayout getClannelMenuView(Context context, int columns) {
		// Reused only while relatClannelMenu survives; dismiss() nulls it, so a later show
		// inflates fresh views and adapters from the current lists.
		if (relatClannelMenu != null) {
			return relatClannelMenu;
		} else {
			relatClannelMenu = (RelativeLayout) ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.component_clannel_menu, null);

			animation_LinearLayout = ((ViewGroup) relatClannelMenu
					.findViewById(R.id.decorLinearLayout));
			clannel_edit = (ImageView) relatClannelMenu
					.findViewById(R.id.clannel_edit);

			RelativeLayout title_relat = (RelativeLayout) relatClannelMenu
					.findViewById(R.id.titleBackBtnLayout);
			title_relat.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The title area works as a back button and saves before closing.
					releasePopupMenuView();
				}
			});

			userGridView = (DragGridView) relatClannelMenu
					.findViewById(R.id.userGridView);
			// The adapter is built from whatever user_clannelMenuItems holds at that moment, so
			// setClannelMenu must come first.
			userDragAdapter = new DragAdapter(context, user_clannelMenuItems, true);// 设置数据
			userGridView.setAdapter(userDragAdapter);
			userGridView.setVerticalSpacing(10);
			userGridView.setHorizontalSpacing(10);
			userGridView.setNumColumns(columns);
			userGridView.setGravity(Gravity.CENTER);
			userGridView.setVerticalScrollBarEnabled(false);

			if (menuBackground != 0)
				userGridView.setBackgroundResource(menuBackground);

			if (menuSelector != -1)
				userGridView.setSelector(menuSelector);
			userGridView.setHorizontalScrollBarEnabled(false);
			userGridView.setOnItemClickListener(this);
			userGridView
					.setOnClannelItemLongClickListener(new DragGridView.OnClannelItemLongClickListener() {

						@Override
						public void onItemLongClick() {
							// A long press that begins dragging enters edit mode and counts as a
							// change, since it can reorder the user grid.
							userDragAdapter.isEditing = true;
							clannel_edit.setImageResource(R.mipmap.clannel_wancheng);

							// 当走了拖拽监听后isUpdate，就应该启用数据库更新
							isMenuUpdate = true;
						}
					});

			otherGridView = (OtherGridView) relatClannelMenu
					.findViewById(R.id.otherGridView);
			otherDragAdapter = new OtherDragAdapter(context,
					other_clannelMenuItems, true);// 设置数据
			otherGridView.setAdapter(otherDragAdapter);
			otherGridView.setVerticalSpacing(10);
			otherGridView.setHorizontalSpacing(10);
			otherGridView.setNumColumns(columns);
			otherGridView.setGravity(Gravity.CENTER);
			otherGridView.setVerticalScrollBarEnabled(false);

			if (menuBackground != 0)
				otherGridView.setBackgroundResource(menuBackground);

			if (menuSelector != -1)
				otherGridView.setSelector(menuSelector);
			otherGridView.setHorizontalScrollBarEnabled(false);
			otherGridView.setOnItemClickListener(this);

			clannel_edit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Leaving edit mode saves right away; entering it only redraws the grid so its
					// items render in editing style.
					if (userDragAdapter.isEditing == true) {
						userDragAdapter.isEditing = false;
						clannel_edit.setImageResource(R.mipmap.clannel_edit);
						userDragAdapter.notifyDataSetChanged();
						updateClannelMenu();
					} else {
						userDragAdapter.isEditing = true;
						clannel_edit.setImageResource(R.mipmap.clannel_wancheng);
						userDragAdapter.notifyDataSetChanged();
					}
				}
			});

			return relatClannelMenu;
		}
	}

	private ImageView getView(View view) {
		// Clearing the old cache first stops a stale image from being reused; the bitmap is copied
		// because disabling the cache can free the cached one.
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(true);
		Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		ImageView iv = new ImageView(context);
		iv.setImageBitmap(bitmap);
		return iv;
	}

	/** 点击ITEM移动动画 */
	private void MoveAnim(View moveView, int[] startLocation,
			int[] endLocation, String moveChannel,
			final GridView clickGridView, final boolean isUserState) {
		int[] initLocation = new int[2];
		moveView.getLocationInWindow(initLocation);
		final ViewGroup moveViewGroup = getMoveViewGroup();
		final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);

		// The from/to values are offsets from the snapshot's place in the overlay; for example,
		// with start (120, 300) and end (40, 800), the snapshot slides by those coordinates from
		// its margin position, in 300 ms.
		TranslateAnimation moveAnimation = new TranslateAnimation(
				startLocation[0], endLocation[0], startLocation[1],
				endLocation[1]);
		moveAnimation.setDuration(300L);// 设置动画时间
		AnimationSet moveAnimationSet = new AnimationSet(true);
		// Without fill-after, the snapshot is not held at the end point; it is removed in
		// onAnimationEnd anyway.
		moveAnimationSet.setFillAfter(false);
		moveAnimationSet.addAnimation(moveAnimation);
		mMoveView.startAnimation(moveAnimationSet);
		moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Finishing a move removes the snapshot, reveals the new copy in the target grid,
				// drops the marked item from the source grid, and finally unlocks further taps.
				moveViewGroup.removeView(mMoveView);
				if (isUserState) {
					otherDragAdapter.setVisible(true);
					otherDragAdapter.notifyDataSetChanged();
					userDragAdapter.remove();
				} else {
					userDragAdapter.setVisible(true);
					userDragAdapter.notifyDataSetChanged();
					otherDragAdapter.remove();
				}
				movelock = false;
			}
		});
	}

	private ViewGroup getMoveViewGroup() {
		return animation_LinearLayout;
	}

	/**
	 * Positions the snapshot inside the overlay by using its window location as left and top
	 * margins.
	 */
	private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
		int x = initLocation[0];
		int y = initLocation[1];
		viewGroup.addView(view);
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mLayoutParams.leftMargin = x;
		mLayoutParams.topMargin = y;
		view.setLayoutParams(mLayoutParams);
		return view;
	}

	/**
	 * Drops view references and size settings so the next show rebuilds everything; the channel
	 * lists and listeners are kept.
	 */
	public void dismiss() {
		this.userGridView = null;
		this.otherGridView = null;
		this.relatClannelMenu = null;
		this.menuWidth = 0;
		this.menuHeight = 0;
	}

	/** 关闭所有菜单操作 */
	public void releasePopupMenuView() {
		// Saves first, while both adapters still hold their lists, then clears the views and
		// closes the window.
		updateClannelMenu();
		this.dismiss();
		this.hide();
	}

	// 数据库频道编辑保存
	private void updateClannelMenu() {
		if (isMenuUpdate) {
			// 数据库更新
			user_clannelMenuItems = userDragAdapter.getChannnelLst();
			other_clannelMenuItems = otherDragAdapter.getChannnelLst();
			ArrayList<ChannelItem> add_clannelMenuItems = new ArrayList<ChannelItem>();
			// User items come first, then recommended ones; each item's selected flag, set during
			// moves, records its side.
			add_clannelMenuItems.addAll(user_clannelMenuItems);
			add_clannelMenuItems.addAll(other_clannelMenuItems);
			Channel.saveChannel(add_clannelMenuItems, true);
			if (menuChangeListener != null)
				menuChangeListener.onMenuChange();
			isMenuUpdate = false;
			add_clannelMenuItems.clear();
		}
	}

	public void backBtn(View v) {
		releasePopupMenuView();
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		menuItemListener = listener;
	}

	public void setOnMenuChangeListener(OnMenuChangeListener listener) {
		menuChangeListener = listener;
	}

	/**
	 * Callback for a channel chosen outside edit mode, and for the pop-up being hidden.
	 */
	public static abstract interface OnMenuItemClickListener {
		public abstract void onMenuItemClick(AdapterView<?> parent,
				View view, int position);

		public abstract void hideMenu();
	}

	/**
	 * Fired after edited channel lists have been passed to Channel.saveChannel.
	 */
	public static abstract interface OnMenuChangeListener {
		public abstract void onMenuChange();
	}
}
