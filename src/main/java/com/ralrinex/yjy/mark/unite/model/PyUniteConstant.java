/*
 * Integer constants for the union exam screens. Codes from 1 to 32 name requests and the two edit
 * modes, and a few small values serve as filters. Among the request and mode codes no two are
 * equal, so any of them can be told apart from the others by value.
 */
package com.ralrinex.yjy.mark.unite.model;

/**
 *常量
 */
public class PyUniteConstant {


    /**
     * 以下为联考公共的
     */
    public static final int HTTP_GET_UNION_BASE_GROUPLIST = 1;

    public static final int HTTP_GET_UNION_MARK_TOPIC = 3;


    /**
     * 我参加的联考
     */
    public static final int GET_UNION_UNBASE_DATA = 5;


    /**
     * 考试页面左边选擇题页面
     */
    public static final int HTTP_GET_UNION_BASE_SMALLLIST_LEFT = 26;

    /**
     * 考试页面左边选擇题页面，点击加载更多
     */
    public static final int HTTP_GET_UNION_BASE_SMALLLIST_LEFT_LOADMORE = 30;


    /**
     * 考试里面的答疑详情页面
     */
    public static final int HTTP_GET_UNION_BASE_SMALLLIST_BYSEARCH = 32;

    /**
     * 异常查询，这个异常指的是考试界面的异常，不是小题异常处理的那种
     */
    public static final int HTTP_GET_UNION_CHECK_RESULT = 28;

    /**
     * 报表界面的
     */
    public static final int GET_UNION_UNBASE_LIST = 22;
    /**
     * 小题阅卷界面的
     */
    public static final int GET_UNION_BASE_JUDGESMALLLIST = 8;

    /**
     * 单个题目的练习页面内容
     * 报表界面
     */
    public static final int GET_EXAM_DATA_LIST = 25;


    // 单个题目的练习页面内容
    public static final int GET_SINGLE_YIYUE_ITEM = 29;


    /**
     * 判读考生主观题作答结果（异常答卷）和老师提交成绩是否一致接口
     */
    public static final int SUBMIT_UNION_UNBASE = 9;


    /**
     * Values 10, 11 and 12 carry no description; 13 and 21 are used by no constant here.
     */
    public static final int HTTP_GET_UNION_BASE_ALL_SMALLLIST = 10;

    public final static int HTTP_GET_EXAM_DATA = 11;
    public final static int HTTP_SAVE_ITEM_SCORE = 12;


    //之前收藏过--自已读取藏列表进行收藏状态的修改
    public static final int COLLECT_UNION_BASE_YES = 6;
    //之前没有收藏过--重传收藏题目的文件
    public static final int COLLECT_UNION_BASE_NOT = 7;

    //主观题相关
    public static final int SUBMIT_UNION_BASE = 4;
    public static final int HTTP_GET_UNION_BASE_SMALLLIST = 2;
    /**
     * ALL and HASNOTJUDGE share 0, and HASJUDGE equals HTTP_GET_UNION_BASE_GROUPLIST at 1. So
     * these filter values can't be told apart from request codes by value and belong in a separate
     * switch.
     */
    public static final int ALL = 0;
    public static final int HASNOTJUDGE = 0;
    public static final int HASJUDGE = 1;
    public static final int HTTP_GET_EXAM_DATA_SINGLE = 20;

    //书写
    public static final int HTTP_EXAM_COLLECT_TOPIC = 14;
    public static final int HTTP_SAVE_TEXT = 16;
    public static final int HTTP_DELETE_TEXT = 27;
    /**
     * CUT_MODE and ADD_MODE share the number range of the request codes without colliding with
     * them.
     */
    public static final int CUT_MODE = 19;
    public static final int ADD_MODE = 18;
    //录音
    public static final int HTTP_DELETE_VOICE = 15;
    public static final int HTTP_SAVE_VOICE = 17;

    //半行打分单题报表
    public static final int HTTP_GET_EXAM_ONE_ITEM = 23;


    //将之前可见的那道题的数据传过来供打分报表use
    public static final int HTTP_SAVE_ITEM_SCORE_Look_SINGLE = 24;

    /*
    小题自动拖给我的
    * ——未批阅
    * ——已批阅
*/
    public static final int HTTP_SAVE_ITEM_DRAGICON_EXAM = 31;

    //联考优化后拖给我的
    public static final int WEIYUE = 1;
    public static final int YIYUE = 2;


}
