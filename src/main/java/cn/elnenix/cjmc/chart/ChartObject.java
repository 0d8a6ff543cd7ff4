/*
 * Holds one chart feature as the query helpers build it: its S-57 object class, a representative
 * position and the S-57 attributes found for it, filled in through the setters and
 * addS57Attribute.
 */
package cn.elnenix.cjmc.chart;

import cn.elnenix.cjmc.chart.s57lib.E_S57Object;
import cn.elnenix.cjmc.chart.s57lib.S57Attribute;
import cn.elnenix.cjmc.position.Position;

import java.util.ArrayList;
import java.util.List;

/**
 * 海图对象类
 *
 */
public class ChartObject {
    private Position centerPos;//物标中心点
    /**
     * Starts empty so addS57Attribute works on a new object; getAttributes hands out this same
     * list, and after setAttributes later adds go into the caller's list.
     */
    private List<S57Attribute> attributes = new ArrayList<S57Attribute>();
    private E_S57Object objCata;//物标基本类型，如 水深点、助航标志
    public ChartObject() {}
    public ChartObject(E_S57Object objCata) {
        this.objCata = objCata;
    }
    public E_S57Object getObjCata() {
        return objCata;
    }
    public void setObjCata(E_S57Object objCata) {
        this.objCata = objCata;
    }
    public List<S57Attribute> getAttributes() {
        return attributes;
    }
    public void setAttributes(List<S57Attribute> attributes) {
        this.attributes = attributes;
    }
    public Position getCenterPos() {
        return centerPos;
    }
    public void setCenterPos(Position centerPos) {
        this.centerPos = centerPos;
    }
    public void addS57Attribute(S57Attribute attr) {
        this.attributes.add(attr);
    }
    @Override
    public String toString() {
        return "ChartObject{" +
                "objCata=" + objCata +
                ", attributes=" + attributes +
                ", centerPos=" + centerPos +
                '}';
    }
}
