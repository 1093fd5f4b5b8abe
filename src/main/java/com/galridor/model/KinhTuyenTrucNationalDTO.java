/*
 * Groups province entries under a nation name. Both the constructor and getListProvince use the
 * list reference itself, so a change made through one holder is seen by every other holder.
 */
package com.galridor.model;

import java.util.ArrayList;

/**
 * A nation of listktt.txt with its provinces.
 */
public class KinhTuyenTrucNationalDTO {

    private String name;
    private ArrayList<KinhTuyenTrucProvinceDTO> listProvince;

    public String getName() {
        return name;
    }

    public ArrayList<KinhTuyenTrucProvinceDTO> getListProvince() {
        return listProvince;
    }

    public KinhTuyenTrucNationalDTO(String name, ArrayList<KinhTuyenTrucProvinceDTO> listProvince) {
        this.name = name;
        this.listProvince = listProvince;
    }
}
