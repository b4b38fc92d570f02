/*
 * Feeds a sticky-header RecyclerView with either exam records or homework records from one list,
 * chosen by isExam at construction. Items are grouped by runs of consecutive equal groupKey
 * values. setExamHeaderMap or setWorkHeaderMap walks the list once and fills SparseArrays keyed by
 * 1-based position, giving each position its group's starting position as header id and the
 * group's size. An empty list is shown as a single placeholder row, and refresh re-checks
 * emptiness after the caller has changed the list.
 */
package com.ralrinex.yjy.classes.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.model.bean.ClassExamListBean;
import com.ralrinex.yjy.classes.model.bean.ClassWorkListBean;
import com.ralrinex.yjy.classes.ui.viewholder.ClassHeaderHolder;
import com.ralrinex.yjy.mark.main.ui.viewholder.OneHolder;
import com.ralrinex.yjy.mark.main.widget.recyclerview.BaseHeadDecorImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级作业考试列表适配器
 */
public class ClassWorkListAdapter<T> extends BaseHeadDecorImpl<RecyclerView.ViewHolder, ClassHeaderHolder> {
    Context mContext;
    LayoutInflater mInflater;
    /**
     * Holds the caller's list object itself, and the two typed lists below point at that same
     * object, so refresh sees changes the caller makes to it.
     */
    private List<T> lists = new ArrayList<>();//列表数据
    private List<ClassExamListBean.ExamRecordItems> examRecordItems = new ArrayList<>();//考试列表
    private List<ClassWorkListBean.HomeworkRecordItems> homeworkRecordItems = new ArrayList<>();//作业列表
    boolean noContent;//是否有内容
    boolean reqDataBack;//请求是否返回
    boolean isExam;//是否考试列表
    boolean isBack;//是否返回回来(刷新标志)
    /**
     * Keys 1 to size hold the position where that item's group starts, while keys 0 and size+1
     * hold -1.
     */
    private SparseArray<Integer> classExamMap = new SparseArray<>();//考试分组中属于的父position
    private SparseArray<Integer> classWorkMap = new SparseArray<>();//作业分组中属于的父position
    /**
     * Filled for every position of a group, not just its first, by the second loop of each
     * header-map method, and shared by both of them.
     */
    private SparseArray<Integer> classNum = new SparseArray<>();//头部(父)下有多少条子item
    /**
     * Position where the last group starts once a header map is built; header binding uses it to
     * mark the rows of the final group.
     */
    int lasEx;
    boolean isLast;

    /**
     * The same list is cast to the exam or the homework element type depending on isExam, and the
     * binding methods only read the list that matches isExam.
     */
    public ClassWorkListAdapter(Context context, List<T> _lists, boolean isExam,boolean isBack) {
        mContext = context;
        if (_lists != null) {this.lists = _lists;}
        if (isExam) {
            examRecordItems = (List<ClassExamListBean.ExamRecordItems>) _lists;
        } else {
            homeworkRecordItems = (List<ClassWorkListBean.HomeworkRecordItems>) _lists;
        }
        this.isExam = isExam;
        this.isBack = isBack;
        mInflater = LayoutInflater.from(context);
        // Only the constructor and refresh set noContent.
        if (lists.size() == 0) {
            noContent = true;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 is the placeholder row, and any other type is a record row.
        return viewType == 0 ? new OneHolder(mInflater.inflate(R.layout.stu_item_one, parent, false)) :
                new ClassListHolder<>(mContext, mInflater.inflate(R.layout.class_listpage_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder _holder, int position) {
        if (getItemViewType(position) == 0) {
            OneHolder holder = (OneHolder) _holder;
            // reqDataBack stays false until refresh has run once, so before that the placeholder
            // is bound with false.
            holder.bindViewInHistory(R.drawable.yjy_img_nodate, reqDataBack);
        } else {
            ClassListHolder holder = (ClassListHolder) _holder;
            //判断是考试列表还是作业列表
            if (isExam) {
                holder.bindView(examRecordItems.get(position), isBack);
            } else {
                holder.bindView(homeworkRecordItems.get(position), isBack);
            }
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row so the placeholder can be displayed.
        return noContent ? 1 : lists.size();
    }

    @Override
    public int getItemViewType(int position) {
        return noContent ? 0 : 1;
    }

    /**
     * 刷新无内容提示
     */
    public void refresh() {
        reqDataBack = true;
        if (lists.size() == 0) {
            noContent = true;
        } else {
            noContent = false;
        }
        notifyDataSetChanged();
    }

    @Override
    public long getHeaderId(int position) {
        if (lists.size() <= 0) {
            return -1;
        }
        // Every item of a group shares its group's first position as id. The map must already hold
        // this position, so a header map has to be built before headers are requested.
        return isExam ? classExamMap.get(position) : classWorkMap.get(position);
    }

    @Override
    public void onBindHeaderViewHolder(ClassHeaderHolder holder, int position) {
        //判断是考试列表还是作业列表
        if (isExam) {
            // Header maps are keyed from 1, hence the list index position - 1. The last flag is
            // true once position reaches lasEx, e.g. with lasEx 3 it is true for positions 3 and
            // above.
            holder.bindView(examRecordItems.get(position - 1), classNum.get(position), isLast, position < lasEx ? false : true);
        } else {
            holder.bindView(homeworkRecordItems.get(position - 1), classNum.get(position), isLast, position < lasEx ? false : true);
        }
    }

    @Override
    public ClassHeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new ClassHeaderHolder(mInflater.inflate(R.layout.class_list_head_sticky, null));
    }

    /**
     * 属于考试分组中的班级
     */
    public void setExamHeaderMap(boolean isLast) {
        // Example with groupKeys A, A, B: the first loop sets map 1→1, 2→1, 3→3 and classNum[1]=2,
        // the closing step sets classNum[3]=1 and map[4]=-1, and the second loop copies
        // classNum[1] into classNum[2], so every position reads its own group's size.
        this.isLast = isLast;
        classExamMap.put(0, -1);
        classExamMap.put(1, 1);
        lasEx = 1;
        if (lists.size() == 1) {
            classNum.put(1, 1);
        }
        for (int i = 2; i <= lists.size(); i++) {
            if (examRecordItems.get(i - 1).groupKey.equals(examRecordItems.get(lasEx - 1).groupKey)) {
                classNum.put(lasEx, i - lasEx + 1);
                classExamMap.put(i, lasEx);
            } else {
                classNum.put(lasEx, i - lasEx);
                lasEx = i;
                classExamMap.put(i, i);
            }
        }
        // Closes the final group, which the loop never closes because no later key differs from
        // it.
        classNum.put(lasEx, lists.size() - lasEx + 1);
        classExamMap.put(lists.size() + 1, -1);

        // A position whose group start equals the previous position's takes that position's count,
        // which spreads the group size to every member.
        for (int i = 1; i < lists.size() + 1; i++) {
            if (classExamMap.get(i).equals(classExamMap.get(i - 1))) {
                classNum.put(i, classNum.get(i - 1));
            }
        }
    }

    /**
     * 获取属于作业分组中的班级
     */
    public void setWorkHeaderMap(boolean isLast) {
        // Same grouping as setExamHeaderMap, applied to homework records and classWorkMap; it
        // overwrites the shared classNum, lasEx and isLast as well.
        this.isLast = isLast;
        classWorkMap.put(0, -1);
        classWorkMap.put(1, 1);
        lasEx = 1;
        if (lists.size() == 1) {
            classNum.put(1, 1);
        }
        for (int i = 2; i <= lists.size(); i++) {
            if (homeworkRecordItems.get(i - 1).groupKey.equals(homeworkRecordItems.get(lasEx - 1).groupKey)) {
                classNum.put(lasEx, i - lasEx + 1);
                classWorkMap.put(i, lasEx);
            } else {
                classNum.put(lasEx, i - lasEx);
                lasEx = i;
                classWorkMap.put(i, i);
            }
        }
        classNum.put(lasEx, lists.size() - lasEx + 1);
        classWorkMap.put(lists.size() + 1, -1);

        for (int i = 1; i < lists.size() + 1; i++) {
            if (classWorkMap.get(i).equals(classWorkMap.get(i - 1))) {
                classNum.put(i, classNum.get(i - 1));
            }
        }
    }
}
