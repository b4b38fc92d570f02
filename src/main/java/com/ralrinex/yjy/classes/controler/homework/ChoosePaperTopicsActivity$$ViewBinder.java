/*
 * Attaches each view that ChoosePaperTopicsActivity marks with @Bind to its field, and detaches
 * them again. bind looks up each id in the source and casts the result to the field's type, so the
 * activity's fields are ready once ButterKnife.bind(this) returns in onCreate.
 */
package com.ralrinex.yjy.classes.controler.homework;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.widget.CheckBoxWithSome;
import com.ralrinex.yjy.classes.widget.ChoosePaperTopicLayout;
import com.ralrinex.yjy.mark.main.widget.StickyScrollView;

public class ChoosePaperTopicsActivity$$ViewBinder<T extends com.ralrinex.yjy.classes.controler.homework.ChoosePaperTopicsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the layout; the quoted text names the field
    // in that failure message.
    view = finder.findRequiredView(source, R.id.iv_title_cancel, "field 'ivTitleCancel'");
    // castView fails if the found view is not of the field's declared type, for example if cc_all
    // were not a CheckBoxWithSome.
    target.ivTitleCancel = finder.castView(view, R.id.iv_title_cancel, "field 'ivTitleCancel'");
    view = finder.findRequiredView(source, R.id.tv_title_name, "field 'tvTitleName'");
    target.tvTitleName = finder.castView(view, R.id.tv_title_name, "field 'tvTitleName'");
    view = finder.findRequiredView(source, R.id.ll_topic, "field 'llTopic'");
    target.llTopic = finder.castView(view, R.id.ll_topic, "field 'llTopic'");
    view = finder.findRequiredView(source, R.id.scroll_choose_paper_topic, "field 'scrollChoosePaperTopic'");
    target.scrollChoosePaperTopic = finder.castView(view, R.id.scroll_choose_paper_topic, "field 'scrollChoosePaperTopic'");
    view = finder.findRequiredView(source, R.id.tv_selected, "field 'tvSelected'");
    target.tvSelected = finder.castView(view, R.id.tv_selected, "field 'tvSelected'");
    view = finder.findRequiredView(source, R.id.cc_all, "field 'ccAll'");
    target.ccAll = finder.castView(view, R.id.cc_all, "field 'ccAll'");
    view = finder.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm'");
    target.tvConfirm = finder.castView(view, R.id.tv_confirm, "field 'tvConfirm'");
  }

  /**
   * Sets every bound field back to null so the activity no longer holds those views.
   */
  @Override public void unbind(T target) {
    target.ivTitleCancel = null;
    target.tvTitleName = null;
    target.llTopic = null;
    target.scrollChoosePaperTopic = null;
    target.tvSelected = null;
    target.ccAll = null;
    target.tvConfirm = null;
  }
}
