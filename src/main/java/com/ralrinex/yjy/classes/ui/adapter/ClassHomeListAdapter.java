/*
 * Shows a teacher's classes in a RecyclerView with section headers, or a single empty-state row
 * when there are none. setData sorts the incoming classes by grade and then class number. It
 * copies those with isMaster == 1 into mListMaster, then drops from mList the master classes that
 * have no subjectIds. The displayed list classItems is mListMaster followed by mList, so a master
 * class that has subjects appears in both sections. examMap gives each position a header id, and
 * the headers read "我的班级" or "任课班级". Tapping a row opens ClassMainActivity; a non-master class
 * without subjects instead shows a toast or opens MyPowersActivity.
 */
package com.ralrinex.yjy.classes.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.controler.ClassMainActivity;
import com.ralrinex.yjy.classes.controler.ClassesActivity;
import com.ralrinex.yjy.classes.controler.MyPowersActivity;
import com.ralrinex.yjy.classes.model.bean.ClassInfoBean;
import com.ralrinex.yjy.common.ui.typeface.TextViewForLanTingHei;
import com.ralrinex.yjy.common.util.bitmap.BitMapUtil;
import com.ralrinex.yjy.common.util.constant.DefaultValues;
import com.ralrinex.yjy.common.util.network.volley.RequestManager;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.main.ui.viewholder.OneHolder;
import com.ralrinex.yjy.mark.main.widget.recyclerview.BaseHeadDecorImpl;
import com.ralrinex.yjy.me.widget.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * The second type parameter is the header holder, created in onCreateHeaderViewHolder and filled
 * in onBindHeaderViewHolder.
 */
public class ClassHomeListAdapter extends BaseHeadDecorImpl<RecyclerView.ViewHolder, ClassHomeListAdapter.TitleHolder> {

    /**
     * Cast from the constructor's Context; needed for getIsBund and for launching activities from
     * row clicks.
     */
    ClassesActivity context;
    /**
     * True when classItems is empty. It makes the adapter report a single row of view type 0.
     */
    boolean noContent;
    ClassInfoBean bean;
    /**
     * After setData, holds the sorted classes minus the master classes that have no subjectIds.
     */
    public List<ClassInfoBean.ClassItemsEntity> mList = new ArrayList<>();
    /**
     * The sorted classes with isMaster == 1. It is filled before the removal step, so it still
     * includes master classes without subjects.
     */
    private List<ClassInfoBean.ClassItemsEntity> mListMaster = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * The list that rows actually bind from: mListMaster first, then mList.
     */
    private List<ClassInfoBean.ClassItemsEntity> classItems;
    /**
     * Header id per key. Key 0 and key size + 1 map to -1. Keys 1 to mListMaster.size() map to 1,
     * and the remaining keys map to mListMaster.size() + 1.
     */
    @SuppressLint("UseSparseArrays")
    private SparseArray<Integer> examMap = new SparseArray<>();

    public ClassHomeListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        classItems = new ArrayList<>();
        this.context = (ClassesActivity) context;
    }

    /**
     * bean must be non-null, but bean.classItems may be null. sortClassItemData clears classItems
     * first, so each call replaces the rows rather than adding to them.
     */
    public void setData(ClassInfoBean bean) {
        this.bean = bean;
        sortClassItemData(bean.classItems);
        classItems.addAll(mListMaster);
        classItems.addAll(mList);
        // Empty only when both mListMaster and mList are empty.
        if (classItems.size() == 0) {
            noContent = true;
        } else
            noContent = false;
        setClassHeaderMap();
        notifyDataSetChanged();
    }

    /**
     * The parameter shadows the field, so this.classItems is the displayed list. The order
     * matters. Sorting comes before the split so mListMaster keeps grade order. The removal comes
     * after the split so removed master classes still appear in the first section.
     */
    private void sortClassItemData(List<ClassInfoBean.ClassItemsEntity> classItems) {
        mListMaster.clear();
        mList.clear();
        this.classItems.clear();
        if ( classItems != null ) {
            mList.addAll(classItems);
        }
        sortGradeList(mList);
        for (int i = 0; i < mList.size() ; i++) {
            if (mList.get(i).isMaster == 1) {
                mListMaster.add(mList.get(i));
            }
        }
        setNotSubstitute(mList);
    }

    /**
     * Sorts ascending by gradeId, with ties broken by ascending classNum. Example: (grade 2, class
     * 5), (grade 3, class 1), (grade 2, class 3) sort to (2,3), (2,5), (3,1).
     */
    private void sortGradeList(List<ClassInfoBean.ClassItemsEntity> list) {
        Collections.sort(list,new Comparator<ClassInfoBean.ClassItemsEntity>() {

            @Override
            public int compare(ClassInfoBean.ClassItemsEntity lhs, ClassInfoBean.ClassItemsEntity rhs) {
                if (lhs.gradeId != rhs.gradeId) {
                    return lhs.gradeId>rhs.gradeId?1:-1;
                }
                return lhs.classNum - rhs.classNum;
            }
        });
    }

    /**
     * Walks from the end toward the start, so removing an entry does not shift the indices still
     * to be visited.
     */
    private void setNotSubstitute(List<ClassInfoBean.ClassItemsEntity> list) {
        if (list.size()>0){
            for (int i= list.size();i >0;i--){
                // 去除班主任身份但没有任教科目的班级
                if(list.get(i-1).isMaster == 1 && UtilMethod.isNull(list.get(i-1).subjectIds)){
                    list.remove(list.get(i-1));
                }

            }

        }
    }

    @Override
    public int getItemCount() {
        // Returns one placeholder row instead of zero when there is no content.
        return noContent ? 1 : classItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on noContent, never on the position: 0 for the placeholder, 1 for
        // a class row.
        return noContent ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // OneHolder is used for the empty-state layout, and ClassHolder for each class row.
        return viewType == 0 ? new OneHolder(mInflater.inflate(R.layout.stu_item_one, parent, false)) : new ClassHolder(mInflater.inflate(R.layout.activity_class_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            ((OneHolder) holder).bindView(R.drawable.bj_img_noclassdate, true);
        } else {
            ClassHolder claHolder = (ClassHolder) holder;
            claHolder.bindView(
                    position
            );

        }
    }

    /**
     * Example: 2 master classes and 3 classes in mList give 5 items. The keys are 0→-1, 1→1, 2→1,
     * 3→3, 4→3, 5→3 and 6→-1. With no master classes, every key from 1 to size maps to 1, giving a
     * single section.
     */
    private void setClassHeaderMap() {
        examMap.put(0, -1);
        for (int i = 1; i <= classItems.size(); i++) {
            if ( i < mListMaster.size() + 1) {
                examMap.put(i, 1);
            } else {
                examMap.put(i, mListMaster.size()+1);
            }
        }
        examMap.put(classItems.size() + 1, -1);
    }

    @Override
    public long getHeaderId(int position) {
        // When the list is empty, returns -1 without looking up examMap.
        return classItems.size() <= 0 ? -1 : examMap.get(position);
    }

    @Override
    public void onBindHeaderViewHolder(TitleHolder holder, int position) {
        // Key 1 is the first key mapped to the first section. It reads "我的班级" only when master
        // classes exist; otherwise that section holds only mList classes and reads "任课班级".
        if ( position == 1 ){
            if (mListMaster.size() == 0) {
                holder.text.setText("任课班级");
            } else {
                holder.text.setText("我的班级");
            }
        } else {
            holder.text.setText("任课班级");
        }
    }

    @Override
    public TitleHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Inflated with a null parent, so the layout params are set here explicitly: full width
        // and 32 dp tall.
        View view = LayoutInflater.from(context).inflate(R.layout.title_stu_main, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UtilMethod.dp2px(context, 32)));
        return new TitleHolder(view);
    }

    /**
     * One class row. The views are looked up once here, and bindView refills them for each
     * position.
     */
    private class ClassHolder extends RecyclerView.ViewHolder {
        TextView tv_class_name, tv_masterName, tv_studentCount;

        CircleImageView iv_class_logo;
        ImageView iv_masterLogo;
        ImageView ivApplyClassRemind;
        ImageView iv_not_related;
        RelativeLayout rl_one_subject;
        TextView tv_one_subject;
        ImageView one_subject;
        RelativeLayout rl_subject;
        TextView tv_subject_one, tv_subject_two;
        ImageView subject_one, subject_two;
        Space space_view;
        LinearLayout ll_masterName;
        ImageOptions imageOptions;


        ClassHolder(View itemView) {
            super(itemView);
            tv_class_name = (TextView) itemView.findViewById(R.id.tv_class_name);
            tv_studentCount = (TextView) itemView.findViewById(R.id.tv_studentCount);
            tv_masterName = (TextView) itemView.findViewById(R.id.tv_masterName);
            iv_class_logo = (CircleImageView) itemView.findViewById(R.id.iv_class_logo);
            iv_masterLogo = (ImageView) itemView.findViewById(R.id.iv_masterLogo);
            ll_masterName = (LinearLayout) itemView.findViewById(R.id.ll_masterName);
            ivApplyClassRemind = (ImageView) itemView.findViewById(R.id.iv_message);
            iv_not_related = (ImageView) itemView.findViewById(R.id.iv_not_related);
            rl_one_subject = (RelativeLayout) itemView.findViewById(R.id.rl_one_subject);
            tv_one_subject = (TextView) itemView.findViewById(R.id.tv_one_subject);
            one_subject = (ImageView) itemView.findViewById(R.id.one_subject);
            rl_subject = (RelativeLayout) itemView.findViewById(R.id.rl_subject);
            tv_subject_one = (TextView) itemView.findViewById(R.id.tv_subject_one);
            tv_subject_two = (TextView) itemView.findViewById(R.id.tv_subject_two);
            subject_one = (ImageView) itemView.findViewById(R.id.subject_one);
            subject_two = (ImageView) itemView.findViewById(R.id.subject_two);
            space_view = (Space) itemView.findViewById(R.id.space_view);
            // Both the loading image and the failure image are the default portrait drawable.
            imageOptions = new ImageOptions.Builder()
                    .setSize(DensityUtil.dip2px(0), DensityUtil.dip2px(0))
                    .setLoadingDrawableId(R.drawable.yjy_img_head_portrait)
                    .setFailureDrawableId(R.drawable.yjy_img_head_portrait)
                    .build();
        }

        @SuppressLint("SetTextI18n")
        public void bindView(final int position) {
            Log.d("ClassHolder", "position:" + position);
            if (position == mListMaster.size() - 1) {
                space_view.setVisibility(View.GONE);
            }else {
                space_view.setVisibility(View.VISIBLE);
            }
            // Final so the click listener below uses the entity bound here.
            final ClassInfoBean.ClassItemsEntity classItem = classItems.get(position);
            tv_class_name.setText(classItem.gradeName + " · " + classItem.name);
            tv_studentCount.setText(classItem.studentsNum+"");

            if (classItem.applyNum > 0) { //申请入班
                ivApplyClassRemind.setVisibility(View.VISIBLE);
            } else {
                ivApplyClassRemind.setVisibility(View.GONE);
            }
            x.image().bind(iv_class_logo, classItem.avatar, imageOptions);
            // A master class shows the master badge and hides the master name and the not-related
            // marker. Any other class shows the marker when subjectIds is empty, and shows the
            // master name or "未关联".
            if ( classItem.isMaster != 0 ) {
                ll_masterName.setVisibility(View.GONE);
                iv_masterLogo.setVisibility(View.VISIBLE);
                iv_not_related.setVisibility(View.GONE);

            } else {
                //判断是根据单独班级 首页显示是否关联或者未关联
                if(TextUtils.isEmpty(classItem.subjectIds)){
                    iv_not_related.setVisibility(View.VISIBLE);

                }else {
                    iv_not_related.setVisibility(View.GONE);
                }
                ll_masterName.setVisibility(View.VISIBLE);
                iv_masterLogo.setVisibility(View.GONE);
                if (TextUtils.isEmpty(classItem.masterName )) {
                    tv_masterName.setText("未关联");
                } else {
                    tv_masterName.setText(classItem.masterName);
                }
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-master class with empty subjectIds does not open the class page. When
                    // getIsBund() is 0 it shows a toast; otherwise it opens MyPowersActivity with
                    // this classId and 0.
                    if (classItem.isMaster == 0 && TextUtils.isEmpty(classItem.subjectIds)) {
                        // 未挂科目
                        if (context.getIsBund() == 0){
                            Toast.makeText(context,"您还未在此班级挂职任教，请联系校级管理员处理",Toast.LENGTH_SHORT).show();
                        } else {
                            // 进入我的权限界面
                            MyPowersActivity.launch(context,classItem.classId,0);
                        }
                    } else {
                        Log.d("ClassHolder",classItems.get(position).classId+"");
                        ClassMainActivity.launch(context, classItem.classId, classItem.subjectIds, classItem.isMaster, classItem.gradeId);
                    }
                }
            });
            // Shows at most two subjects; entries past index 1 are not displayed. subjectItems
            // must be non-null.
            if (classItem.subjectItems.size() == 0) {
                rl_subject.setVisibility(View.GONE);
                rl_one_subject.setVisibility(View.GONE);
            } else if (classItem.subjectItems.size() == 1) {
                rl_one_subject.setVisibility(View.VISIBLE);
                rl_subject.setVisibility(View.GONE);
                tv_one_subject.setText(classItem.subjectItems.get(0).subjectName);
                initSubjectIcon(classItem, 0, one_subject);

            } else {
                rl_one_subject.setVisibility(View.GONE);
                rl_subject.setVisibility(View.VISIBLE);
                tv_subject_one.setText(classItem.subjectItems.get(0).subjectName);
                tv_subject_two.setText(classItem.subjectItems.get(1).subjectName);
                initSubjectIcon(classItem, 0, subject_one);
                initSubjectIcon(classItem, 1, subject_two);
            }
        }

        /**
         * Loads a subject icon cached on disk at YJY_BASE_PATH + subjectId + "-logo64.png2" into
         * the given view. The tint is applied on every call. When the bitmap is missing, the image
         * is cleared so a recycled row does not keep another subject's icon.
         */
        private void initSubjectIcon(ClassInfoBean.ClassItemsEntity classItem, int position, ImageView subject_one) {
            Bitmap bmp = BitMapUtil.getDiskBitmap(DefaultValues.YJY_BASE_PATH + classItem.subjectItems.get(position).subjectId + "-logo64.png2");
            subject_one.setColorFilter(Color.parseColor("#d9dade"));
            if (bmp != null) {
                subject_one.setImageBitmap(bmp);
            } else {
                subject_one.setImageBitmap(null);
            }
        }
    }

    class TitleHolder extends RecyclerView.ViewHolder {

        TextViewForLanTingHei text;

        TitleHolder(View itemView) {
            super(itemView);
            text = (TextViewForLanTingHei) itemView.findViewById(R.id.text);
        }
    }

    /**
     * Loads an image through the shared Volley ImageLoader. The listener shows the loading
     * drawable and then either the result or the failure drawable.
     */
    public void displayImg(ImageView iv, String imgPath, int loadingImageID, int loadfailImageID) {
        ImageLoader imageLoader = RequestManager.getImageLoader();
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(iv,
                loadingImageID, loadfailImageID);
        imageLoader.get(imgPath, listener);
    }
}
