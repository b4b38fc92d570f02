/*
 * Fills a ListView with a class's students so a teacher can pick who gets homework, grouped by
 * sortLetters with a header on the first row of each letter group. Selection is kept twice:
 * isSelected maps positions to check state, and strbs holds the chosen ids as comma-terminated
 * text copied into issueBean.studentIds. com_strbs holds every id, so comparing the two lengths
 * tells all, none or part selected. Checkbox clicks also update the hosting
 * ClassWithStudentActivity: its published-student set, its counters, and, for a non-zero classId,
 * its class-level check state. Students whose subjects or bound class do not match the homework
 * are covered by an overlay that swallows touches.
 */
package com.ralrinex.yjy.classes.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.controler.homework.ClassWithStudentActivity;
import com.ralrinex.yjy.classes.model.bean.IssueStudent;
import com.ralrinex.yjy.classes.model.bean.SelStudentItem;
import com.ralrinex.yjy.common.ui.dialog.ToastDialog;
import com.ralrinex.yjy.common.util.sys.UtilMethod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SortClassStudentAdapter extends BaseAdapter implements SectionIndexer {

    /**
     * Held by reference, not copied; positions index both this list and isSelected.
     */
    private List<SelStudentItem> list = null;
    private ClassWithStudentActivity mContext;

    private IssueStudent issueBean;

    /**
     * Selected ids, each followed by a comma, e.g. "12,34,"; com_strbs holds every id of the list
     * in the same form.
     */
    private StringBuilder strbs;
    private StringBuilder com_strbs;

    /**
     * Ids preselected when the class is partly chosen; setAllSelected sets it to null.
     */
    private ArrayList<String> selectStudentIds;

    /**
     * Comma-separated subject ids of the homework; a first entry of "0" makes every subject
     * eligible in setStudentItemEnable.
     */
    private String mHomeworkSubjectIds = "0";

    /**
     * Class ids a student's soloClassId must be in; null or empty means no class restriction.
     */
    private ArrayList<Integer> mBindClassList;

    public SortClassStudentAdapter(Context mContext, List<SelStudentItem> list,
                                   IssueStudent issueBean, ArrayList<String> selectStudentIds, String subjectIds, ArrayList<Integer> mClassNameIds) {
        this.mContext = (ClassWithStudentActivity) mContext;
        this.strbs = new StringBuilder();
        this.com_strbs = new StringBuilder();
        this.list = list;
        this.issueBean = issueBean;
        this.selectStudentIds = selectStudentIds;
        this.mHomeworkSubjectIds = subjectIds;
        this.mBindClassList = mClassNameIds;
        // Must exist before initData, which fills it.
        this.isSelected = new HashMap<Integer, Boolean>();
        initData();
        Log.e("SortClass cons", issueBean.toString());
    }

    /**
     * Only initData assigns this; checkbox clicks leave it unchanged.
     */
    public int allState = 0;//0 all no choose  1 all choose 2 part choose

    private HashMap<Integer, Boolean> isSelected;

    private void initData() {

        // Both builders are emptied so running initData again through setAllSelected does not
        // repeat ids.
        com_strbs.delete(0, com_strbs.length());
        strbs.delete(0, strbs.length());
        //设置全班
        if (issueBean.isAll == 1) {
            allState = 1;
        } else if (issueBean.isAll == 0 && selectStudentIds != null && selectStudentIds.size() > 0) {
            allState = 2;
        } else {
            allState = 0;
        }

        for (int i = 0; i < list.size(); i++) {
            // Every row starts with the class-wide state and is switched on below only in the part
            // case.
            isSelected.put(i, allState == 1 ? true : false);
            if (allState == 2) {
                // Ids are matched as strings, so the numeric studentId is concatenated with ""
                // first.
                if (selectStudentIds != null && selectStudentIds.contains("" + list.get(i).studentId)) {
                    isSelected.put(i, true);
                    strbs.append(list.get(i).studentId + ",");
                }
            }
            // Every id goes into com_strbs, so when all are chosen strbs has the same ids and the
            // same length, e.g. "5,17,".
            com_strbs.append(list.get(i).studentId + ",");
            if (allState == 1)
                strbs.append(list.get(i).studentId + ",");
        }
        Log.e("strbs pre  ", strbs.toString() + "xxxxxxxxxxxxxx");
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public SelStudentItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder viewHolder;
        final SelStudentItem mContent = list.get(position);
        mContext.removePublishStudentsBund(issueBean.classId);
        // A new row view gets one checkbox listener for its whole life, so that listener reads the
        // current position from the checkbox tag set below.
        if (view == null) {
            viewHolder = new ViewHolder();

            view = LayoutInflater.from(mContext).inflate(R.layout.item_class_select_student, null);
            viewHolder.select_index = view.findViewById(R.id.rl_select_index);
            viewHolder.tv_latter = (TextView) view.findViewById(R.id.tv_select_student_index);
            viewHolder.tv_latter_number = (TextView) view.findViewById(R.id.tv_select_student_number);

            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_student_name);
            viewHolder.iv_head = (ImageView) view.findViewById(R.id.iv_student_image);
            viewHolder.iv_back_enable = view.findViewById(R.id.iv_back_enable);
            viewHolder.iv_head.setTag(mContent.avatar);
            viewHolder.iv_bind = (ImageView) view.findViewById(R.id.iv_bind);
            viewHolder.iv_line = view.findViewById(R.id.iv_line);
            viewHolder.cb = (CheckBox) view.findViewById(R.id.iv_cc);
            // Name and avatar consume their touches.
            setTouchFalse(viewHolder.tv_name);
            setTouchFalse(viewHolder.iv_head);
            final ViewHolder holder = viewHolder;
            viewHolder.cb.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int position = (Integer) v.getTag(); // the row's current student: rows are reused for others
                    SelStudentItem mContent = list.get(position);
                    // Unchecking path: the student is removed from the activity, from issueBean
                    // and from strbs.
                    if (isSelected.get(position)) {
                        mContext.removePublishStudentsBund(mContent.studentId);
                        // For classId 0 the two parallel lists are walked by the same index, the
                        // student's pair is removed from both, and the activity's counter drops by
                        // one.
                        if (issueBean.classId==0){
                            for (int i=0;i<issueBean.studentSubjectIds.size();i++){
                                IssueStudent.StudentIdWithSubjectId studentSubjectId = issueBean.studentSubjectIds.get(i);
                                IssueStudent.StudentIdSoloClassId studentSoloClassId = issueBean.studentSoloCalssIds.get(i);
                                if (studentSubjectId.studentId==mContent.studentId){
                                    issueBean.studentSubjectIds.remove(studentSubjectId);
                                    issueBean.studentSoloCalssIds.remove(studentSoloClassId);
                                    break;
                                }
                            }
                            mContext.setIsAgencyChecked(mContext.getIsAgencyChecked()-1);
                        }
                        // 前面补逗号匹配完整的学生id，避免匹配到其他id的结尾
                        int start = ("," + strbs).indexOf("," + list.get(position).studentId + ",");
                        // Because the search string has one extra leading comma, start is already
                        // the id's offset in strbs; e.g. strbs "12,34,", removing 34 gives start
                        // 3, end 5 and leaves "12,".
                        int end = strbs.indexOf(",", start);
                        strbs.delete(start, end + 1);
                        isSelected.put(position, false);
                    } else {
                        // Checking path: each branch blocks a choice that clashes with the other
                        // kind of student, and unchecks the box because the click has already
                        // ticked it.
                        if (issueBean.classId==0){
                            Log.e("已选班组学生",""+mContext.getIsPublicChecked());
                            if (mContext.getIsPublicChecked()){
                                holder.cb.setChecked(false);
                                ToastDialog.getInstance(mContext).show("已选班组学生不能选择一对一学生");
                                return;
                            }
                            // Adds the student to both parallel lists and raises the activity
                            // counter so class students are blocked until this is undone.
                            issueBean.studentSubjectIds.add(issueBean.new StudentIdWithSubjectId(mContent.studentId,mContent.homeworkSubjectIds));
                            issueBean.studentSoloCalssIds.add(issueBean.new StudentIdSoloClassId(mContent.studentId,mContent.soloClassId));
                            mContext.setIsAgencyChecked(mContext.getIsAgencyChecked()+1);
                            mContext.setPublishStudentsBund(mContent.studentId, mContent.isBund==1, mContent.homeworkSubjectIds);
                        }else {
                            if (mContext.getIsAgencyChecked() != 0) {
                                holder.cb.setChecked(false);
                                ToastDialog.getInstance(mContext).show("已选一对一学生不能选择班组学生");
                                return;
                            }
                            mContext.setPublishStudentsBund(mContent.studentId, mContent.isBund==1, mContent.homeworkSubjectIds);
                        }
                        strbs.append(list.get(position).studentId + ",");
                        isSelected.put(position, true);
                    }
                    // issueBean.studentIds always mirrors strbs after a click that was not
                    // rejected.
                    issueBean.studentIds = strbs.toString();
                    if (issueBean.classId != 0) {//班组
                        //如果是全部选中情况 则判断选中状态和个数是否一直是人数相等
                        if (strbs.toString().length() == com_strbs.toString().length()) {
                            // The length test works because each id is in strbs at most once and
                            // com_strbs has all of them, so equal lengths mean every student is
                            // chosen.
                            issueBean.isAll = 1;
                            mContext.setClassItemChecked(true, false);
                        } else if (strbs.toString().length() == 0) {
                            issueBean.isAll = 0;
                            mContext.setClassItemChecked(false, false);

                        } else {
                            issueBean.isAll = 0;
                            mContext.setClassItemChecked(false, true);

                        }
                    }
                }
            });
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Tags are refreshed on every bind so a reused row's checkbox and avatar refer to the
        // student now shown.
        viewHolder.cb.setTag(position);
        viewHolder.iv_head.setTag(mContent.avatar);
        // Shows the blocking overlay when the student does not match this homework's subjects or
        // bound classes.
        setStudentItemEnable(mContent.homeworkSubjectIds, viewHolder.iv_back_enable, mContent.soloClassId);
        // The section is the char code of the first sort letter, e.g. 'A' gives 65.
        int section = getSectionForPosition(position);
        viewHolder.iv_bind.setVisibility(mContent.isBund == 0 ? View.VISIBLE : View.INVISIBLE);//是否绑定显示叉号

        // A header is shown only on the first row of its section.
        if (position == getPositionForSection(section)) {
            viewHolder.select_index.setVisibility(View.VISIBLE);
            viewHolder.tv_latter.setText(mContent.sortLetters);
            // For classId 0 the header shows a head count from the activity for stageId 1, 2 or 3.
            if (issueBean.classId == 0) {
                if (mContent.stageId == 1) {
                    viewHolder.tv_latter_number.setText(mContext.num_small + "人");
                }
                if (mContent.stageId == 2) {
                    viewHolder.tv_latter_number.setText(mContext.num_middle + "人");
                }
                if (mContent.stageId == 3) {
                    viewHolder.tv_latter_number.setText(mContext.num_high + "人");
                }
            }
        } else {
            viewHolder.select_index.setVisibility(View.GONE);
        }

        // Selected rows are registered with the activity again on each bind; for classId 0 a
        // solo-class entry is added only if this student has none yet.
        if (viewHolder.cb != null && isSelected.get(position) != null) {
            viewHolder.cb.setChecked(isSelected.get(position));
            if (isSelected.get(position)) {//是否选中
                mContext.setPublishStudentsBund(mContent.studentId, mContent.isBund==1, mContent.homeworkSubjectIds);
                if (issueBean.classId==0){
                    boolean added = false;
                    for (IssueStudent.StudentIdSoloClassId soloClassIdItem : issueBean.studentSoloCalssIds) {
                        if (soloClassIdItem.studentId == mContent.studentId) {
                            added = true;
                            break;
                        }
                    }
                    if (!added) {
                        issueBean.studentSoloCalssIds.add(issueBean.new StudentIdSoloClassId(mContent.studentId,mContent.soloClassId));
                    }
                }
            } else {
                mContext.removePublishStudentsBund(mContent.studentId);
            }
        }
        // The name is set only when UtilMethod.isNull returns false for it.
        if (!UtilMethod.isNull(list.get(position).name)) {
            viewHolder.tv_name.setText(list.get(position).name);
        }

        // The divider is indented 48dp inside a section and starts at 0 when the next row begins a
        // new section or this is the last row.
        if (position + 1 < list.size()) {
            if (section == getSectionForPosition(position + 1)) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.iv_line.getLayoutParams();
                layoutParams.leftMargin = UtilMethod.dp2px(mContext, 48);
                viewHolder.iv_line.setLayoutParams(layoutParams);
            } else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.iv_line.getLayoutParams();
                layoutParams.leftMargin = UtilMethod.dp2px(mContext, 0);
                viewHolder.iv_line.setLayoutParams(layoutParams);
            }
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.iv_line.getLayoutParams();
            layoutParams.leftMargin = UtilMethod.dp2px(mContext, 0);
            viewHolder.iv_line.setLayoutParams(layoutParams);

        }
        // The tag was just set to this avatar, so the image loads when the avatar is non-null; a
        // null avatar gets the default head image.
        if (viewHolder.iv_head.getTag() != null && viewHolder.iv_head.getTag().equals(list.get(position).avatar)) {
            mContext.displayImg(viewHolder.iv_head, list.get(position).avatar, R.drawable.yjy_img_head_portrait, R.drawable.yjy_img_head_portrait);
        } else {
            viewHolder.iv_head.setImageResource(R.drawable.yjy_img_head_portrait);
        }

        return view;

    }

    /**
     * A student is eligible if any of their subject ids passes two checks: the class check
     * (soloClassId 0, no bind list, or the list holds it) and the subject check (the id is in the
     * homework list, is "0", or the list starts with "0"). For example, "3,5" against "5" matches
     * on 5 and hides the overlay. Otherwise the overlay is shown and swallows touches so the
     * checkbox under it cannot be tapped.
     */
    private void setStudentItemEnable(String subjectIds, View iv_back_enable, int soloClassId) {
        List<String> mClassSubjectids = Arrays.asList(subjectIds.split(","));
        List<String> mDefaultSubjectids = Arrays.asList(mHomeworkSubjectIds.split(","));
        boolean flag = false;
        for (String classSubjectId : mClassSubjectids) {
            if ((soloClassId == 0 || mBindClassList == null || mBindClassList.size() == 0 || mBindClassList.contains(soloClassId)) &&
                    (mDefaultSubjectids.contains(classSubjectId) || classSubjectId.equals("0") || mDefaultSubjectids.get(0).equals("0"))) {
                flag = true;
                break;
            }
        }
        if (flag) {
            iv_back_enable.setVisibility(View.GONE);
        } else {
            iv_back_enable.setVisibility(View.VISIBLE);
            iv_back_enable.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return true;
                }
            });
        }
    }

    /**
     * Returning true consumes every touch on the view.
     */
    private void setTouchFalse(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }

    /**
     * Views of one row, kept as the row's tag so a reused view skips the lookups.
     */
    final static class ViewHolder {
        TextView tv_latter;
        TextView tv_latter_number;
        TextView tv_name;
        ImageView iv_head;
        View iv_back_enable;
        ImageView iv_bind;
        CheckBox cb;
        View iv_line;
        View select_index;

    }


    @Override
    public int getSectionForPosition(int position) {
        return list.get(position).sortLetters.charAt(0);
    }


    @Override
    public int getPositionForSection(int section) {
        // Linear scan on upper-cased first letters; -1 when no row starts with that section.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).sortLetters;
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    private String getAlpha(String str) {
        // Takes the first non-blank char upper-cased, returning it for A–Z and "#" otherwise; a
        // blank string throws StringIndexOutOfBoundsException.
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }


    @Override
    public Object[] getSections() {
        // No section array is given, only the position/section mapping.
        return null;
    }

    public void setAllSelected() {
        // Without preselected ids initData cannot pick the part case, so the rebuild selects all
        // when issueBean.isAll is 1 and none otherwise.
        selectStudentIds = null;
        initData();
        notifyDataSetChanged();
    }
}
