/*
 * Holds one page of the joint-marking teacher queue: pageNum, maxPage, totalSize, rp and flag for
 * paging, plus that page's entries in teacherList.
 */
package com.ralrinex.yjy.mark.unite.model;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;

import java.util.ArrayList;

/**
 * 联合阅卷教师队列的Model
 */
public class UeMarkTeacherBean extends BaseBean {
    /**
     * pageNum : 1
     * maxPage : 3
     * totalSize : 17
     * rp : 8
     * flag : true
     */

    public int pageNum;
    public int maxPage;
    public int totalSize;
    public int rp;
    public boolean flag;

    public ArrayList<UeMarkTeacherItemBean> teacherList;

}
