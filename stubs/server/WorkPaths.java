/*
 * Backend stand-in: the paths of the homework module (mark/work): the homework tab's lists,
 * marking one reported and deleting one. Each is written from its caller.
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

    // ---- shared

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
