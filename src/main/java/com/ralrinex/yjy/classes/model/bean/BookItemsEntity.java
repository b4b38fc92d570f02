/*
 * Serializable record of one book with ids, name, cover path and coverSize, which the sample shows
 * as a comma-separated pair such as 750,560.
 */
package com.ralrinex.yjy.classes.model.bean;

import java.io.Serializable;

public class BookItemsEntity implements Serializable {

    /**
     * bookId : 162
     * bookName : 默认讲义
     * coverSize : 750,560
     * subjectId : 0
     * isSelfbook : 0
     */
    public int bookId;
    public String bookName;
    public String cover;
    public String coverSize;
    public int teacherId;
    public int subjectId;
    public int isSelfbook;
}
