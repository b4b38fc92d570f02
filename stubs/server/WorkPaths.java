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
        score.put("circleChartUrl", "https://" + c.host + "/html5/homework/circle-chart?homeworkId=" + h.get("homeworkId") + "&classId=" + c.param("classId"));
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
     * WorkMarkActivity.requestData(flag): homeworkId, studentId; it parses WorkStudentInfoBean.
     * One paper page per topic, drawn here with each question's box and turned as the teacher
     * turned it; a question's cut piece is its box on that page (ratios of the page). A submission's
     * pages, when given, is how many of them the student handed in.
     */
    static Map<String, Object> homeworkData(Call c) throws Exception {
        Map<String, Object> h = own(c);
        Map<String, Object> s = submission(h, c.param("studentId"));
        if (s == null || number(String.valueOf(s.get("status")), 0) == 0) {
            return Call.fail(3003, "学生未提交作业");
        }
        List<Map<String, Object>> topicItems = new ArrayList<Map<String, Object>>();
        List<String> pages = new ArrayList<String>();
        List<Map<String, Object>> topics = list(h, "topics");
        for (int t = 0; t < topics.size(); t++) {
            List<Map<String, Object>> subs = list(topics.get(t), "subtopics");
            List<Map<String, Object>> subItems = new ArrayList<Map<String, Object>>();
            for (int k = 0; k < subs.size(); k++) {
                Map<String, Object> sub = subs.get(k);
                Map<String, Object> mark = markOf(s, sub.get("subtopicId"));
                Map<String, Object> cut = new LinkedHashMap<String, Object>();
                cut.put("start_x", 0.1);
                cut.put("start_y", 0.05 + 0.9 * k / subs.size());
                cut.put("width", 0.8);
                cut.put("height", 0.8 / subs.size());
                cut.put("pageNum", t + 1);
                Map<String, Object> item = new LinkedHashMap<String, Object>();
                item.put("subtopicId", String.valueOf(sub.get("subtopicId")));
                item.put("sortId", number(String.valueOf(sub.get("subtopicName")), k + 1));
                item.put("subStructure", sub.get("subStructure") == null ? 1 : sub.get("subStructure"));
                item.put("markType", mark == null ? 0 : markType(sub, mark));
                item.put("evaluateTxt", mark == null ? "" : mark.getOrDefault("evaluateTxt", ""));
                item.put("evaluateAudioUrl", mark == null ? "" : mark.getOrDefault("evaluateAudioUrl", ""));
                item.put("evaluateAudioDuration", mark == null ? 0 : mark.getOrDefault("evaluateAudioDuration", 0));
                item.put("markList", mark == null || mark.get("markList") == null ? new ArrayList<Object>() : mark.get("markList"));
                item.put("cutPieces", Collections.singletonList(cut));
                item.put("contentUrl", PagePaths.stem(c, topics.get(t), sub));
                item.put("audioItemList", new ArrayList<Object>());
                subItems.add(item);
            }
            Map<String, Object> topic = new LinkedHashMap<String, Object>();
            topic.put("topicId", String.valueOf(topics.get(t).get("topicId")));
            topic.put("topicName", topics.get(t).get("topicName"));
            topic.put("titNo", topics.get(t).get("topicName"));
            topic.put("parentId", 0);
            topic.put("bigItemDirLevel", 0);
            topic.put("sectionHeaderList", new ArrayList<Object>());
            topic.put("subtopicItems", subItems);
            topicItems.add(topic);
            if (s.get("pages") == null || t < ((Number) s.get("pages")).intValue()) {
                pages.add(page(c, h, s, t + 1, subs.size()));
            }
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("status", s.get("status"));
        result.put("rightRate", percent(h, s));
        result.put("topicItems", topicItems);
        result.put("studentPaperImgs", String.join("|", pages));
        result.put("studentPaperImgsSmall", String.join("|", pages));
        Map<String, Object> m = Call.ok();
        m.put("studentResult", result);
        return m;
    }

    /**
     * WorkMarkActivity.getNextMarkItem: homeworkId, [classId], [studentId]; it parses
     * ToMarkResultBean. The first question not yet marked of a handed-in paper, in the order of
     * the classes, their students and the questions; isExist 0 when none is left.
     */
    static Map<String, Object> toMarkItem(Call c) {
        Map<String, Object> h = own(c);
        if (h == null) {
            return Call.fail(3001, "作业不存在");
        }
        Map<String, Object> m = Call.ok();
        m.put("isExist", 0);
        for (String classId : texts((List<?>) h.get("classIds"))) {
            if (!c.param("classId").isEmpty() && !c.param("classId").equals(classId)) continue;
            for (Map<String, Object> st : Store.findAll("students", "classId", classId)) {
                Map<String, Object> s = submission(h, st.get("studentId"));
                if (s == null || number(String.valueOf(s.get("status")), 0) == 0) continue;
                if (!c.param("studentId").isEmpty() && !c.param("studentId").equals(String.valueOf(st.get("studentId")))) continue;
                for (Map<String, Object> t : list(h, "topics")) {
                    for (Map<String, Object> sub : list(t, "subtopics")) {
                        Map<String, Object> mark = markOf(s, sub.get("subtopicId"));
                        if (mark != null && mark.get("score") != null) continue;
                        Map<String, Object> info = new LinkedHashMap<String, Object>();
                        info.put("bigitemId", t.get("topicId"));
                        info.put("smallitemiId", sub.get("subtopicId"));
                        info.put("studentId", st.get("studentId"));
                        info.put("classId", st.get("classId"));
                        m.put("isExist", 1);
                        m.put("info", info);
                        return m;
                    }
                }
            }
        }
        return m;
    }

    /**
     * WorkMarkActivity.postEvaluate / postMarkType: homeworkId, studentId, subtopicId (0: the
     * whole paper), and evaluateTxt, or evaluateAudioUrl with evaluateAudioDuration, or only
     * markType (1 right, 2 half right, 3 wrong: full, half or no score). It reads only ok. A
     * paper whose questions are all marked is marked (status 2).
     */
    static Map<String, Object> saveEvaluate(Call c) {
        Map<String, Object> h = own(c);
        Map<String, Object> s = submission(h, c.param("studentId"));
        if (s == null) {
            return Call.fail(3003, "学生未提交作业");
        }
        Map<String, Object> target = s;
        Map<String, Object> sub = null;
        if (!"0".equals(c.param("subtopicId"))) {
            sub = subtopic(h, c.param("subtopicId"));
            if (sub == null) {
                return Call.fail(3004, "题目不存在");
            }
            target = markOf(s, sub.get("subtopicId"));
            if (target == null) {
                target = new LinkedHashMap<String, Object>();
                target.put("subtopicId", sub.get("subtopicId"));
                list(s, "marks").add(target);
            }
        }
        if (c.params.containsKey("evaluateTxt")) {
            target.put("evaluateTxt", c.param("evaluateTxt"));
        } else if (c.params.containsKey("evaluateAudioUrl")) {
            target.put("evaluateAudioUrl", c.param("evaluateAudioUrl"));
            target.put("evaluateAudioDuration", number(c.param("evaluateAudioDuration"), 0));
        } else {
            int type = number(c.param("markType"), 0);
            if (sub == null || type < 1 || type > 3) {
                return Call.fail(3007, "批阅类型错误");
            }
            double full = ((Number) sub.get("score")).doubleValue();
            target.put("score", type == 1 ? full : type == 2 ? full / 2 : 0);
            int unmarked = 0;
            for (Map<String, Object> t : list(h, "topics")) {
                for (Map<String, Object> each : list(t, "subtopics")) {
                    Map<String, Object> mark = markOf(s, each.get("subtopicId"));
                    if (mark == null || mark.get("score") == null) unmarked++;
                }
            }
            if (unmarked == 0) s.put("status", 2);
        }
        return Call.ok();
    }

    /**
     * WorkMarkActivity.saveItemSign: homeworkId, studentId, smallitemId, markList (JSON list of
     * MarkBean: pageNum, marks); it reads only ok. Read back as the question's markList.
     */
    static Map<String, Object> saveDragIcons(Call c) {
        Map<String, Object> h = own(c);
        Map<String, Object> s = submission(h, c.param("studentId"));
        Map<String, Object> sub = subtopic(h, c.param("smallitemId"));
        if (s == null || sub == null) {
            return Call.fail(3004, "题目不存在");
        }
        Map<String, Object> mark = markOf(s, sub.get("subtopicId"));
        if (mark == null) {
            mark = new LinkedHashMap<String, Object>();
            mark.put("subtopicId", sub.get("subtopicId"));
            list(s, "marks").add(mark);
        }
        mark.put("markList", Json.read(c.param("markList")));
        return Call.ok();
    }

    /**
     * WorkMarkUi.rotate: homeworkId, studentId, pages (JSON list of RotateInfoBean: pageNum,
     * angle); it reads only ok. The page is drawn turned from then on.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> rotatePaper(Call c) {
        Map<String, Object> s = submission(own(c), c.param("studentId"));
        if (s == null) {
            return Call.fail(3003, "学生未提交作业");
        }
        if (s.get("rotations") == null) s.put("rotations", new LinkedHashMap<String, Object>());
        for (Object o : (List<?>) Json.read(c.param("pages"))) {
            Map<String, Object> p = (Map<String, Object>) o;
            Map<String, Object> rotations = Store.map(s, "rotations");
            String page = String.valueOf(p.get("pageNum"));
            long angle = rotations.get(page) == null ? 0 : ((Number) rotations.get(page)).longValue();
            rotations.put(page, ((angle + ((Number) p.get("angle")).longValue()) % 360 + 360) % 360);
        }
        return Call.ok();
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

    /**
     * WeekExerAnalyseActivity.netWorkRequest: exerciseId; it parses WeekExerAnalyseBean. Counts,
     * the knowledge points answered wrong ("|"), each big item's right rate and its small items in
     * order are worked out from the exercise's items.
     */
    static Map<String, Object> exerciseAnalysis(Call c) {
        Map<String, Object> e = Store.find("exerciseRecords", "exerciseId", c.param("exerciseId"));
        Map<String, Object> a = Store.find("exerciseAnalyses", "exerciseId", c.param("exerciseId"));
        if (e == null || a == null || number(String.valueOf(e.get("exerciseState")), 0) != 2) {
            return Call.fail(3008, "练习未完成");
        }
        Map<String, Object> subject = Store.find("subjects", "subjectId", e.get("subjectId"));
        Map<String, Object> m = Call.ok();
        m.put("markType", a.get("markType"));
        m.put("weekName", a.get("weekName"));
        m.put("subjectId", String.valueOf(e.get("subjectId")));
        m.put("subjectName", subject == null ? "" : subject.get("name"));
        m.put("exerciseNum", String.valueOf(e.get("exerciseId")));
        m.put("hasComment", !String.valueOf(a.get("textComment")).isEmpty() || !String.valueOf(a.get("audioComment")).isEmpty());
        m.put("hasReadComment", a.get("hasReadComment"));
        m.put("rightRate", e.get("rightRate"));
        m.put("spendTime", e.get("answerDuration"));
        int seq = 0;
        int comments = 0;
        List<String> wrongPoints = new ArrayList<String>();
        List<Map<String, Object>> bigItems = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> big : list(a, "bigItems")) {
            int right = 0;
            List<Map<String, Object>> smallItems = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> small : list(big, "smallItems")) {
                int result = ((Number) small.get("doResult")).intValue();
                boolean comment = !String.valueOf(small.get("textComment")).isEmpty();
                if (result == 1) right++;
                else if (!wrongPoints.contains(String.valueOf(small.get("point")))) wrongPoints.add(String.valueOf(small.get("point")));
                if (comment) comments++;
                Map<String, Object> item = new LinkedHashMap<String, Object>();
                item.put("typeStruct", small.get("typeStruct"));
                item.put("smallItemId", small.get("smallItemId"));
                item.put("smallItemSeq", ++seq);
                item.put("doResult", result);
                item.put("hasComment", comment);
                smallItems.add(item);
            }
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("bigItemId", big.get("bigItemId"));
            item.put("bigItemTitle", big.get("bigItemTitle"));
            item.put("rightRate", smallItems.isEmpty() ? 0 : right * 100 / smallItems.size());
            item.put("smallItemList", smallItems);
            bigItems.add(item);
        }
        m.put("itemsCount", seq);
        m.put("commontsCount", comments);
        m.put("errorPoints", String.join("|", wrongPoints));
        m.put("answerImages", new ArrayList<Object>());
        m.put("bigItemList", bigItems);
        return m;
    }

    /** WeekExerAnalyseActivity.netWorkrequestWeekComment: resultId; it parses WeekExerAnalyseCommentBean. */
    static Map<String, Object> exerciseComment(Call c) {
        Map<String, Object> a = Store.find("exerciseAnalyses", "exerciseId", c.param("resultId"));
        if (a == null) {
            return Call.fail(3008, "练习不存在");
        }
        Map<String, Object> m = Call.ok();
        for (String k : new String[]{"textComment", "audioComment", "audioDuration"}) m.put(k, a.get(k));
        return m;
    }

    /**
     * WeekExerProbDetailActivity.getDataFromServer: exerciseId, smallItemId; it parses
     * WeekExerProbDetailBean. The item's page (its stem) is written as a file and its URL answered;
     * allRightRate is the share of the exercise's items answered right; difficulty, collectNumber and
     * exerciseCount are the item's own.
     */
    static Map<String, Object> exerciseDetail(Call c) {
        Map<String, Object> a = Store.find("exerciseAnalyses", "exerciseId", c.param("exerciseId"));
        Map<String, Object> small = null;
        int all = 0;
        int right = 0;
        for (Map<String, Object> big : a == null ? new ArrayList<Map<String, Object>>() : list(a, "bigItems")) {
            for (Map<String, Object> s : list(big, "smallItems")) {
                all++;
                if (((Number) s.get("doResult")).intValue() == 1) right++;
                if (String.valueOf(s.get("smallItemId")).equals(c.param("smallItemId"))) small = s;
            }
        }
        if (small == null) {
            return Call.fail(3009, "题目不存在");
        }
        String name = "exercise-item-" + small.get("smallItemId") + ".html";
        byte[] page = ("<html><head><meta charset=\"utf-8\"></head><body><p>" + small.get("stem") + "</p></body></html>")
                .getBytes(java.nio.charset.StandardCharsets.UTF_8);
        Store.putFile(name, "text/html; charset=UTF-8", page);
        Map<String, Object> m = Call.ok();
        m.put("smallItemId", String.valueOf(small.get("smallItemId")));
        m.put("topicID", String.valueOf(small.get("smallItemId")));
        m.put("doResult", small.get("doResult"));
        m.put("exerciseCount", String.valueOf(small.get("exerciseCount")));
        m.put("isAddErrorbook", 2);
        m.put("url", "https://" + c.host + "/files/" + name + "?smallItemId=" + small.get("smallItemId"));
        m.put("audioComment", "");
        m.put("audioDuration", 0);
        m.put("textComment", small.get("textComment"));
        m.put("difficulty", small.get("difficulty"));
        m.put("allRightRate", right * 100 / all);
        m.put("entriesNumber", 0);
        m.put("collectNumber", small.get("collectNumber"));
        m.put("hasReadComment", true);
        m.put("audioItemList", new ArrayList<Object>());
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

    /** The submission's record of the question (score, comments, drag icons), or null. */
    private static Map<String, Object> markOf(Map<String, Object> s, Object subtopicId) {
        for (Map<String, Object> mark : list(s, "marks")) {
            if (String.valueOf(subtopicId).equals(String.valueOf(mark.get("subtopicId")))) return mark;
        }
        return null;
    }

    /** 1 right (full score), 3 wrong (none), 2 half right (some); 0 unmarked. */
    private static int markType(Map<String, Object> sub, Map<String, Object> mark) {
        if (mark.get("score") == null) return 0;
        double score = ((Number) mark.get("score")).doubleValue();
        return score >= ((Number) sub.get("score")).doubleValue() ? 1 : score <= 0 ? 3 : 2;
    }

    /** The homework's question with this id, or null. */
    private static Map<String, Object> subtopic(Map<String, Object> h, String subtopicId) {
        if (h == null) return null;
        for (Map<String, Object> t : list(h, "topics")) {
            for (Map<String, Object> sub : list(t, "subtopics")) {
                if (String.valueOf(sub.get("subtopicId")).equals(subtopicId)) return sub;
            }
        }
        return null;
    }

    /**
     * Draws page pageNum of the student's paper (a white page, a box per question, the name
     * line), turned by the angle stored for it, stores it as a file and answers its URL.
     */
    private static String page(Call c, Map<String, Object> h, Map<String, Object> s, int pageNum, int boxes)
            throws java.io.IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(300, 400, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 300, 400);
        g.setColor(java.awt.Color.DARK_GRAY);
        g.drawLine(30, 10, 150, 10);
        for (int k = 0; k < boxes; k++) {
            g.drawRect(30, (int) (400 * (0.05 + 0.9 * k / boxes)), 240, (int) (400 * 0.8 / boxes));
        }
        g.dispose();
        Map<String, Object> rotations = s.get("rotations") == null ? null : Store.map(s, "rotations");
        Object angle = rotations == null ? null : rotations.get(String.valueOf(pageNum));
        for (long turn = angle == null ? 0 : (360 - ((Number) angle).longValue()) / 90 % 4; turn > 0; turn--) {
            java.awt.image.BufferedImage turned = new java.awt.image.BufferedImage(img.getHeight(), img.getWidth(), img.getType());
            for (int x = 0; x < img.getWidth(); x++) {
                for (int y = 0; y < img.getHeight(); y++) {
                    turned.setRGB(img.getHeight() - 1 - y, x, img.getRGB(x, y));
                }
            }
            img = turned;
        }
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", png);
        String name = "work-paper-" + h.get("homeworkId") + "-" + s.get("studentId") + "-" + pageNum + ".png";
        Store.putFile(name, "image/png", png.toByteArray());
        return "https://" + c.host + "/files/" + name;
    }

    /** The score the submission holds for the question, 0 when unmarked. */
    private static double scoreOf(Map<String, Object> s, Object subtopicId) {
        for (Map<String, Object> mark : list(s, "marks")) {
            if (String.valueOf(subtopicId).equals(String.valueOf(mark.get("subtopicId"))) && mark.get("score") != null) {
                return ((Number) mark.get("score")).doubleValue();
            }
        }
        return 0;
    }

    /** The submission's score as a percentage of the homework's full marks. */
    static double percent(Map<String, Object> h, Map<String, Object> s) {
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
    static Map<String, Object> submission(Map<String, Object> h, Object studentId) {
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
