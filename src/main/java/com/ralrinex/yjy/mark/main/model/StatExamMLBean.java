/*
 * Groups entries under one titled item for statistics display. One constructor fills it from a
 * student list; the other fills it from a sub-topic's teacher marking items.
 */
package com.ralrinex.yjy.mark.main.model;

import com.ralrinex.yjy.mark.unite.model.UeDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 事例数据
 */
public class StatExamMLBean {

    public int id ;
    public String titleName;
    public int studentNum;

    public List<StudentExamBean> zhangjieBeen;

    private List<UeDetailBean.TeacherMarkItem> teacherMarkItems ;

    public StatExamMLBean(int id, String titleName,List<StudentExamBean> rightItems) {
        this.id = id ;
        this.titleName = titleName;
        // studentNum is read from the list size once, so later changes to the shared list do not
        // update it. The list must not be null.
        studentNum = rightItems.size();
        zhangjieBeen = rightItems ;
    }

    /**
     * Leaves studentNum at 0 and zhangjieBeen null.
     */
    public StatExamMLBean(int subtopicId, ArrayList<UeDetailBean.TeacherMarkItem> topicItems, String topicName) {

        this.id = subtopicId ;
        this.titleName = topicName;
        teacherMarkItems = topicItems ;

    }
}
