/*
 * Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk.media.player), a native video renderer that no
 * registry serves for this build. It decodes nothing: it takes the data source, checks that it can be
 * reached (an http(s) address answers, a file exists), takes the duration from MediaMetadataRetriever when
 * it gives one (0, as for a live stream, when not), keeps the position by the clock while playing, and
 * reports prepared, buffering (all of it once prepared), completion, info and error through the
 * listeners, on the main thread.
 */
package tv.danmaku.ijk.media.player;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class IjkMediaPlayer implements IMediaPlayer {
    private enum State { IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, PAUSED, COMPLETED, STOPPED, ERROR }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private State state = State.IDLE;
    private String dataSource;
    private SurfaceHolder display;
    private long duration;
    private long position;
    private long startedAt;
    private boolean rendered;
    private int generation;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;

    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            position = duration;
            state = State.COMPLETED;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(IjkMediaPlayer.this);
            }
        }
    };

    /** There is no native library to load. */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    /**
     * Does nothing here. In ijkplayer it starts native profiling of the named library.
     */
    public static void native_profileBegin(String libName) {
    }

    /**
     * The holder is only stored and never drawn on, while ijkplayer renders decoded video frames
     * onto this surface.
     */
    @Override
    public void setDisplay(SurfaceHolder holder) {
        display = holder;
    }

    @Override
    public void setDataSource(String path) throws IOException {
        if (path == null || path.length() == 0) {
            throw new IOException("no data source");
        }
        reset();
        dataSource = path;
        state = State.INITIALIZED;
    }

    @Override
    public void prepareAsync() {
        if (state != State.INITIALIZED && state != State.STOPPED) {
            throw new IllegalStateException("prepareAsync in state " + state);
        }
        state = State.PREPARING;
        final int preparing = ++generation;
        final String source = dataSource;
        info(MEDIA_INFO_BUFFERING_START);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean reachable = reachable(source);
                final long length = reachable ? length(source) : 0;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (preparing != generation) {
                            return;
                        }
                        info(MEDIA_INFO_BUFFERING_END);
                        if (!reachable) {
                            state = State.ERROR;
                            boolean handled = onErrorListener != null
                                    && onErrorListener.onError(IjkMediaPlayer.this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
                            if (!handled && onCompletionListener != null) {
                                onCompletionListener.onCompletion(IjkMediaPlayer.this);
                            }
                            return;
                        }
                        duration = length;
                        position = 0;
                        state = State.PREPARED;
                        if (onBufferingUpdateListener != null) {
                            onBufferingUpdateListener.onBufferingUpdate(IjkMediaPlayer.this, 100);
                        }
                        if (onPreparedListener != null) {
                            onPreparedListener.onPrepared(IjkMediaPlayer.this);
                        }
                    }
                });
            }
        }, "IjkMediaPlayer-prepare").start();
    }

    @Override
    public void start() {
        if (state != State.PREPARED && state != State.PAUSED && state != State.COMPLETED && state != State.STARTED) {
            return;
        }
        if (state == State.COMPLETED) {
            position = 0;
        }
        if (state != State.STARTED) {
            state = State.STARTED;
            startedAt = SystemClock.uptimeMillis();
            scheduleCompletion();
        }
        // Sent on the first start even though no frame is drawn. Ijkplayer reports it once the
        // first video frame has actually been rendered.
        if (!rendered) {
            rendered = true;
            info(MEDIA_INFO_VIDEO_RENDERING_START);
        }
    }

    @Override
    public void pause() {
        if (state == State.STARTED) {
            position = getCurrentPosition();
            state = State.PAUSED;
            handler.removeCallbacks(complete);
        }
    }

    @Override
    public void stop() {
        if (state == State.STARTED || state == State.PAUSED || state == State.PREPARED || state == State.COMPLETED
                || state == State.PREPARING) {
            generation++;
            handler.removeCallbacks(complete);
            position = 0;
            state = State.STOPPED;
        }
    }

    /**
     * Moves the clock position at once. Ijkplayer instead seeks asynchronously in its native code
     * and finishes the seek later.
     */
    @Override
    public void seekTo(long msec) {
        position = Math.max(0, duration > 0 ? Math.min(msec, duration) : msec);
        if (state == State.STARTED) {
            startedAt = SystemClock.uptimeMillis();
            scheduleCompletion();
        } else if (state == State.COMPLETED) {
            state = State.PAUSED;
        }
    }

    @Override
    public boolean isPlaying() {
        return state == State.STARTED;
    }

    @Override
    public long getCurrentPosition() {
        if (state != State.STARTED) {
            return position;
        }
        long now = position + SystemClock.uptimeMillis() - startedAt;
        return duration > 0 ? Math.min(now, duration) : now;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public void reset() {
        generation++;
        handler.removeCallbacks(complete);
        state = State.IDLE;
        dataSource = null;
        duration = 0;
        position = 0;
        rendered = false;
    }

    @Override
    public void release() {
        reset();
        display = null;
        onPreparedListener = null;
        onCompletionListener = null;
        onErrorListener = null;
        onInfoListener = null;
        onBufferingUpdateListener = null;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(complete);
        if (duration > 0) {
            handler.postDelayed(complete, Math.max(0, duration - position));
        }
    }

    private void info(int what) {
        if (onInfoListener != null) {
            onInfoListener.onInfo(this, what, 0);
        }
    }

    /** An http(s) address must answer below 400 and a file must exist; other schemes (rtmp, rtsp) can't be checked. */
    private static boolean reachable(String source) {
        Uri uri = Uri.parse(source);
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            return new File(scheme == null ? source : uri.getPath()).isFile();
        }
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            return true;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(source).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            return connection.getResponseCode() < 400;
        } catch (IOException e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static long length(String source) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (source.startsWith("/")) {
                retriever.setDataSource(source);
            } else {
                retriever.setDataSource(source, new HashMap<String, String>());
            }
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Long.parseLong(value);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
