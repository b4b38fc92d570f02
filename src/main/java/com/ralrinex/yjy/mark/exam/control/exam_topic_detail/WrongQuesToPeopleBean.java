/*
 * Turns one question's statistics into a flat list of rows for an expandable list. Type 1 rows are
 * section headers, type 2 rows are groups that carry a student list and a count, and type 3 rows
 * are students placed under an opened group. setWrongQueBean builds the header and group rows.
 * addStudentItem and closeStudentItem then insert or remove a group's student rows directly after
 * it, changing the same list they return. Closing a group depends on the rows after it being
 * exactly the student rows that addStudentItem inserted.
 */
package com.ralrinex.yjy.mark.exam.control.exam_topic_detail;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.main.model.StatToDetailBean;
import com.ralrinex.yjy.mark.main.model.StudentExamBean;

import java.util.ArrayList;
import java.util.List;

public class WrongQuesToPeopleBean extends BaseBean {


    /**
     * isTitle用来标示此项是否属于第一级标题
     * type用来区分item的类型  1第一级标题  2是第二级标题  3是对应学生item
     * isOpen用来标示此级标题是否需要展开
     * <p/>
     * studentNum用来填充第二级标题右侧显示的文字
     */

    public int type;
    //点击此标签需展开或折叠
    public boolean isOpen;

    //用来标示此答案是否为正确答案
    public boolean isRightAnswer;

    /**
     * Set from bean.topicStructure only on answer-result group rows; every other row gets -1.
     */
    public int topicStructure;
    //一级标签
    public boolean isTitle;

    /**
     * Holds the header text, the answer text of a group row, or the student's name, depending on
     * type.
     */
    public String name;

    //二级标签第右侧显示的数字
    public float studentNum;
    //二级标签下分的子项
    public List<StudentExamBean> studentItems;
    //如果非学生项此属性为空
    public int studentId;

    /**
     * Set only on student rows by addStudentItem, like studentId; every other row keeps the
     * default 0.
     */
    public int classId;
    //第三级学生的头像
    public String avatar;

    /**
     * Leaves isRightAnswer, studentId and classId at their defaults, so callers must assign them
     * after construction.
     */
    public WrongQuesToPeopleBean(boolean isTitle, int type, String name, boolean isOpen, float studentNum,
                                 String avatar, List<StudentExamBean> studentItems, int topicStructure) {
        this.isTitle = isTitle;
        this.name = name;
        this.type = type;
        this.isOpen = isOpen;
        this.studentNum = studentNum;
        this.studentItems = studentItems;
        this.avatar = avatar;
        this.topicStructure = topicStructure;
    }

    //创建对错统计list
    public static ArrayList<WrongQuesToPeopleBean> setWrongQueBean(StatToDetailBean bean) {
        // If bean has no right/wrong lists and no non-empty answer lists, the result is an empty
        // list.
        ArrayList<WrongQuesToPeopleBean> quesToPeopleBeen = new ArrayList<>();
        //对错
        if (bean.rightItems != null && bean.wrongItems != null) {

            // The right/wrong section is added only when both lists are non-null. The header is
            // marked open, while both groups start closed and use their list sizes as counts.
            WrongQuesToPeopleBean titleBean1 = new WrongQuesToPeopleBean(true, 1,
                    "\u5b66\u751f\u5bf9\u9519\u7edf\u8ba1", true, 0, null, null, -1);
            WrongQuesToPeopleBean wrongBean = new WrongQuesToPeopleBean(false, 2,
                    "\u505a\u9519\u5b66\u751f", false, bean.wrongItems.size(), null, bean.wrongItems, -1);
            WrongQuesToPeopleBean rightBean = new WrongQuesToPeopleBean(false, 2,
                    "\u505a\u5bf9\u5b66\u751f", false, bean.rightItems.size(), null, bean.rightItems, -1);
            quesToPeopleBeen.add(titleBean1);
            quesToPeopleBeen.add(wrongBean);
            quesToPeopleBeen.add(rightBean);
        }
        //答案结果
        if (bean.answerItems != null && bean.answerItems.size() > 0) {
            // The answer-result section needs at least one answer item. Each item becomes a closed
            // group row that follows this header.
            WrongQuesToPeopleBean titleBean2 = new WrongQuesToPeopleBean(true, 1,
                    "\u7b54\u6848\u7ed3\u679c\u7edf\u8ba1", true, 0, null, null, -1);
            quesToPeopleBeen.add(titleBean2);
            for (int i = 0; i < bean.answerItems.size(); i++) {
                WrongQuesToPeopleBean answerBean;
                // A null student list gives a count of 0 and a null list, so addStudentItem adds
                // nothing for this row.
                if (bean.answerItems.get(i).studentItems == null) {
                    answerBean = new WrongQuesToPeopleBean(false, 2,
                            bean.answerItems.get(i).answer, false, 0, null, null, bean.topicStructure);
                } else {
                    answerBean = new WrongQuesToPeopleBean(false, 2,
                            bean.answerItems.get(i).answer, false, bean.answerItems.get(i).studentItems.size(), null,
                            bean.answerItems.get(i).studentItems, bean.topicStructure);
                }
                //判断此答案是否为正确答案
                if (UtilMethod.isNull(bean.answerItems.get(i).answer) || (UtilMethod.isNull(bean.rightAnswer) &&
                        UtilMethod.isNull(bean.answerRight))) {
                    answerBean.isRightAnswer = false;
                } else {
                    // A row is marked correct when its answer equals rightAnswer or answerRight,
                    // for example "A" against a rightAnswer of "A". The else branch above marks it
                    // false when UtilMethod.isNull flags the answer, or flags both reference
                    // values.
                    if (bean.answerItems.get(i).answer.equals(bean.rightAnswer) || bean.answerItems.get(i).answer.equals(bean.answerRight)) {
                        answerBean.isRightAnswer = true;
                    } else {
                        answerBean.isRightAnswer = false;
                    }
                }

                quesToPeopleBeen.add(answerBean);
            }
        }

        //单项结果
        if (bean.singleAnswerItems != null && bean.singleAnswerItems.size() > 0) {
            // Single-item groups keep topicStructure -1 and isRightAnswer false.
            WrongQuesToPeopleBean titleBean3 = new WrongQuesToPeopleBean(true, 1,
                    "\u5355\u9879\u7ed3\u679c\u7edf\u8ba1", true, 0, null, null, -1);
            quesToPeopleBeen.add(titleBean3);
            for (int i = 0; i < bean.singleAnswerItems.size(); i++) {
                WrongQuesToPeopleBean answerBean;
                if (bean.singleAnswerItems.get(i).studentItems == null) {
                    answerBean = new WrongQuesToPeopleBean(false, 2,
                            bean.singleAnswerItems.get(i).answer, false, 0, null, null, -1);
                } else {
                    answerBean = new WrongQuesToPeopleBean(false, 2,
                            bean.singleAnswerItems.get(i).answer, false, bean.singleAnswerItems.get(i).studentItems.size(), null,
                            bean.singleAnswerItems.get(i).studentItems, -1);
                }
                quesToPeopleBeen.add(answerBean);
            }
        }
        return quesToPeopleBeen;
    }


    //如果点中了二级标题需在它的下方添加相应的学生列表
    public static List<WrongQuesToPeopleBean> addStudentItem(List<WrongQuesToPeopleBean> beans, int position) {
        // Groups with no students leave the list unchanged.
        if (beans.get(position).studentItems != null && beans.get(position).studentItems.size() > 0) {
            ArrayList<WrongQuesToPeopleBean> list = new ArrayList<>();
            for (int i = 0; i < beans.get(position).studentItems.size(); i++) {
                StudentExamBean studentExamBean = beans.get(position).studentItems.get(i);

                WrongQuesToPeopleBean answerBean;
                // Student rows reuse studentNum to hold the student's score, and carry the avatar
                // with no nested list.
                answerBean = new WrongQuesToPeopleBean(false, 3,
                        studentExamBean.name, false, studentExamBean.score, studentExamBean.avatar,
                        null, -1);
                answerBean.studentId = studentExamBean.studentId;
                answerBean.classId = studentExamBean.classId;
                list.add(answerBean);
            }
            // Inserts the students right after the group, in order. A group at index 2 with 3
            // students puts them at indexes 3, 4 and 5.
            beans.addAll(position + 1, list);
        }
        return beans;
    }

    //如果点击了已展开的二级标题需对其下分的学生列表闭合
    public static List<WrongQuesToPeopleBean> closeStudentItem(List<WrongQuesToPeopleBean> beans, int position) {
        // Assumes the group is open, so the next studentItems.size() rows are its students. For a
        // group at 2 with 3 students, rows 3 to 5 are collected and then removed.
        if (beans.get(position).studentItems != null && beans.get(position).studentItems.size() > 0) {
            ArrayList<WrongQuesToPeopleBean> list = new ArrayList<>();
            for (int i = 0; i < beans.get(position).studentItems.size(); i++) {
                WrongQuesToPeopleBean wrongQuesToPeopleBean = beans.get(position + 1 + i);
                list.add(wrongQuesToPeopleBean);
            }
            beans.removeAll(list);
        }
        return beans;
    }
}
