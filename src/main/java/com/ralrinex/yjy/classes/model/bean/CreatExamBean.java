/*
 * BaseBean subclass whose only field is the scanCode string.
 */
package com.ralrinex.yjy.classes.model.bean;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;

public class CreatExamBean extends BaseBean {
    public String scanCode;
}
