package com.ralrinex.yjy.mark.work.model;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;

/**
 * 视频详情bean类
 */
public class VipVideoDetailBean extends BaseBean {

    /**
     * 视频的类型
     */
    public int videoType;//	视频类型：1-vip视频

    /**
     * 视频名字
     */
    public String videoName;


    /**
     * 简短的介绍
     */
    public String brief;//	视频简介（有可能没有）

    /**
     * 视频截图
     */
    public String videoImg;//	视频截图url地址

    /**
     * 视频的 url
     */
    public String videoUrl;

    /**
     * 视频的长度
     */
    public String longTime;//视频时长，单位s

    /**
     * 视频的总次数
     */
    public int totalCount;

    /**
     * 已经播放的总次数
     */
    public String playNum;//	已播放次数（字符串表示）

    /**
     * 是否是 vip 视频
     */
    public int isVipVideo;//	当前家长是否是vip:是-1，不是-2

    /**
     * 播放状态 1 ，正常看视频
     * 1-正常，2-到期了，
     * 3-（试看）播放到上线了
     */
    public int playStatus;

    /**
     * 试看的次数
     */
    public int trialCount;

    /**
     * 视频记录结束的时间戳
     */
    public String vipVideoEndTime;
}
