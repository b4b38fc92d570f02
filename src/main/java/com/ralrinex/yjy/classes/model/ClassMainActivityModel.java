/*
 * Keeps a class's student list and textbook list ready for display, and lets a list index jump to
 * students by initial letter. setData first builds the student list and then the book adapter. For
 * the student list, each student gets an uppercase initial from the pinyin of the first character
 * of their name, the list is sorted with PinyinStudentComparator, and it is wrapped in a
 * SortStudentAdapter. setSign and setClassStatus must run before setData, because the adapter
 * receives mSign, isMaster and mIsStopClass only when it is created. refreshStudentList refills
 * and resorts the same list and then asks the existing adapter to update.
 */
package com.ralrinex.yjy.classes.model;

import android.content.Context;
import android.text.TextUtils;
import android.widget.SectionIndexer;

import com.ralrinex.yjy.classes.model.bean.BookItemsEntity;
import com.ralrinex.yjy.classes.model.bean.ChineseToEnglish;
import com.ralrinex.yjy.classes.model.bean.StudentsItemsEntity;
import com.ralrinex.yjy.classes.ui.adapter.BookAdapter;
import com.ralrinex.yjy.classes.ui.adapter.SortStudentAdapter;
import com.ralrinex.yjy.classes.util.PinyinStudentComparator;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.util.sys.UtilMethod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClassMainActivityModel implements SectionIndexer {
    // 学生列表数据相关
    public List<StudentsItemsEntity> SourceDateList = new ArrayList<StudentsItemsEntity>();
    public SortStudentAdapter adapter; // 学生列表适配器
    // 课本列表数据相关
    public BookAdapter mBookAdapter; // 课本列表适配器
    private BaseActivity mContext;
    private int mSign;
    private boolean mIsStopClass;
    private boolean isMaster;

    public ClassMainActivityModel(Context context) {
        // The context must be a BaseActivity, or this cast throws ClassCastException.
        mContext = (BaseActivity) context;
    }

    public void setClassStatus(boolean status) {
        mIsStopClass = status;
    }

    // 2:该老师是班主任老师;1:该老师不是班主任老师
    public void setSign(int sign) {
        // Values 2 and 1 both give mSign 1 and differ only in isMaster; 3 gives mSign 2 and leaves
        // isMaster unchanged; any other value leaves both fields unchanged.
        if (sign == 2) {// 2:该老师是班主任老师
            isMaster = true;
            mSign = 1;
        } else if (sign == 1) {// 1:该老师不是班主任老师
            isMaster = false;
            mSign = 1;
        } else if (sign == 3) {
            mSign = 2;
        }
    }

    public void setData(List<StudentsItemsEntity> studentsItems, List<BookItemsEntity> classBookItems) {
        // Students are built first; the book adapter does not depend on them.
        initStudentData(studentsItems);
        initBookData(classBookItems);
    }

    // 初始化课本数据
    private void initBookData(List<BookItemsEntity> classBookItems) {
        if (classBookItems != null) {
            mBookAdapter = new BookAdapter(mContext, classBookItems);
        } else {
            // A null book list becomes an empty adapter, so mBookAdapter is never null after
            // setData.
            mBookAdapter = new BookAdapter(mContext, new ArrayList<BookItemsEntity>());
        }


    }

    private void transformStudentList(List<StudentsItemsEntity> studentsItems) {
        PinyinStudentComparator pinyinComparator = new PinyinStudentComparator();// 汉字转拼音，再按用拼音排序
        // 初始化数据
        // 根据a-z进行排序源数据
        filledData(studentsItems);
        // Sorting happens after filledData has set sortLetters on each item.
        Collections.sort(SourceDateList, pinyinComparator);
    }

    // 初始化学生数据
    private void initStudentData(List<StudentsItemsEntity> studentsItems) {
        transformStudentList(studentsItems);

        adapter = new SortStudentAdapter(mContext, SourceDateList, mSign, isMaster, mIsStopClass);
    }

    public void refreshStudentList(List<StudentsItemsEntity> studentsItems) {
        transformStudentList(studentsItems);
        // adapter is only created in setData, so calling this before setData throws
        // NullPointerException.
        adapter.updateListView();
    }

    /**
     * 为ListView填充数据
     * <p>
     * 汉字转换成拼音
     *
     * @param date 学生列表
     */
    private void filledData(List<StudentsItemsEntity> date) {
        // Cleared first so that a refresh does not append duplicates.
        SourceDateList.clear();

        if (!UtilMethod.listIsEmpty(date)) {
            for (int i = 0; i < date.size(); i++) {
                StudentsItemsEntity sortModel = date.get(i);
                // 汉字转换成拼音
                String pinyin = ChineseToEnglish.getPingYin(sortModel.name.substring(0, 1));
                if (!TextUtils.isEmpty(pinyin)) {

                    String sortString = pinyin.substring(0, 1).toUpperCase();

                    // 正则表达式，判断首字母是否是英文字母
                    if (sortString.matches("[A-Z]")) {
                        sortModel.sortLetters = sortString.toUpperCase();
                    } else {
                        sortModel.sortLetters = "#";
                    }

                    SourceDateList.add(sortModel);
                }
            }
        }
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the initial as a char code (for example 'Z' is 90), which is the same form
        // getPositionForSection compares against.
        return SourceDateList.get(position).sortLetters.charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < SourceDateList.size(); i++) {
            String sortStr = SourceDateList.get(i).sortLetters;
            char firstChar = sortStr.toUpperCase().charAt(0);
            // Returns the first matching position, which is the top of that letter's block because
            // the list is sorted; -1 means no student has that initial.
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

}
