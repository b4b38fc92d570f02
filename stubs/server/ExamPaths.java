/*
 * Backend stand-in: the paths of exam marking (mark/main and mark/exam): the marking tab's
 * counters, a teacher's exams, papers, creating an exam. Each is written from its caller.
 * Exams keep their classes (classIds) and paper (paperId); papers keep their questions;
 * examScores holds one record per student and question once it is marked, with the
 * question's comments; examEvaluates the comments on a student's whole paper.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves the exam-marking requests: each static handler reads its parameters from a Call and
 * returns a response map built on Call.ok or Call.fail. The handlers share the lists held in
 * Store: exams, papers with their questions, students, classes, examScores (one record per marked
 * answer), examAnswers (per-answer notes) and examEvaluates (whole-paper comments). An exam's
 * students are the members of its classIds plus its listed studentIds. Counts, progress and rates
 * are computed on each call from the examScores records by examItem, so a score saved by
 * saveItemScore shows up in the next list, status or statistics request. An exam must first be
 * created by createExam, and publishScore refuses to publish until markProcess reaches 100.
 */
final class ExamPaths {

    private ExamPaths() {
    }

    /**
     * MarkActivity: no parameters; parses MarkMessageBean. Unread exams are the teacher's exams
     * with isRead 0, unread joint exams those where the teacher has a badge, unread homework the
     * teacher's with isRead 2; studentJoinNum the join applications of the classes the teacher
     * heads, orgStudentJoinNum the open applies to the teacher's classes and
     * one-to-one group.
     */
    static Map<String, Object> home(Call c) {
        Object me = c.teacher.get("teacherId");
        int exams = 0;
        for (Map<String, Object> e : Store.findAll("exams", "teacherId", me)) {
            if ("0".equals(String.valueOf(e.get("isRead")))) exams++;
        }
        int unions = 0;
        for (Map<String, Object> u : Store.list("unionExams")) {
            if (UnitePaths.has(u, "badges", me)) unions++;
        }
        Map<String, Object> m = Call.ok();
        m.put("examNoReadNum", exams);
        m.put("unionexamNoReadNum", unions);
        int homework = 0;
        for (Map<String, Object> h : Store.findAll("homework", "teacherId", me)) {
            if ("2".equals(String.valueOf(h.get("isRead")))) homework++;
        }
        int joins = 0;
        for (Map<String, Object> k : Store.list("classes")) {
            Map<String, Object> rel = ClassesPaths.relation(k, me);
            if (rel != null && num(rel.get("isMaster")) == 1) joins += ClassesPaths.applies(k);
        }
        int orgJoins = StudentPaths.applyNum(0, me);
        for (Map<String, Object> k : Store.findAll("classes", "teacherId", me)) {
            orgJoins += StudentPaths.applyNum(k.get("classId"), me);
        }
        m.put("homeworkNoReadNum", homework);
        m.put("studentJoinNum", joins);
        m.put("orgStudentJoinNum", orgJoins);
        return m;
    }

    /**
     * ExamFragment: teacherId, isUpdateHistory (1: only the next page of history), pageNum, rp;
     * parses ListExamResultBean. Exams not yet published are reportingItems (all on page 1),
     * published ones historyItems, rp a page, newest first.
     */
    static Map<String, Object> examList(Call c) {
        int page = Math.max(1, Integer.parseInt(c.param("pageNum")));
        int rp = Integer.parseInt(c.param("rp"));
        List<Map<String, Object>> reporting = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> history = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> mine = Store.findAll("exams", "teacherId", c.param("teacherId"));
        for (int k = mine.size() - 1; k >= 0; k--) {
            Map<String, Object> e = mine.get(k);
            (num(e.get("publishStatus")) == 1 ? history : reporting).add(examItem(e));
        }
        Map<String, Object> m = Call.ok();
        m.put("pageNum", page);
        m.put("rp", rp);
        m.put("totalSize", reporting.size() + history.size());
        m.put("maxPage", Math.max(1, (history.size() + rp - 1) / rp));
        m.put("reportingItems", "1".equals(c.param("isUpdateHistory")) ? new ArrayList<Object>() : reporting);
        m.put("historyItems", history.subList(Math.min(history.size(), (page - 1) * rp), Math.min(history.size(), page * rp)));
        return m;
    }

    /**
     * CreatExamActivity (and SelectPaperActivity): paperNo; parses PaperDetailBean. An unknown
     * number answers paperId 0, which the screen shows as a paper that does not exist.
     */
    static Map<String, Object> paperInfo(Call c) {
        Map<String, Object> paper = Store.find("papers", "paperNo", c.param("paperNo"));
        Map<String, Object> m = Call.ok();
        m.put("paperId", 0);
        if (paper != null) {
            for (Map.Entry<String, Object> e : paper.entrySet()) {
                if (!"questions".equals(e.getKey())) m.put(e.getKey(), e.getValue());
            }
        }
        return m;
    }

    /**
     * ClassWithStudentActivity: needBundStatus; parses ClassInfoBean. Every class the teacher
     * teaches in (as the class paths relate them), with the subjects taught there, the student
     * count and bind status (isBund; a school class is bound, as the class tab answers).
     */
    static Map<String, Object> classList(Call c) {
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> k : Store.list("classes")) {
            for (Map<String, Object> rel : ClassesPaths.teachers(k)) {
                if (!String.valueOf(rel.get("teacherId")).equals(String.valueOf(c.teacher.get("teacherId")))) continue;
                Map<String, Object> item = new LinkedHashMap<String, Object>(k);
                item.put("name", ClassesPaths.nameOf(k));
                item.put("gradeName", ClassesPaths.gradeNameOf(k));
                item.put("homeworkSubjectIds", rel.get("subjectIds"));
                item.putIfAbsent("isBund", 1);
                item.put("studentsNum", Store.findAll("students", "classId", k.get("classId")).size());
                items.add(item);
            }
        }
        Map<String, Object> m = Call.ok();
        m.put("classItems", items);
        return m;
    }

    /**
     * ClassWithStudentActivity (exam mode): examName, paperId, subjectId, ctime, examMarkType
     * (1 self, 2 by the institution) and targetItems, a JSON list of {classId, isAll, studentIds};
     * parses CreatExamBean (scanCode, shown by ScanCodeActivity for institution marking).
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> createExam(Call c) {
        Map<String, Object> paper = Store.find("papers", "paperId", c.param("paperId"));
        if (paper == null) {
            return Call.fail(3001, "该试卷不存在");
        }
        List<Object> classIds = new ArrayList<Object>();
        List<Object> studentIds = new ArrayList<Object>();
        for (Object t : (List<Object>) Json.read(c.param("targetItems"))) {
            Map<String, Object> target = (Map<String, Object>) t;
            if (num(target.get("isAll")) == 1) {
                classIds.add((long) num(target.get("classId")));
            } else {
                for (String id : String.valueOf(target.get("studentIds")).split(",")) {
                    if (!id.trim().isEmpty()) studentIds.add(Long.parseLong(id.trim()));
                }
            }
        }
        if (classIds.isEmpty() && studentIds.isEmpty()) {
            return Call.fail(1002, "请选择班级或学生");
        }
        long examId = Store.nextId("exams", "examId");
        Map<String, Object> e = new LinkedHashMap<String, Object>();
        e.put("examId", examId);
        e.put("teacherId", c.teacher.get("teacherId"));
        e.put("name", c.param("examName"));
        e.put("paperId", paper.get("paperId"));
        e.put("ctime", c.param("ctime"));
        e.put("grade", paper.get("paperGradeName"));
        e.put("subject", paper.get("paperSubjectName"));
        e.put("subjectId", c.param("subjectId"));
        e.put("examType", (long) num(c.param("examMarkType")));
        e.put("isScan", 0L);
        e.put("isOnlyScan", paper.get("isOnlyScan"));
        e.put("scanCode", "E" + examId);
        e.put("classIds", classIds);
        e.put("studentIds", studentIds);
        e.put("publishStatus", 0L);
        e.put("isRead", 0L);
        Store.list("exams").add(e);
        Map<String, Object> m = Call.ok();
        m.put("scanCode", e.get("scanCode"));
        return m;
    }

    /**
     * ExamActivity: teacherId, examId; parses ExamInfoBean: progress, classes (with students not
     * fully marked) and questions, each with its classes.
     */
    static Map<String, Object> examInfo(Call c) {
        Map<String, Object> e = Store.find("exams", "examId", c.param("examId"));
        if (e == null) {
            return Call.fail(3002, "考试不存在");
        }
        Map<String, Object> paper = Store.find("papers", "paperId", e.get("paperId"));
        Map<String, Object> item = examItem(e);
        int progress = (int) num(item.get("markProcess"));
        List<Map<String, Object>> classItems = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> k : classes(e)) {
            List<Map<String, Object>> students = classStudents(e, k.get("classId"));
            int notMarked = 0;
            for (Map<String, Object> s : students) {
                if (marked(e, s.get("studentId"), null) < questions(paper).size()) notMarked++;
            }
            Map<String, Object> ci = classItem(k, students.size());
            ci.put("notMarkNum", notMarked);
            ci.put("totalNum", Store.findAll("students", "classId", k.get("classId")).size());
            classItems.add(ci);
        }
        List<Map<String, Object>> topicItems = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> q : questions(paper)) {
            List<Map<String, Object>> perClass = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> k : classes(e)) {
                List<Map<String, Object>> students = classStudents(e, k.get("classId"));
                int notMarked = 0;
                for (Map<String, Object> s : students) {
                    if (marked(e, s.get("studentId"), q.get("smallitemId")) == 0) notMarked++;
                }
                Map<String, Object> ci = classItem(k, students.size());
                ci.put("classId", k.get("classId"));
                ci.put("notMarkNum", notMarked);
                perClass.add(ci);
            }
            Map<String, Object> t = new LinkedHashMap<String, Object>();
            t.put("title", q.get("name"));
            t.put("smallitemId", q.get("smallitemId"));
            t.put("bigItemId", q.get("topicId"));
            t.put("fullScore", q.get("fullScore"));
            t.put("classItems", perClass);
            topicItems.add(t);
        }
        Map<String, Object> m = Call.ok();
        m.putAll(state(e, progress));
        m.put("attendClassNum", classItems.size());
        m.put("ctime", e.get("ctime"));
        m.put("examName", e.get("name"));
        m.put("fullScore", item.get("fullScore"));
        m.put("paperNo", paper.get("paperNo"));
        m.put("paperName", paper.get("paperName"));
        m.put("paperImgs", paper.get("paperImgs"));
        m.put("isOnlyScan", e.get("isOnlyScan"));
        m.put("subject", e.get("subject"));
        m.put("classItems", classItems);
        m.put("topicItems", topicItems);
        m.put("lastMarkInfo", "");
        return m;
    }

    /**
     * ExamUI, opening a class: classId, examId; parses ExamClassStudentBean. status as ExamUI
     * shows it: 0 absent, 1 still to mark (notMarkNum questions), 2 marked; score the sum.
     */
    static Map<String, Object> examClassStudents(Call c) {
        Map<String, Object> e = Store.find("exams", "examId", c.param("examId"));
        Map<String, Object> paper = Store.find("papers", "paperId", e.get("paperId"));
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> s : classStudents(e, c.param("classId"))) {
            int marked = marked(e, s.get("studentId"), null);
            Map<String, Object> si = studentItem(s, score(e, s.get("studentId"), null));
            si.put("status", marked < questions(paper).size() ? 1 : 2);
            si.put("notMarkNum", questions(paper).size() - marked);
            items.add(si);
        }
        Map<String, Object> m = Call.ok();
        m.put("studentItems", items);
        return m;
    }

    /**
     * ExamUI, opening a class under a question: examId, classId, smallitemId; parses
     * ExamItemStudentBean, status 1 still to mark, 2 marked.
     */
    static Map<String, Object> examTopicStudents(Call c) {
        Map<String, Object> e = Store.find("exams", "examId", c.param("examId"));
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> s : classStudents(e, c.param("classId"))) {
            Map<String, Object> si = studentItem(s, score(e, s.get("studentId"), c.param("smallitemId")));
            si.put("status", marked(e, s.get("studentId"), c.param("smallitemId")) == 0 ? 1 : 2);
            items.add(si);
        }
        Map<String, Object> m = Call.ok();
        m.put("studentItems", items);
        return m;
    }

    /** ExamUI's poll: examId, teacherId; parses ExamState. */
    static Map<String, Object> examStatus(Call c) {
        Map<String, Object> e = Store.find("exams", "examId", c.param("examId"));
        if (e == null) {
            return Call.fail(3002, "考试不存在");
        }
        Map<String, Object> m = Call.ok();
        m.putAll(state(e, (int) num(examItem(e).get("markProcess"))));
        return m;
    }

    /**
     * ExamUI: examId, teacherId, operate (1 publish the scores, 2 take them back); reads only ok.
     * Scores are published once every answer is marked.
     */
    static Map<String, Object> publishScore(Call c) {
        Map<String, Object> e = Store.find("exams", "examId", c.param("examId"));
        if (e == null || !String.valueOf(e.get("teacherId")).equals(c.param("teacherId"))) {
            return Call.fail(3002, "考试不存在");
        }
        boolean publish = "1".equals(c.param("operate"));
        if (publish && num(examItem(e).get("markProcess")) < 100) {
            return Call.fail(3003, "阅卷尚未完成");
        }
        e.put("publishStatus", publish ? 1L : 0L);
        return Call.ok();
    }

    /**
     * RankingListActivity, whole exam: teacherId, examId; parses RankingAllBean, students by
     * score, equal scores sharing a rank (rankNo).
     */
    static Map<String, Object> rankAll(Call c) {
        Map<String, Object> e = Store.find("exams", "examId", c.param("examId"));
        if (e == null) {
            return Call.fail(3002, "考试不存在");
        }
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> ranked = ranked(e, students(e));
        for (Map<String, Object> s : ranked) {
            Map<String, Object> k = Store.find("classes", "classId", s.get("classId"));
            Map<String, Object> si = studentItem(s, score(e, s.get("studentId"), null));
            si.put("gradeName", k == null ? "" : k.get("gradeName"));
            si.put("className", k == null ? "" : k.get("name"));
            si.put("rankNo", rank(e, ranked, s));
            items.add(si);
        }
        Map<String, Object> m = Call.ok();
        m.put("studentItems", items);
        return m;
    }

    /**
     * RankingListActivity, one class: teacherId, examId, classId; parses RankingClassBean, the
     * class's students with their rank in the class (rankclass) and in the exam (rankall).
     */
    static Map<String, Object> rankByClass(Call c) {
        Map<String, Object> e = Store.find("exams", "examId", c.param("examId"));
        if (e == null) {
            return Call.fail(3002, "考试不存在");
        }
        List<Map<String, Object>> all = ranked(e, students(e));
        List<Map<String, Object>> inClass = ranked(e, classStudents(e, c.param("classId")));
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> s : inClass) {
            Map<String, Object> si = studentItem(s, score(e, s.get("studentId"), null));
            si.put("rankclass", rank(e, inClass, s));
            si.put("rankall", rank(e, all, s));
            items.add(si);
        }
        Map<String, Object> m = Call.ok();
        m.put("studentItems", items);
        return m;
    }

    /**
     * ResultStatisticsFragment: teacherId, examId, classId (0: all the exam's classes); parses
     * PyExamStatisMainBean: average, pass (60%) and excellent (90%) rates, and per question the
     * share of students without full marks.
     */
    static Map<String, Object> examStatis(Call c) {
        Map<String, Object> e = Store.find("exams", "examId", c.param("examId"));
        if (e == null) {
            return Call.fail(3002, "考试不存在");
        }
        Map<String, Object> paper = Store.find("papers", "paperId", e.get("paperId"));
        Map<String, Object> k = Store.find("classes", "classId", c.param("classId"));
        List<Map<String, Object>> students = k == null ? students(e) : classStudents(e, k.get("classId"));
        double full = num(examItem(e).get("fullScore"));
        double total = 0;
        int passed = 0;
        int excellent = 0;
        for (Map<String, Object> s : students) {
            double sum = score(e, s.get("studentId"), null);
            total += sum;
            if (sum >= full * 0.6) passed++;
            if (sum >= full * 0.9) excellent++;
        }
        int n = Math.max(1, students.size());
        Map<String, Object> scoreItems = new LinkedHashMap<String, Object>();
        scoreItems.put("classId", k == null ? 0 : k.get("classId"));
        scoreItems.put("fullScore", (int) full);
        scoreItems.put("avgScore", total / n);
        scoreItems.put("passRate", 100.0 * passed / n);
        scoreItems.put("excellentRate", 100.0 * excellent / n);
        scoreItems.put("questionTypeNum", 1);
        scoreItems.put("abilityTypeNum", 1);
        scoreItems.put("gradeName", k == null ? "" : k.get("gradeName"));
        scoreItems.put("className", k == null ? "" : k.get("name"));
        scoreItems.put("scoreChartUrl", "https://" + c.host + "/html5/exam/score-chart?examId=" + e.get("examId") + "&classId=" + c.param("classId"));
        List<Map<String, Object>> subtopics = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> q : questions(paper)) {
            int wrong = 0;
            for (Map<String, Object> s : students) {
                if (score(e, s.get("studentId"), q.get("smallitemId")) < num(q.get("fullScore"))) wrong++;
            }
            Map<String, Object> sub = new LinkedHashMap<String, Object>();
            sub.put("subtopicId", q.get("smallitemId"));
            sub.put("subtopicName", q.get("name"));
            sub.put("errorRate", 100.0 * wrong / n);
            subtopics.add(sub);
        }
        Map<String, Object> topic = new LinkedHashMap<String, Object>();
        topic.put("topicId", paper.get("paperId"));
        topic.put("topicName", paper.get("paperName"));
        topic.put("subNum", subtopics.size());
        topic.put("subtopicItems", subtopics);
        Map<String, Object> statis = new LinkedHashMap<String, Object>();
        statis.put("scoreItems", scoreItems);
        statis.put("topicItems", subtopics.isEmpty() ? new ArrayList<Object>() : java.util.Collections.singletonList(topic));
        statis.put("pointItems", pointItems(e, students));
        Map<String, Object> m = Call.ok();
        m.put("statisItems", statis);
        return m;
    }

    /**
     * StatToDetailActivity (from the statistics): teacherId, examId, classId, subtopicId; parses
     * StatToDetailBean: the class's students with and without full marks and, for a question with
     * a set answer, the students grouped by their answer.
     */
    static Map<String, Object> studentsByTopic(Call c) {
        Map<String, Object> e = Store.find("exams", "examId", c.param("examId"));
        if (e == null) {
            return Call.fail(3002, "考试不存在");
        }
        Map<String, Object> q = null;
        for (Map<String, Object> each : questions(Store.find("papers", "paperId", e.get("paperId")))) {
            if (String.valueOf(each.get("smallitemId")).equals(c.param("subtopicId"))) q = each;
        }
        if (q == null) {
            return Call.fail(3004, "题目不存在");
        }
        List<Map<String, Object>> right = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> wrong = new ArrayList<Map<String, Object>>();
        Map<String, List<Map<String, Object>>> byAnswer = new LinkedHashMap<String, List<Map<String, Object>>>();
        List<Map<String, Object>> students = "0".equals(c.param("classId")) ? students(e) : classStudents(e, c.param("classId"));
        for (Map<String, Object> s : students) {
            double score = score(e, s.get("studentId"), q.get("smallitemId"));
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("studentId", s.get("studentId"));
            item.put("name", s.get("name"));
            item.put("avatar", "");
            item.put("score", score);
            item.put("classId", s.get("classId"));
            (score < num(q.get("fullScore")) ? wrong : right).add(item);
            for (Map<String, Object> sc : scores(e, s.get("studentId"), q.get("smallitemId"))) {
                if (sc.get("answer") == null) continue;
                String answer = String.valueOf(sc.get("answer"));
                if (!byAnswer.containsKey(answer)) byAnswer.put(answer, new ArrayList<Map<String, Object>>());
                byAnswer.get(answer).add(item);
            }
        }
        List<Map<String, Object>> answerItems = new ArrayList<Map<String, Object>>();
        for (Map.Entry<String, List<Map<String, Object>>> a : byAnswer.entrySet()) {
            Map<String, Object> group = new LinkedHashMap<String, Object>();
            group.put("answer", a.getKey());
            group.put("studentItems", a.getValue());
            answerItems.add(group);
        }
        Map<String, Object> m = Call.ok();
        m.put("topicStructure", q.get("topicType"));
        m.put("subtopicNum", q.get("name"));
        m.put("subtopicId", q.get("smallitemId"));
        m.put("topicName", "第" + q.get("name") + "题");
        m.put("fullScore", q.get("fullScore"));
        m.put("errorRate", students.isEmpty() ? 0 : 100 * wrong.size() / students.size());
        m.put("topicPointItems", new ArrayList<Object>());
        m.put("rightItems", right);
        m.put("wrongItems", wrong);
        m.put("rightAnswer", q.get("answer"));
        m.put("answerItems", answerItems);
        return m;
    }

    /**
     * WrongQuesActivity: teacherId, examId, studentId, pointType (2 a knowledge point, 1 a
     * sub-point), pointId; parses WrongQueBean: the student's questions on that point (pointIds,
     * or their module for a paper's first level), each as the student's paper gives it.
     * TopicDePagerActivity sends classId instead of studentId and shows only the questions.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> topicsByPoint(Call c) {
        Map<String, Object> e = Store.find("exams", "examId", c.param("examId"));
        if (e == null) {
            return Call.fail(3002, "考试不存在");
        }
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> q : questions(Store.find("papers", "paperId", e.get("paperId")))) {
            boolean onPoint = false;
            for (Object p : (List<Object>) q.get("pointIds")) {
                Map<String, Object> point = Store.find("knowledgePoints", "pointId", p);
                onPoint |= String.valueOf(p).equals(c.param("pointId"))
                        || point != null && String.valueOf(point.get("moduleId")).equals(c.param("pointId"));
            }
            if (!onPoint) continue;
            double score = score(e, c.param("studentId"), q.get("smallitemId"));
            List<Map<String, Object>> subs = new ArrayList<Map<String, Object>>();
            subs.add(subtopic(c, e, c.param("studentId"), q));
            Map<String, Object> t = new LinkedHashMap<String, Object>();
            t.put("topicStructure", q.get("topicType"));
            t.put("topicId", q.get("topicId"));
            t.put("name", "第" + q.get("name") + "题");
            t.put("score", q.get("fullScore"));
            t.put("examScore", score);
            t.put("subtopicItems", subs);
            items.add(t);
        }
        Map<String, Object> m = Call.ok();
        m.put("topicItems", items);
        return m;
    }

    /**
     * StudentPaperDeatilsActivity: teacherId, examId, studentId; parses StudentInfoResultBean: the
     * student, each question with the answer, the score given (-1 not yet marked) and its comments,
     * and the comments on the whole paper (examEvaluates), and its knowledge points (pointItems).
     */
    static Map<String, Object> examStudentInfo(Call c) {
        Map<String, Object> e = Store.find("exams", "examId", c.param("examId"));
        Map<String, Object> s = Store.find("students", "studentId", c.param("studentId"));
        if (e == null || s == null) {
            return Call.fail(3002, "考试不存在");
        }
        Map<String, Object> k = Store.find("classes", "classId", s.get("classId"));
        Map<String, Object> student = studentItem(s, marked(e, s.get("studentId"), null) == 0 ? -1 : score(e, s.get("studentId"), null));
        student.put("studentId", s.get("studentId"));
        student.put("studentNo", s.get("studentNo"));
        student.put("gradeName", k == null ? "" : k.get("gradeName"));
        student.put("className", k == null ? "" : k.get("name"));
        List<Map<String, Object>> topics = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> q : questions(Store.find("papers", "paperId", e.get("paperId")))) {
            Map<String, Object> sub = subtopic(c, e, s.get("studentId"), q);
            double got = num(sub.get("examScore"));
            Map<String, Object> t = new LinkedHashMap<String, Object>();
            t.put("topicId", q.get("topicId"));
            t.put("name", "第" + q.get("name") + "题");
            t.put("topicStructure", q.get("topicType"));
            t.put("score", q.get("fullScore"));
            t.put("examScore", Math.max(0, got));
            t.put("sectionHeaderList", new ArrayList<Object>());
            t.put("subtopicItems", java.util.Collections.singletonList(sub));
            topics.add(t);
        }
        Map<String, Object> exam = evaluate(paperEvaluate(e, s.get("studentId")));
        exam.put("publishStatus", e.get("publishStatus"));
        exam.put("isUnionExam", 0);
        exam.put("topicItems", topics);
        Map<String, Object> m = Call.ok();
        m.put("studentInfo", student);
        m.put("examInfo", exam);
        m.put("pointItems", pointItems(e, java.util.Collections.singletonList(s)));
        return m;
    }

    /**
     * StudentPaperDeatilsActivity (smallitemId 0: the whole paper), ExamCommentActivity and
     * PyUniteActivity (one question): teacherId, examId, studentId, smallitemId and either
     * evaluateTxt or evaluateAudioUrl with evaluateAudioDuration; empty values delete the comment.
     * A question's comment is kept with the teacher's notes on the answer (examAnswers); reads only ok.
     */
    static Map<String, Object> saveEvaluate(Call c) {
        Map<String, Object> e = Store.find("exams", "examId", c.param("examId"));
        if (e == null || !String.valueOf(e.get("teacherId")).equals(c.param("teacherId"))) {
            return Call.fail(3002, "考试不存在");
        }
        Map<String, Object> target;
        if ("0".equals(c.param("smallitemId"))) {
            target = paperEvaluate(e, c.param("studentId"));
            if (target.isEmpty()) {
                target.put("examId", e.get("examId"));
                target.put("studentId", Long.parseLong(c.param("studentId")));
                Store.list("examEvaluates").add(target);
            }
        } else {
            target = note(c);
            if (target == null) {
                return Call.fail(3003, "该题不存在");
            }
        }
        if (c.params.containsKey("evaluateTxt")) {
            target.put("evaluateTxt", c.param("evaluateTxt"));
        } else {
            target.put("evaluateAudioUrl", c.param("evaluateAudioUrl"));
            target.put("evaluateAudioDuration", (long) num(c.param("evaluateAudioDuration")));
        }
        return Call.ok();
    }

    /**
     * ExamCommentActivity: teacherId, examId, smallitemId, studentId, answer (the option letters);
     * stores the answer and marks the objective question again: full marks for the set answer, else
     * 0. Reads only ok.
     */
    static Map<String, Object> updateStudentAnswer(Call c) {
        Map<String, Object> e = Store.find("exams", "examId", c.param("examId"));
        if (e == null || !String.valueOf(e.get("teacherId")).equals(c.param("teacherId"))) {
            return Call.fail(3002, "考试不存在");
        }
        List<Map<String, Object>> marks = scores(e, c.param("studentId"), c.param("smallitemId"));
        Map<String, Object> q = null;
        for (Map<String, Object> each : questions(Store.find("papers", "paperId", e.get("paperId")))) {
            if (String.valueOf(each.get("smallitemId")).equals(c.param("smallitemId"))) q = each;
        }
        if (q == null || marks.isEmpty() || c.param("answer").isEmpty()) {
            return Call.fail(3004, "题目不存在");
        }
        marks.get(0).put("answer", c.param("answer"));
        marks.get(0).put("score", c.param("answer").equals(q.get("answer")) ? num(q.get("fullScore")) : 0.0);
        return Call.ok();
    }

    // ---- shared

    /** The comment fields of a score or paper record, empty when it has none. */
    private static Map<String, Object> evaluate(Map<String, Object> record) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("evaluateTxt", record.get("evaluateTxt") == null ? "" : record.get("evaluateTxt"));
        m.put("evaluateAudioUrl", record.get("evaluateAudioUrl") == null ? "" : record.get("evaluateAudioUrl"));
        m.put("evaluateAudioDuration", record.get("evaluateAudioDuration") == null ? 0L : record.get("evaluateAudioDuration"));
        return m;
    }

    /** One student's answer to a question as a paper's subtopic (StudentExamInfoBean.SubtopicItems, SubtopicItemBean), examScore -1 not yet marked. */
    private static Map<String, Object> subtopic(Call c, Map<String, Object> e, Object studentId, Map<String, Object> q) {
        List<Map<String, Object>> marks = scores(e, studentId, q.get("smallitemId"));
        Map<String, Object> sc = marks.isEmpty() ? new LinkedHashMap<String, Object>() : marks.get(0);
        double got = marks.isEmpty() ? -1 : num(sc.get("score"));
        Map<String, Object> sub = evaluate(noteOf(e, studentId, q.get("smallitemId")));
        sub.put("subtopicId", q.get("smallitemId"));
        sub.put("sortId", 1);
        sub.put("userAnswer", sc.get("answer") == null ? "" : sc.get("answer"));
        sub.put("rightAnswer", q.get("answer"));
        sub.put("optionNum", 4);
        sub.put("answerCheck", got >= num(q.get("fullScore")) ? 1 : 0);
        sub.put("contentUrl", "https://" + c.host + "/files/exam-stem-" + q.get("smallitemId") + ".html?smallitemId=" + q.get("smallitemId"));
        sub.put("score", q.get("fullScore"));
        sub.put("examScore", got);
        sub.put("evaluateAudioDuration", String.valueOf(sub.get("evaluateAudioDuration")));
        sub.put("audioItemList", new ArrayList<Object>());
        return sub;
    }

    /**
     * The knowledge points of the exam's questions under their modules, as the statistics
     * (PointItemsEntity) and a student's paper (PointItemsBean) read them: errorRate the share of
     * the students' answers without full marks, isRight 1 when every student has full marks.
     */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> pointItems(Map<String, Object> e, List<Map<String, Object>> students) {
        Map<Object, List<Map<String, Object>>> byPoint = new LinkedHashMap<Object, List<Map<String, Object>>>();
        Map<Object, List<Map<String, Object>>> byModule = new LinkedHashMap<Object, List<Map<String, Object>>>();
        for (Map<String, Object> q : questions(Store.find("papers", "paperId", e.get("paperId")))) {
            for (Object p : (List<Object>) q.get("pointIds")) {
                Map<String, Object> point = Store.find("knowledgePoints", "pointId", p);
                if (point == null) continue;
                byPoint.computeIfAbsent(p, k -> new ArrayList<Map<String, Object>>()).add(q);
                List<Map<String, Object>> inModule = byModule.computeIfAbsent(point.get("moduleId"), k -> new ArrayList<Map<String, Object>>());
                if (!inModule.contains(q)) inModule.add(q);
            }
        }
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (Map.Entry<Object, List<Map<String, Object>>> module : byModule.entrySet()) {
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            List<Map<String, Object>> subs = new ArrayList<Map<String, Object>>();
            for (Map.Entry<Object, List<Map<String, Object>>> p : byPoint.entrySet()) {
                Map<String, Object> point = Store.find("knowledgePoints", "pointId", p.getKey());
                if (!module.getKey().equals(point.get("moduleId"))) continue;
                item.put("pointName", point.get("moduleName"));
                List<Map<String, Object>> topics = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> q : p.getValue()) {
                    Map<String, Object> sub = new LinkedHashMap<String, Object>();
                    sub.put("subtopicId", q.get("smallitemId"));
                    sub.put("sortId", 1);
                    sub.put("isRight", errorRate(e, students, java.util.Collections.singletonList(q)) == 0 ? 1 : 0);
                    Map<String, Object> t = new LinkedHashMap<String, Object>();
                    t.put("topicId", q.get("topicId"));
                    t.put("topicName", "第" + q.get("name") + "题");
                    t.put("subtopicItems", java.util.Collections.singletonList(sub));
                    topics.add(t);
                }
                Map<String, Object> sp = new LinkedHashMap<String, Object>();
                sp.put("subpointId", p.getKey());
                sp.put("subpointName", point.get("name"));
                sp.put("errorRate", errorRate(e, students, p.getValue()));
                sp.put("topicItems", topics);
                subs.add(sp);
            }
            item.put("pointId", module.getKey());
            item.put("subNum", subs.size());
            item.put("errorRate", errorRate(e, students, module.getValue()));
            item.put("subpointItems", subs);
            items.add(item);
        }
        return items;
    }

    /** The share (0 to 100) of the students' answers to the questions without full marks. */
    private static double errorRate(Map<String, Object> e, List<Map<String, Object>> students, List<Map<String, Object>> questions) {
        int wrong = 0;
        for (Map<String, Object> s : students) {
            for (Map<String, Object> q : questions) {
                if (score(e, s.get("studentId"), q.get("smallitemId")) < num(q.get("fullScore"))) wrong++;
            }
        }
        return students.isEmpty() || questions.isEmpty() ? 0 : 100.0 * wrong / (students.size() * questions.size());
    }

    /** The student's comments on the whole paper (examEvaluates), or a new empty record. */
    private static Map<String, Object> paperEvaluate(Map<String, Object> e, Object studentId) {
        for (Map<String, Object> r : Store.findAll("examEvaluates", "examId", e.get("examId"))) {
            if (String.valueOf(studentId).equals(String.valueOf(r.get("studentId")))) return r;
        }
        return new LinkedHashMap<String, Object>();
    }

    /** PyUniteActivity (exam marking): teacherId, examId; parses ExamDataList, the classes with their students and the questions. */
    static Map<String, Object> examDataList(Call c) {
        Map<String, Object> e = Store.find("exams", "examId", c.param("examId"));
        if (e == null) {
            return Call.fail(3002, "考试不存在");
        }
        List<Map<String, Object>> classList = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> k : classes(e)) {
            List<Object> ids = new ArrayList<Object>();
            for (Map<String, Object> s : classStudents(e, k.get("classId"))) ids.add(s.get("studentId"));
            Map<String, Object> ci = new LinkedHashMap<String, Object>();
            ci.put("classId", k.get("classId"));
            ci.put("studentList", ids);
            classList.add(ci);
        }
        List<Object> itemList = new ArrayList<Object>();
        for (Map<String, Object> q : questions(Store.find("papers", "paperId", e.get("paperId")))) itemList.add(q.get("smallitemId"));
        Map<String, Object> m = Call.ok();
        m.put("classList", classList);
        m.put("itemList", itemList);
        return m;
    }

    /**
     * PyUniteActivity: teacherId, examId, mode (1 question by question, 2 paper by paper), page,
     * pageSize, and studentId / smallitemId to keep to one student or answer; parses ExamPyInfoBean:
     * the answers still to mark in that order, totalCount how many they are.
     */
    static Map<String, Object> examData(Call c) {
        Map<String, Object> e = Store.find("exams", "examId", c.param("examId"));
        if (e == null) {
            return Call.fail(3002, "考试不存在");
        }
        List<Map<String, Object>> questions = questions(Store.find("papers", "paperId", e.get("paperId")));
        List<Map<String, Object>> students = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> k : classes(e)) students.addAll(classStudents(e, k.get("classId")));
        String student = c.param("studentId");
        String item = c.param("smallitemId");
        List<Map<String, Object>> open = new ArrayList<Map<String, Object>>();
        boolean byQuestion = "1".equals(c.param("mode"));
        for (int i = 0; i < (byQuestion ? questions.size() : students.size()); i++) {
            for (int j = 0; j < (byQuestion ? students.size() : questions.size()); j++) {
                Map<String, Object> s = students.get(byQuestion ? j : i);
                Map<String, Object> q = questions.get(byQuestion ? i : j);
                if ((int) num(student) > 0 && !student.equals(String.valueOf(s.get("studentId")))) continue;
                if ((int) num(item) > 0 && !item.equals(String.valueOf(q.get("smallitemId")))) continue;
                if (marked(e, s.get("studentId"), q.get("smallitemId")) == 0) open.add(answer(e, s, q));
            }
        }
        int page = Math.max(1, (int) num(c.param("page")));
        int size = Math.max(1, (int) num(c.param("pageSize")));
        Map<String, Object> m = Call.ok();
        m.put("totalCount", open.size());
        m.put("smallitems", open.subList(Math.min(open.size(), (page - 1) * size), Math.min(open.size(), page * size)));
        return m;
    }

    /** PyUniteActivity, one answer: teacherId, examId, studentId, smallitemId; parses SingleExamPyInfoBean (score -1 not marked). */
    static Map<String, Object> examOneItem(Call c) {
        Map<String, Object> e = Store.find("exams", "examId", c.param("examId"));
        Map<String, Object> s = Store.find("students", "studentId", c.param("studentId"));
        Map<String, Object> q = e == null ? null : question(e, c.param("smallitemId"));
        if (s == null || q == null) {
            return Call.fail(3003, "该题不存在");
        }
        Map<String, Object> m = Call.ok();
        m.put("itemInfo", answer(e, s, q));
        return m;
    }

    /** PyUniteActivity: teacherId, examId, studentId, smallitemId, score; reads only ok. Marking again replaces the score. */
    static Map<String, Object> saveItemScore(Call c) {
        Map<String, Object> e = Store.find("exams", "examId", c.param("examId"));
        Map<String, Object> q = e == null ? null : question(e, c.param("smallitemId"));
        Map<String, Object> s = Store.find("students", "studentId", c.param("studentId"));
        if (q == null || s == null) {
            return Call.fail(3003, "该题不存在");
        }
        double score = num(c.param("score"));
        if (score < 0 || score > num(q.get("fullScore"))) {
            return Call.fail(3004, "分数超出范围");
        }
        List<Map<String, Object>> old = scores(e, c.param("studentId"), q.get("smallitemId"));
        Map<String, Object> sc = old.isEmpty() ? new LinkedHashMap<String, Object>() : old.get(0);
        if (old.isEmpty()) {
            sc.put("examId", e.get("examId"));
            sc.put("studentId", s.get("studentId"));
            sc.put("smallitemId", q.get("smallitemId"));
            Store.list("examScores").add(sc);
        }
        sc.put("score", score);
        return Call.ok();
    }

    /** PyUniteActivity, favourite: teacherId, examId, studentId, smallitemId, isAdd (1 add, else remove); reads only ok. */
    static Map<String, Object> collectTopic(Call c) {
        Map<String, Object> a = note(c);
        if (a == null) {
            return Call.fail(3003, "该题不存在");
        }
        a.put("isCollect", "1".equals(c.param("isAdd")) ? 1 : 0);
        return Call.ok();
    }

    /** PyUniteActivity, the drawn marks: teacherId, examId, studentId, smallitemId, marks (a JSON list of DragIconListInfo); reads only ok. */
    static Map<String, Object> saveDragicon(Call c) {
        Map<String, Object> a = note(c);
        if (a == null) {
            return Call.fail(3003, "该题不存在");
        }
        a.put("marks", Json.read(c.param("marks")));
        return Call.ok();
    }


    /** The students, highest total score first. */
    private static List<Map<String, Object>> ranked(final Map<String, Object> e, List<Map<String, Object>> students) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>(students);
        out.sort((a, b) -> Double.compare(score(e, b.get("studentId"), null), score(e, a.get("studentId"), null)));
        return out;
    }

    /** 1 + the number of students in ranked with a higher score. */
    private static int rank(Map<String, Object> e, List<Map<String, Object>> ranked, Map<String, Object> s) {
        double mine = score(e, s.get("studentId"), null);
        int higher = 0;
        for (Map<String, Object> o : ranked) {
            if (score(e, o.get("studentId"), null) > mine) higher++;
        }
        return higher + 1;
    }

    /** markStatus 1 marking, 2 all marked; statistics are ready as soon as scores are published. */
    private static Map<String, Object> state(Map<String, Object> e, int progress) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        int published = (int) num(e.get("publishStatus"));
        m.put("markStatus", progress >= 100 ? 2 : 1);
        m.put("progress", progress);
        m.put("publishStatus", published);
        m.put("statisticsStatus", published);
        return m;
    }

    private static List<Map<String, Object>> classes(Map<String, Object> e) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> s : students(e)) {
            Map<String, Object> k = Store.find("classes", "classId", s.get("classId"));
            if (k != null && !out.contains(k)) out.add(k);
        }
        return out;
    }

    private static List<Map<String, Object>> classStudents(Map<String, Object> e, Object classId) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> s : students(e)) {
            if (String.valueOf(classId).equals(String.valueOf(s.get("classId")))) out.add(s);
        }
        return out;
    }

    private static Map<String, Object> classItem(Map<String, Object> k, int attend) {
        Map<String, Object> ci = new LinkedHashMap<String, Object>();
        ci.put("classId", String.valueOf(k.get("classId")));
        ci.put("className", k.get("name"));
        ci.put("gradeName", k.get("gradeName"));
        ci.put("attendNum", attend);
        return ci;
    }

    private static Map<String, Object> studentItem(Map<String, Object> s, double score) {
        Map<String, Object> si = new LinkedHashMap<String, Object>();
        si.put("studentId", String.valueOf(s.get("studentId")));
        si.put("name", s.get("name"));
        si.put("gender", s.get("gender") == null ? 1 : s.get("gender"));
        si.put("avatar", s.get("avatar") == null ? "" : s.get("avatar"));
        si.put("score", score);
        return si;
    }

    /** The marked scores of a student in the exam, of one question (smallitemId) or all (null). */
    private static List<Map<String, Object>> scores(Map<String, Object> e, Object studentId, Object smallitemId) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> sc : Store.findAll("examScores", "examId", e.get("examId"))) {
            if (String.valueOf(studentId).equals(String.valueOf(sc.get("studentId")))
                    && (smallitemId == null || String.valueOf(smallitemId).equals(String.valueOf(sc.get("smallitemId"))))) {
                out.add(sc);
            }
        }
        return out;
    }

    private static int marked(Map<String, Object> e, Object studentId, Object smallitemId) {
        return scores(e, studentId, smallitemId).size();
    }

    private static double score(Map<String, Object> e, Object studentId, Object smallitemId) {
        double sum = 0;
        for (Map<String, Object> sc : scores(e, studentId, smallitemId)) sum += num(sc.get("score"));
        return sum;
    }

    private static Map<String, Object> question(Map<String, Object> e, Object smallitemId) {
        for (Map<String, Object> q : questions(Store.find("papers", "paperId", e.get("paperId")))) {
            if (String.valueOf(q.get("smallitemId")).equals(String.valueOf(smallitemId))) return q;
        }
        return null;
    }

    /** The teacher's notes on one student's answer to a question, empty when there are none. */
    private static Map<String, Object> noteOf(Map<String, Object> e, Object studentId, Object smallitemId) {
        for (Map<String, Object> n : Store.findAll("examAnswers", "examId", e.get("examId"))) {
            if (String.valueOf(studentId).equals(String.valueOf(n.get("studentId")))
                    && String.valueOf(smallitemId).equals(String.valueOf(n.get("smallitemId")))) return n;
        }
        return new LinkedHashMap<String, Object>();
    }

    /** The teacher's notes on one answer (favourite, marks, comments), made on first use. */
    private static Map<String, Object> note(Call c) {
        Map<String, Object> e = Store.find("exams", "examId", c.param("examId"));
        Map<String, Object> s = Store.find("students", "studentId", c.param("studentId"));
        if (e == null || s == null || question(e, c.param("smallitemId")) == null) return null;
        Map<String, Object> a = noteOf(e, s.get("studentId"), c.param("smallitemId"));
        if (!a.isEmpty()) return a;
        a.put("examId", e.get("examId"));
        a.put("studentId", s.get("studentId"));
        a.put("smallitemId", question(e, c.param("smallitemId")).get("smallitemId"));
        Store.list("examAnswers").add(a);
        return a;
    }

    /** One student's answer to a question as ExamPyInfoBean.Smallitem / SingleExamPyInfoBean.ItemInfo: its scanned slices, score (-1 not marked) and notes. */
    private static Map<String, Object> answer(Map<String, Object> e, Map<String, Object> s, Map<String, Object> q) {
        List<Map<String, Object>> questions = questions(Store.find("papers", "paperId", e.get("paperId")));
        Map<String, Object> k = Store.find("classes", "classId", s.get("classId"));
        Map<String, Object> a = noteOf(e, s.get("studentId"), q.get("smallitemId"));
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("studentId", s.get("studentId"));
        m.put("studentName", s.get("name"));
        m.put("classId", s.get("classId"));
        m.put("className", k == null ? "" : k.get("name"));
        m.put("gradeName", k == null ? "" : k.get("gradeName"));
        m.put("smallitemId", q.get("smallitemId"));
        m.put("topicId", q.get("topicId"));
        m.put("name", q.get("name"));
        m.put("sortId", questions.indexOf(q) + 1);
        m.put("questionCnt", questions.size());
        m.put("fullScore", q.get("fullScore"));
        m.put("score", marked(e, s.get("studentId"), q.get("smallitemId")) == 0 ? -1 : score(e, s.get("studentId"), q.get("smallitemId")));
        m.put("anwserUrl", Sheet.answer(q.get("name"), q.get("fullScore"), q.get("answer")));
        m.put("remark", a.get("evaluateTxt") == null ? "" : a.get("evaluateTxt"));
        m.put("audioRemark", a.get("evaluateAudioUrl") == null ? "" : a.get("evaluateAudioUrl"));
        m.put("audioDuration", a.get("evaluateAudioDuration") == null ? 0 : a.get("evaluateAudioDuration"));
        m.put("isCollect", a.get("isCollect") == null ? 0 : a.get("isCollect"));
        m.put("marks", a.get("marks") == null ? new ArrayList<Object>() : a.get("marks"));
        List<Object> scans = new ArrayList<Object>();
        List<Object> pieces = new ArrayList<Object>();
        for (int p = 1; p <= Math.max(1, (int) num(q.get("pages"))); p++) { // a question answered over several pages: one slice of each
            scans.add(Sheet.url());
            Map<String, Object> piece = new LinkedHashMap<String, Object>();
            piece.put("cutPieceId", p == 1 ? q.get("smallitemId") : (int) num(q.get("smallitemId")) * 10 + p);
            piece.put("start_x", 0);
            piece.put("start_y", 0);
            piece.put("width", Sheet.WIDTH);
            piece.put("height", Sheet.HEIGHT);
            piece.put("pageNum", p);
            pieces.add(piece);
        }
        m.put("scanImages", scans);
        m.put("cutPieceList", pieces);
        m.put("questionList", new ArrayList<Object>());
        m.put("questionPieceListG", new ArrayList<Object>());
        m.put("audioItemList", new ArrayList<Object>());
        return m;
    }

    /** An exam as MarkExamBean, with the counts and rates its scores give. */
    private static Map<String, Object> examItem(Map<String, Object> e) {
        Map<String, Object> paper = Store.find("papers", "paperId", e.get("paperId"));
        List<Map<String, Object>> students = students(e);
        List<Map<String, Object>> questions = questions(paper);
        List<Map<String, Object>> scores = Store.findAll("examScores", "examId", e.get("examId"));
        double full = 0;
        for (Map<String, Object> q : questions) full += num(q.get("fullScore"));
        int reported = 0;
        int passed = 0;
        double total = 0;
        for (Map<String, Object> s : students) {
            int marked = 0;
            double sum = 0;
            for (Map<String, Object> sc : scores) {
                if (String.valueOf(s.get("studentId")).equals(String.valueOf(sc.get("studentId")))) {
                    marked++;
                    sum += num(sc.get("score"));
                }
            }
            if (marked >= questions.size()) reported++;
            if (sum >= full * 0.6) passed++;
            total += sum;
        }
        int items = students.size() * questions.size();
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (String k : new String[]{"examId", "name", "ctime", "grade", "subject", "subjectId", "examType", "isScan", "isOnlyScan", "scanCode"}) {
            m.put(k, e.get(k));
        }
        m.put("attendNum", students.size());
        m.put("submitNum", students.size());
        m.put("reportedNum", reported);
        m.put("fullScore", full);
        m.put("markProcess", items == 0 ? 0 : 100.0 * scores.size() / items);
        m.put("avg_score", students.isEmpty() ? 0 : total / students.size());
        m.put("pass_rate", students.isEmpty() ? 0 : 100.0 * passed / students.size());
        return m;
    }

    /** The students of the exam: whole classes (classIds) and single students (studentIds). */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> students(Map<String, Object> exam) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Object classId : (List<Object>) exam.get("classIds")) {
            out.addAll(Store.findAll("students", "classId", classId));
        }
        if (exam.get("studentIds") != null) {
            for (Object studentId : (List<Object>) exam.get("studentIds")) {
                Map<String, Object> s = Store.find("students", "studentId", studentId);
                if (s != null && !out.contains(s)) out.add(s);
            }
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> questions(Map<String, Object> paper) {
        return paper == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) paper.get("questions");
    }

    private static double num(Object o) {
        if (o instanceof Number) return ((Number) o).doubleValue();
        try {
            return Double.parseDouble(String.valueOf(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
