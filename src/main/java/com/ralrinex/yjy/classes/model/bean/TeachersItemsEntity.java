/*
 * Serializable record of one teacher: the ids, the name, the type name, the phone and the avatar,
 * with the subject taught held both as an id and as text.
 */
package com.ralrinex.yjy.classes.model.bean;

import java.io.Serializable;

public class TeachersItemsEntity implements Serializable{

    public String subjectName;
    public int subjectId;
    public int teacherId;
    public String name;
    public String teacherTypeName;
    public String phone;
    public String avatar;
    public String subject;

}
