/*
 * Plain fields for one student's identity, contact details and avatar, with no logic.
 */
package com.ralrinex.yjy.student.model.baseBean;

public class StudentItem
{
    public String studentId;
    public String studentNo;
    public String studentName;
    public int studentGender;
    public String studentPhone;
    public String avatar;
    public String studentBundMsxId;
}
