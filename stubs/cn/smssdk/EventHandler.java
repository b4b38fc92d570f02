// Stand-in for the Mob SMS-code SDK's EventHandler (cannot be had here): the app registers one with
// SMSSDK.registerEventHandler and hears in afterEvent how sending and checking a code went.
package cn.smssdk;

public class EventHandler {

    /**
     * @param event  SMSSDK.EVENT_GET_VERIFICATION_CODE or SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE
     * @param result SMSSDK.RESULT_COMPLETE or SMSSDK.RESULT_ERROR
     * @param data   on success the event's data, on error a Throwable
     */
    public void afterEvent(int event, int result, Object data) {
    }
}
