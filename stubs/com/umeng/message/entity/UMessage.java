// Stand-in for the Umeng push SDK (cannot be had here): a pushed message, with the fields the app reads.
package com.umeng.message.entity;

public class UMessage {

    /** 通知样式编号 */
    public int builder_id;
    /** 自定义消息内容（JSON） */
    public String custom;
}
