/*
 * Maps one row of the shipsearchrecord table storing a ship search term, with the same layout as
 * the chart search record but its own table.
 */
package com.elnenix.cjtitlegis.models;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 船舶搜索历史记录
 */
@Table(name = "shipsearchrecord")
public class ShipSearchRecordModel {
    @Column(name = "id", isId = true, autoGen = true)
    private int id;

    @Column(name = "search_name")
    private String search_name;

    public String getSearch_name() {
        return search_name;
    }

    public void setSearch_name(String search_name) {
        this.search_name = search_name;
    }
}
