/*
 * Binds one list row for a marking task that has not started yet: the subject icon and name, the
 * task name with a group-leader icon, the start time or a manual-start label, either a wait
 * counter or a waiting image, and a new badge. The constructor looks up all child views once.
 * bindView then sets every view from a MarkUniteBean on each bind and forwards row clicks, with
 * the bean, to a UnionItemClickListener.
 */
package com.ralrinex.yjy.mark.main.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.ui.typeface.TextViewForHelveLt;
import com.ralrinex.yjy.common.ui.typeface.TextViewForPingFang;
import com.ralrinex.yjy.common.util.sys.DateUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.main.model.MarkUniteBean;
import com.ralrinex.yjy.mark.main.utils.SubjectTools;
import com.ralrinex.yjy.mark.unite.controler.UnionItemClickListener;

import java.text.ParseException;

/**
 * 等待中，未开始阅卷ViewHolder
 */
public class WaitingHolder extends RecyclerView.ViewHolder {

    Context mContext;

    RelativeLayout root;
    RelativeLayout rlWaitTime;
    ImageView ivSubject;//试卷科目
    ImageView ivWait;//焦虑等待图片
    ImageView ivNew;//新加入图片
    ImageView ivGroup;//组长图标
    TextViewForHelveLt tvTimeStart;
    TextViewForPingFang tvName;
    TextViewForPingFang tvStart;//开始时间
    TextViewForPingFang tvSubject;//科目
    TextViewForPingFang tvWait;//等了多久
    TextViewForPingFang tvUnit;//等了多久的单位

    public WaitingHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        root = (RelativeLayout) itemView.findViewById(R.id.root);
        rlWaitTime = (RelativeLayout) itemView.findViewById(R.id.rl_py_notStart);

        // Runs once per holder at construction and asks the parent of root not to intercept touch
        // events, so touch sequences that start in the row are not taken over by that parent.
        root.getParent().requestDisallowInterceptTouchEvent(true);//解决滑动冲突问题

        ivSubject = (ImageView) itemView.findViewById(R.id.iv_subject);
        ivWait = (ImageView) itemView.findViewById(R.id.iv_wait);
        ivNew = (ImageView) itemView.findViewById(R.id.iv_new);
        ivGroup = (ImageView) itemView.findViewById(R.id.iv_group);
        tvTimeStart = (TextViewForHelveLt) itemView.findViewById(R.id.tv_time_start);
        tvName = (TextViewForPingFang) itemView.findViewById(R.id.tv_Name);
        tvStart = (TextViewForPingFang) itemView.findViewById(R.id.tv_time);
        tvSubject = (TextViewForPingFang) itemView.findViewById(R.id.tv_subject);
        tvWait = (TextViewForPingFang) itemView.findViewById(R.id.tv_number_wait);
        tvUnit = (TextViewForPingFang) itemView.findViewById(R.id.tv_time_wait_unit);
    }

    /**
     * Each view that is toggled here is set in both branches of its condition, so a recycled
     * holder never keeps a visibility, text or width left over from a previous bean.
     */
    public void bindView(final MarkUniteBean bean, final UnionItemClickListener unionItemClickListener) {
        SubjectTools.setSubjectImage(bean.subject, mContext, ivSubject);
        tvSubject.setText(bean.subject);
        tvName.setText(bean.name);//名称
        // A leader row caps the name at 144dp instead of 190dp, leaving room for the leader icon
        // that is made visible.
        if (bean.isManager == 1) {//是组长
            tvName.setMaxWidth(UtilMethod.dipToPixel(mContext, 144));
            ivGroup.setVisibility(View.VISIBLE);
        } else {//不是组长
            tvName.setMaxWidth(UtilMethod.dipToPixel(mContext, 190));
            ivGroup.setVisibility(View.GONE);
        }
        // If DateUtil throws ParseException, isTimeout stays false, so a start time that cannot be
        // parsed falls into the branch that shows the wait counter. The call is also made for the
        // manual-start value "-1".
        boolean isTimeout = false;
        try {
            isTimeout = DateUtil.timeBetweens(bean.btime, tvUnit, tvWait);//待开始阅卷的时分
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // bean.btime must be non-null here because equals is called on it. "-1" marks a task
        // started by hand, which hides the counter and shows the waiting image.
        if (bean.btime.equals("-1")) {//手动开始
            tvStart.setVisibility(View.GONE);
            tvTimeStart.setText("手动开始");
            // INVISIBLE rather than GONE keeps the counter's layout space, so the row keeps the
            // same layout in both states.
            rlWaitTime.setVisibility(View.INVISIBLE);
            ivWait.setVisibility(View.VISIBLE);
        } else {//非手动开始
            tvStart.setVisibility(View.VISIBLE);
            if (isTimeout) {//超时
                rlWaitTime.setVisibility(View.INVISIBLE);
                ivWait.setVisibility(View.VISIBLE);
            } else {
                rlWaitTime.setVisibility(View.VISIBLE);
                ivWait.setVisibility(View.INVISIBLE);
            }
            //待开始阅卷的月日时
            String bTime = null;
            if (DateUtil.isThisYear(bean.btime)) {//是同一年
                //不需要年份
                if(bean.btime.length()>5){
                    bTime = bean.btime.substring(5, bean.btime.length() - 3); //获取要显示的月日时
                }
            } else {//非同一年
                //需要年份
                if(bean.btime.length()>3){
                    // A time in another year keeps its year: with the same shape, substring(0, 16)
                    // gives yyyy-MM-dd HH:mm.
                    bTime = bean.btime.substring(0, bean.btime.length() - 3); //获取要显示的年月日时
                }
            }
            tvTimeStart.setText(bTime);
        }

        //是否是新加入的
        if (bean.isAttention == 1) {
            ivNew.setVisibility(View.VISIBLE);
        } else {
            ivNew.setVisibility(View.INVISIBLE);
        }

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click passes the bean that was bound, the fixed value 1 and the new-badge
                // view, all captured as finals when bindView ran.
                unionItemClickListener.onItemClick(bean, 1, ivNew);
            }
        });

    }
}
