/*
 * Flattens server ranking rows into one display row type. getRanClasskList copies class ranking
 * rows, and getRanAllkList copies school-wide rows with a joined grade-and-class label. A row is
 * kept only if UtilMethod.isNull does not flag its name, so a result list can be shorter than its
 * input. The two constructors differ only in the type of their fourth argument, String or int, and
 * that picks which fields get filled.
 */
package com.ralrinex.yjy.mark.main.model;

import android.util.Log;

import com.ralrinex.yjy.common.util.sys.UtilMethod;

import java.util.ArrayList;
import java.util.List;

public class RankingListItemBean {

    public String name;
    public int gender;
    public float score;
    public String className;//班级名称
    public int rank;
    public int totalRank;//全校排名
    public int schoolName;


    /**
     * Used for school-wide rows: rank holds the row's rankNo, and totalRank is left at 0.
     */
    public RankingListItemBean(String name, int gender, float score, String className,int rank) {
        this.name = name;
        this.gender = gender;
        this.score = score;
        this.className = className;
        this.rank = rank;
    }


    /**
     * Used for class rows: totalRank holds the school rank, rank holds the class rank, and
     * className is left null.
     */
    public RankingListItemBean(String name, int gender, float score, int totalRank,int rankclass) {
        this.name = name;
        this.gender = gender;
        this.score = score;
        this.totalRank = totalRank;
        this.rank = rankclass;
    }

    /**
     * 班级内排名数据
     */
    public static List<RankingListItemBean> getRanClasskList(List<RankingClassBean.ClassBean> beans) {
        List<RankingListItemBean> mlist = new ArrayList<RankingListItemBean>() {};
        // The index loop calls beans.size(), so a null list throws NullPointerException.
        for (int i = 0; i < beans.size() ; i++) {
            RankingClassBean.ClassBean bean = beans.get(i);

            Log.e(""+bean.toString(),"");
            if(!UtilMethod.isNull(bean.name)  ){
                RankingListItemBean itemBean = new RankingListItemBean(bean.name,bean.gender,bean.score,bean.rankall,bean.rankclass);
                Log.e("itemBean",""+itemBean.toString());
                mlist.add(itemBean);
            }
        }

        return mlist ;
    }

    /**
     * 全校共享排名与指定范围内排名相同
     */
    public static List<RankingListItemBean> getRanAllkList(List<RankingAllBean.AllBean> beans) {
        List<RankingListItemBean> mlist = new ArrayList<RankingListItemBean>() ;
        for (int i = 0; i < beans.size() ; i++) {
            RankingAllBean.AllBean  bean = beans.get(i);

            // Null parts become empty before joining, so grade "G3" with a null class gives "G3",
            // and "G3" with "C2" gives "G3C2". The joined label is then tested with
            // UtilMethod.isNull, like the name.
            String fullClassName = (bean.gradeName == null ? "" : bean.gradeName) + (bean.className == null ? "" : bean.className);
            if(!UtilMethod.isNull(bean.name) && !UtilMethod.isNull(fullClassName)){
                // The String argument selects the first constructor, so rankNo lands in rank.
                RankingListItemBean itemBean = new RankingListItemBean(bean.name,bean.gender,bean.score,fullClassName,bean.rankNo);
                mlist.add(itemBean);
            }
        }

        return mlist ;
    }

    /**
     * 双校学生全校排名
     */
    public static List<RankingListItemBean> getUERanClasskList(List<UERankingALLBean.UEAllBean> beans) {
        List<RankingListItemBean> mlist = new ArrayList<RankingListItemBean>() {};
        for (int i = 0; i < beans.size() ; i++) {
            UERankingALLBean.UEAllBean  bean = beans.get(i);
            Log.e(""+bean.toString(),"");
            if(!UtilMethod.isNull(bean.name) ){
            }
        }

        return mlist ;
    }
}
