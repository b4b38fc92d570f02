package com.ralrinex.yjy.common.util.constant;

/**
 * 
 * 联网中的参数名
 * 
 */
public class HttpParameter {

	/**
	 * --- 考试过程通用参数
	 */

	/** 公共属性-试卷id */
	public static final String PARA_PAPERID = "paperId";
	
	/** 公共属性-教师id **/
	public static final String PARAMS_HIGHERRORKNOWLEDGE_TEACHERID = "teacherId";
	/** 公共属性-学科id **/
	public static final String PARAMS_HIGHERRORKNOWLEDGE_SUBJECTID = "subjectId";
	
	/**公共属性--班级id**/
	public static final String PARAMS_HIGHERRORKNOWLEDGE_CLASSID = "classId";
	
	/**公共属性--学生id**/
	public static final String PARAMS_HIGHERRORKNOWLEDGE_STUDENTID = "studentId";
	
	/**公共属性--次数**/
	public static final String PARAMS_HIGHERRORKNOWLEDGE_TIMES = "times";
	
	/**公共属性--历史次数**/
	public static final String PARAMS_HIGHERRORKNOWLEDGE_HISTORY_TIMES = "historytimes";
	
	/**公共属性--记录条数**/
	public static final String PARAMS_HIGHERRORKNOWLEDGE_LIMIT = "limit";


	/** 公共属性-当前页数 */
	public static final String PARA_PAGE_NO = "pageNo";

	/** 公共属性-是否需要绑定的标识 */
	public static final String PARA_NEED_BUND_STATUS = "needBundStatus";

	// 公共请求附加
	/** 公共请求参数-教师id */
	public static final String PARA_COMMON_USERID = "?teacherId=";

	/** 公共请求参数-版本号 */
	public static final String PARA_COMMON_VERSION = "&versionName=";

	/** 公共请求参数-设备号-andriod，不是uuid的字段 */
	public static final String PARA_COMMON_DEVICE = "&device=android";

	/** 公共请求参数-设备uuid */
	public static final String PARA_COMMON_DEVICEUID = "&deviceuuid=";

	/** 公共请求参数-设置签名 */
	public static final String PARA_COMMON_TIMESIGN = "&timeSign=";

	/** 公共请求参数-验证KEY */
	public static final String PARA_COMMON_AUTHKEY = "&auth_key=";

	// --- 登陆相关
	/** 登录接口-用户名 */
	public static final String PARA_LOGIN_USERNAME = "username";

	/** 登录接口-密码 */
	public static final String PARA_LOGIN_PASSWORD = "userpwd";

	/** 学科id */
	public static final String PARA_SUBJECT_ID = "subjectId";

	// --- 考试相关
	/** 考试相关-页数 */
	public static final String PARA_EXAM_PAGENUM = "pageNum";

	/** 考试相关-请求条数 */
	public static final String PARA_EXAM_RP = "rp";
	
	/** 考试相关-教师id */
	public static final String PARA_EXAM_TEACHER_ID = "teacherId";
	/** 考试相关-小题id */
	public static final String PARA_EXAM_SMALLITEM_ID = "smallitemId";
	/** 考试相关-考试id */
	public static final String PARA_EXAM_EXAM_ID = "examId";
	/** 考试相关-班级ID */
	public static final String PARA_EXAM_CLASS_ID = "classId";
	/** 考试相关-学生id */
	public static final String PARA_EXAM_STUDENT_ID = "studentId";
	/** 考试相关-题型id */
	public static final String PARA_EXAM_TOPIC_ID = "topicId";
	/** 考试相关-子题型id */
	public static final String PARA_EXAM_SUBTOPIC_ID = "subtopicId";
	/** 考试相关-知识点id */
	public static final String PARA_EXAM_POINT_ID = "pointId";

	/** 考试相关-子知识点id */
	public static final String PARA_EXAM_SUBPOINT_ID = "subpointId";
	
	/** 考试相关-作业id **/
	public static final String PARA_EXAM_HOMEWORK_ID = "homeworkId";

	/** 考试相关-是否更新历史 */
	public static final String PARA_EXAM_ISUPDATE_HISTORY = "isUpdateHistory";

	/** 作业相关-作业id */
	public static final String PARA_HOMEWORK_ID = "homeworkId";

	/** 作业相关-评语，仅作业 */
	public static final String PARA_HOMEWORK_EVALUATETXT = "evaluateTxt";

	/** 作业相关-评语语音 ，仅作业*/
	public static final String PARA_HOMEWORK_EVALUATEAUDIOURL = "evaluateAudioUrl";

	/** 作业相关-评语语音时间 ，仅作业*/
	public static final String PARA_HOMEWORK_EVALUATEAUDIODURATION = "evaluateAudioDuration";

	/** 作业相关-作业状态,已阅:已阅，待阅:待阅  ，仅原创阅卷*/
	public static final String PARA_HOMEWORK_MARKTYPE = "markType";

	/** 作业相关-主观题子题型ID*/
	public static final String PARA_HOMEWORK_SUBTOPICID = "subtopicId";
	// --- 联考相关
	/**联考相关-教师id**/
	public static final String PARA_RANK_teacherId = "teacherId";

	/**联考相关-学科id**/
	public static final String PARA_RANK_SUBJECTID = "subjectId";

	/**联考相关-考试id**/
	public static final String PARA_UNION_EXAM_ID = "examId";

	/**联考相关-资源Id**/
	public static final String PARA_UNION_OBJECT_ID = "objectId";

	/**联考相关- 资源类型. 1：作业；2：试卷；3：教学版包；4：班群互动;5：复习包 **/
	public static final String PARA_UNION_OBJECT_TYPE = "objectType";

	/** 联考相关-操作 .add:添加；update:修改**/
	public static final String PARA_UNION_EXAM_OPERATE = "operate";

	/**联考相关-重考次数**/
	public static final String PARA_UNION_EXAM_TIME = "time";

	/**联考相关-开始时间**/
	public static final String PARA_UNION_EXAM_STARTTIME = "startTime";

	/**联考相关-结束时间**/
	public static final String PARA_UNION_EXAM_ENDTIME = "endTime";

	//--- 上传
	/** 上传文件-文件 */
	public static final String PARA_UPLOAD_FILE = "file";

	/** 获取班级-班级编号 */
	public static final String PARA_CLASS_Num = "classNum";

	/** 获取班级-自定义名称 */
	public static final String PARA_CLASS_CUSTOM_NAME = "classCustomName";

	/** 获取班级-上级，关联grade表 */
	public static final String PARA_SCHOLL_ID = "schoolId";

	// --- 班级圈通用
	
	/** 班级主页获取班级 学生班主任**/
	public static final String PARA_CLASS_STUDENT_Id = "studentId";
	
	/**班级主页获取班级 班级id**/
	public static final String PARA_EXAM_CLASS_Id = "classId";

	/** 获取任课班级-排序规则 */
	public static final String PARA_TYPE = "type";

	/** 赠送作业增加班级/取消赠送 */
	public static final String PARA_IS_ADD = "isAdd";

	//---作业排名相关
	/**作业排名相关-公共属性，时间段，0:全年，1:自定义，2:本月，3:最近一月，4:最近一次 **/
	public static final String PARA_RANK_PERIODTYPE = "periodType";

	/**作业排名相关-考试id**/
	public static final String PARA_RANK_EXAMID = "examId";

	/**作业排名相关-作业id**/
	public static final String PARA_RANK_HOMEWORKID = "homeworkId";

	/**作业排名相关-班级id**/
	public static final String PARA_RANK_CLASSID = "classId";

	/**作业排名相关-次数**/
	public static final String PARA_RANK_TIMES = "times";

	/** 作业相关-参数--------> eg:   &pageSize=14 , **/
	public static final String PARA_PAGE_SIZE = "pageSize";

	/** 上传文件-转码后最大文件大小  */
	public static final String PARA_UPLOAD_QUALITY = "quality";
	
	/** 上传文件-后缀名  */
	public static final String PARA_UPLOAD_TYPE = "type";
	
	/** 上传文件-是否要缩略图 **/
	public static final String PARA_UPLOAD_MAKE_SMALL = "make_small";
	
	/** 上传文件-缩略图宽度 **/
	public static final String PARA_UPLOAD_SMALL_WIDTH = "small_width";
	
	/** 上传文件-缩略图高度 **/
	public static final String PARA_UPLOAD_SMALL_HEIGHT = "small_height";

	/** 查询的起始位置 */
	public static final String PARA_PAGE = "page";

	/** 查询的过滤条件 */
	public static final String PARA_FILTER = "filter";

	/** 开始时间 */
	public static final String PARA_BTIME = "btime";
	
	/** 结束时间 */
	public static final String PARA_ETIME = "etime";

	/** 活动职务主键Id */
	public static final String PARA_DUTY_ID = "dutyId";

	/** 活动职务名称 */
	public static final String PARA_DUTY_NAME = "dutyName";

	/** 试卷编号 */
	public static final String PARA_PAPER_NO = "paperNo";

	/** 是否允许试卷匹配 0 :不允许，1:允许 */
	public static final String PARA_ALLOW_MATCH = "allowMatch";

	/** 是否允许设置操作 0 :不允许，1:允许 */
	public static final String PARA_ALLOW_SET = "allowSet";

}
