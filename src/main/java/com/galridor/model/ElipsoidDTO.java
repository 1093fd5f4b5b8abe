/*
 * Serializable value holder for a name and two floats, a and f. All three are set through the only
 * constructor and can be changed afterwards by lowercase-named accessors such as geta and setf.
 */
package com.galridor.model;

import java.io.Serializable;

public class ElipsoidDTO  implements Serializable {

    private static final long serialVersionUID = 8893776842254106407L;

    private String name;
    private float a;
    private float f;

    public String getname() {
        return name;
    }

    public void setname(String name) {
        this.name = name;
    }
    public float geta() {
        return a;
    }

    public void seta(float a) {
        this.a = a;
    }

    public float getf() {
        return f;
    }

    public void setf(float f) {
        this.f = f;
    }

    public ElipsoidDTO(String Name, float A, float F) {
        this.name = Name;
        this.a = A;
        this.f = F;
    }

}
