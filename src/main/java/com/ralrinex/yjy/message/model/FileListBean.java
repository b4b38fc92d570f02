/*
 * Mutable row model for the file list: a file name plus a checked flag that FileListAdapter
 * updates on toggle.
 */
package com.ralrinex.yjy.message.model;

/**
 * 聊天文件列表的一项
 */
public class FileListBean {
    /** 是否勾选 */
    public boolean isChecked;
    public String fileName;

    public FileListBean(boolean isChecked, String fileName) {
        this.isChecked = isChecked;
        this.fileName = fileName;
    }
}
