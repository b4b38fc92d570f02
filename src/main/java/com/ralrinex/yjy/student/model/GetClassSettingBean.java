/*
 * Class settings reply: class name and number, stage, grades and subject, int values for quick
 * matching and for setting, the apply count and the join code, plus the fields inherited from
 * BaseBean.
 */
package com.ralrinex.yjy.student.model;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;

public class GetClassSettingBean extends BaseBean{

    public String className;  //班课名称
    public String classNo;//班课号
    public String stageName;//学段名称
    public String gradeNames;//年级名称，多个用“|”分隔
    public String subject;
    public String gradeIds;//年级Id;

    public  int allowMatch;//是否允许快捷匹配
    public  int applyNum;//申请人数：0表示没有申请中的申请人数
    public  int allowSet;//是否允许设置

    public String joinCode;//加入班课码 为空表示没有生成码
    public String etime;

}
