/*
 * A PopupWindow subclass with no members of its own, so it behaves exactly like PopupWindow.
 */
package com.ralrinex.yjy.student.widget;

import android.widget.PopupWindow;

public class CopyBookPopupWindow extends PopupWindow {
}
