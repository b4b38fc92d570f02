package com.ralrinex.yjy.mark.exam.ui.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.application.YueApplication;
import com.ralrinex.yjy.common.ui.typeface.TextViewForHelveLt;
import com.ralrinex.yjy.common.ui.typeface.TextViewForLanTingHei;
import com.ralrinex.yjy.common.ui.typeface.TextViewForLanTingHeiItalic;
import com.ralrinex.yjy.common.util.bitmap.BitMapUtil;
import com.ralrinex.yjy.common.util.constant.DefaultValues;
import com.ralrinex.yjy.common.util.sys.DateUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.home.util.SubjectIconDbUtil;
import com.ralrinex.yjy.mark.main.model.MarkExamBean;
import com.ralrinex.yjy.mark.main.ui.adapter.ExamFgAdapter;

import org.xutils.DbManager;
import org.xutils.x;

public class ExamMarkingHolder extends RecyclerView.ViewHolder {

    Context mContext;
    DbManager dbManager;
    RecyclerView.LayoutParams lp;

    ImageView ivSubject;
    RelativeLayout root;
    ImageView ivTop;
    ImageView ivType;
    TextView tvDate;
    TextViewForLanTingHei tvName;
    TextView tvClass;
    TextViewForLanTingHeiItalic tvProcess;
    TextViewForLanTingHei tvAttendNum;
    TextViewForLanTingHei tvSubmitNum;
    TextViewForLanTingHei tvReportedNum;
    TextViewForLanTingHei tv3;
    TextViewForLanTingHei tv_progress_below;
    TextViewForHelveLt tvPercent;

    public ExamMarkingHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        dbManager = x.getDb(((YueApplication) mContext.getApplicationContext()).getDaoConfig());
        lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();

        root = itemView.findViewById(R.id.root);
        root.getParent().requestDisallowInterceptTouchEvent(true);
        ivSubject = itemView.findViewById(R.id.iv_subject);
        ivTop = itemView.findViewById(R.id.iv_top);
        ivType = itemView.findViewById(R.id.iv_type);
        tvDate = itemView.findViewById(R.id.tv_date);
        tvName = itemView.findViewById(R.id.tv_name);
        tvClass = itemView.findViewById(R.id.tv_class);
        tvProcess = itemView.findViewById(R.id.tv_progress);
        tvAttendNum = itemView.findViewById(R.id.tv_attend);
        tvSubmitNum = itemView.findViewById(R.id.tv_submit);
        tvReportedNum = itemView.findViewById(R.id.tv_reported);
        tv3 = itemView.findViewById(R.id.tv_3);
        tv_progress_below = itemView.findViewById(R.id.tv_progress_below);
        tvPercent = itemView.findViewById(R.id.tv_percent);
    }

    public void bindView(final MarkExamBean bean, final ExamFgAdapter.ExamMarkingClickListener examMarkingClickListener, final int pos, final int markingSize, final int allSize, final int type) {
        String color = SubjectIconDbUtil.getColor(dbManager, bean.subjectId);
        ivType.setVisibility(View.VISIBLE);
        tvName.setText(bean.name);
        tvClass.setText(bean.grade);


        tvAttendNum.setText("" + bean.attendNum);
        tvSubmitNum.setText("" + bean.submitNum);
        tvDate.setVisibility(View.GONE);
        tvDate.setText(DateUtil.setDateStyle2(bean.ctime, mContext, tvDate));


        if (pos < markingSize) {
            tv3.setText("已阅");
            tv_progress_below.setText("进度");
            tvReportedNum.setText("" + bean.reportedNum);
            tvProcess.setText("" + ((int) bean.markProcess));
            tvPercent.setVisibility(View.VISIBLE);
            if (bean.isOnlyScan != 0) {
                tvProcess.setTextColor(mContext.getResources().getColor(R.color.color_d9dade));
                tvPercent.setTextColor(mContext.getResources().getColor(R.color.color_d9dade));
                tvProcess.setText("100");
            } else {
                tvProcess.setTextColor(mContext.getResources().getColor(R.color.color_7b7d8e));
                tvPercent.setTextColor(mContext.getResources().getColor(R.color.color_7b7d8e));
            }

        } else {
            color = "#d9dade";
            tvDate.setVisibility(View.VISIBLE);
            tv3.setText("及格");
            tv_progress_below.setText("平均分");
            tvReportedNum.setText(((int) bean.pass_rate) + "%");

            String score = UtilMethod.formatAvg(bean.avg_score);

            tvProcess.setText(score);

            //大小计算规则：正常size：44sp,一行显示;4位字符以上，36sp
            if (score.length() > 4) {
                tvProcess.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36);
            } else {
                tvProcess.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 44);
            }

            tvPercent.setVisibility(View.GONE);
            if (bean.avg_score < (bean.fullScore * 0.6)) {
                tvProcess.setTextColor(mContext.getResources().getColor(R.color.color_fe515d));
            } else {
                tvProcess.setTextColor(mContext.getResources().getColor(R.color.color_7b7d8e));
            }

            if (bean.pass_rate < 60f) {
                tvReportedNum.setTextColor(mContext.getResources().getColor(R.color.color_fe515d));
            } else {
                tvReportedNum.setTextColor(mContext.getResources().getColor(R.color.color_7b7d8e));
            }

        }


        if (pos == markingSize - 1 || pos == allSize - 1) {
            lp.height = UtilMethod.dipToPixel(mContext, 144);
        } else {
            lp.height = UtilMethod.dipToPixel(mContext, 156);
        }


        //科目顶部圆角矩形颜色
        GradientDrawable myGrad = (GradientDrawable) ivTop.getBackground().mutate();
        if (!TextUtils.isEmpty(color)) {
            myGrad.setColor(Color.parseColor(color));
        } else {
            myGrad.setColor(0);
        }

        //从本地加载
        Bitmap bmp = BitMapUtil.getDiskBitmap(DefaultValues.YJY_BASE_PATH + bean.subjectId + "-logo64.png2");
        if (bmp != null) {
            ivSubject.setImageBitmap(bmp);
        } else {
            ivSubject.setImageBitmap(null);
        }


        ivType.setVisibility(View.VISIBLE);//先显示，不然复用之前，不显示
        if (YueApplication.userType.equals("1")) {
            ivType.setVisibility(View.GONE);
        } else {
            ivType.setVisibility(View.VISIBLE);
            if (bean.examType == 1) {//自批
                ivType.setBackgroundResource(R.drawable.zy_ico_judgemyself);
                if (bean.isOnlyScan != 0) {
                    ivType.setVisibility(View.GONE);
                }
            } else {//机构
                ivType.setBackgroundResource(R.drawable.zy_ico_judgejigou);
            }
        }

        if (bean.isOnlyScan != 0) {
            ivType.setVisibility(View.GONE);
        }


        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                examMarkingClickListener.onExamMarkingClick(ExamMarkingHolder.this, pos, type);
            }
        });


    }

    public void updateProcess(int process) {
        tvProcess.setText("" + process);
    }
}
