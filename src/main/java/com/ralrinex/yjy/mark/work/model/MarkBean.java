/*
 * Pairs a page number with the draggable mark icons placed on that page; the list starts empty.
 */
package com.ralrinex.yjy.mark.work.model;

import com.ralrinex.yjy.mark.exam.model.exam.DragIconListInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MarkBean implements Serializable {
    public List<DragIconListInfo> marks = new ArrayList<>();

    public int pageNum;
}
