/*
 * Callback for a code result, a countdown tick and a titled message.
 */
package com.ralrinex.yjy.common.controler;

public interface CodeBackLis {

    void onCodeBack();

    void timeDown();

    void show(String title, String content);
}
