/*
 * Feeds a PinnedSectionListView from a flat list of UeDetailWholeBean rows whose type field picks
 * the view: type 1 rows are pinned headers that show a name, and type 2 rows show a name above a
 * collapsible container. Tapping a type 2 name fills that container with one 48dp child row per
 * entry in bean.beans and marks the bean open; tapping it again empties the container and hides
 * it. tempPosition remembers the open row, so opening another row clears the previous row's isOpen
 * flag. Each bind rebuilds the container from these flags. A static helper sizes a ListView to the
 * sum of its measured rows plus dividers.
 */
package com.ralrinex.yjy.me.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.unite.model.UeDetailWholeBean;
import com.ralrinex.yjy.mark.unite.widget.PinnedSectionListView;

import java.util.ArrayList;

public class InformCustomAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Null until setData is called; getCount reports 0 in that case, so the list asks for no rows.
     */
    private ArrayList<UeDetailWholeBean> data;
    private ScrollView sv;
    /**
     * Pixel height of a type 1 header row, computed once in initParams from 32dp.
     */
    private int dp32;
    /**
     * Pixel height of each child row added by addChildRows, computed once from 48dp.
     */
    private int dp48;

    public InformCustomAdapter(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        initParams();
    }


    private void initParams() {
        dp32 = UtilMethod.dipToPixel(mContext, 32);
        dp48 = UtilMethod.dipToPixel(mContext, 48);
    }

    /**
     * Keeps the given list itself and redraws at once; isOpen flags set later by clicks are
     * written into these same beans.
     */
    public void setData(ArrayList<UeDetailWholeBean> data) {
        this.data = data;
        this.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public UeDetailWholeBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires every getItemViewType result to lie in 0..2 for this count, so
        // bean.type must stay within that range.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).type;
    }

    @Override
    public boolean isItemViewTypePinned(int itemType) {
        // Only type 1 headers are reported as pinned sections.
        return itemType == 1;
    }


    /**
     * Caches the views of one row in its tag; only the fields for that row's type are filled.
     */
    class HoldlerView {
        TextView mTv1;
        ImageView mIv2;
        TextView mTv2;
        LinearLayout listLl;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final UeDetailWholeBean item = getItem(position);
        HoldlerView holdlerView = null;
        int type = getItemViewType(position);
        // ListView recycles views per view type, so a non-null convertView already has the layout
        // and holder for this row's type.
        if (convertView == null) {
            switch (type) {
                case 1:
                    holdlerView = new HoldlerView();
                    convertView = inflater.inflate(R.layout.item_ue_detail_listtask_group, null);
                    holdlerView.mTv1 = (TextView) convertView.findViewById(R.id.tv_ue_detial_task_groupname);
                    // Inflated without a parent, so the header is given AbsListView params
                    // directly: full width and 32dp high.
                    convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp32));
                    convertView.setTag(holdlerView);
                    break;
                case 2:
                    holdlerView = new HoldlerView();
                    convertView = inflater.inflate(R.layout.ue_detail_task_ping, null);
                    holdlerView.mTv2 = (TextView) convertView.findViewById(R.id.tv_ue_detail_task_ping);
                    holdlerView.mIv2 = (ImageView) convertView.findViewById(R.id.iv_ue_detail_task_ping);
                    holdlerView.listLl = (LinearLayout) convertView.findViewById(R.id.ll_ue_detail_rask2);
                    convertView.setTag(holdlerView);
                    break;
            }
        } else {
            switch (type) {
                case 1:
                    holdlerView = (HoldlerView) convertView.getTag();
                    break;
                case 2:
                    holdlerView = (HoldlerView) convertView.getTag();
                    break;
            }
        }
        switch (type) {
            case 1:
                holdlerView.mTv1.setText(item.name);
                break;
            case 2:
                holdlerView.mTv2.setText(item.name);
                // The container is stored on the name view, so the click handler reaches the
                // container of the row it was bound to through v.getTag().
                holdlerView.mTv2.setTag(holdlerView.listLl);
                // A new listener is set on each bind, so it always captures the row's current
                // position.
                holdlerView.mTv2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!getItem(position).isOpen) {
                            UeDetailWholeBean bean = getItem(position);
                            ArrayList<UeDetailWholeBean> beans = bean.beans;
                            // childNum is the number of child beans; for example, 3 children at
                            // 48dp give hight = 3 * dp48.
                            int childNum = bean.beans.size();
                            int hight = childNum * dp48;
                            addChildRows((LinearLayout) v.getTag(), bean);
                            LinearLayout tag = (LinearLayout) v.getTag();
                            tag.setVisibility(View.VISIBLE);
                            getItem(position).isOpen = true;
                            // Only the other row's flag is cleared here; its views are rebuilt
                            // closed by notifyDataSetChanged. Example: with row 3 open, tapping
                            // row 5 sets row 3 to closed and tempPosition to 5.
                            if (tempPosition != -1) {
                                getItem(tempPosition).isOpen = false;
                            }
                            tempPosition = position;
                        } else {
                            LinearLayout tag = (LinearLayout) v.getTag();
                            tag.removeAllViews();
                            tag.setVisibility(View.GONE);
                            getItem(position).isOpen = false;
                            // -1 means no type 2 row is open.
                            tempPosition = -1;
                        }
                        // Rebinding runs getView again, which empties and rebuilds each container
                        // from the isOpen flags.
                        notifyDataSetChanged();
                    }
                });
                // The container is always emptied first, so a recycled view never keeps children
                // from another row, and open rows get their children rebuilt on every bind.
                if (getItem(position).isOpen) {
                    holdlerView.listLl.removeAllViews();
                    addChildRows(holdlerView.listLl, getItem(position));
                    holdlerView.listLl.setVisibility(View.VISIBLE);
                } else {
                    holdlerView.listLl.removeAllViews();
                    holdlerView.listLl.setVisibility(View.GONE);
                }
                break;
        }
        return convertView;
    }
    /**
     * Position of the open type 2 row, or -1 when none is open; it is shared by every click
     * listener.
     */
    int tempPosition=-1;

    /**
     * Appends one row per child bean without removing old ones, so callers empty or start from an
     * empty container.
     */
    private void addChildRows(LinearLayout ll, UeDetailWholeBean bean) {
        for (final UeDetailWholeBean bean1 : bean.beans) {
            View inflate = inflater.inflate(R.layout.ue_detail_task_teacher, null);
            inflate.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp48));
            TextView tv_ue_detail_task_teachername = (TextView) inflate.findViewById(R.id.tv_ue_detail_task_teachername);
            TextView tv_ue_detail_task_teacherpro = (TextView) inflate.findViewById(R.id.tv_ue_detail_task_teacherpro);
            // When the name is empty by UtilMethod.isNull, the layout's default text stays.
            if (!UtilMethod.isNull(bean1.teacherName)) {
                tv_ue_detail_task_teachername.setText(bean1.teacherName);
            }
            // Concatenating with "" turns taskNum into its string form, for example 7 becomes "7".
            tv_ue_detail_task_teacherpro.setText(bean1.taskNum + "");
            tv_ue_detail_task_teachername.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(mContext, bean1.teacherName, Toast.LENGTH_SHORT).show();
                }
            });
            ll.addView(inflate);
        }
    }

    /**
     * Sums the measured height of every adapter row and adds dividers between them, so the
     * ListView can show all rows at once, for example inside a ScrollView.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) { //listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs with size 0, so each row reports its natural
            // height.
            listItem.measure(0, 0);
            //计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); //统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Divider count is rows minus one; 4 rows of 100px with 2px dividers give 400 + 2 * 3 =
        // 406. With no rows the term is -1 times the divider height.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        //listView.getDividerHeight()获取子项间分隔符的高度
        //params.height设置ListView完全显示需要的高度
        listView.setLayoutParams(params);
    }

}
