package com.galvarex.alive.common.adapter3.config;

/**
 * A class that stores one named instance of a resource group
 * 
 */
public class ResourceGroupInstanceConfig extends ConfigBase {

    private static final long serialVersionUID = 5527102470693615308L;

    private final String name;

    public ResourceGroupInstanceConfig(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
