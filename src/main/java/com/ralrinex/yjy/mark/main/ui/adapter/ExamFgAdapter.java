/*
 * Drives a RecyclerView of exam entries split into a group still being marked and a history group,
 * with group headers supplied through BaseHeadDecorImpl. The first markingSize rows get view type
 * 1 and the rest type 2; an empty list is shown as one placeholder row of type 0. The caller sets
 * the count with setReportCount, builds header keys with setExamHeaderMap, then calls refresh. The
 * list is the caller's own object, read live, so every change to it or to the count needs the
 * header map rebuilt before headers are asked for.
 */
package com.ralrinex.yjy.mark.main.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.mark.exam.control.ExamFragment;
import com.ralrinex.yjy.mark.exam.ui.viewholder.ExamMarkingHolder;
import com.ralrinex.yjy.mark.main.model.MarkExamBean;
import com.ralrinex.yjy.mark.main.ui.viewholder.HeaderViewHolder;
import com.ralrinex.yjy.mark.main.ui.viewholder.OneHolder;
import com.ralrinex.yjy.mark.main.widget.recyclerview.BaseHeadDecorImpl;

import java.util.List;

public class ExamFgAdapter extends BaseHeadDecorImpl<RecyclerView.ViewHolder, HeaderViewHolder> {
    private List<MarkExamBean> lists;
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Header key per one-based slot: slots 0 and lists.size()+1 hold -1, slots up to markingSize
     * hold 1, later slots hold markingSize+1.
     */
    private SparseArray<Integer> examMap = new SparseArray<Integer>();
    private ExamMarkingClickListener examMarkingClickListener;
    private int markingSize;//正在批阅的试卷数
    /**
     * Stays false until the first refresh, so the placeholder image stays invisible while data has
     * not yet come back.
     */
    boolean reqDataBack;
    /**
     * When true, the item count becomes 1 and the view type becomes 0, whatever the list holds.
     */
    boolean noContent;

    public ExamFgAdapter(Context context, List<MarkExamBean> lists, ExamFragment examFragment) {
        this.lists = lists;
        this.context = context;
        // This compiles only because ExamFragment implements ExamMarkingClickListener; the
        // fragment receives every row tap.
        examMarkingClickListener = examFragment;
        mInflater = LayoutInflater.from(context);
        if(lists.size()==0){
            noContent = true;
        }
    }

    public void setReportCount(int i){
        this.markingSize = i;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder holder = null;
        // Type 0 occurs only in the empty state; types 1 and 2 share one layout and differ only by
        // the view type passed on bind.
        if (i == 0){
            holder = new OneHolder(mInflater.inflate(R.layout.stu_item_one, viewGroup, false));
        }else {
            holder = new ExamMarkingHolder(mInflater.inflate(R.layout.mark_listitem_exam_marking, viewGroup, false));
        }
        return(holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if(getItemViewType(position) == 0){
            OneHolder holder = (OneHolder) viewHolder;
            holder.bindView(R.drawable.yjy_img_wuexam, reqDataBack);
        }else {
            ExamMarkingHolder examHolder = (ExamMarkingHolder) viewHolder;
            examHolder.bindView(lists.get(position), examMarkingClickListener, position, markingSize,lists.size(),getItemViewType(position));
        }
    }

    @Override
    public int getItemCount() {
        return noContent? 1 :lists.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: markingSize 2 with 5 items gives positions 0 and 1 type 1 and positions 2 to 4
        // type 2; with markingSize 0 every row is type 2.
        return noContent? 0 : position < markingSize ? 1 : 2;
    }

    /**
     * noContent is recomputed from the live list, so an empty list turns into the placeholder and
     * a filled list turns back into normal rows.
     */
    public void refresh(){
        reqDataBack = true;
        if(lists.size()==0){
            noContent = true;
        }else {
            noContent = false;
        }
        notifyDataSetChanged();
    }

    /**
     * 设置ListView的Header的显示
     */
    public void setExamHeaderMap(){
        // Example: markingSize 2 and 3 items give {0:-1, 1:1, 2:1, 3:3, 4:-1}.
        examMap.put(0, -1);
        for (int i = 1; i <= lists.size();i ++){
            if(i < markingSize + 1){
                examMap.put(i,1);
            }else {
                examMap.put(i,markingSize + 1);
            }
        }
        examMap.put(lists.size() + 1, -1);
    }

    /**
     * 返回HeaderView的id
     * @param position
     * @return
     */
    @Override
    public long getHeaderId(int position) {
        // An empty list returns -1 without reading examMap; otherwise the key for this slot must
        // already have been put there by setExamHeaderMap.
        return lists.size() <= 0 ? -1 : examMap.get(position);
    }
    /**
     * 返回HeaderView绑定数据
     * @param holder
     * @param position
     */
    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {
        // The map is one-based against the list, so the bean comes from position-1.
        holder.bindExamView(lists.get(position - 1), examMap.get(position),markingSize);
    }

    /**
     * 创建HeaderViewHolder
     * @param parent
     * @return
     */
    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // With a null parent, the layout_* attributes on the header layout's root are not applied.
        return new HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.mark_header_date, null));
    }
    /**
     * Row tap callback, given the tapped holder, its position and its view type (1 or 2).
     */
    public interface ExamMarkingClickListener{
        void onExamMarkingClick(ExamMarkingHolder holder, int pos,int viewType);
    }
}
