/*
 * Callback reporting the int position of the clicked child.
 */
package com.ralrinex.yjy.student.interfaces;

public interface OnChildClickListener {

    void onChildClick(int position);
}
