package com.galvarex.alive.common.adapter3.exception;

/**
 * Thrown by the OpenDataImporter3 methods when a request cannot be carried out.
 */
public class OpenAPIException extends Exception
{
    private static final long serialVersionUID = 1L;

    public OpenAPIException(String msg)
    {
        super(msg);
    }
}
