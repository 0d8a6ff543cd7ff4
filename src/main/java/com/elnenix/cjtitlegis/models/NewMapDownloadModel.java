/*
 * Maps one row of the xUtils table newmapdownload, recording a downloaded chart file with its map,
 * chart name, URL and update time.
 */
package com.elnenix.cjtitlegis.models;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 已下载的海图文件：所属地图、图号、下载地址、更新时间
 */
@Table(name = "newmapdownload")
public class NewMapDownloadModel {
    /**
     * The database generates the id on insert, and it has no getter or setter, so it is never read
     * through this class.
     */
    @Column(name = "id", isId = true, autoGen = true, property = "NOT NULL")
    private int id;

    @Column(name = "map_id")
    private String map_id;

    @Column(name = "download_mapname")
    private String download_mapname;

    @Column(name = "url")
    private String url;

    /**
     * operDate is a String column, so the database keeps it as text.
     */
    @Column(name = "operDate")
    private String operDate;

    public String getMap_id() {
        return map_id;
    }

    public String getDownload_mapname() {
        return download_mapname;
    }

    public String getUrl() {
        return url;
    }

    public String getOperDate() {
        return operDate;
    }

    public void setMap_id(String map_id) {
        this.map_id = map_id;
    }

    public void setDownload_mapname(String download_mapname) {
        this.download_mapname = download_mapname;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setOperDate(String operDate) {
        this.operDate = operDate;
    }
}
