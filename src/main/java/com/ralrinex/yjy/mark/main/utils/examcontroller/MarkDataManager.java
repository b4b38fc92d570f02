/*
 * Walks a grid of classes, their students and exam topics, and returns one MarkData for each step.
 * setBaseData copies the id arrays and must run before any navigation, because every getter
 * indexes those arrays at the current cursor. The cursor is three indices. getNext and getPre move
 * it in one of three ways: student order (topic changes fastest), topic order (student changes
 * fastest, then class, then topic), or, when range-one is on, only across the current student's
 * topics. setCurrentIndexById jumps the cursor by ids and recomputes one flat position counter for
 * each ordering.
 */
package com.ralrinex.yjy.mark.main.utils.examcontroller;

import com.ralrinex.yjy.common.util.log.Log;

public class MarkDataManager {
	public static int SETINDEX_OK=0;
	public static int SETINDEX_NO_CLASSID=1;
	public static int SETINDEX_NO_STUDENTID=2;
	public static int SETINDEX_NO_TOPICID=3;
	/**
	 * Total number of cells: each class's student count times topicCnt, summed. For example,
	 * classes of 2 and 1 students with 3 topics give 9.
	 */
	public int totalNum;
	/**
	 * Zero-based flat positions of the cursor: currentPos_student counts in student order and
	 * currentPos_item in topic order. Within this class only the constructor and
	 * setCurrentIndexById write them.
	 */
	public int currentPos_student;
	public int currentPos_item;
	public static int MODE_STUDENT=1;
	public static int MODE_TOPIC=2;
	/**
	 * Any value other than MODE_STUDENT selects topic order, because getNext and getPre test only
	 * for MODE_STUDENT.
	 */
	private int mode = MODE_STUDENT;
	private int classCnt; //number of classes in this exam
	private int[] studentCnt;//number of students in each class
	private int topicCnt; //number of items in this exam
	private int[] classes;
	private int[][] students;
	private int[] topics;	
	/**
	 * Cursor indices into classes, students[curClassIndex] and topics. setCurrentIndex stores them
	 * unchecked, so callers must pass indices that lie inside those arrays.
	 */
	private int curClassIndex;
	private int curStudentIndex;
	private int curTopicIndex;
	/**
	 * When true, this takes precedence over mode and keeps navigation inside the current student's
	 * topics.
	 */
	private boolean isRangeOne=false;
	public MarkDataManager() {
		totalNum=0;
		currentPos_student=0;
		currentPos_item=0;
	}
	/**
	 * Precondition: classes, studentCnt and students each have at least classCnt entries,
	 * students[i] has at least studentCnt[i] entries, and topics has at least topicCnt entries.
	 */
	public void setBaseData(int classCnt,int[] studentCnt,int topicCnt,
					int[] classes,int[][] students,int[] topics){
		// Sums over the whole studentCnt array rather than only classCnt entries, and adds onto
		// the current totalNum value.
		for(int i=0;i<studentCnt.length;i++){
			totalNum+=studentCnt[i]*topicCnt;
		}
		
		//浅拷贝学生人数
		this.classCnt=classCnt;
		this.topicCnt=topicCnt;
		// Values are copied element by element into new arrays, so later changes to the caller's
		// arrays do not reach this manager.
		this.studentCnt=new int[classCnt];
		for(int i=0;i<classCnt;i++){
			this.studentCnt[i]=studentCnt[i];
		}
		//浅拷贝班级班级id
		this.classes=new int[classCnt];
		for(int i=0;i<classCnt;i++){
			this.classes[i]=classes[i];
		}
		//深拷贝学生
		this.students=new int[classCnt][];
		for(int i=0;i<classCnt;i++){
			this.students[i]=new int[studentCnt[i]];
			for(int j=0;j<studentCnt[i];j++){
				this.students[i][j]=students[i][j];
			}
		}
		//浅拷贝题目id
		this.topics=new int[topicCnt];
		for(int i=0;i<topicCnt;i++){
			this.topics[i]=topics[i];
		}
	}
	public int getTopicCnt(){
		return topicCnt;
	}
	/**
	 * Returns the topic index, not the topic id.
	 */
	public int getCurrentTopicItem(){
		 Log.e("curTopic==>"+curTopicIndex);
		return curTopicIndex;
	}
	public void setMode(int mode){
		this.mode=mode;
		
	}
	/**
	 * Moves the cursor without validation and leaves currentPos_student and currentPos_item
	 * unchanged.
	 */
	public void setCurrentIndex(int curClassIndex,int curStudentIndex,int curTopicIndex){
		this.curClassIndex=curClassIndex;
		this.curStudentIndex=curStudentIndex;
		this.curTopicIndex=curTopicIndex;
	}
	public void setRangeOne(boolean isRangeOne){
		this.isRangeOne=isRangeOne;
	}
	/**
	 * Resolves ids to indices by linear search, and the first match wins when an id repeats.
	 * Lookup runs class, then topic, then student within that class, so the first id not found
	 * decides the error code.
	 */
	public int setCurrentIndexById(int classId,int studentId,int topicId){
		int newClassIndex=-1;
		int newStudentIndex=-1;
		int newTopicIndex=-1;
		for(int i=0;i<classCnt;i++){
			if(classId==classes[i]){
				newClassIndex=i;
				break; 
			}
		}
		if(newClassIndex==-1){
			return SETINDEX_NO_CLASSID;
		}
		for(int i=0;i<topicCnt;i++){
			if(topicId==topics[i]){
				newTopicIndex=i;
				break; 
			}
		}
		if(newTopicIndex==-1){
			return SETINDEX_NO_TOPICID;
		}
		for(int i=0;i<studentCnt[newClassIndex];i++){
			if(studentId==students[newClassIndex][i]){
				newStudentIndex=i;
				break;
			}
		}
		if(newStudentIndex==-1){
			return SETINDEX_NO_STUDENTID;
		}
		// The cursor is committed only after all three ids are found, so any error return leaves
		// the cursor and counters unchanged.
		curClassIndex=newClassIndex;
		curStudentIndex=newStudentIndex;
		curTopicIndex=newTopicIndex;
		
		//切换考生、题目
		currentPos_student=0;
		currentPos_item=0;
		// Student-order position: all cells of earlier classes, plus a full topic row for each
		// earlier student in this class, plus the topic index. With class sizes {2,1}, 3 topics
		// and cursor (class 1, student 0, topic 0), this gives 2*3+0+0 = 6.
		for(int i=0;i<curClassIndex;i++){
			currentPos_student+=studentCnt[i]*topicCnt;
		}
		currentPos_student+=topicCnt*newStudentIndex+newTopicIndex;
		int student_num=0;
		for(int i=0;i<students.length;i++){
			student_num+=students[i].length;
		}
		// Topic-order position: every student for each earlier topic, plus the students of earlier
		// classes, plus the student index. In the same example this gives 3*0+2+0 = 2.
		currentPos_item=student_num*newTopicIndex;
		for(int i=0;i<curClassIndex;i++){
			currentPos_item+=studentCnt[i];
		}
		currentPos_item+=newStudentIndex;
		 Log.e("currentPos_item===>"+currentPos_item);
		return SETINDEX_OK;
	}
	/**
	 * Returns the cell after the cursor and moves the cursor onto it. At the last cell it returns
	 * the current cell with isTail set and does not move.
	 */
	public MarkData getNext() {
		
		MarkData ret=null;
		if(isRangeOne){
			Log.e("单人模式");
			ret=getNextRangeOne();
		}else{
			ret=mode==MODE_STUDENT?getNextByStudent():getNextByTopic();
		}
		return ret;
	}
	/**
	 * Advances like an odometer: topic is the fastest digit, then student, then class. With
	 * classes of 2 and 1 students and 2 topics the order is
	 * (c0,s0,t0),(c0,s0,t1),(c0,s1,t0),(c0,s1,t1),(c1,s0,t0),(c1,s0,t1).
	 */
	private MarkData getNextByStudent(){
		MarkData ret = new MarkData();
		ret.isTail = false;
		ret.isHead = false;
		// ret starts at the current cell. Each advancing branch overwrites only the fields that
		// change, so ret ends up describing the new cell.
		ret.classId=classes[curClassIndex];
		ret.studentId=students[curClassIndex][curStudentIndex];
		ret.topicId=topics[curTopicIndex];
		if(curClassIndex==classCnt-1
				&& curStudentIndex==studentCnt[classCnt-1]-1
				&& curTopicIndex==topicCnt-1){
			/**
			 * reached the end of the list
			 */
			ret.isTail = true;
		}
		else if ((curTopicIndex < (topicCnt-1))) {
			curTopicIndex++;
			ret.topicId=topics[curTopicIndex];
		} 
		else if (curStudentIndex < (studentCnt[curClassIndex]-1)) {
			curStudentIndex++;
			ret.studentId=students[curClassIndex][curStudentIndex];
			curTopicIndex = 0;
			ret.topicId=topics[0];
		} 
		else if (curClassIndex < (classCnt-1)) {
			curClassIndex++;
			ret.classId=classes[curClassIndex];
			curStudentIndex = 0;
			ret.studentId=students[curClassIndex][curStudentIndex];
			curTopicIndex = 0;
			ret.topicId=topics[0];			
		}
		return ret;
	}
	/**
	 * Odometer with student fastest, then class, then topic. After the last student of the last
	 * class it wraps to class 0, student 0 of the next topic, giving
	 * (c0,s0,t0),(c0,s1,t0),(c1,s0,t0),(c0,s0,t1) for the example above.
	 */
	private MarkData getNextByTopic(){
		MarkData ret = new MarkData();
		ret.isTail = false;
		ret.isHead = false;
		ret.classId=classes[curClassIndex];
		ret.studentId=students[curClassIndex][curStudentIndex];
		ret.topicId=topics[curTopicIndex];
		// The same end test fits this ordering, because the final topic's sweep ends at the last
		// class's last student.
		if(curClassIndex==classCnt-1
				&& curStudentIndex==studentCnt[classCnt-1]-1
				&& curTopicIndex==topicCnt-1){
			/**
			 * reached the end of the list
			 */
			ret.isTail = true;
		}
		else if (curStudentIndex < (studentCnt[curClassIndex]-1)) {
			curStudentIndex++;
			ret.studentId=students[curClassIndex][curStudentIndex];
		} 
		else if (curClassIndex < (classCnt-1)) {
			curClassIndex++;
			ret.classId=classes[curClassIndex];
			curStudentIndex = 0;
			ret.studentId=students[curClassIndex][curStudentIndex];
		} 
		else if (curTopicIndex < (topicCnt-1)) {
			curTopicIndex++;
			ret.topicId=topics[curTopicIndex];
			curClassIndex = 0;
			ret.classId=classes[curClassIndex];
			curStudentIndex = 0;
			ret.studentId=students[curClassIndex][curStudentIndex];		
		}
		return ret;
	}
	
	/**
	 * Mirror of getNext: returns the preceding cell and moves there. At the first cell, where all
	 * indices are 0, it returns the current cell with isHead set.
	 */
	public MarkData getPre() {
		MarkData ret=null;
		if(isRangeOne){
			Log.e("单人模式");
			ret=getPreRangeOne();
		}else{
			ret = mode==MODE_STUDENT?getPreByStudent():getPreByTopic();
		}
		return ret;
	}
	/**
	 * Steps back in student order. Moving to an earlier student lands on that student's last
	 * topic, and moving to an earlier class lands on that class's last student and last topic.
	 */
	private MarkData getPreByStudent() {
		MarkData ret = new MarkData();
		ret.isTail=false;
		ret.isHead=false;
		ret.classId=classes[curClassIndex];
		ret.studentId=students[curClassIndex][curStudentIndex];
		ret.topicId=topics[curTopicIndex];
		if(curClassIndex==0 && curStudentIndex==0 && curTopicIndex==0){
			ret.isHead = true;
		}
		else if (curTopicIndex > 0) {
			curTopicIndex--;
			ret.topicId=topics[curTopicIndex];
		} 
		else if (curStudentIndex > 0) {
			curStudentIndex--;
			ret.studentId=students[curClassIndex][curStudentIndex];
			
			curTopicIndex = topicCnt - 1;
			ret.topicId=topics[curTopicIndex];
			
		} 
		else if (curClassIndex > 0) {
			curClassIndex--;
			ret.classId=classes[curClassIndex];
			
			curStudentIndex = studentCnt[curClassIndex]-1;
			ret.studentId=students[curClassIndex][curStudentIndex];
			
			curTopicIndex = topicCnt - 1;
			ret.topicId=topics[curTopicIndex];			
		}
		return ret;
	}
	/**
	 * Steps back in topic order. Before class 0, student 0 of a topic, it wraps to the last
	 * student of the last class in the previous topic.
	 */
	private MarkData getPreByTopic() {
		MarkData ret = new MarkData();
		ret.isTail=false;
		ret.isHead=false;
		ret.classId=classes[curClassIndex];
		ret.studentId=students[curClassIndex][curStudentIndex];
		ret.topicId=topics[curTopicIndex];
		if(curClassIndex==0 && curStudentIndex==0 && curTopicIndex==0){
			ret.isHead = true;
		}
		else if (curStudentIndex > 0) {
			curStudentIndex--;
			ret.studentId=students[curClassIndex][curStudentIndex];
		} 
		else if (curClassIndex > 0) {
			curClassIndex--;
			ret.classId=classes[curClassIndex];
			
			curStudentIndex = studentCnt[curClassIndex]-1;
			ret.studentId=students[curClassIndex][curStudentIndex];
		} 
		else if (curTopicIndex > 0) {
			curTopicIndex--;
			ret.topicId=topics[curTopicIndex];
			
			curClassIndex = classCnt - 1;
			ret.classId=classes[curClassIndex];
			
			curStudentIndex = studentCnt[curClassIndex]-1;
			ret.studentId=students[curClassIndex][curStudentIndex];			
		}
		return ret;
	}
	/**
	 * Only the topic index moves, and head is reported at topic 0 whatever the class or student.
	 */
	private MarkData getPreRangeOne() {
		MarkData ret = new MarkData();
		ret.isTail=false;
		ret.isHead=false;
		ret.classId=classes[curClassIndex];
		ret.studentId=students[curClassIndex][curStudentIndex];
		ret.topicId=topics[curTopicIndex];
		//单人模式下，到达头部或尾部不能调用前进后退功能
		if(curTopicIndex==0){
			ret.isHead = true;
		}
		else if (curTopicIndex > 0) {
			curTopicIndex--;
			ret.topicId=topics[curTopicIndex];
		} 
		return ret;
	}
	/**
	 * Tail is reported at the last topic even when later students exist.
	 */
	private MarkData getNextRangeOne() {
		MarkData ret = new MarkData();
		ret.isTail = false;
		ret.isHead = false;
		ret.classId=classes[curClassIndex];
		ret.studentId=students[curClassIndex][curStudentIndex];
		ret.topicId=topics[curTopicIndex];
		//单人模式下，到达头部或尾部不能调用前进后退功能
		if(curTopicIndex==topicCnt-1){
			ret.isTail = true;
		}
		else if (curTopicIndex < (topicCnt-1)) {
			curTopicIndex++;
			ret.topicId=topics[curTopicIndex];
		} 
		return ret;
	}

}
