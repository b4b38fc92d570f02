/*
 * Shows one student's exam or homework records in a RecyclerView, with sticky headers that group
 * consecutive records sharing a groupKey. An empty list shows a single placeholder row (view type
 * 0) until refresh finds items. setExamHeaderMap or setWorkHeaderMap must run after the list is
 * filled and before headers are asked for. They fill maps keyed by 1-based record index, holding
 * each record's header id (the index of its group's first record) and its group's size.
 * onBindHeaderViewHolder then reads these maps, with position - 1 as the list index.
 */
package com.ralrinex.yjy.classes.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.model.bean.StudentExamListBean;
import com.ralrinex.yjy.classes.model.bean.StudentWorkListBean;
import com.ralrinex.yjy.classes.ui.viewholder.ClassHeaderHolder;
import com.ralrinex.yjy.mark.main.ui.viewholder.OneHolder;
import com.ralrinex.yjy.mark.main.widget.recyclerview.BaseHeadDecorImpl;

import java.util.ArrayList;
import java.util.List;

public class StudentListAdapter<T> extends BaseHeadDecorImpl<RecyclerView.ViewHolder, ClassHeaderHolder> {
	private List<T> lists = new ArrayList<T>();
	/**
	 * The same list object is cast into whichever typed list matches isExam; the other stays
	 * empty.
	 */
	private List<StudentExamListBean.ExamRecordItems> examRecordItems = new ArrayList<StudentExamListBean.ExamRecordItems>();
	private List<StudentWorkListBean.HomeworkRecordItems> homeworkRecordItems = new ArrayList<StudentWorkListBean.HomeworkRecordItems>();
	String studentId;
	Context mContext;
	WorkItemClickListener workItemClickListener;
	boolean isExam;
	boolean isBack;
	boolean isLast;
	LayoutInflater mInflater;
	/**
	 * Switches the adapter to one placeholder row. reqDataBack, set by refresh, is passed to that
	 * placeholder.
	 */
	boolean noContent;
	boolean reqDataBack;
	/**
	 * Header id per 1-based record index, with -1 sentinels at index 0 and at size + 1.
	 */
	private SparseArray<Integer> studentExamMap = new SparseArray<Integer>();
	private SparseArray<Integer> studentWorkMap = new SparseArray<Integer>();
	/**
	 * Group size per 1-based record index, filled for every record in each group.
	 */
	private SparseArray<Integer> studentNum = new SparseArray<>();
	/**
	 * After a header map build, this holds the 1-based index of the first record in the last
	 * group.
	 */
	int lasEx;
	public StudentListAdapter(Context context,List<T> _lists, boolean _isExam, boolean _isBack, String _studentId, WorkItemClickListener _workItemClickListener){
		this.mContext=context;
		this.studentId=_studentId;
		this.workItemClickListener=_workItemClickListener;
		if(_lists!=null){
			this.lists=_lists;
		}
		if(_isExam){
			this.examRecordItems=(List<StudentExamListBean.ExamRecordItems>)_lists;
		}else{
			this.homeworkRecordItems=(List<StudentWorkListBean.HomeworkRecordItems>)_lists;
		}
		this.isExam=_isExam;
		this.isBack=_isBack;
		mInflater = LayoutInflater.from(context);
		if(lists.size() == 0){
			noContent = true;
		}
	}

	public interface WorkItemClickListener{
		void onWorkItemClick(ClassListHolder classLisHolder, int position);
	}
	/**
	 * Only the holder and flags are used; pos is ignored.
	 */
	public void updateComment(ClassListHolder holder,int pos,boolean text,boolean voice){
		holder.updateComment(text, voice);
	}


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		if(viewType==0){
			return new OneHolder(mInflater.inflate(R.layout.stu_item_one, parent, false));
		}else {
			return new ClassListHolder(mContext,mInflater.inflate(R.layout.class_listpage_item, parent, false));
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder _holder, int position) {
		if(getItemViewType(position) == 0){
			OneHolder holder = (OneHolder) _holder;
			holder.bindViewInHistory(R.drawable.yjy_img_nodate,reqDataBack);
		}else {
			ClassListHolder holder = (ClassListHolder) _holder;
			if(isExam==true){
				// Exam rows bind without a click listener. Homework rows also get the listener and
				// their position.
				holder.bindView(examRecordItems.get(position),isBack,studentId);
			}else{
				holder.bindView(homeworkRecordItems.get(position),isBack,studentId, workItemClickListener,position);
			}
		}

	}

	@Override
	public int getItemCount() {
		if(noContent){
			return 1;
		}else{
			return lists.size();
		}
	}
	@Override
	public int getItemViewType(int position) {
		if(noContent){
			return 0;
		}else{
			return 1;
		}
	}


	public void refresh() {
		reqDataBack = true;
		// noContent is recomputed from the current list, so items added to the caller's list
		// appear once refresh is called.
		if (lists.size() == 0) {
			noContent = true;
		} else {
			noContent = false;
		}
		notifyDataSetChanged();
	}



	@Override
	public long getHeaderId(int position) {
		// Returns -1 when the list is empty. Otherwise a header map must already have been built.
		if (lists.size() > 0) {
			if (isExam == true) {
				return studentExamMap.get(position);
			} else {
				return studentWorkMap.get(position);
			}
		} else {
			return -1;
		}
	}



	@Override
	public ClassHeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
		return new ClassHeaderHolder(mInflater.inflate(R.layout.class_list_head_sticky, null));
	}



	@Override
	public void onBindHeaderViewHolder(ClassHeaderHolder holder, int position) {
		if(isExam==true) {
			// The last flag is true for positions in the final group, meaning at or after lasEx.
			holder.bindView(examRecordItems.get(position - 1), studentNum.get(position),isLast,(position < lasEx ? false : true));
		}else {
			holder.bindView(homeworkRecordItems.get(position - 1), studentNum.get(position),isLast,(position < lasEx ? false : true));
		}
	}


	/**
	 * Example with groupKeys a, a, b: the map becomes 1→1, 2→1, 3→3 and the counts become 1→2,
	 * 2→2, 3→1.
	 */
	public void setExamHeaderMap(boolean _isLast){
		this.isLast = _isLast;
		studentExamMap.put(0,-1);
		studentExamMap.put(1,1);

		// With a single record the loop does not run, so its count is set here.
		if(lists.size() == 1){
			studentNum.put(1,1);
		}
		lasEx=1;
		for(int i=2;i<=lists.size();i++){
			if(examRecordItems.get(i-1).groupKey.equals(examRecordItems.get(lasEx-1).groupKey)){
				studentNum.put(lasEx,i-lasEx+1);
				studentExamMap.put(i,lasEx);
			}else{
				// A new groupKey closes the previous group at i - lasEx records and starts a new
				// group at i.
				studentNum.put(lasEx,i-lasEx);
				lasEx=i;

				studentExamMap.put(i, i);
			}
		}
		// Closes the last group, which the loop leaves open.
		studentNum.put(lasEx,lists.size()-lasEx+1);
		studentExamMap.put(lists.size()+1,-1);

		// Copies each group's count forward, so every record in the group carries the size stored
		// at the group's start.
		for(int i=1;i<lists.size()+1;i++){
			if(studentExamMap.get(i).equals(studentExamMap.get(i-1))){
				studentNum.put(i,studentNum.get(i-1));
			}
		}

	}

	/**
	 * Same as setExamHeaderMap but over the homework list. It shares studentNum and lasEx with the
	 * exam map.
	 */
	public void setWorkHeaderMap(boolean _isLast){
		this.isLast = _isLast;
		studentWorkMap.put(0,-1);
		studentWorkMap.put(1,1);

		if(lists.size() == 1){
			studentNum.put(1,1);
		}
		lasEx=1;
		for(int i=2;i<=lists.size();i++){
			if(homeworkRecordItems.get(i-1).groupKey.equals(homeworkRecordItems.get(lasEx-1).groupKey)){
				studentNum.put(lasEx,i-lasEx+1);
				studentWorkMap.put(i,lasEx);
			}else{
				studentNum.put(lasEx,i-lasEx);
				lasEx=i;

				studentWorkMap.put(i, i);
			}
		}
		studentNum.put(lasEx,lists.size()-lasEx+1);
		studentWorkMap.put(lists.size()+1,-1);

		for(int i=1;i<lists.size()+1;i++){
			if(studentWorkMap.get(i).equals(studentWorkMap.get(i-1))){
				studentNum.put(i,studentNum.get(i-1));
			}
		}

	}

	
}
