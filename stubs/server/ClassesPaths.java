/*
 * Backend stand-in: the paths of the classes module (the class tab, adding and creating classes,
 * the class home, its settings and the teacher's powers in a class, assigning homework: a class's
 * books and their papers, a paper's questions, publishing; the class report). Each is written from its
 * caller. A class holds its teachers as {teacherId, isMaster, subjectIds}; its students are the
 * records of "students" with its classId.
 */
package server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ClassesPaths {

    private ClassesPaths() {
    }

    /**
     * ClassesActivity: teacherId; it parses ClassInfoBean (the classes the teacher is in). The
     * head teacher sees each class's pending join applications, msgTotalNum their sum.
     */
    static Map<String, Object> classList(Call c) {
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        int applyTotal = 0;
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
            item.put("applyNum", number(rel.get("isMaster")) == 1 ? applies(cl) : 0);
            applyTotal += number(rel.get("isMaster")) == 1 ? applies(cl) : 0;
            item.put("isBund", 1);
            item.put("subjectItems", subjectItems(text(rel.get("subjectIds"))));
            items.add(item);
        }
        Map<String, Object> m = Call.ok();
        m.put("createClass", 1);
        m.put("bundClass", 1);
        m.put("msgTotalNum", applyTotal);
        m.put("classItems", items);
        return m;
    }

    /** AddClassActivity: teacherId; it parses AddClassGradeBean (the grades of the school). */
    static Map<String, Object> newClassGrades(Call c) {
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> g : Store.findAll("grades", "schoolId", c.teacher.get("schoolId"))) {
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("gradeId", g.get("gradeId"));
            item.put("name", g.get("name"));
            item.put("createClass", 1);
            items.add(item);
        }
        Map<String, Object> m = Call.ok();
        m.put("gradeItems", items);
        return m;
    }

    /**
     * AddClassActivity, ChooseSubjectActivity: teacherId, gradeId; they parse AddClassSubjectBean
     * (the subjects in use).
     */
    static Map<String, Object> newClassSubjects(Call c) {
        if (Store.find("grades", "gradeId", c.param("gradeId")) == null) {
            return Call.fail(1002, "年级不存在");
        }
        List<String> ids = new ArrayList<String>();
        for (Map<String, Object> s : Store.list("subjects")) {
            if ("1".equals(text(s.get("status")))) ids.add(text(s.get("subjectId")));
        }
        Map<String, Object> m = Call.ok();
        m.put("subjectItems", subjectItems(String.join(",", ids)));
        return m;
    }

    /**
     * ChooseClassActivity: teacherId, gradeId, isMaster, subjectIds; it reads classItems (isUsable,
     * classNum, classId, subjectTeacher, subjectName, masterTeacher, className, classAvatar,
     * classCustomName), createClass and bundClass. A class cannot be chosen when the teacher is in
     * it already, when it has a head teacher and one is asked for, or when one of the subjects is
     * taught there by another teacher.
     */
    static Map<String, Object> newClassClasses(Call c) {
        boolean master = "1".equals(c.param("isMaster"));
        List<String> wanted = ids(c.param("subjectIds"));
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> cl : Store.findAll("classes", "gradeId", c.param("gradeId"))) {
            if (!text(cl.get("schoolId")).equals(text(c.teacher.get("schoolId")))) continue;
            String masterName = masterName(cl);
            String subjectTeacher = "";
            String subjectName = "";
            for (Map<String, Object> r : teachers(cl)) {
                for (String id : ids(text(r.get("subjectIds")))) {
                    if (!master && wanted.contains(id) && subjectTeacher.isEmpty()) {
                        subjectTeacher = teacherName(r.get("teacherId"));
                        subjectName = subjectItems(id).isEmpty() ? "" : text(subjectItems(id).get(0).get("subjectName"));
                    }
                }
            }
            boolean usable = relation(cl, c.param("teacherId")) == null && !(master && !masterName.isEmpty())
                    && subjectTeacher.isEmpty();
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("isUsable", usable ? 1 : 0);
            item.put("classId", cl.get("classId"));
            item.put("classNum", cl.get("classNum"));
            item.put("className", className(cl));
            item.put("classCustomName", text(cl.get("classCustomName")));
            item.put("classAvatar", text(cl.get("avatar")));
            item.put("masterTeacher", masterName);
            item.put("subjectTeacher", subjectTeacher);
            item.put("subjectName", subjectName);
            items.add(item);
        }
        Map<String, Object> m = Call.ok();
        m.put("createClass", 1);
        m.put("bundClass", 1);
        m.put("classItems", items);
        return m;
    }

    /**
     * ChooseClassActivity: teacherId, classIds (comma-joined), isMaster, subjectIds; it reads only
     * ok. The teacher joins each class (or gains the role and subjects there).
     */
    static Map<String, Object> addRelationClass(Call c) {
        for (String id : ids(c.param("classIds"))) {
            Map<String, Object> cl = Store.find("classes", "classId", id);
            if (cl == null) return Call.fail(1002, "班级不存在");
            Map<String, Object> rel = relation(cl, c.param("teacherId"));
            if (rel == null) {
                rel = new LinkedHashMap<String, Object>();
                rel.put("teacherId", number(c.param("teacherId")));
                rel.put("isMaster", 0L);
                rel.put("subjectIds", "");
                teachers(cl).add(rel);
            }
            if ("1".equals(c.param("isMaster"))) {
                for (Map<String, Object> r : teachers(cl)) r.put("isMaster", 0L);
                rel.put("isMaster", 1L);
            }
            List<String> subjects = ids(text(rel.get("subjectIds")));
            for (String s : ids(c.param("subjectIds"))) {
                if (!subjects.contains(s)) subjects.add(s);
            }
            rel.put("subjectIds", String.join(",", subjects));
        }
        return Call.ok();
    }

    /**
     * CreateClassActivity, ClassBaseInfoActivity: teacherId, gradeId, enterYear; they parse
     * ValidClassBean (classNumList: the numbers 1 to 30 that no class of the grade has).
     */
    static Map<String, Object> validClassNums(Call c) {
        List<Long> nums = new ArrayList<Long>();
        for (long n = 1; n <= 30; n++) {
            if (classByNum(c.param("gradeId"), n) == null) nums.add(n);
        }
        Map<String, Object> m = Call.ok();
        m.put("classNumList", nums);
        return m;
    }

    /**
     * CreateClassActivity: teacherId, isMaster, gradeId, classNum, avatar, customName, enterYear;
     * it reads only ok and hands classNum back to ChooseClassActivity, which then joins the class.
     */
    static Map<String, Object> createClass(Call c) {
        Map<String, Object> g = Store.find("grades", "gradeId", c.param("gradeId"));
        if (g == null) return Call.fail(1002, "年级不存在");
        long num = number(c.param("classNum"));
        if (num < 1 || classByNum(c.param("gradeId"), num) != null) return Call.fail(1003, "班号已被使用");
        Map<String, Object> cl = new LinkedHashMap<String, Object>();
        long id = Math.max(Store.nextId("classes", "classId"), 7001);
        cl.put("classId", id);
        cl.put("schoolId", c.teacher.get("schoolId"));
        cl.put("gradeId", g.get("gradeId"));
        cl.put("classNum", num);
        cl.put("classCustomName", c.param("customName"));
        cl.put("avatar", c.param("avatar"));
        cl.put("enterYear", g.get("enterYear"));
        cl.put("joinCode", id * 100 + num);
        cl.put("etime", "0");
        cl.put("allowMatch", 1L);
        cl.put("allowSet", 1L);
        List<Map<String, Object>> rels = new ArrayList<Map<String, Object>>();
        if ("1".equals(c.param("isMaster"))) {
            Map<String, Object> rel = new LinkedHashMap<String, Object>();
            rel.put("teacherId", number(c.param("teacherId")));
            rel.put("isMaster", 1L);
            rel.put("subjectIds", "");
            rels.add(rel);
        }
        cl.put("teachers", rels);
        Store.list("classes").add(cl);
        Map<String, Object> m = Call.ok();
        m.put("classId", id);
        return m;
    }

    /**
     * ClassMainActivity: teacherId, classId; it parses ClassMainBean (the class, its teachers,
     * students, books and subjects; isSelfSubject marks the asking teacher's own).
     */
    static Map<String, Object> classInfo(Call c) {
        Map<String, Object> cl = Store.find("classes", "classId", c.param("classId"));
        if (cl == null) return Call.fail(1002, "班级不存在");
        Map<String, Object> rel = relation(cl, c.param("teacherId"));
        List<String> own = ids(rel == null ? "" : text(rel.get("subjectIds")));
        List<Map<String, Object>> teachers = new ArrayList<Map<String, Object>>();
        List<String> all = new ArrayList<String>();
        for (Map<String, Object> r : teachers(cl)) {
            Map<String, Object> t = Store.find("teachers", "teacherId", r.get("teacherId"));
            for (Map<String, Object> s : subjectItems(text(r.get("subjectIds")))) {
                Map<String, Object> item = new LinkedHashMap<String, Object>();
                item.put("teacherId", r.get("teacherId"));
                item.put("name", t.get("name"));
                item.put("phone", t.get("phone"));
                item.put("avatar", t.get("headImg"));
                item.put("subjectId", s.get("subjectId"));
                item.put("subjectName", s.get("subjectName"));
                item.put("subject", s.get("subjectName"));
                item.put("teacherTypeName", s.get("subjectName") + "老师");
                teachers.add(item);
                if (!all.contains(text(s.get("subjectId")))) all.add(text(s.get("subjectId")));
            }
        }
        List<Map<String, Object>> subjects = subjectItems(String.join(",", all));
        for (Map<String, Object> s : subjects) {
            s.put("isSelfSubject", own.contains(text(s.get("subjectId"))) ? 1 : 0);
        }
        List<Map<String, Object>> students = new ArrayList<Map<String, Object>>();
        String monitor = "";
        for (Map<String, Object> st : students(cl)) {
            Map<String, Object> item = new LinkedHashMap<String, Object>(st);
            item.remove("classId");
            item.put("studentDuty", text(st.get("duty")));
            students.add(item);
            if ("班长".equals(st.get("duty"))) monitor = text(st.get("name"));
        }
        List<Map<String, Object>> books = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> cb : Store.findAll("classBooks", "classId", cl.get("classId"))) {
            Map<String, Object> book = Store.find("books", "bookId", cb.get("bookId"));
            if (book == null) continue;
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            for (String k : new String[]{"bookId", "bookName", "cover", "coverSize", "subjectId"}) item.put(k, book.get(k));
            item.put("teacherId", cb.get("teacherId"));
            item.put("isSelfbook", text(cb.get("teacherId")).equals(c.param("teacherId")) ? 1 : 0);
            books.add(item);
        }
        // the latest homework of each subject in the class, newest first
        List<Map<String, Object>> recent = new ArrayList<Map<String, Object>>();
        List<String> done = new ArrayList<String>();
        for (Map<String, Object> h : records("homework", c)) {
            if (done.contains(text(h.get("subjectId")))) continue;
            done.add(text(h.get("subjectId")));
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("subject", subjectName(h.get("subjectId")));
            item.put("rightRate", number(h.get("rightRate")));
            item.put("submitRate", number(h.get("submitNum")) * 100 / Math.max(1, number(h.get("attendNum"))));
            recent.add(item);
        }
        Map<String, Object> m = Call.ok();
        m.put("classNum", cl.get("classNum"));
        m.put("applyNum", applies(cl));
        m.put("isMaster", rel == null ? 0 : rel.get("isMaster"));
        m.put("gradeName", grade(cl).get("name"));
        m.put("className", className(cl));
        m.put("classCustomName", cl.get("classCustomName"));
        m.put("avatar", cl.get("avatar"));
        m.put("barCodeUrl", "https://" + c.host + "/files/class-" + cl.get("classId") + "-qrcode.png");
        m.put("joinCode", text(cl.get("joinCode")));
        m.put("masterName", masterName(cl));
        m.put("montiorName", monitor);
        m.put("schoolId", cl.get("schoolId"));
        m.put("schoolName", Store.map(Store.data, "school").get("name"));
        m.put("studentsNum", students.size());
        m.put("bookNum", books.size());
        m.put("teachersItems", teachers);
        m.put("studentsItems", students);
        m.put("classBookItems", books);
        m.put("subjectItems", subjects);
        m.put("reportSubjectItems", subjects);
        m.put("recentHomeworkItems", recent);
        return m;
    }

    /**
     * ClassBaseInfoActivity: teacherId, classId; it parses ClassBaseSetBean (the settings, the
     * student leaders, the subject representatives and the teachers).
     */
    static Map<String, Object> classSet(Call c) {
        Map<String, Object> cl = Store.find("classes", "classId", c.param("classId"));
        if (cl == null) return Call.fail(1002, "班级不存在");
        List<Map<String, Object>> leaders = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> reps = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> st : students(cl)) {
            if (number(st.get("dutyId")) != 0) {
                Map<String, Object> item = person(st);
                item.put("dutyId", st.get("dutyId"));
                item.put("dutyName", st.get("duty"));
                leaders.add(item);
            }
            for (Map<String, Object> sub : subjectItems(text(st.get("repSubjectIds")))) {
                Map<String, Object> item = person(st);
                item.put("subjectId", sub.get("subjectId"));
                item.put("subject", sub.get("subjectName"));
                reps.add(item);
            }
        }
        List<Map<String, Object>> teachers = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> r : teachers(cl)) {
            Map<String, Object> t = Store.find("teachers", "teacherId", r.get("teacherId"));
            for (Map<String, Object> sub : subjectItems(text(r.get("subjectIds")))) {
                Map<String, Object> item = new LinkedHashMap<String, Object>();
                item.put("teacherId", text(r.get("teacherId")));
                item.put("name", t.get("name"));
                item.put("avatar", t.get("headImg"));
                item.put("subjectId", sub.get("subjectId"));
                item.put("subject", sub.get("subjectName"));
                teachers.add(item);
            }
        }
        Map<String, Object> m = Call.ok();
        m.put("avatar", cl.get("avatar"));
        m.put("className", className(cl));
        m.put("classCustomName", cl.get("classCustomName"));
        m.put("classNum", cl.get("classNum"));
        m.put("allowSet", cl.get("allowSet"));
        m.put("allowMatch", cl.get("allowMatch"));
        m.put("enterYear", cl.get("enterYear"));
        m.put("etime", cl.get("etime"));
        m.put("gradeId", cl.get("gradeId"));
        m.put("gradeName", grade(cl).get("name"));
        m.put("joinCode", text(cl.get("joinCode")));
        m.put("applyNum", applies(cl));
        m.put("leaderItems", leaders);
        m.put("representatives", reps);
        m.put("teachers", teachers);
        return m;
    }

    /**
     * ClassBaseInfoActivity, by the head teacher: teacherId, classId and one of classCustomName,
     * classNum, avatar; or etime ("0": joining closed), allowMatch, allowSet. Opening the join
     * window gives a new joinCode, which the answer carries (SetSoloSettingBean).
     */
    static Map<String, Object> modifyClassSet(Call c) {
        Map<String, Object> cl = Store.find("classes", "classId", c.param("classId"));
        if (cl == null) return Call.fail(1002, "班级不存在");
        Map<String, Object> rel = relation(cl, c.param("teacherId"));
        if (rel == null || number(rel.get("isMaster")) != 1) return Call.fail(1004, "只有班主任可以修改班级设置");
        if (c.params.containsKey("classNum")) {
            long num = number(c.param("classNum"));
            Map<String, Object> other = classByNum(cl.get("gradeId"), num);
            if (num < 1 || (other != null && other != cl)) return Call.fail(1003, "班号已被使用");
            cl.put("classNum", num);
        }
        for (String key : new String[]{"classCustomName", "avatar", "etime"}) {
            if (c.params.containsKey(key)) cl.put(key, c.param(key));
        }
        for (String key : new String[]{"allowMatch", "allowSet"}) {
            if (c.params.containsKey(key)) cl.put(key, number(c.param(key)));
        }
        if (c.params.containsKey("etime") && !"0".equals(c.param("etime"))) {
            cl.put("joinCode", 100000 + new java.util.Random().nextInt(900000));
        }
        Map<String, Object> m = Call.ok();
        m.put("joinCode", text(cl.get("joinCode")));
        return m;
    }

    /**
     * SelectDutyActivity: teacherId, classId; it parses StudentDutyBean (the common duties and
     * the class's own, isCustom 1). A duty that a student of the class holds has isValid 0.
     */
    static Map<String, Object> classDutyList(Call c) {
        Map<String, Object> cl = Store.find("classes", "classId", c.param("classId"));
        if (cl == null || relation(cl, c.param("teacherId")) == null) return Call.fail(1002, "班级不存在");
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> d : Store.list("duties")) {
            if (number(d.get("classId")) != 0 && number(d.get("classId")) != number(cl.get("classId"))) continue;
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("dutyId", d.get("dutyId"));
            item.put("dutyName", d.get("dutyName"));
            item.put("isCustom", d.get("isCustom"));
            item.put("isValid", dutyHolder(cl, d.get("dutyId")) == null ? 1 : 0);
            items.add(item);
        }
        Map<String, Object> m = Call.ok();
        m.put("dutyItems", items);
        return m;
    }

    /**
     * SelectDutyActivity: teacherId, classId; it parses classes SubjectBean (the subjects taught
     * in the class). A subject that has a representative already has isValid 0.
     */
    static Map<String, Object> classSubjectList(Call c) {
        Map<String, Object> cl = Store.find("classes", "classId", c.param("classId"));
        if (cl == null || relation(cl, c.param("teacherId")) == null) return Call.fail(1002, "班级不存在");
        List<String> ids = new ArrayList<String>();
        for (Map<String, Object> r : teachers(cl)) {
            for (String id : ids(text(r.get("subjectIds")))) {
                if (!ids.contains(id)) ids.add(id);
            }
        }
        List<Map<String, Object>> items = subjectItems(String.join(",", ids));
        for (Map<String, Object> item : items) {
            item.put("isValid", representative(cl, text(item.get("subjectId"))) == null ? 1 : 0);
        }
        Map<String, Object> m = Call.ok();
        m.put("subjectItems", items);
        return m;
    }

    /**
     * SelectDutyActivity, by the head teacher: teacherId, classId, isAdd (1 adds the class duty
     * dutyName and answers its dutyId; 0 removes the class duty dutyId from the class and from
     * the student who held it).
     */
    static Map<String, Object> modifyClassDuty(Call c) {
        Map<String, Object> cl = Store.find("classes", "classId", c.param("classId"));
        if (cl == null) return Call.fail(1002, "班级不存在");
        Map<String, Object> rel = relation(cl, c.param("teacherId"));
        if (rel == null || number(rel.get("isMaster")) != 1) return Call.fail(1004, "只有班主任可以修改职位");
        Map<String, Object> m = Call.ok();
        if ("1".equals(c.param("isAdd"))) {
            String name = c.param("dutyName").trim();
            if (name.isEmpty()) return Call.fail(1002, "职位名称不能为空");
            for (Map<String, Object> d : Store.list("duties")) {
                boolean ofClass = number(d.get("classId")) == 0 || number(d.get("classId")) == number(cl.get("classId"));
                if (ofClass && name.equals(d.get("dutyName"))) return Call.fail(1003, "职位已存在");
            }
            Map<String, Object> d = new LinkedHashMap<String, Object>();
            d.put("dutyId", Store.nextId("duties", "dutyId"));
            d.put("classId", cl.get("classId"));
            d.put("dutyName", name);
            d.put("isCustom", 1);
            Store.list("duties").add(d);
            m.put("dutyId", d.get("dutyId"));
            m.put("dutyName", name);
            return m;
        }
        Map<String, Object> d = Store.find("duties", "dutyId", c.param("dutyId"));
        if (d == null || number(d.get("classId")) != number(cl.get("classId"))) return Call.fail(1002, "职位不存在");
        Store.list("duties").remove(d);
        Map<String, Object> holder = dutyHolder(cl, d.get("dutyId"));
        if (holder != null) {
            holder.remove("dutyId");
            holder.remove("duty");
        }
        return m;
    }

    /**
     * ClassBaseInfoActivity: teacherId, classId, type (1 a duty, dutyId; 2 a subject
     * representative, subjectId), studentId and isAdd: 1 gives it to the student, 0 takes it
     * away, 2 moves the student from oldDutyId / oldSubjectId to the new one. Duties are the head
     * teacher's; a subject's representative is also its teacher's. It reads only ok.
     */
    static Map<String, Object> modifyClassStudentAct(Call c) {
        Map<String, Object> cl = Store.find("classes", "classId", c.param("classId"));
        if (cl == null) return Call.fail(1002, "班级不存在");
        Map<String, Object> st = Store.find("students", "studentId", c.param("studentId"));
        if (st == null || number(st.get("classId")) != number(cl.get("classId"))) return Call.fail(3003, "学生不存在");
        Map<String, Object> rel = relation(cl, c.param("teacherId"));
        boolean master = rel != null && number(rel.get("isMaster")) == 1;
        String isAdd = c.param("isAdd");
        if ("1".equals(c.param("type"))) {
            if (!master) return Call.fail(1004, "只有班主任可以设置学生干部");
            if ("0".equals(isAdd)) {
                if (number(st.get("dutyId")) != number(c.param("dutyId"))) return Call.fail(1002, "该学生没有这个职位");
                st.remove("dutyId");
                st.remove("duty");
                return Call.ok();
            }
            Map<String, Object> d = Store.find("duties", "dutyId", c.param("dutyId"));
            if (d == null) return Call.fail(1002, "职位不存在");
            Map<String, Object> holder = dutyHolder(cl, d.get("dutyId"));
            if (holder != null && holder != st) return Call.fail(1003, "该职位已有学生担任");
            if ("1".equals(isAdd) && number(st.get("dutyId")) != 0) return Call.fail(1003, "该学生已有职位");
            st.put("dutyId", d.get("dutyId"));
            st.put("duty", d.get("dutyName"));
            return Call.ok();
        }
        if (!"2".equals(c.param("type"))) return Call.fail(1002, "参数错误");
        String subjectId = c.param("subjectId");
        String oldSubjectId = "2".equals(isAdd) ? c.param("oldSubjectId") : subjectId;
        for (String id : new String[]{subjectId, oldSubjectId}) {
            if (!master && (rel == null || !ids(text(rel.get("subjectIds"))).contains(id))) {
                return Call.fail(1004, "只能设置本人科目的科代表");
            }
        }
        List<String> reps = ids(text(st.get("repSubjectIds")));
        if ("0".equals(isAdd)) {
            if (!reps.remove(subjectId)) return Call.fail(1002, "该学生不是这个科目的科代表");
        } else {
            if (subjectItems(subjectId).isEmpty()) return Call.fail(1002, "科目不存在");
            if (representative(cl, subjectId) != null) return Call.fail(1003, "该科目已有科代表");
            if ("2".equals(isAdd) && !reps.remove(oldSubjectId)) return Call.fail(1002, "该学生不是这个科目的科代表");
            reps.add(subjectId);
        }
        st.put("repSubjectIds", String.join(",", reps));
        return Call.ok();
    }

    /** The student of the class who holds the duty, or null. */
    static Map<String, Object> dutyHolder(Map<String, Object> cl, Object dutyId) {
        for (Map<String, Object> st : students(cl)) {
            if (text(st.get("dutyId")).equals(text(dutyId))) return st;
        }
        return null;
    }

    /** The student of the class who represents the subject, or null. */
    static Map<String, Object> representative(Map<String, Object> cl, String subjectId) {
        for (Map<String, Object> st : students(cl)) {
            if (ids(text(st.get("repSubjectIds"))).contains(subjectId)) return st;
        }
        return null;
    }

    /**
     * MyPowersActivity: teacherId, classId; it parses MyPowersBean (the head teacher and, per
     * subject in use, who teaches it there: isBound someone does, isSelf the asking teacher).
     */
    static Map<String, Object> editRelationSubjects(Call c) {
        Map<String, Object> cl = Store.find("classes", "classId", c.param("classId"));
        if (cl == null) return Call.fail(1002, "班级不存在");
        Map<String, Object> master = new LinkedHashMap<String, Object>();
        master.put("isBound", 0);
        master.put("isSelf", 0);
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> s : Store.list("subjects")) {
            if (!"1".equals(text(s.get("status")))) continue;
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("subjectId", s.get("subjectId"));
            item.put("subjectName", s.get("name"));
            item.put("isBound", 0);
            item.put("isSelf", 0);
            items.add(item);
        }
        for (Map<String, Object> r : teachers(cl)) {
            int self = text(r.get("teacherId")).equals(c.param("teacherId")) ? 1 : 0;
            if (number(r.get("isMaster")) == 1) {
                master.put("teacherId", r.get("teacherId"));
                master.put("teacherName", teacherName(r.get("teacherId")));
                master.put("isBound", 1);
                master.put("isSelf", self);
            }
            for (Map<String, Object> item : items) {
                if (ids(text(r.get("subjectIds"))).contains(text(item.get("subjectId")))) {
                    item.put("teacherId", r.get("teacherId"));
                    item.put("teacherName", teacherName(r.get("teacherId")));
                    item.put("isBound", 1);
                    item.put("isSelf", self);
                }
            }
        }
        Map<String, Object> m = Call.ok();
        m.put("bundClass", 1);
        m.put("master", master);
        m.put("subjectItems", items);
        return m;
    }

    /**
     * MyPowersActivity: teacherId, classId, isMaster, subjectIds; it reads only ok. Sets the
     * teacher's role and subjects in the class; with neither the teacher leaves the class.
     */
    static Map<String, Object> editTeacherRelation(Call c) {
        Map<String, Object> cl = Store.find("classes", "classId", c.param("classId"));
        if (cl == null) return Call.fail(1002, "班级不存在");
        boolean master = "1".equals(c.param("isMaster"));
        List<String> subjects = ids(c.param("subjectIds"));
        for (Map<String, Object> r : teachers(cl)) {
            if (text(r.get("teacherId")).equals(c.param("teacherId"))) continue;
            if (master && number(r.get("isMaster")) == 1) return Call.fail(1005, "该班级已有班主任");
            for (String id : ids(text(r.get("subjectIds")))) {
                if (subjects.contains(id)) return Call.fail(1006, "该科目已有任课老师");
            }
        }
        Map<String, Object> rel = relation(cl, c.param("teacherId"));
        if (!master && subjects.isEmpty()) {
            teachers(cl).remove(rel);
            return Call.ok();
        }
        if (rel == null) {
            rel = new LinkedHashMap<String, Object>();
            rel.put("teacherId", number(c.param("teacherId")));
            teachers(cl).add(rel);
        }
        rel.put("isMaster", master ? 1L : 0L);
        rel.put("subjectIds", String.join(",", subjects));
        return Call.ok();
    }

    /**
     * ClassListPageActivity (homework): teacherId, classId, subjectId, page, btime, etime, pageSize;
     * it parses ClassWorkListBean: one page of the class's homework of the subject set between
     * btime and etime (days, either may be empty), newest first, grouped by month.
     */
    static Map<String, Object> classHomeworkRecord(Call c) {
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> h : records("homework", c)) {
            Map<String, Object> item = record(h, "homeworkId");
            for (String k : new String[]{"homeworkType", "rightRate", "attendNum", "submitNum"}) item.put(k, h.get(k));
            items.add(item);
        }
        Map<String, Object> m = Call.ok();
        m.put("homeworkRecordNum", items.size());
        m.put("homeworkRecordItems", page(items, c));
        return m;
    }

    /**
     * ClassListPageActivity (exams): as classHomeworkRecord, parsed as ClassExamListBean, with the
     * average score and the students who sat each exam.
     */
    static Map<String, Object> classExamRecord(Call c) {
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> e : records("exams", c)) {
            Map<String, Object> item = record(e, "examId");
            List<Map<String, Object>> sat = ranked(e, null);
            item.put("avg_score", examStatis(e, sat).get("averageScore"));
            item.put("attendNum", sat.size());
            item.put("studentNum", Store.findAll("students", "classId", e.get("classId")).size());
            item.put("isUnionExam", number(e.get("isUnionExam")));
            items.add(item);
        }
        Map<String, Object> m = Call.ok();
        m.put("examRecordNum", items.size());
        m.put("examRecordItems", page(items, c));
        return m;
    }

    /**
     * StudentListPageActivity (homework): teacherId, studentId, subjectId, page, btime, etime,
     * classId (may be empty: the student's class), pageSize; it parses StudentWorkListBean: one
     * page of the homework the student handed in, with the rate and the teacher's comments.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> studentHomeworkRecord(Call c) {
        Map<String, Object> st = Store.find("students", "studentId", c.param("studentId"));
        if (st == null) return Call.fail(1002, "学生不存在");
        if (c.param("classId").isEmpty()) c.params.put("classId", text(st.get("classId")));
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> h : records("homework", c)) {
            Object results = h.get("results");
            Map<String, Object> result = null;
            for (Map<String, Object> r : results == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) results) {
                if (text(r.get("studentId")).equals(c.param("studentId"))) result = r;
            }
            if (result == null) continue;
            Map<String, Object> item = record(h, "homeworkId");
            item.put("homeworkType", h.get("homeworkType"));
            item.put("classId", text(h.get("classId")));
            item.put("rightRate", result.get("rightRate"));
            item.put("stime", result.get("stime"));
            item.put("evaluateTxt", text(result.get("evaluateTxt")));
            item.put("evaluateAudioUrl", text(result.get("evaluateAudioUrl")));
            item.put("evaluateAudioDuration", number(result.get("evaluateAudioDuration")));
            items.add(item);
        }
        Map<String, Object> m = Call.ok();
        m.put("homeworkRecordNum", items.size());
        m.put("homeworkRecordItems", page(items, c));
        return m;
    }

    /**
     * BookManagerActivity: teacherId, classId; it parses BookListInfo: the class's books by
     * subject, those the teacher added (selfBookList) and those of other teachers (otherBookList);
     * in a one-to-one student's own class, the student's books are the teacher's.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> bookList(Call c) {
        Map<String, Map<String, Object>> self = new LinkedHashMap<String, Map<String, Object>>();
        Map<String, Map<String, Object>> other = new LinkedHashMap<String, Map<String, Object>>();
        for (Map<String, Object> cb : Store.findAll("classBooks", "classId", c.param("classId"))) {
            Map<String, Object> book = Store.find("books", "bookId", cb.get("bookId"));
            if (book == null) continue;
            List<Map<String, Object>> exercises = (List<Map<String, Object>>) book.get("exercises");
            int unlocked = 0;
            for (Map<String, Object> e : exercises) {
                if (!ids(text(cb.get("lockedExerciseIds"))).contains(text(e.get("exerciseId")))) unlocked++;
            }
            Map<String, Object> item = groupBook(text(cb.get("teacherId")).equals(c.param("teacherId")) ? self : other, book, book.get("bookName"));
            item.put("classBookId", cb.get("classBookId"));
            item.put("exerciseNum", exercises.size());
            item.put("exerciseUnlockNum", unlocked);
        }
        Map<String, Object> solo = StudentPaths.soloStudent(c.param("classId"));
        for (Map<String, Object> book : solo == null ? new ArrayList<Map<String, Object>>() : Store.findAll("books", "studentId", solo.get("studentId"))) {
            groupBook(self, book, book.get("name"));
        }
        Map<String, Object> m = Call.ok();
        m.put("selfBookList", new ArrayList<Map<String, Object>>(self.values()));
        m.put("otherBookList", new ArrayList<Map<String, Object>>(other.values()));
        return m;
    }

    /** A book of the book list, added to the group of its subject (groups by subject name). */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> groupBook(Map<String, Map<String, Object>> groups, Map<String, Object> book, Object bookName) {
        String subject = subjectName(book.get("subjectId"));
        Map<String, Object> group = groups.get(subject);
        if (group == null) {
            group = new LinkedHashMap<String, Object>();
            group.put("subjectName", subject);
            group.put("bookList", new ArrayList<Map<String, Object>>());
            groups.put(subject, group);
        }
        Map<String, Object> item = bookItem(book, bookName);
        ((List<Map<String, Object>>) group.get("bookList")).add(item);
        group.put("bookCount", ((List<Map<String, Object>>) group.get("bookList")).size());
        return item;
    }

    /** A book as the book screens read it: name, cover, grade and subject. */
    private static Map<String, Object> bookItem(Map<String, Object> book, Object bookName) {
        Map<String, Object> item = new LinkedHashMap<String, Object>();
        item.put("bookId", book.get("bookId"));
        item.put("bookName", bookName);
        item.put("cover", book.get("cover"));
        item.put("coverSize", book.get("coverSize"));
        item.put("bookGradeName", book.get("gradeName"));
        item.put("bookSubjectName", subjectName(book.get("subjectId")));
        return item;
    }

    /** BookManagerActivity: teacherId, classId, bookId; it reads only ok. The class stops using the book. */
    static Map<String, Object> deleteBook(Call c) {
        for (Map<String, Object> cb : Store.findAll("classBooks", "classId", c.param("classId"))) {
            if (text(cb.get("bookId")).equals(c.param("bookId"))) {
                Store.list("classBooks").remove(cb);
                return Call.ok();
            }
        }
        return Call.fail(1002, "班级没有这本书");
    }

    /**
     * HistoryClassesActivity: studentId; it parses HistoryClassesBean: the classes the student was
     * in, grouped by the year joined, newest first (eTime "0": still there).
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> classHistory(Call c) {
        Map<String, Object> st = Store.find("students", "studentId", c.param("studentId"));
        if (st == null) return Call.fail(1002, "学生不存在");
        List<Map<String, Object>> history = new ArrayList<Map<String, Object>>((List<Map<String, Object>>) st.get("history"));
        history.sort((a, b) -> text(b.get("sTime")).compareTo(text(a.get("sTime"))));
        Map<String, Map<String, Object>> years = new LinkedHashMap<String, Map<String, Object>>();
        for (Map<String, Object> h : history) {
            Map<String, Object> cl = Store.find("classes", "classId", h.get("classId"));
            if (cl == null) continue;
            String year = text(h.get("sTime")).substring(0, 4);
            if (!years.containsKey(year)) {
                Map<String, Object> group = new LinkedHashMap<String, Object>();
                group.put("time", year);
                group.put("classes", new ArrayList<Map<String, Object>>());
                years.put(year, group);
            }
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("type", 0);
            item.put("classId", text(cl.get("classId")));
            item.put("className", grade(cl).get("name") + className(cl));
            item.put("classNo", text(h.get("studentNo")));
            item.put("sTime", h.get("sTime"));
            item.put("eTime", h.get("eTime"));
            ((List<Map<String, Object>>) years.get(year).get("classes")).add(item);
        }
        Map<String, Object> m = Call.ok();
        m.put("classItems", new ArrayList<Map<String, Object>>(years.values()));
        return m;
    }

    /**
     * PublicSchoolActivity: studentId; it parses PublicSchoolsBean: the school classes the child
     * is in now (student records with the same phone), with the time spent there.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> studentSchools(Call c) {
        Map<String, Object> st = Store.find("students", "studentId", c.param("studentId"));
        if (st == null) return Call.fail(1002, "学生不存在");
        List<Map<String, Object>> schools = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> same : Store.findAll("students", "studentPhone", st.get("studentPhone"))) {
            Map<String, Object> cl = Store.find("classes", "classId", same.get("classId"));
            if (cl == null) continue;
            Map<String, Object> school = Store.map(Store.data, "school");
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("schoolName", text(cl.get("schoolId")).equals(text(school.get("schoolId"))) ? school.get("name") : "");
            item.put("gradeName", grade(cl).get("name"));
            item.put("className", className(cl));
            item.put("classId", cl.get("classId"));
            item.put("studentId", text(same.get("studentId")));
            item.put("studentName", same.get("name"));
            item.put("sTime", "");
            item.put("eTime", "0");
            Object history = same.get("history");
            for (Map<String, Object> h : history == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) history) {
                if (text(h.get("classId")).equals(text(cl.get("classId")))) {
                    item.put("sTime", h.get("sTime"));
                    item.put("eTime", h.get("eTime"));
                }
            }
            schools.add(item);
        }
        Map<String, Object> m = Call.ok();
        m.put("schools", schools);
        return m;
    }

    /**
     * ExerciseRecordActivity: teacherId, studentId, subjectId, page, btime, etime, classId,
     * pageSize; it parses StudentExerciseListBean: one page of the student's exercises of the
     * subject done between btime and etime, newest first.
     */
    static Map<String, Object> studentExerciseRecord(Call c) {
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> e : Store.findAll("exerciseRecords", "studentId", c.param("studentId"))) {
            String day = text(e.get("exerciseTime")).substring(0, 10);
            if (!c.param("subjectId").isEmpty() && !c.param("subjectId").equals(text(e.get("subjectId")))) continue;
            if (!c.param("btime").isEmpty() && day.compareTo(c.param("btime")) < 0) continue;
            if (!c.param("etime").isEmpty() && day.compareTo(c.param("etime")) > 0) continue;
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            for (String k : new String[]{"exerciseId", "exerciseName", "exerciseState", "rightRate", "exerciseTime", "answerDuration"}) {
                item.put(k, e.get(k));
            }
            items.add(item);
        }
        items.sort((a, b) -> text(b.get("exerciseTime")).compareTo(text(a.get("exerciseTime"))));
        Map<String, Object> m = Call.ok();
        m.put("exerciseRecordNum", items.size());
        m.put("exerciseRecordItems", page(items, c));
        return m;
    }

    /**
     * BookManagerActivity, UnLockBookActivity: teacherId, classBookId; they parse BookExerciseInfo:
     * the book's exercises, isUnLock 1 when the class may do it.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> bookExerciseList(Call c) {
        Map<String, Object> cb = Store.find("classBooks", "classBookId", c.param("classBookId"));
        if (cb == null) return Call.fail(1002, "班级没有这本书");
        Map<String, Object> book = Store.find("books", "bookId", cb.get("bookId"));
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> e : (List<Map<String, Object>>) book.get("exercises")) {
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("resId", e.get("exerciseId"));
            item.put("name", e.get("name"));
            item.put("paperNo", text(e.get("exerciseId")));
            item.put("isUnLock", ids(text(cb.get("lockedExerciseIds"))).contains(text(e.get("exerciseId"))) ? 0 : 1);
            items.add(item);
        }
        Map<String, Object> m = Call.ok();
        m.put("exerciseItems", items);
        return m;
    }

    /**
     * UnLockBookActivity: teacherId, classBookId, resItems (JSON [{resId, isUnlock}]); it reads
     * only ok. Locks (isUnlock 0) or unlocks the exercises for the class.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> updateExerciseLock(Call c) {
        Map<String, Object> cb = Store.find("classBooks", "classBookId", c.param("classBookId"));
        if (cb == null) return Call.fail(1002, "班级没有这本书");
        List<String> locked = ids(text(cb.get("lockedExerciseIds")));
        for (Object o : (List<Object>) Json.read(c.param("resItems"))) {
            Map<String, Object> res = (Map<String, Object>) o;
            String id = text(res.get("resId"));
            locked.remove(id);
            if (number(res.get("isUnlock")) == 0) locked.add(id);
        }
        cb.put("lockedExerciseIds", String.join(",", locked));
        return Call.ok();
    }

    /**
     * SearchBookActivity: teacherId, classId, gradeId (0: any), subjectIds ("0": any), keyword,
     * page, pageSize; it parses BookSearchInfo: the catalogue's books the class does not use yet.
     */
    static Map<String, Object> searchBooks(Call c) {
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        List<String> subjects = ids(c.param("subjectIds"));
        for (Map<String, Object> book : catalogue()) {
            boolean used = false;
            for (Map<String, Object> cb : Store.findAll("classBooks", "classId", c.param("classId"))) {
                if (text(cb.get("bookId")).equals(text(book.get("bookId")))) used = true;
            }
            if (used || !text(book.get("bookName")).contains(c.param("keyword"))) continue;
            if (!subjects.isEmpty() && !subjects.contains("0") && !subjects.contains(text(book.get("subjectId")))) continue;
            items.add(bookItem(book, book.get("bookName")));
        }
        Map<String, Object> m = Call.ok();
        m.put("totalCount", items.size());
        m.put("bookItems", page(items, c));
        return m;
    }

    /**
     * SearchBookActivity: teacherId, classId; it parses BookClassAndSubInfo: the grades (of the
     * school, by name) and the subjects of the catalogue's books, for the search filter.
     */
    static Map<String, Object> searchOptions(Call c) {
        List<String> gradeNames = new ArrayList<String>();
        List<String> subjectIds = new ArrayList<String>();
        for (Map<String, Object> book : catalogue()) {
            if (!gradeNames.contains(text(book.get("gradeName")))) gradeNames.add(text(book.get("gradeName")));
            if (!subjectIds.contains(text(book.get("subjectId")))) subjectIds.add(text(book.get("subjectId")));
        }
        List<Map<String, Object>> grades = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> g : Store.findAll("grades", "schoolId", c.teacher.get("schoolId"))) {
            if (!gradeNames.contains(text(g.get("name")))) continue;
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("gradeId", g.get("gradeId"));
            item.put("name", g.get("name"));
            grades.add(item);
        }
        List<Map<String, Object>> subjects = subjectItems(String.join(",", subjectIds));
        for (Map<String, Object> s : subjects) s.put("name", s.get("subjectName"));
        Map<String, Object> m = Call.ok();
        m.put("gradeItems", grades);
        m.put("subjectItems", subjects);
        return m;
    }

    /** SearchBookActivity: teacherId, classId, bookId; it reads only ok. The class uses the book, all exercises unlocked. */
    static Map<String, Object> addBook(Call c) {
        if (Store.find("books", "bookId", c.param("bookId")) == null) return Call.fail(1002, "书不存在");
        for (Map<String, Object> cb : Store.findAll("classBooks", "classId", c.param("classId"))) {
            if (text(cb.get("bookId")).equals(c.param("bookId"))) return Call.fail(1003, "班级已有这本书");
        }
        Map<String, Object> cb = new LinkedHashMap<String, Object>();
        cb.put("classBookId", Math.max(Store.nextId("classBooks", "classBookId"), 7501));
        cb.put("classId", number(c.param("classId")));
        cb.put("bookId", number(c.param("bookId")));
        cb.put("teacherId", number(c.param("teacherId")));
        cb.put("lockedExerciseIds", "");
        Store.list("classBooks").add(cb);
        return Call.ok();
    }

    /**
     * StudentListPageActivity (exams): teacherId, studentId, subjectId, page, btime, etime, classId
     * (may be empty: the student's class), pageSize; it parses StudentExamListBean: one page of the
     * class's exams the student has marks in, newest first, with the student's score, rank among
     * those marked (rank/attendNum) and rankChange, the places gained since the exam before.
     */
    static Map<String, Object> studentExamRecord(Call c) {
        Map<String, Object> st = Store.find("students", "studentId", c.param("studentId"));
        if (st == null) return Call.fail(1002, "学生不存在");
        String classId = c.param("classId").isEmpty() ? text(st.get("classId")) : c.param("classId");
        List<Map<String, Object>> exams = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> e : Store.list("exams")) {
            String day = text(e.get("ctime")).length() >= 10 ? text(e.get("ctime")).substring(0, 10) : "";
            if (!ids(text(e.get("classIds")).replaceAll("[\\[\\] ]", "")).contains(classId)) continue;
            if (!c.param("subjectId").isEmpty() && !c.param("subjectId").equals(text(e.get("subjectId")))) continue;
            if (!c.param("btime").isEmpty() && day.compareTo(c.param("btime").substring(0, Math.min(10, c.param("btime").length()))) < 0) continue;
            if (!c.param("etime").isEmpty() && day.compareTo(c.param("etime").substring(0, Math.min(10, c.param("etime").length()))) > 0) continue;
            exams.add(e);
        }
        exams.sort((a, b) -> text(a.get("ctime")).compareTo(text(b.get("ctime"))));
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        long lastRank = 0;
        for (Map<String, Object> e : exams) {
            Map<String, Double> totals = new LinkedHashMap<String, Double>();
            for (Map<String, Object> s : Store.findAll("examScores", "examId", e.get("examId"))) {
                Double sum = totals.get(text(s.get("studentId")));
                totals.put(text(s.get("studentId")), (sum == null ? 0 : sum) + ((Number) s.get("score")).doubleValue());
            }
            Double mine = totals.get(c.param("studentId"));
            if (mine == null) continue;
            long rank = 1;
            for (Double t : totals.values()) if (t > mine) rank++;
            Map<String, Object> item = record(e, "examId");
            item.put("score", mine);
            item.put("rank", rank);
            item.put("rankChange", lastRank == 0 ? 0 : lastRank - rank);
            item.put("attendNum", totals.size());
            item.put("isUnionExam", 0);
            items.add(0, item);
            lastRank = rank;
        }
        Map<String, Object> m = Call.ok();
        m.put("examRecordNum", items.size());
        m.put("examRecordItems", page(items, c));
        return m;
    }

    /**
     * SelectPaperActivity: teacherId, page, pageSize, classIds (joined by ","); it parses
     * ClassBookListBean: the books the classes use (totalCount, bookItems), each with the classes
     * among them that use it (bindClassItems) and its papers (paperItems; resId/resName the
     * exercise of the book the paper belongs to).
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> classBookList(Call c) {
        List<String> classIds = ids(c.param("classIds"));
        Map<String, Map<String, Object>> books = new LinkedHashMap<String, Map<String, Object>>();
        for (Map<String, Object> cb : Store.list("classBooks")) {
            Map<String, Object> book = Store.find("books", "bookId", cb.get("bookId"));
            Map<String, Object> cl = Store.find("classes", "classId", cb.get("classId"));
            if (!classIds.contains(text(cb.get("classId"))) || book == null || cl == null) continue;
            Map<String, Object> item = books.get(text(book.get("bookId")));
            if (item == null) {
                item = new LinkedHashMap<String, Object>();
                item.put("bookId", book.get("bookId"));
                item.put("bookName", book.get("bookName"));
                item.put("bookGradeName", book.get("gradeName"));
                item.put("bookSubjectName", subjectName(book.get("subjectId")));
                item.put("bindClassItems", new ArrayList<Map<String, Object>>());
                List<Map<String, Object>> papers = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> p : Store.findAll("papers", "bookId", book.get("bookId"))) {
                    Map<String, Object> paper = new LinkedHashMap<String, Object>(p);
                    paper.remove("topics");
                    paper.put("resName", resName(book, p.get("resId")));
                    papers.add(paper);
                }
                item.put("paperItems", papers);
                books.put(text(book.get("bookId")), item);
            }
            Map<String, Object> bind = new LinkedHashMap<String, Object>();
            bind.put("classId", cl.get("classId"));
            bind.put("className", nameOf(cl));
            bind.put("gradeName", gradeNameOf(cl));
            ((List<Map<String, Object>>) item.get("bindClassItems")).add(bind);
        }
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>(books.values());
        Map<String, Object> m = Call.ok();
        m.put("totalCount", items.size());
        m.put("bookItems", page(items, c));
        return m;
    }

    /**
     * ChoosePaperTopicsActivity: paperId; it parses PaperTopicItemsBean: the paper's subject and
     * stages and its big topics, each with its questions (subtopicItems: id, number, text).
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> paperTopics(Call c) {
        Map<String, Object> paper = Store.find("papers", "paperId", c.param("paperId"));
        if (paper == null) return Call.fail(3001, "该试卷不存在");
        List<Map<String, Object>> topics = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> t : paper.get("topics") == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) paper.get("topics")) {
            Map<String, Object> topic = new LinkedHashMap<String, Object>();
            topic.put("topicId", t.get("topicId"));
            topic.put("topicName", t.get("topicName"));
            List<Map<String, Object>> subs = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> s : (List<Map<String, Object>>) t.get("subtopics")) {
                Map<String, Object> sub = new LinkedHashMap<String, Object>();
                sub.put("subtopicId", s.get("subtopicId"));
                sub.put("subtopicName", s.get("subtopicName"));
                sub.put("subtopicTitle", s.get("subtopicTitle"));
                subs.add(sub);
            }
            topic.put("subtopicItems", subs);
            topics.add(topic);
        }
        Map<String, Object> m = Call.ok();
        m.put("paperSubjectId", text(paper.get("paperSubjectId")));
        m.put("paperStageIds", text(paper.get("paperStageIds")));
        m.put("topicItems", topics);
        return m;
    }

    /**
     * LayoutWorkActivity opened for one class (the class home, a student's report): teacherId,
     * classId; it parses OkBean.homeworkSubjectIds, the subjects the teacher gives homework in there,
     * as the class list names them.
     */
    static Map<String, Object> subjectIds(Call c) {
        Map<String, Object> cl = Store.find("classes", "classId", c.param("classId"));
        if (cl == null) return Call.fail(1002, "班级不存在");
        String ids = "";
        for (Map<String, Object> t : teachers(cl)) {
            if (text(t.get("teacherId")).equals(c.param("teacherId"))) ids = text(t.get("subjectIds"));
        }
        Map<String, Object> m = Call.ok();
        m.put("homeworkSubjectIds", ids);
        return m;
    }

    /**
     * LayoutWorkActivity: teacherId, paperFrom (1 a book's paper), paperId, taskName, bookId, resId,
     * isAutoUnlock, markType (1 students, 2 the teacher, 3 the institution), smallitemItems (the
     * chosen questions, "" all), publishAnswerTime, limitCompleteTime and targetItems, a JSON list
     * of {classId, isAll, studentIds}; it reads only ok. The homework is added with the chosen
     * questions, waiting for the students (isRead 1), so the homework tab lists it.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> publishTask(Call c) {
        Map<String, Object> paper = Store.find("papers", "paperId", c.param("paperId"));
        if (paper == null) return Call.fail(3001, "该试卷不存在");
        List<Object> classIds = new ArrayList<Object>();
        List<Object> studentIds = new ArrayList<Object>();
        int attend = 0;
        for (Map<String, Object> target : (List<Map<String, Object>>) Json.read(c.param("targetItems"))) {
            if (number(target.get("isAll")) == 1) {
                attend += Store.findAll("students", "classId", target.get("classId")).size();
            } else {
                for (String id : ids(text(target.get("studentIds")))) studentIds.add(Long.parseLong(id));
                attend += ids(text(target.get("studentIds"))).size();
            }
            if (number(target.get("classId")) != 0 && (number(target.get("isAll")) == 1 || !ids(text(target.get("studentIds"))).isEmpty())) {
                classIds.add(number(target.get("classId")));
            }
        }
        if (attend == 0) return Call.fail(1002, "没有目标学生，无法布置作业");
        List<String> chosen = ids(c.param("smallitemItems"));
        List<Map<String, Object>> topics = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> t : paper.get("topics") == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) paper.get("topics")) {
            List<Map<String, Object>> subs = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> s : (List<Map<String, Object>>) t.get("subtopics")) {
                if (chosen.isEmpty() || chosen.contains(text(s.get("subtopicId")))) subs.add(s);
            }
            if (subs.isEmpty()) continue;
            Map<String, Object> topic = new LinkedHashMap<String, Object>(t);
            topic.put("subtopics", subs);
            topics.add(topic);
        }
        Map<String, Object> book = "1".equals(c.param("paperFrom")) ? Store.find("books", "bookId", c.param("bookId")) : null;
        Map<String, Object> h = new LinkedHashMap<String, Object>();
        h.put("homeworkId", Math.max(Store.nextId("homework", "homeworkId"), 14301));
        h.put("teacherId", c.teacher.get("teacherId"));
        h.put("name", c.param("taskName"));
        h.put("ctime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        h.put("grade", paper.get("paperGradeName"));
        h.put("subject", paper.get("paperSubjectName"));
        h.put("subjectId", text(paper.get("paperSubjectId")));
        h.put("classId", classIds.isEmpty() ? 0L : classIds.get(0));
        h.put("classType", book == null ? 1 : 2);
        h.put("homeworkType", number(c.param("markType")) - 1);
        h.put("markType", number(c.param("markType")));
        h.put("isAutoUnlock", number(c.param("isAutoUnlock")));
        h.put("isOnlyScan", paper.get("isOnlyScan"));
        h.put("isRead", 1);
        h.put("attendNum", attend);
        h.put("submitNum", 0);
        h.put("reportedNum", 0);
        h.put("markItemStatus", 0);
        h.put("publishStatus", 0);
        h.put("bookName", book == null ? "" : book.get("bookName"));
        h.put("bookResName", book == null ? "" : resName(book, c.param("resId")));
        h.put("paperName", paper.get("paperName"));
        h.put("paperNo", paper.get("paperNo"));
        h.put("publishAnswerTime", c.param("publishAnswerTime"));
        h.put("limitCompleteTime", c.param("limitCompleteTime"));
        h.put("classIds", classIds);
        h.put("studentIds", studentIds);
        h.put("topics", topics);
        h.put("submissions", new ArrayList<Map<String, Object>>());
        Store.list("homework").add(h);
        return Call.ok();
    }

    // ---- class report: a subject's homework, exams and knowledge points in a class over a term

    /**
     * The term a report call is about: the one named historyTermName, else the one btime falls
     * in, else the school's current term (the last of "terms"). An empty btime or etime becomes
     * the term's.
     */
    static Map<String, Object> term(Call c) {
        List<Map<String, Object>> terms = Store.list("terms");
        Map<String, Object> t = terms.get(terms.size() - 1);
        for (Map<String, Object> each : terms) {
            boolean named = text(each.get("name")).equals(c.param("historyTermName"));
            boolean holds = c.param("historyTermName").isEmpty() && !c.param("btime").isEmpty()
                    && c.param("btime").compareTo(text(each.get("btime"))) >= 0 && c.param("btime").compareTo(text(each.get("etime"))) <= 0;
            if (named || holds) t = each;
        }
        if (c.param("btime").isEmpty()) c.params.put("btime", text(t.get("btime")));
        if (c.param("etime").isEmpty()) c.params.put("etime", text(t.get("etime")));
        return t;
    }

    /** The records (newest first) of the last days days of the range, which ends today at the latest. */
    static List<Map<String, Object>> lastDays(List<Map<String, Object>> records, Call c, int days) {
        String end = c.param("etime").compareTo(LocalDate.now().toString()) < 0 ? c.param("etime") : LocalDate.now().toString();
        String from = LocalDate.parse(end.substring(0, 10)).minusDays(days - 1).toString();
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> r : records) {
            String day = text(r.get("ctime")).substring(0, 10);
            if (day.compareTo(from) >= 0 && day.compareTo(end) <= 0) out.add(r);
        }
        return out;
    }

    /** The homework of a period of ClassReportRequestCode: 1 the last one, 2 a week, 3 a month, 4 the range. */
    static List<Map<String, Object>> period(Call c) {
        List<Map<String, Object>> homework = records("homework", c);
        long type = number(c.param("periodType"));
        if (type == 1) return homework.isEmpty() ? homework : homework.subList(0, 1);
        return type == 2 ? lastDays(homework, c, 7) : type == 3 ? lastDays(homework, c, 30) : homework;
    }

    /** The address of a chart page of the report, for the call's class, subject and range. */
    static String chart(Call c, String name) {
        return "https://" + c.host + "/html5/class-report/" + name + "?classId=" + c.param("classId")
                + "&subjectId=" + c.param("subjectId") + "&btime=" + c.param("btime") + "&etime=" + c.param("etime");
    }

    /**
     * ClassReportActivity: teacherId, classId, subjectId, historyTermName, btime, etime; it parses
     * ClassReportBean: the subject's teacher, the last homework and exam, how much homework the
     * periods hold and the exam data (best, weakest, rising and falling students of the last exam).
     */
    static Map<String, Object> classReport(Call c) {
        Map<String, Object> cl = Store.find("classes", "classId", c.param("classId"));
        if (cl == null) return Call.fail(1002, "班级不存在");
        Map<String, Object> t = term(c);
        List<Map<String, Object>> homework = records("homework", c);
        List<Map<String, Object>> exams = records("exams", c);
        Map<String, Object> m = Call.ok();
        m.put("termName", t.get("name"));
        m.put("gradeName", grade(cl).get("name"));
        for (Map<String, Object> r : teachers(cl)) {
            if (ids(text(r.get("subjectIds"))).contains(c.param("subjectId"))) m.put("teacherName", teacherName(r.get("teacherId")));
        }
        if (!homework.isEmpty()) {
            Map<String, Object> h = homework.get(0);
            Map<String, Object> recent = new LinkedHashMap<String, Object>();
            for (String k : new String[]{"homeworkId", "name", "rightRate", "homeworkType"}) recent.put(k, h.get(k));
            recent.put("submitRate", number(h.get("submitNum")) * 100 / Math.max(1, number(h.get("attendNum"))));
            m.put("recentHomeworkDone", recent);
        }
        Map<String, Object> section = new LinkedHashMap<String, Object>();
        section.put("once", homework.isEmpty() ? 0 : 1);
        section.put("oneweek", lastDays(homework, c, 7).size());
        section.put("onemonth", lastDays(homework, c, 30).size());
        section.put("term", homework.size());
        Map<String, Object> homeworkData = new LinkedHashMap<String, Object>();
        homeworkData.put("sectionData", section);
        homeworkData.put("submitRightChartUrl", chart(c, "homework"));
        m.put("homeworkData", homeworkData);
        Map<String, Object> examData = new LinkedHashMap<String, Object>();
        examData.put("examCount", exams.size());
        for (String name : new String[]{"examGrowChartUrl", "questionTypeChartUrl", "knowledgeChartUrl", "abilityStructChartUrl"}) {
            examData.put(name, chart(c, name.replace("ChartUrl", "")));
        }
        if (!exams.isEmpty()) {
            List<Map<String, Object>> ranked = ranked(exams.get(0), exams.size() > 1 ? exams.get(1) : null);
            Map<String, Object> recent = examStatis(exams.get(0), ranked);
            recent.put("examId", exams.get(0).get("examId"));
            recent.put("isUnionExam", number(exams.get(0).get("isUnionExam")));
            recent.put("name", exams.get(0).get("name"));
            m.put("recentExamDone", recent);
            List<Map<String, Object>> worst = new ArrayList<Map<String, Object>>(ranked);
            java.util.Collections.reverse(worst);
            List<Map<String, Object>> rising = new ArrayList<Map<String, Object>>();
            List<Map<String, Object>> falling = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> s : ranked) {
                if (number(s.get("rankChange")) > 0) rising.add(s);
                if (number(s.get("rankChange")) < 0) falling.add(s);
            }
            rising.sort((a, b) -> Long.compare(number(b.get("rankChange")), number(a.get("rankChange"))));
            falling.sort((a, b) -> Long.compare(number(a.get("rankChange")), number(b.get("rankChange"))));
            examData.put("excellentStudents", ranked.subList(0, Math.min(3, ranked.size())));
            examData.put("poorscoreStudents", worst.subList(0, Math.min(3, worst.size())));
            examData.put("advanceStudents", rising);
            examData.put("backStudents", falling);
        }
        m.put("examData", examData);
        return m;
    }

    /** ClassReportActivity: teacherId, classId; it parses HistoryTermBean: the past terms in which the class has homework or exams. */
    static Map<String, Object> historyTerms(Call c) {
        List<Map<String, Object>> terms = Store.list("terms");
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> t : terms.subList(0, terms.size() - 1)) {
            c.params.put("btime", text(t.get("btime")));
            c.params.put("etime", text(t.get("etime")));
            if (records("homework", c).isEmpty() && records("exams", c).isEmpty()) continue;
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            for (String k : new String[]{"name", "btime", "etime"}) item.put(k, t.get(k));
            items.add(item);
        }
        Map<String, Object> m = Call.ok();
        m.put("termItems", items);
        return m;
    }

    /**
     * ClassReportActivity: teacherId, classId, subjectId, btime, etime, ctime, periodType; it
     * parses ClassReportHomeworkBean: the period's last homework, the missing and the wrong rates
     * with the students missing most and erring most. ctime comes back as sent.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> classReportHomework(Call c) {
        term(c);
        List<Map<String, Object>> homework = period(c);
        Map<String, Object> m = Call.ok();
        m.put("ctime", c.param("ctime"));
        if (homework.isEmpty()) return m;
        Map<String, Object> last = homework.get(0);
        m.put("homeworkName", last.get("name"));
        m.put("paperNo", last.get("paperNo"));
        m.put("paperName", last.get("paperName"));
        m.put("homeworkDate", text(last.get("ctime")).substring(0, 10));
        long submit = 0, right = 0;
        for (Map<String, Object> h : homework) {
            submit += number(h.get("submitNum")) * 100 / Math.max(1, number(h.get("attendNum")));
            right += number(h.get("rightRate"));
        }
        m.put("submitRate", submit / homework.size());
        m.put("rightRate", right / homework.size());
        List<Map<String, Object>> absent = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> wrong = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> st : Store.findAll("students", "classId", c.param("classId"))) {
            long done = 0, rate = 0;
            for (Map<String, Object> h : homework) {
                for (Map<String, Object> r : h.get("results") == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) h.get("results")) {
                    if (text(r.get("studentId")).equals(text(st.get("studentId")))) {
                        done++;
                        rate += number(r.get("rightRate"));
                    }
                }
            }
            Map<String, Object> s = person(st);
            s.put("absentRate", (homework.size() - done) * 100 / homework.size());
            absent.add(s);
            if (done == 0) continue;
            s = person(st);
            s.put("wrongRate", 100 - rate / done);
            wrong.add(s);
        }
        absent.sort((a, b) -> Long.compare(number(b.get("absentRate")), number(a.get("absentRate"))));
        wrong.sort((a, b) -> Long.compare(number(b.get("wrongRate")), number(a.get("wrongRate"))));
        Map<String, Object> absentData = new LinkedHashMap<String, Object>();
        absentData.put("avgAbsentRate", 100 - submit / homework.size());
        absentData.put("students", absent);
        Map<String, Object> wrongData = new LinkedHashMap<String, Object>();
        wrongData.put("avgWrongRate", 100 - right / homework.size());
        wrongData.put("students", wrong);
        m.put("absentData", absentData);
        m.put("wrongData", wrongData);
        return m;
    }

    /** ClassReportActivity: teacherId, classId, subjectId, btime, etime, times; it parses ClassReportExamBean: the last exam's figures. */
    static Map<String, Object> classReportExam(Call c) {
        term(c);
        List<Map<String, Object>> exams = records("exams", c);
        if (exams.isEmpty()) return Call.fail(3002, "考试不存在");
        Map<String, Object> e = exams.get(0);
        Map<String, Object> paper = Store.find("papers", "paperId", e.get("paperId"));
        Map<String, Object> m = Call.ok();
        m.put("examName", e.get("name"));
        m.put("examDate", text(e.get("ctime")).substring(0, 10));
        m.put("paperNo", paper.get("paperNo"));
        m.put("paperName", paper.get("paperName"));
        m.putAll(examStatis(e, ranked(e, null)));
        return m;
    }

    /**
     * ClassReportActivity, HighErrorKnowledgeActivity: teacherId, classId, subjectId, times (-1
     * all), limit (-1 all), btime, etime; they parse KnowledgeBean: the knowledge points of the
     * last times exams by the class's wrong rate on their questions, highest first.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> classReportKnowledge(Call c) {
        term(c);
        List<Map<String, Object>> exams = records("exams", c);
        long times = number(c.param("times"));
        if (times > 0 && exams.size() > times) exams = exams.subList(0, (int) times);
        Map<Object, double[]> points = new LinkedHashMap<Object, double[]>();
        for (Map<String, Object> e : exams) {
            List<Map<String, Object>> scores = Store.findAll("examScores", "examId", e.get("examId"));
            for (Map<String, Object> q : (List<Map<String, Object>>) Store.find("papers", "paperId", e.get("paperId")).get("questions")) {
                for (Object p : (List<Object>) q.get("pointIds")) {
                    double[] got = points.computeIfAbsent(text(p), k -> new double[2]);
                    for (Map<String, Object> sc : scores) {
                        if (!text(sc.get("smallitemId")).equals(text(q.get("smallitemId")))) continue;
                        got[0] += number(sc.get("score"));
                        got[1] += number(q.get("fullScore"));
                    }
                }
            }
        }
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (Map.Entry<Object, double[]> p : points.entrySet()) {
            Map<String, Object> point = Store.find("knowledgePoints", "pointId", p.getKey());
            if (point == null || p.getValue()[1] == 0) continue;
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("knowledgeId", point.get("pointId"));
            item.put("knowledgeName", point.get("name"));
            item.put("knowledgeModuleId", point.get("moduleId"));
            item.put("knowledgeModuleName", point.get("moduleName"));
            item.put("wrongRate", Math.round(100 - p.getValue()[0] * 100 / p.getValue()[1]));
            items.add(item);
        }
        items.sort((a, b) -> Long.compare(number(b.get("wrongRate")), number(a.get("wrongRate"))));
        Map<String, Object> m = Call.ok();
        m.put("totalCount", items.size());
        long limit = number(c.param("limit"));
        m.put("knowledgeItems", limit > 0 && items.size() > limit ? items.subList(0, (int) limit) : items);
        return m;
    }

    /**
     * ExamRankActivity: teacherId, classId, subjectId, times, btime, etime, examId (0 the last of
     * the range); it parses ExamRankListBean: the class's students by score with their place and
     * its change since the exam before (first when there is none).
     */
    static Map<String, Object> examRank(Call c) {
        term(c);
        List<Map<String, Object>> exams = records("exams", c);
        int at = 0;
        for (int i = 0; i < exams.size(); i++) {
            if (text(exams.get(i).get("examId")).equals(c.param("examId"))) at = i;
        }
        if (exams.isEmpty()) return Call.fail(3002, "考试不存在");
        Map<String, Object> e = exams.get(at);
        Map<String, Object> paper = Store.find("papers", "paperId", e.get("paperId"));
        List<Map<String, Object>> students = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> s : ranked(e, at + 1 < exams.size() ? exams.get(at + 1) : null)) {
            Map<String, Object> item = new LinkedHashMap<String, Object>(s);
            item.put("student_id", text(item.remove("studentId")));
            students.add(item);
        }
        Map<String, Object> m = Call.ok();
        m.put("examName", e.get("name"));
        m.put("paperNo", paper.get("paperNo"));
        m.put("fullScore", fullScore(paper));
        m.put("first", at + 1 >= exams.size());
        m.put("students", students);
        return m;
    }

    /**
     * HomeWorkRankActivity: teacherId, classId, subjectId, periodType, btime, etime, homeworkId
     * (the one homework of period 1); it parses HomeworkListRank: each student's submit and right
     * rates over the period's homework, status "0" for a student who handed none in.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> homeworkRank(Call c) {
        term(c);
        List<Map<String, Object>> homework = period(c);
        Map<String, Object> chosen = Store.find("homework", "homeworkId", c.param("homeworkId"));
        if (number(c.param("periodType")) == 1 && chosen != null) homework = java.util.Collections.singletonList(chosen);
        List<Map<String, Object>> students = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> st : Store.findAll("students", "classId", c.param("classId"))) {
            long done = 0, rate = 0;
            for (Map<String, Object> h : homework) {
                for (Map<String, Object> r : h.get("results") == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) h.get("results")) {
                    if (!text(r.get("studentId")).equals(text(st.get("studentId")))) continue;
                    done++;
                    rate += number(r.get("rightRate"));
                }
            }
            Map<String, Object> item = person(st);
            item.put("studentId", text(st.get("studentId")));
            item.put("studentNo", st.get("studentNo"));
            item.put("status", done > 0 ? "1" : "0");
            item.put("submitRate", homework.isEmpty() ? 0 : done * 100 / homework.size());
            item.put("rightRate", done == 0 ? 0 : rate / done);
            students.add(item);
        }
        Map<String, Object> m = Call.ok();
        if (!homework.isEmpty()) {
            m.put("homeworkName", homework.get(0).get("name"));
            m.put("paperNo", homework.get(0).get("paperNo"));
        }
        m.put("students", students);
        return m;
    }

    /**
     * The class's students who sat the exam, best first: studentId, name, avatar, studentNo,
     * score, studentRank and rankChange (places gained since the exam before, 0 without one).
     */
    static List<Map<String, Object>> ranked(Map<String, Object> e, Map<String, Object> before) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> st : Store.findAll("students", "classId", e.get("classId"))) {
            if (total(e, st) < 0) continue;
            Map<String, Object> s = person(st);
            s.put("studentNo", st.get("studentNo"));
            s.put("score", total(e, st));
            s.put("rankChange", before == null || total(before, st) < 0 ? 0 : place(before, total(before, st)) - place(e, total(e, st)));
            s.put("studentRank", place(e, total(e, st)));
            out.add(s);
        }
        out.sort((a, b) -> Long.compare(number(b.get("score")), number(a.get("score"))));
        return out;
    }

    /** A student's total in an exam, -1 if the student has no score there. */
    static long total(Map<String, Object> e, Map<String, Object> st) {
        long sum = -1;
        for (Map<String, Object> sc : Store.findAll("examScores", "examId", e.get("examId"))) {
            if (text(sc.get("studentId")).equals(text(st.get("studentId")))) sum = Math.max(sum, 0) + number(sc.get("score"));
        }
        return sum;
    }

    /** The place of a total in an exam: 1 + the students who scored more. */
    static long place(Map<String, Object> e, long total) {
        long higher = 0;
        for (Map<String, Object> st : Store.findAll("students", "classId", e.get("classId"))) {
            if (total(e, st) > total) higher++;
        }
        return higher + 1;
    }

    @SuppressWarnings("unchecked")
    static long fullScore(Map<String, Object> paper) {
        long full = 0;
        for (Map<String, Object> q : (List<Map<String, Object>>) paper.get("questions")) full += number(q.get("fullScore"));
        return full;
    }

    /** averageScore, standardDev, passRate (60% of full marks) and excellentRate (85%) of the ranked students. */
    static Map<String, Object> examStatis(Map<String, Object> e, List<Map<String, Object>> ranked) {
        long full = fullScore(Store.find("papers", "paperId", e.get("paperId")));
        double sum = 0, squares = 0;
        int pass = 0, excellent = 0;
        for (Map<String, Object> s : ranked) {
            long score = number(s.get("score"));
            sum += score;
            squares += score * score;
            if (score * 100 >= full * 60) pass++;
            if (score * 100 >= full * 85) excellent++;
        }
        int n = Math.max(1, ranked.size());
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("averageScore", Math.round(sum * 10 / n) / 10.0);
        m.put("standardDev", Math.round(Math.sqrt(Math.max(0, squares / n - (sum / n) * (sum / n)))));
        m.put("passRate", pass * 100 / n);
        m.put("excellentRate", excellent * 100 / n);
        return m;
    }

    // ---- shared

    /** The records of a list for classId and subjectId whose ctime day lies in btime..etime, newest first. */
    static List<Map<String, Object>> records(String list, Call c) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> r : Store.findAll(list, "classId", c.param("classId"))) {
            String day = text(r.get("ctime")).length() >= 10 ? text(r.get("ctime")).substring(0, 10) : "";
            if (!c.param("subjectId").isEmpty() && !c.param("subjectId").equals(text(r.get("subjectId")))) continue;
            if (!c.param("btime").isEmpty() && day.compareTo(c.param("btime").substring(0, Math.min(10, c.param("btime").length()))) < 0) continue;
            if (!c.param("etime").isEmpty() && day.compareTo(c.param("etime").substring(0, Math.min(10, c.param("etime").length()))) > 0) continue;
            out.add(r);
        }
        out.sort((a, b) -> text(b.get("ctime")).compareTo(text(a.get("ctime"))));
        return out;
    }

    /** The fields both record lists share; grouped by the month of ctime. */
    static Map<String, Object> record(Map<String, Object> r, String idField) {
        Map<String, Object> item = new LinkedHashMap<String, Object>();
        String month = text(r.get("ctime")).substring(0, 7);
        item.put(idField, text(r.get(idField)));
        item.put("name", r.get("name"));
        item.put("subject", subjectName(r.get("subjectId")));
        item.put("ctime", r.get("ctime"));
        item.put("groupKey", month);
        item.put("groupName", month.replace("-", "年") + "月");
        return item;
    }

    /** Page page (from 1) of pageSize items. */
    static List<Map<String, Object>> page(List<Map<String, Object>> items, Call c) {
        int size = (int) Math.max(1, number(c.param("pageSize")));
        int from = (int) Math.max(0, (number(c.param("page")) - 1) * size);
        return new ArrayList<Map<String, Object>>(items.subList(Math.min(from, items.size()), Math.min(from + size, items.size())));
    }

    /** The student fields of a LeaderItemBean. */
    static Map<String, Object> person(Map<String, Object> st) {
        Map<String, Object> item = new LinkedHashMap<String, Object>();
        item.put("studentId", st.get("studentId"));
        item.put("name", st.get("name"));
        item.put("avatar", st.get("avatar"));
        return item;
    }

    /** The books of the catalogue; a one-to-one student's own book records (studentId) are not among them. */
    static List<Map<String, Object>> catalogue() {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> book : Store.list("books")) {
            if (book.get("studentId") == null) out.add(book);
        }
        return out;
    }

    /** The class's pending join applications (the open applies the applications list shows). */
    static int applies(Map<String, Object> cl) {
        return StudentPaths.applyNum(cl.get("classId"), null);
    }

    static Map<String, Object> classByNum(Object gradeId, long num) {
        for (Map<String, Object> cl : Store.findAll("classes", "gradeId", gradeId)) {
            if (number(cl.get("classNum")) == num) return cl;
        }
        return null;
    }

    static String teacherName(Object teacherId) {
        Map<String, Object> t = Store.find("teachers", "teacherId", teacherId);
        return t == null ? "" : text(t.get("name"));
    }

    /** The ids of a comma-joined list, without blanks. */
    static List<String> ids(String joined) {
        List<String> out = new ArrayList<String>();
        for (String id : joined.split(",")) {
            if (!id.trim().isEmpty()) out.add(id.trim());
        }
        return out;
    }

    /** The teacher's relation to the class ({teacherId, isMaster, subjectIds}), or null. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> relation(Map<String, Object> cl, Object teacherId) {
        // only school classes hold their teachers; the other modules' seed classes name one teacherId
        if (cl.get("teachers") == null) return null;
        for (Map<String, Object> r : (List<Map<String, Object>>) cl.get("teachers")) {
            if (text(r.get("teacherId")).equals(text(teacherId))) return r;
        }
        return null;
    }

    /** The class's teachers; the other modules' seed classes name one teacherId, who teaches their homeworkSubjectIds. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> teachers(Map<String, Object> cl) {
        if (cl.get("teachers") != null) return (List<Map<String, Object>>) cl.get("teachers");
        Map<String, Object> only = new LinkedHashMap<String, Object>();
        only.put("teacherId", cl.get("teacherId"));
        only.put("isMaster", 1);
        only.put("subjectIds", text(cl.get("homeworkSubjectIds")));
        return java.util.Collections.singletonList(only);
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
                return teacherName(r.get("teacherId"));
            }
        }
        return "";
    }

    static List<Map<String, Object>> students(Map<String, Object> cl) {
        return Store.findAll("students", "classId", cl.get("classId"));
    }

    /** {subjectId, subjectName} of each id in a comma-joined list. */
    /** The name of one subject, or "" when there is none. */
    static String subjectName(Object subjectId) {
        List<Map<String, Object>> items = subjectItems(text(subjectId));
        return items.isEmpty() ? "" : text(items.get(0).get("subjectName"));
    }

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

    /** The name of the book's exercise (a chapter, the resId of its papers), or "". */
    @SuppressWarnings("unchecked")
    static String resName(Map<String, Object> book, Object resId) {
        for (Map<String, Object> ex : (List<Map<String, Object>>) book.get("exercises")) {
            if (text(ex.get("exerciseId")).equals(text(resId))) return text(ex.get("name"));
        }
        return "";
    }

    /** A class's name and grade name: seed classes of other modules carry them, school classes have a number and grade. */
    static String nameOf(Map<String, Object> cl) {
        return cl.get("name") != null ? text(cl.get("name")) : className(cl);
    }

    static String gradeNameOf(Map<String, Object> cl) {
        return cl.get("gradeName") != null ? text(cl.get("gradeName")) : text(grade(cl).get("name"));
    }

    static String text(Object o) {
        return o == null ? "" : String.valueOf(o);
    }
}
