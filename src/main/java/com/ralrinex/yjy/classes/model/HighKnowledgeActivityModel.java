/*
 * Reorders and labels student knowledge-point rows for grouped list display.
 * sortGroupKnowledgeModule sorts the rows by module id and cuts them into runs of equal id. It
 * sorts each run by wrong rate in descending order, averages each run, orders the runs by that
 * average in descending order, and flattens them back with the module name as the group label.
 * sortByErrorRateGroup optionally sorts by wrong rate in either direction and labels each row with
 * its 20-point wrong-rate band. Both methods sort the caller's list and modify its items in place.
 * Each returns null when UtilsMethods.IsNull reports the input.
 */
package com.ralrinex.yjy.classes.model;

import com.ralrinex.yjy.classes.model.report.KnowledgeBean;
import com.ralrinex.yjy.classes.model.report.KnowledgeItemsBean;
import com.ralrinex.yjy.mark.unite.utils.UtilsMethods;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class HighKnowledgeActivityModel {

    //学生知识点错误率排行知识点模块列表类型
    public static final int TYPE_SORT_KNOWLEDGE_MODULE = 0;
    /**
     * Sort types read by sortByErrorRateGroup; TYPE_SORT_KNOWLEDGE_MODULE (0) falls to its default
     * case and leaves the order unchanged.
     */
    public static final int TYPE_SORT_WRONG_RATE_DOWN = 1;
    public static final int TYPE_SORT_WRONG_RATE_UP = 2;

    //学生知识点错误率对比列表显示类型
    public static final int LISTVIEW_ONETIEMS = 0;
    public static final int LISTVIEW_THREETIEMS = 1;
    public static final int LISTVIEW_TENTIEMS = 2;
    public static final int LISTVIEW_ALLTIEMS = 3;

    /**
     * 学生知识点排行列表根据知识点模块重新分组并根据各分组总错误率平均值进行从大到小排序
     *
     * @param unsorted 未分组未排序的学生知识点list集合
     * @return 分组并排序后的学生知识点list集合
     */
    public ArrayList<KnowledgeItemsBean> sortGroupKnowledgeModule(ArrayList<KnowledgeItemsBean> unsorted) {

        ArrayList<KnowledgeItemsBean> list_temp = null;
        if (!UtilsMethods.IsNull(unsorted)) {
            // The grouping loop below relies on items with the same module id being adjacent,
            // which this sort guarantees.
            sortListByKnowledgeModuleId(unsorted);

            ArrayList<KnowledgeBean> avg_lists = new ArrayList<>();
            ArrayList<KnowledgeItemsBean> templist;

            int countTotal = 0;
            int i = 0;
            // The first item's module id seeds the current group.
            int tempModuleID = unsorted.get(0).knowledgeModuleId;
            templist = new ArrayList<>();
            for (KnowledgeItemsBean bean : unsorted) {
                if (tempModuleID == bean.knowledgeModuleId) {
                    templist.add(bean);
                    // The int cast truncates the running sum after each addition; if the rates
                    // were 33.7 and 20.5, the total would become 33 and then 53.
                    countTotal = (int) (countTotal + bean.wrongRate);
                } else {
                    // A differing id starts a new run; countTotal was already reset to 0 when the
                    // previous run closed.
                    templist = new ArrayList<>();
                    templist.add(bean);
                    countTotal = (int) (countTotal + bean.wrongRate);
                    tempModuleID = bean.knowledgeModuleId;
                }
                int swpos;
                // swpos is the next index, held at i for the last item so the lookahead cannot go
                // out of bounds.
                if (i + 1 == unsorted.size())
                    swpos = i;
                else
                    swpos = i + 1;

                // A run closes when the next item has a different id or this is the last item; for
                // ids [1,1,2], the run {1,1} closes at i=1 and the run {2} closes at i=2.
                if (tempModuleID != unsorted.get(swpos).knowledgeModuleId || i == unsorted.size() - 1) {
                    sortByErrorRateDown(templist);
                    // This is integer division, so a total of 53 over 2 items gives an average of
                    // 26.
                    int averageTemp = countTotal / templist.size();
                    KnowledgeBean kbba = new KnowledgeBean(averageTemp, templist);

                    avg_lists.add(kbba);

                    countTotal = 0;
                }
                i++;
            }

            // Collections.sort is stable, so groups with equal averages keep their ascending
            // module-id order.
            sortListByAvg(avg_lists);

            list_temp = new ArrayList<>();
            for (KnowledgeBean bean : avg_lists) {
                for (KnowledgeItemsBean itemsBean : bean.knowledgeItems) {
                    itemsBean.groupName = itemsBean.knowledgeModuleName;
                    if (itemsBean.groupName == null) {
                        // A null module name becomes a single space, so every row still carries a
                        // non-null group label.
                        itemsBean.groupName = " ";
                    }
                    list_temp.add(itemsBean);
                }
            }
        }
        return list_temp;
    }

    /**
     * 按错误率平均值从大到小排列（数组）
     *
     * @param itemsBeens
     * @return
     */
    public ArrayList<KnowledgeBean> sortListByAvg(ArrayList<KnowledgeBean> itemsBeens) {
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        Collections.sort(itemsBeens, new Comparator<KnowledgeBean>() {
            @Override
            public int compare(KnowledgeBean lhs, KnowledgeBean rhs) {
                // Higher average first; returning 0 on ties keeps the existing order.
                return lhs.average < rhs.average ? 1 : (lhs.average > rhs.average ? -1 : 0);
            }
        });
        return itemsBeens;
    }

    /**
     * 按知识点模块id正序排列（单个数组）
     *
     * @param itemsBeens
     * @return
     */
    public ArrayList<KnowledgeItemsBean> sortListByKnowledgeModuleId(ArrayList<KnowledgeItemsBean> itemsBeens) {
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        Collections.sort(itemsBeens, new Comparator<KnowledgeItemsBean>() {
            @Override
            public int compare(KnowledgeItemsBean lhs, KnowledgeItemsBean rhs) {
                // Ascending module id.
                return lhs.knowledgeModuleId > rhs.knowledgeModuleId ? 1
                        : (lhs.knowledgeModuleId < rhs.knowledgeModuleId ? -1 : 0);
            }
        });
        return itemsBeens;
    }

    /**
     * 学生知识点错误率列表分组并分别按组内错误率从大到小排序
     *
     * @param type     判断需要分组还是分组并排序：0-分组，1-分组并按错误率从大到小排序，
     *                 2-分组并按错误率从小到大排序
     * @param unsorted 未分组未排序的学生知识点list集合
     * @return 分组后（并排序）的学生知识点list集合
     */
    public ArrayList<KnowledgeItemsBean> sortByErrorRateGroup(ArrayList<KnowledgeItemsBean> unsorted,
                                                              int type) {
        ArrayList<KnowledgeItemsBean> newList = null;
        if (!UtilsMethods.IsNull(unsorted)) {
            // Type 1 sorts descending, type 2 sorts ascending, and any other value keeps the
            // incoming order.
            switch (type) {
                case HighKnowledgeActivityModel.TYPE_SORT_WRONG_RATE_DOWN:
                    sortByErrorRateDown(unsorted);
                    break;
                case HighKnowledgeActivityModel.TYPE_SORT_WRONG_RATE_UP:
                    sortByErrorRateUp(unsorted);
                    break;
                default:
                    break;
            }
            newList = new ArrayList<>();
            for (KnowledgeItemsBean itemsBean : unsorted) {
                // Each lower bound is inclusive, so 80 goes to the top band and 79.9 to the 60–80
                // band; a negative rate matches no branch, keeps its earlier groupName, and is
                // still added.
                if (itemsBean.wrongRate >= 80) {
                    itemsBean.groupName = "错误率 80%~100%";
                } else if (itemsBean.wrongRate >= 60 && itemsBean.wrongRate < 80) {
                    itemsBean.groupName = "错误率 60%~80%";
                } else if (itemsBean.wrongRate >= 40 && itemsBean.wrongRate < 60) {
                    itemsBean.groupName = "错误率 40%~60%";
                } else if (itemsBean.wrongRate >= 20 && itemsBean.wrongRate < 40) {
                    itemsBean.groupName = "错误率 20%~40%";
                } else if (itemsBean.wrongRate >= 0 && itemsBean.wrongRate < 20) {
                    itemsBean.groupName = "错误率 0%~20%";
                }
                newList.add(itemsBean);
            }
        }
        return newList;
    }

    /**
     * 按错误率从大到小排列（单个数组）
     *
     * @param itemsBeens
     * @return
     */
    private ArrayList<KnowledgeItemsBean> sortByErrorRateDown(ArrayList<KnowledgeItemsBean> itemsBeens) {
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        Collections.sort(itemsBeens, new Comparator<KnowledgeItemsBean>() {
            @Override
            public int compare(KnowledgeItemsBean lhs, KnowledgeItemsBean rhs) {
                // Higher wrong rate first; ties keep their order because the sort is stable.
                return lhs.wrongRate < rhs.wrongRate ? 1 : (lhs.wrongRate > rhs.wrongRate ? -1 : 0);
            }
        });
        return itemsBeens;
    }

    /**
     * 按错误率从小到大排列（单个数组）
     *
     * @param itemsBeens
     * @return
     */
    private ArrayList<KnowledgeItemsBean> sortByErrorRateUp(ArrayList<KnowledgeItemsBean> itemsBeens) {
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        Collections.sort(itemsBeens, new Comparator<KnowledgeItemsBean>() {
            @Override
            public int compare(KnowledgeItemsBean lhs, KnowledgeItemsBean rhs) {
                // Lower wrong rate first.
                return lhs.wrongRate > rhs.wrongRate ? 1 : (lhs.wrongRate < rhs.wrongRate ? -1 : 0);
            }
        });
        return itemsBeens;
    }

}
