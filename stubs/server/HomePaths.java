/*
 * Backend stand-in: the paths of the app's start (home module): login, activation check, new
 * password, binding a phone, subject list, file upload and the push token. Each is written from its caller.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class HomePaths {

    private HomePaths() {
    }

    /**
     * LoginActivity, AdvertiseActivity, ResetPwdActivity, SuccessActivity: username (phone or
     * e-mail) and userpwd; they parse LoginInfoBean.
     */
    static Map<String, Object> login(Call c) {
        Map<String, Object> t = Store.teacherByAccount(c.param("username"));
        if (t == null || c.param("userpwd").isEmpty() || !c.param("userpwd").equals(t.get("password"))) {
            return Call.fail(2001, "账号或密码错误");
        }
        if (!activated(t)) {
            return Call.fail(2005, "账号未激活");
        }
        t.put("auth_key", token());
        if (text(t.get("im_token")).isEmpty()) {
            t.put("im_token", token());
        }
        t.put("lastLoginTime", Call.now());
        Map<String, Object> m = loginInfo(t);
        m.put("auth_key", t.get("auth_key"));
        m.put("im_token", t.get("im_token"));
        return m;
    }

    /**
     * LoginActivity, while a phone number is typed: phoneNumber. ok means the school has entered
     * this phone for a teacher who has not activated the account yet, so the screen offers to
     * bind it; the answer is parsed as LoginInfoBean and handed to BindPhoneActivity.
     */
    static Map<String, Object> orgCheck(Call c) {
        Map<String, Object> t = Store.find("teachers", "phone", c.param("phoneNumber"));
        if (t == null) {
            return Call.fail(2004, "该手机号未登记");
        }
        if (activated(t)) {
            return Call.fail(2003, "该手机号已激活");
        }
        return loginInfo(t);
    }

    /** ResetPwdActivity: username (the phone) and newpwd; it reads only ok. */
    static Map<String, Object> resetPassword(Call c) {
        Map<String, Object> t = Store.teacherByAccount(c.param("username"));
        if (t == null) {
            return Call.fail(2004, "该手机号未登记");
        }
        if (!c.param("newpwd").matches("^[A-Za-z0-9]{6,32}$")) {
            return Call.fail(1002, "密码须为6到32位字母或数字");
        }
        t.put("password", c.param("newpwd"));
        t.put("status", 1L); // the first password activates an account the school entered
        return Call.ok();
    }

    /**
     * BindPhoneActivity, for an account without a phone once the SMS code is right: username
     * (the account it logged in with), userpwd and phoneNumber; it reads only ok.
     */
    static Map<String, Object> bindPhone(Call c) {
        Map<String, Object> t = Store.teacherByAccount(c.param("username"));
        if (t == null || c.param("userpwd").isEmpty() || !c.param("userpwd").equals(t.get("password"))) {
            return Call.fail(2001, "账号或密码错误");
        }
        Map<String, Object> other = Store.find("teachers", "phone", c.param("phoneNumber"));
        if (other != null && other != t) {
            return Call.fail(2003, "该手机号已被其他教师绑定");
        }
        t.put("phone", c.param("phoneNumber"));
        return Call.ok();
    }

    /**
     * SubjectIconService: lastGetTime (the serverTime of its previous call, "0" the first time);
     * it parses SubjectIconBean and stores serverTime for the next call.
     */
    static Map<String, Object> subjects(Call c) {
        long since;
        try {
            since = Long.parseLong(c.param("lastGetTime"));
        } catch (NumberFormatException e) {
            since = 0;
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> s : Store.list("subjects")) {
            if (((Number) s.get("updateTime")).longValue() <= since) continue;
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            for (String k : new String[]{"subjectId", "name", "color", "logo64", "logo128", "status"}) {
                item.put(k, s.get(k));
            }
            list.add(item);
        }
        Map<String, Object> m = Call.ok();
        m.put("subjectList", list);
        return m;
    }

    /**
     * xUtils multipart uploads: part "file", and useType (1 head or class picture; 4 with type 2 a
     * voice comment from BaseActivity.upLoadFile). Pictures are parsed as UploadBean (pic.pic),
     * voice as UpLoadFileResultBean (path, audio.duration). The file is then served by GET.
     */
    static Map<String, Object> upload(Call c) {
        Call.Part part = c.parts.get("file");
        if (part == null) {
            return Call.fail(1002, "没有收到文件");
        }
        String name = fileName(part.fileName);
        String url = "https://" + c.host + "/files/" + name;
        boolean voice = "2".equals(c.param("type"));
        Map<String, Object> file = new LinkedHashMap<String, Object>();
        file.put("name", name);
        file.put("url", url);
        file.put("contentType", contentType(name, part.contentType));
        file.put("useType", c.param("useType"));
        file.put("teacherId", c.teacher == null ? null : c.teacher.get("teacherId"));
        file.put("size", (long) part.bytes.length);
        file.put("bytes", part.bytes);
        Map<String, Object> m = Call.ok();
        m.put("path", url);
        if (voice) {
            int duration = Mp3.seconds(part.bytes);
            file.put("duration", (long) duration);
            Map<String, Object> audio = new LinkedHashMap<String, Object>();
            audio.put("duration", duration);
            m.put("audio", audio);
        } else {
            Map<String, Object> pic = new LinkedHashMap<String, Object>();
            pic.put("pic", url);
            pic.put("smallPic", url); // the stand-in keeps no separate thumbnails
            m.put("pic", pic);
        }
        Store.files().put(name, file);
        return m;
    }

    /** MainActivity.updateStatus: no body; the push token is the deviceuuid common parameter. */
    static Map<String, Object> setUmengToken(Call c) {
        c.teacher.put("umengToken", c.query.get("deviceuuid"));
        return Call.ok();
    }

    /**
     * LaunchActivity: answers CheckUpdateBean with the newest version the state holds; the app
     * compares it with its own versionName and UpdateActivity downloads newUrl.
     */
    static Map<String, Object> checkUpdate(Call c) {
        Map<String, Object> m = Call.ok();
        m.putAll(Store.map(Store.data, "app"));
        return m;
    }

    /** LaunchActivity: answers AdResultBean, the ad the state holds (hasAd 0: none). */
    static Map<String, Object> ad(Call c) {
        Map<String, Object> m = Call.ok();
        m.putAll(Store.map(Store.data, "ad"));
        return m;
    }

    // ---- shared

    /** The LoginInfoBean fields that describe the teacher. */
    private static Map<String, Object> loginInfo(Map<String, Object> t) {
        Map<String, Object> m = Call.ok();
        m.put("teacherId", t.get("teacherId"));
        m.put("hasPhoneNo", text(t.get("phone")).isEmpty() ? 0 : 1);
        m.put("hasEmail", text(t.get("email")).isEmpty() ? 0 : 1);
        m.put("teacherType", t.get("teacherType"));
        m.put("schoolType", t.get("schoolType"));
        return m;
    }

    /** status 1: activated; 0: entered by the school, not yet activated by the teacher. */
    private static boolean activated(Map<String, Object> t) {
        return "1".equals(text(t.get("status")));
    }

    private static String fileName(String uploaded) {
        String ext = "";
        if (uploaded != null && uploaded.lastIndexOf('.') >= 0) {
            ext = uploaded.substring(uploaded.lastIndexOf('.')).toLowerCase();
        }
        int n = Store.files().size() + 1;
        while (Store.files().containsKey("upload-" + n + ext)) n++;
        return "upload-" + n + ext;
    }

    private static String contentType(String name, String sent) {
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) return "image/jpeg";
        if (name.endsWith(".mp3")) return "audio/mpeg";
        return sent == null ? "application/octet-stream" : sent;
    }

    private static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String text(Object o) {
        return o == null ? "" : String.valueOf(o);
    }
}
