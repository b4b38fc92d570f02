/*
 * Maps one class record to the xUtils table classInfoDB: grade name, class name, attending count,
 * total count, and a class id that serves as the key. The fields are private and are reached only
 * through plain getters and setters.
 */
package com.ralrinex.yjy.mark.exam.model.exam;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "classInfoDB")
public class ClassInfoDB implements Serializable {
    @Column(name = "gradeName")
    private String gradeName;//班级所属年级
    /**
     * The column name string matches the field name calssName. Changing it changes which column
     * stored rows are read from and written to.
     */
    @Column(name = "calssName")
    private String calssName;//班级名称
    @Column(name = "attendNum")
    private int attendNum;//参考人数
    @Column(name = "totalNum")
    private int totalNum;//班级人数
    /**
     * isId = true marks classId as the key column of classInfoDB, so it is a String key rather
     * than an int.
     */
    @Column(isId = true,name = "classId")
    private String classId;

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getCalssName() {
        return calssName;
    }

    public void setCalssName(String calssName) {
        this.calssName = calssName;
    }

    public int getAttendNum() {
        return attendNum;
    }

    public void setAttendNum(int attendNum) {
        this.attendNum = attendNum;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }
}
