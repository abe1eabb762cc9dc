/*
 * Holds the app's custom permission names as compile-time String constants inside the nested
 * permission class, so other code can refer to them without repeating the literal strings.
 */
package com.garrimex.wssq;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.garrimex.wssq.permission.MIPUSH_RECEIVE";
        public static final String PROCESS_PUSH_MSG = "com.garrimex.wssq.permission.PROCESS_PUSH_MSG";
        public static final String wssq = "getui.permission.GetuiService.com.garrimex.wssq";
        public static final String PUSH_PROVIDER = "com.garrimex.wssq.permission.PUSH_PROVIDER";

        public static final String PUSH_WRITE_PROVIDER = "com.garrimex.wssq.permission.PUSH_WRITE_PROVIDER";

    }
}
