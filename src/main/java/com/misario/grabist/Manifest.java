/*
 * Declares the package's cloud-to-device messaging permission name as a constant.
 */
package com.misario.grabist;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.misario.grabist.permission.C2D_MESSAGE";
    }
}
