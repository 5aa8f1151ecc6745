/*
 * Describes one credential by a name, a credential key and an ordered list of field configs.
 * makeXMLElement turns it into a "Credential" element whose sub-elements come from those fields.
 */
package com.galvarex.alive.common.adapter3.config;

import com.galvarex.alive.common.util.XMLNodeCreator;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

/**
 * This class stores config information about credential
 * 
 */
public class CredentialConfig extends ConfigBase {

    private static final long serialVersionUID = 1L;

    public static final String thisElementName = "Credential";

    private String name;
    private String credentialKey;
    private List<CredentialFieldConfig> credentialFields = new ArrayList<CredentialFieldConfig>();
    
    public String getCredentialKey() {
        return credentialKey;
    }

    public String getName() {
        return name;
    }

    public void setCredentialKey(String credentialKey) {
        this.credentialKey = credentialKey;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the live list, so fields added through it and through addCredentialField both end up
     * in the XML output.
     */
    public List<CredentialFieldConfig> getCredenialFields() {
        return credentialFields;
    }

    public void addCredentialField(CredentialFieldConfig info) {
        credentialFields.add(info);
    }

    @Override
    public Node makeXMLElement() {
        XMLNodeCreator x = new XMLNodeCreator();
        x.addRoot(thisElementName);
        // The "key" attribute carries the name field, not credentialKey, which goes out under its
        // own attribute on the next line.
        x.addRootAttribiute("key", name);
        x.addRootAttribiute("credentialKey", credentialKey);
        x.addSubElement(credentialFields);
        x.createStructure();
        return x.getRoot();
    }

}
