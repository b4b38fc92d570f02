/*
 * Holds a school-wide ranking list whose AllBean rows carry grade name, class name, rank number,
 * score, gender and name.
 */
package com.ralrinex.yjy.mark.main.model;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;

import java.util.List;

/**
 * 班级共享和指定的全校排行榜
 *
 */
public class RankingAllBean extends BaseBean {

    /**  全校排行榜  */
    public List<AllBean> studentItems ;



    /**  全校共享列表 和 指定范围内 全校排行 数据   */
    public class AllBean extends BaseBean{
        /**
         * gradeName and className are joined into one class label by getRanAllkList in
         * RankingListItemBean.
         */
        public String gradeName;
        public String className;//班级名称
        public int rankNo;
        public float score;
        public int gender;
        public String name;
    }
}
