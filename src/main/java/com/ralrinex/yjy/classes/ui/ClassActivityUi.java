/*
 * Renders the classes screen: a top strip of cards for master classes, then one sticky grade
 * header per grade followed by that grade's class rows. The constructor sets the content view and
 * caches views, pixel sizes and widths. lateInit must be called afterwards with the grade map and
 * master list to rebuild all rows. After the master strip is laid out, its height plus dp10
 * becomes a scroll threshold. The scroll listener compares the scroll position with it to swap
 * mIv_up and mIv_substitute, and mY carries the last scroll position into the next rebuild so the
 * same icon stays shown. Subject names on each card are fitted into a width budget estimated from
 * character count.
 */
package com.ralrinex.yjy.classes.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.application.YueApplication;
import com.ralrinex.yjy.classes.controler.ClassMainActivity;
import com.ralrinex.yjy.classes.controler.ClassesActivity;
import com.ralrinex.yjy.classes.controler.MyPowersActivity;
import com.ralrinex.yjy.classes.model.bean.ClassInfoBean;
import com.ralrinex.yjy.common.ui.UI;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.main.utils.SubjectTools;
import com.ralrinex.yjy.mark.main.widget.StickyScrollView;
import com.ralrinex.yjy.me.widget.CircleImageView;
import com.ralrinex.yjy.message.util.ScreenUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ClassActivityUi {

    /**
     * Icon shown while the scroll position is above the master strip's bottom; mIv_up takes its
     * place once scrolled past it.
     */
    public ImageView mIv_substitute;
    public ImageView mIv_up;
    public LinearLayout mLl_masterList;
    public LinearLayout mLl_classList;
    public StickyScrollView mScroll_class_list;
    private ClassesActivity mActivity;//当前的activity对象
    /**
     * Last scroll y reported by the scroll listener. It survives rebuilds and is compared with the
     * new threshold after layout.
     */
    private int mY;

    private Typeface mTypefaceLTH;
    /**
     * Height of the master strip plus dp10, set only after layout; until then it is 0, so any
     * scroll counts as past it.
     */
    private int mMasterListHeight;
    /**
     * dp10 is used both as the estimated pixel width of one subject-name character and as extra
     * padding on the threshold.
     */
    private int dp10;
    /**
     * Width budget for subject chips on master cards (screen width minus 232dp). ll_width is the
     * budget for class rows (screen width minus 228dp).
     */
    private int mSurplusWidth;
    private int dp4;
    private int ll_width;

    /**
     * 构造器
     *
     * @param activity   当前的activity对象
     * @param layoutResID 布局ID
     */
    public ClassActivityUi(ClassesActivity activity, int layoutResID) {
        // The activity must be stored before earLyInit, because initView reads it for pixel
        // conversions.
        this.mActivity = activity;

        // The layout must be inflated before earLyInit, since initView looks up views in it.
        activity.setContentView(layoutResID);

        earLyInit();
    }

    /**
     * 初始化布局及控件
     */
    public void earLyInit() {
        initView(mActivity);
    }

    /**
     * Neither argument may be null. The map's iteration order becomes the order of the grade
     * sections, and each value list is reordered in place by getDataList.
     */
    public void lateInit(Map<String, List<ClassInfoBean.ClassItemsEntity>> map, List<ClassInfoBean.ClassItemsEntity> listMaster) {
        // The empty-state view appears only when there are neither grades nor master classes.
        if (map.size() == 0 && listMaster.size() == 0) {
            mActivity.findViewById(R.id.rl_noContent).setVisibility(View.VISIBLE);
        } else {
            mActivity.findViewById(R.id.rl_noContent).setVisibility(View.GONE);
        }

        // Old rows are removed so repeated calls rebuild the lists instead of appending
        // duplicates.
        if (mLl_masterList != null) {
            mLl_masterList.removeAllViews();
        }
        if (mLl_classList != null) {
            mLl_classList.removeAllViews();
        }
        // Both icons stay hidden until the layout callback below can compare mY with the measured
        // strip height.
        mIv_up.setVisibility(View.INVISIBLE);
        mIv_substitute.setVisibility(View.INVISIBLE);

        setMasterView(listMaster);

        // The i-th key is paired with the i-th value; both views come from the same unchanged map,
        // so they iterate in the same order.
        ArrayList<String> keys = new ArrayList<String>(map.keySet());//把map的key放到一个集合中，用于取出对应的value值
        ArrayList<List<ClassInfoBean.ClassItemsEntity>> values = new ArrayList<List<ClassInfoBean.ClassItemsEntity>>(map.values());

        for (int i = 0; i < map.size(); i++) {//填充班级列表
            setView(keys.get(i), getDataList(values.get(i)));
        }

        // The strip's height is known only after layout, so the threshold is computed in a
        // global-layout callback.
        mLl_masterList.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removing itself first makes the callback run once per lateInit, not on
                        // every later layout pass.
                        mLl_masterList.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                        mMasterListHeight = mLl_masterList.getHeight() + dp10;

                        if (mY >= mMasterListHeight) {
                            mIv_up.setVisibility(View.VISIBLE);
                            mIv_substitute.setVisibility(View.GONE);
                        } else {
                            mIv_up.setVisibility(View.GONE);
                            mIv_substitute.setVisibility(View.VISIBLE);
                        }

                        // With no grade sections there is nothing to scroll to, so both icons are
                        // hidden regardless of the threshold.
                        if (map.size() == 0) {
                            mIv_substitute.setVisibility(View.GONE);
                            mIv_up.setVisibility(View.GONE);
                        }
                    }
                });

        // The scroll listener is registered on every lateInit; it reads mMasterListHeight at
        // scroll time, so it picks up the new threshold.
        setListeners();
    }

    /**
     * Returns the classes with isMaster == 0 and no subjectIds first, in their original order,
     * followed by all others in their original order. It also rewrites the passed list in place.
     * Example: [m1, x2, s3, x4], where x items have no subjects, returns [x2, x4, m1, s3].
     */
    private List<ClassInfoBean.ClassItemsEntity> getDataList(List<ClassInfoBean.ClassItemsEntity> classItemsEntities) {
        List<ClassInfoBean.ClassItemsEntity> entityList = new ArrayList<ClassInfoBean.ClassItemsEntity>();

        int i;
        for (i = 0; i < classItemsEntities.size(); i++) {
            if (classItemsEntities.get(i).isMaster == 0 && UtilMethod.isNull(classItemsEntities.get(i).subjectIds)) {//非班主任并且没有任教科目
                // Each match is prepended to entityList and moved to the front of the source list.
                // Moving it from i to 0 puts an already-checked element at i, so the loop's i++
                // still reaches the next unchecked one.
                entityList.add(0, classItemsEntities.get(i));
                classItemsEntities.add(0, classItemsEntities.get(i));
                classItemsEntities.remove(i + 1);
            }
        }

        // Prepending collected the matches in reverse, so reversing restores their original order.
        Collections.reverse(entityList);

        // The matches now sit at the front of the source list, in reverse order, so removing that
        // many leading items leaves only the other classes.
        for (i = 0; i < entityList.size(); i++) {//把classItemsEntities中没有负责科目的班级去掉
            classItemsEntities.remove(0);
        }

        entityList.addAll(classItemsEntities);

        return entityList;
    }

    /**
     * Adds one card per master class to mLl_masterList. Tapping a card opens ClassMainActivity
     * with the master flag passed as 1.
     */
    private void setMasterView(List<ClassInfoBean.ClassItemsEntity> listMaster) {
        View masterView;
        TextView className;
        TextView nickname;
        TextView studentsNum;
        LinearLayout ll_subject_info;
        ImageView mIvSubject;
        CircleImageView classLogo;

        if (listMaster != null && listMaster.size() > 0) {
            for (int i = 0; i < listMaster.size(); i++) {
                final ClassInfoBean.ClassItemsEntity item = listMaster.get(i);

                masterView = mActivity.getLayoutInflater().inflate(R.layout.activity_grade_master_item, null);

                className = (TextView) masterView.findViewById(R.id.tv_class_name);
                nickname = (TextView) masterView.findViewById(R.id.tv_class_nickname);
                studentsNum = (TextView) masterView.findViewById(R.id.tv_student_number);

                ll_subject_info = (LinearLayout) masterView.findViewById(R.id.ll_subject_info);
                mIvSubject = (ImageView) masterView.findViewById(R.id.iv_sub);
                classLogo = (CircleImageView) masterView.findViewById(R.id.iv_header_img);

                masterView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClassMainActivity.launch(mActivity, item.classId, item.subjectIds, 1, item.gradeId);
                    }
                });

                if (!UtilMethod.isNull(item.name) && !UtilMethod.isNull(item.gradeName)) {
                    className.setText(String.format("%s%s", item.gradeName, item.name));
                }

                // studentsNum is joined to an empty string because the check takes text.
                if (!UtilMethod.isNull("" + item.studentsNum)) {
                    studentsNum.setText(String.valueOf(item.studentsNum));
                }

                if (!UtilMethod.isNull(item.nickname)) {
                    String nicknameText = item.nickname;

                    // Nicknames longer than 5 characters after trimming show their first 4
                    // untrimmed characters plus an ellipsis. For example, "ABCDEFG" is shown as
                    // "(ABCD...)".
                    if (TextUtils.getTrimmedLength(nicknameText) > 5) {
                        String shortNickname = TextUtils.substring(nicknameText, 0, 4) + "...";
                        nickname.setText(String.format("(%s)", shortNickname));
                    } else {
                        nickname.setText(String.format("(%s)", nicknameText));
                    }
                }

                if (!UtilMethod.isNull("" + item.subjectIds)) {
                    String[] split = item.subjectIds.split(",");
                    // A subject icon is shown only when the class has exactly one subject. Each id
                    // must be a decimal integer, or Integer.parseInt throws NumberFormatException.
                    if (split.length == 1) {
                        mIvSubject.setVisibility(View.VISIBLE);
                        SubjectTools.setClassSubjectImage(SubjectTools.getSubjectFromId(Integer.parseInt(split[0])), mActivity, mIvSubject);
                    }

                    setSubjectsTip(masterView, ll_subject_info, split, mSurplusWidth);
                }

                if (!TextUtils.isEmpty(item.avatar)) {
                    mActivity.displayImg(classLogo, item.avatar, R.drawable.yjy_img_head_portrait, R.drawable.yjy_img_head_portrait);
                } else {
                    classLogo.setBackgroundResource(R.drawable.yjy_img_head_portrait);
                }

                mLl_masterList.addView(masterView);
            }
        }
    }

    /**
     * Appends subject-name labels to ll_subject_info while the estimated width (characters × dp10,
     * plus dp4 margin) fits the budget. Example with budget 100, dp10 20, dp4 8: a 2-character
     * name costs 40 and leaves 52, a second leaves 4, and a third gets the "..." label and ends
     * the loop. One LayoutParams instance is shared by every label added in a call.
     */
    private void setSubjectsTip(View masterView, LinearLayout ll_subject_info, String[] split, int ll_width) {
        int surplusWidth = ll_width;
        TextView textView;
        String subjectName;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        for (String subjectIdText : split) {
            int subjectId = Integer.parseInt(subjectIdText);
            subjectName = SubjectTools.getSubjectFromId(subjectId);

            // The strictly-greater test leaves the exact-fit case to the branch below.
            if (surplusWidth > subjectName.length() * dp10) {
                textView = new TextView(mActivity);

                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                textView.setTypeface(mTypefaceLTH);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(10);
                textView.setTextColor(Color.parseColor("#7b7d8e"));
                textView.setText(subjectName);

                layoutParams.setMargins(0, 0, dp4, 0);

                surplusWidth = surplusWidth - (subjectName.length() * dp10) - dp4;

                ll_subject_info.addView(textView, layoutParams);
            } else {
                // On an exact fit the label is added without subtracting its width, and tv_more is
                // made visible. The loop then ends, since no budget remains.
                if (surplusWidth == (subjectName.length() * dp10)) {
                    textView = new TextView(mActivity);

                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                    textView.setTypeface(mTypefaceLTH);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextSize(10);
                    textView.setTextColor(Color.parseColor("#7b7d8e"));
                    textView.setText(subjectName);

                    ll_subject_info.addView(textView, layoutParams);
                    masterView.findViewById(R.id.tv_more).setVisibility(View.VISIBLE);
                    break;
                } else {
                    textView = new TextView(mActivity);

                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                    textView.setTypeface(mTypefaceLTH);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextSize(10);
                    textView.setTextColor(Color.parseColor("#7b7d8e"));
                    textView.setText("...");

                    ll_subject_info.addView(textView, layoutParams);
                    break;
                }
            }
        }
    }

    /**
     * Adds one grade header followed by one row per class. The list should already be ordered by
     * getDataList.
     */
    private void setView(String gradeNameText, List<ClassInfoBean.ClassItemsEntity> classItemsEntities) {
        View gradeView = mActivity.getLayoutInflater().inflate(R.layout.grade_item_grade_info, null);
        TextView gradeName = (TextView) gradeView.findViewById(R.id.tv_grade_info);
        gradeName.setText(gradeNameText);

        gradeView.setTag("sticky");//给该View打标记，用于黏性滑动

        mLl_classList.addView(gradeView);

        View classView;
        TextView className;
        TextView nickname;
        TextView masterName;
        TextView studentsNum;
        LinearLayout ll_subject_info;
        ImageView masterLogo;
        ImageView remindPoint;
        ImageView iv_not_related;
        RelativeLayout teacherInfo;

        for (int i = 0; i < classItemsEntities.size(); i++) {

            final ClassInfoBean.ClassItemsEntity item = classItemsEntities.get(i);

            classView = mActivity.getLayoutInflater().inflate(R.layout.grade_item_class_info, null);

            CircleImageView classLogo = (CircleImageView) classView.findViewById(R.id.iv_class_logo);

            className = (TextView) classView.findViewById(R.id.tv_class_name);
            nickname = (TextView) classView.findViewById(R.id.tv_class_nickname);

            masterLogo = (ImageView) classView.findViewById(R.id.iv_master);

            teacherInfo = (RelativeLayout) classView.findViewById(R.id.rl_teacher_info);
            masterName = (TextView) classView.findViewById(R.id.tv_master_name);

            studentsNum = (TextView) classView.findViewById(R.id.tv_class_number);

            ll_subject_info = (LinearLayout) classView.findViewById(R.id.ll_subject_info);

            remindPoint = (ImageView) classView.findViewById(R.id.iv_remind_point);

            iv_not_related = (ImageView) classView.findViewById(R.id.iv_not_related);

            // Master rows show the master badge instead of the teacher block. Other rows show the
            // master's name, falling back to "暂无", and mark classes without subjects with the
            // not-related icon.
            if (item.isMaster == 1) {
                masterLogo.setVisibility(View.VISIBLE);
                teacherInfo.setVisibility(View.GONE);
            } else {
                if (TextUtils.isEmpty(item.subjectIds)) {
                    iv_not_related.setVisibility(View.VISIBLE);
                }

                masterLogo.setVisibility(View.GONE);
                teacherInfo.setVisibility(View.VISIBLE);

                if (!UtilMethod.isNull(item.masterName)) {
                    masterName.setText(item.masterName);
                } else {
                    masterName.setText("暂无");
                }
            }

            if (!UtilMethod.isNull(item.name)) {
                className.setText(item.name);
            }

            if (!UtilMethod.isNull(item.nickname)) {
                String nicknameText = item.nickname;

                if (TextUtils.getTrimmedLength(nicknameText) > 5) {
                    String shortNickname = TextUtils.substring(nicknameText, 0, 4) + "...";
                    nickname.setText(String.format("(%s)", shortNickname));
                } else {
                    nickname.setText(String.format("(%s)", nicknameText));
                }
            }

            if (!UtilMethod.isNull("" + item.studentsNum)) {
                studentsNum.setText(String.valueOf(item.studentsNum));
            }

            if (!UtilMethod.isNull(item.subjectIds)) {
                String[] split = item.subjectIds.split(",");

                setSubjectsTip(classView, ll_subject_info, split, ll_width);
            }

            if (!TextUtils.isEmpty(item.avatar)) {
                mActivity.displayImg(classLogo, item.avatar, R.drawable.yjy_img_head_portrait, R.drawable.yjy_img_head_portrait);
            } else {
                classLogo.setBackgroundResource(R.drawable.yjy_img_head_portrait);
            }

            // The remind point appears only when hasLessons is exactly 1.
            if (item.hasLessons == 1) {
                remindPoint.setVisibility(View.VISIBLE);
            }

            classView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Classes the user is neither master of nor teaches open MyPowersActivity. All
                    // others open the class page with their real master flag.
                    if (item.isMaster == 0 && TextUtils.isEmpty(item.subjectIds)) {
                        MyPowersActivity.launch(mActivity, item.classId, 0);
                    } else {
                        ClassMainActivity.launch(mActivity, item.classId, item.subjectIds, item.isMaster, item.gradeId);
                    }
                }
            });

            mLl_classList.addView(classView);
        }
    }

    private void initView(Activity activity) {
        // These pixel sizes and widths must be ready before any row is built, since the card and
        // row builders read them.
        dp10 = UtilMethod.dp2px(activity, 10);
        dp4 = UtilMethod.dipToPixel(mActivity, 4);

        mTypefaceLTH = YueApplication.getInstance().getTypefaceLTH();

        // Screen width minus fixed dp sizes gives the width left for subject labels. The 4dp
        // difference gives master cards a smaller budget than class rows.
        mSurplusWidth = ScreenUtil.getScreenWidth(mActivity) - UtilMethod.dipToPixel(mActivity, 232);
        ll_width = ScreenUtil.getScreenWidth(mActivity) - UtilMethod.dipToPixel(mActivity, 228);

        mIv_substitute = (ImageView) activity.findViewById(R.id.iv_substitute);
        mIv_up = (ImageView) activity.findViewById(R.id.iv_substitute_up);

        mLl_classList = (LinearLayout) activity.findViewById(R.id.ll_class_list);
        mLl_masterList = (LinearLayout) activity.findViewById(R.id.ll_master);

        mScroll_class_list = (StickyScrollView) activity.findViewById(R.id.scroll_class_list);
        // Passes the activity as the click handler for the add button.
        UI.setOnClickListener(activity, R.id.imgBtn_add, mActivity);
    }

    /**
     * Each scroll event stores y in mY, but it swaps the icons only when the position crosses
     * mMasterListHeight. For example, with a threshold of 300, moving from 290 to 310 shows mIv_up
     * and hides mIv_substitute, while moving from 310 to 320 changes nothing.
     */
    private void setListeners() {
        mScroll_class_list.setScrollViewListener(new StickyScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(StickyScrollView scrollView,
                                        int x, int y, int oldx, int oldy) {
                if (y >= mMasterListHeight) {
                    mY = y;
                    if (oldy < mMasterListHeight) {
                        mIv_up.setVisibility(View.VISIBLE);
                        mIv_substitute.setVisibility(View.GONE);
                    }
                } else {
                    mY = y;
                    if (oldy >= mMasterListHeight) {
                        mIv_up.setVisibility(View.GONE);
                        mIv_substitute.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

}
