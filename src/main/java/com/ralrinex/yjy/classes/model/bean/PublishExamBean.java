package com.ralrinex.yjy.classes.model.bean;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;

import java.util.ArrayList;

/**
 * description: 发布考试的Bean类
 */
public class PublishExamBean extends BaseBean {

    public String paperId; //="2" 试卷id
    public String paperStageIds;//="1|2|3"paperId 返回的学段
    public String subjectId;//="6"paperId 返回的科目
    public String examName;//="正式考试" 作业名称
    public int examMarkType;	//="2"批阅类型
    public String ctime;//="2017-07-27 15:37:27"创建时间:第一次调查询列表给，编辑时用此参数
    public int isOnlyScan; //是否只能扫描二维码接口获取
    public ArrayList<PublishIssueBean> targetItems = new ArrayList<>();

}
