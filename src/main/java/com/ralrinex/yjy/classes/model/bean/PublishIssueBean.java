/*
 * One publish target: a class, whether all its students are included, the chosen student ids and
 * the class size.
 */
package com.ralrinex.yjy.classes.model.bean;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;

public class PublishIssueBean extends BaseBean {
    public int classId;//-- 班级ID
    public int isAll;//-- 是发布给全班:0:不是;1:是
    public int size;//  size:班级中学生数组;
    /**
     * Every constructor overwrites the empty default with the value passed in, even if that value
     * is null.
     */
    public String studentIds = "";//:选择对象id

    /**
     * The only constructor that sets size.
     */
    public PublishIssueBean(int id, int all, String ids, int size) {
        this.classId = id;
        this.isAll = all;
        this.studentIds = ids;
        this.size = size;
    }

    /**
     * Leaves size at 0.
     */
    public PublishIssueBean(int id, int all, String ids) {
        this.classId = id;
        this.isAll = all;
        this.studentIds = ids;
    }

    @Override
    public String toString() {
        return "PublishIssueBean{" +
                "classId=" + classId +
                ", isAll=" + isAll +
                ", studentIds='" + studentIds + '\'' +
                ", size=" + size +
                '}';
    }
}
