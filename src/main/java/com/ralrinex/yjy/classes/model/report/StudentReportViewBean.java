/*
 * Pairs two views of one report item, a text view and an image view, set together through the
 * constructor.
 */
package com.ralrinex.yjy.classes.model.report;

import android.view.View;

public class StudentReportViewBean {
    public View item_Tv;
    public View item_iv;

    public StudentReportViewBean(View item_Tv, View item_iv) {
        this.item_Tv = item_Tv;
        this.item_iv = item_iv;
    }
}
