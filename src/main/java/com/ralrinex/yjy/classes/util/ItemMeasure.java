/*
 * Plain width and height pair; BookMeasure uses it for both the parsed cover size and the final
 * pixel size.
 */
package com.ralrinex.yjy.classes.util;

/**
 * 放置 推荐书籍计算的实体类 
 *
 */
public class ItemMeasure {

	public int itemW;

	public int itemH;

	@Override
	public String toString() {
		return "ItemMeasure [itemW=" + itemW + ", itemH=" + itemH + "]";
	}

	public ItemMeasure(int itemW, int itemH) {
		super();
		this.itemW = itemW;
		this.itemH = itemH;
	}

}
