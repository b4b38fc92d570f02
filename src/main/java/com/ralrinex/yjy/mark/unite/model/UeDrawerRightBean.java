/*
 * One drawer entry: id and name set by the constructor, checked flag starting false.
 */
package com.ralrinex.yjy.mark.unite.model;

/**
 * 联合阅卷抽屉右边每项的Model
 */
public class UeDrawerRightBean {
    public int id;
    public String name;

    public boolean isChecked;

    public UeDrawerRightBean(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
