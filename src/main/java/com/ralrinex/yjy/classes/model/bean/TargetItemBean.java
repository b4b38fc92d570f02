/*
 * Wraps a serializable list of IssueStudent entries, which starts empty so adds need no null
 * check, and prints it for logs through toString.
 */
package com.ralrinex.yjy.classes.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TargetItemBean implements Serializable{

    public ArrayList<IssueStudent> targetItems = new ArrayList<>();

    @Override
    public String toString() {
        return "TargetItemBean{" +
                "targetItems=" + targetItems +
                '}';
    }
}
