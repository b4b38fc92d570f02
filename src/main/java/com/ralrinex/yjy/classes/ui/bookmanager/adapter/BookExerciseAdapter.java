/*
 * Lists a book's exercises with the name, the paper number and a lock icon whose image follows
 * isUnLock. The hosting context is used as the LockListener when it implements that interface.
 * When the adapter is built with permission, tapping a lock icon reports the row position and the
 * icon to that listener, which performs the actual lock change. Without permission, or without a
 * listener, taps do nothing.
 */
package com.ralrinex.yjy.classes.ui.bookmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.model.bookmanager.BookExerciseInfo;

import java.util.List;

/**
 * 书籍练习列表：每个练习显示名称、试卷编号和锁的状态，有权限时点击锁切换加锁/解锁
 */
public class BookExerciseAdapter extends BaseAdapter {
    private Context context;
    private List<BookExerciseInfo.ExerciseItem> list;
    private boolean hasPermission;
    private LockListener mListener;

    /**
     * Callback for a lock-icon tap; it receives the icon view so the host can update the image
     * itself.
     */
    public interface LockListener {
        void lock(int position, ImageView iv);
    }

    public BookExerciseAdapter(Context context, List<BookExerciseInfo.ExerciseItem> list, boolean hasPermission) {
        super();
        this.context = context;
        this.list = list;
        this.hasPermission = hasPermission;
        // The listener is found only by checking the context's type, and no setter exists, so a
        // context that is not a LockListener leaves it null.
        if (context instanceof LockListener) {
            mListener = (LockListener) context;
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.class_book_exercise_item, null);
            viewHolder = new ViewHolder();
            viewHolder.exercise_item_tv_name = (TextView) convertView.findViewById(R.id.exercise_item_tv_name);
            viewHolder.exercise_item_tv_paperNo = (TextView) convertView.findViewById(R.id.exercise_item_tv_paperNo);
            viewHolder.exercise_item_iv_lock = (ImageView) convertView.findViewById(R.id.exercise_item_iv_lock);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        BookExerciseInfo.ExerciseItem item = list.get(position);
        viewHolder.exercise_item_tv_name.setText(item.name);
        viewHolder.exercise_item_tv_paperNo.setText(item.paperNo);
        // isUnLock：1 已解锁，0 已加锁
        viewHolder.exercise_item_iv_lock.setImageResource(item.isUnLock == 1 ? R.drawable.bj_btn_lock_on : R.drawable.bj_btn_lock_off);
        if (hasPermission) {
            // A new click listener is attached on each bind and captures this row's position and
            // holder, so a recycled view reports its current position.
            viewHolder.exercise_item_iv_lock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.lock(position, viewHolder.exercise_item_iv_lock);
                    }
                }
            });
        }
        return convertView;
    }

    static class ViewHolder {
        TextView exercise_item_tv_name;
        TextView exercise_item_tv_paperNo;
        ImageView exercise_item_iv_lock;
    }
}
