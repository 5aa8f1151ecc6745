package com.galvarex.alive.common.adapter3.config;

import java.io.Serializable;

import org.w3c.dom.Node;

/**
 * Common ancestor for all configuration classes.
 * 
 */
public class ConfigBase implements Serializable {

    private static final long serialVersionUID = 1L;

    public ConfigBase() {
        
    }

    /**
     * Builds an XML node for this configuration; the base implementation has none.
     * @return the XML node, or null here
     */
    public Node makeXMLElement() {
        // Subclasses that emit XML override this. Callers must cope with a null node from the
        // others.
        return null;
    }

}
