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
        // mark/work: homework tab, homework, marking, weekly exercises
        login("/yjymobile/mark/get-homework-list", WorkPaths::homeworkList);
        login("/yjymobile/mark/get-unreadhw-list", WorkPaths::unreadList);
        login("/yjymobile/mark/set-homework-reported", WorkPaths::setReported);
        login("/yjymobile/homework/delete", WorkPaths::delete);
        login("/yjymobile/homework/get-homework-info", WorkPaths::homeworkInfo);
        login("/yjymobile/homework/get-class-students", WorkPaths::classStudents);
        login("/yjymobile/homework/set-teacher-read", WorkPaths::setTeacherRead);
        login("/yjymobile/homework/set-publish", WorkPaths::setPublish);
        login("/yjymobile/homework/get-homework-statis", WorkPaths::statis);
        login("/yjymobile/vip-video/get-video-detail", WorkPaths::vipVideoDetail);
        login("/yjymobile/vip-video/trial-play", WorkPaths::vipVideoTrial);
        login("/yjymobile/vip-video/update-play-times", WorkPaths::vipVideoPlayTimes);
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
