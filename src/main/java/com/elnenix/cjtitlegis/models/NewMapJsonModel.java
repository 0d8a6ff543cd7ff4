/*
 * Holds a named group with an id and a list of chart download entries, each a DownloadList
 * carrying text fields. Both types are Serializable so a group and its entries can travel
 * together. Serializing the outer object also writes the list, so every element must be
 * Serializable too, which the nested class satisfies. No field has a default or check.
 */
package com.elnenix.cjtitlegis.models;

import java.io.Serializable;
import java.util.List;

public class NewMapJsonModel implements Serializable{

    private String id;
    private String name;
    /**
     * Starts null, not empty, so callers iterating it must check for null when the list was never
     * set.
     */
    private List<DownloadList> navigationChartList;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNavigationChartList(List<DownloadList> navigationChartList) {
        this.navigationChartList = navigationChartList;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<DownloadList> getNavigationChartList() {
        return navigationChartList;
    }

    /**
     * This nested class is static, so entries can be created without an outer instance. Its fields
     * match DownLoadModel's plus an id, but unlike DownLoadModel it does not extend DataSupport.
     */
    public static class DownloadList implements Serializable{
        private String id;
        private String navUrl;
        private String version;
        private String name;
        private String  navNo;
        private String createDate;
        private String operDate;

        public String getId() {
            return id;
        }

        public String getNavUrl() {
            return navUrl;
        }

        public String getName() {
            return name;
        }

        public String getVersion() {
            return version;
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

        public void setId(String id) {
            this.id = id;
        }

        public void setNavUrl(String navUrl) {
            this.navUrl = navUrl;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setVersion(String version) {
            this.version = version;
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

}
