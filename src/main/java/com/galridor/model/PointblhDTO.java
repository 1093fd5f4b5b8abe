package com.galridor.model;

import java.io.Serializable;

/**
 * Latitude b, longitude l and height h, in the unit the caller gives (degrees or radians), with the
 * accuracy of the fix.
 */
public class PointblhDTO implements Serializable {

    private static final long serialVersionUID = 8893776842254106407L;

    private double b;
    private double l;
    private double h;
    private double accuracy;

    public double getB() {
        return b;
    }

    public void setB(double b) {
        this.b = b;
    }

    public double getL() {
        return l;
    }

    public void setL(double l) {
        this.l = l;
    }

    public double getH() {
        return h;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public PointblhDTO(double b, double l, double h) {
        this.b = b;
        this.l = l;
        this.h = h;
    }

    /**
     * Shows only b and l, e.g. "21.0285 : 105.8542", as PointDTO shows x and y.
     */
    @Override
    public String toString() {
        return b + " : " + l;
    }
}
