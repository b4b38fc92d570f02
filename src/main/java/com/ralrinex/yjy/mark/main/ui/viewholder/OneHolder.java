/*
 * Placeholder row with a background image and a description text. bindView shows or hides only the
 * image, while bindViewInHistory does the same for both views. Both show once data has come back
 * and use INVISIBLE rather than GONE before that, so the row keeps its size.
 */
package com.ralrinex.yjy.mark.main.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.ui.typeface.TextViewForHelveLt;

public class OneHolder extends RecyclerView.ViewHolder {
    ImageView iv_bg;
    TextViewForHelveLt desc;

    public OneHolder(View itemView) {
        super(itemView);
        iv_bg = (ImageView) itemView.findViewById(R.id.bg);
        desc = (TextViewForHelveLt) itemView.findViewById(R.id.desc);
    }

    public void bindView(int id, boolean reqDataBack){
        iv_bg.setBackgroundResource(id);
        if(reqDataBack){
            iv_bg.setVisibility(View.VISIBLE);
        }else {
            iv_bg.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * The description is toggled together with the image here, whereas bindView leaves its
     * visibility as it is.
     */
    public void bindViewInHistory(int id, boolean reqDataBack){
        iv_bg.setBackgroundResource(id);
        if(reqDataBack){
            iv_bg.setVisibility(View.VISIBLE);
            desc.setVisibility(View.VISIBLE);
        }else {
            iv_bg.setVisibility(View.INVISIBLE);
            desc.setVisibility(View.INVISIBLE);
        }
    }
}
