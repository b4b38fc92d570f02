/*
 * Feeds a sectioned list of classes grouped under grade headings, with one section per map key and
 * that key's class list as the section's rows. setData copies the map's keys and value lists into
 * two parallel lists in the map's iteration order, so index i of sections titles the list at index
 * i of values. The sectioned base adapter asks for counts, headers and rows through the overrides,
 * which build or recycle views through the shared classItemHolder. clearData drops both lists,
 * after which the counts report no sections. Class avatars load through the hosting
 * ClassesActivity.
 */
package com.ralrinex.yjy.classes.ui.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.controler.ClassesActivity;
import com.ralrinex.yjy.classes.model.bean.ClassInfoBean;
import com.ralrinex.yjy.classes.widget.SectionedBaseAdapter;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.me.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClassMainListAdapter extends SectionedBaseAdapter {
    private String TAG = "ClassMainListAdapter";

    private static final int HEADER_GROUP_TYPE = 1;

    private ClassesActivity mContext;

    private ArrayList<String> sections;
    private ArrayList<List<ClassInfoBean.ClassItemsEntity>> values;

    public ArrayList<String> getSections() {
        return sections;
    }

    public ClassMainListAdapter(Activity context) {
        // The Activity must be a ClassesActivity, since the cast fails otherwise and displayImg is
        // called on it for avatars.
        mContext = (ClassesActivity) context;
    }

    public void setData(Map<String, List<ClassInfoBean.ClassItemsEntity>> classInfoMap) {
        // Keys and value lists come from the same map, so their positions line up and section
        // order follows the map's iteration order.
        sections = new ArrayList<>(classInfoMap.keySet());
        values = new ArrayList<>(classInfoMap.values());
        Log.e(TAG, sections.size()+"");
        Log.e(TAG, sections.size()+"");
        notifyDataSetChanged();
    }

    /**
     * Both lists must exist, so setData has to run before this. Afterwards they are null,
     * getSectionCount and getCountForSection return 0, and getItem returns null.
     */
    public void clearData(){
        sections.clear();
        values.clear();

        sections = null;
        values = null;

        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int section, int position) {
        // Returns null rather than throwing for missing data, a negative index, a section past the
        // end or a position past that section's list.
        if (sections == null || values == null) {
            return null;
        }
        if (section < 0 || position < 0) {
            return null;
        }
        if (section >= values.size()) {
            return null;
        }
        List<ClassInfoBean.ClassItemsEntity> page = values.get(section);
        if (page == null || position >= page.size()) {
            return null;
        }
        return page.get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public int getSectionCount() {
        return sections != null ? sections.size() : 0;
    }

    @Override
    public int getCountForSection(int section) {
        // With no data or a negative section this is 0. Otherwise it is the size of that section's
        // class list.
        return sections == null || values == null || section < 0 ? 0 : values.get(section).size();
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        classItemHolder mTopicGroupHolder = null;
        if (convertView == null) {

            mTopicGroupHolder = new classItemHolder();

            // Header views reuse classItemHolder but fill only its subject field, which shows the
            // section key.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grade_item_grade_info, null);

            mTopicGroupHolder.subject = (TextView) convertView.findViewById(R.id.tv_grade_info);

            convertView.setTag(mTopicGroupHolder);
        } else {
            mTopicGroupHolder = (classItemHolder) convertView.getTag();
        }

        String grade = sections.get(section);

        mTopicGroupHolder.subject.setText(grade);

        return convertView;
    }

    @Override
    public int getSectionHeaderViewTypeCount() {
        return 1;
    }

    @Override
    public int getSectionHeaderViewType(int section) {
        return HEADER_GROUP_TYPE;
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        final classItemHolder mitemHolder;
        if (convertView == null) {

            mitemHolder = new classItemHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.grade_item_class_info, parent, false);

            mitemHolder.avatar = (CircleImageView) convertView.findViewById(R.id.iv_class_logo);
            mitemHolder.name = (TextView) convertView.findViewById(R.id.tv_class_name);
            mitemHolder.masterLogo = (ImageView) convertView.findViewById(R.id.iv_master);

            mitemHolder.teacherInfo = (RelativeLayout) convertView.findViewById(R.id.rl_teacher_info);
            mitemHolder.masterName = (TextView) convertView.findViewById(R.id.tv_master_name);
            mitemHolder.studentsNum = (TextView) convertView.findViewById(R.id.tv_class_number);
            mitemHolder.subject = (TextView) convertView.findViewById(R.id.tv_subject);
            mitemHolder.remindPoint = (ImageView) convertView.findViewById(R.id.iv_remind_point);

            convertView.setTag(mitemHolder);
        } else {
            mitemHolder = (classItemHolder) convertView.getTag();
        }

        List<ClassInfoBean.ClassItemsEntity> classInfoBean = values.get(section);
        ClassInfoBean.ClassItemsEntity itemsEntity = classInfoBean.get(position);
        mitemHolder.name.setText(itemsEntity.name);

        // A class the user is head teacher of (isMaster == 1) shows the master icon and hides the
        // teacher-info block. Any other class shows the block with the master's name, or an empty
        // name.
        if (itemsEntity.isMaster == 1) {
            //显示班主任小图标，隐藏那三个东西
            mitemHolder.masterLogo.setVisibility(View.VISIBLE);
            mitemHolder.teacherInfo.setVisibility(View.GONE);
        } else {
            mitemHolder.masterLogo.setVisibility(View.GONE);
            mitemHolder.teacherInfo.setVisibility(View.VISIBLE);

            if (!UtilMethod.isNull(itemsEntity.masterName)) {
                mitemHolder.masterName.setText(itemsEntity.masterName);
            } else {
                mitemHolder.masterName.setText("");
            }
        }

        // The count is concatenated to a string before the check.
        if (!UtilMethod.isNull(itemsEntity.studentsNum + "")) {
            mitemHolder.studentsNum.setText(itemsEntity.studentsNum + "");
        }

        //显示班级头像
        if (!UtilMethod.isNull(itemsEntity.avatar)) {
            // A non-empty avatar URL loads through the activity with the default portrait as both
            // the placeholder and the fallback. Without a URL the default is set directly so a
            // recycled row drops its old image.
            mContext.displayImg(mitemHolder.avatar, itemsEntity.avatar, R.drawable.yjy_img_head_portrait, R.drawable.yjy_img_head_portrait);
        } else {
            mitemHolder.avatar.setImageResource(R.drawable.yjy_img_head_portrait);
        }

        //显示ridmind
        if (itemsEntity.hasLessons == 1) {
            mitemHolder.remindPoint.setVisibility(View.VISIBLE);
        } else {
            mitemHolder.remindPoint.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches one row's child views in the convertView tag so that recycled rows skip findViewById.
     */
    static class classItemHolder {
        public CircleImageView avatar;
        public TextView name;
        public ImageView masterLogo;
        public RelativeLayout teacherInfo;
        public TextView subject;//年级
        public TextView masterName;
        public TextView studentsNum;//班级人数
        public ImageView remindPoint;
    }
}
