/*
 * Records a video while the shutter button is held down, then plays it in a loop with send and
 * cancel buttons. Both the button release and the recorder's finish callback switch to the send
 * view through showSendView and start looped playback of the recorder's file. showRecodeView
 * switches back. Send uploads the file through ImageTextOnShowService, whose callbacks report the
 * result, restore the record view and delete the file. The recording is also deleted on cancel, on
 * a too-short press, on recorder error and in onDestroy.
 */
package com.fenronix.wirelessdongguan.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.component.MovieRecorderView;
import com.fenronix.wirelessdongguan.component.videoview.FullScreenVideoView;
import com.fenronix.wirelessdongguan.domin.WirelessUser;
import com.fenronix.wirelessdongguan.httpservice.ImageTextOnShowService;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Implementing the handler lets the service report results back here; only onRequestFailed and
 * onAddImageTextOnshowInteractFinish act, and the other callbacks are empty.
 */
public class RecoderViewActivity extends Activity implements ImageTextOnShowService.ImageTextOnShowHandler{
	private MovieRecorderView mRecorderView;
	private Button mShutter;
	private FullScreenVideoView movieVideoView;
	
	private LinearLayout videoSendLayout;
	private Button sendButton;
	private Button sendCancleButton;
	private ImageTextOnShowService imageTextOnShowService;
	
	/**
	 * These three values come from the intent extras and are sent with each upload to choose the
	 * interaction kind and the livecast.
	 */
	private int hostId;
	private int type;
	private int livecastId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recoder);
		
		// getExtras() is null when the intent has no extras, so this activity must be started with
		// extras; getInt gives 0 for any missing key.
		hostId=this.getIntent().getExtras().getInt("hostId");
		type=this.getIntent().getExtras().getInt("type");
		livecastId=this.getIntent().getExtras().getInt("livecastId");
		// Passing this makes the activity the service's result handler.
		imageTextOnShowService=new ImageTextOnShowService(this);
		
		mRecorderView = (MovieRecorderView) findViewById(R.id.movieRecorderView);
		mShutter = (Button) findViewById(R.id.shoot_button);
		movieVideoView=(FullScreenVideoView) findViewById(R.id.movieVideoView);
		videoSendLayout=(LinearLayout) findViewById(R.id.videoSendLayout);
		sendButton=(Button) findViewById(R.id.sendButton);
		sendButton.setOnClickListener(onClickListener);
		
		sendCancleButton=(Button) findViewById(R.id.sendCancleButton);
		sendCancleButton.setOnClickListener(onClickListener);
		
		// Press and hold: ACTION_DOWN starts recording and ACTION_UP decides whether to keep it;
		// returning true consumes the gesture so ACTION_UP arrives here.
		mShutter.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mRecorderView.startRecording();
					mShutter.setBackgroundResource(R.mipmap.recording_shutter_hl);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// Only a time count above 3 is kept; releasing at a count of 2 or 3 takes the
					// else branch, which stops, resets progress, deletes the file and shows a
					// too-short toast.
					if(mRecorderView.getTimeCount()>3){
						mRecorderView.stopRecording();
						mShutter.setBackgroundResource(R.mipmap.recording_shutter);
						showSendView();
						movieVideoView.setVideoPath(mRecorderView.getmVecordFile().getAbsolutePath());
						movieVideoView.start();
						
						// onPrepared turns on looping; the completion listener reloads the same
						// path and restarts if playback still ends.
						movieVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
							@Override
							public void onPrepared(MediaPlayer mp) {
								mp.start();
								mp.setLooping(true);
							}
						});
						movieVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								//当在进行复播的时候，把上一次播放的状态信息清空
								movieVideoView.setVideoPath(mRecorderView.getmVecordFile().getAbsolutePath());
								movieVideoView.start();
							}
						});
					}else{
						// Recording may already have stopped by the time of release, so
						// stopRecording is called only while mIsRecording is still true.
						if (mRecorderView.mIsRecording) {
							mRecorderView.stopRecording();
						}
						mShutter.setBackgroundResource(R.mipmap.recording_shutter);
						mRecorderView.resetProgress();
						if (mRecorderView.getmVecordFile() != null) { // 删除存储的视频
							mRecorderView.getmVecordFile().delete(); // 删除
						}
						Toast.makeText(RecoderViewActivity.this, "视频录制时间太短~", Toast.LENGTH_SHORT).show();
					}
				}
				return true;
			}
		});

		// 录制完成及出错回调
		mRecorderView.setOnRecordFinishListener(new MovieRecorderView.OnRecordFinishListener() {
			@Override
			public void onRecordFinish() {
				mShutter.setBackgroundResource(R.mipmap.recording_shutter);
				showSendView();
				movieVideoView.setVideoPath(mRecorderView.getmVecordFile().getAbsolutePath());
				movieVideoView.start();
				
				movieVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						mp.start();
						mp.setLooping(true);
					}
				});
				movieVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						//当在进行复播的时候，把上一次播放的状态信息清空
						movieVideoView.setVideoPath(mRecorderView.getmVecordFile().getAbsolutePath());
						movieVideoView.start();
					}
				});
			}

			@Override
			public void onCameraErrorMessage() {
				Toast.makeText(getApplicationContext(), "请打开照相机权限,然后重新打开录影~", Toast.LENGTH_SHORT).show();
				finish();
			}

			@Override
			public void onRecoderErrorMessage() {
				Toast.makeText(getApplicationContext(), "请打开录音权限,然后重新打开录影~", Toast.LENGTH_SHORT).show();
				if (mRecorderView.getmVecordFile() != null) { // 删除存储的视频
					mRecorderView.getmVecordFile().delete(); // 删除
				}
				finish();
			}
		});
	}

	/**
	 * Hides the shutter and the recorder preview, shows the player, and re-enables send, which a
	 * previous send left disabled.
	 */
	private void showSendView(){
		videoSendLayout.setVisibility(View.VISIBLE);
		mShutter.setVisibility(View.GONE);
		sendButton.setEnabled(true);
		movieVideoView.setVisibility(View.VISIBLE);
		mRecorderView.setRecoderViewInVisiable();
	}
	
	/**
	 * Stops and suspends playback before the recorder preview returns, and resets progress for the
	 * next recording.
	 */
	private void showRecodeView(){
		videoSendLayout.setVisibility(View.GONE);
		mShutter.setVisibility(View.VISIBLE);
		mRecorderView.setRecoderViewVisiable();
		movieVideoView.setVisibility(View.GONE);
		movieVideoView.suspend();
		movieVideoView.stopPlayback();
		mRecorderView.resetProgress();
	}
	
	@Override
	protected void onDestroy() {
		// Stops any recording still running, releases the camera and deletes the leftover file so
		// nothing stays on disk after the screen closes.
		super.onDestroy();
		if (mRecorderView.mIsRecording) {
			mRecorderView.stopRecording();
		}
		mRecorderView.stopCamera();
        if(mRecorderView.getmVecordFile()!=null){        //删除存储的视频
            mRecorderView.getmVecordFile().delete(); //删除
        }
	}
	
	
	
	/**
	 * Takes a View so it can act as a click handler that closes the activity.
	 */
	public void finish(View view){
		finish();
	}
	
	//点击发送和取消按钮
	 private View.OnClickListener onClickListener=new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.sendButton:
					// Send is disabled at once so repeated taps can't start a second upload;
					// showSendView enables it again.
					sendButton.setEnabled(false);
					Toast.makeText(getApplicationContext(), "正在发送，请稍后~", Toast.LENGTH_SHORT).show();
					// The service takes a list, so the video goes in a one-element list; the
					// caption is the time count, "s " and the file size.
					File imgFile=new File(mRecorderView.getmVecordFile().getAbsolutePath());
					ArrayList<File> files=new ArrayList<File>();
					files.add(imgFile);
					if(imgFile.exists()){
						WirelessUser wirelessUser=WirelessUser.currentUser();
						// Kind 6 is sent only when the user is a host, their userId equals hostId
						// and type is 1; every other case sends 8, e.g. host user 5 with hostId 5
						// and type 2 sends 8.
						if(wirelessUser.isHost==0){//非主播用户
							imageTextOnShowService._addImageTextOnshowInteract(files, wirelessUser.userId, wirelessUser.name, 8, livecastId, mRecorderView.getTimeCount()+"s "+mRecorderView.getFileSize());
						}else{
							if(hostId==wirelessUser.userId){//主播
								if(type==1){
									imageTextOnShowService._addImageTextOnshowInteract(files, wirelessUser.userId, wirelessUser.name, 6, livecastId, mRecorderView.getTimeCount()+"s "+mRecorderView.getFileSize());
								}else{
									imageTextOnShowService._addImageTextOnshowInteract(files, wirelessUser.userId, wirelessUser.name, 8, livecastId, mRecorderView.getTimeCount()+"s "+mRecorderView.getFileSize());
								}
							}else{//嘉宾
								imageTextOnShowService._addImageTextOnshowInteract(files, wirelessUser.userId, wirelessUser.name, 8, livecastId, mRecorderView.getTimeCount()+"s "+mRecorderView.getFileSize());
							}
						}
					}else{
						// A missing file returns to the record view and clears the path so the
						// user can record again.
						Toast.makeText(getApplicationContext(), "录制不成功，请重新录制~", Toast.LENGTH_SHORT).show();
						showRecodeView();
						if (mRecorderView.getmVecordFile() != null) { // 删除存储的视频
							mRecorderView.getmVecordFile().delete(); // 删除
				        }
					}
					break;
				// Cancel discards the recording and returns to the record view.
				case R.id.sendCancleButton:
					showRecodeView();
					if (mRecorderView.getmVecordFile() != null) { // 删除存储的视频
						mRecorderView.getmVecordFile().delete(); // 删除
			        }
					break;
				default:
					break;
				}
			}
		};
		
		private void showMsg(final String msg) {
			// runOnUiThread lets this be called from any thread, since the toast must be shown on
			// the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(RecoderViewActivity.this, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
		@Override
		public void onRequestFailed(int statusCode, int tag) {
			// The tag is compared with the ordinal of the upload request type, so failures of
			// other requests change nothing here.
			if(tag==ImageTextOnShowService.ImageTextOnShowRequestType.ADD_IMAGETEXTONSHOW_INTERACT.ordinal()){
				showMsg("发送失败，请检查网络重新录制~");
				showRecodeView();
				if (mRecorderView.getmVecordFile() != null) { // 删除存储的视频
					mRecorderView.getmVecordFile().delete(); // 删除
		        }
			}
			
		}
		@Override
		public void onGetImagetextOnshowListFinish(JSONObject response,int hostId) {}
		@Override
		public void onAddImageTextOnshowInteractFinish(JSONObject response) {
			// Only status "0000" counts as success; any other or missing status (optString gives
			// "") shows the failure text, and both cases reset the view and delete the file.
			if(response.optString("status").equals("0000")){
				showMsg("发送成功，后台审核中～");
			}else{
				showMsg("发送失败，请重新录制~");
			}
			showRecodeView();
			if (mRecorderView.getmVecordFile() != null) { // 删除存储的视频
				mRecorderView.getmVecordFile().delete(); // 删除
	        }
		}
		@Override
		public void onGetImageTextOnshowInteractFinish(JSONObject response) {}
		@Override
		public void onSetImageTextOnshowLivecastStatesFinish(JSONObject response) {}
		@Override
		public void onGetImageTextOnshowLivecastStatesFinish(JSONObject response) {}
		@Override
		public void onGetImageTextOnshowInfoFinish(JSONObject response) {}
		@Override
		public void onUploadPicsFileFinish(JSONObject response) { }
		@Override
		public void onAddImageTextOnshowListItemFinish(JSONObject response) {}
		@Override
		public void onAddImageTextOnshowLivecastChangeLikeCountFinish(JSONObject response) {}
		@Override
		public void onInOutImageTextOnshowFinish(JSONObject response) {}
		
}
