/*
 * Declares two public compile-time constants, a boolean flag and a string.
 */
package com.melnofen.android;

/** Build information. */
public class V {
    public static final boolean I_R = true;
    public static final String T = "2014-10-07 09:46";
}
