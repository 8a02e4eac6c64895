/*
 * Shows a swipeable gallery of pictures passed in the launching intent, keeping the caption, title
 * and "n/N" index in step with the current page, and offers a popup menu to write a comment,
 * favor, praise or share the document. Network work goes through one PublicService built with this
 * activity as its handler, and its replies arrive in the PublicHandler callbacks near the end.
 * onResume fetches the reader's counts and favor state into isFavor, totalLikes and allComments,
 * and ShareAdapter reads those fields each time the popup is drawn. Tapping a photo toggles the
 * bottom caption panel and the title bar together.
 */
package com.fenronix.wirelessdongguan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.component.HackyViewPager;
import com.fenronix.wirelessdongguan.domin.Cache;
import com.fenronix.wirelessdongguan.domin.WirelessUser;
import com.fenronix.wirelessdongguan.httpservice.PublicService;
import com.fenronix.wirelessdongguan.httpservice.PublicService.PublicRequestType;
import com.fenronix.wirelessdongguan.utils.BaseTools;
import com.fenronix.wirelessdongguan.utils.ShareUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener;

/**
 * Implements PublicService.PublicHandler so that the PublicService constructed with this activity
 * can report results and failures back through the callback methods below.
 */
public class PictureDetialActivity extends Activity implements
		PublicService.PublicHandler {

	private ImageView imageOperateBtn;
	private ShareAdapter shareAdapter;
	private TextView cancleBtn, okBtn;
	private TextView textIndex, detialText, docTitle, allCommentsText;
	private RelativeLayout pictualLayout, comments1Layout, titlebar,
			allCommentsImageLayout;
	private EditText commentsFinishEdit;
	private ScrollView detialTextScroll;
	/**
	 * Icons for the four popup rows in the order comment, favor, praise, share; ShareAdapter's
	 * labels and the item-click switch both depend on this index order, so reordering it changes
	 * what each row does.
	 */
	private int[] mListImage = { R.mipmap.write,
			R.drawable.picture_collect_gray56_selector,
			R.drawable.picture_praise_gray56_selector,
			R.mipmap.icon_tramsmit_gray56 };

	/**
	 * Rebuilt from mListImage every time the popup opens, holding one map per row under the key
	 * "image".
	 */
	ArrayList<HashMap<String, Object>> mData = new ArrayList<HashMap<String, Object>>();
	private HackyViewPager picViewpager;
	/**
	 * One map per picture, read by the keys "content", "doctitle" and "picurl"; the pager count,
	 * the index label and every caption come from it.
	 */
	ArrayList<HashMap<String, Object>> pics;
	private String url;
	private String docfirstimg, docfirsturl;
	private String docMainTitle;
	private ProgressBar progressBar;
	DisplayImageOptions options;
	private PublicService publicService;

	private int docid;
	/**
	 * 0 or 1; loaded from the server in onGetUserOpearteEventFinish and flipped in onFavorFinish,
	 * it picks between adding and removing a favor and sets the favor row's label.
	 */
	int isFavor = 0;
	/**
	 * Set to 1 only after a successful praise; nothing here sets it back to 0.
	 */
	int isLike = 0;
	int totalLikes;
	int allComments;
	WirelessUser wirelessUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picture_detial);
		// 友盟消息推送
		PushAgent.getInstance(this).onAppStart();

		wirelessUser = WirelessUser.currentUser();

		// The launching intent must carry these extras; without them bundle, list or pics is null
		// and the lines below throw.
		Bundle bundle = getIntent().getExtras();
		docid = bundle.getInt("docid");
		docMainTitle = bundle.getString("docMainTitle");
		url = bundle.getString("url");
		docfirstimg = bundle.getString("docfirstimg");
		// Defaults to an empty string, which the share case treats as "sharing not available".
		docfirsturl = bundle.getString("docfirsturl", "");
		ArrayList list = bundle.getParcelableArrayList("pics");

		// The parcelable list wraps the picture list as its first element; only element 0 is used.
		pics = (ArrayList<HashMap<String, Object>>) list.get(0);
		picViewpager = (HackyViewPager) findViewById(R.id.picViewpager);
		detialText = (TextView) findViewById(R.id.detialText);
		// The page listener reports only later page changes, so the first picture's caption is
		// filled in here.
		detialText.setText((pics.get(0).get("content")).toString());
		pictualLayout = (RelativeLayout) findViewById(R.id.pictualLayout);
		detialTextScroll = (ScrollView) findViewById(R.id.detialTextScroll);

		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		// 得到屏幕高度
		int height = wm.getDefaultDisplay().getHeight();

		LayoutParams linearParams1 = (LayoutParams) detialTextScroll
				.getLayoutParams();
		// The caption scroll area gets one fifth of the screen height, using integer math: a
		// 1920-pixel screen gives 384 pixels.
		linearParams1.height = height * 1 / 5;
		detialTextScroll.setLayoutParams(linearParams1);

		titlebar = (RelativeLayout) findViewById(R.id.titlebar);
		textIndex = (TextView) findViewById(R.id.textIndex);
		docTitle = (TextView) findViewById(R.id.docTitle);
		docTitle.setText((pics.get(0).get("doctitle")).toString());
		// The label is 1-based, while onPageSelected gets a zero-based position and adds one, so
		// position 2 of 5 shows "3/5".
		textIndex.setText(1 + "/" + pics.size());

		comments1Layout = (RelativeLayout) findViewById(R.id.comments1Layout);

		// Images are cached in memory and on disk, follow EXIF orientation and are stretched to
		// fit; RGB_565 stores 2 bytes per pixel instead of 4, which halves bitmap memory.
		options = new DisplayImageOptions.Builder().cacheOnDisc(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.build();

		progressBar = (ProgressBar) PictureDetialActivity.this
				.findViewById(R.id.progressBar);
		// options and progressBar are assigned above because the adapter's instantiateItem reads
		// both.
		picViewpager.setAdapter(new SamplePagerAdapter());
		picViewpager.addOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				detialText.setText((pics.get(arg0).get("content")).toString());
				textIndex.setText((arg0 + 1) + "/" + pics.size());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		/**
		 * 跟评论有关的
		 */
		publicService = new PublicService(this);
		allCommentsImageLayout = (RelativeLayout) findViewById(R.id.allCommentsImageLayout);
		allCommentsText = (TextView) findViewById(R.id.allCommentsText);
		allCommentsImageLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 查看所有评论
				Intent intent = new Intent(PictureDetialActivity.this,
						AllCommentsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("docId", docid);
				bundle.putInt("docType", 2);
				bundle.putString("title", docMainTitle);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		commentsFinishEdit = (EditText) findViewById(R.id.commentsFinishEdit);
		okBtn = (TextView) findViewById(R.id.okBtn);
		okBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The keyboard is hidden first, so it closes whether or not the comment is sent.
				View view = getWindow().peekDecorView();// 收起键盘
				if (view != null) {
					InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(view.getWindowToken(),
							0);
				}
				// Only a completely empty field is rejected; text made only of spaces is still
				// sent.
				if (commentsFinishEdit.getText().toString().equals("")) {
					Toast.makeText(PictureDetialActivity.this, "输入不为空！",
							Toast.LENGTH_SHORT).show();
				} else {
					try {
						// If the call throws IOException, only the stack trace is printed and the
						// panel stays open with its text.
						publicService._publishSunnetComment(1188, docid, -1,
								"阳光网友", commentsFinishEdit.getText()
										.toString(), "", docMainTitle,
								BaseTools.getIp(PictureDetialActivity.this));
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		});

		cancleBtn = (TextView) findViewById(R.id.cancleBtn);
		cancleBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				View view = getWindow().peekDecorView();// 收起键盘
				if (view != null) {
					InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(view.getWindowToken(),
							0);
				}
				// Hides the comment panel with its exit animation; the typed text is kept for the
				// next time the panel opens.
				comments1Layout.setVisibility(View.GONE);
				comments1Layout.setAnimation(AnimationUtils.loadAnimation(
						PictureDetialActivity.this,
						R.anim.option_leave_from_bottom));
			}
		});

		imageOperateBtn = (ImageView) findViewById(R.id.imageOperateBtn);
		imageOperateBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showPopWindowDialog();
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Runs on every return to the activity, for example after the login screen, so the counts
		// stay current; a user id of 0 is sent when no user is logged in.
		if (wirelessUser != null) {
			publicService._getUserOperateEvents(wirelessUser.userId, docid, 2);
		} else {
			publicService._getUserOperateEvents(0, docid, 2);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Builds a new popup on each call, so the favor and praise labels reflect isFavor, isLike and
	 * totalLikes at the moment it opens.
	 */
	private void showPopWindowDialog() {
		LayoutInflater mLayoutInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View convertView = mLayoutInflater.inflate(R.layout.dialog_pic_share,
				null);
		ListView showSelectDialogList = (ListView) convertView
				.findViewById(R.id.picsMenuList);
		showSelectDialogList.setSelector(new ColorDrawable(Color.TRANSPARENT));

		mData.clear();
		for (int i = 0; i < mListImage.length; i++) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("image", mListImage[i]);
			mData.add(item);
		}
		shareAdapter = new ShareAdapter();
		showSelectDialogList.setAdapter(shareAdapter);

		// Instance pop window
		final PopupWindow popupWindow = new PopupWindow(convertView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Set popWindow's stytle
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// Giving the popup a background drawable is what lets touches outside it dismiss it on
		// older platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		WindowManager windowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		// Pop window's x offset
		int xPos = windowManager.getDefaultDisplay().getWidth() / 2
				- popupWindow.getWidth() / 2;

		popupWindow.showAsDropDown(imageOperateBtn, xPos, -20);

		showSelectDialogList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Positions follow the mListImage order: 0 comment, 1 favor, 2 praise, 3 share.
				switch (position) {
				case 0:
					comments1Layout.setVisibility(View.VISIBLE);
					comments1Layout.setAnimation(AnimationUtils.loadAnimation(
							PictureDetialActivity.this,
							R.anim.option_entry_from_bottom));
					popupWindow.dismiss();

					break;
				case 1:
					// The current user is read again because a login may have happened since
					// onCreate; a reader who is not logged in gets a toast and the login screen,
					// and the popup closes in both cases.
					wirelessUser = WirelessUser.currentUser();
					if (wirelessUser != null) {
						int userId = 0;
						if (null != wirelessUser) {
							userId = wirelessUser.userId;
						}
						// Sends 1 to add a favor when isFavor is 0 and -1 to remove it otherwise;
						// the local flag changes only when onFavorFinish sees success.
						if (isFavor == 0) {
							publicService._favor(userId, docid, 2, 1, url,
									docfirstimg, docMainTitle);
						} else {
							publicService._favor(userId, docid, 2, -1, url,
									docfirstimg, docMainTitle);
						}
					} else {
						Toast.makeText(PictureDetialActivity.this, "请登录之后再来收藏！",
								Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(PictureDetialActivity.this,
								LoginActivity.class);
						startActivity(intent);
					}
					popupWindow.dismiss();

					break;
				case 2:
					// Always sends 1 with no user id, whatever isLike holds.
					publicService._praise(docid, 2, 1);
					popupWindow.dismiss();

					break;
				case 3:
					// With no docfirsturl the popup stays open and only a message is shown.
					if (docfirsturl.equals("")) {
						showMsg("这条图片暂时不支持转发~");
					} else {
						// 转发
						String url = "http://photo.portal.example/";

						// The default base link is replaced by "picture_url" from the cached head
						// JSON's paramList; a parse failure leaves response null and keeps the
						// default, but a paramList without that key yields an empty string.
						Cache cache = Cache.currentCache();
						if (cache != null) {
							String headJson = cache.headActivity;
							if (headJson != null) {
								JSONObject response = null;
								try {
									response = new JSONObject(headJson);
								} catch (Exception e) {
								}

								JSONObject paramList = response != null ? response
										.optJSONObject("paramList") : null;
								if (paramList != null) {
									url = paramList.optString("picture_url");
								}
							}
						}

						ShareUtil shareUtil = ShareUtil
								.getInstance(PictureDetialActivity.this);
						// Appends the picture count and first URL as query parameters, for example
						// "?count=5&docfirsturl=..." for five pictures; the title and text are
						// both docMainTitle and the thumbnail is docfirstimg.
						shareUtil.shareBoardShow(url + "?count="
								+ pics.size() + "&docfirsturl=" + docfirsturl,
								docMainTitle, docMainTitle, docfirstimg);

						popupWindow.dismiss();

					}

					break;

				default:
					break;
				}
			}
		});

	}

	/**
	 * Has the public void (View) signature that an android:onClick layout attribute requires, and
	 * simply closes the activity.
	 */
	public void backBtn(View v) {
		finish();
	}

	/**
	 * Creates one PhotoView per page on demand and removes it in destroyItem; views are not reused
	 * between pages.
	 */
	class SamplePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pics.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			PhotoView photoView = new PhotoView(container.getContext());

			// All pages share one progress bar: each load start shows it and the first completion
			// or failure hides it, so a neighbouring page still loading may finish with the bar
			// hidden; a cancelled load leaves the bar unchanged.
			ImageLoader.getInstance().displayImage(
					(pics.get(position).get("picurl")).toString(), photoView,
					options, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String s, View view) {
							progressBar.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String s, View view,
								FailReason failReason) {
							progressBar.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String s, View view,
								Bitmap bitmap) {
							progressBar.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingCancelled(String s, View view) {

						}
					});

			// Now just add PhotoView to ViewPager and return it
			container.addView(photoView, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);

			// Only pictualLayout's visibility decides the direction, and the title bar is always
			// set to the same state.
			photoView.setOnPhotoTapListener(new OnPhotoTapListener() {

				@Override
				public void onPhotoTap(View arg0, float arg1, float arg2) {
					if (pictualLayout.getVisibility() == View.VISIBLE) {
						pictualLayout.setVisibility(View.GONE);
						pictualLayout.setAnimation(AnimationUtils
								.loadAnimation(PictureDetialActivity.this,
										R.anim.option_leave_from_bottom));
						titlebar.setVisibility(View.GONE);
						titlebar.setAnimation(AnimationUtils.loadAnimation(
								PictureDetialActivity.this,
								R.anim.option_leave_from_top));
					} else {
						pictualLayout.setVisibility(View.VISIBLE);
						pictualLayout.setAnimation(AnimationUtils
								.loadAnimation(PictureDetialActivity.this,
										R.anim.option_entry_from_bottom));
						titlebar.setVisibility(View.VISIBLE);
						titlebar.setAnimation(AnimationUtils.loadAnimation(
								PictureDetialActivity.this,
								R.anim.option_entry_from_top));
					}
				}
			});

			return photoView;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The page key returned by instantiateItem is the view itself, so a reference
			// comparison is enough.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int arg1, Object object) {
			container.removeView(((View) object));
		}
	}

	/**
	 * Labels are picked by position inside getView, and convertView is reused when the list offers
	 * one.
	 */
	class ShareAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int arg0) {
			return mData.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(PictureDetialActivity.this)
						.inflate(R.layout.cell_listview_item, null);
			}

			ImageView listviewItemImage = (ImageView) convertView
					.findViewById(R.id.listviewItemImage);
			TextView listviewItemTitle = (TextView) convertView
					.findViewById(R.id.listviewItemTitle);

			// The row icons are selector drawables, so setSelected switches the favor and praise
			// icons between their two states.
			listviewItemImage
					.setBackgroundResource((Integer) mData.get(position).get(
							"image"));
			if (position == 0) {
				listviewItemTitle.setText("写评论");
			} else if (position == 1) {
				if (isFavor == 0) {
					listviewItemImage.setSelected(false);
					listviewItemTitle.setText("收藏");
				} else {
					listviewItemImage.setSelected(true);
					listviewItemTitle.setText("取消收藏");
				}
			} else if (position == 2) {
				// For example, totalLikes 12 shows "12  赞", and the icon is selected only when
				// isLike is 1.
				listviewItemTitle.setText(totalLikes + "  赞");
				listviewItemImage.setSelected(false);
				if (isLike == 1)
					listviewItemImage.setSelected(true);
			} else if (position == 3) {
				listviewItemTitle.setText("转发");
			}

			return convertView;
		}
	}

	/**
	 * Posts the toast to the UI thread so that service callbacks can call it from any thread.
	 */
	private void showMsg(String msg) {
		final String msgStr = msg;
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(PictureDetialActivity.this, msgStr,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onRequestFailed(int statusCode, int tag) {
		// The tag is compared with PublicRequestType ordinals; a failed GET_USER_OPERATE_EVENTS
		// request shows nothing.
		if (tag == PublicRequestType.PRAISE.ordinal()) {
			showMsg("点赞失败，请重试~");
		} else if (tag == PublicRequestType.PUBLISH_COMMENT.ordinal()) {
			showMsg("评论失败，请重试~");
		} else if (tag == PublicRequestType.GET_USER_OPERATE_EVENTS.ordinal()) {
		} else if (tag == PublicRequestType.FAVOR.ordinal()) {
			showMsg("收藏失败，请重试~");
		}
	}

	@Override
	public void onPublishCommentFinish(JSONObject response) {

		String status = response.optString("status");
		if (status.equals("0000")) {
			// Shows the loaded count plus one, so 7 becomes "8条评论"; allComments keeps the loaded
			// value until the next onResume.
			allCommentsText.setText((allComments + 1) + "条评论");
			showMsg("评论成功，后台审核中～");
			commentsFinishEdit.setText("");
			comments1Layout.setVisibility(View.GONE);
		} else {
			String msg = response.optString("resMsg");
			showMsg(msg);
		}

	}

	@Override
	public void onDeleteCommentFinish(JSONObject response) {

	}

	@Override
	public void onGetCommentListFinish(JSONObject response) {

	}

	@Override
	public void onPraiseFinish(JSONObject response) {
		// 点赞
		String status = response.optString("status");
		// "0000" marks success; the raised totalLikes and isLike appear the next time the popup is
		// built.
		if (status.equals("0000")) {
			showMsg("点赞成功~");
			isLike = 1;
			totalLikes++;
		} else {
			String msg = response.optString("resMsg");
			showMsg(msg);
		}
	}

	@Override
	public void onGetUserOpearteEventFinish(JSONObject response) {
		String status = response.optString("status");

		if (status.equals("0000")) {
			// Fills the fields the popup reads; isLike is not taken from this reply.
			allComments = response.optInt("totalComments");
			allCommentsText
					.setText(response.optInt("totalComments") + "条评论");
			isFavor = response.optInt("isFavor");
			totalLikes = response.optInt("totalLikes");
		} else {
			String msg = response.optString("resMsg");
			showMsg(msg);
		}
	}

	@Override
	public void onFavorFinish(JSONObject response) {
		// 收藏
		String status = response.optString("status");

		if (status.equals("0000")) {
			// Which message is shown and which way the flag flips depend on isFavor as it was when
			// the request was sent.
			if (isFavor == 0) {
				showMsg("收藏成功~");
				isFavor = 1;
			} else {
				showMsg("取消收藏成功~");
				isFavor = 0;
			}
		} else {
			String msg = response.optString("resMsg");
			showMsg(msg);
		}
	}

	@Override
	public void onGetFavorListFinish(JSONObject response) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes results on to the Umeng share SDK so it can finish flows that used other
		// activities.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPublishSunnetCommentFinish(JSONObject response) {
		// This reply signals success with "sucess" equal to 1 and carries its text in "msg", while
		// failures read "resMsg".
		if (response.optInt("sucess") == 1) {
			showMsg(response.optString("msg"));
			commentsFinishEdit.setText("");
			comments1Layout.setVisibility(View.GONE);
		} else {
			String msg = response.optString("resMsg");
			showMsg(msg);
		}
	}

	@Override
	public void onGetSunnetCommentListFinish(JSONObject response) {

	}

}
