/*
 * Base class for custom attachments. It keeps a type code fixed at construction and serializes by
 * wrapping the subclass's packData output in the parser's type/data envelope.
 */
package com.ralrinex.yjy.message.custommessage;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 自定义消息附件的基类：type 为 CustomAttachmentType 中的类型，
 * 子类用 packData/parseData 把自己的数据写成json或从json读出
 */
public abstract class CustomAttachment implements MsgAttachment {

    protected int type;

    protected CustomAttachment(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toJson(boolean send) {
        // The send flag is ignored, so the same JSON is produced for sending and for storing.
        return CustomAttachParser.packData(type, packData());
    }

    /** 从json读出子类数据 */
    protected abstract void parseData(JSONObject data);

    /** 子类数据写成json */
    protected abstract JSONObject packData();
}
