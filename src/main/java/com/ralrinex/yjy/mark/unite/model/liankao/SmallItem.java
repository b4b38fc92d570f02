package com.ralrinex.yjy.mark.unite.model.liankao;

public class SmallItem {

    public int judgeLogId;      //卷批改记录唯一id
    public int itemInfoId;      //试卷id
    public int partId;          //分题id
    public int indexId;         //层次id
    public float score;         //该题目得分
    public int isJudged;        //是否批改
    public int isAbnormal;      //是否难分
    public int studentId;
}
