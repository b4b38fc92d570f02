/*
 * Backend stand-in: every path the app calls, with its handler. Adding a path is one line here
 * (open: no login needed; login: auth_key must be the one the login handed out) plus a method in
 * the module's *Paths class. The host part of the app's URLs does not matter: all hosts reach here.
 */
package server;

import java.util.HashMap;
import java.util.Map;

final class Paths {

    /** Answers one call; the server adds serverTime. */
    interface Handler {
        Map<String, Object> answer(Call call) throws Exception;
    }

    static final class Route {
        final boolean login;
        final Handler handler;

        Route(boolean login, Handler handler) {
            this.login = login;
            this.handler = handler;
        }
    }

    private static final Map<String, Route> ROUTES = new HashMap<String, Route>();

    static {
        // home: login, start-up, files
        open("/yjymobile/login/index", HomePaths::login);
        open("/yjymobile/login/org-check", HomePaths::orgCheck);
        open("/yjymobile/login/reset-password", HomePaths::resetPassword);
        open("/public/get-subjects", HomePaths::subjects);
        open("/public/upfile", HomePaths::upload);
        login("/yjymobile/me/set-umengtoken", HomePaths::setUmengToken);
        open("/public/check-update", HomePaths::checkUpdate);
        open("/public/get-ad", HomePaths::ad);
        // student, me: students tab, one-to-one students, settings, applications, parent accounts, books; profile, logout
        login("/yjymobile/org-student/get-all-info", StudentPaths::allInfo);
        login("/yjymobile/org-student/get-solo-student-info", StudentPaths::soloStudentInfo);
        login("/yjymobile/org-student/get-solo-setting", StudentPaths::soloSetting);
        login("/yjymobile/org-student/modify-solo-setting", StudentPaths::modifySoloSetting);
        login("/yjymobile/org-student/get-class-setting", StudentPaths::classSetting);
        login("/yjymobile/org-student/modify-class-setting", StudentPaths::modifyClassSetting);
        login("/yjymobile/class/get-user-info", StudentPaths::userInfo);
        login("/yjymobile/class/handle-bund", StudentPaths::handleBund);
        login("/yjymobile/class/get-join-applys", StudentPaths::joinApplys);
        login("/yjymobile/class/handle-apply", StudentPaths::handleApply);
        login("/yjymobile/class/get-student-list", StudentPaths::classStudents);
        login("/yjymobile/class/student-create", StudentPaths::studentCreate);
        login("/yjymobile/homework/get-student-list", StudentPaths::soloList);
        login("/yjymobile/class-book/get-solo-list", StudentPaths::soloList);
        login("/yjymobile/homework/org-book-clone", StudentPaths::bookClone);
        login("/yjymobile/me/get-info", StudentPaths::meInfo);
        login("/yjymobile/me/update-info", StudentPaths::updateInfo);
        login("/yjymobile/me/change-password", StudentPaths::changePassword);
        login("/yjymobile/me/replace-phone", StudentPaths::replacePhone);
        login("/yjymobile/login/logout", StudentPaths::logout);
    }

    private Paths() {
    }

    private static void open(String path, Handler handler) {
        ROUTES.put(path, new Route(false, handler));
    }

    private static void login(String path, Handler handler) {
        ROUTES.put(path, new Route(true, handler));
    }

    static Route get(String path) {
        return ROUTES.get(path);
    }
}
