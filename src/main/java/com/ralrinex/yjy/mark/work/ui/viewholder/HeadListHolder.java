/*
 * Binds one student's avatar cell in a horizontally scrolling head list for WorkMarkActivity. The
 * cell is either a narrow 44dp cell with a correct-rate ring or an enlarged 100dp selected cell
 * with a highlight. The constructor wires click, long-click and touch handling on the top button
 * for a position fixed at that time, and forwards clicks to an ItemClickListener. bindView stores
 * the student list and lays out the whole cell; updateView later toggles selection against that
 * same list, so bindView must run first. showProgress and hasEvaluate hold the rate and comment
 * rules that both methods share.
 */
package com.ralrinex.yjy.mark.work.ui.viewholder;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.ui.typeface.TextViewForPingFang;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.main.widget.RoundProgressBar;
import com.ralrinex.yjy.mark.unite.model.WorkListBean;
import com.ralrinex.yjy.mark.work.control.WorkMarkActivity;
import com.ralrinex.yjy.mark.work.ui.ItemClickListener;
import com.ralrinex.yjy.mark.work.widget.AudioRecoderButton;
import com.ralrinex.yjy.mark.work.widget.MyHorizonScrollView;
import com.ralrinex.yjy.me.widget.CircleImageView;

import java.util.List;

public class HeadListHolder {
    public ImageView ivAllRight;
    public ImageView ivSelectBg;
    public CircleImageView ivHead;
    public TextViewForPingFang tvName;
    public RoundProgressBar pbRate;
    public ImageView ivComment;
    public AudioRecoderButton top;
    public RelativeLayout root;
    public WorkMarkActivity activity;
    List<WorkListBean.StudentItems> students;
    /**
     * Set on a long press and cleared on each ACTION_DOWN; while it is true, move events keep the
     * scroll view from taking the gesture.
     */
    private boolean isLongClick;//是否长按，来控制动画播放时，不允许左右滑动

    /**
     * position is captured once here and passed to every callback, so the callbacks always report
     * the index this holder was built for, whatever bindView receives later.
     */
    public HeadListHolder(final MyHorizonScrollView horizontalHead, WorkMarkActivity workActivity, View itemView, final int position, final ItemClickListener mItemClickListener) {
        activity = workActivity;
        ivAllRight = (ImageView) itemView.findViewById(R.id.iv_allright);
        ivComment = (ImageView) itemView.findViewById(R.id.iv_comment);
        ivSelectBg = (ImageView) itemView.findViewById(R.id.iv_select_bg);
        tvName = (TextViewForPingFang) itemView.findViewById(R.id.tv_name);
        ivHead = (CircleImageView) itemView.findViewById(R.id.iv_head);
        pbRate = (RoundProgressBar) itemView.findViewById(R.id.pb_rate);
        root = (RelativeLayout) itemView.findViewById(R.id.root);
        top = (AudioRecoderButton) itemView.findViewById(R.id.top);
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(HeadListHolder.this, position);
                }
            }
        });

        // DOWN blocks horizontalHead from intercepting and clears isLongClick; MOVE blocks it only
        // after a long press, so an ordinary drag can still scroll the list; UP releases it.
        // Returning false leaves the event to click and long-click detection.
        top.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    horizontalHead.requestDisallowInterceptTouchEvent(false);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    horizontalHead.requestDisallowInterceptTouchEvent(isLongClick);
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isLongClick = false;
                    horizontalHead.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });


        // Returning true consumes the long press, so the click listener does not also fire on
        // release.
        top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                isLongClick = true;
                if (mItemClickListener != null) {
                    mItemClickListener.onItemLongClick(HeadListHolder.this, top, position);
                }
                return true;
            }
        });

    }

    /**
     * position is this cell's index in studentList and lasMarkPos is the selected index; equal
     * values give the enlarged cell.
     */
    public void bindView(List<WorkListBean.StudentItems> studentList, int lasMarkPos, int position) {
        this.students = studentList;
        WorkListBean.StudentItems student = students.get(position);

        tvName.setText(student.name);

        if (position == lasMarkPos) {//放大
            ViewGroup.LayoutParams lp = root.getLayoutParams();
            lp.width = UtilMethod.dipToPixel(activity, 100);
            root.setLayoutParams(lp);
            ivSelectBg.setVisibility(View.VISIBLE);
            pbRate.setVisibility(View.GONE);
            ivAllRight.setVisibility(View.GONE);
        } else {
            ViewGroup.LayoutParams lp = root.getLayoutParams();
            lp.width = UtilMethod.dipToPixel(activity, 44);
            root.setLayoutParams(lp);
            ivSelectBg.setVisibility(View.GONE);
            ivAllRight.setVisibility(View.GONE);

            // An unselected cell shows either the correct-rate ring or nothing, as showProgress
            // decides.
            showProgress(student);
        }


        if (hasEvaluate(student)) {
            ivComment.setVisibility(View.VISIBLE);
            // The bubble tests exact values: rightRate 100 or -1 gives the right bubble, and
            // anything else, such as 80, gives the wrong one. The selected cell always shows the
            // right bubble.
            if (student.rightRate != 100 && student.rightRate != -1) {
                ivComment.setImageResource(R.drawable.py_work_ico_bubble_wrong);
            } else {
                ivComment.setImageResource(R.drawable.py_work_ico_bubble_right);
            }
            if (position == lasMarkPos) {
                ivComment.setImageResource(R.drawable.py_work_ico_bubble_right);
            }
        } else {
            ivComment.setVisibility(View.GONE);
        }
        activity.displayImg(ivHead, student.avatar, R.drawable.yjy_img_head_portrait, R.drawable.yjy_img_head_portrait);
    }

    /**
     * At or below -1, both ring and tick are hidden; at or above 100, a full white ring and the
     * all-right tick show; anything between is cast to int and drawn, so 62 draws a 62 ring in the
     * head-progress color. Unlike the bubble rule, -2 counts as unreviewed here.
     */
    private void showProgress(WorkListBean.StudentItems student) {
        if (student.rightRate <= -1) {//未批阅
            pbRate.setVisibility(View.GONE);
            ivAllRight.setVisibility(View.GONE);
        } else if (student.rightRate >= 100) {//全对
            pbRate.setVisibility(View.VISIBLE);
            pbRate.setProgress(100);
            pbRate.setCricleProgressColor(activity.getResources().getColor(R.color.colorWhite));
            ivAllRight.setVisibility(View.VISIBLE);
        } else {//有错
            pbRate.setVisibility(View.VISIBLE);
            pbRate.setProgress((int) student.rightRate);
            pbRate.setCricleProgressColor(activity.getResources().getColor(R.color.color_work_head_progress));
            ivAllRight.setVisibility(View.GONE);
        }
    }

    /**
     * Switches selection without touching the cell width that bindView set, and shows the name
     * only on the selected cell. students must already have been set by bindView.
     */
    public void updateView(int position, boolean isSelect) {
        WorkListBean.StudentItems student = students.get(position);

        if (isSelect) {//被选中
            tvName.setVisibility(View.VISIBLE);
            ivAllRight.setVisibility(View.GONE);
            pbRate.setVisibility(View.GONE);
            ivSelectBg.setVisibility(View.VISIBLE);


        } else {
            tvName.setVisibility(View.GONE);
            showProgress(students.get(position));

            ivSelectBg.setVisibility(View.GONE);
        }

        if (hasEvaluate(student)) {
            ivComment.setVisibility(View.VISIBLE);
            if (student.rightRate != 100 && student.rightRate != -1) {
                ivComment.setImageResource(R.drawable.py_work_ico_bubble_wrong);
            } else {
                ivComment.setImageResource(R.drawable.py_work_ico_bubble_right);
            }

            if (isSelect) {
                ivComment.setImageResource(R.drawable.py_work_ico_bubble_right);
            }
        } else {
            ivComment.setVisibility(View.GONE);
        }
    }

    /**
     * True when either text or audio feedback is non-empty; TextUtils.isEmpty treats null as
     * empty.
     */
    public boolean hasEvaluate(WorkListBean.StudentItems student) {
        return !TextUtils.isEmpty(student.evaluateTxt) ||
                !TextUtils.isEmpty(student.evaluateAudioUrl);
    }
}
