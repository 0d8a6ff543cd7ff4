package com.elnenix.cjtitlegis.models;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 列表数据格式
 */
@Table(name = "newmaplist")
public class NewMapListModel {
    // 主键名必须是id，否则设置的不是主键
    @Column(name = "id", isId = true, autoGen = true, property = "NOT NULL")
    private int id;


    /**
     * Column names come from the annotation's name attribute, so renaming the Java field keeps the
     * column, while changing name changes the table schema.
     */
    @Column(name = "map_id")
    private String map_id;

    @Column(name = "map_name")
    private String map_name;

    @Column(name = "type_name")
    private String type_name;

    public int getId() {
        return id;
    }

    public String getMap_id() {
        return map_id;
    }

    public String getMap_name() {
        return map_name;
    }

    public String getType_name() {
        return type_name;
    }

    public void setMap_id(String map_id) {
        this.map_id = map_id;
    }

    public void setMap_name(String map_name) {
        this.map_name = map_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public void setId(int id) {
        this.id = id;
    }
}
