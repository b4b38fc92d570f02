/*
 * Callback interface with one method, called when publishing succeeds.
 */
package com.ralrinex.yjy.mark.work.control;

public interface PublishHomeWork {
    /**
     * 发布成功 回调
     */
    void onPublished();
}
