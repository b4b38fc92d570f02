/*
 * Plain student row with the same fields as StopItem. Only its default tag label string differs.
 */
package com.ralrinex.yjy.student.model.baseBean;

public class StudyingItem
{
    public int gender;
    public String studentId;
    public int isBund;
    public int status;
    public String name;
    public String avatar;
    public String studentPhone;
    public String classId;
    public String stageName;
    public String subjects;
    public String tag = "\u5728\u8bfb";
}
