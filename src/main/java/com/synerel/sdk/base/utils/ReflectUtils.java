/*
 * Finds the first generic type argument a class declares for an interface or superclass, walking
 * up from the class toward Object.
 */
package com.synerel.sdk.base.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 反射工具。
 */
public class ReflectUtils {

    /** 类所实现的泛型接口（或父类）的第一个类型实参，取不到时为 null。 */
    public static Class<?> getActualTypeArgument(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            // At each level, interfaces are checked before the superclass, and the first usable
            // argument wins.
            for (Type type : c.getGenericInterfaces()) {
                Class<?> arg = firstArgument(type);
                if (arg != null) {
                    return arg;
                }
            }
            Class<?> arg = firstArgument(c.getGenericSuperclass());
            if (arg != null) {
                return arg;
            }
        }
        return null;
    }

    private static Class<?> firstArgument(Type type) {
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            if (args.length > 0) {
                Type arg = args[0];
                // A parameterized argument is reduced to its raw type: for B<List<String>> this
                // returns List.
                if (arg instanceof ParameterizedType) {
                    arg = ((ParameterizedType) arg).getRawType();
                }
                // A type variable or wildcard is not a Class, so that candidate is skipped.
                if (arg instanceof Class) {
                    return (Class<?>) arg;
                }
            }
        }
        return null;
    }
}
