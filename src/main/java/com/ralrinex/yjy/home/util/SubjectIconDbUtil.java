/*
 * Keeps a local xUtils table of subject icon rows in step with a list of subject info beans,
 * matched on subjectId. A bean with status "0" removes its stored row, and any other status
 * updates the existing row or inserts a new one. getColor and delData each look up only the first
 * row whose subjectId matches. Every DbException is caught and printed, so callers never see a
 * database failure.
 */
package com.ralrinex.yjy.home.util;

import com.ralrinex.yjy.home.model.SubjectIconBean;
import com.ralrinex.yjy.home.model.SubjectIconDb;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

public class SubjectIconDbUtil {

    /**
     * Each bean has its own try block, so a DbException on one item is printed and the loop goes
     * on to the next. status must not be null, because equals is called on it and the
     * NullPointerException that would follow is not caught.
     */
    public static void saveOrUpDate(DbManager db, List<SubjectIconBean.SubjectInfoBean> lists){
        for (int i=0;i<lists.size();i++){
            try {
                SubjectIconBean.SubjectInfoBean newbean = lists.get(i);
                // findFirst returns null when no row has this subjectId, which sends the bean to
                // the insert branch.
                SubjectIconDb oldBean =db.selector(SubjectIconDb.class).where("subjectId","=",newbean.subjectId).findFirst();
                if(oldBean!=null){
                    if(!newbean.status.equals("0")){
                        oldBean.name = newbean.name;
                        oldBean.status = newbean.status;
                        oldBean.color = newbean.color;
                        oldBean.logo64 = newbean.logo64;
                        oldBean.logo128 = newbean.logo128;
                        // Updated rows get updateTime and inserted rows get creatTime, each the
                        // current epoch milliseconds held as a string.
                        oldBean.updateTime = ""+ System.currentTimeMillis();
                        db.saveOrUpdate(oldBean);
                    }else{

                        // delData queries again by subjectId rather than reusing oldBean, so the
                        // same first matching row is deleted.
                        delData(db,newbean.subjectId);

                    }
                }else{

                    // A status "0" bean with no stored row is skipped, so nothing is written for
                    // it.
                    if(!newbean.status.equals("0")){

                        SubjectIconDb oldBean2 = new SubjectIconDb();

                        oldBean2.subjectId = newbean.subjectId;
                        oldBean2.name = newbean.name;
                        oldBean2.status = newbean.status;
                        oldBean2.color = newbean.color;
                        oldBean2.logo64 = newbean.logo64;
                        oldBean2.logo128 = newbean.logo128;
                        oldBean2.creatTime = ""+ System.currentTimeMillis();
                        db.saveOrUpdate(oldBean2);

                    }
                }

            } catch (DbException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 获取颜色
     */
    public static String getColor(DbManager db,String SubjectId) {

        try {
            SubjectIconDb bean =db.selector(SubjectIconDb.class).where("subjectId","=",SubjectId).findFirst();
            if (bean!=null){
                return bean.color;
            }

        } catch (DbException e) {
            e.printStackTrace();
        }
        // "" is returned both when no row matches and when the query fails.
        return "";
    }

    /**
     * 删除数据
     */
    public static void delData(DbManager db,String SubjectId) {

        try {
            SubjectIconDb bean =db.selector(SubjectIconDb.class).where("subjectId","=",SubjectId).findFirst();
            if (bean!=null){
                db.delete(bean);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

}
