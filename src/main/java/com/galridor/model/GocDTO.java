/*
 * Stores an angle as whole degrees, whole minutes and fractional seconds. It renders the angle as
 * degree-minute-second text, as space-separated input text, or as decimal degrees.
 */
package com.galridor.model;

import com.galridor.xmeasure.commons.CommonUtils;

import java.io.Serializable;
import java.text.DecimalFormat;

public class GocDTO implements Serializable {

    private static final long serialVersionUID = 8893776842254106407L;
    /**
     * Package-private, so classes in com.galridor.model can read these fields directly.
     */
    int doGoc;
    int phut;
    double giay;

    public int getDoGoc() {
        return doGoc;
    }

    public void setDoGoc(int doGoc) {
        this.doGoc = doGoc;
    }

    public int getPhut() {
        return phut;
    }

    public void setPhut(int phut) {
        this.phut = phut;
    }

    public double getGiay() {
        return giay;
    }

    public void setGiay(double giay) {
        this.giay = giay;
    }

    public GocDTO(int doGoc, int phut, double giay) {
        this.doGoc = doGoc;
        this.phut = phut;
        this.giay = giay;
    }

    @Override
    public String toString() {
        DecimalFormat nf = CommonUtils.nf_numberGiay();
        String rt = this.doGoc + "°" + this.phut + "'" + nf.format(this.giay) + "''";
        // A trailing .0 from the seconds formatter is dropped, so 12°30'5.0'' becomes 12°30'5''.
        if(rt.endsWith(".0''")){
            rt = rt.replace(".0''", "''");
        }
        return rt;
    }

    public String toFormatInputString() {
        DecimalFormat nf = CommonUtils.nf_numberGiay();
        String rt = this.doGoc + " " + this.phut + " " + nf.format(this.giay);
        if(rt.endsWith(".0")){
            // For example, 12 30 5.0 becomes 12 30 5.
            rt = rt.replace(".0", "");
        }
        return rt;
    }

    public float toDecimalValues() {
        // Float division keeps the fractions: 10°30'36'' gives 10 + 0.5 + 0.01 = 10.51.
        return this.doGoc + this.phut / 60f + (float) this.giay / 3600f;
    }

}
