/*
 * Feeds a RecyclerView of joint-exam entries in three consecutive groups (marking, waiting,
 * history), sized by markingSize and waitingSize, plus a placeholder row when the list is empty.
 * setReportAndWaittingCount sets both sizes and setUniteHeaderMap turns them into header keys
 * (uniteMap) and last-row-of-group flags (uniteMapPos). refresh recomputes the empty state and
 * redraws. Header ids, header binding and row binding all read these maps, so they must be rebuilt
 * after the list or the counts change.
 */
package com.ralrinex.yjy.mark.main.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.mark.main.model.MarkUniteBean;
import com.ralrinex.yjy.mark.main.ui.viewholder.HeaderViewHolder;
import com.ralrinex.yjy.mark.main.ui.viewholder.OneHolder;
import com.ralrinex.yjy.mark.main.widget.recyclerview.BaseHeadDecorImpl;
import com.ralrinex.yjy.mark.unite.controler.UnionItemClickListener;
import com.ralrinex.yjy.mark.unite.controler.fragment.UniteFragment;
import com.ralrinex.yjy.mark.unite.ui.viewholder.UniteMarkingHolder;

import java.util.List;

public class UniteFgAdapter extends BaseHeadDecorImpl<RecyclerView.ViewHolder, HeaderViewHolder> {

    /**
     * TYPE_ONE is the placeholder; the other three types share one row layout and are passed to
     * the row holder.
     */
    private static final int TYPE_ONE = -1;
    private static final int TYPE_MARKING = 0;
    private static final int TYPE_WAITING = 1;
    private static final int TYPE_HISTORY = 2;
    private List<MarkUniteBean> lists;
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Keys are stored as strings and parsed back with Integer.valueOf wherever a header id or key
     * is needed.
     */
    private SparseArray<String> uniteMap = new SparseArray<String>();
    /**
     * Per list position, true when that row is the last row of its group; passed to the row holder
     * on bind.
     */
    private SparseArray<Boolean> uniteMapPos = new SparseArray<Boolean>();
    private UnionItemClickListener unionItemClickListener;
    private int markingSize;//正在批阅/待批阅的试卷数
    private int waitingSize;
    boolean reqDataBack;
    boolean noContent;

    public UniteFgAdapter(Context context, List<MarkUniteBean> lists, UniteFragment uniteFragment) {
        this.lists = lists;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.unionItemClickListener = uniteFragment;
        if(lists.size()==0){
            noContent = true;
        }
    }

    public void setReportAndWaittingCount(int markSize,int waitSize){
        this.markingSize = markSize;
        this.waitingSize = waitSize;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Every type except TYPE_ONE inflates the same marking layout.
        return type == TYPE_ONE?new OneHolder(mInflater.inflate(R.layout.stu_item_one, viewGroup, false)):new UniteMarkingHolder(mInflater.inflate(R.layout.mark_listitem_unit_marking, viewGroup, false));
    }

    public void refresh(){
        reqDataBack = true;
        if(lists.size()==0){
            noContent = true;
        }else {
            noContent = false;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: markingSize 2, waitingSize 1 and 5 items give positions 0 and 1 TYPE_MARKING, 2
        // TYPE_WAITING, 3 and 4 TYPE_HISTORY.
        return noContent?TYPE_ONE:position < markingSize?TYPE_MARKING:position < markingSize + waitingSize?TYPE_WAITING:TYPE_HISTORY;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderione, int i) {
        if(getItemViewType(i) == TYPE_ONE){
            OneHolder holder = (OneHolder) holderione;
            holder.bindView(R.drawable.yjy_img_wuneirong, reqDataBack);
        }else {
            UniteMarkingHolder holder = (UniteMarkingHolder) holderione;
            holder.bindView(lists.get(i), unionItemClickListener, getItemViewType(i), uniteMapPos.get(i));
        }
    }

    @Override
    public int getItemCount() {
        return noContent ? 1 : lists.size();
    }

    /**
     * 返回HeaderView的id
     * @param position
     * @return
     */
    @Override
    public long getHeaderId(int position) {
        // Returns -1 for an empty list; otherwise parses the stored string key, so this slot must
        // already be filled by setUniteHeaderMap.
        return lists.size() <= 0 ? -1 : Integer.valueOf(uniteMap.get(position));
    }

    /**
     * 设置作业批阅ListView的Header的显示
     * 将uniteMap中的不同的key设定为header
     */
    public void setUniteHeaderMap(){
        // Both maps are cleared first, so keys from an earlier, longer list do not remain.
        uniteMap.clear();
        uniteMapPos.clear();
        int value = 1;//1:正在批阅
        uniteMap.put(0, "-1");
        uniteMapPos.put(0, false);
        // Example: markingSize 1, waitingSize 2 and 4 items give keys {0:"-1", 1:"1", 2:"2",
        // 3:"2", 4:"4", 5:"-1"}.
        for (int i = 1; i <= lists.size(); i ++){
            if (i < markingSize + 1){
                uniteMap.put(i,value + "");
            }else if(i < markingSize + waitingSize + 1){
                value = markingSize + 1;
                uniteMap.put(i,value + "");
            }else {
                value = markingSize + waitingSize + 1;
                uniteMap.put(i,value + "");
            }
        }
        uniteMap.put(lists.size() + 1, "-1");

        // Slot i belongs to list row i-1, so flag i-1 is set when key i differs from key i+1. In
        // the example above the flags come out as 0 true, 1 false, 2 true and 3 true, because key
        // 4 differs from the closing "-1".
        for (int i = 1; i < uniteMap.size() - 1; i ++){
            if(!uniteMap.get(i).equals(uniteMap.get(i + 1))){
                uniteMapPos.put(i - 1, true);
            }else {
                uniteMapPos.put(i - 1, false);
            }
        }
        uniteMapPos.put(uniteMap.size() - 1, true);
    }
    /**
     * 返回HeaderView绑定数据
     * @param holder
     * @param position
     */
    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {
        // The parsed key and both counts let the header pick its title.
        holder.bindUnitView(lists.get(position - 1), Integer.valueOf(uniteMap.get(position)), markingSize,waitingSize);
        //position为Header的位置，在header中要获取item的内容，position要减一
    }

    /**
     * 创建HeaderViewHolder
     * @param parent
     * @return
     */
    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // A null parent means the header root's layout_* attributes are not applied.
        return new HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.mark_header_date, null));
    }
}
