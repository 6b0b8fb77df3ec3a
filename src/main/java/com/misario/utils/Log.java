/*
 * Static d, i and e methods ignore both arguments, write nothing and always return 1.
 */
package com.misario.utils;

public class Log {
    public static int d (String x, String y)
    {
        return 1;
    }

    public static int i (String x, String y)
    {
        return 1;
    }

    public static int e (String x, String y)
    {
        return 1;
    }

}
