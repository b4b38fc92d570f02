/*
 * Holds a success flag and a long server time value.
 */
package com.ralrinex.yjy.mark.unite.model;

public class CommonSuccess {

    /**
     * ok : true
     * serverTime : 1505095284000
     */

    public boolean ok;
    public long serverTime;
}
