package cn.elnenix.cjmc.dbmodel;

import com.garrario.hdmapsdk.geometry.LatLng;

import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * A route the user drew: its name and creation time are a table row, its points are RouteLocation
 * rows whose parentId is this id. The positions list is the points in memory only (not stored).
 */
public class Route extends DataSupport {
    private long id;
    private String name;
    private long createTime;
    private List<LatLng> positions = new ArrayList<>();

    public Route() {
    }

    public Route(String name) {
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public List<LatLng> getPositions() {
        return positions;
    }
}
