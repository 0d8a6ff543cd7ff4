/*
 * Holds the geometry of one shape: an integer shape type, a part count, the points grouped into
 * one list per part, and minimum and maximum bounds for X, Y, Z and M. Every member is a plain
 * field with a getter and setter, and nothing recomputes the bounds when the points change.
 */
package com.garrario.hdmapsdk.models.shapes;

import java.util.ArrayList;

public class SingleShapeObj {
    private int mShapeType;
    /**
     * Stored apart from mPointList; no code here keeps it equal to the number of inner lists.
     */
    private int mNParts;
    /**
     * The outer list has one entry per part and each inner list holds that part's ShapeCoordPoint
     * values; the list is held by reference.
     */
    private ArrayList<ArrayList<ShapeCoordPoint>> mPointList;
    /**
     * Bounds use X, Y, Z and M names while points hold latitude and longitude; how they correspond
     * is set by whoever builds the object.
     */
    private double mDfXMin;
    private double mDfYMin;
    private double mDfZMin;
    private double mDfMMin;
    private double mDfXMax;
    private double mDfYMax;
    private double mDfZMax;
    private double mDfMMax;

    /**
     * All eight bounds are doubles passed as the four minimums X, Y, Z, M then the same four
     * maximums, so a swapped argument still compiles.
     */
    public SingleShapeObj(int shapeType, int nParts, ArrayList<ArrayList<ShapeCoordPoint>> pointList,
                          double dfXMin, double dfYMin, double dfZMin, double dfMMin,
                          double dfXMax, double dfYMax, double dfZMax, double dfMMax) {
        this.mShapeType = shapeType;
        this.mNParts = nParts;
        this.mPointList = pointList;
        this.mDfXMin = dfXMin;
        this.mDfYMin = dfYMin;
        this.mDfZMin = dfZMin;
        this.mDfMMin = dfMMin;
        this.mDfXMax = dfXMax;
        this.mDfYMax = dfYMax;
        this.mDfZMax = dfZMax;
        this.mDfMMax = dfMMax;
    }

    public int getShapeType() {
        return mShapeType;
    }

    public void setShapeType(int shapeType) {
        this.mShapeType = shapeType;
    }

    public int getNParts() {
        return mNParts;
    }

    public void setNParts(int nParts) {
        this.mNParts = nParts;
    }

    public ArrayList<ArrayList<ShapeCoordPoint>> getPointList() {
        return mPointList;
    }

    public void setPointList(ArrayList<ArrayList<ShapeCoordPoint>> pointList) {
        this.mPointList = pointList;
    }

    public double getDfXMin() {
        return mDfXMin;
    }

    public void setDfXMin(double dfXMin) {
        this.mDfXMin = dfXMin;
    }

    public double getDfYMin() {
        return mDfYMin;
    }

    public void setDfYMin(double dfYMin) {
        this.mDfYMin = dfYMin;
    }

    public double getDfZMin() {
        return mDfZMin;
    }

    public void setDfZMin(double dfZMin) {
        this.mDfZMin = dfZMin;
    }

    public double getDfMMin() {
        return mDfMMin;
    }

    public void setDfMMin(double dfMMin) {
        this.mDfMMin = dfMMin;
    }

    public double getDfXMax() {
        return mDfXMax;
    }

    public void setDfXMax(double dfXMax) {
        this.mDfXMax = dfXMax;
    }

    public double getDfYMax() {
        return mDfYMax;
    }

    public void setDfYMax(double dfYMax) {
        this.mDfYMax = dfYMax;
    }

    public double getDfZMax() {
        return mDfZMax;
    }

    public void setDfZMax(double dfZMax) {
        this.mDfZMax = dfZMax;
    }

    public double getDfMMax() {
        return mDfMMax;
    }

    public void setDfMMax(double dfMMax) {
        this.mDfMMax = dfMMax;
    }
}
