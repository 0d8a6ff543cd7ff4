/*
 * Describes one downloadable chart entry as text fields and extends LitePal's DataSupport, so
 * instances can be stored in and loaded from the local database through the inherited methods. Its
 * fields match NewMapJsonModel.DownloadList, except that it declares no id field and adds
 * watershedType.
 */
package com.elnenix.cjtitlegis.models;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class DownLoadModel extends DataSupport implements Serializable{
    private String navUrl;
    private String version;
    private String name;
    private String navNo;
    private String createDate;
    private String operDate;
    /**
     * Like the other fields, this is held as text with no check; every field starts null, and a
     * stored record keeps whatever was last set.
     */
    private String watershedType;

    public String getWatershedType() {
        return watershedType;
    }

    public void setWatershedType(String watershedType) {
        this.watershedType = watershedType;
    }

    public String getNavUrl() {
        return navUrl;
    }

    public String getVersion() {
        return version;
    }

    public String getName() {
        return name;
    }

    public String getNavNo() {
        return navNo;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getOperDate() {
        return operDate;
    }

    public void setNavUrl(String navUrl) {
        this.navUrl = navUrl;

    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNavNo(String navNo) {
        this.navNo = navNo;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setOperDate(String operDate) {
        this.operDate = operDate;
    }
}
