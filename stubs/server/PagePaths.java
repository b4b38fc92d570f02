/*
 * Backend stand-in: the web pages the app fetches with GET and shows in a WebView: the class
 * report's and a student report's charts, the score chart of an exam's statistics, the circle chart
 * of a homework's statistics, a homework question's stem and the gift page. Each page is small
 * HTML computed from the state for the page's query parameters, its figures in a plain table.
 * The records hold no abilities, so the ability-structure charts have no rows.
 */
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

final class PagePaths {

    private static final String[] BANDS = {"0-59%", "60-69%", "70-79%", "80-89%", "90-100%"};

    private PagePaths() {
    }

    // ---- class report: classId, subjectId, btime, etime, and times (exams) or periodType (homework)

    /** The homework chart of the class report: each homework's submit and right rates. */
    static String classHomework(Call c) {
        ClassesPaths.term(c);
        List<Object[]> rows = new ArrayList<Object[]>();
        for (Map<String, Object> h : ClassesPaths.period(c)) {
            rows.add(0, new Object[]{day(h.get("ctime")), h.get("name"),
                    ClassesPaths.number(h.get("submitNum")) * 100 / Math.max(1, ClassesPaths.number(h.get("attendNum"))) + "%", h.get("rightRate") + "%"});
        }
        return table("作业正确率曲线", rows, "日期", "作业", "提交率", "正确率");
    }

    /** The exam growth chart of the class report: each exam's average score and pass rate. */
    static String classExamGrow(Call c) {
        List<Object[]> rows = new ArrayList<Object[]>();
        for (Map<String, Object> e : classExams(c)) {
            Map<String, Object> statis = ClassesPaths.examStatis(e, ClassesPaths.ranked(e, null));
            rows.add(new Object[]{day(e.get("ctime")), e.get("name"), statis.get("averageScore"), statis.get("passRate") + "%"});
        }
        return table("考试成绩曲线", rows, "日期", "考试", "平均分", "及格率");
    }

    static String classQuestionType(Call c) {
        return rates("题型掌握", classExams(c), null, PagePaths::type);
    }

    static String classKnowledge(Call c) {
        return rates("知识点掌握", classExams(c), null, PagePaths::points);
    }

    static String classAbilityStruct(Call c) {
        return rates("能力结构", classExams(c), null, q -> new ArrayList<String>());
    }

    /** The class's exams of the range, the last times of them (all when -1), oldest first. */
    private static List<Map<String, Object>> classExams(Call c) {
        ClassesPaths.term(c);
        List<Map<String, Object>> exams = ClassesPaths.records("exams", c);
        long times = ClassesPaths.number(c.param("times"));
        exams = new ArrayList<Map<String, Object>>(times > 0 && exams.size() > times ? exams.subList(0, (int) times) : exams);
        Collections.reverse(exams);
        return exams;
    }

    // ---- a student's report: classId, studentId, subjectId, and times (exams)

    /** The address of a chart page of a student's report, for the call's class, student and subject. */
    static String studentChart(Call c, String name) {
        return "https://" + c.host + "/html5/student-report/" + name + "?classId=" + c.param("classId")
                + "&studentId=" + c.param("studentId") + "&subjectId=" + c.param("subjectId");
    }

    /** The homework chart of a student's report: the student's right rate in each homework of the class. */
    static String studentHomework(Call c) {
        List<Object[]> rows = new ArrayList<Object[]>();
        for (Map<String, Object> h : StudentPaths.reportHomework(c)) {
            Map<String, Object> r = StudentPaths.result(h, c.param("studentId"));
            rows.add(new Object[]{day(h.get("ctime")), h.get("name"), r == null ? "未提交" : r.get("rightRate") + "%"});
        }
        return table("作业正确率曲线", rows, "日期", "作业", "正确率");
    }

    /** The exercise chart of a student's report: the right rate of each finished exercise. */
    static String studentExercise(Call c) {
        List<Object[]> rows = new ArrayList<Object[]>();
        for (Map<String, Object> e : StudentPaths.reportExercises(c)) {
            rows.add(new Object[]{day(e.get("exerciseTime")), e.get("exerciseName"), e.get("rightRate") + "%"});
        }
        return table("练习正确率曲线", rows, "日期", "练习", "正确率");
    }

    /** The exam growth chart of a student's report: the student's total and place in the class. */
    static String studentExamGrow(Call c) {
        List<Object[]> rows = new ArrayList<Object[]>();
        for (Map<String, Object> e : studentExams(c)) {
            rows.add(new Object[]{day(e.get("ctime")), e.get("name"), String.valueOf(StudentPaths.total(e, c.param("studentId"))).replaceAll("\\.0$", ""),
                    StudentPaths.rank(e, c.param("studentId"))});
        }
        return table("考试成绩与排名成长曲线", rows, "日期", "考试", "总分", "班级排名");
    }

    static String studentQuestionType(Call c) {
        return rates("题型得分率", studentExams(c), c.param("studentId"), PagePaths::type);
    }

    static String studentKnowledge(Call c) {
        return rates("知识模块掌握", studentExams(c), c.param("studentId"), PagePaths::modules);
    }

    static String studentAbilityStruct(Call c) {
        return rates("能力结构", studentExams(c), c.param("studentId"), q -> new ArrayList<String>());
    }

    static String studentKnowledgeGen(Call c) {
        return rates("知识点掌握", studentExams(c), c.param("studentId"), PagePaths::points);
    }

    private static List<Map<String, Object>> studentExams(Call c) {
        return StudentPaths.lastTimes(StudentPaths.reportExams(c), c.param("times"));
    }

    // ---- statistics charts

    /** The score chart of an exam's statistics: examId, classId (0 all classes); the students by share of the full marks. */
    @SuppressWarnings("unchecked")
    static String examScoreChart(Call c) {
        Map<String, Object> e = Store.find("exams", "examId", c.param("examId"));
        if (e == null) return table("成绩分布", new ArrayList<Object[]>(), "分数段", "人数");
        long full = ClassesPaths.fullScore(Store.find("papers", "paperId", e.get("paperId")));
        Map<String, Object> students = ClassesPaths.number(c.param("classId")) == 0 ? ExamPaths.rankAll(c) : ExamPaths.rankByClass(c);
        List<Double> shares = new ArrayList<Double>();
        for (Map<String, Object> s : (List<Map<String, Object>>) students.get("studentItems")) {
            shares.add(full == 0 ? 0 : ((Number) s.get("score")).doubleValue() * 100 / full);
        }
        return bands("成绩分布", shares);
    }

    /** The circle chart of a homework's statistics: homeworkId, classId (0 all classes); the handed-in papers by score. */
    static String homeworkCircleChart(Call c) {
        Map<String, Object> h = Store.find("homework", "homeworkId", c.param("homeworkId"));
        List<Double> shares = new ArrayList<Double>();
        List<?> classIds = "0".equals(c.param("classId")) && h != null ? (List<?>) h.get("classIds") : Collections.singletonList(c.param("classId"));
        for (Object classId : h == null ? new ArrayList<Object>() : classIds) {
            for (Map<String, Object> st : Store.findAll("students", "classId", classId)) {
                Map<String, Object> s = WorkPaths.submission(h, st.get("studentId"));
                if (s != null && ClassesPaths.number(s.get("status")) != 0) shares.add(WorkPaths.percent(h, s));
            }
        }
        return bands("得分分布", shares);
    }

    // ---- a homework question's stem, the gift page

    /**
     * The address of the stem page of a homework question (the app appends "&show_stem=..."), as
     * the exam questions' stems are addressed; the page is written from the question when the
     * files hold none for it: its part, number, full marks and title.
     */
    static String stem(Call c, Map<String, Object> topic, Map<String, Object> sub) {
        String name = "work-stem-" + sub.get("subtopicId") + ".html";
        if (!Store.files().containsKey(name)) {
            byte[] bytes = ("<html><head><meta charset=\"utf-8\"><title>" + sub.get("subtopicName") + "</title></head><body><p>"
                    + topic.get("topicName") + " 第" + sub.get("subtopicName") + "题（" + sub.get("score") + "分）</p><p>"
                    + ClassesPaths.text(sub.get("subtopicTitle")) + "</p></body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8);
            Store.putFile(name, "text/html; charset=UTF-8", bytes);
        }
        return "https://" + c.host + "/files/" + name + "?subtopicId=" + sub.get("subtopicId");
    }

    /**
     * The gift page (BannerDetailActivity): it names itself "兑换礼品" to the app, which then shows
     * its submit button; the two functions the button calls write what they did on the page.
     */
    static String gift(Call c) {
        return "<html><head><meta charset=\"utf-8\"><title>兑换礼品</title></head><body><h4>兑换礼品</h4><p id=\"state\">请选择礼品后提交</p>"
                + "<script>var msxapp = {"
                + "app2js_exchangeGift: function () { document.getElementById('state').innerHTML = '兑换已提交，请确认信息';"
                + " msxapp_android.app_setTitle(encodeURIComponent('信息确认')); },"
                + "app2js_confirmGift: function () { document.getElementById('state').innerHTML = '信息已确认'; } };"
                + "msxapp_android.app_setTitle(encodeURIComponent('兑换礼品'));</script></body></html>";
    }

    // ---- shared

    /** A chart of the share of the marks got per key of a question (its type, knowledge points ...), by one student or all. */
    @SuppressWarnings("unchecked")
    private static String rates(String title, List<Map<String, Object>> exams, String studentId, Function<Map<String, Object>, List<String>> keys) {
        Map<String, double[]> sums = new LinkedHashMap<String, double[]>();
        for (Map<String, Object> e : exams) {
            for (Map<String, Object> q : StudentPaths.questions(e)) {
                for (Map<String, Object> sc : Store.findAll("examScores", "examId", e.get("examId"))) {
                    if (!ClassesPaths.text(sc.get("smallitemId")).equals(ClassesPaths.text(q.get("smallitemId")))
                            || studentId != null && !ClassesPaths.text(sc.get("studentId")).equals(studentId)) continue;
                    for (String key : keys.apply(q)) {
                        double[] sum = sums.computeIfAbsent(key, k -> new double[2]);
                        sum[0] += ClassesPaths.number(sc.get("score"));
                        sum[1] += ClassesPaths.number(q.get("fullScore"));
                    }
                }
            }
        }
        List<Object[]> rows = new ArrayList<Object[]>();
        for (Map.Entry<String, double[]> s : sums.entrySet()) {
            rows.add(new Object[]{s.getKey(), s.getValue()[1] == 0 ? "0%" : Math.round(s.getValue()[0] * 100 / s.getValue()[1]) + "%"});
        }
        return table(title + "（" + exams.size() + "次考试）", rows, "项目", "得分率");
    }

    private static List<String> type(Map<String, Object> q) {
        return Collections.singletonList(StudentPaths.TOPIC_TYPES[(int) Math.min(ClassesPaths.number(q.get("topicType")), StudentPaths.TOPIC_TYPES.length - 1)]);
    }

    private static List<String> points(Map<String, Object> q) {
        return knowledge(q, "name");
    }

    private static List<String> modules(Map<String, Object> q) {
        return knowledge(q, "moduleName");
    }

    @SuppressWarnings("unchecked")
    private static List<String> knowledge(Map<String, Object> q, String field) {
        List<String> out = new ArrayList<String>();
        for (Object p : q.get("pointIds") == null ? new ArrayList<Object>() : (List<Object>) q.get("pointIds")) {
            Map<String, Object> point = Store.find("knowledgePoints", "pointId", p);
            if (point != null && !out.contains(ClassesPaths.text(point.get(field)))) out.add(ClassesPaths.text(point.get(field)));
        }
        return out;
    }

    /** How many of the shares (percentages of the full marks) fall in each band. */
    private static String bands(String title, List<Double> shares) {
        int[] count = new int[BANDS.length];
        for (double p : shares) count[p < 60 ? 0 : Math.min(BANDS.length - 1, (int) (p / 10) - 5)]++;
        List<Object[]> rows = new ArrayList<Object[]>();
        for (int i = 0; i < BANDS.length; i++) rows.add(new Object[]{BANDS[i], count[i]});
        return table(title + "（" + shares.size() + "人）", rows, "分数段", "人数");
    }

    private static String day(Object time) {
        String t = ClassesPaths.text(time);
        return t.length() >= 10 ? t.substring(0, 10) : t;
    }

    private static String table(String title, List<Object[]> rows, String... head) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h4>"
                + title + "</h4><table border=\"1\"><tr>");
        for (String h : head) html.append("<th>").append(h).append("</th>");
        html.append("</tr>");
        for (Object[] row : rows) {
            html.append("<tr>");
            for (Object cell : row) html.append("<td>").append(cell).append("</td>");
            html.append("</tr>");
        }
        return html.append("</table></body></html>").toString();
    }
}
