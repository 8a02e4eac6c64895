/*
 * Shows a paged list of rows for one category, with pull-to-refresh and load-more, using the
 * arguments cateID, channelName and name. At startup it shows any cached channel JSON at once and
 * asks OnedayNewsService for page 1 with 20 rows. The service is built with this fragment as its
 * handler, and replies come back through the handler methods below. On a reply, the list is either
 * replaced and written back as the channel cache, or a further page is appended. The pull flag and
 * the page counter are set before each request and read again when the reply or the failure
 * arrives. Tapping a row opens the comments screen with that row's bid, title and first thumbnail.
 */
package com.fenronix.wirelessdongguan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.activity.OneDayCommentsActivity;
import com.fenronix.wirelessdongguan.adapter.OnedayAdapter;
import com.fenronix.wirelessdongguan.component.NewDataToast;
import com.fenronix.wirelessdongguan.domin.Channel;
import com.fenronix.wirelessdongguan.httpservice.OnedayNewsService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnedayFragment extends BaseFragment implements OnedayNewsService.OnedayNewsServiceHandler
{
	/**
	 * Sent as the category in every list request; it is 0 when the fragment has no arguments.
	 */
	private int cateId;
	private OnedayNewsService onedayNewsService;
	/**
	 * Holds the rows shared with the adapter, one map per row, so a list position indexes straight
	 * into it in the click handler.
	 */
	ArrayList<HashMap<String, Object>> dataSource = new ArrayList<HashMap<String, Object>>();

	private PullToRefreshLayout refresh_view;
	private ListView onedayListview;
	private OnedayAdapter onedayAdapter;
	private ProgressBar onedayProgressBar;
	private RelativeLayout loadFailLayout;

	/**
	 * The 1-based page number: load-more raises it before the request, and a failed load-more
	 * lowers it again.
	 */
	private int page = 1;

	private String channelName;

	private boolean pull = true; // true 为下拉刷新，false 为上拉加载更多

	private String name;

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		Bundle args = getArguments();
		cateId = args != null ? args.getInt("cateID") : 0;

		channelName = args != null ? args.getString("channelName") : null;
		name = args != null ? args.getString("name") : null;

		View view = inflater.inflate(R.layout.fragment_oneday, container, false);
		refresh_view = (PullToRefreshLayout) view
				.findViewById(R.id.refresh_view);
		refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener()
		{

			@Override
			public void onRefresh(final PullToRefreshLayout pullToRefreshLayout)
			{
				// 下拉刷新操作
				new Handler()
				{
					@Override
					public void handleMessage(Message msg)
					{
						// 千万别忘了告诉控件刷新完毕了哦！
						Log.e("oneday", "下拉完毕");

						// Set before the request so the reply replaces the list instead of
						// appending to it.
						pull = true;

						// The indicator is told it is finished before the request is sent, so it
						// stops after the 2-second delay whatever the network result.
						refresh_view.refreshFinish(0);
						page = 1;
						onedayNewsService._getBrokeListInfo(page, 20, cateId);
					}
				}.sendEmptyMessageDelayed(0, 2000);

			}

			@Override
			public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout)
			{
				// 加载操作
				new Handler()
				{
					@Override
					public void handleMessage(Message msg)
					{
						// 千万别忘了告诉控件加载完毕了哦！
						Log.e("oneday", "加载完毕");

						pull = false;

						refresh_view.loadmoreFinish(0);
						// If this request fails, onRequestFailed sees pull false and undoes the
						// increment. For example, page 3 fails and the counter goes back to 2.
						page = page + 1;
						onedayNewsService._getBrokeListInfo(page, 20, cateId);
					}
				}.sendEmptyMessageDelayed(0, 2000);
			}
		});
		onedayListview = (ListView) view.findViewById(R.id.onedayListview);

		onedayListview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3)
			{

				Intent intent = new Intent(getActivity(),
						OneDayCommentsActivity.class);
				Bundle bundle = new Bundle();
				// The bid was stored with optInt, so it is a boxed Integer here, and a row with no
				// bid gives 0.
				bundle.putInt("bid",
						(Integer) dataSource.get(position).get("bid"));

				bundle.putString("docTitle", dataSource.get(position)
						.get("docTitle").toString());

				JSONArray jsonArray = (JSONArray) dataSource.get(position)
						.get("pics");

				// The pics entry is null when the row had no array; only the first picture's
				// thumbpic is passed on.
				if (jsonArray != null)
				{
					JSONObject jsonObject = jsonArray.optJSONObject(0);

					if (jsonObject != null)
					{
						bundle.putString(
								"docfirstimg",
								"http://news.example"
										+ jsonObject.optString("thumbpic"));
					}
				}

				intent.putExtras(bundle);
				startActivity(intent);

				HashMap<String, String> map_value = new HashMap<String, String>();
				map_value.put("内容content",
						dataSource.get(position).get("docTitle").toString());
				MobclickAgent.onEventValue(getActivity(), "disCloseNews",
						map_value, 1);
			}

		});

		loadFailLayout = (RelativeLayout) view
				.findViewById(R.id.loadFailLayout);
		loadFailLayout.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// A retry from the failure view always starts over at page 1 and replaces the
				// list.
				pull = true;

				page = 1;
				onedayNewsService._getBrokeListInfo(page, 20, cateId);
			}
		});
		onedayProgressBar = (ProgressBar) view
				.findViewById(R.id.onedayProgressBar);

		return view;
	}

	@Override
	protected void initData()
	{

		onedayNewsService = new OnedayNewsService(this);
		onedayNewsService._getBrokeListInfo(page, 20, cateId); // 获取trending列表

		onedayAdapter = new OnedayAdapter(getActivity(), dataSource,
				onedayNewsService, 1);

		onedayListview.setAdapter(onedayAdapter);

		// Runs after the adapter is set, so the notifyDataSetChanged inside has an adapter to
		// refresh.
		initCahche();

	}

	/**
	 * Fills dataSource from the cached channel JSON, which has the same shape as a network reply.
	 * If the text fails to parse, response stays null and the next call throws. The outer catch
	 * then deletes that channel's cache, as it does for any other exception.
	 */
	private void initCahche()
	{

		try
		{
			String data = Channel.getChannelData(channelName);
			if (data != null)
			{
				dataSource.clear();

				JSONObject response = null;

				try
				{
					response = new JSONObject(data);
				} catch (JSONException e)
				{
				}

				JSONObject broke = response.optJSONObject("broke");

				if (broke != null)
				{
					JSONArray rows = broke.optJSONArray("rows"); // trending列表

					for (int i = 0; i < rows.length(); i++)
					{
						JSONObject row = (JSONObject) rows.opt(i);

						HashMap<String, Object> hash = new HashMap<String, Object>();
						{
							hash.put("bid", row.optInt("bid"));

							hash.put("content", row.optString("content"));
							hash.put("userid", row.optInt("userid"));
							hash.put("nickname", row.optString("nickname"));
							hash.put("userpic", row.optString("userpic"));
							hash.put("support", row.optInt("support"));
							hash.put("cateid", row.optInt("cateid"));
							hash.put("catename", row.optString("catename"));
							hash.put("createtime",
									row.optString("createtime"));

							hash.put("piccount", row.optString("piccount"));
							hash.put("pics", row.optJSONArray("pics"));

							// docTitle copies content; the click handler reads it as both the
							// title extra and the analytics value.
							hash.put("docTitle", row.optString("content"));
						}

						dataSource.add(hash);

					}
					onedayAdapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e)
		{
			// 缓存数据损坏时删除该栏目缓存
			Channel.deleteByChannelName(channelName);

		}

	}

	/**
	 * Shows the toast on the UI thread, because callbacks may arrive on another thread. It does
	 * nothing if the fragment is detached.
	 */
	private void showMsg(final String msg)
	{
		if (getActivity() == null)
		{
			return;
		}
		getActivity().runOnUiThread(new Runnable()
		{

			@Override
			public void run()
			{
				Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onRequestFailed(int statusCode, int tag)
	{
		// A failed like only shows a toast; any other tag is treated as a failed list request.
		if (tag == OnedayNewsService.OnedayNewsRequestType.ADDSUPPORT.ordinal())
		{
			showMsg("点赞失败，请检查网络设置~");
		} else
		{
			if (!pull)
			{
				page = page - 1; // 加载更多失败，恢复页码
			}
			onedayProgressBar.setVisibility(View.GONE);
			showMsg("获取列表失败，请检查网络设置~");
			// The failure view only covers an empty list, so cached or earlier rows stay visible.
			if (dataSource.size() == 0)
			{
				loadFailLayout.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	public void onGetCategoryListFinish(JSONObject response)
	{

	}

	@Override
	public void onGetBrokeListFinish(JSONObject response)
	{
		if (getActivity() == null)
		{
			return; // 已离开页面（ViewPager 回收），页面重建时会重新获取
		}

		// Only the status "0000" counts as success; anything else shows the failure view.
		if (response.optString("status").equals("0000"))
		{
			JSONObject broke = response.optJSONObject("broke");

			if (broke != null)
			{
				JSONArray rows = broke.optJSONArray("rows"); // trending列表

				{ // 获取到最新trending并显示
					if (pull)
					{
						// A value of -1 means there was no cached list to compare with, and it
						// falls through to the "more than 10" toast.
						int newsUpdateNum = -1;

						String data = Channel.getChannelData(channelName);
						if (data != null)
						{
							// 如果本地有数据，则进行对比

							try
							{
								JSONObject myJsonObject = new JSONObject(data);

								if (myJsonObject != null)
								{
									JSONObject broke1 = myJsonObject
											.optJSONObject("broke");

									if (broke1 != null)
									{
										JSONArray rows1 = broke1
												.optJSONArray("rows"); // trending列表

										if (rows1 != null)
										{
											// Starts from the number of cached rows and subtracts
											// one for each new row whose docid matches a cached
											// row. For example, 20 cached rows where 18 new rows
											// match give 2.
											newsUpdateNum = rows1.length();

											for (int i = 0; i < rows.length(); i++)
											{
												JSONObject row1 = (JSONObject) rows
														.opt(i);

												for (int j = 0; j < rows1
														.length(); j++)
												{
													JSONObject row2 = (JSONObject) rows1
															.opt(j);

													if (row1.optInt("docid") == row2
															.optInt("docid"))
													{
														newsUpdateNum--; // 如果有相同文章了，则更新文章数减一
														break;
													}

												}
											}
										}
									}
								}
							} catch (JSONException e)
							{
							}
						}

						// 0 means nothing changed, 1 to 10 shows the exact count, and anything
						// else, including -1, shows the "more than 10" message.
						if (newsUpdateNum == 0)
						{
							NewDataToast.makeText(getActivity(),
									name + "暂时没有内容更新~", false).show();
						} else if (newsUpdateNum > 0 && newsUpdateNum <= 10)
						{
							NewDataToast.makeText(getActivity(),
									name + "" + "成功为您更新" + newsUpdateNum
											+ "条内容~", false).show();
						} else
						{
							NewDataToast.makeText(getActivity(),
									name + "成功为您更新超过10条内容~", false).show();
						}
					}

					{
						if (pull)
						{
							// On refresh, the new reply becomes the cache text for the next
							// startup, but only if a record for this channel already exists.
							dataSource.clear(); // 刷新
							Channel channel = Channel
									.queryByChannelName(channelName);
							if (channel != null)
							{
								channel.channelData = response.toString();
								channel.save();
							}
						}

						loadFailLayout.setVisibility(View.GONE);

					}

					// Builds the same keys as initCahche; the adapter and the click handler read
					// these keys.
					for (int i = 0; i < rows.length(); i++)
					{
						JSONObject row = (JSONObject) rows.opt(i);

						HashMap<String, Object> hash = new HashMap<String, Object>();
						{
							hash.put("bid", row.optInt("bid"));

							hash.put("content", row.optString("content"));
							hash.put("userid", row.optInt("userid"));
							hash.put("nickname", row.optString("nickname"));
							hash.put("userpic", row.optString("userpic"));
							hash.put("support", row.optInt("support"));
							hash.put("cateid", row.optInt("cateid"));
							hash.put("catename", row.optString("catename"));
							hash.put("createtime",
									row.optString("createtime"));

							hash.put("piccount", row.optString("piccount"));
							hash.put("pics", row.optJSONArray("pics"));

							hash.put("docTitle", row.optString("content"));
						}

						dataSource.add(hash);

					}
					onedayAdapter.notifyDataSetChanged();
				}
			}
		} else
		{
			response.optString("resMsg");
			showMsg("获取列表失败，请重试~");

			loadFailLayout.setVisibility(View.VISIBLE);

		}

		// Reached on both success and error status, but not by the early return above.
		onedayProgressBar.setVisibility(View.GONE);

	}

	@Override
	public void onPublishBrokeFinish(JSONObject response)
	{

	}

	@Override
	public void onUploadFileFinish(JSONObject response)
	{
	}

	@Override
	public void onAddSupportFinish(JSONObject response)
	{
		// Shows the server's resMsg as the toast text when a like is rejected.
		if (response.optString("status").equals("0000")) // 成功
		{
			showMsg("点赞成功!");
		} else
		{
			String msg = response.optString("resMsg");
			showMsg(msg);
		}
	}

	@Override
	public void onGetUserBrokeListFinish(JSONObject object)
	{

	}

}
