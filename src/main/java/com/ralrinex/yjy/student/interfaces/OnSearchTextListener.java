/*
 * Callback asking the implementer to filter its data by a string.
 */
package com.ralrinex.yjy.student.interfaces;

public interface OnSearchTextListener {

    void filterData(String str);
}
