/*
 * List adapter for schedule entries, with each row giving start and end time, name, type and an
 * extra note. The constructor fills the list with generated sample entries through showData.
 * addItem appends more entries and refreshes the list. getView binds an entry's text into a row
 * whose child views are fetched through MatterViewHolder. The adapter is also the click listener
 * for each row's clock icon and answers with a short toast.
 */
package com.ralrinex.yjy.assistant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.ui.adapter.MatterViewHolder;

import java.util.ArrayList;

public class DateMattersAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Backing list; the position given to getView, getItem and getItemId is an index into it.
     */
    private ArrayList<ItemData> mData = new ArrayList<ItemData>();
    private Context mContext;

    public DateMattersAdapter(Context context) {
        this.mContext = context;
        showData();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused when the list passes a convertView, so only new rows are inflated.
        // Because of this, each text below must be set on every call, or a recycled row would
        // still show another entry's values.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.
                    assis_date_matter_item, null);
        }
        ImageView img_date_matter_colorsign = MatterViewHolder.get(convertView,
                R.id
                        .img_date_matter_colorsign);
        TextView tv_assis_date_start = MatterViewHolder.get(convertView, R.id
                .tv_assis_date_start);
        TextView tv_assis_date_end = MatterViewHolder.get(convertView, R.id
                .tv_assis_date_end);
        TextView tv_assis_date_mattername = MatterViewHolder.get(convertView, R
                .id
                .tv_assis_date_mattername);
        TextView tv_assis_matter_eventtype = MatterViewHolder.get
                (convertView, R.id
                        .tv_assis_matter_eventtype);
        ImageView iv_assis_matter_eventtype = MatterViewHolder.get
                (convertView, R
                        .id
                        .iv_assis_matter_eventtype);
        TextView tv_assis_matter_append = MatterViewHolder.get(convertView, R
                .id.tv_assis_matter_append);
        ImageView iv_assist_date_clock = MatterViewHolder.get(convertView, R
                .id.iv_assist_date_clock);

        // The same listener instance serves every row, so onClick can tell the clock icon apart
        // only by view id, not by which entry it belongs to.
        iv_assist_date_clock.setOnClickListener(this);
        tv_assis_date_start.setText(mData.get(position).startTime);
        tv_assis_date_end.setText(mData.get(position).endTime);
        tv_assis_date_mattername.setText(mData.get(position).matterName);
        tv_assis_matter_eventtype.setText(mData.get(position).materType);
        tv_assis_matter_append.setText(mData.get(position).appendMessage);
        return convertView;

    }

    // 添加一个元素
    public void addItem(ItemData data) {
        mData.add(data);
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only the clock icon's id is handled; clicks from any other view do nothing.
        switch (v.getId()) {
            case R.id.iv_assist_date_clock:
                Toast.makeText(v.getContext(),"clock  click", Toast
                        .LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Builds sample entries from the index i. For i = 2 this gives start "02:00", end "—02:12", a
     * name ending in 2 and the type types[2]. The loop bound of 5 matches the length of types. The
     * leading "0" is fixed, so the times stay two digits only while i is below 10.
     */
    public void showData() {
        String[] types = {"会议", "聚餐", "上课", "听课", "家教"};
        for (int i = 0; i < 5; i++) {
            ItemData itemData = new ItemData();
            itemData.matterName = "期中考试总结会" + i;
            itemData.startTime = "0" + i + ":00";
            itemData.endTime = "—" + "0" + i + ":" + (i + 10);
            itemData.appendMessage = "小卖部" + i;
            itemData.materType = types[i];
            mData.add(itemData);
            mData.add(itemData);
        }

    }

    /**
     * Display strings for one entry, passed directly to the row's TextViews in getView.
     */
    class ItemData {
        public String startTime;
        public String endTime;
        public String matterName;
        public String appendMessage;
        public String materType;
    }
}
