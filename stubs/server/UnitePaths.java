/*
 * Backend stand-in: the paths of the joint-exam (union) screens (mark/unite): the list in the
 * marking tab, its badge, the overview of one joint exam and the teacher's tasks in it. Each is
 * written from its caller. A joint exam (unionExams) names its teachers, managers, group leaders
 * and the teachers with a badge; its tasks (unionTasks) are one answer slice each, given to one
 * teacher, with the score once marked (null before).
 */
package server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Answers each joint-exam request from the records held in Store: a handler reads its parameters
 * from the Call, looks up the exam (and, where needed, the task or group), returns Call.fail when
 * a lookup or a membership check does not pass, and otherwise fills a reply map begun with
 * Call.ok(). Most counts, progress figures and score totals are derived anew on each request by
 * filtering the exam's unionTasks through tasks(), so the submit, favourite and manager handlers
 * change later answers by writing into those stored maps; submitBase also stamps each task it
 * records with the static doneOrder counter, which baseSmallList sorts on.
 */
final class UnitePaths {

    private UnitePaths() {
    }

    /**
     * UniteFragment: teacherId, isUpdateHistory, pageNum, rp; it parses ListUniteResultBean. The
     * running and waiting exams come whole on page 1, the finished ones rp to a page.
     */
    static Map<String, Object> unionexamList(Call c) {
        String teacherId = c.param("teacherId");
        int page = Math.max(1, number(c.param("pageNum"), 1));
        int rp = Math.max(1, number(c.param("rp"), 10));
        List<Map<String, Object>> reporting = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> waiting = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> history = new ArrayList<Map<String, Object>>();
        int badges = 0;
        for (Map<String, Object> e : Store.list("unionExams")) {
            if (!has(e, "teachers", teacherId)) continue;
            int status = number(e.get("status"), 0);
            (status == 1 ? reporting : status == 0 ? waiting : history).add(listItem(e, teacherId));
            if (has(e, "badges", teacherId)) badges++;
        }
        int maxPage = Math.max(1, (history.size() + rp - 1) / rp);
        Map<String, Object> m = Call.ok();
        m.put("totalSize", String.valueOf(reporting.size() + waiting.size() + history.size()));
        m.put("pageNum", page);
        m.put("rp", String.valueOf(rp));
        m.put("maxPage", maxPage);
        m.put("msgTotalNum", badges);
        m.put("reportingItems", page == 1 ? reporting : new ArrayList<Object>());
        m.put("waitingItems", page == 1 ? waiting : new ArrayList<Object>());
        m.put("historyItems", history.subList(Math.min(history.size(), (page - 1) * rp), Math.min(history.size(), page * rp)));
        return m;
    }

    /** UniteFragment, on opening a joint exam with a badge: objectType 3 and objectId (the examId). */
    static Map<String, Object> clearBadge(Call c) {
        if (!"3".equals(c.param("objectType"))) {
            return Call.fail(1002, "不支持的类型");
        }
        Map<String, Object> e = Store.find("unionExams", "examId", c.param("objectId"));
        if (e == null) {
            return Call.fail(9001, "联考不存在");
        }
        int at = strings(e, "badges").indexOf(String.valueOf(c.teacher.get("teacherId")));
        if (at >= 0) {
            ((List<?>) e.get("badges")).remove(at);
        }
        return Call.ok();
    }

    /** PyUnionExamActivity: teacherId, examId; it parses PyUnionBean. */
    static Map<String, Object> unionexamInfo(Call c) {
        String teacherId = c.param("teacherId");
        Map<String, Object> e = Store.find("unionExams", "examId", c.param("examId"));
        if (e == null || !has(e, "teachers", teacherId)) {
            return Call.fail(9001, "联考不存在");
        }
        int attend = number(e.get("attendNum"), 0);
        int scanned = students(e).size();
        Map<String, Object> m = Call.ok();
        m.putAll(taskInfo(e, teacherId));
        m.put("unionexamName", e.get("name"));
        m.put("paperName", e.get("paperName"));
        m.put("attendNum", attend);
        m.put("teacherNum", strings(e, "teachers").size());
        m.put("btime", e.get("btime"));
        m.put("ctime", e.get("ctime"));
        m.put("etime", e.get("etime"));
        m.put("status", e.get("status"));
        m.put("isManager", has(e, "managers", teacherId) ? 1 : 0);
        m.put("isGroupLeader", has(e, "leaders", teacherId) ? 1 : 0);
        m.put("isOnlyScan", e.get("isOnlyScan"));
        m.put("scanProgress", attend == 0 ? 0 : scanned * 100 / attend);
        m.put("absentRate", attend == 0 ? 0 : (attend - scanned) * 100f / attend);
        m.put("selfTaskNum", tasks(e, teacherId, 1).size());
        m.put("preview", e.get("preview"));
        m.put("taskInfo", m.remove("taskInfoEntity"));
        return m;
    }

    /** PyUnionExamActivity, back from marking: teacherId, examId; it parses TaskInfoBean. */
    static Map<String, Object> unionTaskinfo(Call c) {
        Map<String, Object> e = Store.find("unionExams", "examId", c.param("examId"));
        if (e == null || !has(e, "teachers", c.param("teacherId"))) {
            return Call.fail(9001, "联考不存在");
        }
        Map<String, Object> info = taskInfo(e, c.param("teacherId"));
        @SuppressWarnings("unchecked")
        Map<String, Object> entity = (Map<String, Object>) info.get("taskInfoEntity");
        entity.put("allProgress", info.get("allProgress"));
        entity.put("hasMarkTask", info.get("hasMarkTask"));
        entity.put("hasCompeledMark", info.get("hasCompeledMark"));
        entity.put("status", number(e.get("status"), 0));
        Map<String, Object> m = Call.ok();
        m.put("taskInfo", entity);
        return m;
    }

    /**
     * PyUniteMyExceptionListActivity (taskType 5, the papers this teacher reported abnormal) and
     * PyUniteActivity (taskType 2-4): teacherId, examId, taskType, dataRange (0 all, 1 unmarked,
     * 2 marked), page, size; they parse PyUniteUnBaseInfoBean and PyUniteUnbaseTaskListInfo: the
     * rows of the range, taskTotalNum the teacher's tasks of the type, hasJudgedNum the marked ones.
     */
    static Map<String, Object> unbaseData(Call c) {
        String teacherId = c.param("teacherId");
        Map<String, Object> e = Store.find("unionExams", "examId", c.param("examId"));
        if (e == null || !has(e, "teachers", teacherId)) {
            return Call.fail(9001, "联考不存在");
        }
        int taskType = number(c.param("taskType"), 0);
        int range = number(c.param("dataRange"), 0);
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        int all = 0;
        int judged = 0;
        for (Map<String, Object> t : taskType == 5 ? tasks(e, null, 0) : tasks(e, teacherId, taskType)) {
            if (taskType == 5 && !teacherId.equals(String.valueOf(t.get("abnormalBy")))) continue;
            all++;
            if (t.get("score") != null) judged++;
            if (range == 1 && t.get("score") != null || range == 2 && t.get("score") == null) continue;
            rows.add(taskItem(e, t));
        }
        int page = Math.max(1, number(c.param("page"), 1));
        int size = Math.max(1, number(c.param("size"), 10));
        Map<String, Object> m = Call.ok();
        m.put("taskTotalNum", all);
        m.put("hasJudgedNum", judged);
        m.put("etime", e.get("etime"));
        m.put("taskItems", rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size)));
        return m;
    }

    /**
     * PyUniteActivity and PyUniteExceptionDetailsActivity (taskType 5): teacherId, examId,
     * judgeLogId, taskType; they parse PyUniteJudgeSmallTopicBean, one answer slice.
     */
    static Map<String, Object> markTopic(Call c) {
        Map<String, Object> e = Store.find("unionExams", "examId", c.param("examId"));
        Map<String, Object> t = Store.find("unionTasks", "judgeLogId", c.param("judgeLogId"));
        if (e == null || t == null || !String.valueOf(e.get("examId")).equals(String.valueOf(t.get("examId")))) {
            return Call.fail(9002, "该题不存在");
        }
        Map<String, Object> g = Store.find("unionGroups", "groupId", t.get("groupId"));
        Map<String, Object> m = Call.ok();
        m.putAll(taskItem(e, t));
        m.put("bigitemId", g.get("groupId"));
        m.put("smallitemId", g.get("groupId"));
        m.put("name", g.get("name"));
        m.put("fullScore", g.get("fullScore"));
        m.put("isCollectTopic", t.get("isCollect") == null ? 0 : t.get("isCollect"));
        m.put("tit_no", g.get("name"));
        m.put("audioItemList", new ArrayList<Object>());
        m.put("answer_html", Sheet.answer(g.get("name"), g.get("fullScore"), g.get("answer")));
        m.put("scanImages", Arrays.asList(t.get("scanImage")));
        Map<String, Object> piece = new LinkedHashMap<String, Object>();
        piece.put("cutPieceId", t.get("judgeLogId"));
        piece.put("width", 128);
        piece.put("height", 128);
        piece.put("pageNum", 1);
        m.put("cutPieceList", Arrays.asList(piece));
        m.put("questionPieceListG", new ArrayList<Object>());
        m.put("fromReasons", t.get("abnormalReason") == null ? new ArrayList<Object>() : Arrays.asList(t.get("abnormalReason")));
        m.put("fromTeachers", Arrays.asList(leaderNames(e)));
        return m;
    }

    /**
     * PyUniteActivity, basic marking: teacherId, examId; it parses PyUniteGroupListInfo, the groups
     * (questions) in which the teacher has basic tasks: how many, how many done (scored or sent on
     * as abnormal), one sub-question each with its full score, and the group's slices a part (1 unless
     * the group gives its own smallsPerPart).
     */
    static Map<String, Object> baseGroupList(Call c) {
        Map<String, Object> e = Store.find("unionExams", "examId", c.param("examId"));
        if (e == null || !has(e, "teachers", c.param("teacherId"))) {
            return Call.fail(9001, "联考不存在");
        }
        List<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> g : Store.findAll("unionGroups", "examId", e.get("examId"))) {
            List<Map<String, Object>> mine = groupTasks(e, c.param("teacherId"), g);
            if (mine.isEmpty()) continue;
            Map<String, Object> small = new LinkedHashMap<String, Object>();
            small.put("smallId", g.get("groupId"));
            small.put("smallName", g.get("name"));
            small.put("smallScore", g.get("fullScore"));
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("groupName", g.get("name"));
            item.put("groupId", g.get("groupId"));
            item.put("smallNum", mine.size());
            item.put("judgedNum", mine.size() - undone(mine).size());
            item.put("smallsPerPart", number(g.get("smallsPerPart"), 1));
            item.put("smallItems", Arrays.asList(small));
            groups.add(item);
        }
        Map<String, Object> m = Call.ok();
        m.put("etime", e.get("etime"));
        m.put("groupItems", groups);
        return m;
    }

    /**
     * PyUniteActivity: teacherId, examId, groupId, hasNotJudge (1 the tasks still to do, in order;
     * 0 the done ones, the latest first), page, size; it parses PyUniteJudgeSmallListBean.
     */
    static Map<String, Object> baseSmallList(Call c) {
        Map<String, Object> e = Store.find("unionExams", "examId", c.param("examId"));
        Map<String, Object> g = Store.find("unionGroups", "groupId", c.param("groupId"));
        if (e == null || g == null || !has(e, "teachers", c.param("teacherId"))) {
            return Call.fail(9001, "联考不存在");
        }
        List<Map<String, Object>> mine = groupTasks(e, c.param("teacherId"), g);
        List<Map<String, Object>> open = undone(mine);
        List<Map<String, Object>> done = new ArrayList<Map<String, Object>>(mine);
        done.removeAll(open);
        done.sort(java.util.Comparator.comparingInt((Map<String, Object> t) -> number(t.get("judgedAt"), 0))
                .thenComparingInt(t -> number(t.get("judgeLogId"), 0)).reversed());
        List<Map<String, Object>> rows = "1".equals(c.param("hasNotJudge")) ? open : done;
        int page = Math.max(1, number(c.param("page"), 1));
        int size = Math.max(1, number(c.param("size"), 10));
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> t : rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size))) {
            items.add(smallItem(mine, t));
        }
        Map<String, Object> m = Call.ok();
        m.put("judgeSmallNum", done.size());
        m.put("notJudgeUnexpect", 0);
        m.put("smallItems", items);
        return m;
    }

    /**
     * PyUniteActivity's filter: teacherId, examId, groupId, searchOption (a JSON list of
     * PyUniteFilterInfoBean: smallId, start, end); it parses FilterSmallItemListBean, the done
     * tasks of the group whose score lies in every range.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> baseSmallListBySearch(Call c) {
        Map<String, Object> e = Store.find("unionExams", "examId", c.param("examId"));
        Map<String, Object> g = Store.find("unionGroups", "groupId", c.param("groupId"));
        if (e == null || g == null || !has(e, "teachers", c.param("teacherId"))) {
            return Call.fail(9001, "联考不存在");
        }
        List<Object> ranges = c.param("searchOption").isEmpty() ? new ArrayList<Object>() : (List<Object>) Json.read(c.param("searchOption"));
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> mine = groupTasks(e, c.param("teacherId"), g);
        for (Map<String, Object> t : mine) {
            if (t.get("score") == null) continue;
            double score = ((Number) t.get("score")).doubleValue();
            boolean in = true;
            for (Object r : ranges) {
                Map<String, Object> range = (Map<String, Object>) r;
                in &= score >= ((Number) range.get("start")).doubleValue() && score <= ((Number) range.get("end")).doubleValue();
            }
            if (in) items.add(smallItem(mine, t));
        }
        Map<String, Object> m = Call.ok();
        m.put("smallItems", items);
        return m;
    }

    /**
     * PyUniteActivity (basic, multi-review, final and abnormal tasks) and PyUniteDealErrorActivity:
     * teacherId, examId, judgeLogId, isAbnormal, abnormalReason, score; it parses CommonSuccess. A
     * score is kept on the task; an abnormal paper goes to the leaders with its reason.
     */
    static Map<String, Object> submitBase(Call c) {
        Map<String, Object> e = Store.find("unionExams", "examId", c.param("examId"));
        Map<String, Object> t = Store.find("unionTasks", "judgeLogId", c.param("judgeLogId"));
        if (e == null || t == null || !String.valueOf(e.get("examId")).equals(String.valueOf(t.get("examId")))
                || !String.valueOf(t.get("teacherId")).equals(c.param("teacherId"))) {
            return Call.fail(9002, "该题不存在");
        }
        if (number(e.get("status"), 0) != 1) {
            return Call.fail(11008, "联考阅卷已结束");
        }
        if ("1".equals(c.param("isAbnormal"))) {
            t.put("isAbnormal", 1);
            t.put("abnormalReason", c.param("abnormalReason"));
            t.put("abnormalBy", number(c.param("teacherId"), 0));
        } else {
            double score = Double.parseDouble(c.param("score"));
            Map<String, Object> g = Store.find("unionGroups", "groupId", t.get("groupId"));
            if (score < 0 || score > number(g.get("fullScore"), 0)) {
                return Call.fail(9003, "分数超出范围");
            }
            t.put("score", score);
        }
        t.put("judgedAt", ++doneOrder);
        return Call.ok();
    }

    /** PyUniteActivity, favourite: teacherId, examId, studentId, judgeLogId, isAdd (1 add, else remove); it parses CommonSuccess. */
    static Map<String, Object> collectBase(Call c) {
        Map<String, Object> t = Store.find("unionTasks", "judgeLogId", c.param("judgeLogId"));
        if (t == null || !String.valueOf(t.get("examId")).equals(c.param("examId"))) {
            return Call.fail(9002, "该题不存在");
        }
        t.put("isCollect", "1".equals(c.param("isAdd")) ? 1 : 0);
        return Call.ok();
    }

    /** UeManageActivity: teacherId, examId; it parses UeManageBean (the manager's page). */
    static Map<String, Object> manageUnionexam(Call c) {
        Map<String, Object> e = Store.find("unionExams", "examId", c.param("examId"));
        if (e == null || !has(e, "managers", c.param("teacherId"))) {
            return Call.fail(9003, "您不是该联考的管理员");
        }
        List<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> g : Store.findAll("unionGroups", "examId", e.get("examId"))) {
            Map<String, Object> group = new LinkedHashMap<String, Object>();
            group.put("groupId", g.get("groupId"));
            group.put("groupName", g.get("name"));
            groups.add(group);
        }
        Map<String, Object> school = new LinkedHashMap<String, Object>();
        school.put("schoolId", Store.map(Store.data, "school").get("schoolId"));
        school.put("schoolName", Store.map(Store.data, "school").get("name"));
        Map<String, Object> options = new LinkedHashMap<String, Object>();
        options.put("groupList", groups);
        options.put("ruleList", new ArrayList<Object>());
        options.put("taskTotalNum", tasks(e, null, 0).size());
        options.put("cityList", new ArrayList<Object>());
        options.put("subjectList", new ArrayList<Object>());
        options.put("schoolList", Arrays.asList(school));
        int attend = number(e.get("attendNum"), 0);
        Map<String, Object> m = Call.ok();
        m.put("status", e.get("mainPaper"));
        m.put("btime", e.get("btime"));
        m.put("etime", e.get("etime"));
        m.put("isOnlyScan", e.get("isOnlyScan"));
        m.put("attendNum", attend);
        m.put("teacherNum", strings(e, "teachers").size());
        // the publish button shows while a finished exam is not yet published to the schools
        m.put("isPublish", number(e.get("status"), 0) == 2 && !Boolean.TRUE.equals(e.get("published")) ? 1 : 0);
        m.put("allProgress", progress(tasks(e, null, 1)));
        m.put("scanProgress", attend == 0 ? 0 : students(e).size() * 100f / attend);
        m.put("speedChartUrl", "");
        m.put("dataQuotaUrl", "");
        m.put("filterOptions", options);
        return m;
    }

    /** UeManageActivity: examId; it parses UeProgressBean (the whole exam, then each group). */
    static Map<String, Object> manageProgress(Call c) {
        Map<String, Object> e = Store.find("unionExams", "examId", c.param("examId"));
        if (e == null) {
            return Call.fail(9001, "联考不存在");
        }
        List<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> g : Store.findAll("unionGroups", "examId", e.get("examId"))) {
            List<Map<String, Object>> of = Store.findAll("unionTasks", "groupId", g.get("groupId"));
            Map<String, Object> data = groupProgress(of);
            data.put("gid", g.get("groupId"));
            data.put("name", g.get("name"));
            Map<String, Object> group = new LinkedHashMap<String, Object>();
            group.put("rid", 0);
            group.put("ruleName", "");
            group.put("ruleProgress", (int) progress(of));
            group.put("groupDatas", Arrays.asList(data));
            groups.add(group);
        }
        Map<String, Object> m = Call.ok();
        m.put("generalTask", groupProgress(tasks(e, null, 0)));
        m.put("groupTask", groups);
        m.put("totalSize", groups.size());
        return m;
    }

    /** UeManageActivity: teacherId, examId, operate (1 start marking now, 2 end it now). */
    static Map<String, Object> startEndMark(Call c) {
        Map<String, Object> e = Store.find("unionExams", "examId", c.param("examId"));
        if (e == null || !has(e, "managers", c.param("teacherId"))) {
            return Call.fail(9003, "您不是该联考的管理员");
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        if ("1".equals(c.param("operate")) && number(e.get("status"), 0) == 0) {
            e.put("status", 1L);
            e.put("btime", now);
        } else if ("2".equals(c.param("operate")) && number(e.get("status"), 0) == 1) {
            e.put("status", 2L);
            e.put("etime", now);
        } else {
            return Call.fail(9004, "当前状态不能执行此操作");
        }
        return Call.ok();
    }

    /** UeManageActivity: teacherId, examId, startTime, endTime (yyyy-MM-dd HH:mm:ss) as typed. */
    static Map<String, Object> setExamTime(Call c) {
        Map<String, Object> e = Store.find("unionExams", "examId", c.param("examId"));
        if (e == null || !has(e, "managers", c.param("teacherId"))) {
            return Call.fail(9003, "您不是该联考的管理员");
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setLenient(false);
        try {
            if (!f.parse(c.param("startTime")).before(f.parse(c.param("endTime")))) {
                return Call.fail(9005, "开始时间须早于结束时间");
            }
        } catch (ParseException ex) {
            return Call.fail(9005, "时间格式不正确");
        }
        e.put("btime", c.param("startTime"));
        e.put("etime", c.param("endTime"));
        return Call.ok();
    }

    /** UeManageActivity: teacherId, examId, operate 1 (publish the scores to the schools); it reads only ok. */
    static Map<String, Object> setPublishScore(Call c) {
        Map<String, Object> e = Store.find("unionExams", "examId", c.param("examId"));
        if (e == null || !has(e, "managers", c.param("teacherId"))) {
            return Call.fail(9003, "您不是该联考的管理员");
        }
        if (!"1".equals(c.param("operate")) || number(e.get("status"), 0) != 2) {
            return Call.fail(9004, "当前状态不能执行此操作");
        }
        e.put("published", true);
        return Call.ok();
    }

    /**
     * UeTeacherFragment (management, teachers): examId, pageNum, rp, filter (UeManagerFilterBean as JSON:
     * sortItem 1 name, 2 progress, 3 basic tasks, 4 remaining; sortType 1 descending, 2 ascending;
     * condition.teacherName and condition.groupId); it parses UeMarkTeacherBean.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> manageTeachers(Call c) {
        Map<String, Object> e = Store.find("unionExams", "examId", c.param("examId"));
        if (e == null) {
            return Call.fail(9001, "联考不存在");
        }
        Map<String, Object> filter = c.param("filter").isEmpty() ? new LinkedHashMap<String, Object>()
                : (Map<String, Object>) Json.read(c.param("filter"));
        Map<String, Object> condition = filter.get("condition") == null ? new LinkedHashMap<String, Object>()
                : (Map<String, Object>) filter.get("condition");
        String name = condition.get("teacherName") == null ? "" : String.valueOf(condition.get("teacherName"));
        String groupId = condition.get("groupId") == null ? "" : String.valueOf(condition.get("groupId"));
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Object id : strings(e, "teachers")) {
            Map<String, Object> t = Store.find("teachers", "teacherId", id);
            List<Map<String, Object>> basic = tasks(e, String.valueOf(id), 1);
            if (!String.valueOf(t.get("name")).contains(name)) continue;
            if (!groupId.isEmpty() && Store.find("unionTasks", "groupId", groupId) != null) {
                boolean inGroup = false;
                for (Map<String, Object> task : basic) inGroup |= groupId.equals(String.valueOf(task.get("groupId")));
                if (!inGroup) continue;
            }
            Map<String, Object> task = new LinkedHashMap<String, Object>();
            task.put("teacherId", id);
            task.put("totalNum", basic.size());
            task.put("completeNum", basic.size() - unmarked(basic));
            task.put("remainNum", unmarked(basic));
            task.put("progress", (int) progress(basic));
            int reported = 0;
            for (Map<String, Object> b : basic) if (b.get("isAbnormal") != null) reported++;
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("teacherId", id);
            row.put("teacherName", t.get("name"));
            row.put("isExamMaster", has(e, "leaders", id) ? 1 : 0);
            row.put("tag", has(e, "managers", id) ? "管理员" : "");
            row.put("judgeThreeRate", -1);
            row.put("abnormalSubRate", basic.isEmpty() ? 0 : reported * 100 / basic.size());
            row.put("bisicTask", task);
            rows.add(row);
        }
        final int sortItem = number(filter.get("sortItem"), 1);
        final int direction = "2".equals(String.valueOf(filter.get("sortType"))) ? 1 : -1;
        rows.sort((a, b) -> {
            Map<String, Object> x = (Map<String, Object>) a.get("bisicTask");
            Map<String, Object> y = (Map<String, Object>) b.get("bisicTask");
            int r = sortItem == 2 ? Integer.compare(number(x.get("progress"), 0), number(y.get("progress"), 0))
                    : sortItem == 3 ? Integer.compare(number(x.get("totalNum"), 0), number(y.get("totalNum"), 0))
                    : sortItem == 4 ? Integer.compare(number(x.get("remainNum"), 0), number(y.get("remainNum"), 0))
                    : String.valueOf(a.get("teacherName")).compareTo(String.valueOf(b.get("teacherName")));
            return sortItem == 1 ? r : r * direction;
        });
        int page = Math.max(1, number(c.param("pageNum"), 1));
        int rp = Math.max(1, number(c.param("rp"), 5));
        Map<String, Object> m = Call.ok();
        m.put("pageNum", page);
        m.put("rp", rp);
        m.put("totalSize", rows.size());
        m.put("maxPage", Math.max(1, (rows.size() + rp - 1) / rp));
        m.put("teacherList", rows.subList(Math.min(rows.size(), (page - 1) * rp), Math.min(rows.size(), page * rp)));
        return m;
    }

    /** UeDetailActivity: examId; it parses UeDetailBean (settings, groups, tasks by teacher, schools). */
    static Map<String, Object> unionexamSet(Call c) {
        Map<String, Object> e = Store.find("unionExams", "examId", c.param("examId"));
        if (e == null) {
            return Call.fail(9001, "联考不存在");
        }
        List<Map<String, Object>> groupItems = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> taskItems = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> g : Store.findAll("unionGroups", "examId", e.get("examId"))) {
            Map<String, Object> topic = new LinkedHashMap<String, Object>();
            topic.put("topicNo", g.get("name"));
            topic.put("subtopicNo", g.get("name"));
            topic.put("acceptError", 0);
            List<Map<String, Object>> markItems = new ArrayList<Map<String, Object>>();
            Set<String> judges = new HashSet<String>();
            for (int type = 1; type <= 3; type++) {
                Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
                for (Map<String, Object> t : Store.findAll("unionTasks", "groupId", g.get("groupId"))) {
                    if (number(t.get("taskType"), 0) != type) continue;
                    String name = String.valueOf(Store.find("teachers", "teacherId", t.get("teacherId")).get("name"));
                    counts.put(name, (counts.containsKey(name) ? counts.get(name) : 0) + 1);
                    judges.add(name);
                }
                if (counts.isEmpty()) continue;
                List<Map<String, Object>> teachers = new ArrayList<Map<String, Object>>();
                for (Map.Entry<String, Integer> n : counts.entrySet()) {
                    Map<String, Object> teacher = new LinkedHashMap<String, Object>();
                    teacher.put("teacherName", n.getKey());
                    teacher.put("taskNum", n.getValue());
                    teachers.add(teacher);
                }
                Map<String, Object> mark = new LinkedHashMap<String, Object>();
                mark.put("judgeNumName", new String[]{"", "1评阅", "2互评", "3三阅"}[type]);
                mark.put("teacherItems", teachers);
                markItems.add(mark);
            }
            Map<String, Object> group = new LinkedHashMap<String, Object>();
            group.put("groupMaster", leaderNames(e));
            group.put("judgeNum", judges.size());
            group.put("weight", 1);
            group.put("topicItems", Arrays.asList(topic));
            groupItems.add(group);
            Map<String, Object> task = new LinkedHashMap<String, Object>();
            task.put("groupName", g.get("name"));
            task.put("markItems", markItems);
            taskItems.add(task);
        }
        StringBuilder masters = new StringBuilder();
        for (Object id : strings(e, "managers")) {
            masters.append(masters.length() == 0 ? "" : ",").append(Store.find("teachers", "teacherId", id).get("name"));
        }
        Map<String, Object> m = Call.ok();
        m.put("unionexamName", e.get("name"));
        m.put("paperName", e.get("paperName"));
        m.put("paperNo", "U" + e.get("examId"));
        m.put("btime", e.get("btime"));
        m.put("etime", e.get("etime"));
        m.put("subjectId", e.get("subjectId"));
        m.put("subject", e.get("subject"));
        m.put("taskType", 1);
        m.put("teacherNum", strings(e, "teachers").size());
        m.put("attendNum", e.get("attendNum"));
        m.put("planNum", students(e).size());
        m.put("isOnlyScan", e.get("isOnlyScan"));
        m.put("hasMaster", e.get("mainPaper"));
        m.put("masterName", masters.toString());
        m.put("multiMarkLev", 2);
        m.put("schoolItems", Arrays.asList(Store.map(Store.data, "school").get("name")));
        m.put("groupItems", groupItems);
        m.put("taskItems", taskItems);
        return m;
    }

    /**
     * PyUnionStatisActivity: teacherId, examId; it parses PyUnionStatisBean: the totals of the
     * marked basic tasks per student, by school and class, and each group's error rate.
     */
    static Map<String, Object> unionStatis(Call c) {
        Map<String, Object> e = Store.find("unionExams", "examId", c.param("examId"));
        if (e == null || !has(e, "teachers", c.param("teacherId"))) {
            return Call.fail(9001, "联考不存在");
        }
        Map<String, Double> totals = totals(e);
        Map<String, Object> m = Call.ok();
        m.putAll(scoreFigures(totals.values(), number(e.get("fullScore"), 0)));
        Map<Object, List<Double>> bySchool = new LinkedHashMap<Object, List<Double>>();
        for (Map.Entry<String, Double> t : totals.entrySet()) {
            Object schoolId = Store.find("unionStudents", "studentId", t.getKey()).get("schoolId");
            if (!bySchool.containsKey(schoolId)) bySchool.put(schoolId, new ArrayList<Double>());
            bySchool.get(schoolId).add(t.getValue());
        }
        List<Map<String, Object>> schools = new ArrayList<Map<String, Object>>();
        for (Map.Entry<Object, List<Double>> s : bySchool.entrySet()) {
            Map<String, Object> school = new LinkedHashMap<String, Object>();
            school.put("schoolId", s.getKey());
            school.put("schoolName", Store.find("unionStudents", "schoolId", s.getKey()).get("schoolName"));
            Map<Object, List<Double>> byClass = new LinkedHashMap<Object, List<Double>>();
            for (Map.Entry<String, Double> t : totals.entrySet()) {
                Map<String, Object> student = Store.find("unionStudents", "studentId", t.getKey());
                if (!String.valueOf(s.getKey()).equals(String.valueOf(student.get("schoolId")))) continue;
                if (!byClass.containsKey(student.get("classId"))) byClass.put(student.get("classId"), new ArrayList<Double>());
                byClass.get(student.get("classId")).add(t.getValue());
            }
            List<Map<String, Object>> classes = new ArrayList<Map<String, Object>>();
            for (Map.Entry<Object, List<Double>> k : byClass.entrySet()) {
                Map<String, Object> student = Store.find("unionStudents", "classId", k.getKey());
                Map<String, Object> klass = new LinkedHashMap<String, Object>();
                klass.put("classId", k.getKey());
                klass.put("classNum", student.get("className"));
                klass.put("gradeName", student.get("gradeName"));
                klass.put("studentNum", k.getValue().size());
                klass.put("avg_score", scoreFigures(k.getValue(), 0).get("avg_score"));
                classes.add(klass);
            }
            school.put("classNum", classes.size());
            school.put("studentNum", s.getValue().size());
            school.put("avg_score", scoreFigures(s.getValue(), 0).get("avg_score"));
            school.put("classStatis", classes);
            schools.add(school);
        }
        m.put("schoolNum", schools.size());
        m.put("circleUrl", "");
        m.put("schoolStatis", schools);
        m.put("topicStatis", topicStatis(e, totals.keySet()));
        return m;
    }

    /** PyUnionStatisSchoolActivity: teacherId, examId, schoolId; it parses PyUnionStatisSchoolBean. */
    static Map<String, Object> unionStatisSchool(Call c) {
        Map<String, Object> e = Store.find("unionExams", "examId", c.param("examId"));
        if (e == null || !has(e, "teachers", c.param("teacherId"))) {
            return Call.fail(9001, "联考不存在");
        }
        Map<String, Double> totals = totals(e);
        Map<Object, List<Double>> byClass = new LinkedHashMap<Object, List<Double>>();
        Map<String, Double> ofSchool = new LinkedHashMap<String, Double>();
        for (Map.Entry<String, Double> t : totals.entrySet()) {
            Map<String, Object> student = Store.find("unionStudents", "studentId", t.getKey());
            if (!c.param("schoolId").equals(String.valueOf(student.get("schoolId")))) continue;
            ofSchool.put(t.getKey(), t.getValue());
            if (!byClass.containsKey(student.get("classId"))) byClass.put(student.get("classId"), new ArrayList<Double>());
            byClass.get(student.get("classId")).add(t.getValue());
        }
        List<Map<String, Object>> classes = new ArrayList<Map<String, Object>>();
        for (Map.Entry<Object, List<Double>> k : byClass.entrySet()) {
            Map<String, Object> student = Store.find("unionStudents", "classId", k.getKey());
            Map<String, Object> klass = new LinkedHashMap<String, Object>();
            klass.put("classId", k.getKey());
            klass.put("className", student.get("className"));
            klass.put("gradeName", student.get("gradeName"));
            klass.put("studentNum", k.getValue().size());
            klass.put("avg_score", scoreFigures(k.getValue(), 0).get("avg_score"));
            classes.add(klass);
        }
        Map<String, Object> school = Store.find("unionStudents", "schoolId", c.param("schoolId"));
        Map<String, Object> m = Call.ok();
        m.putAll(scoreFigures(ofSchool.values(), number(e.get("fullScore"), 0)));
        m.put("schoolName", school == null ? "" : school.get("schoolName"));
        m.put("classNum", String.valueOf(classes.size()));
        m.put("classStatis", classes);
        m.put("topicStatis", topicStatis(e, ofSchool.keySet()));
        m.put("circleUrl", "");
        return m;
    }

    /**
     * PyUnionStatisClassActivity: teacherId, examId, schoolId, classId; it parses
     * PyUnionStatisClassBean, with each student's total and rank in the whole joint exam.
     */
    static Map<String, Object> unionStatisClass(Call c) {
        Map<String, Object> e = Store.find("unionExams", "examId", c.param("examId"));
        if (e == null || !has(e, "teachers", c.param("teacherId"))) {
            return Call.fail(9001, "联考不存在");
        }
        Map<String, Double> totals = totals(e);
        Map<String, Double> ofClass = new LinkedHashMap<String, Double>();
        List<Map<String, Object>> students = new ArrayList<Map<String, Object>>();
        for (Map.Entry<String, Double> t : totals.entrySet()) {
            Map<String, Object> student = Store.find("unionStudents", "studentId", t.getKey());
            if (!c.param("classId").equals(String.valueOf(student.get("classId")))) continue;
            ofClass.put(t.getKey(), t.getValue());
            int rank = 1;
            for (double other : totals.values()) if (other > t.getValue()) rank++;
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("studentId", student.get("studentId"));
            row.put("Name", student.get("name"));
            row.put("score", (int) Math.round(t.getValue()));
            row.put("rankall", rank);
            row.put("gender", student.get("gender") == null ? 0 : student.get("gender"));
            students.add(row);
        }
        students.sort((a, b) -> Integer.compare(number(a.get("rankall"), 0), number(b.get("rankall"), 0)));
        Map<String, Object> klass = Store.find("unionStudents", "classId", c.param("classId"));
        Map<String, Object> m = Call.ok();
        m.putAll(scoreFigures(ofClass.values(), number(e.get("fullScore"), 0)));
        m.put("className", klass == null ? "" : klass.get("className"));
        m.put("gradeName", klass == null ? "" : klass.get("gradeName"));
        m.put("studentNum", ofClass.size());
        m.put("studentStatis", students);
        m.put("topicStatis", topicStatis(e, ofClass.keySet()));
        m.put("circleUrl", "");
        return m;
    }

    // ---- the state behind the answers

    /** One row of the list, as MarkUniteBean. */
    private static Map<String, Object> listItem(Map<String, Object> e, String teacherId) {
        Map<String, Object> item = new LinkedHashMap<String, Object>();
        for (String k : new String[]{"examId", "name", "grade", "subject", "subjectId", "ctime", "btime", "etime", "fullScore", "attendNum"}) {
            item.put(k, e.get(k));
        }
        Map<String, Double> totals = totals(e);
        double sum = 0;
        int passed = 0;
        for (double t : totals.values()) {
            sum += t;
            if (t >= 0.6 * number(e.get("fullScore"), 0)) passed++;
        }
        item.put("submitNum", students(e).size());
        item.put("avg_score", totals.isEmpty() ? 0 : sum / totals.size());
        item.put("pass_rate", totals.isEmpty() ? 0 : passed * 100f / totals.size());
        item.put("isManager", has(e, "managers", teacherId) ? 1 : 0);
        item.put("selfProgress", progress(tasks(e, teacherId, 1)));
        item.put("allProgress", progress(tasks(e, null, 1)));
        item.put("isAttention", has(e, "badges", teacherId) ? 1 : 0);
        return item;
    }

    /** Each group's error rate (marked basic tasks below full marks) among some students, as PyUnionTopicStatisEntity. */
    private static List<Map<String, Object>> topicStatis(Map<String, Object> e, Set<String> students) {
        List<Map<String, Object>> topics = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> g : Store.findAll("unionGroups", "examId", e.get("examId"))) {
            int marked = 0;
            int wrong = 0;
            for (Map<String, Object> t : Store.findAll("unionTasks", "groupId", g.get("groupId"))) {
                if (number(t.get("taskType"), 0) != 1 || t.get("score") == null) continue;
                if (!students.contains(String.valueOf(t.get("studentId")))) continue;
                marked++;
                if (((Number) t.get("score")).doubleValue() < ((Number) g.get("fullScore")).doubleValue()) wrong++;
            }
            Map<String, Object> sub = new LinkedHashMap<String, Object>();
            sub.put("subtopicNo", 1);
            sub.put("errorRate", marked == 0 ? 0 : wrong * 100.0 / marked);
            sub.put("errorStudentsNum", wrong);
            Map<String, Object> topic = new LinkedHashMap<String, Object>();
            topic.put("topicNo", g.get("name"));
            topic.put("subtopicItems", Arrays.asList(sub));
            topics.add(topic);
        }
        return topics;
    }

    /** attendNum, highestScore, lowestScore, avg_score and pass_rate (percent of totals at 60% of full) of some totals. */
    private static Map<String, Object> scoreFigures(java.util.Collection<Double> totals, int fullScore) {
        double sum = 0;
        double high = 0;
        double low = totals.isEmpty() ? 0 : Double.MAX_VALUE;
        int passed = 0;
        for (double t : totals) {
            sum += t;
            high = Math.max(high, t);
            low = Math.min(low, t);
            if (t >= 0.6 * fullScore) passed++;
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("attendNum", totals.size());
        m.put("highestScore", (int) high);
        m.put("lowestScore", (int) low);
        m.put("avg_score", totals.isEmpty() ? 0 : (int) Math.round(sum / totals.size()));
        m.put("pass_rate", totals.isEmpty() ? 0 : passed * 100 / totals.size());
        return m;
    }

    /** The progress of some tasks as GeneralTaskBean: basic and overall percent, multi-review and abnormal counts. */
    private static Map<String, Object> groupProgress(List<Map<String, Object>> tasks) {
        List<Map<String, Object>> basic = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> multi = new ArrayList<Map<String, Object>>();
        int abnormal = 0;
        for (Map<String, Object> t : tasks) {
            int type = number(t.get("taskType"), 0);
            if (type == 1) basic.add(t);
            if (type == 2 || type == 3) multi.add(t);
            if (t.get("isAbnormal") != null) abnormal++;
        }
        Map<String, Object> multiTask = new LinkedHashMap<String, Object>();
        multiTask.put("completeNum", multi.size() - unmarked(multi));
        multiTask.put("handleNum", 0);
        multiTask.put("undetermineNum", unmarked(multi));
        Map<String, Object> abnormalTask = new LinkedHashMap<String, Object>();
        abnormalTask.put("completeNum", 0);
        abnormalTask.put("handleNum", 0);
        abnormalTask.put("undetermineNum", abnormal);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("bisicProgress", progress(basic));
        m.put("generalProgress", progress(tasks));
        m.put("multiTask", multiTask);
        m.put("abnormalTask", abnormalTask);
        return m;
    }

    /** One task as PyUniteUnBaseInfoBean.TaskItem. */
    private static Map<String, Object> taskItem(Map<String, Object> e, Map<String, Object> t) {
        Map<String, Object> item = new LinkedHashMap<String, Object>();
        item.put("judgeLogId", t.get("judgeLogId"));
        item.put("itemInfoId", t.get("studentId"));
        item.put("studentId", t.get("studentId"));
        item.put("score", t.get("score") == null ? 0 : t.get("score"));
        item.put("isJudged", t.get("score") == null ? 0 : 1);
        item.put("isAbnormal", t.get("isAbnormal") == null ? 0 : t.get("isAbnormal"));
        item.put("abnormalReason", t.get("abnormalReason") == null ? "" : t.get("abnormalReason"));
        item.put("finalScore", t.get("finalScore") == null ? 0 : t.get("finalScore"));
        item.put("topicName", Store.find("unionGroups", "groupId", t.get("groupId")).get("name"));
        item.put("toTeacher", leaderNames(e));
        item.put("toTeacherIsLeader", 1);
        return item;
    }

    /** The order in which tasks were done here (seed tasks count as done before any). */
    private static int doneOrder;

    /** The teacher's basic tasks in a group. */
    private static List<Map<String, Object>> groupTasks(Map<String, Object> e, String teacherId, Map<String, Object> g) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> t : tasks(e, teacherId, 1)) {
            if (String.valueOf(g.get("groupId")).equals(String.valueOf(t.get("groupId")))) out.add(t);
        }
        return out;
    }

    /** The tasks neither scored nor sent on as abnormal. */
    private static List<Map<String, Object>> undone(List<Map<String, Object>> tasks) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> t : tasks) {
            if (t.get("score") == null && t.get("isAbnormal") == null) out.add(t);
        }
        return out;
    }

    /** One of the teacher's tasks in a group as SmallItem: its part (one slice a part) is its place among them. */
    private static Map<String, Object> smallItem(List<Map<String, Object>> mine, Map<String, Object> t) {
        Map<String, Object> item = new LinkedHashMap<String, Object>();
        item.put("judgeLogId", t.get("judgeLogId"));
        item.put("itemInfoId", t.get("studentId"));
        item.put("partId", mine.indexOf(t) + 1);
        item.put("indexId", 1);
        item.put("score", t.get("score") == null ? 0 : t.get("score"));
        item.put("isJudged", undone(Arrays.asList(t)).isEmpty() ? 1 : 0);
        item.put("isAbnormal", t.get("isAbnormal") == null ? 0 : t.get("isAbnormal"));
        item.put("studentId", t.get("studentId"));
        return item;
    }

    /** The names of the exam's group leaders, comma-separated (who deal with abnormal papers). */
    private static String leaderNames(Map<String, Object> e) {
        StringBuilder names = new StringBuilder();
        for (Object id : strings(e, "leaders")) {
            Map<String, Object> teacher = Store.find("teachers", "teacherId", id);
            names.append(names.length() == 0 ? "" : ",").append(teacher == null ? id : teacher.get("name"));
        }
        return names.toString();
    }

    /** The teacher's task counts (PyUnionBean.TaskInfo under "taskInfoEntity") and the progress. */
    private static Map<String, Object> taskInfo(Map<String, Object> e, String teacherId) {
        List<Map<String, Object>> basic = tasks(e, teacherId, 1);
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        info.put("basicTaskProgress", progress(basic));
        info.put("multiMark", unmarked(tasks(e, teacherId, 2)));
        info.put("multiMarkTotal", tasks(e, teacherId, 2).size());
        info.put("endMark", unmarked(tasks(e, teacherId, 3)));
        info.put("endMarkTotal", tasks(e, teacherId, 3).size());
        info.put("abnormalMark", unmarked(tasks(e, teacherId, 4)));
        info.put("abnormalMarkTotal", tasks(e, teacherId, 4).size());
        int submitted = 0;
        for (Map<String, Object> t : tasks(e, null, 0)) {
            if (teacherId.equals(String.valueOf(t.get("abnormalBy")))) submitted++;
        }
        info.put("mySubmissions", submitted);
        info.put("mySubmissionsTotal", submitted);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("taskInfoEntity", info);
        m.put("allProgress", (int) progress(tasks(e, null, 1)));
        m.put("selfProgress", (int) progress(basic));
        m.put("hasMarkTask", basic.isEmpty() ? 0 : 1);
        m.put("hasCompeledMark", unmarked(basic) < basic.size() ? 1 : 0);
        return m;
    }

    /** The exam's tasks of a type (0 any) given to a teacher (null any). */
    private static List<Map<String, Object>> tasks(Map<String, Object> e, String teacherId, int taskType) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> t : Store.findAll("unionTasks", "examId", e.get("examId"))) {
            if (teacherId != null && !teacherId.equals(String.valueOf(t.get("teacherId")))) continue;
            if (taskType != 0 && taskType != number(t.get("taskType"), 0)) continue;
            out.add(t);
        }
        return out;
    }

    private static int unmarked(List<Map<String, Object>> tasks) {
        int n = 0;
        for (Map<String, Object> t : tasks) {
            if (t.get("score") == null) n++;
        }
        return n;
    }

    /** Percent of the tasks marked, 0-100. */
    private static float progress(List<Map<String, Object>> tasks) {
        return tasks.isEmpty() ? 0 : (tasks.size() - unmarked(tasks)) * 100f / tasks.size();
    }

    /** The students whose papers were scanned (who have a task). */
    private static Set<String> students(Map<String, Object> e) {
        Set<String> out = new HashSet<String>();
        for (Map<String, Object> t : tasks(e, null, 0)) out.add(String.valueOf(t.get("studentId")));
        return out;
    }

    /** Each student's total of the marked basic tasks. */
    private static Map<String, Double> totals(Map<String, Object> e) {
        Map<String, Double> out = new LinkedHashMap<String, Double>();
        for (Map<String, Object> t : tasks(e, null, 1)) {
            if (t.get("score") == null) continue;
            String s = String.valueOf(t.get("studentId"));
            out.put(s, (out.containsKey(s) ? out.get(s) : 0) + ((Number) t.get("score")).doubleValue());
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static List<String> strings(Map<String, Object> e, String field) {
        List<String> out = new ArrayList<String>();
        for (Object id : (List<Object>) e.get(field)) out.add(String.valueOf(id));
        return out;
    }

    static boolean has(Map<String, Object> e, String field, Object teacherId) {
        return strings(e, field).contains(String.valueOf(teacherId));
    }

    private static int number(Object v, int otherwise) {
        if (v instanceof Number) return ((Number) v).intValue();
        try {
            return Integer.parseInt(String.valueOf(v));
        } catch (NumberFormatException ex) {
            return otherwise;
        }
    }
}
