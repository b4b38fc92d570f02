/*
 * Static helpers that order the rows of class exam and homework rankings and give each row a
 * heading label, which rows sharing a heading are grouped under. For exams, every row first gets
 * its name initial as the label and the rows are sorted by pinyin. Depending on the selector, they
 * are then re-sorted by rank change or by score and relabeled as progress groups or five score
 * bands. For homework, the selector sorts the caller's list by submit rate or right rate and
 * labels 20-point bands. Otherwise the rows are labeled with name initials and collected into a
 * new list sorted by pinyin. The comparator and parser instances are shared static fields.
 */
package com.ralrinex.yjy.classes.model;

import com.ralrinex.yjy.classes.model.bean.CharacterParser;
import com.ralrinex.yjy.classes.model.bean.ChineseToEnglish;
import com.ralrinex.yjy.classes.model.report.ExamRankItemBean;
import com.ralrinex.yjy.classes.model.report.HomeworkItemRank;
import com.ralrinex.yjy.classes.ui.PinYineExamRankComparator;
import com.ralrinex.yjy.classes.ui.PinYineHomeWorkRankComparator;
import com.ralrinex.yjy.common.util.sys.UtilMethod;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HomeWorkExamRankModel {


    /**
     * Shared static instances, reused by every call instead of being created per call.
     */
    public static PinYineExamRankComparator pinYinRankComparator = new PinYineExamRankComparator();
    public static PinYineHomeWorkRankComparator pinYineHomeWorkRankComparator = new PinYineHomeWorkRankComparator();
    public static CharacterParser characterParser = CharacterParser.getInstance();

    /**
     * 班级考试排行榜的姓名首字母分组模块和排行
     *
     * @param itemBeen        分组列表
     * @param selectorSelcted 选择的索引：1.进步/2.退步/3.按分数从高到低/4.按分数从低到高，其他为姓名首字母排行
     * @param examTotalPoint  考试总分，按总分分成5个分数段
     * @return 考试报告班级排行的分组列表
     */
    public static List<ExamRankItemBean> examHeadModule(List<ExamRankItemBean> itemBeen, int selectorSelcted, int examTotalPoint) {
        // The new list holds the same item objects, so labels are written onto the caller's items
        // even though the caller's list order is not changed.
        List<ExamRankItemBean> examRankList = new ArrayList<ExamRankItemBean>();
        for (int i = 0; i < itemBeen.size(); i++) {
            ExamRankItemBean item = itemBeen.get(i);
            // The whole name is converted; empty pinyin gives an empty sortString, which fails the
            // letter match and yields "#".
            String pinyin = ChineseToEnglish.getPingYin(item.name);
            String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "";
            if (sortString.matches("[A-Z]")) {
                item.examHeadName = sortString.toUpperCase();
            } else {
                item.examHeadName = "#";
            }
            examRankList.add(item);
        }
        // This pinyin sort runs before any selector sort; because Collections.sort is stable, rows
        // with equal rankChange or score stay in name order.
        Collections.sort(examRankList, pinYinRankComparator);

        List<ExamRankItemBean> exampHead = new ArrayList<ExamRankItemBean>();

        // Selector 1 sorts by rank change descending, 2 by rank change ascending, 3 by score
        // descending, and 4 by score ascending; any other value keeps the pinyin order.
        if (selectorSelcted == 1) {
            reverseListByRise(examRankList);
        } else if (selectorSelcted == 2) {
            reverseListByDrop(examRankList);
        } else if (selectorSelcted == 3) {
            reverseListByScore(examRankList);
        } else if (selectorSelcted == 4) {
            sortListByScore(examRankList);
        }
        if (selectorSelcted == 1 || selectorSelcted == 2) {
            //1-进退步：进步学生与退步学生两个模块
            for (ExamRankItemBean bean : examRankList) {
                // Only a positive rankChange counts as progress; zero and negative values share
                // the stalled-or-regressed heading.
                if (bean.rankChange > 0) {
                    bean.examHeadName = "进步学生";
                } else {
                    bean.examHeadName = "停顿与退步学生";
                }
                exampHead.add(bean);
            }
        } else if (selectorSelcted == 3 || selectorSelcted == 4) {
            //3-按总分均分的5个分数段进行分组
            DecimalFormat df = new DecimalFormat("#.0");
            for (ExamRankItemBean bean : examRankList) {

                // The band width is a fifth of the total score passed through
                // UtilMethod.formatAvgF; for a total of 150 the width before that call is 30.
                float avScore = UtilMethod.formatAvgF(examTotalPoint / 5.0F);

                // With a width of 30 and a total of 150, a score of 95 fails the 120 and
                // 90-and-below tests in turn, landing in the 90.0~120.0 band; the top band always
                // ends at the raw total.
                if (bean.score >= avScore * 4) {
                    bean.examHeadName = "分数段 " + df.format(avScore * 4) + "~" + examTotalPoint + "分";
                } else if (bean.score >= avScore * 3 && bean.score < avScore * 4) {
                    bean.examHeadName = "分数段 " + df.format(avScore * 3) + "~" + df.format(avScore * 4) + "分";
                } else if (bean.score >= avScore * 2 && bean.score < avScore * 3) {
                    bean.examHeadName = "分数段 " + df.format(avScore * 2) + "~" + df.format(avScore * 3) + "分";
                } else if (bean.score >= avScore && bean.score < avScore * 2) {
                    // The two lowest bands print avScore through string concatenation rather than
                    // through df.
                    bean.examHeadName = "分数段 " + avScore + "~" + df.format(avScore * 2) + "分";
                } else if (bean.score >= 0 && bean.score < avScore) {
                    bean.examHeadName = "分数段 0~" + avScore + "分";
                }
                exampHead.add(bean);
            }
        } else {
            //姓名首字母模块的默认排行
            return examRankList;
        }


        return exampHead;
    }

    /**
     * 按进退步降序排列
     *
     * @param itemsBeens
     * @return
     */
    public static List<ExamRankItemBean> reverseListByRise(List<ExamRankItemBean> itemsBeens) {
        Collections.sort(itemsBeens, new Comparator<ExamRankItemBean>() {

            @Override
            public int compare(ExamRankItemBean t1, ExamRankItemBean t2) {
                // Larger rankChange first; ties keep their order.
                return t1.rankChange < t2.rankChange ? 1 : (t1.rankChange > t2.rankChange ? -1 : 0);
            }
        });
        return itemsBeens;
    }

    /**
     * 按进退步升序排列
     *
     * @param itemsBeens
     * @return
     */
    public static List<ExamRankItemBean> reverseListByDrop(List<ExamRankItemBean> itemsBeens) {
        Collections.sort(itemsBeens, new Comparator<ExamRankItemBean>() {

            @Override
            public int compare(ExamRankItemBean t1, ExamRankItemBean t2) {
                // Smaller rankChange first.
                return t1.rankChange > t2.rankChange ? 1 : (t1.rankChange < t2.rankChange ? -1 : 0);
            }
        });
        return itemsBeens;
    }

    /**
     * 按分数从高到低降序排列
     *
     * @param itemsBeens
     * @return
     */
    public static List<ExamRankItemBean> reverseListByScore(List<ExamRankItemBean> itemsBeens) {
        Collections.sort(itemsBeens, new Comparator<ExamRankItemBean>() {

            @Override
            public int compare(ExamRankItemBean t1, ExamRankItemBean t2) {
                // Higher score first.
                return t1.score < t2.score ? 1 : (t1.score > t2.score ? -1 : 0);
            }
        });
        return itemsBeens;
    }

    /**
     * 按分数从低到高升序排列
     *
     * @param itemsBeens
     * @return
     */
    public static List<ExamRankItemBean> sortListByScore(List<ExamRankItemBean> itemsBeens) {
        Collections.sort(itemsBeens, new Comparator<ExamRankItemBean>() {

            @Override
            public int compare(ExamRankItemBean t1, ExamRankItemBean t2) {
                // Lower score first.
                return t1.score > t2.score ? 1 : (t1.score < t2.score ? -1 : 0);
            }
        });
        return itemsBeens;
    }

    /**
     * 作业排行的姓名首字母分组模块和排行
     *
     * @param itemBeen
     * @param selectorSelcted 1.提交率降序/2.提交率升序/3.正确率降序/4.正确率升序，其他为姓名首字母排行
     * @return
     */
    public static List<HomeworkItemRank> homeWorkHeadModule(List<HomeworkItemRank> itemBeen, int selectorSelcted) {

        // These sorts reorder the caller's own list, unlike the exam method, which sorts a copy.
        if (selectorSelcted == 1) {
            reverseListBySubmitRate(itemBeen);
        } else if (selectorSelcted == 2) {
            sortListBySubmitRate(itemBeen);
        } else if (selectorSelcted == 3) {
            reverseListByRightRate(itemBeen);
        } else if (selectorSelcted == 4) {
            sortListByRightRate(itemBeen);
        }

        List<HomeworkItemRank> homeWorkRankList = new ArrayList<HomeworkItemRank>();
        if (selectorSelcted == 1 || selectorSelcted == 2) {//提交率分为5个分组
            for (HomeworkItemRank bean : itemBeen) {
                // Lower bounds are inclusive, so a rate of exactly 80 goes to the top band; a
                // negative rate matches no branch and keeps any earlier homeWorkHeadName.
                if (bean.submitRate >= 80) {
                    bean.homeWorkHeadName = "提交率 80%~100%";
                } else if (bean.submitRate >= 60 && bean.submitRate < 80) {
                    bean.homeWorkHeadName = "提交率 60%~80%";
                } else if (bean.submitRate >= 40 && bean.submitRate < 60) {
                    bean.homeWorkHeadName = "提交率 40%~60%";
                } else if (bean.submitRate >= 20 && bean.submitRate < 40) {
                    bean.homeWorkHeadName = "提交率 20%~40%";
                } else if (bean.submitRate >= 0 && bean.submitRate < 20) {
                    bean.homeWorkHeadName = "提交率 0%~20%";
                }
                homeWorkRankList.add(bean);

            }
        } else if (selectorSelcted == 3 || selectorSelcted == 4) {//正确率分为5个分组
            for (HomeworkItemRank bean : itemBeen) {
                // The same inclusive 20-point bands as for submit rate, applied to rightRate.
                if (bean.rightRate >= 80) {
                    bean.homeWorkHeadName = "正确率 80%~100%";
                } else if (bean.rightRate >= 60 && bean.rightRate < 80) {
                    bean.homeWorkHeadName = "正确率 60%~80%";
                } else if (bean.rightRate >= 40 && bean.rightRate < 60) {
                    bean.homeWorkHeadName = "正确率 40%~60%";
                } else if (bean.rightRate >= 20 && bean.rightRate < 40) {
                    bean.homeWorkHeadName = "正确率 20%~40%";
                } else if (bean.rightRate >= 0 && bean.rightRate < 20) {
                    bean.homeWorkHeadName = "正确率 0%~20%";
                }
                homeWorkRankList.add(bean);
            }

        } else {//姓名首字母模块的默认排行
            // The default path takes initials from characterParser.getSelling, not from the
            // ChineseToEnglish converter the exam path uses.
            for (int i = 0; i < itemBeen.size(); i++) {
                HomeworkItemRank item = itemBeen.get(i);
                String pinyin = characterParser.getSelling(item.name);
                String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "";
                if (sortString.matches("[A-Z]")) {
                    item.homeWorkHeadName = sortString.toUpperCase();
                } else {
                    item.homeWorkHeadName = "#";
                }
                homeWorkRankList.add(item);
            }
            // Only the new list is sorted here; the caller's list keeps its original order.
            Collections.sort(homeWorkRankList, pinYineHomeWorkRankComparator);
        }
        return homeWorkRankList;
    }

    /**
     * 按提交率从高到低降序排列
     */
    public static List<HomeworkItemRank> reverseListBySubmitRate(List<HomeworkItemRank> itemsBeens) {
        Collections.sort(itemsBeens, new Comparator<HomeworkItemRank>() {

            @Override
            public int compare(HomeworkItemRank t1, HomeworkItemRank t2) {
                // Higher submit rate first.
                return t1.submitRate < t2.submitRate ? 1 : (t1.submitRate > t2.submitRate ? -1 : 0);
            }
        });
        return itemsBeens;
    }

    /**
     * 按提交率从低到高升序排列
     */
    public static List<HomeworkItemRank> sortListBySubmitRate(List<HomeworkItemRank> itemsBeens) {
        Collections.sort(itemsBeens, new Comparator<HomeworkItemRank>() {

            @Override
            public int compare(HomeworkItemRank t1, HomeworkItemRank t2) {
                // Lower submit rate first.
                return t1.submitRate > t2.submitRate ? 1 : (t1.submitRate < t2.submitRate ? -1 : 0);
            }
        });
        return itemsBeens;
    }

    /**
     * 按正确率从高到低降序排列
     */
    public static List<HomeworkItemRank> reverseListByRightRate(List<HomeworkItemRank> itemsBeens) {
        Collections.sort(itemsBeens, new Comparator<HomeworkItemRank>() {

            @Override
            public int compare(HomeworkItemRank t1, HomeworkItemRank t2) {
                // Higher right rate first.
                return t1.rightRate < t2.rightRate ? 1 : (t1.rightRate > t2.rightRate ? -1 : 0);
            }
        });
        return itemsBeens;
    }

    /**
     * 按正确率从低到高升序排列
     */
    public static List<HomeworkItemRank> sortListByRightRate(List<HomeworkItemRank> itemsBeens) {
        Collections.sort(itemsBeens, new Comparator<HomeworkItemRank>() {

            @Override
            public int compare(HomeworkItemRank t1, HomeworkItemRank t2) {
                // Lower right rate first.
                return t1.rightRate > t2.rightRate ? 1 : (t1.rightRate < t2.rightRate ? -1 : 0);
            }
        });
        return itemsBeens;
    }
    /**
     * Writes a 1-based rank into the item at index (index 0 gets rank 1) and always returns 0.
     */
    public static int getExamRank(int index,List<ExamRankItemBean> itemBeen ){
        itemBeen.get(index).studentRank = index+1;
        return  0;
    }
}
