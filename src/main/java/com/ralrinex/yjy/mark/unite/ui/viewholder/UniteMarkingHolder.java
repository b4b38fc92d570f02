/*
 * Binds one card in a RecyclerView and switches content on a type code. Type 0 shows an end time
 * and personal progress, and adds an overall progress bar when the bean is a manager's. Type 1
 * shows a start time with a countdown block. Any other type shows submission counts, pass rate and
 * the average score. The constructor looks up every view and caches the layout params that
 * bindView later resizes. bindView resets shared visibility, fills the branch for the type, trims
 * height and margin for the pos flag, then sets the badge, header colour, logo and click listener.
 */
package com.ralrinex.yjy.mark.unite.ui.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.ralrinex.yjy.mark.main.model.MarkUniteBean;
import com.ralrinex.yjy.mark.unite.controler.UnionItemClickListener;

import java.text.ParseException;

import org.xutils.DbManager;
import org.xutils.x;

public class UniteMarkingHolder extends RecyclerView.ViewHolder {

    RelativeLayout root;
    ImageView ivSubject;
    ImageView ivGroup;
    ImageView ivTop;
    ImageView ivNew;
    ImageView ivWait;
    RelativeLayout rlMainProgress;
    RelativeLayout rlData;
    RelativeLayout rlRight;

    TextView tvDesc;
    TextView tvTime;
    TextViewForLanTingHei tvName;
    TextViewForLanTingHeiItalic tvProcess;
    TextViewForLanTingHei tvBelow;
    TextViewForHelveLt tvPercent;

    TextViewForLanTingHei tvAllProgress;
    ProgressBar progress;
    TextViewForHelveLt tvNum;
    RelativeLayout.LayoutParams allPropgressLp;

    TextViewForLanTingHei tvAttendNum;
    TextViewForLanTingHei tvSubmitNum;
    TextViewForLanTingHei tvReportedNum;

    RecyclerView.LayoutParams lp;
    LinearLayout.LayoutParams rootLp;

    /**
     * xUtils database handle built from the application's DaoConfig; bindView uses it only for the
     * subject colour lookup.
     */
    DbManager dbManager;
    /**
     * Pixels per percentage point of the overall bar: screen width minus 96dp, divided by 100. On
     * a 1080px screen at 3x density this is (1080 − 288) / 100 = 7.92px.
     */
    float widPx;

    Context mContext;

    public UniteMarkingHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        dbManager = x.getDb(((YueApplication) (mContext.getApplicationContext())).getDaoConfig());
        root = (RelativeLayout) itemView.findViewById(R.id.root);
        rlData = (RelativeLayout) itemView.findViewById(R.id.rl_data);
        rlRight = (RelativeLayout) itemView.findViewById(R.id.rl_right);
        rlMainProgress = (RelativeLayout) itemView.findViewById(R.id.rl_progress_main);
        // Asks root's parent not to intercept touch events that start on the card.
        root.getParent().requestDisallowInterceptTouchEvent(true);
        // Held as live references; bindView writes their height and bottomMargin fields directly
        // on every bind.
        lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        rootLp = (LinearLayout.LayoutParams) root.getLayoutParams();
        ivSubject = (ImageView) itemView.findViewById(R.id.iv_subject);
        ivGroup = (ImageView) itemView.findViewById(R.id.iv_group);
        ivTop = (ImageView) itemView.findViewById(R.id.iv_top);
        ivNew = (ImageView) itemView.findViewById(R.id.iv_new);
        ivWait = (ImageView) itemView.findViewById(R.id.iv_wait);

        tvDesc = (TextView) itemView.findViewById(R.id.tv_date_desc);
        tvTime = (TextView) itemView.findViewById(R.id.tv_date);
        tvName = (TextViewForLanTingHei) itemView.findViewById(R.id.tv_name);
        tvProcess = (TextViewForLanTingHeiItalic) itemView.findViewById(R.id.tv_progress);
        tvAttendNum = (TextViewForLanTingHei) itemView.findViewById(R.id.tv_attend);
        tvSubmitNum = (TextViewForLanTingHei) itemView.findViewById(R.id.tv_submit);
        tvReportedNum = (TextViewForLanTingHei) itemView.findViewById(R.id.tv_reported);
        tvBelow = (TextViewForLanTingHei) itemView.findViewById(R.id.tv_progress_below);
        tvAllProgress = (TextViewForLanTingHei) itemView.findViewById(R.id.tv_allprogress);
        tvPercent = (TextViewForHelveLt) itemView.findViewById(R.id.tv_percent);
        tvNum = (TextViewForHelveLt) itemView.findViewById(R.id.tv_num);
        progress = (ProgressBar) itemView.findViewById(R.id.progress);
        // Cached so that bindView can slide the overall-progress label by changing its left
        // margin.
        allPropgressLp = (RelativeLayout.LayoutParams) tvAllProgress.getLayoutParams();
        widPx = (UtilMethod.getScreenWidth(mContext) - UtilMethod.dipToPixel(mContext, 96)) / 100f;
    }

    public void bindView(final MarkUniteBean bean, final UnionItemClickListener unionItemClickListener, int type, Boolean pos) {
        // Colour comes from the local database. It is replaced with a fixed grey for types other
        // than 0 and 1, and is applied to ivTop's background near the end.
        String color = SubjectIconDbUtil.getColor(dbManager, bean.subjectId);
        tvTime.setTypeface(YueApplication.getInstance().getTypefaceITALIC(), Typeface.ITALIC);
        tvDesc.setTypeface(YueApplication.getInstance().getTypefaceLTH(), Typeface.ITALIC);
        tvName.setText(bean.name);
        // Resets views that only some branches show, because a recycled holder still carries the
        // state of its last bind.
        rlData.setVisibility(View.GONE);
        rlMainProgress.setVisibility(View.GONE);
        rlRight.setVisibility(View.VISIBLE);
        tvNum.setVisibility(View.GONE);
        ivWait.setVisibility(View.GONE);
        // Caps the name width at screen width minus 136dp.
        tvName.setMaxWidth(UtilMethod.getScreenWidth(mContext) - UtilMethod.dipToPixel(mContext, 136));
        if (bean.isManager == 1) {
            ivGroup.setVisibility(View.VISIBLE);
        } else {
            ivGroup.setVisibility(View.GONE);
        }
        if (type == 0) {
            // An etime of "-1" switches the label to manual end and hides the time.
            if (bean.etime.equals("-1")) {
                tvDesc.setText("手动结束 ");
                tvTime.setVisibility(View.GONE);
            } else {
                tvDesc.setText("结束时间 ");
                tvTime.setVisibility(View.VISIBLE);
                tvTime.setText(DateUtil.setDateStyleM(bean.etime, mContext) + " ");
            }
            if (bean.isManager == 1) {
                progress.setProgress((int) (bean.allProgress));
                tvAllProgress.setText("整体 " + (int) bean.allProgress + "%");
                // Manager cards are 156dp tall to fit the overall bar; other type 0 cards are
                // 124dp.
                rlMainProgress.setVisibility(View.VISIBLE);
                lp.height = UtilMethod.dipToPixel(mContext, 156);
                // Places the label at 6dp plus allProgress times widPx. At 50% on a 3x screen with
                // widPx 7.92, this is 18 + 396 = 414px.
                int leftMagin = (int) (UtilMethod.dipToPixel(mContext, 6) + (int) bean.allProgress * widPx);
                allPropgressLp.leftMargin = leftMagin;
            } else {
                rlMainProgress.setVisibility(View.GONE);
                lp.height = UtilMethod.dipToPixel(mContext, 124);
            }
            tvBelow.setText("个人进度");
            tvProcess.setText((int) bean.selfProgress + "");
        } else if (type == 1) {
            // A btime of "-1" means manual start, and the whole right block is removed with GONE.
            if (bean.btime.equals("-1")) {
                tvDesc.setText("手动开始 ");
                tvTime.setVisibility(View.GONE);
                rlRight.setVisibility(View.GONE);
            } else {
                tvDesc.setText("开始时间 ");
                tvTime.setVisibility(View.VISIBLE);
                tvTime.setText(DateUtil.setDateStyleM(bean.btime, mContext) + " ");
                try {
                    // If timeBetweens returns true, the right block becomes INVISIBLE and still
                    // takes space; otherwise it shows with the countdown caption. A ParseException
                    // leaves rlRight VISIBLE, as it was set at the top of the bind.
                    if (DateUtil.timeBetweens(bean.btime, tvPercent, tvProcess)) {

                        rlRight.setVisibility(View.INVISIBLE);
                    } else {
                        rlRight.setVisibility(View.VISIBLE);
                        tvBelow.setText("倒计时");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            lp.height = UtilMethod.dipToPixel(mContext, 124);

        } else {
            // Overrides the subject colour so that these cards get a fixed grey header.
            color = "#d9dade";
            tvBelow.setText("平均分");
            // tvAttendNum shows submitNum, and tvSubmitNum shows attendNum minus submitNum: 40
            // attending with 38 submitted shows 38 and 2.
            tvAttendNum.setText(bean.submitNum + "");
            tvSubmitNum.setText((bean.attendNum - bean.submitNum) + "");
            tvReportedNum.setText((int) bean.pass_rate + "%");
            tvDesc.setVisibility(View.GONE);
            tvPercent.setVisibility(View.GONE);
            tvTime.setText(DateUtil.setDateStyle2(bean.ctime, mContext, tvTime) + " ");
            rlData.setVisibility(View.VISIBLE);
            lp.height = UtilMethod.dipToPixel(mContext, 156);
            String score = UtilMethod.formatAvg(bean.avg_score);
            tvProcess.setText(score);
            // Average strings longer than four characters use 36dp text instead of 44dp.
            if (score.length() > 4) {
                tvProcess.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36);
            } else {
                tvProcess.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 44);
            }
            // An average below 60% of the full score turns color_fe515d. With fullScore 100, an
            // average of 59.5 is flagged and 60 shows color_7b7d8e.
            if (bean.avg_score < (bean.fullScore * 0.6)) {
                tvProcess.setTextColor(mContext.getResources().getColor(R.color.color_fe515d));
            } else {
                tvProcess.setTextColor(mContext.getResources().getColor(R.color.color_7b7d8e));
            }
            // pass_rate is read as a percentage and is flagged below 60.
            if (bean.pass_rate < 60) {
                tvReportedNum.setTextColor(mContext.getResources().getColor(R.color.color_fe515d));
            } else {
                tvReportedNum.setTextColor(mContext.getResources().getColor(R.color.color_7b7d8e));
            }
        }
        // Reset on every bind because the pos branch sets it to zero. pos is unboxed here, so it
        // must not be null. When pos is true the card also loses 12dp of height, so 124dp becomes
        // 112dp.
        rootLp.bottomMargin = UtilMethod.dipToPixel(mContext, 12);
        if (pos) {
            lp.height = lp.height - UtilMethod.dipToPixel(mContext, 12);
            rootLp.bottomMargin = 0;
        }
        // The badge appears only for a positive count, because tvNum was hidden earlier in this
        // bind. Counts above 99 read 99, and counts of 10 or more use 8dp text instead of 10dp.
        if (bean.messageNum > 0) {
            tvNum.setVisibility(View.VISIBLE);
            tvNum.setText(bean.messageNum + "");
            if (bean.messageNum > 99) {
                tvNum.setText("99");
            }
            if (bean.messageNum > 9) {
                tvNum.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
            } else {
                tvNum.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            }
        }

        // mutate() gives this view its own drawable state, so the recolour does not reach other
        // views that share the background resource. A non-empty colour must be a string
        // Color.parseColor accepts, such as #d9dade. An empty or null colour sets 0, which is
        // fully transparent.
        GradientDrawable myGrad = (GradientDrawable) ivTop.getBackground().mutate();
        if (!TextUtils.isEmpty(color)) {
            myGrad.setColor(Color.parseColor(color));
        } else {
            myGrad.setColor(0);
        }
        // Reads the logo from the base path as <subjectId>-logo64.png2. When the file is absent
        // the image is cleared so that a recycled card shows no earlier logo.
        Bitmap bmp = BitMapUtil.getDiskBitmap(DefaultValues.YJY_BASE_PATH + bean.subjectId + "-logo64.png2");
        if (bmp != null) {
            ivSubject.setImageBitmap(bmp);
        } else {
            ivSubject.setImageBitmap(null);
        }
        if (bean.isAttention == 1) {
            ivNew.setVisibility(View.VISIBLE);
        } else {
            ivNew.setVisibility(View.INVISIBLE);
        }
        // Replaced on every bind; the listener receives this bean, 0 and the ivNew view.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unionItemClickListener.onItemClick(bean, 0, ivNew);
            }
        });

    }
}
