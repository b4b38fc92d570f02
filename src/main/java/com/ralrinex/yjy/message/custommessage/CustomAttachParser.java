/*
 * Converts custom attachment JSON into attachment objects and back. parse reads the integer type
 * from the envelope, picks the matching subclass and hands it the nested data object. packData
 * builds the same envelope and is used by CustomAttachment.toJson, so both directions must share
 * the two key constants.
 */
package com.ralrinex.yjy.message.custommessage;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.ralrinex.yjy.message.custommessage.checkpoint.CheckpointAttachment;

/**
 * 自定义消息附件的解析器：附件json为 {"type":类型, "data":子类数据}，
 * 按 CustomAttachmentType 生成附件，再由子类的 parseData 读出数据
 */
public class CustomAttachParser implements MsgAttachmentParser {

    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    @Override
    public MsgAttachment parse(String json) {
        CustomAttachment attachment = null;
        JSONObject object = JSON.parseObject(json);
        int type = object.getInteger(KEY_TYPE);
        JSONObject data = object.getJSONObject(KEY_DATA);
        // Only the Checkpoint type maps to a class. Any other type returns null without calling
        // parseData.
        switch (type) {
            case CustomAttachmentType.Checkpoint:
                attachment = new CheckpointAttachment();
                break;
            default:
                break;
        }
        if (attachment != null) {
            attachment.parseData(data);
        }
        return attachment;
    }

    /**
     * The output is the exact shape that parse reads back: the type under KEY_TYPE and the
     * subclass data under KEY_DATA.
     */
    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        object.put(KEY_DATA, data);
        return object.toJSONString();
    }
}
