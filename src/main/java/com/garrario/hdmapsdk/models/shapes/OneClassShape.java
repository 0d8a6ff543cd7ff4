/*
 * Groups shapes under one class name and one integer geometry type code, holding them as a list of
 * ShapeData.
 */
package com.garrario.hdmapsdk.models.shapes;

import java.util.ArrayList;

public class OneClassShape {
    private String mClassName;
    private int mGeoType;
    private ArrayList<ShapeData> mShapeDataList;

    /**
     * The list is kept by reference, and getShapeDataList returns that same list, so edits made
     * through either reference show in both.
     */
    public OneClassShape(String className, int geoType, ArrayList<ShapeData> shapeDataList) {
        this.mClassName = className;
        this.mGeoType = geoType;
        this.mShapeDataList = shapeDataList;
    }

    public String getClassName() {
        return mClassName;
    }

    public void setClassName(String className) {
        this.mClassName = className;
    }

    public int getGeoType() {
        return mGeoType;
    }

    public void setGeoType(int geoType) {
        this.mGeoType = geoType;
    }

    public ArrayList<ShapeData> getShapeDataList() {
        return mShapeDataList;
    }

    public void setShapeDataList(ArrayList<ShapeData> shapeDataList) {
        this.mShapeDataList = shapeDataList;
    }
}
