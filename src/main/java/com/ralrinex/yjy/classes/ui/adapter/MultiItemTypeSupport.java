/*
 * Contract for adapters whose rows use several layouts chosen per position and item.
 */
package com.ralrinex.yjy.classes.ui.adapter;

public interface MultiItemTypeSupport<T>
{
	int getLayoutId(int position, T t);

	int getViewTypeCount();

	int getItemViewType(int postion, T t);
}
