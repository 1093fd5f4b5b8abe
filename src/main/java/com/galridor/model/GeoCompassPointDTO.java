/*
 * Holds one recorded point, vitridung, with up to three GocDTO angles, and converts it to and from
 * one semicolon-separated line. getLineString writes time, name, WGS84 B, L, H and accuracy, then
 * degrees, minutes and seconds of phuongvi, gocnghieng and dipdirection in that order, 15 fields
 * in all. A missing angle is written as null;null;null. The String constructor reads the same
 * layout back, and any angle may come back null.
 */
package com.galridor.model;

import com.galridor.xmeasure.commons.FileUtil;

import java.io.Serializable;

public class GeoCompassPointDTO implements Serializable {

    private static final long serialVersionUID = 8893776842254106410L;

    private GocDTO phuongvi;
    private GocDTO gocnghieng;

    private GocDTO dipdirection;

    private PointDTO vitridung;

    public GocDTO getDipdirection() {
        return dipdirection;
    }

    public void setDipdirection(GocDTO dipdirection) {
        this.dipdirection = dipdirection;
    }

    public GocDTO getPhuongvi() {
        return phuongvi;
    }

    public void setPhuongvi(GocDTO phuongvi) {
        this.phuongvi = phuongvi;
    }

    public GocDTO getGocnghieng() {
        return gocnghieng;
    }

    public void setGocnghieng(GocDTO gocnghieng) {
        this.gocnghieng = gocnghieng;
    }

    public PointDTO getVitridung() {
        return vitridung;
    }

    public void setVitridung(PointDTO vitridung) {
        this.vitridung = vitridung;
    }

    public GeoCompassPointDTO(GocDTO phuongvi, GocDTO gocnghieng, PointDTO vitridung) {
        this.phuongvi = phuongvi;
        this.gocnghieng = gocnghieng;
        this.vitridung = vitridung;
    }

    /**
     * Returns an empty string when vitridung is null. The name must not contain a semicolon, or
     * the line will not split back into the same fields.
     */
    public String getLineString() {
        String s = "";
        if (vitridung != null) {
            s = FileUtil.convertDateToString(vitridung.getTime()) + ";" + vitridung.getName() + ";" + vitridung.getB_wgs84() + ";" + vitridung.getL_wgs84() + ";" + vitridung.getH_wgs84() + ";" + vitridung.getAccuracy();

            if (phuongvi != null) s += ";" + phuongvi.getDoGoc() + ";" + phuongvi.getPhut() + ";" + phuongvi.getGiay();
            else s += ";null;null;null";

            if (gocnghieng != null) s += ";" + gocnghieng.getDoGoc() + ";" + gocnghieng.getPhut() + ";" + gocnghieng.getGiay();
            else s += ";null;null;null";

            if (dipdirection != null) s += ";" + dipdirection.getDoGoc() + ";" + dipdirection.getPhut() + ";" + dipdirection.getGiay();
            else s += ";null;null;null";
        }
        return s;
    }

    /**
     * On a line with any other field count, all four fields stay null.
     */
    public GeoCompassPointDTO(String str) {
        String[] listVal = str.split(";");
        if (listVal.length == 15 || listVal.length == 14) { // with or without dip direction
            try {
                // Only name, time, WGS84 B, L, H and accuracy are restored; x, y and z are set to
                // 0.
                PointDTO point = new PointDTO(0, 0, 0, listVal[1]);
                point.setTime(FileUtil.convertStringToDate(listVal[0]));
                point.setB_wgs84(Double.parseDouble(listVal[2]));
                point.setL_wgs84(Double.parseDouble(listVal[3]));
                point.setH_wgs84(Double.parseDouble(listVal[4]));
                point.setAccuracy(Double.parseDouble(listVal[5]));
                GocDTO phuongvi = null;
                // A null;null;null triple fails Integer.parseInt; the exception is swallowed and
                // that angle stays null.
                try {
                    phuongvi = new GocDTO(Integer.parseInt(listVal[6]), Integer.parseInt(listVal[7]), Double.parseDouble(listVal[8]));
                } catch (Exception e) {

                }

                GocDTO gocnghieng = null;
                try {
                    gocnghieng = new GocDTO(Integer.parseInt(listVal[9]), Integer.parseInt(listVal[10]), Double.parseDouble(listVal[11]));
                } catch (Exception e) {

                }

                GocDTO dipdirection = null;
                try {
                    // With 14 fields, index 14 is out of range, so this throws and dipdirection
                    // stays null.
                    dipdirection = new GocDTO(Integer.parseInt(listVal[12]), Integer.parseInt(listVal[13]), Double.parseDouble(listVal[14]));
                } catch (Exception e) {

                }
                // Fields are assigned only after every parse has run. A bad date or number, caught
                // below, therefore leaves all four fields null rather than partly filled.
                this.vitridung = point;
                this.phuongvi = phuongvi;
                this.gocnghieng = gocnghieng;
                this.dipdirection = dipdirection;
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }

        }
    }
}
