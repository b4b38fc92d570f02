/*
 * Shows a list of error-prone knowledge points for a class report. The constructor inflates the
 * layout into mView, records the exam-times type, finds the views, and attaches an inner adapter
 * backed by mArrayList. updateUI copies new items into that list and notifies the adapter. Tapping
 * the "more" area calls onClick, which hands this section and the view to the optional listener.
 */
package com.ralrinex.yjy.classes.ui.report;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.model.report.KnowledgeBean;
import com.ralrinex.yjy.classes.model.report.KnowledgeItemsBean;
import com.ralrinex.yjy.common.ui.typeface.TextViewForHelveLt;
import com.ralrinex.yjy.common.ui.typeface.TextViewForLanTingHei;
import com.ralrinex.yjy.common.ui.widget.ListViewEx;
import com.ralrinex.yjy.common.util.sys.UtilMethod;

import java.util.ArrayList;

public class ClassReportErrorPointInfoUI extends ClassReportBaseUI {
	
	private final String TAG = this.getClass().getSimpleName().toString();
    
    private ListViewEx mListViewEx;
    
    private RelativeLayout mRelativeLayoutMorePoint;
    
    public enum ExamTimesType {
        /** 最近一次 */
        EXMA_TIMES_TYPE_ONCE,             
        /** 最近三次 */
        EXMA_TIMES_TYPE_THREE_TIMES,   
        /** 最近十次 */
        EXMA_TIMES_TYPE_TEN_TIMES,        
        /** 近一学期 */
        EXMA_TIMES_TYPE_TERM              
    }
    
    /**
     * Only returned through getExamTimesType; no rendering here reads it.
     */
    private ExamTimesType mExamTimesType;
    
    private ErrorPointAdapter mErrorPointAdapter;
    
    /**
     * Owned by this section and read directly by the adapter; any change to it must be followed by
     * notifyDataSetChanged.
     */
    private ArrayList<KnowledgeItemsBean> mArrayList = new ArrayList<KnowledgeItemsBean>();

    public ClassReportErrorPointInfoUI(LayoutInflater inflater, ViewGroup viewGroup, Context context, ExamTimesType examTimesType) {
        super(inflater, viewGroup, context);
        
        // With attachToRoot false, the view gets layout params suited to viewGroup but is not
        // added to it; the caller adds it through getView.
        mView = mInflater.inflate(R.layout.class_report_error_point_info, viewGroup, false);
        
        mExamTimesType = examTimesType;
        
        // Must come before setAdapter, because findViews is what assigns mListViewEx.
        findViews();
        
        mErrorPointAdapter = new ErrorPointAdapter();
        
        mListViewEx.setAdapter(mErrorPointAdapter);
    }
    
    /**
     * 更新错误知识点信息
     * @param knowledge
     */
    public void updateUI(KnowledgeBean knowledge) {
        // knowledge and its knowledgeItems must be non-null. An empty list empties the display,
        // and only references are copied, so later changes to the source list do not show until
        // updateUI runs again.
        mArrayList.clear();
        for (KnowledgeItemsBean mKnowledgeItemsBean : knowledge.knowledgeItems) {
            mArrayList.add(mKnowledgeItemsBean);
        }
        mErrorPointAdapter.notifyDataSetChanged();
    }
    
    public ExamTimesType getExamTimesType() {
        return mExamTimesType;
    }

    @Override
    public void onClick(View v) {
        if (mOnViewClickListener != null) {
            mOnViewClickListener.onViewClick(this, v);
        }
    }
    
    private void findViews() {
        mListViewEx = (ListViewEx)mView.findViewById(R.id.listview_error_point);
        mRelativeLayoutMorePoint = (RelativeLayout)mView.findViewById(R.id.relative_layout_more_point);
        
        // Only the "more" area is registered, so individual list rows do not reach onClick.
        setViewOnClickListener(mRelativeLayoutMorePoint);
    }
    
    /**
     * Each view passed in gets this section as its click listener; a null element would throw.
     */
    private void setViewOnClickListener(View... params) {
        for (View view : params) {
            view.setOnClickListener(this);
        }
    }
    
    class ErrorPointAdapter extends BaseAdapter {

    	/**
    	 * Held as an adapter field and reassigned on every getView, so it always refers to the row
    	 * bound most recently.
    	 */
    	private ViewHodler mViewHodler;
		@Override
		public int getCount() {
			return mArrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return mArrayList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = mInflater.inflate(R.layout.item_student_knowledge_view, null);
				// Inflating with a null parent drops the root layout params from XML, so each
				// row's height is forced to 64dp here.
				convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UtilMethod.dp2px(mContext, 64f)));
				mViewHodler = new ViewHodler(convertView);
				convertView.setTag(mViewHodler);
			}else{
				mViewHodler = (ViewHodler) convertView.getTag();
			}
			mViewHodler.item_knowledge_listview_knowledgeName.setText(mArrayList.get(position).knowledgeName);
			mViewHodler.item_knowledge_listview_knowledgeModuleName.setText(mArrayList.get(position).knowledgeModuleName);
			// The int cast truncates the text, but the check below uses the raw value: 50.4
			// displays "50" yet is colored red because 50.4 > 50, while exactly 50 stays dark.
			mViewHodler.item_knowledge_listview_wrongRate.setText((int) mArrayList.get(position).wrongRate+"");
			if(mArrayList.get(position).wrongRate > 50){
				// The number and its small companion view get the same color. Both branches must
				// set it, because a recycled row would otherwise keep the previous row's color.
				mViewHodler.item_knowledge_listview_wrongRate.setTextColor(Color.parseColor("#fe515d"));
				mViewHodler.item_knowledge_listview_wrongRate_small.setTextColor(Color.parseColor("#fe515d"));
			}else{
				mViewHodler.item_knowledge_listview_wrongRate.setTextColor(Color.parseColor("#232642"));
				mViewHodler.item_knowledge_listview_wrongRate_small.setTextColor(Color.parseColor("#232642"));
			}
			return convertView;
		}
    	
    }
    
    class ViewHodler {
    	public TextViewForLanTingHei item_knowledge_listview_knowledgeName;
    	public TextViewForLanTingHei item_knowledge_listview_knowledgeModuleName;
    	public TextView item_knowledge_listview_wrongRate;
    	public TextViewForHelveLt item_knowledge_listview_wrongRate_small;
    	
    	public ViewHodler(View view){
    		item_knowledge_listview_knowledgeName = (TextViewForLanTingHei) view.findViewById(R.id.item_knowledge_listview_knowledgeName); 
    		item_knowledge_listview_knowledgeModuleName = (TextViewForLanTingHei) view.findViewById(R.id.item_knowledge_listview_knowledgeModuleName); 
    		item_knowledge_listview_wrongRate = (TextView) view.findViewById(R.id.item_knowledge_listview_wrongRate); 
    		item_knowledge_listview_wrongRate_small = (TextViewForHelveLt) view.findViewById(R.id.item_knowledge_listview_wrongRate_small); 
    	}
    }
}
