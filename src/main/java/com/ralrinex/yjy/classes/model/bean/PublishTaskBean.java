/*
 * Serializable request body for publishing a task: teacher, paper source and ids, unlock and mark
 * settings, stage ids, two time strings, a task name, a smallitemItems string and the list of
 * PublishIssueBean targets.
 */
package com.ralrinex.yjy.classes.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 接口：teacher.hpublish
 * 参数：hjson={"teacherId":1017,"paperFrom":1,"paperId”:11,"bookId":17,"resId":13,"isAutoUnlock":1,”markType":2,
 * "markSubjectId":"2","paperStageIds”:"1|2|3","publishAnswerTime":"2017-01-23 10:00:00","limitCompleteTime".:"2017-01-23
 * 10:00:00","taskName":"单元作业","targetItems":[{"classId”:70,"isAll":1,"size":22,"studentIds":"1017|1337|157","subjectIds":"2"},{"classId”:
 * 71,"isAll":0,"size":10,"studentIds":"1125|572|11","subjectIds":"2"},{"classId”:17,"isAll":0,"size":23,"studentIds":
 * "570|187|77","subjectIds":"2"}]}
 * 说明：发布作业接口
 */


public class PublishTaskBean implements Serializable {

    public int teacherId;//："1017"教室ID
    public int paperFrom;//-- 试卷来源:1:悠卷包试卷；2：老师上传试卷 3颢目
    public int paperId;//：--试卷id 颢目发布时为重录id
    public int bookId;//：颅目发布时提供此参数
    public int resId;//：老师上传试卷时传的资源id,颢目发布时为题目id
    public int isAutoUnlock;//：自动解锁疑难题目（0：否1：是）
    public int markType;//：批阅类型
    /**
     * Defaults to stage ids joined by |, in descending order; the sample request lists them in
     * ascending order.
     */
    public String paperStageIds = "3|2|1";//："1|2|3"paperId 返回的学段下级下发试卷
    public String publishAnswerTime = "";//："2017-01-23 10:00:00
    public String limitCompleteTime = "";//："2017-01-23 10:00:00
    public String taskName = "";//："单元作业"
    public String smallitemItems = "";

    /**
     * Has no initializer, so it is null until assigned.
     */
    public ArrayList<PublishIssueBean> targetItems;

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        // Requires targetItems to be non-null; each item's text is appended and followed by three
        // spaces.
        for (PublishIssueBean b : targetItems) {
            s.append(b.toString() + "   ");
        }
        // The summary leaves out paperStageIds and smallitemItems.
        return "PublishTaskBean{" +
                "teacherId=" + teacherId +
                ", paperFrom=" + paperFrom +
                ", paperId=" + paperId +
                ", bookId=" + bookId +
                ", resId=" + resId +
                ", isAutoUnlock=" + isAutoUnlock +
                ", markType=" + markType +
                ", publishAnswerTime='" + publishAnswerTime + '\'' +
                ", limitCompleteTime='" + limitCompleteTime + '\'' +
                ", taskName='" + taskName + '\'' +
                ", targetItems=" + s.toString() +
                '}';
    }
}
