/*
 * Page of class books: totalCount alongside the ClassBookBean entries in bookItems.
 */
package com.ralrinex.yjy.classes.model.bean;

import java.util.ArrayList;

public class ClassBookListBean {

    public int totalCount;
    public ArrayList<ClassBookBean> bookItems;
}
