/*
 * Holds the date text of a work list header row; bindView writes the bean's whole ctime string,
 * unlike WorkFgAdapter.getDate, which keeps only the part before the first space.
 */
package com.ralrinex.yjy.mark.work.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.ui.typeface.TextViewForPingFang;
import com.ralrinex.yjy.mark.main.model.MarkWorkBean;

public class WorkHeadHolder extends RecyclerView.ViewHolder {
    public TextViewForPingFang date;

    public WorkHeadHolder(View itemView) {
        super(itemView);
        date = (TextViewForPingFang) itemView.findViewById(R.id.tv_date);
    }

    public void bindView(MarkWorkBean bean) {
        date.setText(bean.ctime);
    }
}
