/*
 * Serializable service entry: id, name and student count.
 */
package com.ralrinex.yjy.student.model;

import java.io.Serializable;

public class ServiceItemsEntity implements Serializable {
    public int serviceId;
    public String serviceName;
    public int studentNum;
}
