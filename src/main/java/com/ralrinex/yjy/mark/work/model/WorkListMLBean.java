/*
 * Flattens one class entry of a work list into public fields for display. It copies the submitted
 * and total counts, the name and the class id, and keeps the student list; isRefresh starts true.
 */
package com.ralrinex.yjy.mark.work.model;

import com.ralrinex.yjy.mark.unite.model.WorkListBean;

import java.util.List;

public class WorkListMLBean {
    public int id;
    public String className;
    public List<WorkListBean.StudentItems> zhangjieBeen;
    public int submitNum;           //已经提交人数
    public int totalNum;            //班级总人数
    public boolean isRefresh;
    public int studentNum;
    public int classId;
    public WorkListMLBean(int id, WorkListBean.ClassItem classItem) {
        this.id = id;
        this.submitNum = classItem.submitNum;
        this.totalNum = classItem.totalNum;
        this.className = classItem.className;
        this.isRefresh = true;
        // When studentItems is null, studentNum stays 0 and zhangjieBeen stays null. Otherwise,
        // for example, three students give studentNum 3, and zhangjieBeen shares that same list.
        if (classItem.studentItems!=null){
            this.studentNum=classItem.studentItems.size();
            this.zhangjieBeen = classItem.studentItems;
        }
        classId = classItem.classId;
    }
}
