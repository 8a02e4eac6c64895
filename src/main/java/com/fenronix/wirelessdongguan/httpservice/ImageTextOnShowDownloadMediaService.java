/*
 * Fetches one audio file by GET and passes its raw bytes, with the caller's file name, to an
 * ImageTextOnShowDownloadHandler, reporting percent progress along the way. The file name is never
 * sent; it only rides in the closure. Failures go to onRequestFailed with tag 0, the
 * DOWNLOAD_AUDIOFILE ordinal.
 */
package com.fenronix.wirelessdongguan.httpservice;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;

import cz.msebera.android.httpclient.Header;

/**
 * 图文直播语音文件下载服务
 */
public class ImageTextOnShowDownloadMediaService extends BaseService {

    public ImageTextOnShowDownloadMediaService(ServiceHandler handler) {
        super(handler);
    }

    public enum ImageTextOnShowDownloadRequestType {
        DOWNLOAD_AUDIOFILE
    }

    public interface ImageTextOnShowDownloadHandler extends ServiceHandler {
        void onDownloadAudioFileFinish(byte[] bt, String fileName);

        void onDownloadAudioFileProgressChangeFinish(int step);
    }

    /**
     * 下载语音文件
     *
     * @param url      语音地址
     * @param fileName 保存的文件名（回调时带回）
     */
    public RequestHandle downloadAudioFile(String url, String fileName) {
        return _client.get(url, _downloadAudioFileHandler(fileName));
    }

    private AsyncHttpResponseHandler _downloadAudioFileHandler(final String fileName) {
        return new AsyncHttpResponseHandler() {
            // Progress is a whole percent computed in long arithmetic before the int cast, so 512
            // of 2048 bytes gives 25. A totalSize of zero or less, such as an unknown length,
            // sends no progress, which also avoids dividing by zero.
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                if (_handler != null && totalSize > 0) {
                    ((ImageTextOnShowDownloadHandler) _handler).onDownloadAudioFileProgressChangeFinish((int) (bytesWritten * 100 / totalSize));
                }
            }

            // Nothing here writes to disk; the handler gets the whole body in memory together with
            // fileName.
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (_handler != null) {
                    ((ImageTextOnShowDownloadHandler) _handler).onDownloadAudioFileFinish(responseBody, fileName);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (_handler != null) {
                    _handler.onRequestFailed(statusCode, ImageTextOnShowDownloadRequestType.DOWNLOAD_AUDIOFILE.ordinal());
                }
            }
        };
    }
}
