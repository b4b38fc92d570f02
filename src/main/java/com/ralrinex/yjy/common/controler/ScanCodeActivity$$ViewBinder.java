/*
 * Wires ScanCodeActivity's views after its layout is set. bind looks up each required view by id,
 * casts it into the matching target field, and sends clicks on the share and close images to the
 * target's onViewClicked. unbind clears the same three fields.
 */
package com.ralrinex.yjy.common.controler;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.ui.typeface.TextViewForBoldNUM;

public class ScanCodeActivity$$ViewBinder<T extends ScanCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_scancode, "field 'mTextViewScancode'");
    target.mTextViewScancode = finder.castView(view, R.id.tv_scancode, "field 'mTextViewScancode'");
    view = finder.findRequiredView(source, R.id.iv_share, "field 'mImageViewShare' and method 'onViewClicked'");
    target.mImageViewShare = finder.castView(view, R.id.iv_share, "field 'mImageViewShare'");
    // ButterKnife's debouncing listener ignores further clicks until the main thread has run once
    // more after an accepted one, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_close, "field 'mImageViewClose' and method 'onViewClicked'");
    target.mImageViewClose = finder.castView(view, R.id.iv_close, "field 'mImageViewClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Dropping the references lets the views be collected once the layout is gone; the click
   * listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.mTextViewScancode = null;
    target.mImageViewShare = null;
    target.mImageViewClose = null;
  }
}
