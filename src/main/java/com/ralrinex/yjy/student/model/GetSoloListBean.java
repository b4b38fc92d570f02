package com.ralrinex.yjy.student.model;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;
import com.ralrinex.yjy.student.model.baseBean.Student;

import java.util.ArrayList;
import java.util.List;

/**
 * Domain to store the data for the student list
 *
 */
public class GetSoloListBean extends BaseBean{
    public List<Student> studentList = new ArrayList<Student>();
}
