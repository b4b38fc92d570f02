/*
 * Holds the student module's shared constants and process-wide static fields. The non-final
 * statics (class id, student id, report type, report name) are global state: one screen assigns
 * them and later screens read them. The final int keys tag each HTTP request so a response can be
 * matched to its request. The nested DefaultValue class holds the string keys for Intent extras
 * and for one broadcast action.
 */
package com.ralrinex.yjy.student.model;

/**
 * CLASS_ID, STUDENT_ID and the other non-final fields are shared by the whole process. An
 * assignment made anywhere is what every later reader sees, so a screen must set them before it
 * opens a page that reads them.
 */
public class StudentConstant
{
    /**
     * 班级ID(班级首页;查看班级学生列表)
     */
    public static int CLASS_ID = 0;

    /**
     * 学生ID(学生档案;查看学生报告;学生课堂列表)
     */
    public static int STUDENT_ID = 0;

    /**
     * 报告类型
     */
    public static int REPORT_TYPE = 0;

    /**
     * 虚拟班级ID
     */
    public static String VIRTUAL_CLASS_ID = "123";

    /**
     * 学生课后报告名称
     */
    public static String STUDENT_REPORT_NAME = "";

    /**
     * tag
     */
    public static String tag = "StudentModel";

    /**
     * 定义http获取数据请求key
     */
    public final static int HTTP_GET_SOLO_STUDENT_INFO = 1;
    /**
     * The request keys are distinct ints from 1 to 12, so a handler can switch on them. A new key
     * needs a value that is not already used.
     */
    public final static int HTTP_GET_SOLO_SETTING = 2;
    public final static int HTTP_MODIFY_SOLO_SETTING = 3;
    public final static int HTTP_GET_JOIN_APPLYS = 4;//获取入班申请列表
    public final static int HTTP_HANDLE_APPLY = 5;//处理入班申请
    public final static int HTTP_STUDENT_CREATE = 6;//录入学生
    public final static int HTTP_CLASS_GET_STUDENT_LIST = 7;//获取全校学生列表
    public final static int HTTP_GET_SOLO_LIST = 8;
    public final static int HTTP_ORG_BOOK_CLONE = 9;
    public final static int HTTP_GET_STUDENT_LIST = 10;//获取班级学生列表
    public final static int HTTP_GET_CLASS_SETTING = 11;
    public final static int HTTP_GET_MODIFY_CLASS_SETTING = 12;

    /**
     * 定义Intent传值
     */
    public class DefaultValue
    {
        /**
         * DefaultValue holds only compile-time constants, so StudentConstant.DefaultValue.X can be
         * read without an instance of either class.
         */
        public static final String ALLOW_SET = "allowSet";
        public static final String STUDENT_ID = "studentId";
        public static final String SRC_STUDENT_ID = "srcStudentId";
        public static final String DST_STUDENT_ID = "dstStudentId";
        public static final String SCHOOL_ID = "schoolId";
        public static final String IS_ONE_TO_ONE = "is_oneToOne";
        public static final String CLASS_ID = "classId";
        public static final String ALLOW_MATCH = "allowMatch";
        public static final String STAGE_ID = "stageId";
        public static final String SUBJECT_ID = "subjectId";
        public static final String CREATE_PERMISSION = "create_permission";
        public static final String STUDENT_NO = "studentNo";
        public static final String STUDENT_PHONE = "studentPhone";
        public static final String STUDENT_NAME = "studentName";
        public static final String STUDENT_GENDER = "studentGender";
        public static final String CLASS_TYPE = "classType";
        public static final String TAG_CHANGE = "tag_change";
        public static final String IS_FROM_BOOKMANAGER = "is_from_bookManager";
        public static final String ETIME = "etime";
        public static final String APPLY_ID = "applyId";
        public static final String APPLY_OBJECT = "apply_object";
        public static final String ACTION = "action";
        public static final String PAGE_NUM = "pageNum";
        public static final String RP = "rp";
        public static final String RULE = "rule";
        /**
         * The sender and the receiver of the broadcast must use this exact action string, or the
         * receiver never fires.
         */
        public static final String BROADCAST_CHANGE_APPLY_LIST = "intent.action.broadcast_change_apply_list";//处理申请成功，广播更改申请列表信息
        public static final String IS_UPDATE_HISTORY = "isUpdateHistory";///处理入班申请，是否更改历史申请信息标识
    }
}
