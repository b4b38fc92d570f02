/*
 * Holds a union exam response: an ok flag, a long server time, an end-time string and a
 * three-level tree of groups, parts and subtopic items. Each level keeps its own integer id, and
 * only the innermost SubTopicItem carries data, so reading a subtopic means walking all three
 * lists.
 */
package com.ralrinex.yjy.mark.unite.model;

import java.util.List;

public class PyUniteInfoBean {
    public boolean ok;
    public long serverTime;
    public String etime;
    public List<GroupItem> groupItems;

    public static class GroupItem {
        public int groupId;
        public List<PartItem> partItems;

        public static class PartItem {
            public int partId;
            public List<SubTopicItem> subtopicItems;

            /**
             * Keeps score and examScore as separate floats, and isException alongside a text
             * exceptionReason. It also holds sliceId with the sliceUrl and contentUrl strings.
             */
            public static class SubTopicItem {
                public int subtopicId;
                public String name;
                public int topicId;
                /**
                 * score : 7.07
                 * exceptionReason : 无异常
                 * isCollect : false
                 * isException : false
                 * name : 第14题(b17823622)
                 * sliceId : b17823622
                 * topicId : 0
                 */
                public int sortId;
                public float score;
                public String exceptionReason;
                public boolean isCollect;
                public boolean isException;
                public String sliceId;
                public String sliceUrl;
                public String contentUrl;
                public float examScore;
            }
        }
    }
}
