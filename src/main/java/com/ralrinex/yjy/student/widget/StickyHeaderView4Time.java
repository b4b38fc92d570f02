/*
 * ViewHolder for a sticky header row whose label either shows a time value or collapses. setText
 * decides the row height from the text, setGradeName only replaces the label, and getText reads
 * the label back.
 */
package com.ralrinex.yjy.student.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.ui.typeface.TextViewForLanTingHei;
import com.ralrinex.yjy.common.util.sys.UtilMethod;

public class StickyHeaderView4Time extends RecyclerView.ViewHolder {

    private TextViewForLanTingHei tv_time;
    private RelativeLayout rl_content;
    
    public StickyHeaderView4Time(View itemView) {
        super(itemView);
        tv_time= (TextViewForLanTingHei) itemView.findViewById(R.id.tv_time);
        rl_content= (RelativeLayout) itemView.findViewById(R.id.rl_content);
    }

    
    public void setText(String time){
        tv_time.setText(time);
        ViewGroup.LayoutParams layoutParams=rl_content.getLayoutParams();
        // Text with a hyphen gets a full 32dp row with a visible label; any other text shrinks the
        // row to a 1dp line and hides the label.
        if(time.contains("-")){
            layoutParams.height= UtilMethod.dip2pxForAppself(tv_time.getContext(),32);
            tv_time.setVisibility(View.VISIBLE);
        }else{
            layoutParams.height= UtilMethod.dip2pxForAppself(tv_time.getContext(), 1);
            tv_time.setVisibility(View.GONE);
        }
    }

    public void setGradeName(String gradeName){
        // Only the label changes; the row height and visibility set by setText stay as they were.
        tv_time.setText(gradeName);
    }

    public String getText(){
        // The label is trimmed, so surrounding spaces are not returned.
        return tv_time.getText().toString().trim();
    }

}
