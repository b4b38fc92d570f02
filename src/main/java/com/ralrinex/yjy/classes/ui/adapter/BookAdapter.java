/*
 * Binds a list of BookItemsEntity into RecyclerView rows that show a cover, a book name, a tag
 * icon and a trailing spacer view. Each bind reads the entity at its position. It sizes the cover
 * and the background behind it from a BookMeasure, then loads the cover through the hosting
 * activity's displayImg. A click callback is attached only when one has been set. The list is kept
 * by reference, so the caller's later changes show up after a notify call.
 */
package com.ralrinex.yjy.classes.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.model.bean.BookItemsEntity;
import com.ralrinex.yjy.classes.util.BookMeasure;
import com.ralrinex.yjy.classes.util.ItemMeasure;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.util.sys.UtilMethod;

import java.util.List;

public class BookAdapter extends RecyclerView.Adapter<BookAdapter.ViewHolder> {

    /**
     * Cast from the constructor's Context; used both to inflate rows and to call displayImg.
     */
    private BaseActivity mContext;
    private List<BookItemsEntity> mList;
    /**
     * Four dp converted to pixels once. It is added to the cover size so the background is larger
     * than the cover by that many pixels each way. Example: a 120x160 px cover with dp4 = 8 gives
     * a 128x168 px background.
     */
    private int dp4;

    /**
     * Takes effect only for rows bound after this call, because the listener is attached in
     * onBindViewHolder and only while this field is non-null.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    private OnItemClickLitener mOnItemClickLitener;

    public interface OnItemClickLitener {
        void onItemClick(View view, int pos);
    }


    /**
     * The context must be a BaseActivity, or the cast throws ClassCastException.
     */
    public BookAdapter(Context context, List<BookItemsEntity> datas) {
        mContext = (BaseActivity) context;
        this.mList = datas;
        dp4 = UtilMethod.dipToPixel(mContext, 4);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView adds the row itself, while parent still
        // supplies the layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout
                .activity_class_main_header_book_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mImg = (ImageView) view.findViewById(R.id.imgBtn_bookCover);
        viewHolder.mBookName = (TextView) view.findViewById(R.id.tv_bookName);
        viewHolder.mBg = (ImageView) view.findViewById(R.id.iv_item_bg);
        viewHolder.mBookTag = (ImageView) view.findViewById(R.id.iv_bookTag);
        viewHolder.empty = view.findViewById(R.id.empty);

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Only the last row shows the spacer. Visibility is set both ways on every bind because
        // holders are recycled between positions.
        if (position == mList.size()-1) {
            holder.empty.setVisibility(View.VISIBLE);
        } else {
            holder.empty.setVisibility(View.GONE);
        }

        if (!UtilMethod.isNull(mList.get(position).bookName)) {
            holder.mBookName.setText(mList.get(position).bookName);
        }
        // A value of exactly 1 shows the tag; any other value hides it.
        if (mList.get(position).isSelfbook == 1) {
            Log.d("BookAdapter", "mList.get(position).teacherId:" + position +
                    mList.get(position).teacherId);
            holder.mBookTag.setVisibility(View.VISIBLE);
        } else {
            holder.mBookTag.setVisibility(View.GONE);
        }

        if (!UtilMethod.isObjectNull(mList.get(position).cover)) {
            // BookMeasure works out the cover size for this entity. When its mItemMeasure is null,
            // the existing layout params are left as they are.
            ItemMeasure itemMeasure = new BookMeasure(mContext, mList.get(position)).mItemMeasure;
            if (itemMeasure != null) {
                int itemW = itemMeasure.itemW;
                int itemH = itemMeasure.itemH;

                ViewGroup.LayoutParams layoutParams = holder.mImg.getLayoutParams();
                layoutParams.width = itemW;
                layoutParams.height = itemH;
                ViewGroup.LayoutParams layoutParams1 = holder.mBg.getLayoutParams();
                layoutParams1.width = dp4 + itemW;
                layoutParams1.height = dp4 + itemH;
            }
            // The same placeholder is passed for both the loading image and the failure image.
            mContext.displayImg(holder.mImg, mList.get(position).cover, R.drawable.yjy_img_nopicture, R.drawable
                    .yjy_img_nopicture);
        } else {
            holder.mImg.setImageResource(R.drawable.yjy_img_nopicture);
        }

        // The listener captures the position at bind time and reports it along with the row's
        // itemView.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mImg;
        TextView mBookName;
        ImageView mBg;
        ImageView mBookTag;
        View empty;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemCount() {
        // One row per entity; there are no extra header or footer rows.
        return mList.size();
    }
}
