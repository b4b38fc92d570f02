/*
 * Lists high-error knowledge points in a ListView grouped by groupName, with a group title above
 * the first item of each group. setData replaces the adapter's own list with the given items and
 * redraws. getView colours each error rate against a threshold of 50. It shows a title by
 * comparing an item's groupName with the previous item's, so items of one group must be adjacent
 * in the list.
 */
package com.ralrinex.yjy.classes.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.model.report.KnowledgeItemsBean;
import com.ralrinex.yjy.common.ui.typeface.TextViewForLanTingHei;
import com.ralrinex.yjy.mark.unite.utils.UtilsMethods;

import java.util.ArrayList;

public class HighErrorKnowledgeAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Owned by the adapter: setData copies the elements in, so later changes to the caller's list
     * do not reach the rows until setData is called again.
     */
    private ArrayList<KnowledgeItemsBean> showContentLists = new ArrayList<>();

    public HighErrorKnowledgeAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 设置显示的数据内容
     */
    public void setData(ArrayList<KnowledgeItemsBean> templist) {
        // Cleared first, so when UtilsMethods.IsNull returns true for the new list the adapter
        // ends up empty rather than keeping old rows.
        showContentLists.clear();
        if (!UtilsMethods.IsNull(templist)) {
            showContentLists.addAll(templist);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = 0;
        if (!UtilsMethods.IsNull(showContentLists)) {
            count = showContentLists.size();
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        return showContentLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_high_error_knowledge_content_item, null);
            holder = new ViewHolder();
            holder.titleName = (TextViewForLanTingHei) convertView.findViewById(R.id.v_high_error_knowledge_little_title);
            holder.knowledgeName = (TextViewForLanTingHei) convertView.findViewById(R.id.v_high_error_knowledge_name);
            holder.moduleName = (TextViewForLanTingHei) convertView.findViewById(R.id.v_high_error_knowledge_modulename);
            holder.errorRateHint = (TextView) convertView.findViewById(R.id.v_high_error_knowledge_error_rate_hint);
            holder.errorRate = (TextView) convertView.findViewById(R.id.v_high_error_knowledge_error_rate);
            holder.rl = (RelativeLayout) convertView.findViewById(R.id.rl_group_title_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        /**
         * 显示数据内容
         */
        holder.knowledgeName.setText(showContentLists.get(position).knowledgeName);
        holder.moduleName.setText(showContentLists.get(position).knowledgeModuleName);
        /**
         * 错误率
         */
        if (Math.round(showContentLists.get(position).wrongRate) > 50) {
            // Colour uses the rounded rate but the text below uses the truncated one: 50.5 rounds
            // to 51 and is coloured color_fe515d while showing 50, and 50.4 rounds to 50 and takes
            // color_7b7d8e.
            holder.errorRateHint.setTextColor(mContext.getResources().getColor(R.color.color_fe515d));
            holder.errorRate.setTextColor(mContext.getResources().getColor(R.color.color_fe515d));
        } else {
            holder.errorRateHint.setTextColor(mContext.getResources().getColor(R.color.color_7b7d8e));
            holder.errorRate.setTextColor(mContext.getResources().getColor(R.color.color_7b7d8e));
        }
        holder.errorRate.setText(String.valueOf((int) showContentLists.get(position).wrongRate));
        /**
         * 分组标题
         */
        String  currentStr = showContentLists.get(position).groupName;
        String  previewStr;
        // The first row has no predecessor, so it compares against an empty string and shows its
        // title unless its own group name is empty.
        if((position -1 >= 0)) {
            previewStr = showContentLists.get(position - 1).groupName;
        }else {
            previewStr = "";
        }
        // Example with group names X, X, Y: rows 0 and 2 show titles and row 1 hides its title.
        // Visibility is set in both branches because a recycled view may carry the previous row's
        // state.
        if (previewStr.equals(currentStr) || currentStr.equals("")) {
            holder.rl.setVisibility(View.GONE);
        } else {
            holder.rl.setVisibility(View.VISIBLE);
            holder.titleName.setText(currentStr);
        }

        return convertView;
    }

    /**
     * Holds one row's views, stored as the convertView tag.
     */
    private class ViewHolder {
        RelativeLayout rl;
        TextViewForLanTingHei titleName;
        TextViewForLanTingHei knowledgeName;
        TextViewForLanTingHei moduleName;
        TextView errorRateHint;
        TextView errorRate;

    }
}
