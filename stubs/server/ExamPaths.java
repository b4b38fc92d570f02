/*
 * Backend stand-in: the paths of exam marking (mark/main and mark/exam): the marking tab's
 * counters, a teacher's exams, papers, creating an exam. Each is written from its caller.
 * Exams keep their classes (classIds) and paper (paperId); papers keep their questions;
 * examScores holds one record per student and question once it is marked.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ExamPaths {

    private ExamPaths() {
    }

    /**
     * MarkActivity: no parameters; parses MarkMessageBean. Unread exams are the teacher's exams
     * with isRead 0, unread joint exams those of the teacher with isAttention 1.
     */
    static Map<String, Object> home(Call c) {
        Object me = c.teacher.get("teacherId");
        int exams = 0;
        for (Map<String, Object> e : Store.findAll("exams", "teacherId", me)) {
            if ("0".equals(String.valueOf(e.get("isRead")))) exams++;
        }
        int unions = 0;
        for (Map<String, Object> u : Store.findAll("unionExams", "teacherId", me)) {
            if ("1".equals(String.valueOf(u.get("isAttention")))) unions++;
        }
        Map<String, Object> m = Call.ok();
        m.put("examNoReadNum", exams);
        m.put("unionexamNoReadNum", unions);
        m.put("homeworkNoReadNum", 0);
        m.put("studentJoinNum", 0);
        m.put("orgStudentJoinNum", 0);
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

    // ---- shared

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

    /** The students of the exam's classes. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> students(Map<String, Object> exam) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Object classId : (List<Object>) exam.get("classIds")) {
            out.addAll(Store.findAll("students", "classId", classId));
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
