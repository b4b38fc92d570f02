/*
 * Lists file names with a checkbox on each row and enables the confirm button only while at least
 * one box is checked. Checked state is held twice: by position in checkedItem, which the
 * constructor seeds from each bean, and in each bean's isChecked. Both are updated on every
 * toggle. The constructor sets the button state at once.
 */
package com.ralrinex.yjy.message.ui.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.message.model.FileListBean;

import java.util.List;

/**
 * 聊天文件列表，每行可勾选；有勾选时确定按钮才可用
 */
public class FileListAdapter extends BaseAdapter {

    /**
     * 各行的勾选状态，下标与列表一致
     */
    public SparseBooleanArray checkedItem = new SparseBooleanArray();

    private Context mContext;
    private List<FileListBean> mList;
    private ImageButton mBtnConfirm;

    public FileListAdapter(Context context, List<FileListBean> list, ImageButton btnConfirm) {
        mContext = context;
        mList = list;
        mBtnConfirm = btnConfirm;
        for (int i = 0; i < list.size(); i++) {
            // The map is seeded only for positions present at construction. Any other position
            // reads as false, the SparseBooleanArray default.
            checkedItem.put(i, list.get(i).isChecked);
        }
        updateConfirmButton();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.message_file_list_item, parent, false);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_file_name);
            holder.cbChecked = (CheckBox) convertView.findViewById(R.id.cb_file_checked);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final FileListBean bean = mList.get(position);
        holder.tvName.setText(bean.fileName);
        // 复用的行先去掉旧监听再设置状态
        holder.cbChecked.setOnCheckedChangeListener(null);
        // An unset position reads as false here as well.
        holder.cbChecked.setChecked(checkedItem.get(position));
        holder.cbChecked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both copies are written so the map and the beans stay in agreement.
                checkedItem.put(position, isChecked);
                bean.isChecked = isChecked;
                updateConfirmButton();
            }
        });
        return convertView;
    }

    /**
     * Scans positions 0 to size-1 and stops at the first checked one. For example, [false, true,
     * false] enables the button at i = 1, and an empty list leaves it disabled.
     */
    private void updateConfirmButton() {
        boolean any = false;
        for (int i = 0; i < mList.size(); i++) {
            if (checkedItem.get(i)) {
                any = true;
                break;
            }
        }
        mBtnConfirm.setEnabled(any);
    }

    private static class ViewHolder {
        TextView tvName;
        CheckBox cbChecked;
    }
}
