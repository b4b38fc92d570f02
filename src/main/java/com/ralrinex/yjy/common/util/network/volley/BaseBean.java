package com.ralrinex.yjy.common.util.network.volley;

import java.io.Serializable;

/**
 * 文件名：BaseBean
 * 功 能：网络请求基类
 * 备 注：封装请求返回数据中的 ok 和 serverTime 字段
 */

public class BaseBean implements Serializable {
    public String ok;//"ok":true,		//true：服务器处理数据成功
    public long serverTime;//"serverTime":1427185627,	//数据包生成时服务器的时间戳,一般用于将作业的截止时间与服务器判断作业是否超时
}
