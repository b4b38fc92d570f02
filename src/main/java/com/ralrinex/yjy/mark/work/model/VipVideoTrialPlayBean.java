package com.ralrinex.yjy.mark.work.model;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;

/**
 * 视频试看bean 类
 */
public class VipVideoTrialPlayBean extends BaseBean {
    /**
     * 试看的次数
     */
    public int trialCount;
}
