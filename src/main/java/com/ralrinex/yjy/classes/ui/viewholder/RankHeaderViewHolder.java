/*
 * Binds the ranking list's header row: the constructor looks up one text view once, and either
 * ExamWorkView or HomeWorkView writes the header name from an exam or homework rank bean into it.
 */
package com.ralrinex.yjy.classes.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.model.report.ExamRankItemBean;
import com.ralrinex.yjy.classes.model.report.HomeworkItemRank;
import com.ralrinex.yjy.common.ui.typeface.TextViewForPingFang;

public class RankHeaderViewHolder extends RecyclerView.ViewHolder{

    private TextViewForPingFang tvOrder;
    public RankHeaderViewHolder(View itemView) {
        super(itemView);
        tvOrder = (TextViewForPingFang) itemView.findViewById(R.id.tv_order);
    }
    public void ExamWorkView(ExamRankItemBean bean) {
        tvOrder.setText(bean.examHeadName);
    }

    public void HomeWorkView( HomeworkItemRank bean) {
        tvOrder.setText(bean.homeWorkHeadName);
    }
}
