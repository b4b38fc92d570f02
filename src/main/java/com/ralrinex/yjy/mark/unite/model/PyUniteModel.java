/*
 * Holds one hard-coded JSON document in a public field, shaped as a reply with an ok flag,
 * serverTime, etime and a groupItems tree. Each group lists partItems, and each part lists
 * subtopicItems, the leaf records that carry the score, the slice and content URLs, the exception
 * flags and the topic fields. The class declares no methods and only holds the text.
 */
package com.ralrinex.yjy.mark.unite.model;

public class PyUniteModel {

    public String jsonString = "{\"ok\":true,\"serverTime\":1465953851,\"etime\":\"2016-12-29 10:02:37\",\"groupItems\":["
            + "{\"groupId\":1,\"partItems\":["
            + "{\"partId\":1,\"subtopicItems\":["
            + "{\"subtopicId\":2,\"sortId\":1,\"score\":20,\"sliceUrl\":\"http:\\/\\/files.example\\/group1\\/M00\\/00\\/82\\/wKgADFYFBxuAKEmoAAAMhgJqyHY477.jpg\",\"sliceId\":\"ID 1234\",\"isCollect\":false,\"examScore\":-1,\"isException\":false,\"exceptionReason\":\"\",\"contentUrl\":\"http:\\/\\/api.example\\/html5\\/ebook?contents_id=659&item_id=2351\",\"topicId\":123,\"name\":\"\\u4e00\\u9898\"}"
            + "]},"
            + "{\"partId\":2,\"subtopicItems\":["
            + "{\"subtopicId\":1,\"sortId\":1,\"score\":20,\"sliceUrl\":\"http:\\/\\/files.example\\/group1\\/M00\\/00\\/82\\/wKgADFYFBxuAKEmoAAAMhgJqyHY477.jpg\",\"sliceId\":\"ID 1234\",\"isCollect\":false,\"examScore\":-1,\"isException\":false,\"exceptionReason\":\"\",\"contentUrl\":\"http:\\/\\/api.example\\/html5\\/ebook?contents_id=659&item_id=2351\",\"topicId\":123,\"name\":\"\\u4e00\\u9898\"},"
            + "{\"subtopicId\":2,\"sortId\":1,\"score\":20,\"sliceUrl\":\"http:\\/\\/files.example\\/group1\\/M00\\/00\\/82\\/wKgADFYFBxuAKEmoAAAMhgJqyHY477.jpg\",\"sliceId\":\"ID 1234\",\"isCollect\":false,\"examScore\":-1,\"isException\":false,\"exceptionReason\":\"\",\"contentUrl\":\"http:\\/\\/api.example\\/html5\\/ebook?contents_id=659&item_id=2351\",\"topicId\":123,\"name\":\"\\u4e00\\u9898\"}"
            + "]}]},"
            + "{\"groupId\":2,\"partItems\":["
            + "{\"partId\":1,\"subtopicItems\":["
            + "{\"subtopicId\":1,\"sortId\":1,\"score\":20,\"sliceUrl\":\"http:\\/\\/files.example\\/group1\\/M00\\/00\\/82\\/wKgADFYFBxuAKEmoAAAMhgJqyHY477.jpg\",\"sliceId\":\"ID 1234\",\"isCollect\":false,\"examScore\":-1,\"isException\":false,\"exceptionReason\":\"\",\"contentUrl\":\"http:\\/\\/api.example\\/html5\\/ebook?contents_id=659&item_id=2351\",\"topicId\":123,\"name\":\"\\u4e00\\u9898\"},"
            + "{\"subtopicId\":2,\"sortId\":1,\"score\":20,\"sliceUrl\":\"http:\\/\\/files.example\\/group1\\/M00\\/00\\/82\\/wKgADFYFBxuAKEmoAAAMhgJqyHY477.jpg\",\"sliceId\":\"ID 1234\",\"isCollect\":false,\"examScore\":-1,\"isException\":false,\"exceptionReason\":\"\",\"contentUrl\":\"http:\\/\\/api.example\\/html5\\/ebook?contents_id=659&item_id=2351\",\"topicId\":123,\"name\":\"\\u4e00\\u9898\"},"
            + "{\"subtopicId\":1,\"sortId\":1,\"score\":20,\"sliceUrl\":\"http:\\/\\/files.example\\/group1\\/M00\\/00\\/82\\/wKgADFYFBxuAKEmoAAAMhgJqyHY477.jpg\",\"sliceId\":\"ID 1234\",\"isCollect\":false,\"examScore\":-1,\"isException\":false,\"exceptionReason\":\"\",\"contentUrl\":\"http:\\/\\/api.example\\/html5\\/ebook?contents_id=659&item_id=2351\",\"topicId\":123,\"name\":\"\\u4e00\\u9898\"}"
            + "]},"
            + "{\"partId\":2,\"subtopicItems\":["
            + "{\"subtopicId\":1,\"sortId\":1,\"score\":20,\"sliceUrl\":\"http:\\/\\/files.example\\/group1\\/M00\\/00\\/82\\/wKgADFYFBxuAKEmoAAAMhgJqyHY477.jpg\",\"sliceId\":\"ID 1234\",\"isCollect\":false,\"examScore\":-1,\"isException\":false,\"exceptionReason\":\"\",\"contentUrl\":\"http:\\/\\/api.example\\/html5\\/ebook?contents_id=659&item_id=2351\",\"topicId\":123,\"name\":\"\\u4e00\\u9898\"},"
            + "{\"subtopicId\":2,\"sortId\":1,\"score\":20,\"sliceUrl\":\"http:\\/\\/files.example\\/group1\\/M00\\/00\\/82\\/wKgADFYFBxuAKEmoAAAMhgJqyHY477.jpg\",\"sliceId\":\"ID 1234\",\"isCollect\":false,\"examScore\":-1,\"isException\":false,\"exceptionReason\":\"\",\"contentUrl\":\"http:\\/\\/api.example\\/html5\\/ebook?contents_id=659&item_id=2351\",\"topicId\":123,\"name\":\"\\u4e00\\u9898\"}"
            + "]}]}]}";
}
