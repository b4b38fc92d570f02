/*
 * Holds the joint-marking management state: status, a time range, a scan flag, attendee and
 * teacher counts, a publish flag, chart and detail URLs, two float progress values and
 * filterOptions. The nested classes are plain id-and-name pairs, gathered under FilterOptions as
 * the filter choices.
 */
package com.ralrinex.yjy.mark.unite.model;

import com.ralrinex.yjy.classes.model.bean.SubjectBean;
import com.ralrinex.yjy.common.util.network.volley.BaseBean;

import java.util.ArrayList;

/**
 * 联合阅卷管理Model
 */
public class UeManageBean extends BaseBean {
    /**
     * status : 1   01、0:未设置单评主卷  1:单评 2:综评,为已设置主卷,若为0则界面最顶部有提示
     * btime : 2016-11-03 12:30:11
     * etime : 2016-11-04 12:30:11
     * isOnlyScan : 0 是否需要录分 0:否 1:是
     * attendNum : 2676 参考人数量
     * teacherNum : 46 老师数量
     * isPublish : 0 是否发布到学校。 0:未发布 1：已发到学校 界面最底部有发布按钮 ，若为1，则显示\"发布到学校\"按钮
     * dataQuotaUrl:http://www.hao123.com  阅卷进度
     * speedChartUrl : 图片url 阅卷速度
     * filterOptions:{}
     */

    public int status;
    public String btime;
    public String etime;
    public int isOnlyScan;
    public int attendNum;
    public int teacherNum;
    public int isPublish;
    public String speedChartUrl;
    public float allProgress;
    public float scanProgress;
    public String dataQuotaUrl;//详情
    public FilterOptions filterOptions;

    /**
     * FilterOptions and the pair classes below are inner classes, not static ones, so building one
     * by hand needs an outer instance, as in bean.new GroupList(). Their ids are ints, while
     * UeManagerConditionBean keeps the matching ids as strings.
     */
    public class FilterOptions {
        public ArrayList<GroupList> groupList;
        public ArrayList<RuleList> ruleList;
        public int taskTotalNum;//任务总量
        public ArrayList<CityBean> cityList;
        public ArrayList<SubjectBean.SubjectItem> subjectList;
        public ArrayList<SchoolBean> schoolList;

    }

    public class GroupList {
        public int groupId;
        public String groupName;
    }

    public class RuleList {

        public int ruleId;
        public String ruleName;

    }
    public class CityBean {
        public int cityId;
        public String cityName;
    }

    public class SchoolBean {
        public int schoolId;
        public String schoolName;
    }
}
