/*
 * Holds a class ranking list whose ClassBean rows carry a school rank, a class rank, score, gender
 * and name. Unlike the school-wide bean, the outer class does not extend BaseBean.
 */
package com.ralrinex.yjy.mark.main.model;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;

import java.util.List;

/**
 * 班级排行榜
 *
 */
public class RankingClassBean  {

    /**  班级排行榜  */
    public List<ClassBean> studentItems ;



    /**  班级排行榜和指定范围内排行榜   */
    public class ClassBean extends BaseBean{
        public int rankall;//全校排名
        public int rankclass;//班级内排名
        public float score;
        public int gender;
        public String name;

        @Override
        public String toString() {
            // Prints name, gender, score and both ranks; getRanClasskList logs each row through
            // this.
            return "ClassBean{" +
                    "name='" + name + '\'' +
                    ", gender=" + gender +
                    ", score=" + score +
                    ", rankall=" + rankall +
                    ", rankclass=" + rankclass +
                    '}';
        }
    }
}
