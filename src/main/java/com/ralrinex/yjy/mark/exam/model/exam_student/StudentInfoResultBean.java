/*
 * Response for one student in a reviewed exam: basic student info, the marked exam details, the
 * knowledge-point analysis, and the counts and chart URLs for question types and abilities.
 */
package com.ralrinex.yjy.mark.exam.model.exam_student;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;

import java.util.List;

/**
 * Description :评阅考试下学生基础信息
 */
public class StudentInfoResultBean  extends BaseBean{
    /**
     * Fixes the stream version id used if this bean is serialized.
     */
    private static final long serialVersionUID = -9135429567905127998L;
    public StudentInfoBean studentInfo;
    public StudentExamInfoBean examInfo;
    public List<PointItemsBean> pointItems;
    /**
     * Starts as an empty TypeAbilityInfo rather than null, with zero counts and null chart URLs.
     */
    public TypeAbilityInfo typeAbilityInfo = new TypeAbilityInfo();

    public class TypeAbilityInfo {
        public int questionTypeNum; // 题型数
        public int abilityTypeNum; // 能力数
        public String questionTypeChartUrl;
        public String abilityStructChartUrl;
    }
}
