/*
 * Static d takes two strings and does nothing with them.
 */
package com.misario.utils;

public class dLog {

    public static void d(String toWho,String toWrite) {
    }

}
