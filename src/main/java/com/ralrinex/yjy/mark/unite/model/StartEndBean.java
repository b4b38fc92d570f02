/*
 * Holds an int range whose bounds both start at -1, which UeManagerConditionBean reads as an unset
 * range.
 */
package com.ralrinex.yjy.mark.unite.model;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;

/**
 * 联合阅卷大筛选的Model
 */
public class StartEndBean extends BaseBean {
    public int start = -1;
    public int end = -1;

    public StartEndBean() {
    }

    public StartEndBean(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
