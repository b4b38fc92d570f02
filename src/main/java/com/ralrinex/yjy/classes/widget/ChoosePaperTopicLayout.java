/*
 * Builds a vertical list of section title rows and checkable topic rows from a list of
 * PagerTopicItem, then keeps a set of checked topic ids in step with the boxes. Each topic row's
 * CheckBoxWithSome carries its topic id in its tag, and one shared listener adds or removes that
 * id whenever a box changes. After each change the listener reports all, none or some selected,
 * plus the count and the ids as text, to the hosting ChoosePaperTopicsActivity through
 * setMainCheckBoxState. The host can read the set with getCheckedList or flip every box with
 * setAllSelected. setLayout is the entry point and should run once, after construction.
 */
package com.ralrinex.yjy.classes.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.controler.homework.ChoosePaperTopicsActivity;
import com.ralrinex.yjy.classes.model.bean.PagerTopicItem;
import com.ralrinex.yjy.common.ui.typeface.TextViewForLanTingHei;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.work.util.MultiViewUtil;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 发布作业->选题
 */
public class ChoosePaperTopicLayout extends LinearLayout {

    /**
     * 父容器
     *
     * */
    private ChoosePaperTopicsActivity mContext;
    private LayoutInflater inflater;
    
    /** checkbox集合 */
    private ArrayList<CheckBoxWithSome> checkboxList;
    
    /** 被选中的checkbox的id集合 */
    private HashSet<Integer> checkedIdList;
    
    public ChoosePaperTopicLayout(Context context) {
        super(context);
        init(context);
    }

    public ChoosePaperTopicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChoosePaperTopicLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The cast means this layout only works when its context is a ChoosePaperTopicsActivity; any
     * other context throws ClassCastException here.
     */
    private void init(Context context){
        mContext = ((ChoosePaperTopicsActivity) context);
        inflater = LayoutInflater.from(context);
        checkboxList = new ArrayList<>();
        checkedIdList = new HashSet<>();
    }

    /**
     * Items with isSticky == 1 become title rows and all others become topic rows. A topic
     * directly followed by a title is the last row of its group. The final item of the whole list
     * has no following title, so it is not treated as last.
     */
    public void setLayout(ArrayList<PagerTopicItem> datas,String topicIds){
        for (int i=0;i<datas.size();i++){
            PagerTopicItem item=datas.get(i);
        if(item!=null){
            if(item.isSticky==1){
                addTitle(item);
            }else{
                //下一项是标题时，当前题目为该组最后一项
                if(i+1<datas.size()&&datas.get(i+1).isSticky==1){
                    addTopic(item,topicIds,true);
                }else{
                    addTopic(item,topicIds,false);
                }
            }
        }
      }
        //布局完成后按实际选中数量同步主checkbox状态
        if(checkedIdList.size()!=checkboxList.size()){
            mContext.setMainCheckBoxState(checkedIdList.size()==0?ChoosePaperTopicsActivity.NULL_SELECTED:ChoosePaperTopicsActivity.SOME_SELECTED,checkedIdList.size(),checkedIdList.toString());
        }
        //底部占位布局
        View emptyView = new View(mContext);
        // A 44dp blank view at the bottom pads the end of the list.
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UtilMethod.dp2px(mContext,44)));
        addView(emptyView);
    }

    /**
     * The title row is tagged "sticky". The item's first and last section header titles are edited
     * in place to open and close parentheses, so handling the same item twice wraps them twice.
     */
    private void addTitle(PagerTopicItem item){
        View view = inflater.inflate(R.layout.item_paper_topic_1, this, false);
        view.setTag("sticky");
        addView(view);
        LinearLayout ll_main = (LinearLayout) view.findViewById(R.id.ll_main);
       if(item.sectionHeaderList!=null&&item.sectionHeaderList.size()>0){
           if(!UtilMethod.isNull(item.sectionHeaderList.get(0).sectionHeaderTitle)){
               item.sectionHeaderList.get(0).sectionHeaderTitle="( "+item.sectionHeaderList.get(0).sectionHeaderTitle;
           }
           if(!UtilMethod.isNull(item.sectionHeaderList.get(item.sectionHeaderList.size()-1).sectionHeaderTitle)){
               item.sectionHeaderList.get(item.sectionHeaderList.size()-1).sectionHeaderTitle+=" )";
            }
        }
        TextView textView=creatTitleView(item.topicName);
        ll_main.addView(textView);
        // Space left for the header view is the screen width minus the measured title text minus
        // 16dp. For example, 1080px minus 200px minus 48px at density 3 gives 832px.
        int width= (int) (UtilMethod.getScreenWidth(getContext())-textView.getPaint().measureText(item.topicName)
                -UtilMethod.dp2px(mContext,16));
        View view1= MultiViewUtil.getMultiView1(mContext,item.topicName,item.sectionHeaderList, width);
       if(view1!=null){
           ll_main.addView(view1);
       }
    }

    /**
     * The title is kept on a single line and ellipsized at the end, so long names are cut instead
     * of wrapping.
     */
    public TextView creatTitleView(final String title){
        TextViewForLanTingHei top_tv = new TextViewForLanTingHei(mContext);
        top_tv.setTextColor(mContext.getResources().getColor(R.color.color_7b7d8e));
        top_tv.setPadding(UtilMethod.dp2px(mContext,12),0,UtilMethod.dp2px(mContext,8),0);
        top_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        top_tv.setGravity(Gravity.CENTER_VERTICAL);
        top_tv.setEllipsize(TextUtils.TruncateAt.END);
        top_tv.setSingleLine();//不能换行,所以最好给控件设置一个高度。
        top_tv.getPaint().measureText(title);
        top_tv.setText(title);
        return top_tv;
    }

    /**
     * The checked-change listener is attached before setChecked is called. That way the initial
     * selection fills checkedIdList; in the other order, pre-checked boxes would never be
     * recorded.
     */
    private void addTopic(PagerTopicItem item, final String topicIds, boolean isLastItem){
        View view = inflater.inflate(R.layout.item_paper_topic_2, this, false);
        addView(view);
        TextView tv_item_sort = (TextView) view.findViewById(R.id.tv_item_sort);
        TextView tv_item_main = (TextView) view.findViewById(R.id.tv_item_main);
        ImageView iv_line = (ImageView) view.findViewById(R.id.iv_line);
        final CheckBoxWithSome cc_item= (CheckBoxWithSome) view.findViewById(R.id.cc_item);
        //给checkbox塞进去对应的题型id
        cc_item.setTag(item.topicId);
        checkboxList.add(cc_item);
        if(!UtilMethod.isNull(item.sort)){
            tv_item_sort.setText(item.sort);
        }
        if(!UtilMethod.isNull(item.topicName)){
            tv_item_main.setText(item.topicName);
        }
        cc_item.setOnCheckedChangeListener(new CheckBoxItemListener());
        //有传topicIds则根据topicIds确定是否选中，否则全选
        if(!UtilMethod.isNull(topicIds)&&containsId(topicIds,""+item.topicId)){
            cc_item.setChecked(true);
        }else if(UtilMethod.isNull(topicIds)){
            cc_item.setChecked(true);
        }
        // The last row of a group hides its divider. Other rows indent the divider by 44dp.
        if(isLastItem){
            iv_line.setVisibility(View.GONE);
        }else{
            RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) iv_line.getLayoutParams();
            ll.leftMargin= UtilMethod.dp2px(mContext,44);
            iv_line.setLayoutParams(ll);
        }

        // A tap anywhere on the row toggles the box, and the toggle goes through the same
        // listener.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                cc_item.setChecked(!cc_item.isChecked());
            }
        });
    }

    /**
     * Splitting on runs of non-digits gives whole numbers, so matching is exact. With "12,15", the
     * id "15" matches but "5" does not.
     */
    private static boolean containsId(String ids, String id){
        for (String s : ids.split("\\D+")){
            if(s.equals(id)){
                return true;
            }
        }
        return false;
    }

    /**
     * 获取被选中的题型id的集合
     */
    public HashSet<Integer> getCheckedList(){
        return checkedIdList;
    }


    /**
     * 设置所有的checkbox的选中状态
     */
    public void setAllSelected(boolean flag){
        // setChecked fires the listener only when a box actually changes state. The explicit add
        // or remove keeps the set correct even for boxes already in the requested state.
        for(int i=0;i<checkboxList.size();i++){
            CheckBoxWithSome checkBoxWithSome=checkboxList.get(i);
            Integer topicId= (Integer) checkBoxWithSome.getTag();
            checkBoxWithSome.setChecked(flag);
            if(flag){
                checkedIdList.add(topicId);
            }else{
                checkedIdList.remove(topicId);
            }
        }
    }

    /**
     * Shared by every topic box. After each change it classifies the selection by comparing the
     * set size with the number of boxes.
     */
    class CheckBoxItemListener implements CompoundButton.OnCheckedChangeListener{

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Integer topicId= (Integer) buttonView.getTag();
            if(isChecked){
                checkedIdList.add(topicId);
            }else if(checkedIdList.contains(topicId)){
                checkedIdList.remove(topicId);
            }
            if(checkedIdList.size()==checkboxList.size()){
                //checkbox全选
                mContext.setMainCheckBoxState(ChoosePaperTopicsActivity.ALL_SELECTED, checkedIdList.size(), checkedIdList.toString());
            }else if(checkedIdList.size()==0){
                //checkbox一个都没选中
                mContext.setMainCheckBoxState(ChoosePaperTopicsActivity.NULL_SELECTED,checkedIdList.size(),checkedIdList.toString());
            }else{
                //选中一部分
                mContext.setMainCheckBoxState(ChoosePaperTopicsActivity.SOME_SELECTED,checkedIdList.size(),checkedIdList.toString());
            }
        }
    }

}
