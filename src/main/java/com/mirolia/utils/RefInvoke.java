package com.mirolia.utils;

public class RefInvoke {
    /**
     * Invokes the public method by name; failures are thrown to the caller.
     */
    public static Object invokeMethod(String classPath, String name, Object receiver, Class[] argTypes, Object[] args)
            throws Exception {
        return Class.forName(classPath).getMethod(name, argTypes).invoke(receiver, args);
    }
}
