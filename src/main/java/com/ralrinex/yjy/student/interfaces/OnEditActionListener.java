/*
 * Callback handing back text the user entered, with its position.
 */
package com.ralrinex.yjy.student.interfaces;

public interface OnEditActionListener {

    void dealInputInfo(String inputStr, int pos);
}
