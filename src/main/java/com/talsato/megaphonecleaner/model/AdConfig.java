package com.talsato.megaphonecleaner.model;

/**
 * The ad unit ids of the three ad slots, as the config server sends them.
 */
public class AdConfig {
    public String level1AdUnitId;
    public String level2AdUnitId;
    public String level3AdUnitId;
}
