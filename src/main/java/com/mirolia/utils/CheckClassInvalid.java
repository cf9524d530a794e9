package com.mirolia.utils;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class CheckClassInvalid {
    /**
     * True only when the class loads and declares that public method itself; inherited methods
     * do not count.
     */
    public static boolean checkMethod(String classPath, String name, Class[] argTypes) {
        try {
            Method method = Class.forName(classPath).getDeclaredMethod(name, argTypes);
            return Modifier.isPublic(method.getModifiers());
        } catch (Exception e) {
            return false;
        }
    }
}
