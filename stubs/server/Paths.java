/*
 * Backend stand-in: every path the app calls, with its handler. Adding a path is one line here
 * (open: no login needed; login: auth_key must be the one the login handed out; page: a web page
 * fetched with GET) plus a method in the module's *Paths class. The host part of the app's URLs does not matter: all hosts reach here.
 */
package server;

import java.util.HashMap;
import java.util.Map;

final class Paths {

    /** Answers one call; the server adds serverTime. */
    interface Handler {
        Map<String, Object> answer(Call call) throws Exception;
    }

    /** Answers one page (GET) with its HTML. */
    interface Page {
        String html(Call call) throws Exception;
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
    private static final Map<String, Page> PAGES = new HashMap<String, Page>();

    static {
        // home: login, start-up, files
        open("/yjymobile/login/index", HomePaths::login);
        open("/yjymobile/login/org-check", HomePaths::orgCheck);
        open("/yjymobile/login/reset-password", HomePaths::resetPassword);
        open("/yjymobile/login/bind-phone", HomePaths::bindPhone);
        open("/public/get-subjects", HomePaths::subjects);
        open("/public/upfile", HomePaths::upload);
        login("/yjymobile/me/set-umengtoken", HomePaths::setUmengToken);
        open("/public/check-update", HomePaths::checkUpdate);
        open("/public/get-ad", HomePaths::ad);
        // classes: class tab, adding a class, class home and settings, my powers, record lists, books, a student's history, the class report
        login("/yjymobile/class/get-class-list", ClassesPaths::classList);
        login("/yjymobile/class/get-new-class-gradelist", ClassesPaths::newClassGrades);
        login("/yjymobile/class/get-new-class-subjectlist", ClassesPaths::newClassSubjects);
        login("/yjymobile/class/get-new-class-classlist", ClassesPaths::newClassClasses);
        login("/yjymobile/class/add-relation-class", ClassesPaths::addRelationClass);
        login("/yjymobile/class/get-valid-classnums", ClassesPaths::validClassNums);
        login("/yjymobile/class/create-class", ClassesPaths::createClass);
        login("/yjymobile/class/get-class-info", ClassesPaths::classInfo);
        login("/yjymobile/class/get-class-set", ClassesPaths::classSet);
        login("/yjymobile/class/modify-class-set", ClassesPaths::modifyClassSet);
        login("/yjymobile/class/get-class-dutylist", ClassesPaths::classDutyList);
        login("/yjymobile/class/get-class-subjectlist", ClassesPaths::classSubjectList);
        login("/yjymobile/class/modify-class-duty", ClassesPaths::modifyClassDuty);
        login("/yjymobile/class/modify-class-student-act", ClassesPaths::modifyClassStudentAct);
        login("/yjymobile/class/get-edit-relation-subjects", ClassesPaths::editRelationSubjects);
        login("/yjymobile/class/edit-teacher-relation", ClassesPaths::editTeacherRelation);
        login("/yjymobile/homework/get-class-homework-record", ClassesPaths::classHomeworkRecord);
        login("/yjymobile/exam/get-class-exam-record", ClassesPaths::classExamRecord);
        login("/yjymobile/homework/get-student-homework-record", ClassesPaths::studentHomeworkRecord);
        login("/yjymobile/exam/get-student-exam-record", ClassesPaths::studentExamRecord);
        login("/yjymobile/class-book/get-book-list", ClassesPaths::bookList);
        login("/yjymobile/class-book/delete-book", ClassesPaths::deleteBook);
        login("/yjymobile/class-book/get-book-exerciselist", ClassesPaths::bookExerciseList);
        login("/yjymobile/class-book/update-exercise-lock", ClassesPaths::updateExerciseLock);
        login("/yjymobile/class-book/search-booklist", ClassesPaths::searchBooks);
        login("/yjymobile/class-book/get-search-option-list", ClassesPaths::searchOptions);
        login("/yjymobile/class-book/add-book", ClassesPaths::addBook);
        login("/yjymobile/org-student/get-class-history", ClassesPaths::classHistory);
        login("/yjymobile/org-student/get-schools", ClassesPaths::studentSchools);
        login("/yjymobile/exercise/get-student-exercise-record", ClassesPaths::studentExerciseRecord);
        login("/yjymobile/homework/get-class-booklist", ClassesPaths::classBookList);
        login("/mobile/homework/get-paper-topics", ClassesPaths::paperTopics);
        login("/yjymobile/homework/publish-task", ClassesPaths::publishTask);
        login("/yjymobile/homework/get-subjectids", ClassesPaths::subjectIds);
        login("/yjymobile/class-report/index", ClassesPaths::classReport);
        login("/yjymobile/class/get-history-terms", ClassesPaths::historyTerms);
        login("/yjymobile/class-report/homework", ClassesPaths::classReportHomework);
        login("/yjymobile/class-report/exam", ClassesPaths::classReportExam);
        login("/yjymobile/class-report/knowledge", ClassesPaths::classReportKnowledge);
        login("/mobile/class-report/exam-rank", ClassesPaths::examRank);
        login("/yjymobile/class-report/homework-rank", ClassesPaths::homeworkRank);
        // mark/unite: joint exams (list, badge, overview, tasks, marking, abnormal papers, management, details, statistics)
        login("/yjymobile/mark/get-unionexam-list", UnitePaths::unionexamList);
        login("/yjymobile/mark/clear-badge", UnitePaths::clearBadge);
        login("/yjymobile/union/get-unionexam-info", UnitePaths::unionexamInfo);
        login("/yjymobile/union/get-union-taskinfo", UnitePaths::unionTaskinfo);
        login("/yjymobile/union/get-union-unbase-data", UnitePaths::unbaseData);
        login("/yjymobile/union/get-union-mark-topic", UnitePaths::markTopic);
        login("/yjymobile/union/get-union-base-grouplist", UnitePaths::baseGroupList);
        login("/yjymobile/union/get-union-base-smalllist", UnitePaths::baseSmallList);
        login("/yjymobile/union/get-union-base-smallllist-bysearch", UnitePaths::baseSmallListBySearch);
        login("/yjymobile/union/submit-union-base", UnitePaths::submitBase);
        login("/yjymobile/union/collect-union-base", UnitePaths::collectBase);
        login("/yjymobile/union/manage-unionexam10", UnitePaths::manageUnionexam);
        login("/yjymobile/union/manage-progress", UnitePaths::manageProgress);
        login("/yjymobile/union/start-end-mark", UnitePaths::startEndMark);
        login("/yjymobile/union/set-exam-time", UnitePaths::setExamTime);
        login("/yjymobile/union/set-publish-score", UnitePaths::setPublishScore);
        login("/yjymobile/union/manage-teachers", UnitePaths::manageTeachers);
        login("/yjymobile/union/get-unionexam-set", UnitePaths::unionexamSet);
        login("/yjymobile/union/get-union-statis", UnitePaths::unionStatis);
        login("/yjymobile/union/get-union-statis-school", UnitePaths::unionStatisSchool);
        login("/yjymobile/union/get-union-statis-class", UnitePaths::unionStatisClass);

        // mark (exams): the marking tab, exam lists, creating and marking exams, the marking screen
        login("/yjymobile/mark/home", ExamPaths::home);
        login("/yjymobile/mark/get-exam-list", ExamPaths::examList);
        login("/yjymobile/homework/get-paper-info", ExamPaths::paperInfo);
        login("/yjymobile/homework/get-class-list", ExamPaths::classList);
        login("/yjymobile/mark/org-create-exam", ExamPaths::createExam);
        login("/yjymobile/mark/get-exam-info", ExamPaths::examInfo);
        login("/yjymobile/mark/get-exam-class-students", ExamPaths::examClassStudents);
        login("/yjymobile/mark/get-exam-topic-students", ExamPaths::examTopicStudents);
        login("/yjymobile/mark/get-exam-status", ExamPaths::examStatus);
        login("/yjymobile/mark/set-publish-score", ExamPaths::publishScore);
        login("/yjymobile/mark/get-exam-statis", ExamPaths::examStatis);
        login("/yjymobile/mark/find-student-bytopic", ExamPaths::studentsByTopic);
        login("/yjymobile/mark/find-topic-bypoint", ExamPaths::topicsByPoint);
        login("/yjymobile/mark/get-exam-rank-all", ExamPaths::rankAll);
        login("/yjymobile/mark/get-exam-rank-byid", ExamPaths::rankByClass);
        login("/yjymobile/mark/get-exam-student-info", ExamPaths::examStudentInfo);
        login("/yjymobile/mark/save-evaluate", ExamPaths::saveEvaluate);
        login("/yjymobile/mark/update-student-answer", ExamPaths::updateStudentAnswer);
        login("/yjymobile/mark/get-exam-data-list", ExamPaths::examDataList);
        login("/yjymobile/mark/get-exam-data", ExamPaths::examData);
        login("/yjymobile/mark/get-exam-one-item", ExamPaths::examOneItem);
        login("/yjymobile/mark/save-item-score", ExamPaths::saveItemScore);
        login("/yjymobile/mark/exam-collect-topic", ExamPaths::collectTopic);
        login("/yjymobile/mark/save-item-dragicon", ExamPaths::saveDragicon);
        // student, me: students tab, one-to-one students, settings, applications, parent accounts, books; profile, logout; a student's report
        login("/yjymobile/org-student/get-all-info", StudentPaths::allInfo);
        login("/yjymobile/org-student/get-solo-student-info", StudentPaths::soloStudentInfo);
        login("/yjymobile/org-student/get-solo-setting", StudentPaths::soloSetting);
        login("/yjymobile/org-student/modify-solo-setting", StudentPaths::modifySoloSetting);
        login("/yjymobile/org-student/get-class-setting", StudentPaths::classSetting);
        login("/yjymobile/org-student/get-class-info", StudentPaths::classInfo);
        login("/yjymobile/org-student/get-students-byquery", StudentPaths::studentsByQuery);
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
        login("/yjymobile/org-student/get-report-index-base", StudentPaths::reportIndexBase);
        login("/yjymobile/student-report/index-base", StudentPaths::reportIndexBase);
        login("/yjymobile/student-report/index-detail", StudentPaths::reportIndexDetail);
        login("/yjymobile/student-report/homework", StudentPaths::reportHomeworkLast);
        login("/yjymobile/student-report/exam", StudentPaths::reportExam);
        login("/yjymobile/student-report/wrong-knowledge", StudentPaths::reportWrongKnowledge);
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
        login("/yjymobile/homework/get-homework-data", WorkPaths::homeworkData);
        login("/yjymobile/homework/get-tomark-item", WorkPaths::toMarkItem);
        login("/yjymobile/homework/save-evaluate", WorkPaths::saveEvaluate);
        login("/yjymobile/homework/save-item-dragicon", WorkPaths::saveDragIcons);
        login("/yjymobile/homework/rotate-student-paper", WorkPaths::rotatePaper);
        login("/yjymobile/student-report/exercise", WorkPaths::exerciseAnalysis);
        login("/exercise/read-exercise-comment", WorkPaths::exerciseComment); // the app writes "//ipractice/...": the server reads ipractice as a host
        login("/mobile/student-report/exercise-detail", WorkPaths::exerciseDetail);
        login("/yjymobile/vip-video/get-video-detail", WorkPaths::vipVideoDetail);
        login("/yjymobile/vip-video/trial-play", WorkPaths::vipVideoTrial);
        login("/yjymobile/vip-video/update-play-times", WorkPaths::vipVideoPlayTimes);
        // pages (GET): report and statistics charts, the gift page
        page("/html5/class-report/homework", PagePaths::classHomework);
        page("/html5/class-report/examGrow", PagePaths::classExamGrow);
        page("/html5/class-report/questionType", PagePaths::classQuestionType);
        page("/html5/class-report/knowledge", PagePaths::classKnowledge);
        page("/html5/class-report/abilityStruct", PagePaths::classAbilityStruct);
        page("/html5/student-report/homework", PagePaths::studentHomework);
        page("/html5/student-report/exercise", PagePaths::studentExercise);
        page("/html5/student-report/examGrow", PagePaths::studentExamGrow);
        page("/html5/student-report/questionType", PagePaths::studentQuestionType);
        page("/html5/student-report/knowledge", PagePaths::studentKnowledge);
        page("/html5/student-report/abilityStruct", PagePaths::studentAbilityStruct);
        page("/html5/student-report/knowledgeGen", PagePaths::studentKnowledgeGen);
        page("/html5/exam/score-chart", PagePaths::examScoreChart);
        page("/html5/homework/circle-chart", PagePaths::homeworkCircleChart);
        page("/html5/gift", PagePaths::gift);
    }

    private Paths() {
    }

    private static void open(String path, Handler handler) {
        ROUTES.put(path, new Route(false, handler));
    }

    private static void login(String path, Handler handler) {
        ROUTES.put(path, new Route(true, handler));
    }

    private static void page(String path, Page page) {
        PAGES.put(path, page);
    }

    static Route get(String path) {
        return ROUTES.get(path);
    }

    static Page page(String path) {
        return PAGES.get(path);
    }
}
