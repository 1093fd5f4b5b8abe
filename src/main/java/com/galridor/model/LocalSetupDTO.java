/*
 * Groups settings that go with a set of points: a point moccantim, a GocDTO kinhtuyentruc, the
 * muichieu text, offsets dolechX and dolechY, the coordiXY flag, the float docaomucnuocbien and a
 * HequychieuNguoidungDTO. Besides plain accessors, it derives a factor from muichieu in getK and a
 * PointblhDTO from moccantim. It also supports shallow copying through clone.
 */
package com.galridor.model;

import java.io.Serializable;

public class LocalSetupDTO implements Serializable, Cloneable {

    private static final long serialVersionUID = 6L;

    private PointDTO moccantim;

    private GocDTO kinhtuyentruc;

    private String muichieu;

    private float dolechX;
    private float dolechY;

    private boolean coordiXY;
    private float docaomucnuocbien;

    private HequychieuNguoidungDTO hequychieuNguoidung;


    public HequychieuNguoidungDTO getHequychieuNguoidung() {
        return hequychieuNguoidung;
    }

    public void setHequychieuNguoidung(
            HequychieuNguoidungDTO hequychieuNguoidung) {
        this.hequychieuNguoidung = hequychieuNguoidung;
    }

    public PointDTO getMoccantim() {
        return moccantim;
    }

    public void setMoccantim(PointDTO moccantim) {
        this.moccantim = moccantim;
    }

    public GocDTO getKinhtuyentruc() {
        return kinhtuyentruc;
    }
    /**
     * Requires moccantim to be non-null. It uses the local b and l, not the WGS84 values, with 0
     * as the third value.
     */
    public  PointblhDTO getMoccantimBL(){
        return new PointblhDTO(moccantim.getB(), moccantim.getL(), 0D);
    }

    /**
     * muichieu 3 gives 0.9999, 6 gives 0.9996 and 0.9995 gives 0.9995. Null, or text that is not a
     * number, makes parseDouble throw and falls back to 0.9999.
     */
    public  double getK(){
        double k = 0.9999;
        if("3".equals(this.muichieu)){
            k = 0.9999;
        } else if("6".equals(this.muichieu)){
            k = 0.9996;
        } else {
            try{
                k = Double.parseDouble(this.muichieu);
            } catch(Exception e){
                k = 0.9999;
            }
        }

        return k;
    }

    public void setKinhtuyentruc(GocDTO kinhtuyentruc) {
        this.kinhtuyentruc = kinhtuyentruc;
    }

    public String getMuichieu() {
        return muichieu;
    }

    public void setMuichieu(String muichieu) {
        this.muichieu = muichieu;
    }

    public float getDolechX() {
        return dolechX;
    }

    public void setDolechX(float dolechX) {
        this.dolechX = dolechX;
    }

    public float getDolechY() {
        return dolechY;
    }

    public void setDolechY(float dolechY) {
        this.dolechY = dolechY;
    }

    /**
     * Parameter order differs from field order: docaomucnuocbien comes before dolechX and dolechY.
     */
    public LocalSetupDTO(PointDTO moccantim, GocDTO kinhtuyentruc, String muichieu,float docaomucnuocbien, float dolechX,
                         float dolechY, boolean coordiXY, HequychieuNguoidungDTO pHqc) {
        super();
        this.moccantim = moccantim;
        this.kinhtuyentruc = kinhtuyentruc;
        this.muichieu = muichieu;
        this.dolechX = dolechX;
        this.dolechY = dolechY;
        this.coordiXY = coordiXY;
        this.hequychieuNguoidung = pHqc;
        this.docaomucnuocbien = docaomucnuocbien;
    }

    public boolean isCoordiXY() {
        return coordiXY;
    }

    public void setCoordiXY(boolean coordiXY) {
        this.coordiXY = coordiXY;
    }

    public float getDocaomucnuocbien() {
        return docaomucnuocbien;
    }

    public void setDocaomucnuocbien(float docaomucnuocbien) {
        this.docaomucnuocbien = docaomucnuocbien;
    }

    /**
     * super.clone copies the fields one for one, so the copy shares the same PointDTO, GocDTO and
     * HequychieuNguoidungDTO objects with the original. Because the class implements Cloneable,
     * the catch is not entered.
     */
    @Override
    public Object clone() {
        LocalSetupDTO another = null;
        try {
            another = (LocalSetupDTO) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return another;
    }
}
