/*
 * Holds the two-school grade ranking list. Each row has a score stored as int, unlike the float
 * scores in the other ranking beans, plus school name, name and gender.
 */
package com.ralrinex.yjy.mark.main.model;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;

import java.util.List;

/**
 * 双校考试 - 全年级排名
 *
 */
public class UERankingALLBean {


    public List<UEAllBean> studentItems ;

    public class UEAllBean extends BaseBean{
        public int score;
        public String schoolName;
        public String name;
        public int gender;
    }
}
