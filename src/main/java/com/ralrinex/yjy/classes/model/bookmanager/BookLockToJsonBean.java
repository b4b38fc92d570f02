/*
 * Pairs a resource id with an integer unlock flag, both set in the constructor, and prints them
 * for logs.
 */
package com.ralrinex.yjy.classes.model.bookmanager;

public class BookLockToJsonBean {

    public int resId;

    public int isUnlock;

    public BookLockToJsonBean(int resId, int isUnlock) {
        this.resId = resId;
        this.isUnlock = isUnlock;
    }

    @Override
    public String toString() {
        return "BookLockToJsonBean{" +
                "resId=" + resId +
                ", isUnlock=" + isUnlock +
                '}';
    }
}
