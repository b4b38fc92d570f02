/*
 * Maps subjects to icons and names for display. setSubjectImage and setClassSubjectImage compare a
 * trimmed subject name with the app's subject string resources in a fixed order, and the first
 * match picks the drawable. For an unknown name, the first shows a generic icon and the second
 * hides the view. setUeDetailImage and setPaperSubjectImage load a per-subject logo from disk and
 * tint it with different colors, and getSubjectFromId maps numeric ids to fixed Chinese names.
 */
package com.ralrinex.yjy.mark.main.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.util.bitmap.BitMapUtil;
import com.ralrinex.yjy.common.util.constant.DefaultValues;

/**
 * 科目工具类
 */

public class SubjectTools {

    /**
     * 设置ImageView图片
     */
    public static void setSubjectImage(String mSubject, Context context, ImageView image) {
        // mSubject must be non-null. Trimming lets names with spaces around them still match,
        // while the comparison itself is exact and case-sensitive against the strings for the
        // current locale.
        String subject = mSubject.trim();
        if (subject.equals(context.getString(R.string.str_Chinese))) {
            image.setImageResource(R.drawable.py_ico_subjects_chinese);
        } else if (subject.equals(context.getString(R.string.str_Math))) {
            image.setImageResource(R.drawable.py_ico_subjects_math);
        } else if (subject.equals(context.getString(R.string.str_English))) {
            image.setImageResource(R.drawable.py_ico_subjects_english);
        } else if (subject.equals(context.getString(R.string.str_Politics))) {
            image.setImageResource(R.drawable.py_ico_subjects_politics);
        } else if (subject.equals(context.getString(R.string.str_History))) {
            image.setImageResource(R.drawable.py_ico_subjects_history);
        } else if (subject.equals(context.getString(R.string.str_Geography))) {
            image.setImageResource(R.drawable.py_ico_subjects_geography);
        } else if (subject.equals(context.getString(R.string.str_Physics))) {
            image.setImageResource(R.drawable.py_ico_subjects_physics);
        } else if (subject.equals(context.getString(R.string.str_Chemistry))) {
            image.setImageResource(R.drawable.py_ico_subjects_chemistry);
        } else if (subject.equals(context.getString(R.string.str_Biology))) {
            image.setImageResource(R.drawable.py_ico_subjects_biological);
        } else if (subject.equals(context.getString(R.string.str_Comprehensive))) {
            image.setImageResource(R.drawable.py_ico_subjects_comprehensive);
        } else {
            // Any name not in the list gets the generic icon rather than being hidden.
            image.setImageResource(R.drawable.py_ico_subjects_other);
        }
    }

    /**
     * 设置科目图标，未知科目时隐藏
     */
    public static void setClassSubjectImage(String mSubject,Context context,ImageView image) {
        String subject = mSubject.trim();
        if (subject.equals(context.getString(R.string.str_Chinese))) {
            image.setImageResource(R.drawable.py_ico_subjects_chinese);
        } else if (subject.equals(context.getString(R.string.str_Math))) {
            image.setImageResource(R.drawable.py_ico_subjects_math);
        } else if (subject.equals(context.getString(R.string.str_English))) {
            image.setImageResource(R.drawable.py_ico_subjects_english);
        } else if (subject.equals(context.getString(R.string.str_Politics))) {
            image.setImageResource(R.drawable.py_ico_subjects_politics);
        } else if (subject.equals(context.getString(R.string.str_History))) {
            image.setImageResource(R.drawable.py_ico_subjects_history);
        } else if (subject.equals(context.getString(R.string.str_Geography))) {
            image.setImageResource(R.drawable.py_ico_subjects_geography);
        } else if (subject.equals(context.getString(R.string.str_Physics))) {
            image.setImageResource(R.drawable.py_ico_subjects_physics);
        } else if (subject.equals(context.getString(R.string.str_Chemistry))) {
            image.setImageResource(R.drawable.py_ico_subjects_chemistry);
        } else if (subject.equals(context.getString(R.string.str_Biology))) {
            image.setImageResource(R.drawable.py_ico_subjects_biological);
        } else if (subject.equals(context.getString(R.string.str_Comprehensive))) {
            image.setImageResource(R.drawable.py_ico_subjects_comprehensive);
        } else {
            // No branch here makes the view visible, so a caller that reuses an ImageView must
            // restore its visibility itself after an unknown subject has hidden it.
            image.setVisibility(View.GONE);
        }
    }

    public static void setUeDetailImage(String subjectId, ImageView imageView) {
        // The path is the base path, then the id, then the suffix -logo64.png2; for example, id
        // "3" reads the file 3-logo64.png2 under that base.
        Bitmap bmp = BitMapUtil.getDiskBitmap(DefaultValues.YJY_BASE_PATH + subjectId + "-logo64.png2");
        // The tint is set even when no bitmap is found, so it applies to whatever image the view
        // shows later.
        imageView.setColorFilter(imageView.getContext().getResources().getColor(R.color.color_4f5168));
        if (bmp != null) {
            imageView.setImageBitmap(bmp);
        } else {
            // Setting null keeps a reused view from showing the previous subject's logo when this
            // subject's file is missing.
            imageView.setImageBitmap(null);
        }
    }

    /**
     * Loads the logo the same way as setUeDetailImage and differs only in the tint color resource.
     */
    public static void setPaperSubjectImage(String subjectId, ImageView imageView) {
        Bitmap bmp = BitMapUtil.getDiskBitmap(DefaultValues.YJY_BASE_PATH + subjectId + "-logo64.png2");
        imageView.setColorFilter(imageView.getContext().getResources().getColor(R.color.color_d9dade));
        if (bmp != null) {
            imageView.setImageBitmap(bmp);
        } else {
            imageView.setImageBitmap(null);

        }
    }

    /**
     * 根据科目ID返回科目名
     */
    public static String getSubjectFromId(int subjectId) {
        // Ids that are not listed, such as 2, 4, 6, 8, 10 or anything above 22, return this
        // default; each listed id maps to one fixed name.
        String subject = "未知科目";
        if (subjectId == 1) {
            subject = "数学";
        } else if (subjectId == 3) {
            subject = "英语";
        } else if (subjectId == 5) {
            subject = "语文";
        } else if (subjectId == 7) {
            subject = "物理";
        } else if (subjectId == 9) {
            subject = "化学";
        } else if (subjectId == 11) {
            subject = "生物";
        } else if (subjectId == 12) {
            subject = "综合";
        } else if (subjectId == 13) {
            subject = "历史";
        } else if (subjectId == 14) {
            subject = "思品";
        } else if (subjectId == 15) {
            subject = "地理";
        } else if (subjectId == 16) {
            subject = "历史与社会";
        } else if (subjectId == 17) {
            subject = "科学";
        } else if (subjectId == 18) {
            subject = "小学数学";
        } else if (subjectId == 19) {
            subject = "小学英语";
        } else if (subjectId == 20) {
            subject = "小学语文";
        } else if (subjectId == 21) {
            subject = "思想政治";
        } else if (subjectId == 22) {
            subject = "道德与法治";
        }
        return subject;
    }
}
