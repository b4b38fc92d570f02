/*
 * Renders book search results as list rows, one per BookSearchInfo.BookItem. The constructor takes
 * its tap callback from the Context, and only when that Context implements ChildSkipListener.
 * getView inflates a row or reuses one through a ViewHolder. It shows the ll_search header only on
 * row 0, sizes the cover from BookMesaure, and loads the cover with xUtils, using a placeholder on
 * error. Items whose bookId is -1 keep their row, but the row's content block is hidden.
 */
package com.ralrinex.yjy.classes.ui.bookmanager.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.model.bookmanager.BookSearchInfo;
import com.ralrinex.yjy.classes.ui.bookmanager.BookMesaure;
import com.ralrinex.yjy.classes.util.ItemMeasure;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.x;

public class SearchBookAdapter extends BaseAdapter {
    private Context context;
    private ChildSkipListener mListener;
    private List<BookSearchInfo.BookItem> list;
    /**
     * This is an instance field shared by every getView call, not a local, so it always holds the
     * row bound most recently; the load-error callback therefore captures its own ImageView
     * reference.
     */
    ViewHolder viewHolder = null;

    public interface ChildSkipListener {
        void skip(int position);
    }

    public SearchBookAdapter(Context context, List<BookSearchInfo.BookItem> list) {
        super();
        this.context = context;
        this.list = list;
        // When the host Context does not implement ChildSkipListener, mListener stays null and row
        // taps do nothing.
        if(context instanceof ChildSkipListener){
            mListener = (ChildSkipListener) context;
        }
    }

    @Override
    public int getCount() {
        int count = 0;
        // A null list gives 0 rows instead of throwing, but getItem and getView still expect a
        // non-null list.
        if (list != null && list.size() > 0) {
            count = list.size();
        }
        return count;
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
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.class_book_search_item, null);
            viewHolder = new ViewHolder();
            viewHolder.book_search_item_iv_fm = (ImageView)convertView.findViewById(R.id.book_search_item_iv_fm);
            viewHolder.book_search_item_tv_name = (TextView)convertView.findViewById(R.id.book_search_item_tv_name);
            viewHolder.book_search_item_tv_tab = (TextView)convertView.findViewById(R.id.book_search_item_tv_tab);
            viewHolder.ll_search = (LinearLayout)convertView.findViewById(R.id.ll_search);
            viewHolder.rl_content = (RelativeLayout)convertView.findViewById(R.id.rl_content);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A fresh listener is attached on every bind, so a recycled row reports the position it
        // shows now, not the one it was first inflated for.
        viewHolder.rl_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    mListener.skip(position);
                }
            }
        });

        // ll_search acts as a header above the first row only; recycled rows must be reset to
        // GONE, or a view once used for position 0 would keep showing it.
        if (position == 0) {
            viewHolder.ll_search.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ll_search.setVisibility(View.GONE);
        }
        // A bookId of -1 hides the content block, but the header rule above still applies, so a -1
        // item at position 0 shows only the header.
        if(list.get(position).bookId != -1){
            BookMesaure bookMesaure = new BookMesaure(context, list.get(position).cover, list.get(position).coverSize);
            ItemMeasure itemMeasure = bookMesaure.mItemMeasure;
            // With no measure, the ImageView keeps its current layout params, which on a recycled
            // row are the previous item's size.
            if (itemMeasure != null) {
                int w = itemMeasure.itemW;
                int h = itemMeasure.itemH;

                ViewGroup.LayoutParams params = viewHolder.book_search_item_iv_fm.getLayoutParams();
                params.width = w;
                params.height = h;

                viewHolder.book_search_item_iv_fm.setLayoutParams(params);
            }
            // the shared holder field may point to another row by the time loading fails
            final ImageView coverView = viewHolder.book_search_item_iv_fm;
            // Loads the cover URL asynchronously into the view; only onError acts, swapping in the
            // no-picture drawable.
            x.image().bind(viewHolder.book_search_item_iv_fm,list.get(position).cover, new Callback.CommonCallback<Drawable>() {
                @Override
                public void onSuccess(Drawable result) {}

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    coverView.setImageResource(R.drawable.yjy_img_nopicture);
                }

                @Override
                public void onCancelled(CancelledException cex) {}

                @Override
                public void onFinished() {}
            });
            viewHolder.book_search_item_tv_name.setText(list.get(position).bookName);
            // Grade name and subject name are joined with no separator between them.
            viewHolder.book_search_item_tv_tab.setText(list.get(position).bookGradeName+list.get(position).bookSubjectName);
            // Must be set explicitly, because a recycled row may have been hidden by an earlier -1
            // item.
            viewHolder.rl_content.setVisibility(View.VISIBLE);
        }else{
            viewHolder.rl_content.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row; stored as the row's
     * tag.
     */
    static class ViewHolder{
        ImageView book_search_item_iv_fm;
        TextView book_search_item_tv_name;
        TextView book_search_item_tv_tab;
        LinearLayout ll_search;
        RelativeLayout rl_content;
    }
}
