/*
 * Runs file downloads through x.http().get and keeps one DownloadInfo per url and absolute save
 * path, both in memory and in the download database. startDownload finds or creates the record,
 * marks it WAITING and starts a request. That request's DownloadCallback writes each state and
 * progress change back and forwards it to a DownloadViewHolder. callbackMap holds the callback of
 * each queued or running task; callbacks compare themselves with it to ignore late events. A start
 * that arrives after a stop but before onCancelled is parked on the old callback and restarted
 * from onCancelled.
 */
package com.ralrinex.yjy.common.widget.download;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * 下载管理：用 xUtils3 的 x.http().get 下载到指定文件，支持暂停、断点续传
 * 下载记录保存在 download 库中，进程内只有一个实例，只在主线程调用
 */
public class DownloadManager {

    // 同时下载的任务数
    private static final int MAX_DOWNLOAD_THREAD = 2;

    private static DownloadManager instance;

    private final DbManager db;
    /**
     * Given to every request through setExecutor, so at most MAX_DOWNLOAD_THREAD downloads run at
     * once and the rest wait in its queue.
     */
    private final Executor executor = new PriorityExecutor(MAX_DOWNLOAD_THREAD, true);
    /**
     * Every record, in load order and then creation order, which is the order removeDownload's
     * index uses. findDownloadInfo returns instances from this list. DownloadInfo does not
     * override equals or hashCode, so these same instances are the keys of callbackMap.
     */
    private final List<DownloadInfo> downloadInfoList = new ArrayList<DownloadInfo>();
    // 正在进行（排队或下载中）的任务
    private final Map<DownloadInfo, DownloadCallback> callbackMap = new HashMap<DownloadInfo, DownloadCallback>();

    private DownloadManager() {
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
                .setDbName("download")
                .setDbVersion(1);
        db = x.getDb(daoConfig);
        try {
            List<DownloadInfo> infoList = db.selector(DownloadInfo.class).findAll();
            if (infoList != null) {
                for (DownloadInfo info : infoList) {
                    // 上次退出时没下完的记为暂停
                    if (info.getState() == DownloadState.WAITING || info.getState() == DownloadState.STARTED) {
                        // A task still WAITING or STARTED cannot survive a new process, so it is
                        // shown as stopped. The change stays in memory until a later update writes
                        // the record.
                        info.setState(DownloadState.STOPPED);
                    }
                    downloadInfoList.add(info);
                }
            }
        } catch (DbException ex) {
            // Only findAll can throw here, so a read failure leaves the list empty; new downloads
            // still get records.
            LogUtil.e(ex.getMessage(), ex);
        }
    }

    /**
     * Synchronized lazy creation, so concurrent first calls still build a single instance.
     */
    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * 删除第 index 条下载记录（先停止下载），没有这条时不做处理；已下载的文件不删
     */
    public void removeDownload(int index) throws DbException {
        // Any out-of-range index, including any index on an empty list, returns without changes.
        if (index < 0 || index >= downloadInfoList.size()) {
            return;
        }
        DownloadInfo info = downloadInfoList.get(index);
        // This only requests cancellation; the task's callbacks can still arrive after the row and
        // list entry are gone.
        stopDownload(info);
        // If delete throws, the exception propagates and the record stays in the list.
        db.delete(info);
        downloadInfoList.remove(index);
    }

    /**
     * 取得 url、保存路径对应的下载记录，没有时新建（暂停状态）
     */
    public DownloadInfo getDownloadInfo(String url, String label, String savePath,
                                        boolean autoResume, boolean autoRename) throws DbException {
        // Normalizing to an absolute path lets relative and absolute forms of the same file find
        // one record.
        String fileSavePath = new File(savePath).getAbsolutePath();
        // An existing record is returned as is: the label and flags passed here apply only to a
        // new record, and startDownload sets them afterwards.
        DownloadInfo info = findDownloadInfo(url, fileSavePath);
        if (info == null) {
            info = new DownloadInfo();
            info.setUrl(url);
            info.setFileSavePath(fileSavePath);
            info.setLabel(label);
            info.setAutoResume(autoResume);
            info.setAutoRename(autoRename);
            info.setState(DownloadState.STOPPED);
            // Inserts the row and writes the generated id back into info before the record joins
            // the list.
            db.saveBindingId(info);
            downloadInfoList.add(info);
        }
        return info;
    }

    /**
     * 开始（或继续）下载，进度和结果回调给 viewHolder；已在下载时只换成新的 viewHolder，正在暂停时等停下后再继续
     */
    public void startDownload(String url, String label, String savePath, boolean autoResume,
                              boolean autoRename, DownloadViewHolder viewHolder) throws DbException {
        DownloadInfo info = getDownloadInfo(url, label, savePath, autoResume, autoRename);
        // Non-null only while a task for this exact record instance is queued or running.
        DownloadCallback running = callbackMap.get(info);
        if (running != null) {
            running.viewHolder = viewHolder;
            // A cancelled task that has not reached onCancelled is still stopping. The new
            // settings are parked on its callback so that onCancelled starts the download again. A
            // task not cancelled just keeps running and reports to the new viewHolder.
            if (running.cancelable != null && running.cancelable.isCancelled()) {
                running.resume = true;
                running.resumeLabel = label;
                running.resumeAutoResume = autoResume;
                running.resumeAutoRename = autoRename;
            }
            viewHolder.update(info);
            return;
        }

        info.setLabel(label);
        info.setAutoResume(autoResume);
        info.setAutoRename(autoRename);
        info.setState(DownloadState.WAITING);
        db.update(info);
        viewHolder.update(info);

        RequestParams params = new RequestParams(url);
        params.setAutoResume(autoResume);
        params.setAutoRename(autoRename);
        params.setSaveFilePath(info.getFileSavePath());
        params.setExecutor(executor);
        // The callback is mapped before the request starts so stale() is false for its first
        // events. cancelable is set only after get returns, so stopDownload checks it for null.
        DownloadCallback callback = new DownloadCallback(info, viewHolder);
        callbackMap.put(info, callback);
        callback.cancelable = x.http().get(params, callback);
    }

    /**
     * 暂停下载，任务真正停下（放开下载文件的锁）后才由 onCancelled 回调，之后的继续不会与它争同一个文件
     */
    public void stopDownload(DownloadInfo info) {
        DownloadCallback callback = callbackMap.get(info);
        if (callback != null && callback.cancelable != null) {
            // Clears any restart parked by startDownload. Stop, then start, then stop before
            // onCancelled therefore ends stopped.
            callback.resume = false;
            callback.cancelable.cancel();
        }
    }

    /**
     * Linear search for an exact url and absolute path match; null when none matches.
     */
    private DownloadInfo findDownloadInfo(String url, String fileSavePath) {
        for (DownloadInfo info : downloadInfoList) {
            if (url.equals(info.getUrl()) && fileSavePath.equals(info.getFileSavePath())) {
                return info;
            }
        }
        return null;
    }

    /**
     * 更新下载记录，已删除的记录不再写回
     */
    private void save(DownloadInfo info) {
        // Failures are only logged, so a database error does not stop the callback from reaching
        // the view.
        try {
            db.update(info);
        } catch (DbException ex) {
            LogUtil.e(ex.getMessage(), ex);
        }
    }

    /**
     * 一次下载的回调：更新下载记录并转给界面
     */
    private class DownloadCallback implements Callback.ProgressCallback<File> {

        private final DownloadInfo info;
        private DownloadViewHolder viewHolder;
        /**
         * Assigned by startDownload right after x.http().get returns; null before that.
         */
        private Callback.Cancelable cancelable;
        // 暂停后还没回调 onCancelled 时又要继续：停下后重新开始
        private boolean resume;
        private String resumeLabel;
        private boolean resumeAutoResume;
        private boolean resumeAutoRename;

        DownloadCallback(DownloadInfo info, DownloadViewHolder viewHolder) {
            this.info = info;
            this.viewHolder = viewHolder;
        }

        // 暂停（取消）后才到的排队回调不再改回排队、下载中
        private boolean stale() {
            // True once a terminal callback or onFinished has removed this callback, or a restart
            // has mapped a newer one.
            return callbackMap.get(info) != this;
        }

        // 任务结束，移出进行中的列表
        private void done() {
            // The identity check stops a late onFinished from removing a restarted task's entry.
            // onCancelled removes this callback and startDownload maps a new one. This task's
            // onFinished then sees a different callback and leaves it alone.
            if (callbackMap.get(info) == this) {
                callbackMap.remove(info);
            }
        }

        @Override
        public void onWaiting() {
            if (stale()) {
                return;
            }
            info.setState(DownloadState.WAITING);
            save(info);
            viewHolder.onWaiting();
        }

        @Override
        public void onStarted() {
            if (stale()) {
                return;
            }
            info.setState(DownloadState.STARTED);
            save(info);
            viewHolder.onStarted();
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
            // Events with isDownloading false are skipped, as are events from a task no longer
            // mapped.
            if (!isDownloading || stale()) {
                return;
            }
            info.setState(DownloadState.STARTED);
            info.setFileLength(total);
            // Long arithmetic: total 2000 with current 500 gives 500*100/2000 = 25. A total of
            // zero or less stores 0 instead of dividing by zero.
            info.setProgress(total > 0 ? (int) (current * 100 / total) : 0);
            save(info);
            viewHolder.onLoading(total, current);
        }

        @Override
        public void onSuccess(File result) {
            // Terminal callbacks do not check stale(), so they always write the final state and
            // notify the view.
            done();
            info.setState(DownloadState.FINISHED);
            info.setProgress(100);
            save(info);
            viewHolder.onSuccess(result);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            done();
            info.setState(DownloadState.ERROR);
            save(info);
            viewHolder.onError(ex, isOnCallback);
        }

        @Override
        public void onCancelled(CancelledException cex) {
            done();
            info.setState(DownloadState.STOPPED);
            save(info);
            viewHolder.onCancelled(cex);
            // The restart runs after STOPPED is saved and the view is told. It uses the settings
            // parked by startDownload and the latest viewHolder.
            if (resume) {
                resume = false;
                try {
                    startDownload(info.getUrl(), resumeLabel, info.getFileSavePath(),
                            resumeAutoResume, resumeAutoRename, viewHolder);
                } catch (DbException ex) {
                    LogUtil.e(ex.getMessage(), ex);
                }
            }
        }

        @Override
        public void onFinished() {
            // Repeated calls are harmless because done() removes the entry only while this
            // callback is still mapped.
            done();
        }
    }
}
