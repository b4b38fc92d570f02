/*
 * Shared record for duties and subjects, built only through its four-argument constructor.
 */
package com.ralrinex.yjy.classes.model.bean;

/**
 * description: 学生职务和班组职务的Bean
 */

public class DutyWithSubjectBean {
    public String name;
    public int id;
    public int isCustom;
    /**
     * The only constructor assigns this field, so the -1 initializer never remains in an instance.
     */
    public int isValid = -1; //注意这里有时候也是代表科目新增加项（其值等于1）

    public DutyWithSubjectBean(String name, int id, int isValid, int isCustom) {
        this.name = name;
        this.id = id;
        this.isValid = isValid;
        this.isCustom = isCustom;
    }
}
