/*
 * Integer codes that tag each custom attachment kind; each value must stay distinct.
 */
package com.ralrinex.yjy.message.custommessage;

/**
 * 自定义消息类型Type定义
 */
public interface CustomAttachmentType {

    int Guess = 1;
    int SnapChat = 2;
    int Sticker = 3;
    int RTS = 4;

    int Checkpoint = 5;
}
