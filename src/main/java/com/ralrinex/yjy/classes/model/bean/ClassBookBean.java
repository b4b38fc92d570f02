package com.ralrinex.yjy.classes.model.bean;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;

import java.util.ArrayList;

/**
 * description: 讲义列表页面班级讲义实体类
 */
public class ClassBookBean extends BaseBean {

    /**
     * bookName : 默认讲义
     * bookId : 162
     * bookGradeName : 初中一年级
     * bookSubjectName : 物理
     * bindClassItems : []
     * paperItems :
     */
    public String bookName;
    public int bookId;
    public String bookGradeName;
    public String bookSubjectName;
    public ArrayList<BindClassItem> bindClassItems;
    public ArrayList<PaperDetailBean> paperItems;
}
