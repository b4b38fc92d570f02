/*
 * Base for a download row's UI. DownloadManager's callback sends each task event to the abstract
 * methods, and startDownload calls update with the record being tracked.
 */
package com.ralrinex.yjy.common.widget.download;

import android.view.View;

import org.xutils.common.Callback;
import org.xutils.x;

import java.io.File;

/**
 * 下载界面：子类用 @ViewInject 绑定 view 中的控件（构造时完成注入），在各回调中刷新界面
 * 回调都在主线程
 */
public abstract class DownloadViewHolder {

    protected DownloadInfo downloadInfo;

    public DownloadViewHolder(View view, DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
        // Injection runs inside this constructor, before a subclass's own field initializers. An
        // initializer on an injected field would therefore overwrite the injected view.
        x.view().inject(this, view);
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    /**
     * 换成另一条下载记录（重新开始下载时）
     */
    public void update(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public abstract void onWaiting();

    public abstract void onStarted();

    public abstract void onLoading(long total, long current);

    public abstract void onSuccess(File result);

    public abstract void onError(Throwable ex, boolean isOnCallback);

    public abstract void onCancelled(Callback.CancelledException cex);
}
