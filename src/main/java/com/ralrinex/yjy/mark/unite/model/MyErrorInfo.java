/*
 * Plain holder for one error entry: a question number in tiHao, an id, the exception text, a float
 * result and a dealName string, all set by the constructor.
 */
package com.ralrinex.yjy.mark.unite.model;

public class MyErrorInfo {
    public String tiHao;
    public String id;
    public String exception;
    public float result;
    public String dealName;

    public MyErrorInfo(String tiHao, String id, String exception, float result, String dealName) {
        this.tiHao = tiHao;
        this.id = id;
        this.exception = exception;
        this.result = result;
        this.dealName = dealName;
    }

    /**
     * Strings are wrapped in single quotes and the float result is not.
     */
    @Override
    public String toString() {
        return "MyErrorInfo{" +
                "tiHao='" + tiHao + '\'' +
                ", id='" + id + '\'' +
                ", exception='" + exception + '\'' +
                ", result=" + result +
                ", dealName='" + dealName + '\'' +
                '}';
    }
}
