/*
 * Backend stand-in: the paths of the homework module (mark/work): the homework tab's lists,
 * marking one reported and deleting one; one homework with its classes and students, teacher-read,
 * publish and withdraw. Each is written from its caller.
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

    // ---- shared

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
            row.put("rightRate", s == null ? 0 : s.get("rightRate"));
            students.add(row);
        }
        item.put("submitNum", submitted);
        item.put("totalNum", students.size());
        if (withStudents) item.put("studentItems", students);
        return item;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> submissions(Map<String, Object> h) {
        return (List<Map<String, Object>>) h.get("submissions");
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
