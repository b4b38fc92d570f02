package com.ralrinex.yjy.common.widget.download;

/**
 * 下载状态（按序号存库，顺序不可改）
 */
public enum DownloadState {
    WAITING,    // 排队中
    STARTED,    // 下载中
    FINISHED,   // 已完成
    STOPPED,    // 已暂停
    ERROR       // 出错
}
