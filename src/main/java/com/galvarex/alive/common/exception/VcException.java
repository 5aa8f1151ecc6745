package com.galvarex.alive.common.exception;

/**
 * The base exception for failures talking to a server. It can carry the url of the server
 * involved.
 */
public class VcException extends Exception
{
    /** The static serialization identifier */
    private static final long serialVersionUID = 1L;
    private String url;

    public VcException()
    {
    }

    /**
     * @param msg  The message string for the exception.
     */
    public VcException(String msg)
    {
        super(msg);
    }

    /**
     * @param msg  The message string for the exception.
     * @param cause  The throwable object which is the cause of this exception.
     */
    public VcException(String msg, Throwable cause)
    {
        super(msg, cause);
    }

    /**
     * @param cause  The throwable object which is the cause of this exception.
     */
    public VcException(Throwable cause)
    {
        super(cause);
    }

    /**
     * @param msg  The message string for the exception.
     * @param url  The server url the exception relates to.
     * @param cause  The throwable object which is the cause of this exception.
     */
    public VcException(String msg, String url, Throwable cause)
    {
        super(msg, cause);
        this.url = url;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }
}
