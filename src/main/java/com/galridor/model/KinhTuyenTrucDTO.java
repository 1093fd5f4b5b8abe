/*
 * Holds one nation and province entry with its central meridian split into whole degrees, whole
 * minutes and fractional seconds. The parts are exposed only through getters. No code here
 * combines them into a decimal angle.
 */
package com.galridor.model;

import java.io.Serializable;

/**
 * One line of listktt.txt: nation, province and the central meridian in degrees, minutes and
 * seconds.
 */
public class KinhTuyenTrucDTO implements Serializable {

    /**
     * The same number is declared by the other serializable DTOs in this package; serialization
     * also checks the class name, so the shared value causes no clash.
     */
    private static final long serialVersionUID = 8893776842254106407L;

    private String nationalName;
    private String provinceName;
    private int mDo;
    private int mPhut;
    /**
     * Only the seconds are fractional; degrees and minutes are whole numbers.
     */
    private double mGiay;

    public String getNationalName() {
        return nationalName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public int getmDo() {
        return mDo;
    }

    public int getmPhut() {
        return mPhut;
    }

    public double getmGiay() {
        return mGiay;
    }

    public KinhTuyenTrucDTO(String nationalName, String provinceName, int mDo, int mPhut, double mGiay) {
        this.nationalName = nationalName;
        this.provinceName = provinceName;
        this.mDo = mDo;
        this.mPhut = mPhut;
        this.mGiay = mGiay;
    }
}
