/*
 * Holds one student row for a pinyin-sorted list as public fields, plus a private first-letter key
 * reachable only through getSortLetters and setSortLetters; name is public yet also has its own
 * accessors.
 */
package com.ralrinex.yjy.student.model.baseBean;

/**
 * 一对一学生列表按拼音排序的数据项：在读(StudyingItem)、停课(StopItem)的字段，加上首字母
 */
public class SortModel
{
    public int gender;
    public String studentId;
    public int isBund;
    public int status;
    public int score;
    public String name;
    public String avatar;
    public String studentPhone;
    public String classId;
    public String stageName;
    public String subjects;
    public String tag;
    /** 首字母：A-Z，"1"表示#，"停"表示停课 */
    private String sortLetters;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getSortLetters()
    {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters)
    {
        this.sortLetters = sortLetters;
    }
}
