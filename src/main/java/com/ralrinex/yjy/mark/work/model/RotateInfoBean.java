/*
 * Bean carrying the rotation angle for one page number.
 */
package com.ralrinex.yjy.mark.work.model;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;

public class RotateInfoBean extends BaseBean {
    /**
     * 页码
     */
    public int pageNum;

    /**
     * 旋转角度 0：不旋转；90：旋转90度
     */
    public int angle;
}
