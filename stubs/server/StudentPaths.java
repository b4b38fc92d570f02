/*
 * Backend stand-in: the paths of the student and profile modules (student/, me/): the students
 * tab, the one-to-one students, the join settings of a class or of the one-to-one group, parent
 * accounts, the teacher's profile and logout. Each is written from its caller. Students of the
 * one-to-one group are students records with classId 0; status is the score shown in the list (or
 * -1 ... -4: no score yet), stopped students have stopped 1. A student's report reads the class's
 * homework (results), exams (classIds, examScores by question of the paper; a question's topicType
 * and pointIds give its type and its knowledgePoints) and exerciseRecords; its chart addresses are
 * pages of PagePaths.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class StudentPaths {

    private StudentPaths() {
    }

    /**
     * StudentActivity (students tab): common parameters only; it parses StudentBean, the class
     * rows of the teacher and the one-to-one group (counts and avatars).
     */
    static Map<String, Object> allInfo(Call c) {
        Object teacherId = c.teacher.get("teacherId");
        List<Map<String, Object>> classItems = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> k : Store.findAll("classes", "teacherId", teacherId)) {
            Map<String, Object> item = pick(k, "classId", "className", "classNo", "classType", "status", "place", "btime", "totalHour");
            item.put("totalNum", Store.findAll("students", "classId", k.get("classId")).size());
            item.put("hasApply", applyNum(k.get("classId"), teacherId));
            classItems.add(item);
        }
        List<Map<String, Object>> solo = new ArrayList<Map<String, Object>>();
        int studying = 0;
        for (Map<String, Object> s : soloStudents(teacherId)) {
            solo.add(pick(s, "studentId", "avatar"));
            if (!stopped(s)) studying++;
        }
        Map<String, Object> m = Call.ok();
        m.put("classItems", classItems);
        m.put("soloStudentItems", solo);
        m.put("soloStudyingNum", studying);
        m.put("soloStopNum", solo.size() - studying);
        m.put("soloHasApply", applyNum(0, teacherId));
        return m;
    }

    /** Main4OneToOneActivity: no parameters; it parses GetSoloStudentInfoBean. */
    static Map<String, Object> soloStudentInfo(Call c) {
        Object teacherId = c.teacher.get("teacherId");
        List<Map<String, Object>> studying = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> stop = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> s : soloStudents(teacherId)) {
            Map<String, Object> item = pick(s, "studentId", "avatar", "name", "gender", "stageName", "status",
                    "subjects", "isBund", "studentPhone");
            item.put("classId", s.get("studentId")); // the student's own class (soloStudent)
            (stopped(s) ? stop : studying).add(item);
        }
        Map<String, Object> m = Call.ok();
        m.put("applyNum", String.valueOf(applyNum(0, teacherId)));
        m.put("studyingItems", studying);
        m.put("stopItems", stop);
        return m;
    }

    /** Settings4OneToOneActivity (one-to-one): no parameters; it parses GetSoloSettingBean. */
    static Map<String, Object> soloSetting(Call c) {
        Map<String, Object> s = soloSettingOf(c.teacher);
        Map<String, Object> m = Call.ok();
        m.putAll(pick(s, "stageName", "subject", "allowMatch", "allowSet", "joinCode", "etime"));
        m.put("applyNum", applyNum(0, c.teacher.get("teacherId")));
        return m;
    }

    /** Settings4OneToOneActivity (one-to-one): etime, allowMatch, allowSet; it parses SetSoloSettingBean. */
    static Map<String, Object> modifySoloSetting(Call c) {
        return modify(c, soloSettingOf(c.teacher));
    }

    /** Settings4OneToOneActivity (a class): classId; it parses GetClassSettingBean. */
    static Map<String, Object> classSetting(Call c) {
        Map<String, Object> k = ownClass(c);
        if (k == null) {
            return Call.fail(3001, "班组不存在");
        }
        Map<String, Object> m = Call.ok();
        m.putAll(pick(k, "className", "classNo", "stageName", "gradeNames", "gradeIds", "subject", "allowMatch",
                "allowSet", "joinCode", "etime"));
        m.put("applyNum", applyNum(k.get("classId"), c.teacher.get("teacherId")));
        return m;
    }

    /** Settings4OneToOneActivity (a class): classId, etime, allowMatch, allowSet; it parses SetSoloSettingBean. */
    static Map<String, Object> modifyClassSetting(Call c) {
        Map<String, Object> k = ownClass(c);
        if (k == null) {
            return Call.fail(3001, "班组不存在");
        }
        return modify(c, k);
    }

    /**
     * StudentClassInfoActivity: teacherId, classId; it parses StudentClassInfoBean: the class, its
     * teacher (teacherItesms), books, services (serviceItems, each with its student count) and
     * students.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> classInfo(Call c) {
        Map<String, Object> k = ownClass(c);
        if (k == null) {
            return Call.fail(3001, "班组不存在");
        }
        List<Map<String, Object>> students = classStudentItems(k, "-1");
        Map<String, Object> teacher = pick(c.teacher, "teacherId", "name", "phone");
        teacher.put("avatar", c.teacher.get("headImg"));
        List<Map<String, Object>> subjects = ClassesPaths.subjectItems(text(k.get("homeworkSubjectIds")));
        for (Map<String, Object> s : subjects) s.put("isSelfSubject", 1); // the class's teacher teaches them all
        if (!subjects.isEmpty()) {
            teacher.put("subjectId", subjects.get(0).get("subjectId"));
            teacher.put("subjectName", subjects.get(0).get("subjectName"));
        }
        List<Map<String, Object>> books = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> cb : Store.findAll("classBooks", "classId", k.get("classId"))) {
            Map<String, Object> book = Store.find("books", "bookId", cb.get("bookId"));
            if (book == null) continue;
            Map<String, Object> item = pick(book, "bookId", "bookName", "cover", "coverSize", "subjectId");
            item.put("teacherId", cb.get("teacherId"));
            item.put("isSelfbook", text(cb.get("teacherId")).equals(text(c.teacher.get("teacherId"))) ? 1 : 0);
            books.add(item);
        }
        List<Map<String, Object>> services = new ArrayList<Map<String, Object>>();
        if (k.get("services") != null) {
            for (Map<String, Object> sv : (List<Map<String, Object>>) k.get("services")) {
                Map<String, Object> item = pick(sv, "serviceId", "serviceName");
                item.put("studentNum", classStudentItems(k, text(sv.get("serviceId"))).size());
                services.add(item);
            }
        }
        Map<String, Object> m = Call.ok();
        m.putAll(pick(k, "className", "classNo", "avatar", "place", "btime", "joinCode"));
        m.put("gradeName", k.get("gradeNames"));
        m.put("barCodeUrl", "https://" + c.host + "/files/class-" + k.get("classId") + "-qrcode.png");
        m.put("applyNum", applyNum(k.get("classId"), c.teacher.get("teacherId")));
        m.put("studentsNum", students.size());
        m.put("studentsItems", students);
        m.put("teacherItesms", java.util.Collections.singletonList(teacher));
        m.put("classBookItems", books);
        m.put("serviceItems", services);
        m.put("subjectItems", subjects);
        m.put("reportSubjectItems", subjects);
        return m;
    }

    /**
     * StudentClassInfoActivity (the filter): teacherId, classId, serviceId ("-1" all); it parses
     * StudentListInfoBean, the class's students that the service holds.
     */
    static Map<String, Object> studentsByQuery(Call c) {
        Map<String, Object> k = ownClass(c);
        if (k == null) {
            return Call.fail(3001, "班组不存在");
        }
        Map<String, Object> m = Call.ok();
        m.put("studentsItems", classStudentItems(k, c.param("serviceId").isEmpty() ? "-1" : c.param("serviceId")));
        return m;
    }

    /**
     * ActiveBindAccountActivity: searchType (1 msxUserId, 2 msxUserStr is a phone, 3 msxUserStr
     * is the code of a scanned QR); it parses MxsAccountBean, ok "false" when nobody matches.
     */
    static Map<String, Object> userInfo(Call c) {
        String type = c.param("searchType");
        Map<String, Object> u = "1".equals(type) ? Store.find("msxUsers", "userId", c.param("msxUserId"))
                : "2".equals(type) ? Store.find("msxUsers", "userPhone", c.param("msxUserStr"))
                : "3".equals(type) ? Store.find("msxUsers", "qcCode", c.param("msxUserStr")) : null;
        if (u == null || c.param(type.equals("1") ? "msxUserId" : "msxUserStr").isEmpty()) {
            return Call.fail(3002, "没有找到该账号");
        }
        Map<String, Object> m = Call.ok();
        m.putAll(pick(u, "userId", "userName", "userPhone", "avatar", "userGender"));
        return m;
    }

    /**
     * ActiveBindAccountActivity: studentId, userId, action (1 bind, 2 unbind), classId; it reads
     * only ok. The student's isBund and msxUserId are stored.
     */
    static Map<String, Object> handleBund(Call c) {
        Map<String, Object> s = Store.find("students", "studentId", c.param("studentId"));
        if (s == null || !text(s.get("teacherId")).equals(text(c.teacher.get("teacherId")))) {
            return Call.fail(3003, "学生不存在");
        }
        if ("1".equals(c.param("action"))) {
            if (Store.find("msxUsers", "userId", c.param("userId")) == null) {
                return Call.fail(3002, "没有找到该账号");
            }
            s.put("isBund", 1);
            s.put("msxUserId", Long.parseLong(c.param("userId")));
        } else if ("2".equals(c.param("action"))) {
            s.put("isBund", 0);
            s.remove("msxUserId");
        } else {
            return Call.fail(1002, "参数错误");
        }
        return Call.ok();
    }

    /**
     * JoinApplyListActivity: classId ("0" the one-to-one group), pageNum, rp; it parses
     * GetJoinApplyBean: open applications (status 0) in applyItems, handled ones in historyItems,
     * each grouped by the day they were made (newest first).
     */
    static Map<String, Object> joinApplys(Call c) {
        Object teacherId = c.teacher.get("teacherId");
        String classId = c.param("classId");
        List<Map<String, Object>> open = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> handled = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> a : Store.findAll("applies", "classId", classId)) {
            if ("0".equals(classId) && !text(teacherId).equals(text(a.get("teacherId")))) continue;
            ("0".equals(text(a.get("status"))) ? open : handled).add(a);
        }
        int page = c.param("pageNum").isEmpty() ? 1 : Integer.parseInt(c.param("pageNum"));
        int rp = c.param("rp").isEmpty() ? 20 : Integer.parseInt(c.param("rp"));
        int total = open.size() + handled.size();
        Map<String, Object> m = Call.ok();
        m.put("totalSize", total);
        m.put("rp", rp);
        m.put("pageNum", page);
        m.put("maxPage", Math.max(1, (total + rp - 1) / rp));
        m.put("createPermission", 1);
        m.put("applyItems", page == 1 ? byDay(open) : new ArrayList<Object>());
        m.put("historyItems", page == 1 ? byDay(handled) : new ArrayList<Object>());
        return m;
    }

    /**
     * JoinApplyListActivity (the slide buttons) and DealBindingActivity: action (1 accept, 2 refuse,
     * 3 forbid, 4 lift the ban), classId, applyId, studentId (the roll entry the parent's account
     * is bound to on accepting); they read only ok.
     */
    static Map<String, Object> handleApply(Call c) {
        Map<String, Object> a = Store.find("applies", "applyId", c.param("applyId"));
        if (a == null || !text(a.get("classId")).equals(c.param("classId"))) {
            return Call.fail(3004, "申请不存在");
        }
        String action = c.param("action");
        if ("1".equals(action)) {
            Map<String, Object> s = Store.find("students", "studentId", c.param("studentId"));
            if (s == null || !text(s.get("classId")).equals(c.param("classId"))) {
                return Call.fail(3003, "请选择学籍");
            }
            s.put("isBund", 1);
            s.put("msxUserId", a.get("msxUserId"));
            a.put("studentId", s.get("studentId"));
        } else if (!action.matches("[234]")) {
            return Call.fail(1002, "参数错误");
        }
        a.put("status", Integer.parseInt(action));
        return Call.ok();
    }

    /**
     * DealBindingActivity: classId; it parses GetStudentListBean, the roll of the class to match
     * an application with (studentBundMsxId "-1": no parent account bound yet).
     */
    static Map<String, Object> classStudents(Call c) {
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> s : Store.findAll("students", "classId", c.param("classId"))) {
            items.add(rollEntry(s));
        }
        Map<String, Object> m = Call.ok();
        m.put("studentItems", items);
        return m;
    }

    /**
     * CreateNewStudentActivity (from a join application): schoolId, classId, studentName,
     * studentGender, studentPhone, studentNo; it parses CreateStudentBean (studentId).
     */
    static Map<String, Object> studentCreate(Call c) {
        if (c.param("studentName").trim().isEmpty() || !c.param("studentGender").matches("[12]")
                || c.param("studentNo").isEmpty()) {
            return Call.fail(1002, "学生信息不完整");
        }
        Map<String, Object> k = Store.find("classes", "classId", c.param("classId"));
        if (k == null && !"0".equals(c.param("classId"))) {
            return Call.fail(3001, "班组不存在");
        }
        Map<String, Object> s = new LinkedHashMap<String, Object>();
        s.put("studentId", Store.nextId("students", "studentId"));
        s.put("teacherId", c.teacher.get("teacherId"));
        s.put("classId", Long.parseLong(c.param("classId")));
        s.put("name", c.param("studentName").trim());
        s.put("gender", Integer.parseInt(c.param("studentGender")));
        s.put("avatar", "");
        s.put("studentPhone", c.param("studentPhone"));
        s.put("studentNo", c.param("studentNo"));
        s.put("stageName", k == null ? "" : k.get("stageName"));
        s.put("subjects", k == null ? "" : k.get("subject"));
        s.put("status", -1);
        s.put("isBund", 0);
        s.put("stopped", 0);
        Store.list("students").add(s);
        Map<String, Object> m = Call.ok();
        m.put("studentId", text(s.get("studentId")));
        return m;
    }

    /**
     * CopyStudentBookActivity: classId ("0" or a one-to-one student's own class: the one-to-one group);
     * it parses GetSoloListBean, isHasBook 1 for a student who has books. SelectStudentActivity
     * sends a school class the teacher is in and parses SelectStudentBean from the same list.
     */
    static Map<String, Object> soloList(Call c) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        Map<String, Object> cl = Store.find("classes", "classId", c.param("classId"));
        boolean inClass = cl != null && ClassesPaths.relation(cl, c.teacher.get("teacherId")) != null;
        for (Map<String, Object> s : Store.findAll("students", "classId", soloStudent(c.param("classId")) == null ? c.param("classId") : "0")) {
            if (!inClass && !text(s.get("teacherId")).equals(text(c.teacher.get("teacherId")))) continue;
            Map<String, Object> item = pick(s, "studentId", "name", "avatar", "gender", "stageName", "stageId", "isBund",
                    "homeworkSubjectIds");
            item.put("studentNo", text(s.get("studentId")));
            // a class student takes the homework subjects of the class (ClassWithStudentActivity enables it by them)
            if (item.get("homeworkSubjectIds") == null) item.put("homeworkSubjectIds", cl == null || cl.get("homeworkSubjectIds") == null ? "0" : cl.get("homeworkSubjectIds"));
            item.put("isHasBook", Store.findAll("books", "studentId", s.get("studentId")).isEmpty() ? 0 : 1);
            list.add(item);
        }
        Map<String, Object> m = Call.ok();
        m.put("studentList", list);
        return m;
    }

    /**
     * CopyStudentBookActivity: srcStudentId, dstStudentId (ids joined by ","), rule (1 the copies
     * replace the books of the students, 2 they are added); it reads only ok.
     */
    static Map<String, Object> bookClone(Call c) {
        if (!c.param("rule").matches("[12]") || c.param("dstStudentId").isEmpty()) {
            return Call.fail(1002, "参数错误");
        }
        List<Map<String, Object>> source = Store.findAll("books", "studentId", c.param("srcStudentId"));
        for (String dst : c.param("dstStudentId").split(",")) {
            if (Store.find("students", "studentId", dst) == null) {
                return Call.fail(3003, "学生不存在");
            }
            if ("1".equals(c.param("rule"))) {
                Store.list("books").removeAll(Store.findAll("books", "studentId", dst));
            }
            for (Map<String, Object> book : source) {
                Map<String, Object> copy = new LinkedHashMap<String, Object>(book);
                copy.put("bookId", Store.nextId("books", "bookId"));
                copy.put("studentId", Long.parseLong(dst));
                Store.list("books").add(copy);
            }
        }
        return Call.ok();
    }

    /**
     * MyActivity (me tab), PersonInfoActivity: teacherId; they parse TeacherInfoDevelopBean and
     * keep the reply in the preferences. SingleTeacherActivity (the teacher card in the class
     * settings) adds searchTeacherId, the teacher shown, with the subjects and school classes
     * that teacher teaches.
     */
    static Map<String, Object> meInfo(Call c) {
        Map<String, Object> t = c.teacher;
        if (!c.param("searchTeacherId").isEmpty()) {
            t = Store.find("teachers", "teacherId", c.param("searchTeacherId"));
            if (t == null) return Call.fail(1002, "教师不存在");
        }
        Map<String, Object> m = Call.ok();
        m.put("name", t.get("name"));
        m.put("avatar", t.get("headImg"));
        m.put("phone", t.get("phone"));
        m.put("email", t.get("email"));
        m.put("gender", t.containsKey("gender") ? t.get("gender") : 1);
        m.put("birthday", t.containsKey("birthday") ? t.get("birthday") : "");
        m.put("teacherTypeName", "2".equals(text(t.get("teacherType"))) ? "管理员" : "教师");
        m.put("schoolName", Store.map(Store.data, "school").get("name"));
        List<Map<String, Object>> classes = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> k : Store.findAll("classes", "teacherId", t.get("teacherId"))) {
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("gradeName", k.get("gradeNames"));
            item.put("className", k.get("className"));
            classes.add(item);
        }
        if (!c.param("searchTeacherId").isEmpty()) {
            List<String> subjects = new ArrayList<String>();
            for (Map<String, Object> k : Store.list("classes")) {
                Map<String, Object> rel = ClassesPaths.relation(k, t.get("teacherId"));
                if (rel == null) continue;
                Map<String, Object> item = new LinkedHashMap<String, Object>();
                item.put("gradeName", ClassesPaths.grade(k).get("name"));
                item.put("className", ClassesPaths.className(k));
                classes.add(item);
                for (Map<String, Object> sub : ClassesPaths.subjectItems(text(rel.get("subjectIds")))) {
                    if (!subjects.contains(text(sub.get("subjectName")))) subjects.add(text(sub.get("subjectName")));
                }
            }
            m.put("subjects", String.join(",", subjects));
        }
        m.put("classList", classes);
        m.put("homeworkSubjectIds", t.containsKey("homeworkSubjectIds") ? t.get("homeworkSubjectIds") : "");
        return m;
    }

    /**
     * PersonInfoActivity (name, gender, birthday[, email]) and MyActivity (avatar, the path the
     * upload answered): teacherId and infos, the JSON of MyInfoChangeBean; they read only ok.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> updateInfo(Call c) {
        Object parsed = c.param("infos").isEmpty() ? null : Json.read(c.param("infos"));
        if (!(parsed instanceof Map)) {
            return Call.fail(1002, "参数错误");
        }
        Map<String, Object> infos = (Map<String, Object>) parsed;
        if (infos.containsKey("name") && text(infos.get("name")).trim().isEmpty()) {
            return Call.fail(1002, "姓名不能为空");
        }
        if (infos.containsKey("avatar")) c.teacher.put("headImg", infos.get("avatar"));
        if (infos.containsKey("name")) c.teacher.put("name", infos.get("name"));
        if (infos.containsKey("gender")) c.teacher.put("gender", Long.parseLong(text(infos.get("gender"))));
        if (infos.containsKey("birthday")) c.teacher.put("birthday", infos.get("birthday"));
        if (infos.containsKey("email")) c.teacher.put("email", infos.get("email"));
        return Call.ok();
    }

    /**
     * ChangePasswordActivity: teacherId, oldpwd, newpwd; it parses ChangePasswordBean and keeps the
     * new auth_key (the old one stops working).
     */
    static Map<String, Object> changePassword(Call c) {
        if (!c.param("oldpwd").equals(c.teacher.get("password"))) {
            return Call.fail(2002, "原密码错误");
        }
        if (!c.param("newpwd").matches("^[A-Za-z0-9]{6,32}$")) {
            return Call.fail(1002, "密码须为6到32位字母或数字");
        }
        c.teacher.put("password", c.param("newpwd"));
        c.teacher.put("auth_key", UUID.randomUUID().toString().replace("-", ""));
        Map<String, Object> m = Call.ok();
        m.put("auth_key", c.teacher.get("auth_key"));
        m.put("im_token", c.teacher.get("im_token"));
        m.put("im_accid", text(c.teacher.get("teacherId")));
        return m;
    }

    /** ReplacePhoneActivity: teacherId, phone (the new login phone); it reads only ok. */
    static Map<String, Object> replacePhone(Call c) {
        Map<String, Object> other = Store.teacherByAccount(c.param("phone"));
        if (other != null && other != c.teacher) {
            return Call.fail(2003, "该手机号已被使用");
        }
        c.teacher.put("phone", c.param("phone"));
        return Call.ok();
    }

    /** MyActivity: teacherId; it reads nothing back. The auth_key handed out at login stops working. */
    static Map<String, Object> logout(Call c) {
        c.teacher.remove("auth_key");
        return Call.ok();
    }

    // ---- shared

    /** Applications as ApplyItem groups: time (the day) and applys (Apply). */
    private static List<Map<String, Object>> byDay(List<Map<String, Object>> applies) {
        Map<String, List<Map<String, Object>>> days = new java.util.TreeMap<String, List<Map<String, Object>>>(
                java.util.Collections.reverseOrder());
        for (Map<String, Object> a : applies) {
            String day = text(a.get("ctime")).substring(0, 10);
            if (!days.containsKey(day)) days.put(day, new ArrayList<Map<String, Object>>());
            Map<String, Object> item = pick(a, "applyId", "applyType", "message", "avatar", "msxName", "msxPhone", "msxGender");
            item.put("applyId", text(a.get("applyId")));
            item.put("applyStatus", a.get("status"));
            Map<String, Object> s = Store.find("students", "studentId", a.get("studentId"));
            Map<String, Object> roll = s == null ? null : rollEntry(s);
            item.put("studentId", roll == null ? "-1" : roll.get("studentId"));
            item.put("studentBundMsxId", roll == null ? "-1" : roll.get("studentBundMsxId"));
            item.put("studentName", roll == null ? "" : roll.get("studentName"));
            item.put("studentPhone", roll == null ? "" : roll.get("studentPhone"));
            item.put("studentGender", roll == null ? 0 : roll.get("studentGender"));
            item.put("studentAvatar", roll == null ? "" : roll.get("avatar"));
            days.get(day).add(item);
        }
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map.Entry<String, List<Map<String, Object>>> e : days.entrySet()) {
            Map<String, Object> group = new LinkedHashMap<String, Object>();
            group.put("time", e.getKey());
            group.put("applys", e.getValue());
            out.add(group);
        }
        return out;
    }

    // ---- the student report (OTOStudentReportActivity and its fragments)

    /**
     * OTOStudentReportActivity, both index-base paths (report type 7 from a school class's home
     * calls student-report/index-base, the others org-student/get-report-index-base): teacherId,
     * classId ("0" the one-to-one group), studentId, isSchool ("1": only the subjects of
     * subjectIds); it parses OTOStudentReportBean: the student, the parent account bound, the
     * class (one the student is in or was in), its teachers and subjects (isSelfSubject those the
     * logged-in teacher teaches there), the student's own books and other classes (history).
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> reportIndexBase(Call c) {
        Map<String, Object> s = Store.find("students", "studentId", c.param("studentId"));
        String classId = c.param("classId").isEmpty() ? "0" : c.param("classId");
        boolean member = s != null && text(s.get("classId")).equals(classId);
        for (Object h : s == null || s.get("history") == null ? new ArrayList<Object>() : (List<Object>) s.get("history")) {
            member |= text(((Map<String, Object>) h).get("classId")).equals(classId);
        }
        if (!member) {
            return Call.fail(1002, "学生不存在");
        }
        Map<String, Object> m = Call.ok();
        m.putAll(pick(s, "name", "gender", "avatar", "studentPhone", "studentNo", "stageName", "stageId"));
        m.put("dutyName", text(s.get("duty")));
        Map<String, Object> msx = Store.find("msxUsers", "userId", s.get("msxUserId"));
        m.put("msxUserId", msx == null ? 0 : msx.get("userId"));
        m.put("msxUserName", msx == null ? "" : msx.get("userName"));
        m.put("msxPhone", msx == null ? "" : msx.get("userPhone"));
        m.put("orgName", Store.map(Store.data, "school").get("name"));
        Map<String, Object> k = Store.find("classes", "classId", classId);
        List<Map<String, Object>> relations = new ArrayList<Map<String, Object>>();
        if (k != null && k.get("teachers") instanceof List) {
            // a school class: its teachers with their subjects
            relations = (List<Map<String, Object>>) k.get("teachers");
            m.put("gradeName", ClassesPaths.grade(k).get("name"));
            m.put("classNo", ClassesPaths.className(k));
            m.put("className", text(k.get("classCustomName")).isEmpty() ? ClassesPaths.className(k) : k.get("classCustomName"));
        } else {
            // an organisation's class, or the one-to-one group: one teacher
            Map<String, Object> rel = new LinkedHashMap<String, Object>();
            rel.put("teacherId", (k == null ? s : k).get("teacherId"));
            rel.put("isMaster", 1);
            rel.put("subjectIds", text((k == null ? s : k).get("homeworkSubjectIds")));
            relations.add(rel);
            if (k != null) m.putAll(pick(k, "className", "classNo", "gradeName"));
        }
        List<String> all = new ArrayList<String>();
        String mine = "";
        List<Map<String, Object>> teachers = new ArrayList<Map<String, Object>>();
        m.put("isMaster", 0);
        for (Map<String, Object> rel : relations) {
            Map<String, Object> t = Store.find("teachers", "teacherId", rel.get("teacherId"));
            List<Map<String, Object>> taught = ClassesPaths.subjectItems(text(rel.get("subjectIds")));
            if (t != null) {
                Map<String, Object> item = pick(t, "name", "phone");
                item.put("avatar", text(t.get("headImg")));
                if (!taught.isEmpty()) item.putAll(taught.get(0));
                teachers.add(item);
            }
            for (Map<String, Object> sub : taught) {
                if (!all.contains(text(sub.get("subjectId")))) all.add(text(sub.get("subjectId")));
            }
            if (text(rel.get("teacherId")).equals(text(c.teacher.get("teacherId")))) {
                mine = text(rel.get("subjectIds"));
                if ("1".equals(text(rel.get("isMaster")))) m.put("isMaster", 1);
            }
        }
        List<Map<String, Object>> subjects = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> sub : ClassesPaths.subjectItems(String.join(",", all))) {
            String id = text(sub.get("subjectId"));
            if ("1".equals(c.param("isSchool")) && !("," + c.param("subjectIds") + ",").contains("," + id + ",")) continue;
            sub.put("subjectId", id);
            sub.put("isSelfSubject", ("," + mine + ",").contains("," + id + ",") ? 1 : 0);
            subjects.add(sub);
        }
        m.put("teacherItesms", teachers);
        m.put("subjectList", subjects);
        List<Map<String, Object>> books = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> b : Store.findAll("books", "studentId", s.get("studentId"))) {
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("bookId", b.get("bookId"));
            item.put("bookName", b.get("name"));
            books.add(item);
        }
        m.put("classBookItems", books);
        // the organisation's classes the student attends now (history entries without an end), and whether any has ended
        List<Map<String, Object>> classes = new ArrayList<Map<String, Object>>();
        m.put("hasClassHistory", 0);
        for (Object h : s.get("history") == null ? new ArrayList<Object>() : (List<Object>) s.get("history")) {
            Map<String, Object> entry = (Map<String, Object>) h;
            Map<String, Object> other = Store.find("classes", "classId", entry.get("classId"));
            if (!"0".equals(text(entry.get("eTime")))) m.put("hasClassHistory", 1);
            if (other == null || other.get("teachers") != null || !"0".equals(text(entry.get("eTime")))
                    || text(other.get("classId")).equals(classId)) continue;
            classes.add(pick(other, "classId", "className", "classNo", "classType", "btime", "totalHour"));
        }
        m.put("classItems", classes);
        return m;
    }

    /**
     * StudentReportFragment: teacherId, classId, studentId, subjectId; it parses
     * StudentReportDetailInfoBean. Homework: the class's homework of the subject, handed in when it
     * has the student's result; the week and the month are those up to the latest homework. Exams:
     * the exams of the class and subject the student has scores in, ranked by total in the class.
     * Exercises: the student's finished exercises of the class and subject.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> reportIndexDetail(Call c) {
        List<Map<String, Object>> homework = reportHomework(c);
        Map<String, Object> last = null;
        String latest = "";
        for (Map<String, Object> h : homework) {
            if (text(h.get("ctime")).compareTo(latest) > 0) latest = text(h.get("ctime"));
            if (result(h, c.param("studentId")) != null) last = h;
        }
        int term = 0, week = 0, month = 0, weekAll = 0;
        double weekRight = 0;
        for (Map<String, Object> h : homework) {
            Map<String, Object> r = result(h, c.param("studentId"));
            boolean inWeek = daysBefore(latest, text(h.get("ctime"))) < 7;
            if (inWeek) weekAll++;
            if (r == null) continue;
            term++;
            if (daysBefore(latest, text(h.get("ctime"))) < 30) month++;
            if (inWeek) {
                week++;
                weekRight += ClassesPaths.number(r.get("rightRate"));
            }
        }
        Map<String, Object> m = Call.ok();
        Map<String, Object> recentHomework = new LinkedHashMap<String, Object>();
        if (last != null) {
            recentHomework.put("homeworkId", last.get("homeworkId"));
            recentHomework.put("name", last.get("name"));
            recentHomework.put("homeworkType", last.get("homeworkType"));
            recentHomework.put("rightRate", result(last, c.param("studentId")).get("rightRate"));
            recentHomework.put("submitRate", percent(((List<Object>) last.get("results")).size(), classSize(c.param("classId"))));
        }
        m.put("recentHomeworkDone", recentHomework);
        m.put("weekHwSubmitRate", percent(week, weekAll));
        m.put("weekHwRightRate", week == 0 ? 0 : weekRight / week);
        m.put("homeworkData", chartData(section(term, week, month, true), PagePaths.studentChart(c, "homework")));
        List<Map<String, Object>> exams = reportExams(c);
        Map<String, Object> recentExam = new LinkedHashMap<String, Object>();
        double sum = 0;
        int rank = 0, lastRank = 0;
        for (Map<String, Object> e : exams) {
            sum += total(e, c.param("studentId"));
            lastRank = rank;
            rank = rank(e, c.param("studentId"));
            recentExam.put("examId", e.get("examId"));
            recentExam.put("name", e.get("name"));
            recentExam.put("score", total(e, c.param("studentId")));
            recentExam.put("classRank", String.valueOf(rank));
            recentExam.put("rateChange", lastRank == 0 ? 0 : lastRank - rank);
        }
        m.put("recentExamDone", recentExam);
        m.put("examAverageScore", exams.isEmpty() ? 0 : sum / exams.size());
        Map<String, Object> examData = new LinkedHashMap<String, Object>();
        examData.put("examCount", exams.size());
        for (String chart : new String[]{"examGrowChartUrl", "questionTypeChartUrl", "knowledgeChartUrl", "abilityStructChartUrl"}) {
            examData.put(chart, PagePaths.studentChart(c, chart.replace("ChartUrl", "")));
        }
        m.put("examData", examData);
        List<Map<String, Object>> exercises = reportExercises(c);
        Map<String, Object> recentExercise = new LinkedHashMap<String, Object>();
        int exercisesInMonth = 0;
        if (!exercises.isEmpty()) {
            Map<String, Object> e = exercises.get(exercises.size() - 1);
            for (Map<String, Object> each : exercises) {
                if (daysBefore(text(e.get("exerciseTime")), text(each.get("exerciseTime"))) < 30) exercisesInMonth++;
            }
            recentExercise.put("exerciseId", e.get("exerciseId"));
            recentExercise.put("name", e.get("exerciseName"));
            recentExercise.put("answerDuration", e.get("answerDuration"));
            recentExercise.put("smallItemCount", e.get("smallItemCount"));
            recentExercise.put("rightRate", e.get("rightRate"));
        }
        m.put("recentExerciseDone", recentExercise);
        m.put("exerciseData", chartData(section(exercises.size(), 0, exercisesInMonth, false), PagePaths.studentChart(c, "exercise")));
        Map<String, Object> knowledge = new LinkedHashMap<String, Object>();
        knowledge.put("knowledgeGenChartUrl", PagePaths.studentChart(c, "knowledgeGen"));
        m.put("knowledgeData", knowledge);
        return m;
    }

    /**
     * StudentReportHomeWorkFragment: teacherId, classId, studentId, subjectId, periodType; it parses
     * StudentReportHomeworkBean, the latest homework the student handed in.
     */
    static Map<String, Object> reportHomeworkLast(Call c) {
        Map<String, Object> last = null;
        for (Map<String, Object> h : reportHomework(c)) {
            if (result(h, c.param("studentId")) != null) last = h;
        }
        if (last == null) return Call.fail(1002, "暂无作业");
        Map<String, Object> m = Call.ok();
        m.put("homeworkName", last.get("name"));
        m.put("homeworkDate", text(last.get("ctime")).substring(0, 16));
        m.put("paperNo", text(last.get("paperNo")));
        m.put("paperName", text(last.get("paperName")));
        m.put("rightRate", result(last, c.param("studentId")).get("rightRate"));
        return m;
    }

    /**
     * StudentReportExamFragment: teacherId, classId, studentId, subjectId, times (3, 10, -1 all),
     * btime, etime (days, may be empty), ctime (handed back); it parses StudentReportExamData: the
     * best and worst total and rank of those exams, their question types and knowledge modules.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> reportExam(Call c) {
        List<Map<String, Object>> exams = lastTimes(reportExams(c), c.param("times"));
        Map<String, Object> m = Call.ok();
        double max = 0, min = Double.MAX_VALUE;
        int best = Integer.MAX_VALUE, worst = 0;
        List<String> types = new ArrayList<String>(), modules = new ArrayList<String>();
        for (Map<String, Object> e : exams) {
            max = Math.max(max, total(e, c.param("studentId")));
            min = Math.min(min, total(e, c.param("studentId")));
            best = Math.min(best, rank(e, c.param("studentId")));
            worst = Math.max(worst, rank(e, c.param("studentId")));
            for (Map<String, Object> q : questions(e)) {
                String type = TOPIC_TYPES[(int) Math.min(ClassesPaths.number(q.get("topicType")), TOPIC_TYPES.length - 1)];
                if (!types.contains(type)) types.add(type);
                for (Object p : (List<Object>) q.get("pointIds")) {
                    Map<String, Object> point = Store.find("knowledgePoints", "pointId", p);
                    if (point != null && !modules.contains(text(point.get("moduleName")))) modules.add(text(point.get("moduleName")));
                }
            }
        }
        m.put("maxScore", exams.isEmpty() ? 0 : max);
        m.put("minScore", exams.isEmpty() ? 0 : min);
        m.put("maxRank", exams.isEmpty() ? 0 : best);
        m.put("minRank", worst);
        m.put("ctime", c.param("ctime"));
        m.put("questionTypeItems", named(types));
        m.put("knowledgeItems", named(modules));
        m.put("abilityItems", new ArrayList<Object>());
        return m;
    }

    /**
     * StudentReportKnowledgeFragment: teacherId, classId, studentId, subjectId, times, limit; it
     * parses KnowledgeBean: the knowledge points of those exams by the share of their marks the
     * student lost, most lost first.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> reportWrongKnowledge(Call c) {
        Map<Object, double[]> lost = new LinkedHashMap<Object, double[]>();
        for (Map<String, Object> e : lastTimes(reportExams(c), c.param("times"))) {
            for (Map<String, Object> q : questions(e)) {
                for (Object p : (List<Object>) q.get("pointIds")) {
                    double[] sums = lost.computeIfAbsent(text(p), x -> new double[2]);
                    sums[0] += score(e, c.param("studentId"), q.get("smallitemId"));
                    sums[1] += ClassesPaths.number(q.get("fullScore"));
                }
            }
        }
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (Map.Entry<Object, double[]> p : lost.entrySet()) {
            Map<String, Object> point = Store.find("knowledgePoints", "pointId", p.getKey());
            if (point == null) continue;
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("knowledgeId", point.get("pointId"));
            item.put("knowledgeName", point.get("name"));
            item.put("knowledgeModuleId", point.get("moduleId"));
            item.put("knowledgeModuleName", point.get("moduleName"));
            item.put("wrongRate", 100 * (1 - p.getValue()[0] / p.getValue()[1]));
            items.add(item);
        }
        items.sort((a, b) -> Double.compare((Double) b.get("wrongRate"), (Double) a.get("wrongRate")));
        Map<String, Object> m = Call.ok();
        m.put("totalCount", items.size());
        int limit = (int) ClassesPaths.number(c.param("limit"));
        m.put("knowledgeItems", limit > 0 && items.size() > limit ? items.subList(0, limit) : items);
        return m;
    }

    /**
     * The names of a question's topicType, as the marking screens read it (topicStructure): 1 and 6
     * subjective, 2 one choice, 3 and 4 several, 5 true or false.
     */
    static final String[] TOPIC_TYPES = {"其他", "解答题", "单选题", "多选题", "多选题", "判断题", "解答题", "其他"};

    /** The homework of the class (classId parameter) and subject, oldest first. */
    static List<Map<String, Object>> reportHomework(Call c) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> h : Store.findAll("homework", "classId", c.param("classId"))) {
            if (text(h.get("subjectId")).equals(c.param("subjectId"))) out.add(h);
        }
        out.sort((a, b) -> text(a.get("ctime")).compareTo(text(b.get("ctime"))));
        return out;
    }

    /** The student's result of the homework, or null when not handed in. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> result(Map<String, Object> h, String studentId) {
        for (Map<String, Object> r : h.get("results") == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) h.get("results")) {
            if (text(r.get("studentId")).equals(studentId)) return r;
        }
        return null;
    }

    /**
     * The exams of the class (classIds) and subject with scores of the student, oldest first,
     * between btime and etime when they are given.
     */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> reportExams(Call c) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> e : Store.list("exams")) {
            String day = text(e.get("ctime")).substring(0, 10);
            if (!(e.get("classIds") instanceof List) || !text(e.get("subjectId")).equals(c.param("subjectId"))) continue;
            if (!((List<Object>) e.get("classIds")).stream().anyMatch(id -> text(id).equals(c.param("classId")))) continue;
            if (!c.param("btime").isEmpty() && day.compareTo(c.param("btime")) < 0) continue;
            if (!c.param("etime").isEmpty() && day.compareTo(c.param("etime")) > 0) continue;
            if (!Store.findAll("examScores", "examId", e.get("examId")).stream().anyMatch(sc -> text(sc.get("studentId")).equals(c.param("studentId")))) continue;
            out.add(e);
        }
        out.sort((a, b) -> text(a.get("ctime")).compareTo(text(b.get("ctime"))));
        return out;
    }

    /** The student's finished exercises (exerciseRecords) in the class and subject, oldest first. */
    static List<Map<String, Object>> reportExercises(Call c) {
        List<Map<String, Object>> exercises = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> e : Store.findAll("exerciseRecords", "studentId", c.param("studentId"))) {
            if (text(e.get("classId")).equals(c.param("classId")) && text(e.get("subjectId")).equals(c.param("subjectId"))
                    && "2".equals(text(e.get("exerciseState")))) exercises.add(e);
        }
        exercises.sort((a, b) -> text(a.get("exerciseTime")).compareTo(text(b.get("exerciseTime"))));
        return exercises;
    }

    /** The last n (times) exams; all when times is -1 or empty. */
    static List<Map<String, Object>> lastTimes(List<Map<String, Object>> exams, String times) {
        int n = (int) ClassesPaths.number(times);
        return n > 0 && exams.size() > n ? exams.subList(exams.size() - n, exams.size()) : exams;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> questions(Map<String, Object> exam) {
        Map<String, Object> paper = Store.find("papers", "paperId", exam.get("paperId"));
        return paper == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) paper.get("questions");
    }

    private static double score(Map<String, Object> exam, Object studentId, Object smallitemId) {
        for (Map<String, Object> sc : Store.findAll("examScores", "examId", exam.get("examId"))) {
            if (text(sc.get("studentId")).equals(text(studentId)) && text(sc.get("smallitemId")).equals(text(smallitemId))) {
                return ClassesPaths.number(sc.get("score"));
            }
        }
        return 0;
    }

    static double total(Map<String, Object> exam, Object studentId) {
        double sum = 0;
        for (Map<String, Object> sc : Store.findAll("examScores", "examId", exam.get("examId"))) {
            if (text(sc.get("studentId")).equals(text(studentId))) sum += ClassesPaths.number(sc.get("score"));
        }
        return sum;
    }

    /** 1 + the number of the exam's students with a higher total. */
    static int rank(Map<String, Object> exam, Object studentId) {
        double mine = total(exam, studentId);
        List<String> higher = new ArrayList<String>();
        for (Map<String, Object> sc : Store.findAll("examScores", "examId", exam.get("examId"))) {
            String other = text(sc.get("studentId"));
            if (!higher.contains(other) && total(exam, other) > mine) higher.add(other);
        }
        return higher.size() + 1;
    }

    private static int classSize(String classId) {
        return Store.findAll("students", "classId", classId).size();
    }

    private static double percent(int part, int whole) {
        return whole == 0 ? 0 : 100.0 * part / whole;
    }

    /** Whole days from the earlier time to the later one ("yyyy-MM-dd ..."). */
    private static long daysBefore(String later, String earlier) {
        return java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse(earlier.substring(0, 10)),
                java.time.LocalDate.parse(later.substring(0, 10)));
    }

    private static Map<String, Object> section(int term, int week, int month, boolean homework) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("term", term);
        m.put("onemonth", month);
        if (homework) {
            m.put("oneweek", week);
            m.put("once", Math.min(term, 1));
        }
        return m;
    }

    /** A chart part: the address of its chart page and its section counts. */
    private static Map<String, Object> chartData(Map<String, Object> section, String chartUrl) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("rightChartUrl", chartUrl);
        m.put("sectionData", section);
        return m;
    }

    private static List<Map<String, Object>> named(List<String> names) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (String n : names) {
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("name", n);
            out.add(item);
        }
        return out;
    }

    /** A student as a roll entry (StudentItem). */
    private static Map<String, Object> rollEntry(Map<String, Object> s) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("studentId", text(s.get("studentId")));
        m.put("studentNo", text(s.containsKey("studentNo") ? s.get("studentNo") : s.get("studentId")));
        m.put("studentName", s.get("name"));
        m.put("studentGender", s.get("gender"));
        m.put("studentPhone", s.get("studentPhone"));
        m.put("avatar", s.get("avatar"));
        m.put("studentBundMsxId", s.containsKey("msxUserId") ? text(s.get("msxUserId")) : "-1");
        return m;
    }

    /**
     * Stores the join window (etime, "0" closes it) and the two switches; a window that opens
     * without a join code gets one.
     */
    private static Map<String, Object> modify(Call c, Map<String, Object> setting) {
        String etime = c.param("etime");
        if (!c.param("allowMatch").matches("[01]") || !c.param("allowSet").matches("[01]")) {
            return Call.fail(1002, "参数错误");
        }
        setting.put("etime", etime);
        setting.put("allowMatch", Integer.parseInt(c.param("allowMatch")));
        setting.put("allowSet", Integer.parseInt(c.param("allowSet")));
        if (!etime.startsWith("0") && text(setting.get("joinCode")).isEmpty()) {
            setting.put("joinCode", newJoinCode());
        }
        Map<String, Object> m = Call.ok();
        m.put("joinCode", setting.get("joinCode"));
        return m;
    }

    /** The first six-digit join code that no class and no one-to-one group uses yet. */
    private static String newJoinCode() {
        for (int code = 600001; ; code++) {
            String text = String.valueOf(code);
            if (Store.find("classes", "joinCode", text) == null && Store.find("soloSettings", "joinCode", text) == null) {
                return text;
            }
        }
    }

    /** The one-to-one settings of the teacher (soloSettings, created on first use). */
    private static Map<String, Object> soloSettingOf(Map<String, Object> teacher) {
        Map<String, Object> s = Store.find("soloSettings", "teacherId", teacher.get("teacherId"));
        if (s == null) {
            s = new LinkedHashMap<String, Object>();
            s.put("teacherId", teacher.get("teacherId"));
            s.put("stageName", "");
            s.put("subject", "");
            s.put("allowMatch", 1);
            s.put("allowSet", 1);
            s.put("joinCode", "");
            s.put("etime", "0");
            Store.list("soloSettings").add(s);
        }
        return s;
    }

    /** The class named by the classId parameter if the logged-in teacher teaches it. */
    private static Map<String, Object> ownClass(Call c) {
        Map<String, Object> k = Store.find("classes", "classId", c.param("classId"));
        if (k == null || !text(k.get("teacherId")).equals(text(c.teacher.get("teacherId")))) return null;
        return k;
    }

    /** The class's students as StudentsItemsEntity, those of one service or ("-1") all. */
    private static List<Map<String, Object>> classStudentItems(Map<String, Object> k, String serviceId) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> s : Store.findAll("students", "classId", k.get("classId"))) {
            if (!"-1".equals(serviceId) && !serviceId.equals(text(s.get("serviceId")))) continue;
            out.add(pick(s, "studentId", "name", "gender", "avatar", "studentPhone", "studentNo", "isBund", "status"));
        }
        return out;
    }

    private static List<Map<String, Object>> soloStudents(Object teacherId) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> s : Store.findAll("students", "teacherId", teacherId)) {
            if ("0".equals(text(s.get("classId")))) out.add(s);
        }
        return out;
    }

    /**
     * The one-to-one student whose own class this is, or null. Each one-to-one student has a class
     * of its own with the student's id: soloStudentInfo hands it out, the report's book manager
     * sends it back.
     */
    static Map<String, Object> soloStudent(String classId) {
        Map<String, Object> s = Store.find("students", "studentId", classId);
        return s != null && "0".equals(text(s.get("classId"))) && Store.find("classes", "classId", classId) == null ? s : null;
    }

    /** Open join applications (status 0) to a class (0: the teacher's one-to-one group). */
    static int applyNum(Object classId, Object teacherId) {
        int n = 0;
        for (Map<String, Object> a : Store.findAll("applies", "classId", classId)) {
            boolean mine = !"0".equals(text(classId)) || text(teacherId).equals(text(a.get("teacherId")));
            if (mine && "0".equals(text(a.get("status")))) n++;
        }
        return n;
    }

    private static boolean stopped(Map<String, Object> s) {
        return "1".equals(text(s.get("stopped")));
    }

    private static Map<String, Object> pick(Map<String, Object> from, String... keys) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (String k : keys) {
            m.put(k, from.get(k));
        }
        return m;
    }

    private static String text(Object o) {
        return o == null ? "" : String.valueOf(o);
    }
}
