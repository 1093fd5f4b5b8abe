/*
 * Serializable value holder for a name and seven float parameters, dx, dy, dz, wx, wy, wz and m.
 * All of them are given at once through the only constructor and can then be read or replaced one
 * by one. The accessors are spelled in lowercase after get and set, such as getdx and setm, so
 * callers must use those exact names.
 */
package com.galridor.model;

import java.io.Serializable;

public class DatumDTO  implements Serializable{

    private static final long serialVersionUID = 8893776842254106407L;

    private String name;
    private float dx;
    private float dy;
    private float dz;
    private float wx;
    private float wy;
    private float wz;
    private float m;

    public String getname() {
        return name;
    }

    public void setname(String name) {
        this.name = name;
    }
    public float getdx() {
        return dx;
    }

    public void setdx(float dx) {
        this.dx = dx;
    }

    public float getdy() {
        return dy;
    }

    public void setdy(float dy) {
        this.dy = dy;
    }

    public float getdz() {
        return dz;
    }

    public void setdz(float dz) {
        this.dz = dz;
    }

    public float getwx() {
        return wx;
    }

    public void setwx(float wx) {
        this.wx = wx;
    }

    public float getwy() {
        return wy;
    }

    public void setwy(float wy) {
        this.wy = wy;
    }

    public float getwz() {
        return wz;
    }

    public void setwz(float wz) {
        this.wz = wz;
    }

    public float getm() {
        return m;
    }

    public void setm(float m) {
        this.m = m;
    }

    /**
     * There is no no-argument constructor, so every instance starts with all eight values supplied
     * by the caller.
     */
    public DatumDTO(String Name, float DX, float DY, float DZ, float WX, float WY, float WZ, float M) {
        this.name = Name;
        this.dx = DX;
        this.dy = DY;
        this.dz = DZ;
        this.wx = WX;
        this.wy = WY;
        this.wz = WZ;
        this.m = M;
    }
}
