/*
 * Plain BaseBean record of one class: its numeric id plus the class and grade names.
 */
package com.ralrinex.yjy.classes.model.bean;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;

/**
 * description: 班级已经布置讲义的实体类
 */
public class BindClassItem extends BaseBean {
    public int classId;
    public String className;
    public String gradeName;
}
