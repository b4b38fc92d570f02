/*
 * Integer codes that name book requests, plus one mutable static flag.
 */
package com.ralrinex.yjy.classes.model.bookmanager;

public class BookInfoConstant {

    /**
     * Every code is distinct, and 1 and 9 are unassigned.
     */
    public static final int HTTP_GET_BOOK_LIST = 0;

    public static final int HTTP_GET_ALL_BOOKLIST = 2;

    public static final int HTTP_GET_SEARCH_BOOKLIST = 3;

    public static final int HTTP_GET_SEARCH_OPTION_LIST = 4;

    public static final int HTTP_GET_CERTAIN_BOOKLIST = 5;

    public static final int HTTP_ADD_BOOK = 6;

    public static final int HTTP_DELETE_BOOK = 7;

    public static final int HTTP_GET_SEARCH_SUBJECT = 8;

    public static final int HTTP_GET_BOOK_EXERCISELIST = 10;

    /**
     * This flag is not final, so any code can change it, and as a static it is shared across the
     * whole process.
     */
    public static boolean UPDATE_BOOK_LIST = false;

}
