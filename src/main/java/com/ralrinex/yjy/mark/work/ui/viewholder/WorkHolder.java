/*
 * Binds a work row whose item view is a WorkSlidingButtonView, and coordinates its slide-out menu
 * with the other visible rows. The sliding view reports an opened menu through onMenuIsOpen, which
 * stores it in mMenu. On each down or move, onDownOrMove looks for a visible row with a stored
 * menu, keeps the parents from intercepting the gesture, and closes that menu unless it belongs to
 * the view being touched.
 */
package com.ralrinex.yjy.mark.work.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.ui.typeface.TextViewForPingFang;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.main.model.MarkWorkBean;
import com.ralrinex.yjy.mark.main.widget.WorkSlidingButtonView;

public class WorkHolder extends RecyclerView.ViewHolder implements WorkSlidingButtonView.IonSlidingButtonListener{
    ImageView ivSelfRead;
    TextViewForPingFang name;
    TextViewForPingFang grade;
    ImageView ivSubject;
    TextViewForPingFang tvSubject;
    ViewGroup layout_content;

    RecyclerView recyclerView;
    WorkSlidingButtonView mMenu = null;

    public WorkHolder(View itemView,RecyclerView recyclerView) {
        super(itemView);
        this.recyclerView = recyclerView;
        ivSubject = (ImageView) itemView.findViewById(R.id.iv_subject);
        ivSelfRead = (ImageView) itemView.findViewById(R.id.iv_selfRead);
        tvSubject = (TextViewForPingFang) itemView.findViewById(R.id.tv_subject);
        name = (TextViewForPingFang) itemView.findViewById(R.id.tv_Name);
        grade = (TextViewForPingFang) itemView.findViewById(R.id.tv_Class);
        layout_content = (ViewGroup) itemView.findViewById(R.id.layout_content_wordRemark);
        ((WorkSlidingButtonView) itemView).setSlidingButtonListener(this);
    }

    public void bindView(MarkWorkBean bean) {
        // The content is sized to the full screen width on every bind. The subject icon is the
        // same fixed drawable for every bean; only the texts vary.
        layout_content.getLayoutParams().width = UtilMethod.getScreenWidth(itemView.getContext());

        ivSubject.setImageResource(R.drawable.jw_ico_subjects_chinese);
        tvSubject.setText(bean.subject);
        name.setText(bean.name);
        grade.setText(bean.grade);
    }

    @Override
    public void onMenuIsOpen(View view) {
        mMenu = (WorkSlidingButtonView) view;
    }

    public void closeMenu() {
        // Valid only while mMenu is set; onDownOrMove calls it only after menuIsOpen has returned
        // true.
        mMenu.closeMenu();
        mMenu = null;
    }

    public Boolean menuIsOpen() {
        if (mMenu != null) {
            return true;
        }
        // With no stored menu, the recycler's parent is allowed to intercept touches again.
        recyclerView.getParent().requestDisallowInterceptTouchEvent(false);
        Log.i("asd", "mMenu为null");
        return false;
    }

    private WorkHolder openHolder() {
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            if (holder instanceof WorkHolder && ((WorkHolder) holder).mMenu != null) {
                return (WorkHolder) holder;
            }
        }
        // Falls back to this holder when no visible row has a stored menu; menuIsOpen then decides
        // on this holder's own mMenu.
        return this;
    }

    @Override
    public void onDownOrMove(WorkSlidingButtonView slidingButtonView) {
        WorkHolder holder = openHolder();
        if (holder.menuIsOpen()) {
            slidingButtonView.getParent().requestDisallowInterceptTouchEvent(true);
            recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
            if(holder.mMenu != slidingButtonView) {
                holder.closeMenu();
            }
        }
    }
}
