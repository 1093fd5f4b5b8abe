package com.galridor.model;

/**
 * A province of listktt.txt with its central meridian.
 */
public class KinhTuyenTrucProvinceDTO {

    private String name;
    private GocDTO goc;

    public String getName() {
        return name;
    }

    public GocDTO getGoc() {
        return goc;
    }

    public KinhTuyenTrucProvinceDTO(String name, GocDTO goc) {
        this.name = name;
        this.goc = goc;
    }
}
