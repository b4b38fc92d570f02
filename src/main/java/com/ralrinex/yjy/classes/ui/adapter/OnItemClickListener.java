/*
 * Callback for taps and long taps on a row, with its parent, view, item and position.
 */
package com.ralrinex.yjy.classes.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface OnItemClickListener<T 
> {
	public void onItemClick(ViewGroup parent, View view, T t, int position);

	public boolean onItemLongClick(ViewGroup parent, View view, T t, int position);
}
