/*
 * Keeps the class and student lists of a marking list in one lazily created shared object, so
 * screens can look up classes and students by id or index. addClassData must run first, because
 * several lookups read classItems without a null check. resetInstance discards everything, so the
 * next getInstance starts empty.
 */
package com.ralrinex.yjy.mark.work.util;

import com.ralrinex.yjy.mark.unite.model.WorkListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 试卷-判卷  、批量试卷-判卷公用的
 */
public class DataManager
{
	private static DataManager instance;

	public String teacherId;
	public List<WorkListBean.ClassItem> classItems;
	public int classIndex=-1;
	public WorkListBean bean;

	public static DataManager getInstance() {
		if (instance == null) {
			instance = new DataManager();
		}
		return instance;
	}

	public static void resetInstance(){
		instance = null;
	}
	
	// 判卷列表
	public void addClassData(WorkListBean bean) {

		if (classItems == null) {
			classItems = new ArrayList<>();
		}
		// Cleared and refilled in place, so repeated calls keep the same list object and never
		// append duplicates.
		classItems.clear();
		
		if (bean.classItems != null) {
			classItems.addAll(bean.classItems);
		}
	}
	public void setStudentData(int classIndex,List<WorkListBean.StudentItems> _studentItems){
		// Only the upper bound of classIndex is checked; the given student list replaces the
		// class's existing one.
		if(_studentItems!=null&&classItems.size()>classIndex){
			classItems.get(classIndex).studentItems=_studentItems;
		}
	}
	/** 是否存在classId为0的班级 */
	public boolean oTo(){
		// A null list and a list with no classId 0 both give false.
		if(classItems!=null){
			for(int i=0;i<classItems.size();i++){
				if(classItems.get(i).classId==0)
					return true;
			}
		}else{
			return false;
		}
		return false;
	}
	public WorkListBean.ClassItem getClassItem(int index) {
		return classItems.get(index);
	}
	public List<WorkListBean.StudentItems> getStudentItems(int classIndex) {
		// An empty list gives null; otherwise classIndex must be in range.
		return classItems.size()>0?classItems.get(classIndex).studentItems:null;
	}

	public WorkListBean.StudentItems getFirstSubmitStudent(List<WorkListBean.StudentItems> studentItemses) {
		for(int i = 0;i<studentItemses.size();i++){
			if(studentItemses.get(i).status!=0){
				return studentItemses.get(i);
			}
		}
		return null;
	}
	public int getClassIndex(String classId) {
		for (int i = 0; i < classItems.size(); i++) {
			WorkListBean.ClassItem item = classItems.get(i);
			// classId is parsed with Integer.valueOf, so a non-numeric string throws
			// NumberFormatException; with no match the loop falls back to index 0, the first
			// class.
			if(item.classId==Integer.valueOf(classId)){
				return i;
			}
		}
		return 0;
	}

	public String getRealClassId(String digClassId) {
		if(classItems!=null){
			// Searches the students of the class with classId 0 (or of the first class when none
			// has it) for a studentId equal to digClassId, and returns that student's classId,
			// else "0". For example, a student "s5" with classId "12" under class 0 maps "s5" to
			// "12".
			WorkListBean.ClassItem citem = classItems.get(getClassIndex("0"));
			List<WorkListBean.StudentItems> sitem = citem.studentItems;
			if (sitem!=null) {
				for (int j = 0; j < sitem.size(); j++) {
					if(sitem.get(j).studentId.equals(digClassId))
					{
						return sitem.get(j).classId;
					}
				}
			}else return "0";
		}
		return "0";
	}

	public WorkListBean.StudentItems getStudent(String realClassId, String studentId) {
		if(classItems!=null){
			int classIndex = getClassIndex(realClassId);
			WorkListBean.ClassItem myItem =  classItems.get(classIndex);
		}
		return null;
	}
	public int getStudengIndex(String realClassId, String studentId) {
		if(classItems!=null){
			// Falls back to index 0 both when the class is not found and when no student matches.
			int classIndex = getClassIndex(realClassId);
			WorkListBean.ClassItem myItem =  classItems.get(classIndex);
			List<WorkListBean.StudentItems> sitem = myItem.studentItems;
			for (int i = 0; i < sitem.size(); i++) {
				if(sitem.get(i).studentId.equals(studentId)){
					return i;
				}
			}
		}
		return 0;
	}
}
