/*
 * Callback reporting the position chosen in a popup window.
 */
package com.ralrinex.yjy.student.interfaces;

public interface OnPopupWindowClickListener {

    void click(int pos);
}
