/*
 * Downloads one URL to a file path on a background OkHttp call. It reports start, percentage
 * progress, failure or success to a DownloadListener, always by posting to a Handler on the main
 * looper. The setters chain and must supply a url and a path before start. If a file already
 * exists at the path and isFileExpired returns false, no request is made and success is reported
 * at once; otherwise the body is written to path plus .download and renamed to the path when
 * complete. An int state moves from waiting to downloading and then to success, failed or cancel,
 * and every posted callback checks it again on the main thread.
 */
package com.norsadex.remind.music.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 音乐下载管理工具类
 */
public class MusicDownloader {

    /**
     * 等待中
     */
    private final static int STATE_WAITING = 0;

    /**
     * 下载中
     */
    private final static int STATE_DOWNLOADING = 1;

    /**
     * 下载成功
     */
    private final static int STATE_SUCCESS = 2;

    /**
     * 下载失败
     */
    private final static int STATE_FAILED = 3;

    /**
     * 取消下载
     */
    private final static int STATE_CANCEL = 4;

    /**
     * Written on the OkHttp thread and read in runnables on the main thread; cancel and the
     * success check after the rename hold the object's lock.
     */
    private int state = STATE_WAITING;

    /**
     * 对应要下载的url地址
     */
    private String url;

    /**
     * 音乐缓存路径
     */
    private String path;

    private OkHttpClient client;

    private DownloadListener listener;

    /**
     * Created in start, so notifySuccess and handleFailure, which post through it, only work after
     * start has run.
     */
    private Handler handler;

    /**
     * 设置下载音乐的url地址
     *
     * @param url
     * @return
     */
    public MusicDownloader setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * 设置下载缓存路径
     *
     * @param path
     * @return
     */
    public MusicDownloader setPath(String path) {
        this.path = path;
        return this;
    }

    public String getPath() {
        return path;
    }

    /**
     * 设置下载事件监听器
     *
     * @param listener
     * @return
     */
    public MusicDownloader setListener(DownloadListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 返回true时删除已有缓存文件并重新下载
     */
    protected boolean isFileExpired(File file) {
        // The default keeps an existing file indefinitely; a subclass that returns true forces a
        // fresh download, and the old file is deleted first.
        return false;
    }

    /**
     * 开始下载<br>
     * 如果本地已有可用缓存文件，则刷新其时间戳并直接通知下载成功
     */
    public void start() {
        // A null or empty url or path is rejected before any file or network work begins.
        if (url == null || url.length() <= 0 ||
                path == null || path.length() <= 0) {
            throw new RuntimeException("Invalid param");
        }

        handler = new Handler(Looper.getMainLooper());

        final File cacheFile = new File(path);
        if (cacheFile.exists()) {
            if (!isFileExpired(cacheFile)) {
                // 本地音乐文件可用
                cacheFile.setLastModified(System.currentTimeMillis());

                // On a cache hit the state is still waiting, so cancel does nothing; onStart and
                // then onSuccess are delivered in that order because the handler runs posts in
                // sequence.
                if (listener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (state != STATE_CANCEL) {
                                listener.onStart();
                            }
                        }
                    });
                }

                notifySuccess();
                return;
            } else {
                cacheFile.delete();
            }
        }

        // 本地无可用缓存文件，开始下载
        final File dlFile = new File(path + ".download");
        // Parent directories are created for the temporary file, and a leftover one from an
        // earlier run is removed so createNewFile can succeed later.
        dlFile.getParentFile().mkdirs();
        if (dlFile.exists()) {
            dlFile.delete();
        }

        // The URL also serves as the request tag.
        Request request = new Request.Builder()
                .url(url)
                .tag(url) // tag
                .build();

        // 初始化下载客户端
        client = new OkHttpClient.Builder()
                .addNetworkInterceptor(new Interceptor() { // 拦截器
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        Response response = chain.proceed(chain.request());
                        return response.newBuilder()
                                .body(new ProgressResponseBody(response.body(), new ProgressListener() {
                                    @Override
                                    public void update(long bytesRead, long contentLength, boolean done) {
                                        // A body of unknown (-1) or zero length gives no percentage.
                                        if (listener != null && contentLength > 0) {
                                            // 通知前端下载进度
                                            final int progress = (int) (100 * bytesRead / contentLength);

                                            // For example, 512000 of 2048000 bytes gives 100 *
                                            // 512000 / 2048000 = 25; the product is taken as a
                                            // long before dividing, and one post is made per read,
                                            // so the same percentage can arrive several times.
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (state != STATE_CANCEL) {
                                                        listener.onProgress(progress);
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }))
                                .build();
                    }
                })
                .build();

        // onStart is posted before the state changes, but its runnable runs later and only checks
        // for cancel.
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (state != STATE_CANCEL) {
                        listener.onStart();
                    }
                }
            });
        }

        // 开始下载
        state = STATE_DOWNLOADING;

        // The state is already downloading when the call is queued, because cancel and
        // handleFailure act only in that state and the callbacks may run at once on another
        // thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call also ends up here; the state is then cancel, so the files are
                // removed but no failure is reported.
                handleFailure(dlFile, cacheFile);
            }

            /**
             * 下载文件完成，建立下载文件的结果缓存
             */
            @Override
            public void onResponse(Call call, Response response) {
                InputStream in = null;
                OutputStream out = null;

                try {
                    // A non-2xx reply is closed and turned into an exception, so the catch below
                    // deletes both files and reports failure.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new RuntimeException("Download failed: " + response.toString());
                    }

                    in = response.body().byteStream();
                    byte[] buffer = new byte[1024];
                    int len;
                    // createNewFile returns false if the temporary file already exists, which
                    // counts as a failure; the earlier delete normally clears it.
                    if (dlFile.createNewFile()) {
                        out = new FileOutputStream(dlFile);
                        // Copies in 1024-byte chunks, and each read of the wrapped body also
                        // drives the progress callback.
                        while ((len = in.read(buffer, 0, 1024)) != -1) {
                            out.write(buffer, 0, len);
                        }

                        out.flush();
                        out.close();
                        out = null;

                        in.close();
                        in = null;
                        // The state is checked after the rename. A cancel during the transfer
                        // leads to both files being deleted instead of a success report; the
                        // check and the report hold the lock that cancel() takes.
                        if (dlFile.renameTo(cacheFile)) {
                            synchronized (MusicDownloader.this) {
                                if (state == STATE_DOWNLOADING && cacheFile.exists()) {
                                    notifySuccess();
                                } else {
                                    handleFailure(dlFile, cacheFile);
                                }
                            }
                        } else {
                            throw new RuntimeException("Rename file failed");
                        }
                    } else {
                        throw new RuntimeException("Create new file failed");
                    }
                } catch (Exception e) {
                    // Streams still open where the failure happened are closed here; a close error
                    // is only printed, so handleFailure still runs.
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }

                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }

                    handleFailure(dlFile, cacheFile);
                }
            }
        });
    }

    private void notifySuccess() {
        // Setting success before posting means a later cancel finds no running download, so the
        // posted onSuccess is still delivered.
        state = STATE_SUCCESS;
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (state != STATE_CANCEL) {
                        listener.onSuccess();
                    }
                }
            });
        }
    }

    private void handleFailure(File dlFile, File cacheFile) {
        // Deletes both files on every call but reports failure only on the first call made while
        // downloading. The switch to failed makes later calls silent, and after a cancel the state
        // stays at cancel, so nothing is posted.
        dlFile.delete();
        cacheFile.delete();
        if (state == STATE_DOWNLOADING) {
            state = STATE_FAILED;
            if (listener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (state != STATE_CANCEL) {
                            listener.onFailure();
                        }
                    }
                });
            }
        }
    }

    /**
     * 停止下载
     */
    public synchronized void cancel() {
        // Has effect only while a download is running; before start, on a cache hit or after an
        // outcome it leaves the state alone. cancelAll stops every call of this client, and start
        // builds a new client for each download.
        if (client != null && state == STATE_DOWNLOADING) {
            state = STATE_CANCEL;

            client.dispatcher().cancelAll();
        }
    }

    /**
     * Implements every callback as a no-op, so a subclass can override only the ones it needs.
     */
    public static class EmptyDownloadListener implements DownloadListener {

        @Override
        public void onStart() {
        }

        @Override
        public void onFailure() {
        }

        @Override
        public void onSuccess() {
        }

        @Override
        public void onProgress(int progress) {
        }

    }

    /**
     * 下载事件监听器
     */
    public interface DownloadListener {

        /**
         * 当开始下载
         */
        void onStart();

        /**
         * 下载进度百分比
         *
         * @param progress
         */
        void onProgress(int progress);

        /**
         * 下载失败
         */
        void onFailure();

        /**
         * 下载成功
         */
        void onSuccess();

    }

    /**
     * 在执行具体网络操作的时候，做相应的下载进度监听
     */
    private interface ProgressListener {

        /**
         * done becomes true on the read that reaches the end of the body; the listener in start
         * does not use it.
         */
        void update(long bytesRead, long contentLength, boolean done);

    }

    /**
     * 通过封装ResponseBody，监听进度反馈
     */
    private static class ProgressResponseBody extends ResponseBody {

        private final ResponseBody delegate;

        private final ProgressListener progressListener;

        // buffered
        private BufferedSource bufferedSource;

        public ProgressResponseBody(ResponseBody body, ProgressListener progressListener) {
            this.delegate = body;
            this.progressListener = progressListener;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() {
            // Passes on the delegate's length, which OkHttp gives as -1 when unknown; the progress
            // callback in start skips such bodies.
            return delegate.contentLength();
        }

        @Override
        public BufferedSource source() {
            // The wrapped source is built once and cached, so repeated source calls share one byte
            // counter instead of counting the body again from zero.
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(wrapSource(delegate.source()));
            }
            return bufferedSource;
        }

        private Source wrapSource(Source source) {
            return new ForwardingSource(source) {
                long totalBytes = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesReceived = super.read(sink, byteCount);

                    // bytesReceived==-1 when finish
                    totalBytes += (bytesReceived != -1 ? bytesReceived : 0);
                    // The end-of-stream read adds nothing to the total and reports done as true,
                    // so the last update repeats the final byte count.
                    progressListener.update(totalBytes, ProgressResponseBody.this.contentLength(), bytesReceived == -1);

                    return bytesReceived;
                }
            };
        }
    }

}
