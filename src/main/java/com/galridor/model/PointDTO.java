/*
 * Serializable record of one point that carries several coordinate sets side by side: x, y and z,
 * local b and l, and WGS84 b, l and h. It also holds a name, time, accuracy, an origine flag and a
 * LocalSetupDTO. Each constructor fills a different subset, and fields it leaves out keep the Java
 * defaults of 0, false or null. Which values mean anything therefore depends on how the point was
 * built; GeoCompassPointDTO, for instance, uses the four-argument constructor and then sets the
 * WGS84 values, time and accuracy.
 */
package com.galridor.model;

import java.io.Serializable;
import java.util.Date;

public class PointDTO implements Serializable  {
	private static final long serialVersionUID = 7L;
	
	private double accuracy;
       
    private double x;
    private double y;
    private double z;    
    private String Name;
    private double b;
    private double l;

    /**
     * Package-private, so classes in com.galridor.model can reach it without the getter.
     */
    LocalSetupDTO localSetup;
    
    private Date time;

    private double b_wgs84;
    private double l_wgs84;
    private double h_wgs84;
    private boolean origine;
    
    

    public double getB() {
		return b;
	}



	public void setB(double b) {
		this.b = b;
	}



	public double getL() {
		return l;
	}



	public void setL(double l) {
		this.l = l;
	}



	public double getH_wgs84() {
		return h_wgs84;
	}



	public void setH_wgs84(double h_wgs84) {
		this.h_wgs84 = h_wgs84;
	}



	public double getB_wgs84() {
		return b_wgs84;
	}



	public void setB_wgs84(double b_wgs84) {
		this.b_wgs84 = b_wgs84;
	}



	public double getL_wgs84() {
		return l_wgs84;
	}



	public void setL_wgs84(double l_wgs84) {
		this.l_wgs84 = l_wgs84;
	}



	public boolean isOrigine() {
		return origine;
	}



	public void setOrigine(boolean origine) {
		this.origine = origine;
	}



	public double getX() {
		return x;
	}



	public void setX(double x) {
		this.x = x;
	}



	public double getY() {
		return y;
	}



	public void setY(double y) {
		this.y = y;
	}



	public double getZ() {
		return z;
	}



	public void setZ(double z) {
		this.z = z;
	}



	public String getName() {
		return Name;
	}



	public void setName(String name) {
		Name = name;
	}



	public double getAccuracy() {
    	return accuracy;
    }

    public void setAccuracy(double accuracy) {
            this.accuracy = accuracy;
    }

    public LocalSetupDTO getLocalSetup() {
        return localSetup;
    }

    public void setLocalSetup(LocalSetupDTO localSetup) {
        this.localSetup = localSetup;
    }

   
    
    public PointDTO(double x, double y, double z, String Name) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.Name = Name;
    }
    /**
     * Fills only WGS84 B and L and the name; x, y, z and the local b and l stay 0.
     */
    public PointDTO(double wgs84_B, double wgs84_L, String Name){
        this.b_wgs84 = wgs84_B;
        this.l_wgs84 = wgs84_L;
        this.Name = Name;
    }
    public PointDTO(double x, double y, double z, String Name, double b, double l) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.Name = Name;
        this.b = b;
        this.l = l;
    }
    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public PointDTO(double x, double y, double z, String name,
                    LocalSetupDTO localSetup, Date time) {
        this.x = x;
        this.y = y;
        this.z = z;
        Name = name;
        this.localSetup = localSetup;
        this.time = time;

    }

    /**
     * Parameters b, l and h go to the WGS84 fields, while b_local and c_local go to the local b
     * and l fields.
     */
    public PointDTO(double x, double y, double z, String name,
                    LocalSetupDTO localSetup, Date time, double b, double l, double h,
                    boolean origine, double b_local, double c_local) {
        super();
        this.x = x;
        this.y = y;
        this.z = z;
        Name = name;
        this.localSetup = localSetup;
        this.time = time;
        this.b_wgs84 = b;
        this.l_wgs84 = l;
        this.h_wgs84 = h;
        this.origine = origine;
        this.b = b_local;
        this.l = c_local;
    }

    /**
     * Shows only x and y, for example 1.5 : 2.0, so two points with different z or names can print
     * the same.
     */
    @Override
	public String toString() {
		return x + " : " + y;
	}
}
