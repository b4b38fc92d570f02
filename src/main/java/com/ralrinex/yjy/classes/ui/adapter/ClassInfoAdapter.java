/*
 * Fills list rows for ClassItemsEntity through CommonAdapter's convert hook. Each row shows the
 * class name, student count, a lesson marker, and either a master badge or a teacher block. It
 * also shows a grade header and one of two separator lines. The header and separators are chosen
 * by comparing the row's gradeName with its neighbours, so the list is expected to arrive grouped
 * by grade. Tapping a row shows a toast with the class name.
 */
package com.ralrinex.yjy.classes.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.model.bean.ClassInfoBean;
import com.ralrinex.yjy.classes.ui.viewholder.ViewHolder;
import com.ralrinex.yjy.message.util.MyToast;

import java.util.List;

public class ClassInfoAdapter extends CommonAdapter<ClassInfoBean.ClassItemsEntity>{

    private String TAG="ClassInfoAdapter  ";
    protected  Context mContext;
    protected LayoutInflater mInflater;
    /**
     * The same list given to the superclass, kept here to compare neighbouring rows and to read
     * names on click.
     */
    protected List<ClassInfoBean.ClassItemsEntity> mDatas;
    private int layoutId;

    public ClassInfoAdapter(Context context, List datas, int layoutId) {
        super(context, datas, layoutId);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
        this.layoutId=layoutId;
        // datas must be non-null, since its size is logged here.
        Log.e(TAG,mDatas.size()+"");
    }

    @Override
    public void convert(final ViewHolder holder, ClassInfoBean.ClassItemsEntity classItemsEntity) {
        holder.setTypeFaceText(R.id.tv_class_name,classItemsEntity.name);
        holder.setTypeFaceText(R.id.tv_class_number,classItemsEntity.studentsNum+"");
        holder.setVisible(R.id.iv_remind_point,classItemsEntity.hasLessons==1);
        holder.setVisible(R.id.iv_master,classItemsEntity.isMaster==1);
        holder.setVisible(R.id.rl_teacher_info,classItemsEntity.isMaster!=1);
        holder.setTypeFaceText(R.id.tv_grade_info,classItemsEntity.gradeName);
        holder.setOnClickListener(R.id.rl_class_info, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The position is read when the click happens, not when the row is bound.
               MyToast.show(mContext,"我点击的是"+mDatas.get(holder.getPosition()).name,Toast.LENGTH_SHORT);
            }
        });
        // The first row always shows its grade header. When there are at least two rows, it shows
        // bottom_line if the next row has the same grade and last_line otherwise.
        if(holder.getPosition()==0){
            holder.setVisible(R.id.rl_gradeInfo,true);
            if(mDatas.size()>1){
                boolean sameGrade=mDatas.get(0).gradeName.equals(mDatas.get(1).gradeName);
                holder.setVisible(R.id.bottom_line,sameGrade);
                holder.setVisible(R.id.last_line,!sameGrade);
            }
        }
        // The last row always ends with last_line, even when it is also the first row.
        if(holder.getPosition()==mDatas.size()-1){
            holder.setVisible(R.id.bottom_line,false);
            holder.setVisible(R.id.last_line,true);
        }
        // Example with grades A, A, B: row 1 hides its header because it matches row 0, and row 2
        // shows its header. Row 1 differs from row 2, so it gets last_line. gradeName must be
        // non-null for equals.
        if(holder.getPosition()<=mDatas.size()-1 && holder.getPosition()>0){
            if(mDatas.get(holder.getPosition()).gradeName.equals(mDatas.get(holder.getPosition()-1).gradeName)){
                holder.setVisible(R.id.rl_gradeInfo,false);
            }else {
                holder.setVisible(R.id.rl_gradeInfo,true);
            }
            // The last row has no next row to compare with, so the lines set just above stay in
            // place.
            if(holder.getPosition() != mDatas.size()-1){
                if (mDatas.get(holder.getPosition()).gradeName.equals(mDatas.get(holder.getPosition() + 1).gradeName)) {
                    holder.setVisible(R.id.bottom_line, true);
                    holder.setVisible(R.id.last_line, false);
                } else {
                    holder.setVisible(R.id.bottom_line, false);
                    holder.setVisible(R.id.last_line, true);
                }
            }
        }


    }
}
