/*
 * Pairs one shape's geometry, a SingleShapeObj, with its list of SingleDbfObj attribute fields;
 * both are held by reference and replaced by the setters without checks.
 */
package com.garrario.hdmapsdk.models.shapes;

import java.util.ArrayList;

public class ShapeData {
    private SingleShapeObj mShapeObj;
    private ArrayList<SingleDbfObj> mDbfObjList;

    /**
     * Either argument may be null; nothing here checks.
     */
    public ShapeData(SingleShapeObj shapeObj, ArrayList<SingleDbfObj> dbfObjList) {
        this.mShapeObj = shapeObj;
        this.mDbfObjList = dbfObjList;
    }

    public SingleShapeObj getShapeObj() {
        return mShapeObj;
    }

    public void setShapeObj(SingleShapeObj shapeObj) {
        this.mShapeObj = shapeObj;
    }

    public ArrayList<SingleDbfObj> getDbfObjList() {
        return mDbfObjList;
    }

    public void setDbfObjList(ArrayList<SingleDbfObj> dbfObjList) {
        this.mDbfObjList = dbfObjList;
    }
}
