package com.galridor.model;

/**
 * Result of CommonUtils.checkLocation: the last known WGS84 position (or null), the GPS sign
 * (0 fixed, 1 checking, 2 failed) and the satellite count.
 */
public class CheckLocationDTO {

    private PointblhDTO vitrihientaiBL;
    private int gpsStatusSign;
    private int satcount;

    public PointblhDTO getVitrihientaiBL() {
        return vitrihientaiBL;
    }

    public int getGpsStatusSign() {
        return gpsStatusSign;
    }

    public int getSatcount() {
        return satcount;
    }

    public CheckLocationDTO(PointblhDTO vitrihientaiBL, int gpsStatusSign, int satcount) {
        this.vitrihientaiBL = vitrihientaiBL;
        this.gpsStatusSign = gpsStatusSign;
        this.satcount = satcount;
    }
}
