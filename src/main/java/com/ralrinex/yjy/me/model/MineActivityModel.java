/*
 * Keeps a TeacherInfoBean handed in through initData, and writes a new TeacherInfoDb row holding a
 * name and school name through an xUtils DbManager; cleanUp does nothing.
 */
package com.ralrinex.yjy.me.model;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

public class MineActivityModel {
    private TeacherInfoBean bean;

    public void initData(TeacherInfoBean bean) {
        this.bean = bean;
    }

    public void cleanUp() {

    }

    /**
     * 保存老师个人信息到数据库
     *
     * @param dbManager
     */
    public void updateTeacherInfoDb(DbManager dbManager,String name,String school_name) {
        TeacherInfoDb teacherInfoDb = new TeacherInfoDb();
        teacherInfoDb.setName(name);
        teacherInfoDb.setSchool_name(school_name);
        try {
            dbManager.save(teacherInfoDb);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
