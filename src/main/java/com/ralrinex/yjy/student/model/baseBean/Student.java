/*
 * Holds a student row used by selection lists. isChoice marks the row as picked, and canChoice
 * defaults to true, so a new row can be selected until the flag is cleared.
 */
package com.ralrinex.yjy.student.model.baseBean;

public class Student
{
    public int gender;
    public String studentId;
    public String name;
    public String avatar;
    public String stageName;
    public String studentNo;
    public boolean isChoice;
    public boolean isAdd;
    public boolean canChoice = true;//学生是否是可选状态
    public int isHasBook;
    public int isBund;
    public int count;
    public int stageId;

    public String homeworkSubjectIds;


}
