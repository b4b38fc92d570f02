/*
 * Callbacks for bind, refuse, forbid and unforbid actions, each keyed by position.
 */
package com.ralrinex.yjy.student.interfaces;

public interface OnQuickerBindListener {
    void setPosition(int pos);

    void bind(int pos);

    void refuse(int pos);

    void forbidden(int pos,boolean isFirst);
    void unForbidden(int pos);
}
