/*
 * An audio play button that downloads a clip from a URL once, stores it in a fixed directory on
 * external storage, and plays it while a dialog is shown. A click derives the file name from the
 * URL. If that file exists it plays at once; otherwise the download service starts and a seek bar
 * replaces the button to show progress. The service calls back into this view: progress moves the
 * seek bar, and a finished download is written to disk and played. A failure shows a toast and
 * restores the button. Playback start and end are reported to an optional OnPlayListener.
 */
package com.fenronix.wirelessdongguan.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.jalronex.audio.recorder.AudioPlay;
import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.httpservice.ImageTextOnShowDownloadMediaService;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageTextOnshowButton extends RelativeLayout implements
        ImageTextOnShowDownloadMediaService.ImageTextOnShowDownloadHandler {

	private RelativeLayout layout = null;
    Context context;
    /**
     * Set through setUrl, which must happen before the first click, because a null value makes the
     * click handler throw.
     */
    String audioUrl;
    PlayAudioDialog.Builder playAudioDialogBuilder;

    /**
     * Created once in initView and reused for every playback. Dismissing it stops the player.
     */
    Dialog playAudioDialog;

    ImageTextOnShowDownloadMediaService imageTextOnShowAudioService;

    ImageView audioPlayImage;

    SeekBar seekbar;

    private OnPlayListener mOnPlayListener;

	public ImageTextOnshowButton(Context context) {
		super(context);
        this.context=context;
		initView();
	}

	public ImageTextOnshowButton(Context context, AttributeSet attrs) {
		super(context, attrs);
        this.context=context;
		initView();
	}

	public ImageTextOnshowButton(Context context, AttributeSet attrs,
                                 int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		initView();
	}

	public void initView() {
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout = (RelativeLayout) mInflater.inflate(
                R.layout.component_imagetextonshow_button, this);

        audioPlayImage=(ImageView) layout.findViewById(R.id.audioPlayImage);
        seekbar=(SeekBar) layout.findViewById(R.id.seekbar);

        // This view is the service's handler, so download results arrive through the three
        // overridden callbacks below.
        imageTextOnShowAudioService=new ImageTextOnShowDownloadMediaService(
                ImageTextOnshowButton.this
        );

        audioPlayImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                File file = new File("/mnt/sdcard/wirelessdongguan/");
                // 如果文件夹不存在，则创建一个
                if (!file.exists()) {
                    // mkdir creates only the last directory level, whereas byte2File uses mkdirs
                    // for the full path.
                    file.mkdir();
                }

                Log.e("fileName", "fileName:" + audioUrl);
                // The last path segment names the local file, so "a/b/clip.mp3" gives "clip.mp3".
                // Different URLs ending in the same name share one stored file.
                String fileName = audioUrl.split("/")[audioUrl.split("/").length - 1];
                String filePath = "/mnt/sdcard/wirelessdongguan/" + fileName;

                File localAudioFile = new File(filePath);

                if (localAudioFile.exists()) {
                    playAudio(localAudioFile);
                } else {
                    imageTextOnShowAudioService.downloadAudioFile(audioUrl, fileName);
                    seekbar.setVisibility(View.VISIBLE);
                    audioPlayImage.setVisibility(View.GONE);
                }
            }
        });

        playAudioDialogBuilder = new PlayAudioDialog.Builder(context);
        playAudioDialog = playAudioDialogBuilder.create();
        playAudioDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AudioPlay.getInstance(context).rcdStopPlay();
            }
        });

	}

    public void playAudio(File file) {
        // Stops whatever the player from AudioPlay.getInstance is playing before the new file
        // starts.
        AudioPlay.getInstance(context).rcdStopPlay();
        playAudioDialog.show();
        if (mOnPlayListener != null) {
            mOnPlayListener.onStart();
        }
        AudioPlay.getInstance(context).rcdPlay(file.getAbsolutePath(), new AudioPlay.HandlerCallback() {
            @Override
            public void callBack() {
                // When playback completes, the dialog is closed, which also runs the dismiss
                // listener's stop call.
                playAudioDialog.dismiss();
                if (mOnPlayListener != null) {
                    mOnPlayListener.onEnd();
                }
            }
        });
    }

    public void setUrl(String audioUrl){
        this.audioUrl=audioUrl;
    }

    @Override
    public void onRequestFailed(int statusCode, int tag) {
        // The cast requires this view's context to be an Activity. The toast is posted to its UI
        // thread.
        if (context != null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "下载失败，请检查网络重试~", Toast.LENGTH_SHORT).show();
                }
            });
        }
        seekbar.setVisibility(View.GONE);
        audioPlayImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDownloadAudioFileFinish(byte[] bt, String fileName) {
        Log.e("fileName", "fileName:" + fileName);
        // Writes to the same path the click handler checks, so later clicks play the local copy
        // without downloading. byte2File then starts playback.
        byte2File(bt, "/mnt/sdcard/wirelessdongguan/", fileName);
        seekbar.setVisibility(View.GONE);
        audioPlayImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDownloadAudioFileProgressChangeFinish(int step) {
        // step goes straight to the seek bar, so it is read against the seek bar's maximum.
        seekbar.setProgress(step);
    }

    private void byte2File(byte[] buf, String filePath, String fileName) {
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        File f = null;
        try {
            File dir = new File(filePath);
            if (!dir.exists()) {// 判断文件目录是否存在
                dir.mkdirs();
            }
            f = new File(filePath + File.separator + fileName);
            fos = new FileOutputStream(f);
            bos = new BufferedOutputStream(fos);
            bos.write(buf);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the buffered stream flushes its buffer to the file before the underlying
            // stream is closed.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        // Playback starts only after both streams are closed, so the player reads the complete
        // file.
        playAudio(f);

    }


    public void setOnPlayListener(OnPlayListener listener) {
        mOnPlayListener = listener;
    }

    public interface OnPlayListener {
        void onStart();

        void onEnd();
    }

}
