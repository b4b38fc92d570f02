/*
 * Holds one ad query result as public fields added to those of BaseBean, with hasAd as an int
 * flag.
 */
package com.ralrinex.yjy.home.model;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;

/**
 * 获取广告接口返回bean
 */

public class AdResultBean extends BaseBean {
    private static final long serialVersionUID = -757677271364025184L;

    public int hasAd; //是否有广告
    public String adName; //广告名
    public String imgUrl; //广告图片地址
    public String adUrl; //点击广告后需要跳转的url
}
