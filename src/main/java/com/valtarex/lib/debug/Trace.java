/*
 * Three static methods build a line of the form LEVEL [context] message and print it; the variant
 * with a cause adds a colon and the throwable's string form. They share no state, so calls may
 * come in any order.
 */
package com.valtarex.lib.debug;

/**
 * Writes trace messages to standard error, one line each.
 */
public class Trace
{
    public static void logInfo(String context, String message)
    {
        System.err.println("INFO [" + context + "] " + message);
    }

    public static void logError(String context, String message)
    {
        System.err.println("ERROR [" + context + "] " + message);
    }

    public static void logError(String context, String message, Throwable cause)
    {
        System.err.println("ERROR [" + context + "] " + message + ": " + cause);
    }
}
