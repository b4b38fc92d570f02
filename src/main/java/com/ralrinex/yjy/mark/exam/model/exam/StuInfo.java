package com.ralrinex.yjy.mark.exam.model.exam;

public class StuInfo {
    public String name;//学生姓名
    public int gender;//性别
    public int status;//学生状态
}
