/*
 * Holds applications that share one time value; applys starts as an empty list.
 */
package com.ralrinex.yjy.student.model.baseBean;

import java.util.ArrayList;
import java.util.List;

public class ApplyItem
{
    public List<Apply> applys = new ArrayList<>();
    public String time;
}
