/*
 * Pairs the ellipsoid and the datum that ConverterUtils.getLocalCRS reads to build the local
 * projection's axes and its +towgs84 shift.
 */
package com.galridor.model;

import java.io.Serializable;

/**
 * The user's reference system: an ellipsoid and a datum.
 */
public class HequychieuNguoidungDTO implements Serializable {

    private static final long serialVersionUID = 8893776842254106407L;

    private ElipsoidDTO elipsoid;
    private DatumDTO datum;

    public ElipsoidDTO getElipsoid() {
        return elipsoid;
    }

    public DatumDTO getDatum() {
        return datum;
    }

    /**
     * Both references are stored as given, with no null check.
     */
    public HequychieuNguoidungDTO(ElipsoidDTO elipsoid, DatumDTO datum) {
        this.elipsoid = elipsoid;
        this.datum = datum;
    }
}
