/*
 * A class holding only the public static boolean c, false until assigned.
 */
package com.valtarex.lib.net;

public class MacAddress
{
    public static boolean c;
}
