package com.ralrinex.yjy.mark.main.control;

public interface MarkMessageListener {
    void updateNum(int i);
}
