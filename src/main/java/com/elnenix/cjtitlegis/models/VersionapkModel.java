/*
 * Describes an app release as five String fields, terminalType, version, appUrl, description and
 * forceUpdate, each set and read through plain accessors with no checks.
 */
package com.elnenix.cjtitlegis.models;

public class VersionapkModel {
    private String terminalType;
    private String version;
    private String appUrl;
    private String description;
    /**
     * forceUpdate is text, not a boolean, so a caller deciding whether to force an update must
     * parse it and decide what null means.
     */
    private String forceUpdate;



    public String getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(String forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getDescription() {
        return description;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getVersion() {
        return version;
    }

    public String getTerminalType() {
        return terminalType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

}
