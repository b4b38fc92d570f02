// Stand-in for the Mob SMS-code SDK (cannot be had here): getVerificationCode makes a 4-digit code for the phone
// and "sends" it to the log; submitVerificationCode checks the typed code against it (a checked code is used up).
// The outcome of each call goes to the registered EventHandlers later, not inside the call (as with the SDK, whose
// answer comes from its server): here it is posted to the main looper.
package cn.smssdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SMSSDK {

    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    private static final String TAG = "SMSSDK";
    private static final SecureRandom random = new SecureRandom();
    private static final Map<String, String> sentCodes = new HashMap<String, String>();
    private static final Set<String> verifiedPhones = new HashSet<String>();
    private static final List<EventHandler> handlers = new ArrayList<EventHandler>();

    public static synchronized void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static synchronized void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public static void getVerificationCode(String country, String phone) {
        synchronized (SMSSDK.class) {
            String code = String.format("%04d", random.nextInt(10000));
            sentCodes.put(country + "-" + phone, code);
            Log.i(TAG, "短信验证码 +" + country + " " + phone + ": " + code);
        }
        afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, true);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        boolean ok;
        synchronized (SMSSDK.class) {
            String key = country + "-" + phone;
            String sent = sentCodes.get(key);
            ok = sent != null && sent.equals(code);
            if (ok) {
                sentCodes.remove(key);
                verifiedPhones.add(key);
                Log.i(TAG, "验证成功 +" + country + " " + phone);
            } else {
                Log.i(TAG, "验证码错误 +" + country + " " + phone);
            }
        }
        if (ok) {
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("country", country);
            data.put("phone", phone);
            afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
        } else {
            afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new Throwable("验证码错误"));
        }
    }

    private static void afterEvent(final int event, final int result, final Object data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<EventHandler> list;
                synchronized (SMSSDK.class) {
                    list = new ArrayList<EventHandler>(handlers);
                }
                for (EventHandler handler : list) {
                    handler.afterEvent(event, result, data);
                }
            }
        });
    }
}
