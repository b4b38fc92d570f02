/*
 * Carries an end time string, a level id and a type code for the checkpoint custom message. It
 * converts them to and from a JSON object with the keys title, checkPointId and type.
 */
package com.ralrinex.yjy.message.custommessage.checkpoint;

import com.alibaba.fastjson.JSONObject;
import com.ralrinex.yjy.message.custommessage.CustomAttachment;
import com.ralrinex.yjy.message.custommessage.CustomAttachmentType;

/**
 * 开始闯关自定义消息附件
 * title: mEndTime
 * checkPointId: levelId
 * type: type
 */

public class CheckpointAttachment   extends CustomAttachment {

    /**结束时间*/
    public String mEndTime;
    /** 具体的闯关时某一个关卡测试 */
    public int levelId;
    public int type;

    public CheckpointAttachment(){
        super(CustomAttachmentType.Checkpoint);
        // mEndTime starts as a fixed marker string, which the three-argument constructor or
        // parseData replaces.
        mEndTime = "%%%%%";
    }

    public CheckpointAttachment(String time, int levelId, int type){
        this();
        mEndTime = time;
        this.levelId = levelId;
        this.type = type;
    }

    @Override
    protected void parseData(JSONObject data){
        mEndTime = data.getString("title");
        // getInteger returns an Integer, so a missing checkPointId or type key unboxes null into
        // int and throws NullPointerException.
        levelId = data.getInteger("checkPointId");
        type = data.getInteger("type");
    }

    @Override
    protected JSONObject packData(){
        JSONObject data = new JSONObject();
        data.put("title", mEndTime);
        data.put("checkPointId", levelId);
        // Keys must match parseData so a packed attachment parses back unchanged, e.g. ("12:00",
        // 25, 5) becomes {"title":"12:00","checkPointId":25,"type":5}.
        data.put("type",type);

        return data;
    }

    public String getEndTime(){
        return mEndTime;
    }

    public int getLevelId(){
        return levelId;
    }

    @Override
    public int getType() {
        // Returns the type field from the constructor or parsing, not the code passed to the
        // superclass; the two match only when type is 5, as CheckpointSetActivity sends.
        return type;
    }

}
