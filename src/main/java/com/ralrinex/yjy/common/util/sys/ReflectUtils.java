/*
 * Reads and writes a declared field through reflection. The field is looked up on the class given
 * by name rather than on the object's runtime class, and it is made accessible first so private
 * fields work.
 */
package com.ralrinex.yjy.common.util.sys;

import java.lang.reflect.Field;

/**
 * 反射读写对象的私有字段，className 为字段所在的类
 */
public class ReflectUtils {

    public static Object getField(Object obj, String className, String fieldName) {
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure, such as an unknown class or field or an object of the wrong type, is only
        // printed, so a null result can also mean that the field held null.
        return null;
    }

    public static void setField(Object obj, String className, String fieldName, Object value) {
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(obj, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
