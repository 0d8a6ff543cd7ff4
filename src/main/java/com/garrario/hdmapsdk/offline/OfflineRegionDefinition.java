package com.garrario.hdmapsdk.offline;

/**
 * Establishes the conditions that must be met for a region to be downloaded.
 */
public interface OfflineRegionDefinition {

}
