/*
 * Holds one key/value field of a credential whose value may be stored encrypted. When the password
 * flag is set, getValue decrypts on every read, while the field keeps exactly what setValue
 * received.
 */
package com.galvarex.alive.common.adapter3.config;

import com.galvarex.alive.common.security.Encrypt;
import com.galvarex.alive.common.util.XMLNodeCreator;

import org.w3c.dom.Node;

/**
 * This class stores config information about credential field values
 * 
 */
public class CredentialFieldConfig extends ConfigBase {

    private static final long serialVersionUID = 1L;

    private boolean isPassword = false;
    private boolean isManagedAuto = false;
    public static final String thisElementName = "Info";

    /**
     * defines whether the stored value is encrypted and gets decrypted on read
     */
    public boolean isPassword() {
        return isPassword;
    }

    /**
     * The flag only changes how getValue reads; setting it neither encrypts nor converts the
     * stored value.
     */
    public void setPassword(boolean isPassword) {
        this.isPassword = isPassword;
    }

    private String key;
    private String value;
    private String oldPassword;

    /**
     * Decrypts whenever a value is present, regardless of the password flag; null passes straight
     * through.
     */
    public String getOldPassword() {
        if (oldPassword == null) {
            return null;
        } else {
            return Encrypt.decrypt(oldPassword);
        }
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getKey() {
        return key;
    }

    /**
     * With isPassword true the stored text is handed to Encrypt.decrypt on each call; with it
     * false the stored text comes back unchanged.
     */
    public String getValue() {
        return isPassword ? Encrypt.decrypt(value) : value;
    }
    
    public void setKey(String key) {
        this.key = key;
    }
    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public Node makeXMLElement() {
        XMLNodeCreator x = new XMLNodeCreator();
        x.addRoot(thisElementName);
        x.addRootAttribiute("key", key);
        // Writes the stored value as set, without decrypting, so a password field appears in the
        // XML in its stored form.
        x.addRootAttribiute("value", value);
        x.createStructure();
        return x.getRoot();
    }

    public boolean isManagedAuto() {
        return isManagedAuto;
    }

    public void setManagedAuto(boolean isManagedAuto) {
        this.isManagedAuto = isManagedAuto;
    }
}
