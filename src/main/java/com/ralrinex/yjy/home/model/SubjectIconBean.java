/*
 * Parsed subject list response. SubjectIconService reads subjectList, which may be null, and uses
 * each entry's subjectId, status and both logo URLs to fetch or delete files.
 */
package com.ralrinex.yjy.home.model;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class SubjectIconBean extends BaseBean{

    public ArrayList<SubjectInfoBean> subjectList;
    public class SubjectInfoBean implements Serializable{
        /**
         * Fixed so serialized entries stay compatible.
         */
        private static final long serialVersionUID = 4905881461496702048L;
//        subjectId 学科ID
//        name 学科名称
//        color 颜色值
//        logo64 64*64图片URL
//        logo128 128*128图片URL
//        status 状态 0=禁用
        public String subjectId;
        public String name="";
        /**
         * Default colour used when no value is assigned.
         */
        public String color="#00a0ff";
        public String logo64="";
        public String logo128="";
        public String status;
        public String logo64Name="";
        public String logo128Name="";
    }
}
