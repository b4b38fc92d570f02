/*
 * Backend stand-in: the paths of the classes module (the class tab, adding and creating classes,
 * the class home, its settings and the teacher's powers in a class). Each is written from its
 * caller. A class holds its teachers as {teacherId, isMaster, subjectIds}; its students are the
 * records of "students" with its classId.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ClassesPaths {

    private ClassesPaths() {
    }

    /** ClassesActivity: teacherId; it parses ClassInfoBean (the classes the teacher is in). */
    static Map<String, Object> classList(Call c) {
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        int applies = 0;
        for (Map<String, Object> cl : Store.list("classes")) {
            Map<String, Object> rel = relation(cl, c.param("teacherId"));
            if (rel == null) continue;
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("classId", cl.get("classId"));
            item.put("gradeId", cl.get("gradeId"));
            item.put("gradeName", grade(cl).get("name"));
            item.put("name", className(cl));
            item.put("nickname", cl.get("classCustomName"));
            item.put("classNum", cl.get("classNum"));
            item.put("avatar", cl.get("avatar"));
            item.put("studentsNum", students(cl).size());
            item.put("isMaster", rel.get("isMaster"));
            item.put("subjectIds", rel.get("subjectIds"));
            item.put("homeworkSubjectIds", rel.get("subjectIds"));
            item.put("masterName", masterName(cl));
            item.put("applyNum", 0);
            item.put("isBund", 1);
            item.put("subjectItems", subjectItems(text(rel.get("subjectIds"))));
            items.add(item);
        }
        Map<String, Object> m = Call.ok();
        m.put("createClass", 1);
        m.put("bundClass", 1);
        m.put("msgTotalNum", applies);
        m.put("classItems", items);
        return m;
    }

    // ---- shared

    /** The teacher's relation to the class ({teacherId, isMaster, subjectIds}), or null. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> relation(Map<String, Object> cl, Object teacherId) {
        for (Map<String, Object> r : (List<Map<String, Object>>) cl.get("teachers")) {
            if (text(r.get("teacherId")).equals(text(teacherId))) return r;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> teachers(Map<String, Object> cl) {
        return (List<Map<String, Object>>) cl.get("teachers");
    }

    static Map<String, Object> grade(Map<String, Object> cl) {
        Map<String, Object> g = Store.find("grades", "gradeId", cl.get("gradeId"));
        return g == null ? new LinkedHashMap<String, Object>() : g;
    }

    static String className(Map<String, Object> cl) {
        return cl.get("classNum") + "班";
    }

    static String masterName(Map<String, Object> cl) {
        for (Map<String, Object> r : teachers(cl)) {
            if (number(r.get("isMaster")) == 1) {
                Map<String, Object> t = Store.find("teachers", "teacherId", r.get("teacherId"));
                if (t != null) return text(t.get("name"));
            }
        }
        return "";
    }

    static List<Map<String, Object>> students(Map<String, Object> cl) {
        return Store.findAll("students", "classId", cl.get("classId"));
    }

    /** {subjectId, subjectName} of each id in a comma-joined list. */
    static List<Map<String, Object>> subjectItems(String subjectIds) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (String id : subjectIds.split(",")) {
            Map<String, Object> s = Store.find("subjects", "subjectId", id.trim());
            if (s == null) continue;
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("subjectId", s.get("subjectId"));
            item.put("subjectName", s.get("name"));
            out.add(item);
        }
        return out;
    }

    static long number(Object o) {
        if (o instanceof Number) return ((Number) o).longValue();
        try {
            return Long.parseLong(text(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String text(Object o) {
        return o == null ? "" : String.valueOf(o);
    }
}
