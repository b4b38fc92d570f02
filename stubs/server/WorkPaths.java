/*
 * Backend stand-in: the paths of the homework module (mark/work): the homework tab's lists,
 * marking one reported and deleting one; one homework with its classes and students, teacher-read,
 * publish and withdraw; statistics; the VIP video of a weekly exercise item. Each is written from
 * its caller.
 */
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class WorkPaths {

    private WorkPaths() {
    }

    /** WorkActivity.requestData: pageNum, rp; it parses ListWorkResultBean (homeworkItems: MarkWorkBean). */
    static Map<String, Object> homeworkList(Call c) {
        return page(c, ownHomework(c, false));
    }

    /** WorkActivity.getUnreadList: pageNum, rp; as homeworkList, only homework waiting to be read (isRead 2). */
    static Map<String, Object> unreadList(Call c) {
        return page(c, ownHomework(c, true));
    }

    /** WorkActivity.setHomeworkRead (row tap or swipe): teacherId, homeworkId; it reads only ok. */
    static Map<String, Object> setReported(Call c) {
        Map<String, Object> h = own(c);
        if (h == null) {
            return Call.fail(3001, "作业不存在");
        }
        h.put("isRead", 3);
        return Call.ok();
    }

    /** WorkActivity.setHomeworkRead (swipe, delete): teacherId, homeworkId; it reads only ok. */
    static Map<String, Object> delete(Call c) {
        Map<String, Object> h = own(c);
        if (h == null) {
            return Call.fail(3001, "作业不存在");
        }
        Store.list("homework").remove(h);
        return Call.ok();
    }

    /**
     * WorkListActivity.requestData: homeworkId; it parses WorkListBean (classItems without
     * students; progress 0..1, the share of submissions marked).
     */
    static Map<String, Object> homeworkInfo(Call c) {
        Map<String, Object> h = own(c);
        if (h == null) {
            return Call.fail(3001, "作业不存在");
        }
        Map<String, Object> m = Call.ok();
        m.put("homeworkId", h.get("homeworkId"));
        m.put("homeworkType", h.get("homeworkType"));
        m.put("homeworkName", h.get("name"));
        for (String k : new String[]{"markItemStatus", "isOnlyScan", "bookName", "bookResName", "subject", "paperName",
                "paperNo", "publishStatus", "limitCompleteTime"}) {
            m.put(k, h.get(k));
        }
        int submitted = 0;
        int marked = 0;
        for (Map<String, Object> s : submissions(h)) {
            if (number(String.valueOf(s.get("status")), 0) != 0) submitted++;
            if (number(String.valueOf(s.get("status")), 0) == 2) marked++;
        }
        m.put("studentReportedNum", submitted);
        m.put("progress", submitted == 0 ? 0 : (double) marked / submitted);
        List<Map<String, Object>> classItems = new ArrayList<Map<String, Object>>();
        for (Object classId : (List<?>) h.get("classIds")) {
            classItems.add(classItem(h, Store.find("classes", "classId", classId), false));
        }
        m.put("classItems", classItems);
        return m;
    }

    /** WorkListCataView.requestData (a class row opened): homeworkId, classId; it parses WorkListBean.ClassItem. */
    static Map<String, Object> classStudents(Call c) {
        Map<String, Object> h = own(c);
        Map<String, Object> cl = Store.find("classes", "classId", c.param("classId"));
        if (h == null || cl == null || !texts((List<?>) h.get("classIds")).contains(c.param("classId"))) {
            return Call.fail(3002, "班级不存在");
        }
        Map<String, Object> m = Call.ok();
        m.putAll(classItem(h, cl, true));
        return m;
    }

    /**
     * WorkListActivity.setTeacherRead (a marked student opened): homeworkId, studentId,
     * isTeacherRead; it reads only ok. Stored as the submission's teacherReadStatus.
     */
    static Map<String, Object> setTeacherRead(Call c) {
        Map<String, Object> s = submission(own(c), c.param("studentId"));
        if (s == null) {
            return Call.fail(3003, "学生未提交作业");
        }
        s.put("teacherReadStatus", number(c.param("isTeacherRead"), 1));
        return Call.ok();
    }

    /**
     * WorkListActivity.setPublish: homeworkId, operate (1 publish, 2 withdraw); it reads only ok.
     * publishStatus 1 is what WorkListUi reads as published.
     */
    static Map<String, Object> setPublish(Call c) {
        Map<String, Object> h = own(c);
        if (h == null) {
            return Call.fail(3001, "作业不存在");
        }
        h.put("publishStatus", "1".equals(c.param("operate")) ? 1 : 0);
        return Call.ok();
    }

    /**
     * WorkStatisFragment.loadData: teacherId, homeworkId, classId (0: all classes of the
     * homework); it parses WorkStatisBean. Scores are percentages of the full marks; a question's
     * right rate is the share of submissions that have its full score.
     */
    static Map<String, Object> statis(Call c) {
        Map<String, Object> h = own(c);
        if (h == null) {
            return Call.fail(3001, "作业不存在");
        }
        List<String> classIds = texts((List<?>) h.get("classIds"));
        if (!"0".equals(c.param("classId"))) {
            if (!classIds.contains(c.param("classId"))) {
                return Call.fail(3002, "班级不存在");
            }
            classIds = Collections.singletonList(c.param("classId"));
        }
        int total = 0;
        List<Map<String, Object>> done = new ArrayList<Map<String, Object>>();
        for (String classId : classIds) {
            for (Map<String, Object> st : Store.findAll("students", "classId", classId)) {
                total++;
                Map<String, Object> s = submission(h, st.get("studentId"));
                if (s != null && number(String.valueOf(s.get("status")), 0) != 0) done.add(s);
            }
        }
        Map<String, Object> score = new LinkedHashMap<String, Object>();
        double sum = 0;
        double highest = 0;
        double lowest = done.isEmpty() ? 0 : 100;
        int passed = 0;
        for (Map<String, Object> s : done) {
            double p = percent(h, s);
            sum += p;
            highest = Math.max(highest, p);
            lowest = Math.min(lowest, p);
            if (p >= 60) passed++;
        }
        score.put("totalNum", total);
        score.put("submitNum", done.size());
        score.put("avg_score", done.isEmpty() ? 0 : sum / done.size());
        score.put("highestScore", highest);
        score.put("lowestScore", lowest);
        score.put("pass_rate", done.isEmpty() ? 0 : passed * 100.0 / done.size());
        List<Map<String, Object>> topicItems = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> t : list(h, "topics")) {
            List<Map<String, Object>> subItems = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> sub : list(t, "subtopics")) {
                int right = 0;
                for (Map<String, Object> s : done) {
                    if (scoreOf(s, sub.get("subtopicId")) >= ((Number) sub.get("score")).doubleValue()) right++;
                }
                double rightRate = done.isEmpty() ? 0 : right * 100.0 / done.size();
                Map<String, Object> item = new LinkedHashMap<String, Object>();
                item.put("subtopicId", sub.get("subtopicId"));
                item.put("subtopicName", sub.get("subtopicName"));
                item.put("rightRate", rightRate);
                item.put("errorRate", done.isEmpty() ? 0 : 100 - rightRate);
                subItems.add(item);
            }
            Map<String, Object> topic = new LinkedHashMap<String, Object>();
            topic.put("topicId", t.get("topicId"));
            topic.put("parentId", 0);
            topic.put("topicName", t.get("topicName"));
            topic.put("subNum", subItems.size());
            topic.put("bigItemDirLevel", 0);
            topic.put("subtopicItems", subItems);
            topicItems.add(topic);
        }
        Map<String, Object> statisItems = new LinkedHashMap<String, Object>();
        statisItems.put("scoreItems", score);
        statisItems.put("topicItems", topicItems);
        Map<String, Object> m = Call.ok();
        m.put("statisItems", statisItems);
        return m;
    }

    /**
     * VipVideoDetailActivity.getVipVideoDetail: videoId, topicId; it parses VipVideoDetailBean.
     * Teachers have no VIP here (isVipVideo 0): playStatus 1 while trials are left, 0 when used up;
     * trialCount is the trials used, totalCount the trials allowed.
     */
    static Map<String, Object> vipVideoDetail(Call c) {
        Map<String, Object> v = Store.find("vipVideos", "videoId", c.param("videoId"));
        if (v == null) {
            return Call.fail(3005, "视频不存在");
        }
        int used = trials(c, v);
        Map<String, Object> m = Call.ok();
        for (String k : new String[]{"videoType", "videoName", "brief", "videoImg", "videoUrl", "longTime", "totalCount"}) {
            m.put(k, v.get(k));
        }
        m.put("playNum", String.valueOf(v.get("playNum")));
        m.put("isVipVideo", 0);
        m.put("trialCount", used);
        m.put("playStatus", used < ((Number) v.get("totalCount")).intValue() ? 1 : 0);
        m.put("vipVideoEndTime", "");
        return m;
    }

    /** VipVideoDetailActivity.trailPlayVipVideo: videoId, topicId; it parses VipVideoTrialPlayBean (trials used). */
    static Map<String, Object> vipVideoTrial(Call c) {
        Map<String, Object> v = Store.find("vipVideos", "videoId", c.param("videoId"));
        if (v == null) {
            return Call.fail(3005, "视频不存在");
        }
        int used = trials(c, v);
        if (used >= ((Number) v.get("totalCount")).intValue()) {
            return Call.fail(3006, "试看次数已用完");
        }
        Store.map(v, "trials").put(String.valueOf(c.teacher.get("teacherId")), (long) used + 1);
        Map<String, Object> m = Call.ok();
        m.put("trialCount", used + 1);
        return m;
    }

    /** VipVideoDetailActivity.updateVipVideoPlayTimes: videoId; it reads playNum (text). */
    static Map<String, Object> vipVideoPlayTimes(Call c) {
        Map<String, Object> v = Store.find("vipVideos", "videoId", c.param("videoId"));
        if (v == null) {
            return Call.fail(3005, "视频不存在");
        }
        v.put("playNum", ((Number) v.get("playNum")).longValue() + 1);
        Map<String, Object> m = Call.ok();
        m.put("playNum", String.valueOf(v.get("playNum")));
        return m;
    }

    // ---- shared

    /** The trials of the VIP video the logged-in teacher has used. */
    private static int trials(Call c, Map<String, Object> v) {
        Object used = Store.map(v, "trials").get(String.valueOf(c.teacher.get("teacherId")));
        return used == null ? 0 : ((Number) used).intValue();
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Map<String, Object> in, String name) {
        Object l = in.get(name);
        return l == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) l;
    }

    /** The score the submission holds for the question, 0 when unmarked. */
    private static double scoreOf(Map<String, Object> s, Object subtopicId) {
        for (Map<String, Object> mark : list(s, "marks")) {
            if (String.valueOf(subtopicId).equals(String.valueOf(mark.get("subtopicId")))) {
                return ((Number) mark.get("score")).doubleValue();
            }
        }
        return 0;
    }

    /** The submission's score as a percentage of the homework's full marks. */
    private static double percent(Map<String, Object> h, Map<String, Object> s) {
        double full = 0;
        double got = 0;
        for (Map<String, Object> t : list(h, "topics")) {
            for (Map<String, Object> sub : list(t, "subtopics")) {
                full += ((Number) sub.get("score")).doubleValue();
                got += scoreOf(s, sub.get("subtopicId"));
            }
        }
        return full == 0 ? 0 : got * 100 / full;
    }

    /** A class of the homework as WorkListBean.ClassItem, with its students when withStudents. */
    private static Map<String, Object> classItem(Map<String, Object> h, Map<String, Object> cl, boolean withStudents) {
        Map<String, Object> item = new LinkedHashMap<String, Object>();
        item.put("classId", cl.get("classId"));
        item.put("className", cl.get("className"));
        item.put("gradeName", cl.get("gradeName"));
        List<Map<String, Object>> students = new ArrayList<Map<String, Object>>();
        int submitted = 0;
        for (Map<String, Object> st : Store.findAll("students", "classId", cl.get("classId"))) {
            Map<String, Object> s = submission(h, st.get("studentId"));
            if (s != null && number(String.valueOf(s.get("status")), 0) != 0) submitted++;
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            for (String k : new String[]{"studentId", "studentNo", "name", "avatar", "classId"}) {
                row.put(k, st.get(k) == null ? null : String.valueOf(st.get(k)));
            }
            row.put("status", s == null ? 0 : s.get("status"));
            row.put("stime", s == null ? "-1" : s.get("stime"));
            row.put("teacherReadStatus", s == null ? 0 : s.get("teacherReadStatus"));
            row.put("evaluateTxt", s == null ? "" : s.get("evaluateTxt"));
            row.put("evaluateAudioUrl", s == null ? "" : s.get("evaluateAudioUrl"));
            row.put("evaluateAudioDuration", s == null ? 0 : s.get("evaluateAudioDuration"));
            row.put("rightRate", s == null ? 0 : percent(h, s));
            students.add(row);
        }
        item.put("submitNum", submitted);
        item.put("totalNum", students.size());
        if (withStudents) item.put("studentItems", students);
        return item;
    }

    private static List<Map<String, Object>> submissions(Map<String, Object> h) {
        return list(h, "submissions");
    }

    /** The student's submission to the homework, or null. */
    private static Map<String, Object> submission(Map<String, Object> h, Object studentId) {
        if (h == null) return null;
        for (Map<String, Object> s : submissions(h)) {
            if (String.valueOf(studentId).equals(String.valueOf(s.get("studentId")))) return s;
        }
        return null;
    }

    /** The logged-in teacher's homework named by the homeworkId parameter, or null. */
    private static Map<String, Object> own(Call c) {
        Map<String, Object> h = Store.find("homework", "homeworkId", c.param("homeworkId"));
        return h == null || !String.valueOf(c.teacher.get("teacherId")).equals(String.valueOf(h.get("teacherId"))) ? null : h;
    }

    /** The teacher's homework, newest first; only those waiting to be read when unread. */
    private static List<Map<String, Object>> ownHomework(Call c, boolean unread) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> h : Store.findAll("homework", "teacherId", c.teacher.get("teacherId"))) {
            if (!unread || isRead(h) == 2) out.add(h);
        }
        Collections.sort(out, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return String.valueOf(b.get("ctime")).compareTo(String.valueOf(a.get("ctime")));
            }
        });
        return out;
    }

    /** One page of MarkWorkBean items as ListWorkResultBean; msgTotalNum counts homework to read. */
    private static Map<String, Object> page(Call c, List<Map<String, Object>> all) {
        int pageNum = Math.max(1, number(c.param("pageNum"), 1));
        int rp = Math.max(1, number(c.param("rp"), 10));
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (int i = (pageNum - 1) * rp; i < Math.min(all.size(), pageNum * rp); i++) {
            Map<String, Object> h = all.get(i);
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            for (String k : new String[]{"homeworkId", "name", "ctime", "grade", "subject", "subjectId", "classType",
                    "attendNum", "homeworkType", "submitNum", "reportedNum", "isOnlyScan", "isRead"}) {
                item.put(k, h.get(k));
            }
            items.add(item);
        }
        Map<String, Object> m = Call.ok();
        m.put("totalSize", String.valueOf(all.size()));
        m.put("pageNum", pageNum);
        m.put("rp", String.valueOf(rp));
        m.put("maxPage", Math.max(1, (all.size() + rp - 1) / rp));
        m.put("msgTotalNum", ownHomework(c, true).size());
        m.put("homeworkItems", items);
        return m;
    }

    private static List<String> texts(List<?> values) {
        List<String> out = new ArrayList<String>();
        for (Object v : values) out.add(String.valueOf(v));
        return out;
    }

    private static int isRead(Map<String, Object> h) {
        return number(String.valueOf(h.get("isRead")), 0);
    }

    private static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
