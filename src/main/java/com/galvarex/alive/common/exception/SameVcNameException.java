package com.galvarex.alive.common.exception;

/**
 * The class definition for the SameVcNameException
 */
public class SameVcNameException extends VcException 
{
    /** The static serialization identifier */
    private static final long serialVersionUID = 1L;
    private final String vcName;
    /**
     * The constructor
     * 
     * @param msg  The message string for the exception.
     * @param  newVcUrl  vCenter url to associate with new instance
     * @param existingVcUrl  vCenter url of the existing instance with the same name
     * @param vcName  The vCenter name that is already in use
     * @param cause  The throwable object which is the cause of this exception.
     */
    public SameVcNameException(String msg, String newVcUrl, String existingVcUrl, String vcName, Throwable cause)
    {
        super(msg, newVcUrl, cause);
        this.vcName = vcName;
        this.existingVcUrl = existingVcUrl;
    }
    
    public String getVcName() {
    	return this.vcName;
    }
    
    public String getExistingVcUrl() {
    	return this.existingVcUrl;
    }
    
    private final String existingVcUrl; 
}
