// Stand-in for the Mob SMS-code SDK (cannot be had here): getVerificationCode makes a 4-digit code for the phone
// and "sends" it to the log; submitVerificationCode checks the typed code against it. No handler is registered by
// the app, so the outcome is only kept here (a checked code is used up).
package cn.smssdk;

import android.util.Log;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SMSSDK {

    private static final String TAG = "SMSSDK";
    private static final SecureRandom random = new SecureRandom();
    private static final Map<String, String> sentCodes = new HashMap<String, String>();
    private static final Set<String> verifiedPhones = new HashSet<String>();

    public static synchronized void getVerificationCode(String country, String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        sentCodes.put(country + "-" + phone, code);
        Log.i(TAG, "短信验证码 +" + country + " " + phone + ": " + code);
    }

    public static synchronized void submitVerificationCode(String country, String phone, String code) {
        String key = country + "-" + phone;
        String sent = sentCodes.get(key);
        if (sent != null && sent.equals(code)) {
            sentCodes.remove(key);
            verifiedPhones.add(key);
            Log.i(TAG, "验证成功 +" + country + " " + phone);
        } else {
            Log.i(TAG, "验证码错误 +" + country + " " + phone);
        }
    }
}
