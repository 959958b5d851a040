/*
 * Holds the permission name string the app refers to as C2D_MESSAGE.
 */
package com.callevia.torrentmoviedownloader;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.brigs.torrentmoviedownloader.permission.C2D_MESSAGE";
    }
}
