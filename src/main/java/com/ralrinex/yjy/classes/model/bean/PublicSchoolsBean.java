/*
 * BaseBean response with a list of SchoolBean rows, each linking a student to school, grade and
 * class names plus sTime and eTime strings.
 */
package com.ralrinex.yjy.classes.model.bean;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;

import java.util.ArrayList;

/**
 * 班级考试列表参数 :school.childs
 * 说明：  获取家长当前所有的家长身份和制动切换过身份的列表（分页）
 */

public class PublicSchoolsBean extends BaseBean {


    public ArrayList<SchoolBean> schools;

    /**
     * Non-static inner class, so it needs an enclosing PublicSchoolsBean.
     */
    public class SchoolBean extends BaseBean {
        public String gradeName;
        public int classId;
        public String className;
        public String schoolName;
        public String studentId;
        public String studentName;
        public String sTime;
        public String eTime;
    }
}
