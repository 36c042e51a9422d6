/*
 * A checked exception with no message or cause, so callers must declare or catch it.
 */
package com.valtarex.lib.exceptions;

/**
 * Thrown when an argument, such as an IP address, is not valid.
 */
public class ExceptionInvalidArgument extends Exception
{
    public ExceptionInvalidArgument()
    {
        super();
    }
}
