/*
 * Pairs a copied view with the paper type it belongs to.
 */
package com.ralrinex.yjy.mark.work.model;

import android.view.View;

public class PyAnimView {
    /**
     * 1 客观题
     * 0 主观题
     */
    public int paperType;

    public View copyView;

    public PyAnimView(int paperType, View copyView) {
        this.copyView = copyView;
        this.paperType = paperType;
    }
}
