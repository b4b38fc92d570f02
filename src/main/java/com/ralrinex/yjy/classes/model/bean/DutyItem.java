/*
 * Serializable duty record with a no-arg constructor and a full one; isValid and isCustom are int
 * flags rather than booleans.
 */
package com.ralrinex.yjy.classes.model.bean;

import java.io.Serializable;

/**
 * description: 学生职务
 */
public class DutyItem implements Serializable {

    public String dutyName;
    public int dutyId;
    public int isValid;//是否有效字段
    public int isCustom;//是否自定义字段

    public DutyItem() {

    }

    public DutyItem(String dutyName, int dutyId, int isValid, int isCustom) {
        this.dutyName = dutyName;
        this.dutyId = dutyId;
        this.isValid = isValid;
        this.isCustom = isCustom;
    }
}
