/*
 * Builds a short "Class.method" label for whoever called it, from a fresh stack trace with the
 * package dropped.
 */
package com.zalrovex.lib.util;

/**
 * Names the code that is running, for log lines.
 */
public final class LogInfo {

    /** The caller as "Class.method". */
    public static String current() {
        StackTraceElement[] st = new Throwable().getStackTrace();
        // st[0] is current() itself, so st[1] is its caller; st[0] is used only when the trace has
        // no deeper frame.
        StackTraceElement e = st.length > 1 ? st[1] : st[0];
        String cls = e.getClassName();
        return cls.substring(cls.lastIndexOf('.') + 1) + "." + e.getMethodName();
    }
}
