/*
 * Persists one download record as a row of the download table through xUtils DbManager.
 * DownloadManager creates, updates and deletes these rows, and the setters are package-private, so
 * records are changed only from code in this package.
 */
package com.ralrinex.yjy.common.widget.download;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 下载记录，由 DownloadManager 存在 download 库中
 */
@Table(name = "download")
public class DownloadInfo {

    /**
     * Filled in by DbManager.saveBindingId when DownloadManager first saves a new record.
     */
    @Column(name = "id", isId = true)
    private long id;

    // DownloadState 的序号
    @Column(name = "state")
    private int stateIndex;

    @Column(name = "url")
    private String url;

    @Column(name = "label")
    private String label;

    @Column(name = "fileSavePath")
    private String fileSavePath;

    // 已下载百分比 0-100
    @Column(name = "progress")
    private int progress;

    /**
     * Overwritten with the total passed to each onLoading call of the running task.
     */
    @Column(name = "fileLength")
    private long fileLength;

    // 断点续传
    @Column(name = "autoResume")
    private boolean autoResume;

    // 按服务器返回的文件名重命名
    @Column(name = "autoRename")
    private boolean autoRename;

    /**
     * Maps the stored ordinal back through DownloadState.values(); a stored index outside that
     * array throws ArrayIndexOutOfBoundsException.
     */
    public DownloadState getState() {
        return DownloadState.values()[stateIndex];
    }

    void setState(DownloadState state) {
        this.stateIndex = state.ordinal();
    }

    public String getUrl() {
        return url;
    }

    void setUrl(String url) {
        this.url = url;
    }

    public String getLabel() {
        return label;
    }

    void setLabel(String label) {
        this.label = label;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public int getProgress() {
        return progress;
    }

    void setProgress(int progress) {
        this.progress = progress;
    }

    void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public boolean isAutoRename() {
        return autoRename;
    }

    void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }
}
