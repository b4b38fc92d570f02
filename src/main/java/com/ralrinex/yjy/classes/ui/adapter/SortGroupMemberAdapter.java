/*
 * Lists students for selection, grouped under a letter header taken from each item's sortLetters.
 * The adapter only draws rows: it expects the list already sorted so that equal first letters are
 * adjacent. A row shows the header only when it is the first position whose letter matches its
 * section. updateListView swaps in a new list, such as a search result, and redraws; the check box
 * is display-only and is reset on each bind.
 */
package com.ralrinex.yjy.classes.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.model.bean.SelStudentItem;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.util.sys.UtilMethod;

import java.util.List;

/**
 * 选择学生（设置班干部、课代表）的列表，按姓名首字母分组
 */
public class SortGroupMemberAdapter extends BaseAdapter implements SectionIndexer {

    private List<SelStudentItem> list;
    private BaseActivity mContext;

    public SortGroupMemberAdapter(Context mContext, List<SelStudentItem> list) {
        // The cast means the context must be a BaseActivity, whose displayImg loads the avatars.
        this.mContext = (BaseActivity) mContext;
        this.list = list;
    }

    /**
     * 搜索过滤后刷新列表
     */
    public void updateListView(List<SelStudentItem> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public SelStudentItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        SelStudentItem mContent = list.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_class_select_student, null);
            viewHolder.select_index = view.findViewById(R.id.rl_select_index);
            viewHolder.tv_latter = (TextView) view.findViewById(R.id.tv_select_student_index);
            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_student_name);
            viewHolder.iv_head = (ImageView) view.findViewById(R.id.iv_student_image);
            viewHolder.cb = (CheckBox) view.findViewById(R.id.iv_cc);
            // 点击整行选择，勾选框不单独响应
            viewHolder.cb.setClickable(false);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // 每组第一个显示字母
        int section = getSectionForPosition(position);
        // Example: sorted letters A, A, B give sections 'A', 'A', 'B'. Positions 0 and 2 are the
        // first match for their section and show a header, while position 1 hides it.
        if (position == getPositionForSection(section)) {
            viewHolder.select_index.setVisibility(View.VISIBLE);
            viewHolder.tv_latter.setText(mContent.sortLetters);
        } else {
            viewHolder.select_index.setVisibility(View.GONE);
        }
        // A recycled row may carry an old check mark, so the box is cleared on every bind.
        viewHolder.cb.setChecked(false);
        viewHolder.tv_name.setText(mContent.name);
        if (!UtilMethod.isNull(mContent.avatar)) {
            mContext.displayImg(viewHolder.iv_head, mContent.avatar, R.drawable.yjy_img_head_portrait, R.drawable.yjy_img_head_portrait);
        } else {
            viewHolder.iv_head.setImageResource(R.drawable.yjy_img_head_portrait);
        }
        return view;
    }

    final static class ViewHolder {
        View select_index;
        TextView tv_latter;
        TextView tv_name;
        ImageView iv_head;
        CheckBox cb;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section is the char code of the first letter, for example 66 for "B"; sortLetters
        // must be non-empty.
        return list.get(position).sortLetters.charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // A linear scan from the top finds the first item whose upper-cased first letter equals
        // the section; it returns -1 when no item has that letter.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).sortLetters;
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }
}
