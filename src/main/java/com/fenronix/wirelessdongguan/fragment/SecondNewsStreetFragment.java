package com.fenronix.wirelessdongguan.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.fenronix.wirelessdongguan.activity.HeadActivityCommentsActivity;
import com.fenronix.wirelessdongguan.activity.ImageTextOnshowDetialActivity;
import com.fenronix.wirelessdongguan.activity.LoginActivity;
import com.fenronix.wirelessdongguan.activity.NewsCommentsActivity;
import com.fenronix.wirelessdongguan.activity.PictureDetialActivity;
import com.fenronix.wirelessdongguan.activity.StreetActivity;
import com.fenronix.wirelessdongguan.activity.StreetWebsiteActivity;
import com.fenronix.wirelessdongguan.adapter.SecondNewsAdapterStreet;
import com.fenronix.wirelessdongguan.component.NewDataToast;
import com.fenronix.wirelessdongguan.domin.Cache;
import com.fenronix.wirelessdongguan.domin.Channel;
import com.fenronix.wirelessdongguan.domin.WirelessUser;
import com.fenronix.wirelessdongguan.httpservice.NewsService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecondNewsStreetFragment extends BaseFragment implements NewsService.NewsServiceHandler{

	private String channelName;
	private String name;
	
	ListView mListView;
	
	SharedPreferences settings;

	SecondNewsAdapterStreet mAdapter;
	
	ArrayList<HashMap<String, Object>> dataSource = new ArrayList<HashMap<String, Object>>();
	private NewsService newsService;
	RelativeLayout loadFailLayout;
	public int currentIndex = 0;

	
	private PullToRefreshLayout refresh_view;
	private ProgressBar streetsProgressBar;
	
	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

        Bundle args = getArguments();  
        channelName = args.getString("channelName"); 
        name = args.getString("name");
		
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.second_fragment_news, null);
		
		refresh_view = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
		refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				new Handler() {
					@Override
					public void handleMessage(android.os.Message msg) {
						pull = true;
						refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
						streetsProgressBar.setVisibility(View.VISIBLE);
						
						currentIndex = 0;
						newsService._getNewsListInfo(currentIndex, channelName, 0,getCurrLocation());

					};
				}.sendEmptyMessageDelayed(0, 2000);

			}
			
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				new Handler() {
					@Override
					public void handleMessage(android.os.Message msg) {
						// 千万别忘了告诉控件刷新完毕了哦！
						pull = false;
						refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);

						currentIndex = currentIndex+1;
						newsService._getNewsListInfo(currentIndex, channelName, 0,getCurrLocation());
					};
				}.sendEmptyMessageDelayed(0, 2000);

			}
		});
		
		
		mListView = (ListView) view.findViewById(R.id.secondNewsListView);
		loadFailLayout = (RelativeLayout) view.findViewById(R.id.loadFailLayout);
		loadFailLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					currentIndex = 0;
					newsService._getNewsListInfo(currentIndex, channelName, 0,getCurrLocation());		
			}
		});
		
		mListView.setOnItemClickListener(onItemClickListener);
		streetsProgressBar = (ProgressBar) view.findViewById(R.id.streetsProgressBar);
		return view;
	}
	
	@Override
	protected void initData() {
		settings = getContext().getSharedPreferences("wirelessDongguan", 0);
		
		mAdapter = new SecondNewsAdapterStreet(getActivity(), dataSource,mTags);
		mListView.setAdapter(mAdapter);
		
		newsService  = new NewsService(this);	
		newsService._getNewsListInfo(currentIndex, channelName, 0,getCurrLocation());
		
		initCache();
	}
	
	private String getCurrLocation() {
		String location = settings.getString("longitude", "")+","+settings.getString("latitude", "");
		return location;
	}
	
	/**
	 * 从本地缓存读取当前频道的列表数据
	 */
	public void initCache() {
		try {
			String data = Channel.getChannelData(channelName);
			if (data != null) {
				dataSource.clear();
				JSONObject myJsonObject = null;
				JSONArray rows = null;
				
				try {
					myJsonObject = new JSONObject(data);
				} catch (JSONException e1) {
				}
				
				if (myJsonObject!=null) {
					rows = myJsonObject.optJSONArray("documents");
				}
				
				if (rows != null) {
					JSONArray channels = myJsonObject.optJSONArray("channels");
					
					if (currentIndex == 0) {
						mTags.clear();
						if (channels != null) {
							for (int j = 0; j < channels.length(); j++) {
								JSONObject row = (JSONObject) channels.opt(j);
								HashMap<String, Object> tag = new HashMap<String, Object>();
								tag.put("name", row.optString("name"));
								tag.put("documentNum", row.optInt("documentNum"));
								tag.put("channelName", row.optString("channelName"));
								tag.put("time", row.optString("time"));
								tag.put("channelLogo", row.optString("channelLogo"));
								tag.put("title", row.optString("title"));
								mTags.add(tag);
							}
						}
					}
					
					for (int i = 0; i < rows.length(); i++) {
						// 在第二条新闻之前插入镇街频道条目
						if (currentIndex == 0) {
							if (i == 1) {
								if (channels != null && channels.length() > 0) {
									for (int j = 0; j < channels.length(); j++) {
										JSONObject row = (JSONObject) channels.opt(j);
										HashMap<String, Object> tag = new HashMap<String, Object>();
										tag.put("docfirstimg", "-1");
										tag.put("name", row.optString("name"));
										tag.put("documentNum", row.optInt("documentNum"));
										tag.put("channelName", row.optString("channelName"));
										tag.put("time", row.optString("time"));
										tag.put("channelLogo", row.optString("channelLogo"));
										tag.put("title", row.optString("title"));
										dataSource.add(tag);
									}
								}
							}
						}
						JSONObject row = (JSONObject) rows.opt(i);
						HashMap<String, Object> hash = new HashMap<String, Object>();
						hash.put("docid", row.optInt("docid"));
						hash.put("content", row.optString("content"));
						hash.put("doctitle", row.optString("doctitle"));
						hash.put("docabstract", row.optString("docabstract"));
						hash.put("docfirstimg", row.optString("docfirstimg"));
						hash.put("docurl", row.optString("docurl"));
						hash.put("docpubtime", row.optString("docreltime"));
						hash.put("docHasPic", row.optInt("docHasPic"));
						hash.put("docMulPic", row.optInt("docMulPic"));
						hash.put("docTagType", row.optInt("docTagType"));
						hash.put("docisseenread", row.optInt("docisseenread"));
						hash.put("docreadcount", row.optInt("docreadcount"));
						hash.put("thirdurl", row.optString("thirdurl"));
						hash.put("issubtitle", row.optInt("issubtitle"));
						hash.put("subtitle", row.optString("subtitle"));
						
						if (row.optInt("docTagType") == 2) {
							JSONArray picArray = row.optJSONArray("picDesc");
							ArrayList<HashMap<String, Object>> dataSource = new ArrayList<HashMap<String, Object>>();
							for (int j = 0; j < picArray.length(); j++) {
								JSONObject json = picArray.optJSONObject(j);
								HashMap<String, Object> hash1 = new HashMap<String, Object>();
								hash1.put("content", json.optString("content"));
								hash1.put("doctitle", row.optString("doctitle"));
								hash1.put("picurl", json.optString("picurl"));
								dataSource.add(hash1);
							}
							hash.put("docpics", dataSource);
							
							JSONObject pics = new JSONObject();
							try {
								pics.put("pics", picArray);
								String url = pics.toString();
								hash.put("url", url);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						JSONArray picArray = row.optJSONArray("pics");
						if (picArray != null) {
							List<String> pics = new ArrayList<String>();
							for (int j = 0; j < picArray.length(); j++) {
								try {
									pics.add(picArray.getString(j));
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							hash.put("pics", pics);
						}
						dataSource.add(hash);
					}
					mAdapter.notifyDataSetChanged();
				}
			}
		 } catch (Exception e) {
			 //如果缓存错误 则删除数据
			 Channel.deleteByChannelName(channelName);
		 }
	}


	private void showMsg(final String msg) {
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	
	@Override
	public void onRequestFailed(int statusCode, int tag) {
		showMsg("获取列表失败，请检查网络设置~");
		streetsProgressBar.setVisibility(View.GONE);
		if (currentIndex == 0&&dataSource.size() == 0) {
			loadFailLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onGetChannelsFinish(JSONObject response) {
    	
	}
	
	private ArrayList<HashMap<String, Object>> mTags = new ArrayList<HashMap<String,Object>>();
	private boolean pull = true;
	
	@Override
	public void onGetNewsListFinish(JSONObject response) {
		if (response.optString("status").equals("0000")) {
			loadFailLayout.setVisibility(View.GONE);
				JSONObject broke = response.optJSONObject("documents");
				if (broke!= null) {
				JSONArray rows = broke.optJSONArray("documents");
				
					if (pull == true) {
						int newsUpdateNum = -1;
						
						String data = Channel.getChannelData(channelName);
						if (data !=null) {
							JSONArray rows1 = null;
							JSONObject myJsonObject;
							try {
								myJsonObject = new JSONObject(data);
									rows1 = myJsonObject.optJSONArray("documents");
									if (rows1 != null) {
										 newsUpdateNum = rows1.length();

										 int j;
										 for (int i = 0; i < rows.length(); i++) {
											JSONObject row1 = (JSONObject) rows.opt(i);
											for ( j = 0; j < rows1.length(); j++) {
												JSONObject row2 = (JSONObject) rows1.opt(j);
												if (row1.optInt("docid")==row2.optInt("docid")) {
													newsUpdateNum--;
													break;
												}
											}
										 }
									}
							} catch (JSONException e) {
							}
						}
					
						if (newsUpdateNum == 0) {
							NewDataToast.makeText(getActivity(), name+"暂时没有内容更新~", false).show();
						}else if(newsUpdateNum > 0 && newsUpdateNum <=10){
							NewDataToast.makeText(getActivity(), name+"成功为您更新"+newsUpdateNum+"条内容~", false).show();
						}else {
							NewDataToast.makeText(getActivity(), name+"成功为您更新超过10条内容~", false).show();
						}
					}
				
					if (pull == true) {
						dataSource.clear();
						//插入并更新缓存数据
						Channel channel = Channel.queryByChannelName(channelName);
						channel.channelData = broke.toString();
						channel.save();
					}
					if (rows != null) {
						JSONArray channels = broke.optJSONArray("channels");
						
						if (currentIndex == 0) {
							mTags.clear();
							if (channels != null) {
								for (int j = 0; j < channels.length(); j++) {
									JSONObject row = (JSONObject) channels.opt(j);
									HashMap<String, Object> tag = new HashMap<String, Object>();
									tag.put("name", row.optString("name"));
									tag.put("documentNum", row.optInt("documentNum"));
									tag.put("channelName", row.optString("channelName"));
									tag.put("time", row.optString("time"));
									tag.put("channelLogo", row.optString("channelLogo"));
									tag.put("title", row.optString("title"));
									mTags.add(tag);
								}
							}
						}
						
						for (int i = currentIndex == 0 ? 0 : 1; i < rows.length(); i++) {
							// 在第二条新闻之前插入镇街频道条目
							if (currentIndex == 0) {
								if (i == 1) {
									if (channels != null && channels.length() > 0) {
										for (int j = 0; j < channels.length(); j++) {
											JSONObject row = (JSONObject) channels.opt(j);
											HashMap<String, Object> tag = new HashMap<String, Object>();
											tag.put("docfirstimg", "-1");
											tag.put("name", row.optString("name"));
											tag.put("documentNum", row.optInt("documentNum"));
											tag.put("channelName", row.optString("channelName"));
											tag.put("time", row.optString("time"));
											tag.put("channelLogo", row.optString("channelLogo"));
											tag.put("title", row.optString("title"));
											dataSource.add(tag);
										}
									}
								}
							}
							JSONObject row = (JSONObject) rows.opt(i);
							HashMap<String, Object> hash = new HashMap<String, Object>();
							hash.put("docid", row.optInt("docid"));
							hash.put("content", row.optString("content"));
							hash.put("doctitle", row.optString("doctitle"));
							hash.put("docabstract", row.optString("docabstract"));
							hash.put("docfirstimg", row.optString("docfirstimg"));
							hash.put("docurl", row.optString("docurl"));
							hash.put("docpubtime", row.optString("docreltime"));
							hash.put("docHasPic", row.optInt("docHasPic"));
							hash.put("docMulPic", row.optInt("docMulPic"));
							hash.put("docTagType", row.optInt("docTagType"));
							hash.put("docisseenread", row.optInt("docisseenread"));
							hash.put("docreadcount", row.optInt("docreadcount"));
							hash.put("thirdurl", row.optString("thirdurl"));
							hash.put("issubtitle", row.optInt("issubtitle"));
							hash.put("subtitle", row.optString("subtitle"));
							
							if (row.optInt("docTagType") == 2) {
								JSONArray picArray = row.optJSONArray("picDesc");
								ArrayList<HashMap<String, Object>> dataSource = new ArrayList<HashMap<String, Object>>();
								for (int j = 0; j < picArray.length(); j++) {
									JSONObject json = picArray.optJSONObject(j);
									HashMap<String, Object> hash1 = new HashMap<String, Object>();
									hash1.put("content", json.optString("content"));
									hash1.put("doctitle", row.optString("doctitle"));
									hash1.put("picurl", json.optString("picurl"));
									dataSource.add(hash1);
								}
								hash.put("docpics", dataSource);
								
								JSONObject pics = new JSONObject();
								try {
									pics.put("pics", picArray);
									String url = pics.toString();
									hash.put("url", url);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							
							JSONArray picArray = row.optJSONArray("pics");
							if (picArray != null) {
								List<String> pics = new ArrayList<String>();
								for (int j = 0; j < picArray.length(); j++) {
									try {
										pics.add(picArray.getString(j));
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								hash.put("pics", pics);
							}
							dataSource.add(hash);
						}
						mAdapter.notifyDataSetChanged();
					}
				}
		}else {
			String msg = response.optString("resMsg");
			if (msg.equals("服务器通信繁忙")) {
				showMsg("暂无数据~");
				loadFailLayout.setVisibility(View.GONE);
			} else {
		    dataSource.clear();
		    mAdapter.notifyDataSetChanged();
			loadFailLayout.setVisibility(View.VISIBLE);
			}
		}
		streetsProgressBar.setVisibility(View.GONE);
	}

	@Override
	public void onGetStreetNewsListFinish(JSONObject response) {
		
	}

    private ListView.OnItemClickListener onItemClickListener = new ListView.OnItemClickListener(){  
    	
	@Override  
        public void onItemClick(AdapterView<?> arg0, View v, int position,long id) {
        	
            if (position >= 1 && position < mTags.size()+1) {
            	
    			Cache cache = Cache.currentCache();
    			if (cache != null) {
    				String headJson = cache.headActivity;
    				if (headJson != null) {
    					JSONObject response = null;
    					try {
    						response = new JSONObject(headJson);
    					} catch (Exception e) {}
    					JSONObject paramList = response.optJSONObject("paramList");
    					if (paramList != null) {
    						
    						if ((paramList.optInt("townnews_type") ==1 || paramList.optInt("townnews_type") ==0)
    								&& paramList.optString("townnews_url") != null) {
    							Intent intent = new Intent(getActivity(),StreetWebsiteActivity.class);
    							Bundle bundle = new Bundle();
    							bundle.putString("website", paramList.optString("townnews_url")+mTags.get(position-1).get("channelName").toString());
    							bundle.putString("title", "东莞镇街|"+mTags.get(position-1).get("name").toString());
    							bundle.putString("name", mTags.get(position-1).get("name").toString());
    							bundle.putString("desc", mTags.get(position-1).get("name").toString()+"热门资讯尽在示例资讯台");
    							bundle.putString("channelLogo",mTags.get(position-1).get("channelLogo").toString());
    							intent.putExtras(bundle);
    							getActivity().startActivity(intent);
    							
    						}else {
    							Intent intent = new Intent(getActivity(),StreetActivity.class);
    							Bundle bundle = new Bundle();  
    							bundle.putString("channelName", mTags.get(position-1).get("channelName").toString());
    							bundle.putString("name", mTags.get(position-1).get("name").toString());
    					        intent.putExtras(bundle); 
    							getActivity().startActivity(intent);
    							
    						}
    					}
    				}
    			}
            } else {
            	List<HashMap<String, Object>> list = dataSource;
				int i = position;
				if (list.get(i).get("docTagType").equals(1)
						|| list.get(i).get("docTagType").equals(0)
						|| list.get(i).get("docTagType").equals(7)
						|| list.get(i).get("docTagType").equals(4)) {
					Intent intent = new Intent(getActivity(),NewsCommentsActivity.class);  
			        Bundle bundle = new Bundle();  
					bundle.putString("docurl", dataSource.get(position).get("docurl").toString());
					bundle.putString("docTitle", dataSource.get(position).get("doctitle").toString());
					bundle.putString("docfirstimg", dataSource.get(position).get("docfirstimg").toString());
					bundle.putInt("docId",(Integer) dataSource.get(position).get("docid"));
					bundle.putStringArrayList("imgs", (ArrayList<String>) dataSource.get(position).get("pics"));
					intent.putExtras(bundle); 
					startActivity(intent);
					
					//统计列表
					HashMap<String, String> map_value = new HashMap<String, String>();
					map_value.put("chnldesc", name);
					map_value.put("docId", (dataSource.get(position).get("docid"))+"("+name+")");
					map_value.put("doctitle", dataSource.get(position).get("doctitle").toString()+"("+name+")");
					MobclickAgent.onEventValue(getActivity(), "news", map_value, 1);
				}else if (list.get(i).get("docTagType").equals(2)) {
					Intent intent = new Intent(getActivity(),PictureDetialActivity.class);
					Bundle bundle = new Bundle();
					ArrayList list2 = new ArrayList();
					list2.add((ArrayList<HashMap<String, Object>>) dataSource.get(position).get("docpics"));
					
					bundle.putParcelableArrayList("pics", list2);
					bundle.putInt("docid", (Integer) dataSource.get(position).get("docid"));
					bundle.putString("docMainTitle", dataSource.get(position).get("doctitle").toString());
					bundle.putString("docfirstimg", dataSource.get(position).get("docfirstimg").toString());
					bundle.putString("url", dataSource.get(position).get("url").toString());
					intent.putExtras(bundle);
					startActivity(intent); 
				}else if (list.get(i).get("docTagType").equals(5) || list.get(i).get("docTagType").equals(6)) {
					Intent intent = new Intent(getActivity(),HeadActivityCommentsActivity.class);  
					 Bundle bundle = new Bundle();
		    		 bundle.putString("docurl", dataSource.get(position).get("thirdurl").toString());
		    		 bundle.putString("docTitle", dataSource.get(position).get("doctitle").toString());
		    		 bundle.putString("docfirstimg", dataSource.get(position).get("docfirstimg").toString());
					 bundle.putInt("docId", (Integer) dataSource.get(position).get("docid"));
					 intent.putExtras(bundle); 
					 startActivity(intent);
					//统计
					 HashMap<String, String> map_value1 = new HashMap<String, String>();
					 map_value1.put("活动activity", dataSource.get(position).get("doctitle").toString());
					 map_value1.put("活动activityURL", dataSource.get(position).get("thirdurl").toString());
					 MobclickAgent.onEventValue(getActivity(), "activity", map_value1, 1);
					
				}else if (list.get(i).get("docTagType").equals(8)) {
					
					Intent intent = new Intent(getActivity(),ImageTextOnshowDetialActivity.class);  
					 Bundle bundle = new Bundle();
					 bundle.putString("id", dataSource.get(position).get("thirdurl").toString());
					 intent.putExtras(bundle); 
					 startActivity(intent);
					 
				}else if (list.get(i).get("docTagType").equals(3)) {
					WirelessUser cUser = WirelessUser.currentUser();
		            if (cUser != null) {
		            	Intent intent = new Intent(getActivity(),HeadActivityCommentsActivity.class);  
		        		 Bundle bundle = new Bundle();  
		        		 	bundle.putString("docurl", dataSource.get(position).get("thirdurl").toString());
		                    bundle.putString("docTitle", dataSource.get(position).get("doctitle").toString());
		                    bundle.putString("docfirstimg", dataSource.get(position).get("docfirstimg").toString());
		                    bundle.putInt("docId",(Integer) dataSource.get(position).get("docid"));
		        		 intent.putExtras(bundle); 
		        		 startActivity(intent); 
		        		 
		        		 //统计
		        		 HashMap<String, String> map_value = new HashMap<String, String>();
		        		 map_value.put("活动activity", dataSource.get(position).get("doctitle").toString());
		        		 map_value.put("活动activityURL", dataSource.get(position).get("thirdurl").toString());
		        		 MobclickAgent.onEventValue(getActivity(), "activity", map_value, 1);
					}else {
						Intent intent = new Intent(getActivity(),LoginActivity.class);
						 getActivity().startActivity(intent);
						 Toast.makeText(getActivity(), "进入此活动之前，请您先登录~", Toast.LENGTH_SHORT).show();
					}
				}
            }    
        } 
    };
    
}
