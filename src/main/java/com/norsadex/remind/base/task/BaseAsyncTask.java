/*
 * Runs runInBackground on the AsyncTask thread pool and reports to an optional Callback: onStart
 * before the work and onResult with its return value after. Each execute call builds a new
 * AsyncTask, so one instance can run several times in parallel on the pool.
 */
package com.norsadex.remind.base.task;

import android.os.AsyncTask;

import com.norsadex.remind.CrashReporter;

public abstract class BaseAsyncTask<P, R> {
    private Callback<R> callback;
    public interface Callback<R> {

        void onStart();
        void onResult(R result);
        void onError();
    }

    /**
     * onPreExecute runs synchronously inside executeOnExecutor, so the callback must be set before
     * execute to receive onStart. notifyError is reached only if building or submitting the task
     * throws, for example when the executor rejects it.
     */
    public void execute(final P... params) {
        try {
            final AsyncTask<P, Integer, R> task = new AsyncTask<P, Integer, R>() {
                @Override
                protected void onPreExecute() {
                    // Runs on the main thread, before runInBackground.
                    notifyStart();
                }

                @Override
                protected R doInBackground(P... params) {
                    return runInBackground(params);
                }

                @Override
                protected void onPostExecute(R r) {
                    notifyResult(r);
                }
            };
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } catch (Exception ex) {
            notifyError();
            CrashReporter.logException(ex);
        }
    }

    protected abstract R runInBackground(P... params);

    /**
     * With no callback set, each notify method drops its event.
     */
    protected void notifyStart() {
        if (callback != null) {
            callback.onStart();
        }
    }

    protected void notifyResult(R result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    protected void notifyError() {
        if (callback != null) {
            callback.onError();
        }
    }

    public void setCallback(Callback<R> callback) {
        this.callback = callback;
    }
}
