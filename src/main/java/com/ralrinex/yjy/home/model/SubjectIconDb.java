/*
 * Maps one row of the xUtils table subjectIcon: an integer id column marked as the id, plus string
 * columns mirroring SubjectInfoBean.
 */
package com.ralrinex.yjy.home.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "subjectIcon")
public class SubjectIconDb {
    @Column(isId = true, name = "id")
    public int id;

    @Column(name = "subjectId")
    public String subjectId;

    @Column(name = "name")
    public String name;

    @Column(name = "color")
    public String color;

    @Column(name = "logo64")
    public String logo64;

    @Column(name = "logo128")
    public String logo128;

    @Column(name = "logo64Name")
    public String logo64Name;

    @Column(name = "logo128Name")
    public String logo128Name;

    @Column(name = "status")
    public String status;

    /**
     * The column is named creatTime, and queries must use that exact spelling.
     */
    @Column(name = "creatTime")
    public String creatTime;

    @Column(name = "updateTime")
    public String updateTime;
}
