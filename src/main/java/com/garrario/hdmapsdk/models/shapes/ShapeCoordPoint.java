/*
 * One point of a shape outline, holding latitude and longitude as doubles.
 */
package com.garrario.hdmapsdk.models.shapes;

public class ShapeCoordPoint {
    private double mLatCoord;
    private double mLonCoord;

    public ShapeCoordPoint(double latCoord, double lonCoord) {
        this.mLatCoord = latCoord;
        this.mLonCoord = lonCoord;
    }

    public double getLatCoord() {
        return mLatCoord;
    }

    public void setLatCoord(double latCoord) {
        this.mLatCoord = latCoord;
    }

    public double getLonCoord() {
        return mLonCoord;
    }

    /**
     * The parameter shadows the field, so this. is what makes the assignment reach the field.
     */
    public void setLonCoord(double mLonCoord) {
        this.mLonCoord = mLonCoord;
    }
}
