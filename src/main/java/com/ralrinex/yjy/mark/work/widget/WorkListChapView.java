/*
 * Builds the student rows for one class inside the stat_exam_zj_ll layout, one 64dp row per
 * student. Each row's name, number, submit text, correct rate and markers are chosen from
 * homeworkType and that student's status. A tap on a row either shows a wait message or, for work
 * that can be viewed, stores the class index in DataManager and opens WorkMarkActivity, and it may
 * also report the work as read. The view's own tag is set to a student item, which is how
 * WorkListCataView finds and removes it when collapsing.
 */
package com.ralrinex.yjy.mark.work.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.unite.model.WorkListBean;
import com.ralrinex.yjy.mark.work.control.WorkListActivity;
import com.ralrinex.yjy.mark.work.control.WorkMarkActivity;
import com.ralrinex.yjy.mark.work.model.WorkListMLBean;
import com.ralrinex.yjy.mark.work.util.DataManager;

import java.util.List;

public class WorkListChapView extends LinearLayout {
    private int dp64;
    private LinearLayout zhangjie_LL;
    /**
     * The same list held by the WorkListMLBean passed in; each element becomes one row.
     */
    private List<WorkListBean.StudentItems> chapterBeans;
    /**
     * id is the 1-based class position from WorkListCataView; classIndex is set to id - 1 when a
     * row is opened.
     */
    private int homeworkId,classId,id;
    private String stime;
    /**
     * Must be a WorkListActivity, which loads avatars, reports teacher reads and supplies
     * getIsFinish.
     */
    private WorkListActivity mContext;
    private int homeworkType;


    @SuppressLint("NewApi")
    public WorkListChapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public WorkListChapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Only this constructor sets the data that setZhangJieView reads. The fields must be stored
     * before init, because init builds the rows immediately.
     */
    public WorkListChapView(Context context, WorkListMLBean mlBean, int id, int homeworkId,int homeworkType) {
        super(context);
        this.chapterBeans = mlBean.zhangjieBeen;
        this.classId = mlBean.classId;
        this.homeworkId = homeworkId;
        this.homeworkType = homeworkType;
        this.id = id;
        mContext = (WorkListActivity) context;
        init();
    }

    private void init() {
        dp64 =  UtilMethod.dipToPixel(mContext, 64);
        // Inflated with this view as root, so the layout's views become children of this
        // LinearLayout.
        LayoutInflater.from(mContext).inflate(R.layout.stat_exam_zj_ll, this);
        zhangjie_LL = (LinearLayout) findViewById(R.id.zhangjie_LL);
        setZhangJieView();
    }

    /**
     * 每一个Catalog下的 Chapter
     */
    private void setZhangJieView() {
        for (int i = 0; i < chapterBeans.size(); i++) {
            final WorkListBean.StudentItems chapterBean = chapterBeans.get(i);
            View view1 = View.inflate(mContext, R.layout.item_worklist_student, null);
            view1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp64));
            ImageView iv_student_left = (ImageView) view1.findViewById(R.id.iv_student_left);
            ImageView iv_bubble_comment = (ImageView) view1.findViewById(R.id.iv_bubble_comment);
            View iv_back_enable = view1.findViewById(R.id.iv_back_enable);
            TextView name = (TextView) view1.findViewById(R.id.tv_student_name);
            TextView num = (TextView) view1.findViewById(R.id.tv_student_num);
            TextView date = (TextView) view1.findViewById(R.id.tv_student_submit_date);
            TextView percent = (TextView) view1.findViewById(R.id.tv_student_percent);
            TextView percent_right= (TextView) view1.findViewById(R.id.tv_student_percent_right);
            ImageView iv_imgsign= (ImageView) view1.findViewById(R.id.iv_imgsign);

            if (!UtilMethod.isNull(chapterBean.name)) {
                name.setText(chapterBean.name);
            }

            //自主作业不可查阅
            if (homeworkType == 2 && chapterBean.status!=2 && chapterBean.status!=3)
            {
                // For self-study work, rows whose status is neither 2 nor 3 get the iv_back_enable
                // overlay.
                iv_back_enable.setVisibility(View.VISIBLE);
            }
            //homeworkType: 0：教师作业（回答题），1：教师作业（判断题），2：自主作业
            //状态，0：未完成，1：已完成，待批阅（教师回答题状态），2：已完成，可查阅，3：已完成，在线修改图片批阅
            if (chapterBean.status == 0 || chapterBean.status == 3) {
                // Statuses 0 and 3 both read as not submitted and show no rate; only status 3
                // shows the image mark.
                date.setText("暂未提交");
                percent.setVisibility(INVISIBLE);
                percent_right.setVisibility(INVISIBLE);
                iv_imgsign.setVisibility(chapterBean.status == 3 ? VISIBLE : GONE);
            } else if (!UtilMethod.isNull(chapterBean.stime)) {
                // Drops the text after the last space: "a b c" shows "a b" and a value with no
                // space is kept whole. "-1", or a value whose only space is its first character,
                // counts as not submitted.
                int lastIndex = chapterBean.stime.lastIndexOf(" ");
                if(chapterBean.stime.equals("-1") || lastIndex == 0){
                    date.setText("暂未提交");
                    percent.setVisibility(INVISIBLE);
                    percent_right.setVisibility(INVISIBLE);
                }else{
                    stime = lastIndex < 0 ? chapterBean.stime : chapterBean.stime.substring(0,lastIndex);
                    if(homeworkType == 1)
                    {
                        // Judged-question work appends the review state; for example,
                        // teacherReadStatus 2 adds "   提交 | 批阅完成".
                        date.setText(stime +getHomeWorkStates(chapterBean));
                    }
                    else {
                        // Other types show submitted for status 1 and viewable for any other
                        // status that reaches here.
                        if(chapterBean.status == 1)
                        {
                            date.setText(stime + " " + "已提交");
                        }
                        else
                        {
                            date.setText(stime + " " + "可查阅");
                        }

                    }


                }
            }

            // The bubble appears if either a text or an audio evaluation is present.
            if(!(UtilMethod.isNull(chapterBean.evaluateTxt)) || !UtilMethod.isNull(chapterBean.evaluateAudioUrl))
            {
                iv_bubble_comment.setVisibility(VISIBLE);
            }

            //考虑到缓存，读取没头像及规定位置设置默认头像
            mContext.displayImg(iv_student_left, chapterBean.avatar, R.drawable.yjy_img_head_portrait, R.drawable.yjy_img_head_portrait);

            num.setText(chapterBean.studentNo + "");
            // The cast drops any fraction, so 59.9 shows 59; the red test below uses the uncast
            // value.
            percent.setText((int) chapterBean.rightRate + "");
            if (chapterBean.rightRate < 60) {
                percent.setTextColor(percent.getContext().getResources().getColor(R.color.color_fe515d));
                percent_right.setTextColor(percent.getContext().getResources().getColor(R.color.color_fe515d));
            }
            // Set on this container on every pass, so it ends up holding the last student.
            // WorkListCataView only checks that it is a StudentItems, and an empty list leaves it
            // unset.
            setTag(chapterBean);
            // Only the last row's bottom line is widened.
            if(i == chapterBeans.size()-1) {
                setViewProperty(view1);
            }
            view1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //0：教师作业（回答题）时，学生已提交但尚未判题，不允许查看
                    if(homeworkType == 0 && chapterBean.status==1){
                        Toast.makeText(mContext, "等待学生判题后，才可查看作业", Toast.LENGTH_SHORT).show();
                    }else {
                       //0：教师作业（回答题)批阅结束 所有试题已批阅
                        //1:教师作业(判断题) 学生已提交即可查看
                        //2：自主学习 可查阅
                        if (((homeworkType == 0 || homeworkType==2) && chapterBean.status == 2) || (homeworkType == 1 && chapterBean.status != 0) || chapterBean.status == 3)
                        {
                            // Taps on rows that match neither rule do nothing. Before the mark
                            // screen opens, the view two levels above zhangjie_LL gets the row
                            // list as its tag.
                            View parent = (View) zhangjie_LL.getParent().getParent();
                            parent.setTag(zhangjie_LL);
                            //点击进入批阅界面并设置默认点击题作为第一题
                            DataManager.getInstance().classIndex = id - 1;
                            // The ids are passed as strings, and the finish flag is taken from the
                            // list activity.
                            WorkMarkActivity.launchForResult(mContext, homeworkId + "", chapterBean.studentId + "", classId + "",homeworkType,false,mContext.getIsFinish());
                            //已完成可查阅、非判断题作业且老师未读过时
                            if(chapterBean.status == 2 && homeworkType !=1 && chapterBean.teacherReadStatus == 0)
                            {
                                //向服务器发送已经读过信息
                                mContext.setTeacherRead(homeworkId,chapterBean.studentId,1);
                            }
                        }
                    }
                }
            });
            zhangjie_LL.addView(view1);
        }
    }

    /**
     * Maps teacherReadStatus to a space-led status text, with different wording for 0 and 1 when
     * homeworkType is 0. Any value other than 0, 1 or 2 yields an empty string.
     */
    private String getHomeWorkStates(WorkListBean.StudentItems chapterBean) {
        String str = "";
        switch (chapterBean.teacherReadStatus) {
            case 0:
                if(homeworkType == 0)
                {
                    str =  "   " + "提交" + " | " +"未查阅";
                }
                else
                {
                    str =  "   " + "提交" + " | " +"未批阅";
                }
                break;
            case 1:
                if(homeworkType == 0)
                {
                    str =  "   " + "提交" + " | " +"已查阅";
                }
                else
                {
                    str =  "   " + "提交" + " | " +"批阅中";
                }
                break;
            case 2:
                str =  "   " + "提交" + " | " +"批阅完成";
                break;

        }
        return str;
    }

    /**
     * 设置最后一节的属性
     */
    private void setViewProperty(View view) {
        View line_view = view.findViewById(R.id.iv_bottom_line);
        // The line's params must be margin params. Full screen width with a zero left margin makes
        // the last separator run the whole width.
        MarginLayoutParams lp = (MarginLayoutParams) line_view.getLayoutParams();
        lp.width = UtilMethod.getScreenWidth(mContext);
        lp.leftMargin = 0;
        line_view.setLayoutParams(lp);
    }
}
