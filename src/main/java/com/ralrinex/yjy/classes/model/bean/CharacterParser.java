/*
 * Eager singleton that turns a name into lowercase pinyin without tones by delegating to
 * ChineseToEnglish.getPingYin; it holds no state of its own.
 */
package com.ralrinex.yjy.classes.model.bean;

/**
 * 汉字转拼音的解析器（单例），搜索时用拼音匹配姓名
 */
public class CharacterParser {

    private static CharacterParser characterParser = new CharacterParser();

    private CharacterParser() {
    }

    public static CharacterParser getInstance() {
        return characterParser;
    }

    /**
     * 把词组转成拼音，例："李四" 转成 "lisi"
     *
     * @param chs 词组
     * @return 拼音
     */
    public String getSelling(String chs) {
        return ChineseToEnglish.getPingYin(chs);
    }
}
