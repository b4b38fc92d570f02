/*
 * RecyclerView holder for a sticky section header: the constructor looks up its two text views
 * once, and the setters then write into them.
 */
package com.ralrinex.yjy.student.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.ui.typeface.TextViewForLanTingHei;

public class StickyHeaderView4Work extends RecyclerView.ViewHolder{
    private TextViewForLanTingHei tv_time;
    private TextViewForLanTingHei tv_sum;

    public StickyHeaderView4Work(View itemView) {
        super(itemView);
        tv_time=(TextViewForLanTingHei)itemView.findViewById(R.id.tv_time);
        tv_sum=(TextViewForLanTingHei)itemView.findViewById(R.id.tv_sum);

    }
    public void setText(String stage,String sum){
        tv_time.setText(stage);
        tv_sum.setText(sum);
    }

    /**
     * Changes only the sum label, leaving the stage text set by setText unchanged.
     */
    public void setSum(String sum){
        tv_sum.setText(sum);
    }
}
