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

    /**
     * ClassWithStudentActivity: needBundStatus; parses ClassInfoBean. The teacher's classes with
     * their student counts and bind status (isBund).
     */
    static Map<String, Object> classList(Call c) {
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> k : Store.findAll("classes", "teacherId", c.teacher.get("teacherId"))) {
            Map<String, Object> item = new LinkedHashMap<String, Object>(k);
            item.put("studentsNum", Store.findAll("students", "classId", k.get("classId")).size());
            items.add(item);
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
