/*
 * Holds a section header row that shows either a status title with an icon (rl_marking) or a date
 * (rl_date). Each bind method sets both containers, because a reused holder may have shown the
 * other one before. bindExamView and bindUnitView pick a title and icon from the adapter's header
 * key together with the group counts; bindWorkView shows the bean's ctime, formatted through
 * DateUtil.
 */
package com.ralrinex.yjy.mark.main.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.ui.typeface.TextViewForPingFang;
import com.ralrinex.yjy.common.util.sys.DateUtil;
import com.ralrinex.yjy.mark.main.model.MarkExamBean;
import com.ralrinex.yjy.mark.main.model.MarkUniteBean;
import com.ralrinex.yjy.mark.main.model.MarkWorkBean;

public class HeaderViewHolder extends RecyclerView.ViewHolder {

    public TextViewForPingFang tvTitle;
    public TextViewForPingFang date;
    public RelativeLayout rlDate;
    public RelativeLayout rlMarking;
    private ImageView ivTitle;
    private Context mContext;
    public HeaderViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        date = (TextViewForPingFang) itemView.findViewById(R.id.tv_date);
        tvTitle = (TextViewForPingFang) itemView.findViewById(R.id.tv_py);
        ivTitle = (ImageView) itemView.findViewById(R.id.iv_py);
        rlDate = (RelativeLayout) itemView.findViewById(R.id.rl_date);
        rlMarking = (RelativeLayout) itemView.findViewById(R.id.rl_marking);
    }


    /**
     * 显示批阅状态标题
     * @param bean
     */
    public void bindExamView(MarkExamBean bean, int key, int markingSize) {
        rlDate.setVisibility(View.GONE);
        rlMarking.setVisibility(View.VISIBLE);
        // Key 1 alone does not mean marking: with markingSize 0 the exam adapter gives every row
        // the key 0+1 = 1, so those rows are history.
        if (key == 1){
            if(markingSize == 0){
                tvTitle.setText("历史记录");
                ivTitle.setImageResource(R.drawable.py_ico_lsjl);
            }else {
                tvTitle.setText("正在批阅");
                ivTitle.setImageResource(R.drawable.py_ico_zzpy);
            }
        }else {
            tvTitle.setText("历史记录");
            ivTitle.setImageResource(R.drawable.py_ico_lsjl);
        }
    }
    public void bindUnitView(MarkUniteBean bean, int key, int reportCount,int waittingCount) {
        rlDate.setVisibility(View.GONE);
        rlMarking.setVisibility(View.VISIBLE);
        // Key 1 is the first group's key, which belongs to the first non-empty group. With
        // reportCount 0 and waittingCount 2, the waiting rows get key 1 and show the not-started
        // title.
        if (key == 1){
            if(reportCount > 0){
                tvTitle.setText(mContext.getString(R.string.str_work_marking));
                ivTitle.setImageResource(R.drawable.py_ico_zzpy);
            }else if (waittingCount > 0){
                tvTitle.setText(mContext.getString(R.string.str_work_notstart));
                ivTitle.setImageResource(R.drawable.py_ico_swks);
            }else {
                tvTitle.setText(mContext.getString(R.string.str_work_history));
                ivTitle.setImageResource(R.drawable.py_ico_lsjl);
            }
        }else if(key == reportCount + 1){
            if(waittingCount > 0){
                tvTitle.setText(mContext.getString(R.string.str_work_notstart));
                ivTitle.setImageResource(R.drawable.py_ico_swks);
            }else {
                tvTitle.setText(mContext.getString(R.string.str_work_history));
                ivTitle.setImageResource(R.drawable.py_ico_lsjl);
            }
        }else {
            tvTitle.setText(mContext.getString(R.string.str_work_history));
            ivTitle.setImageResource(R.drawable.py_ico_lsjl);
        }
    }
    public void bindWorkView(MarkWorkBean bean) {
        rlDate.setVisibility(View.VISIBLE);
        rlMarking.setVisibility(View.GONE);
        // Only the date container is visible for this kind of header.
        date.setText(DateUtil.setDateStyle(bean.ctime, mContext));
    }
}
