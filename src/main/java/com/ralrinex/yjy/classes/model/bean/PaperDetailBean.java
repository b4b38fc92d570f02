/*
 * Serializable description of a paper: id, names, number, grade, stage ids, subject, images, the
 * book it belongs to and the classes it is bound to.
 */
package com.ralrinex.yjy.classes.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * description:发布试题的Bean
 */
public class PaperDetailBean implements Serializable {

    public int paperId;
    public String paperName;
    /**
     * resId starts at -1 rather than 0 until it is assigned.
     */
    public int resId = -1;
    public String resName;
    public String paperNo;//编号
    public String paperGradeName;//年级
    public String paperStageIds;//学段
    public String paperSubjectName;//学科名字
    public String paperImgs;
    /**
     * Subject id is kept as a String, unlike the int subject ids elsewhere in this package.
     */
    public String paperSubjectId;//="2" 学科id
    public int isOnlyScan; //是否只能扫描
    public int bookId;//页面不需要展示
    public String bookName;//页面不需要展示
    public ArrayList<BindClassItem> bindClassItems;

    /**
     * The output leaves out resId, resName, isOnlyScan, the book fields and bindClassItems.
     */
    @Override
    public String toString() {
        return "PaperDetailBean{" +
                "paperId=" + paperId +
                ", paperName='" + paperName + '\'' +
                ", paperNo='" + paperNo + '\'' +
                ", paperGradeName='" + paperGradeName + '\'' +
                ", paperStageIds='" + paperStageIds + '\'' +
                ", paperSubjectName='" + paperSubjectName + '\'' +
                ", paperImgs='" + paperImgs + '\'' +
                '}';
    }
}
