/*
 * Builds one-line breadcrumb headers for a question: ancestor section titles separated by triangle
 * images and ending with the current title. Levels are collapsed into a "..." view when text
 * widths, measured with the title's Paint, would not fit in the given width. getMultiView takes
 * the current title plus all section levels; getMultiView1 takes a list whose last entry is the
 * current title. The static flag isToKaoShi switches colours and the triangle drawable for every
 * view built after it is set, so set it before building. Each triangle and "..." view is 16dp
 * wide, matching the 16dp reserved per separator in the width sums.
 */
package com.ralrinex.yjy.mark.work.util;

import android.content.Context;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.model.bean.PagerTopicItem;
import com.ralrinex.yjy.common.ui.typeface.TextViewForLanTingHei;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.exam.model.exam_student.PaperSectionHeader;

import java.util.ArrayList;
import java.util.List;

public class MultiViewUtil {

    /**
     * Shared by all callers and kept as last set until changed.
     */
    public static boolean isToKaoShi=false;
    /**
     * 获取列表头部的view，根据标题名称和章节列表直接生成
     *
     * @param context
     * @param maptitle      列表的标题名称
     * @param sectionHeader 当前题目所包含标题的所有层级信息
     * @param maxWidth      控件的最大的宽度
     * @return
     */
    public static View getMultiView(Context context, String maptitle,
                                    ArrayList<PaperSectionHeader> sectionHeader, int maxWidth) {
        View retView = null;
        // Without section levels, the result is a bare text view, not a LinearLayout.
        if (sectionHeader == null || sectionHeader.size() == 0) {
            TextViewForLanTingHei tvTitles = setTextView(context);
            tvTitles.setText(maptitle);
            retView = tvTitles;
        } else {
            retView = new LinearLayout(context);
            // Layout params are RelativeLayout ones with a fixed 14dp height, so the header is
            // sized for a RelativeLayout parent.
            RelativeLayout.LayoutParams lpRoot = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, UtilMethod.dipToPixel(context, 14));
            retView.setLayoutParams(lpRoot);
            ((LinearLayout) retView).setGravity(Gravity.CENTER_VERTICAL);
            ((LinearLayout) retView).setOrientation(LinearLayout.HORIZONTAL);

            TextViewForLanTingHei tvTitles = setTextView(context);
            // Measured before any width limit is set, so widthTitle is the full single-line width
            // at the 10dp text size that setTextView applies.
            float widthTitle = tvTitles.getPaint().measureText(maptitle);
            tvTitles.setText(maptitle);
            //1-当前章节列表之后1层
            if (sectionHeader.size() == 1) {
                // With one level, a title wider than maxWidth minus 32dp is capped to that width
                // and preceded by "..." instead of the section title. Otherwise the section title
                // gets the width left after the title and one 16dp triangle.
                if (widthTitle >= maxWidth - UtilMethod.dipToPixel(context, 32)) {
                    tvTitles.setWidth(maxWidth - UtilMethod.dipToPixel(context, 32));

                    TextViewForLanTingHei tvPoint = setPointView(context);
                    ((LinearLayout) retView).addView(tvPoint);

                } else {
                    TextViewForLanTingHei tv = setTextView(context);
                    String tempStr = sectionHeader.get(0).sectionHeaderTitle;
                    tv.setText(tempStr);
                    float curRemainWidth = maxWidth - widthTitle - UtilMethod.dipToPixel(context, 16);
                    tv.setMaxWidth((int) curRemainWidth);
                    ((LinearLayout) retView).addView(tv);
                }
                //添加三角形图片
                ((LinearLayout) retView).addView(setTrianglePic(context));
                ((LinearLayout) retView).addView(tvTitles);

            } else if (sectionHeader.size() > 1) {
                //得到前一层级
                String tempStr = sectionHeader.get(0).sectionHeaderTitle;
                //计算该标题的宽度
                float first = tvTitles.getPaint().measureText(tempStr);
                //当上一层次的标题长 直接显示...
                if (widthTitle >= maxWidth - UtilMethod.dipToPixel(context, 32 + 32)) {
                    ((LinearLayout) retView).addView(setPointView(context));
                    ((LinearLayout) retView).addView(setTrianglePic(context));
                    // A title wider than maxWidth minus 64dp hides every ancestor level behind one
                    // "..." and is capped at maxWidth minus 32dp.
                    tvTitles.setMaxWidth(maxWidth - UtilMethod.dipToPixel(context, 32));
                } else {
                    TextViewForLanTingHei tv = setTextView(context);
                    tv.setText(tempStr);
                    // When the title and first level together exceed maxWidth minus 48dp, the
                    // first level is shrunk to fit and all deeper levels become one "...", giving
                    // first, triangle, "...", triangle, title.
                    if (widthTitle + first > maxWidth - UtilMethod.dipToPixel(context, 16 + 32)) {
                        float curRemainWidth = maxWidth - widthTitle - UtilMethod.dipToPixel(context, 16 + 32);
                        tv.setMaxWidth((int) curRemainWidth);
                        ((LinearLayout) retView).addView(tv);
                        ((LinearLayout) retView).addView(setTrianglePic(context));

                        ((LinearLayout) retView).addView(setPointView(context));
                        ((LinearLayout) retView).addView(setTrianglePic(context));

                    } else {
                        /**
                         *中间各层标题所需的宽度
                         */
                        float leftwidth = 0;
                        // leftwidth sums each middle level's text plus a 16dp triangle, starting
                        // at index 1 because level 0 is already measured as first.
                        for (int i = 1; i < sectionHeader.size(); i++) {
                            leftwidth += tvTitles.getPaint().measureText(
                                    sectionHeader.get(i).sectionHeaderTitle);
                            leftwidth += UtilMethod.dipToPixel(context, 16);
                        }
                        // Space left for the middle levels after the title, the first level and
                        // 32dp. For example, taking each dipToPixel(n) as n px, maxWidth 300,
                        // title 100, first 60 and two middle levels of 50 give leftwidth 132
                        // against pointWidth 108, so the middle collapses to "...".
                        float pointWidth = maxWidth - widthTitle - first - UtilMethod.dipToPixel(context, 32);
                        ((LinearLayout) retView).addView(tv);
                        ((LinearLayout) retView).addView(setTrianglePic(context));
                        if (leftwidth > pointWidth) {
                            ((LinearLayout) retView).addView(setPointView(context));
                            ((LinearLayout) retView).addView(setTrianglePic(context));
                        } else {
                            // With enough room, each middle level is shown with its own triangle,
                            // in list order.
                            for (int i = 1; i < sectionHeader.size(); i++) {
                                tv = setTextView(context);
                                tv.setText(sectionHeader
                                        .get(i).sectionHeaderTitle);
                                ((LinearLayout) retView).addView(tv);
                                ((LinearLayout) retView).addView(setTrianglePic(context));
                            }
                        }
                    }
                }
                ((LinearLayout) retView).addView(tvTitles);
            }

        }
        return retView;
    }

    public static TextViewForLanTingHei setTextView(Context context) {
        // Default text view: 10dp, single line, ellipsized at the end, with its colour chosen by
        // isToKaoShi.
        TextViewForLanTingHei tv = new TextViewForLanTingHei(context);
        tv.setPadding(0, 0, 0, 0);
        if (isToKaoShi) {
            tv.setTextColor(context.getResources().getColor(R.color.color_7b7d8e));
        } else {
            tv.setTextColor(context.getResources().getColor(R.color.color_555863));
        }
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setEllipsize(TruncateAt.END);
        tv.setSingleLine();
        return tv;
    }

    public static TextViewForLanTingHei setTextView(Context context, int textSize, boolean isTitle) {
        TextViewForLanTingHei tv = new TextViewForLanTingHei(context);
        tv.setPadding(0, 0, 0, 0);
        // Unlike the one-argument version, the colour here depends on isTitle, not isToKaoShi;
        // title views also get 12dp left and 8dp right padding.
        if (isTitle) {
            tv.setTextColor(context.getResources().getColor(R.color.color_7b7d8e));
            tv.setPadding(UtilMethod.dp2px(context, 12), 0, UtilMethod.dp2px(context, 8), 0);
        } else {
            tv.setTextColor(context.getResources().getColor(R.color.color_bdbdc6));
        }
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setEllipsize(TruncateAt.END);
        tv.setSingleLine();
        return tv;
    }

    public static TextViewForLanTingHei setPointView(Context context) {
        TextViewForLanTingHei tv = new TextViewForLanTingHei(context);
        if (isToKaoShi) {
            tv.setTextColor(context.getResources().getColor(R.color.color_7b7d8e));
        } else {
            tv.setTextColor(context.getResources().getColor(R.color.color_555863));
        }
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setText("...");
        // Width is fixed at 16dp so the "..." takes exactly the space the width checks reserve for
        // it.
        tv.setWidth(UtilMethod.dipToPixel(context, 16));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                UtilMethod.dip2pxForAppself(context, 16), UtilMethod.dip2pxForAppself(context, 14));
        // The margin value is in raw pixels, not converted from dp like the sizes above it.
        lp.bottomMargin = 4;//给点一个下边距，不然看起来就是会高一点，下划线会显示在底部几乎看不到
        tv.setLayoutParams(lp);
        return tv;
    }

    public static ImageView setTrianglePic(Context context) {
        ImageView iv = new ImageView(context);
        // Drawable chosen by isToKaoShi; width 16dp, with the height following the image.
        if (isToKaoShi) {
            iv.setImageResource(R.drawable.py_exam_newtopiccut);
        } else {
            iv.setImageResource(R.drawable.work_ico_cuttopiccj);
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(UtilMethod.dipToPixel(context, 16),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        iv.setLayoutParams(lp);
        return iv;
    }


    /**
     * 获取列表头部的view,根据标题名称和标题名称的集合来获取
     *
     * @param context
     * @param topicTitle  列表的标题名称（不包含标题的集合中）
     * @param sectionList 标题的集合
     * @param width       控件的最大的宽度
     * @return
     */
    public static View getMultiView1(Context context, String topicTitle,
                                     List<PagerTopicItem.SectionHeaderListBean> sectionList, int width) {
        LinearLayout retView = null;
        if (sectionList == null || sectionList.size() == 0) {
            // Unlike getMultiView, an empty or null list yields null, so callers must check the
            // result.
            return null;
        } else {
            //先获取题目的最后的标题
            PagerTopicItem.SectionHeaderListBean lastSecitonHeader = sectionList.get(sectionList.size() - 1);
            //1.获取最后的标题名称
            String sectionHeaderTitle = lastSecitonHeader.sectionHeaderTitle;

            // The last entry is the current title; the entries before it are shown as ancestors in
            // list order.
            retView = new LinearLayout(context);
            RelativeLayout.LayoutParams lpRoot = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, UtilMethod.dipToPixel(context, 14));
            retView.setLayoutParams(lpRoot);
            retView.setGravity(Gravity.CENTER_VERTICAL);
            retView.setOrientation(LinearLayout.HORIZONTAL);

            TextViewForLanTingHei tvTitles = setTextView(context);
            // Text size is raised to 12dp before measuring, so widths are taken at the size
            // actually drawn; each ancestor view below is set to 12dp as well.
            tvTitles.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            float widthTitle = tvTitles.getPaint().measureText(sectionHeaderTitle);
            tvTitles.setText(sectionHeaderTitle);
            //1-当前章节列表之后1层
            if (sectionList.size() == 1) {
                // With one entry it is both first and last. A short title is shown once through
                // tv, capped at width minus the title width minus 16dp, and tvTitles is not added.
                // A long one shows "..." then the title, with no triangle.
                if (widthTitle >= width - UtilMethod.dipToPixel(context, 32)) {
                    tvTitles.setWidth(width - UtilMethod.dipToPixel(context, 32));

                    TextViewForLanTingHei tvPoint = setPointView(context);
                    retView.addView(tvPoint);
                    retView.addView(tvTitles);

                } else {
                    TextViewForLanTingHei tv = setTextView(context);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    String tempStr = sectionList.get(0).sectionHeaderTitle;
                    tv.setText(tempStr);
                    float curRemainWidth = width - widthTitle - UtilMethod.dipToPixel(context, 16);
                    tv.setMaxWidth((int) curRemainWidth);
                    retView.addView(tv);
                }

            } else if (sectionList.size() > 1) {
                //得到前一层级
                //1.移除最后一个标题
                sectionList = new ArrayList<PagerTopicItem.SectionHeaderListBean>(sectionList);
                // sectionList was copied on the line above, so removing the current title here
                // leaves the caller's list intact. A two-entry list is left with one ancestor, and
                // the middle loop adds nothing.
                sectionList.remove(sectionList.size() - 1);
                String tempStr = sectionList.get(0).sectionHeaderTitle;
                //计算该标题的宽度
                float first = tvTitles.getPaint().measureText(tempStr);
                //当上一层次的标题长 直接显示...
                if (widthTitle >= width - UtilMethod.dipToPixel(context, 32 + 32)) {
                    retView.addView(setPointView(context));
                    retView.addView(setTrianglePic(context));
                    tvTitles.setMaxWidth(width - UtilMethod.dipToPixel(context, 32));
                } else {
                    TextViewForLanTingHei tv = setTextView(context);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    tv.setText(tempStr);
                    // Same width cases as getMultiView, with ancestors taken from the shortened
                    // list and all widths measured at 12dp.
                    if (widthTitle + first > width - UtilMethod.dipToPixel(context, 16 + 32)) {
                        float curRemainWidth = width - widthTitle - UtilMethod.dipToPixel(context, 16 + 32);
                        tv.setMaxWidth((int) curRemainWidth);
                        retView.addView(tv);
                        retView.addView(setTrianglePic(context));

                        retView.addView(setPointView(context));
                        retView.addView(setTrianglePic(context));

                    } else {
                        /**
                         *中间各层标题所需的宽度
                         */
                        float leftwidth = 0;
                        for (int i = 1; i < sectionList.size(); i++) {
                            leftwidth += tvTitles.getPaint().measureText(
                                    sectionList.get(i).sectionHeaderTitle);
                            leftwidth += UtilMethod.dipToPixel(context, 16);
                        }
                        float pointWidth = width - widthTitle - first - UtilMethod.dipToPixel(context, 32);
                        retView.addView(tv);
                        retView.addView(setTrianglePic(context));
                        if (leftwidth > pointWidth) {
                            retView.addView(setPointView(context));
                            retView.addView(setTrianglePic(context));
                        } else {
                            for (int i = 1; i < sectionList.size(); i++) {
                                tv = setTextView(context);
                                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                                tv.setText(sectionList.get(i).sectionHeaderTitle);
                                retView.addView(tv);
                                retView.addView(setTrianglePic(context));
                            }
                        }
                    }
                }
                // In the multi-entry case the current title always ends the row.
                retView.addView(tvTitles);
            }

        }
        return retView;
    }
}
