/*
 * Callback for a click on an item, passing its MarkUniteBean, an int type and an ImageView.
 */
package com.ralrinex.yjy.mark.unite.controler;

import android.widget.ImageView;

import com.ralrinex.yjy.mark.main.model.MarkUniteBean;

public interface UnionItemClickListener {
    void onItemClick(MarkUniteBean markData, int type, ImageView imageView);
}
