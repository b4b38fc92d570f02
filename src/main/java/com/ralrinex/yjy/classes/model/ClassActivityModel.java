/*
 * Builds the class list data for a classes screen from a flat list of class items. buildMapData
 * sorts items into nine buckets by gradeId 1–9. It orders each bucket with sortClassList and
 * collects every master class into mListMaster. It then drops master classes that have no subjects
 * from the buckets and returns a LinkedHashMap from grade name to bucket, in grade order 1 to 9.
 * The buckets and the map are instance fields reused on every call, so a later call or cleanUp
 * changes data that an earlier caller still holds.
 */
package com.ralrinex.yjy.classes.model;

import android.util.Log;

import com.ralrinex.yjy.classes.model.bean.ClassInfoBean;
import com.ralrinex.yjy.common.util.sys.UtilMethod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ClassActivityModel {
    private String TAG = ClassActivityModel.class.getSimpleName();
    /**
     * Buckets mList1 to mList9 hold the items whose gradeId equals the digit in the name. After
     * each build they are the very lists stored as values in the returned map, so the clear calls
     * at the start of the next build empty lists a caller may still be reading.
     */
    private List<ClassInfoBean.ClassItemsEntity> mList1 = new ArrayList<ClassInfoBean.ClassItemsEntity>();
    private List<ClassInfoBean.ClassItemsEntity> mList2 = new ArrayList<ClassInfoBean.ClassItemsEntity>();
    private List<ClassInfoBean.ClassItemsEntity> mList3 = new ArrayList<ClassInfoBean.ClassItemsEntity>();
    private List<ClassInfoBean.ClassItemsEntity> mList4 = new ArrayList<ClassInfoBean.ClassItemsEntity>();
    private List<ClassInfoBean.ClassItemsEntity> mList5 = new ArrayList<ClassInfoBean.ClassItemsEntity>();
    private List<ClassInfoBean.ClassItemsEntity> mList6 = new ArrayList<ClassInfoBean.ClassItemsEntity>();
    private List<ClassInfoBean.ClassItemsEntity> mList7 = new ArrayList<ClassInfoBean.ClassItemsEntity>();
    private List<ClassInfoBean.ClassItemsEntity> mList8 = new ArrayList<ClassInfoBean.ClassItemsEntity>();
    private List<ClassInfoBean.ClassItemsEntity> mList9 = new ArrayList<ClassInfoBean.ClassItemsEntity>();
    /**
     * Every item with isMaster == 1, in grade order and then classNum order. It is filled before
     * setNotSubstitute removes masters without subjects, so it still contains them.
     */
    public List<ClassInfoBean.ClassItemsEntity> mListMaster = new ArrayList<ClassInfoBean.ClassItemsEntity>();
    private Map<String, List<ClassInfoBean.ClassItemsEntity>> mMap;
    /**
     * gradeName1 to gradeName9 keep the name of the last item seen in that grade. They are never
     * reset between calls, but they are read only for non-empty buckets, whose names were set in
     * the same call.
     */
    private String gradeName1;
    private String gradeName2;
    private String gradeName3;
    private String gradeName4;
    private String gradeName5;
    private String gradeName6;
    private String gradeName7;
    private String gradeName8;
    private String gradeName9;
    /**
     * Flat concatenation of the sorted buckets, used only to collect masters in display order.
     */
    private List<ClassInfoBean.ClassItemsEntity> mList = new ArrayList<ClassInfoBean.ClassItemsEntity>();

    /**
     * Items whose gradeId is outside 1–9 are silently dropped. A null classItems throws
     * NullPointerException at size(), and an empty list yields an empty map and an empty
     * mListMaster.
     */
    public Map<String, List<ClassInfoBean.ClassItemsEntity>> buildMapData(List<ClassInfoBean.ClassItemsEntity> classItems) {
        // A fresh map is created on every call, so the clear on it below has nothing to remove.
        // The previously returned map object is left intact, but its value lists are the buckets
        // cleared next.
        mMap = new LinkedHashMap<String, List<ClassInfoBean.ClassItemsEntity>>();

        mList1.clear();
        mList2.clear();
        mList3.clear();
        mList4.clear();
        mList5.clear();
        mList6.clear();
        mList7.clear();
        mList8.clear();
        mList9.clear();
        mListMaster.clear();
        mList.clear();
        mMap.clear();

        for (int i = 0; i < classItems.size(); i++) {
            if (classItems.get(i).gradeId == 7) {
                mList7.add(classItems.get(i));
                gradeName7 = classItems.get(i).gradeName;
            } else if (classItems.get(i).gradeId == 8) {
                mList8.add(classItems.get(i));
                gradeName8 = classItems.get(i).gradeName;
            } else if (classItems.get(i).gradeId == 9) {
                gradeName9 = classItems.get(i).gradeName;
                mList9.add(classItems.get(i));
            } else if (classItems.get(i).gradeId == 1) {
                gradeName1 = classItems.get(i).gradeName;
                mList1.add(classItems.get(i));
            } else if (classItems.get(i).gradeId == 2) {
                gradeName2 = classItems.get(i).gradeName;
                mList2.add(classItems.get(i));
            } else if (classItems.get(i).gradeId == 3) {
                gradeName3 = classItems.get(i).gradeName;
                mList3.add(classItems.get(i));
            } else if (classItems.get(i).gradeId == 4) {
                gradeName4 = classItems.get(i).gradeName;
                mList4.add(classItems.get(i));
            } else if (classItems.get(i).gradeId == 5) {
                gradeName5 = classItems.get(i).gradeName;
                mList5.add(classItems.get(i));
            } else if (classItems.get(i).gradeId == 6) {
                gradeName6 = classItems.get(i).gradeName;
                mList6.add(classItems.get(i));
            }
        }

        // sortClassList returns a new list, so each bucket field is replaced rather than sorted in
        // place.
        mList1 = sortClassList(mList1);
        mList2 = sortClassList(mList2);
        mList3 = sortClassList(mList3);
        mList4 = sortClassList(mList4);
        mList5 = sortClassList(mList5);
        mList6 = sortClassList(mList6);
        mList7 = sortClassList(mList7);
        mList8 = sortClassList(mList8);
        mList9 = sortClassList(mList9);

        mList.addAll(mList1);
        mList.addAll(mList2);
        mList.addAll(mList3);
        mList.addAll(mList4);
        mList.addAll(mList5);
        mList.addAll(mList6);
        mList.addAll(mList7);
        mList.addAll(mList8);
        mList.addAll(mList9);

        // Scanning the concatenated list rather than the input puts masters from grade 1 first,
        // each grade's masters ordered by classNum.
        for (int j = 0; j < mList.size(); j++) {
            if (mList.get(j).isMaster == 1) {
                mListMaster.add(mList.get(j));
            }
        }

        // The call order fixes the map's key order as grade 1 through 9. If two grades share a
        // name, the later bucket replaces the earlier value while the key keeps its first
        // position.
        setNotSubstitute(gradeName1,  mList1);
        setNotSubstitute(gradeName2, mList2);
        setNotSubstitute(gradeName3, mList3);
        setNotSubstitute(gradeName4, mList4);
        setNotSubstitute(gradeName5, mList5);
        setNotSubstitute(gradeName6, mList6);
        setNotSubstitute(gradeName7, mList7);
        setNotSubstitute(gradeName8, mList8);
        setNotSubstitute(gradeName9, mList9);
        // Logs the number of grades put in the map, at error level.
        Log.e(TAG, mMap.size()+"");

        return mMap;
    }

    /**
     * Removes master items whose subjectIds is empty from the bucket in place, then maps gradeName
     * to the bucket only if anything remains. Walking from the end means a removal never shifts an
     * unvisited element.
     */
    private void setNotSubstitute(String gradeName, List<ClassInfoBean.ClassItemsEntity> list) {
        if (list.size() > 0) {
            for (int i = list.size(); i > 0; i--) {
                if (list.get(i - 1).isMaster == 1 && UtilMethod.isNull(list.get(i - 1).subjectIds)) {
                    list.remove(list.get(i - 1));
                }
            }

            if (list.size() > 0) {
                mMap.put(gradeName, list);
            }
        }
    }

    /**
     * Returns a new list with masters first, then non-masters, each group ascending by classNum.
     * For example, [other 1, master 3, master 1] becomes [master 1, master 3, other 1]. The input
     * list is not modified.
     */
    private List<ClassInfoBean.ClassItemsEntity> sortClassList(List<ClassInfoBean.ClassItemsEntity> list) {
        List<ClassInfoBean.ClassItemsEntity> list1 = new ArrayList<ClassInfoBean.ClassItemsEntity>();
        List<ClassInfoBean.ClassItemsEntity> list2 = new ArrayList<ClassInfoBean.ClassItemsEntity>();
        List<ClassInfoBean.ClassItemsEntity> listAll = new ArrayList<ClassInfoBean.ClassItemsEntity>();
        for(int i = 0;i<list.size();i++){
            if(list.get(i).isMaster==1){
                list1.add(list.get(i));
            }else {
                list2.add(list.get(i));
            }
        }

        Collections.sort(list1, new Comparator<ClassInfoBean.ClassItemsEntity>() {//将classNum按顺序排好
            @Override
            public int compare(ClassInfoBean.ClassItemsEntity lhs, ClassInfoBean.ClassItemsEntity rhs) {
                return lhs.classNum > rhs.classNum ? 1 : (lhs.classNum < rhs.classNum ? -1 : 0);
            }
        });
        Collections.sort(list2, new Comparator<ClassInfoBean.ClassItemsEntity>() {//将classNum按顺序排好
            @Override
            public int compare(ClassInfoBean.ClassItemsEntity lhs, ClassInfoBean.ClassItemsEntity rhs) {
                return lhs.classNum > rhs.classNum ? 1 : (lhs.classNum < rhs.classNum ? -1 : 0);
            }
        });
        listAll.addAll(list1);
        listAll.addAll(list2);
        return listAll;
    }

    /**
     * Clears the map last returned by buildMapData, which also empties the caller's reference to
     * it, since it is the same object.
     */
    public void cleanUp() {
        if (mMap != null && mMap.size() > 0) {
            mMap.clear();
        }
    }
}
