package com.galvarex.alive.common.adapter3.exception;

/**
 * Thrown when an XML document does not have the expected elements or attributes.
 */
public class InvalidXMLException extends Exception
{
    private static final long serialVersionUID = 1L;

    public InvalidXMLException(String msg)
    {
        super(msg);
    }
}
