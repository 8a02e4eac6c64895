/*
 * A LinearLayout that shows a back-facing camera preview on a SurfaceView and records MP4 video of
 * up to 30 seconds from it, with a progress bar that advances once per second. The surface
 * callback records whether the surface exists and starts the camera once the surface reports its
 * size. startRecording() unlocks the camera into a MediaRecorder that writes a temporary file
 * under external storage. A Handler runnable then counts seconds until stopRecording() is called
 * or the limit is reached. Errors and the time-limit finish are reported through the
 * OnRecordFinishListener; each call is skipped when no listener is set.
 */
package com.fenronix.wirelessdongguan.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.fenronix.wirelessdongguan.R;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

public class MovieRecorderView extends LinearLayout implements MediaRecorder.OnErrorListener {

    private static final String TAG = "mediaRecoder";
    /**
     * Set and cleared by the surface callback; startCamera() opens nothing while it is false.
     */
    private boolean mIsSufaceCreated = false;
    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;

    private ProgressBar mProgressBar;

    private MediaRecorder mRecorder;
    private Camera mCamera;

    /**
     * Public recording flag; the timestamp runnable reschedules itself only while it is true.
     */
    public boolean mIsRecording = false;

    /**
     * Also used as the progress bar's maximum, since the bar moves up by one on each one-second
     * tick.
     */
    private static final int mRecordMaxTime = 30;// 一次拍摄的最长时间
    /**
     * Seconds recorded so far; reset to 0 on each successful start and read through
     * getTimeCount().
     */
    private int mTimeCount;
    /**
     * Output file of the latest recording, replaced on each startRecording().
     */
    private File mVecordFile;
    /**
     * Each constructor creates this Handler on the constructing thread, so the posted ticks run on
     * that thread's looper.
     */
    private Handler mHandler;

    private OnRecordFinishListener mOnRecordFinishListener;

    public MovieRecorderView(Context context) {
        super(context);
        mHandler = new Handler();
        init(context);
    }

    public MovieRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHandler = new Handler();
        init(context);
    }

    @SuppressLint("NewApi")
    public MovieRecorderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mHandler = new Handler();
        init(context);
    }

    @SuppressWarnings("deprecation")
    private void init(Context context) {
        // 获取布局文件对象并初始化
        LayoutInflater.from(context).inflate(R.layout.video_recoder, this);
        mSurfaceView = (SurfaceView) findViewById(R.id.camera_preview);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mProgressBar.setMax(mRecordMaxTime);
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.addCallback(customCallBack);
        // Push-buffer surface type for the camera preview; later platform versions ignore this
        // setting.
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        mSurfaceHolder.setKeepScreenOn(true);
        mSurfaceView.setFocusable(true);
        // Tapping the preview starts an autofocus pass on the open camera.
        mSurfaceView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mCamera.autoFocus(mautoAutoFocusCallback);
                return true;
            }
        });
    }

    /**
     * surfaceChanged follows surfaceCreated, so by the time startCamera() runs from here the flag
     * is already true.
     */
    private SurfaceHolder.Callback customCallBack = new SurfaceHolder.Callback() {
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            mIsSufaceCreated = false;
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            mIsSufaceCreated = true;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
            startCamera();
        }
    };


    /**
     * Opens the default camera only when none is open and the surface exists, so repeated calls do
     * not open it again. It then sets continuous video focus, a 20 fps preview and a 90-degree
     * display rotation, and starts the preview. If Camera.open() returns null, the camera-error
     * callback fires instead.
     */
    public void startCamera() {
        if (mCamera == null && mIsSufaceCreated) {
            mCamera = Camera.open();
            if (mCamera == null) {
                Log.d(TAG, "startPreview will return");
                if (null != mOnRecordFinishListener) {
                    mOnRecordFinishListener.onCameraErrorMessage();
                }
                return;
            }
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            parameters.setPreviewFrameRate(20);
            mCamera.setDisplayOrientation(90);
            mCamera.setParameters(parameters);
            // A failure to attach the surface is only logged, and the preview is still started.
            try {
                mCamera.setPreviewDisplay(mSurfaceHolder);
            } catch (Exception e) {
                Log.d(TAG, e.getMessage());
            }
            mCamera.startPreview();
        } else {
            Log.d(TAG, "startPreview will return");
            return;
        }
    }

    /**
     * lock() takes the camera back from any recorder before release. Setting the field to null
     * lets a later startCamera() open the camera again.
     */
    public void stopCamera() {
        if (null != mCamera) {
            try {
                mCamera.setPreviewDisplay(null);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
            mCamera.stopPreview();
            mCamera.lock();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Stops the preview but keeps the camera open, so setRecoderViewVisiable() can restart it
     * without opening it again.
     */
    public void setRecoderViewInVisiable() {
        if (null != mCamera) {
            mCamera.stopPreview();
        }
        mSurfaceView.setVisibility(GONE);
    }

    /**
     * Repeats startCamera()'s parameter and preview setup on the camera that is already open, so
     * mCamera must be non-null when this is called.
     */
    public void setRecoderViewVisiable() {
        mSurfaceView.setVisibility(VISIBLE);
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        parameters.setPreviewFrameRate(20);
        mCamera.setDisplayOrientation(90);
        mCamera.setParameters(parameters);
        try {
            mCamera.setPreviewDisplay(mSurfaceHolder);
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        mCamera.startPreview();
    }

    /**
     * unlock() hands the camera to MediaRecorder and must come before setCamera(). If it throws,
     * the camera-error callback fires and mRecorder is left unconfigured. The setters keep the
     * order MediaRecorder requires: sources first, then the output format, then encoders, size,
     * rate and output.
     */
    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    private void initMediaRecorder() {
        mRecorder = new MediaRecorder();
        try {
            mCamera.unlock();
        } catch (RuntimeException e) {
            if (null != mOnRecordFinishListener) {
                mOnRecordFinishListener.onCameraErrorMessage();
            }
            return;
        }
        mRecorder.setCamera(mCamera);
        // Tags the file with the same 90-degree rotation used for the preview display.
        mRecorder.setOrientationHint(90);
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        // 设置输出格式
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        // 设置音频编码格式
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // 设置视频编码格式
        mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        // 设置分辨率：
        mRecorder.setVideoSize(640, 480);
        // 设置帧速率：
        mRecorder.setVideoFrameRate(30);
        // 512 * 1024 = 524,288 bits per second.
        mRecorder.setVideoEncodingBitRate(512 * 1024);
        mRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
        // 设置视频文件输出的路径
        File dir = new File(Environment.getExternalStorageDirectory()
                + File.separator + "wirelessdongguan/video/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try {
            // createTempFile inserts a generated unique part between "recording" and ".mp4", so
            // each take gets a new file. If creating it fails, no output file is set.
            mVecordFile = File.createTempFile("recording", ".mp4", dir);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        mRecorder.setOutputFile(mVecordFile.getAbsolutePath());
    }

    /**
     * If prepare() or start() throws, the recorder is released, the camera is locked back and the
     * recorder-error callback fires, and no timer is started. On success the counter is reset and
     * the first tick is scheduled one second later.
     */
    public void startRecording() {
        initMediaRecorder();
        if (null != mRecorder) {
            try {
                mRecorder.prepare();
                mRecorder.start();
            } catch (Exception e) {
                mRecorder.release();
                mRecorder = null;
                if (null != mCamera) {
                    mCamera.lock();
                }
                mIsRecording = false;
                if (null != mOnRecordFinishListener) {
                    mOnRecordFinishListener.onRecoderErrorMessage();
                }
                return;
            }
        }
        mTimeCount = 0;// 时间计数器重新赋值
        mHandler.postDelayed(mTimestampRunnable, 1000);
        mIsRecording = true;
    }

    /**
     * The camera is locked back first, then the recorder is stopped and released. In every outcome
     * the flag is cleared, pending ticks are removed and startCamera() runs. An
     * IllegalStateException also fires the camera-error callback. MediaRecorder.stop() throws a
     * RuntimeException when no valid data was recorded, for example when it is stopped right after
     * starting.
     */
    public void stopRecording() {
        if (null != mCamera) {
            mCamera.lock();
        }
        if (mRecorder != null) {
            try {
                mRecorder.setOnErrorListener(null);
                mRecorder.setPreviewDisplay(null);
                mRecorder.stop();
                mRecorder.release();
                mRecorder = null;
            } catch (IllegalStateException e) {
                if (null != mOnRecordFinishListener) {
                    mOnRecordFinishListener.onCameraErrorMessage();
                }
                mIsRecording = false;
                mHandler.removeCallbacks(mTimestampRunnable);
                startCamera();
                return;
            } catch (RuntimeException e) {
                mIsRecording = false;
                mHandler.removeCallbacks(mTimestampRunnable);
                startCamera();
                return;
            }
        }
        mIsRecording = false;
        mHandler.removeCallbacks(mTimestampRunnable);
        startCamera();
    }

    public int getTimeCount() {
        return mTimeCount;
    }

    @SuppressWarnings("deprecation")
    public String getFileSize() {
        return GetFileSize(mVecordFile);
    }

    /**
     * Uses 1024-based units, rounded to a whole number by the "#" pattern: 500 bytes gives
     * "500Bt", 1536 gives "2K" (1.5 rounds half-even to 2), and 3,145,728 gives "3M". A directory
     * gives an empty string and a missing file gives "0BT".
     */
    private String GetFileSize(File f) {
        String FileSize = "";
        if (f.exists() && f.isFile()) {
            long fileS = f.length();
            DecimalFormat df = new DecimalFormat("#");
            if (fileS < 1024) {
                FileSize = df.format((double) fileS) + "Bt";
            } else if (fileS < 1048576) {
                FileSize = df.format(fileS / 1024.0) + "K";
            } else if (fileS < 1073741824) {
                FileSize = df.format(fileS / 1048576.0) + "M";
            } else {
                FileSize = df.format(fileS / 1073741824.0) + "G";
            }
        } else if (f.exists() && f.isDirectory()) {
            FileSize = "";
        } else {
            FileSize = "0BT";
        }
        return FileSize;
    }

    public File getmVecordFile() {
        return mVecordFile;
    }

    public void resetProgress() {
        mProgressBar.setProgress(0);
    }

    /**
     * The flag is checked after updateTimestamp() because reaching the limit calls
     * stopRecording(), which clears it, so no further tick is posted.
     */
    private Runnable mTimestampRunnable = new Runnable() {
        @Override
        public void run() {
            updateTimestamp();
            if (mIsRecording) {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * On the 30th tick, about 30 seconds after start, the bar is full. Recording is stopped before
     * onRecordFinish() fires, so the file is finalized by the time the listener runs.
     */
    private void updateTimestamp() {
        mTimeCount++;
        mProgressBar.setProgress(mTimeCount);
        // 达到指定时间，停止拍摄
        if (mTimeCount == mRecordMaxTime) {
            stopRecording();
            if (null != mOnRecordFinishListener) {
                mOnRecordFinishListener.onRecordFinish();
            }
        }
    }

    /**
     * onRecordFinish() fires only when the time limit is reached. onRecoderErrorMessage() fires
     * when prepare or start fails. onCameraErrorMessage() fires when the camera cannot be opened
     * or unlocked, or when stop() throws IllegalStateException.
     */
    public interface OnRecordFinishListener {
        public void onRecordFinish();

        public void onRecoderErrorMessage();

        public void onCameraErrorMessage();
    }

    public void setOnRecordFinishListener(
            OnRecordFinishListener onRecordFinishListener) {
        this.mOnRecordFinishListener = onRecordFinishListener;
    }

    private Camera.AutoFocusCallback mautoAutoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {

        }
    };

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
    }
}
