/*
 * Reads and writes the semicolon-separated text files that hold measured points, central
 * meridians, datums, ellipsoids and compass records, and turns the compass file into a
 * spreadsheet. Reads go through getTextFromFile, which takes a full file path and returns the
 * whole text with each line ended by a newline, or "error" on failure. The point, meridian, datum
 * and ellipsoid parsers split that text on newlines and semicolons and skip lines whose field
 * count does not match. Writes go through addLineToFile, which appends under the folder named by
 * the pathToExportFile resource, so the writer methods take a name relative to that folder.
 * initFileConfig seeds the list files from raw resources the first time, and exportXLS reuses the
 * line reader to fill a workbook.
 */
package com.galridor.xmeasure.commons;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ParseException;
import android.widget.Toast;

import com.galridor.geocompass.R;
import com.galridor.model.DatumDTO;
import com.galridor.model.ElipsoidDTO;
import com.galridor.model.GeoCompassPointDTO;
import com.galridor.model.GocDTO;
import com.galridor.model.KinhTuyenTrucDTO;
import com.galridor.model.KinhTuyenTrucNationalDTO;
import com.galridor.model.KinhTuyenTrucProvinceDTO;
import com.galridor.model.LocalSetupDTO;
import com.galridor.model.PointDTO;
import com.galridor.model.PointblhDTO;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Holds only static helpers and no state; every file location comes from a path argument or the
 * pathToExportFile resource, except for the two methods that use the app's private storage.
 */
public class FileUtil {
    /**
     * Reads from the app's private storage through openFileInput, not from a filesystem path, so
     * it pairs with taoFileTXT. If fewer than 32 characters are read, the unread slots stay as
     * zero characters and remain in the returned string. Any exception, including a missing file,
     * gives the literal "error".
     */
    public static String getTextFromFileVerification(String path, Context context) {
        String s;
        try {
            FileInputStream fIn = context.openFileInput(path);
            InputStreamReader isr = new InputStreamReader(fIn);
            // only the first 32 characters are read
            char[] inputBuffer = new char[32];
            isr.read(inputBuffer);
            s = new String(inputBuffer);
        } catch (Exception e) {
            System.err.println(e.getStackTrace().toString());
            s = "error";
        }
        return s;
    }

    /**
     * Builds the text line by line and adds a newline after every line, so a one-line file "a"
     * comes back as "a\n" even without a final newline. The context argument is not used; path is
     * opened directly as a file. A missing file gives the empty string, not "error"; only an
     * exception while reading gives "error", which every caller here tests for.
     */
    public static String getTextFromFile(String path, Context context) {

        try {
            StringBuilder text = new StringBuilder();

            String line;
            File f = new File(path);
            if (f.exists()) {
                BufferedReader br = new BufferedReader(new FileReader(f));


                while ((line = br.readLine()) != null) {
                    text.append(line);
                    text.append('\n');
                }
                br.close();
            }
            return new String(text);
        } catch (Exception e) {
            System.err.println(e.getStackTrace().toString());
            return "error";
        }
    }

    /**
     * Shows a cancelable dialog whose single OK button has an empty listener; clicking the button
     * itself closes the dialog.
     */
    public static void alertbox(String title, String mymessage, Context context) {
        new AlertDialog.Builder(context)
                .setMessage(mymessage)
                .setTitle(title)
                .setCancelable(true)
                .setNeutralButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                .show();
    }

    /**
     * Writes noidung to a file named soThutu in the app's private storage; MODE_PRIVATE replaces
     * any earlier content rather than appending. Errors are printed and swallowed, so the caller
     * gets no signal of failure.
     */
    public static void taoFileTXT(String noidung, String soThutu, Context context) {
        try {
            FileOutputStream fOut = context.openFileOutput(soThutu, Context.MODE_PRIVATE);
            OutputStreamWriter osw = new OutputStreamWriter(fOut);
            osw.write(noidung);
            osw.flush();
            osw.close();

        } catch (Exception ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * Appends line plus a newline to the file soThutu inside the export folder, creating the
     * folder first if needed. The folder string and the name are joined with no separator added,
     * so soThutu is a bare file name such as listktt.txt. Append mode means repeated calls grow
     * the file; only IOException is caught and printed.
     */
    public static void addLineToFile(String line, String soThutu, Context context) {
        try {
            String filePath = context.getResources().getString(R.string.pathToExportFile);
            File folder = new File(filePath);
            if (!folder.exists()) {
                folder.mkdirs();
            }

            File f = new File(filePath + soThutu);

            FileWriter fOut = new FileWriter(f, true);
            fOut.append(line);
            fOut.append("\n");
            fOut.flush();
            fOut.close();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * Resolves the name the same way as addLineToFile; the folder is created even though only a
     * delete follows, and a missing file is left alone.
     */
    public static void deleteFile(String soThutu, Context context) {
        String filePath = context.getResources().getString(R.string.pathToExportFile);
        File folder = new File(filePath);
        if (!folder.exists()) {
            folder.mkdirs();
        }

        File f = new File(filePath + soThutu);
        if (f.exists())
            f.delete();
    }

    /**
     * Returns null when the setup lacks a user reference system, datum or ellipsoid, because each
     * line is compared against them. Otherwise path is a full file path, unlike in
     * exportListToFile, and a missing file yields an empty list. Kept lines carry the fields
     * written by exportListToFile; a line with a bad number is printed and skipped without
     * stopping the loop.
     */
    public static List<PointDTO> getListFromFile(String path, Context context, LocalSetupDTO localsetup) {
        if (localsetup == null || localsetup.getHequychieuNguoidung() == null || localsetup.getHequychieuNguoidung().getDatum() == null || localsetup.getHequychieuNguoidung().getElipsoid() == null) {
            return null;
        }
        String noidung = getTextFromFile(path, context);

        List<PointDTO> listPoint = new ArrayList<PointDTO>();
        if (noidung != null && !"error".equals(noidung)) {
            String[] listLine = noidung.split("\n");
            PointDTO point;
            //WGS84_B;WGS84_L;WGS84_H;Name;Time;Datum;Elipsoid;kinh tuyen truc;Muichieu;x0;y0;X;Y;z;origine;b;l
            for (String s : listLine) {
                String[] listVal = s.split(";");
                if (listVal.length == 17 || listVal.length == 16) {
                    try {
                        // Fields 11 to 13 hold x, y and z, and fields 15 and 16 the local b and l
                        // in decimal degrees; these are used as read unless the check below forces
                        // a recompute.
                        double x = Double.parseDouble(listVal[11]);
                        double y = Double.parseDouble(listVal[12]);
                        double z = Double.parseDouble(listVal[13]);
                        String name = listVal[3];
                        boolean origine = "true".equals(listVal[14]);

                        // Parses the time field written by convertDateToString; an empty or
                        // unparsable value gives a null date rather than dropping the point.
                        Date date = convertStringToDate(listVal[4]);

                        double b_wgs84 = Double.parseDouble(listVal[0]);
                        double l_wgs84 = Double.parseDouble(listVal[1]);
                        double h_wgs84 = 0;
                        double b = Double.parseDouble(listVal[15]);
                        double l = Double.parseDouble(listVal[16]);
                        // The WGS84 height may be blank, in which case it stays 0.
                        if (listVal[2] != null && !"".equals(listVal[2].trim())) {
                            h_wgs84 = Double.parseDouble(listVal[2]);
                        }

                        //recalcul
                        if (origine || !localsetup.getHequychieuNguoidung().getDatum().getname().trim().equals(listVal[5].trim())
                                || !localsetup.getHequychieuNguoidung().getElipsoid().getname().trim().equals(listVal[6].trim())
                                || !localsetup.getKinhtuyentruc().toString().equals(listVal[7])
                                || !localsetup.getMuichieu().equals(listVal[8])
                                || localsetup.getDolechX() != Float.parseFloat(listVal[9])
                                || localsetup.getDolechY() != Float.parseFloat(listVal[10])
                                ) {
                            //recalcul origine
                            //x, y
                            PointblhDTO pointblhWGS84 = new PointblhDTO(b_wgs84, l_wgs84, h_wgs84);
                            // Stored x, y, b and l are kept only when the point is not marked
                            // origine and the file's datum, ellipsoid, central meridian, zone and
                            // both offsets all equal the current setup; otherwise both pairs are
                            // rebuilt from the stored WGS84 latitude and longitude. The offsets
                            // are compared as floats parsed from Float.toString output, which
                            // round-trips exactly, so an unchanged setup does not force a
                            // recompute.
                            PointDTO pointXY_local = ConverterUtils.convertWGS84BL_to_LocalXY(localsetup, pointblhWGS84);
                            x = pointXY_local.getX();
                            y = pointXY_local.getY();

                            //b, l
                            PointblhDTO BL_old = new PointblhDTO(ConverterUtils.convertdegree_to_radian(pointblhWGS84.getB()), ConverterUtils.convertdegree_to_radian(pointblhWGS84.getL()), 0);
                            // This conversion is given radians built from the stored decimal
                            // degrees, and its result is turned back into decimal degrees, so b
                            // and l keep the unit used in the file. The x, y conversion above is
                            // handed the degree values as stored.
                            PointblhDTO pointbl_local = ConverterUtils.convertWGS84BLtoLocalBL(localsetup, BL_old);
                            b = ConverterUtils.convertRadianToDegreeDecimal(pointbl_local.getB());
                            l = ConverterUtils.convertRadianToDegreeDecimal(pointbl_local.getL());
                        }
                        // The point keeps the setup it was read under, the stored or recomputed x
                        // and y, z from the file and the origine flag as read.
                        point = new PointDTO(x, y, z, name, localsetup, date, b_wgs84, l_wgs84, h_wgs84, origine, b, l);
                        listPoint.add(point);
                    } catch (Exception e) {
                        System.out.println(e.getMessage());
                    }
                }
            }
        }
        return listPoint;
    }

    /**
     * Appends one line per point to the file named path under the export folder, so calling it
     * twice on the same name adds the list twice; deleteFile removes that same file. A null or
     * empty list writes nothing.
     */
    public static void exportListToFile(String path, Context context, List<PointDTO> list, LocalSetupDTO localsetup) {
        if (list == null || list.size() <= 0)
            return;
        for (PointDTO point : list) {
            // Points with no WGS84 position (both values 0) or not marked origine get their other
            // coordinates derived from the setup; && binds before ||, so an origine point is
            // recomputed only when both WGS84 values are 0.
            if (point.getB_wgs84() == 0 && point.getL_wgs84() == 0 || !point.isOrigine()) {
                // caculer wgs84 and x,y
                //WGS84_B;WGS84_L;WGS84_H;Name;Time;Datum;Elipsoid;kinh tuyen truc;Muichieu;x0;y0;X;Y;z;origine;b;l
                if (localsetup.isCoordiXY()) {
                    //phan tich voi X,y
                    PointblhDTO pointBL_wgs84 = ConverterUtils.convertLocalXYtoWgs84BL(localsetup, point);
                    point.setB_wgs84(pointBL_wgs84.getB());
                    point.setL_wgs84(pointBL_wgs84.getL());
                    // In XY mode x and y stay unchanged; both the WGS84 and the local latitude and
                    // longitude come from that grid position.
                    PointblhDTO pointBL_local = ConverterUtils.convertXYtoBL(localsetup, point);
                    point.setB(pointBL_local.getB());
                    point.setL(pointBL_local.getL());
                } else {
                    //phan tich voi b,l
                    PointblhDTO bl_local = new PointblhDTO(point.getB(), point.getL(), 0);
                    // Otherwise the point's b and l in decimal degrees are the source: WGS84 comes
                    // from them directly, and x and y come from the same values converted to
                    // radians for convertBLtoXY.
                    PointblhDTO pointBL_wgs84 = ConverterUtils.convertLocalBLtoWgs84BL(localsetup, bl_local);
                    point.setB_wgs84(pointBL_wgs84.getB());
                    point.setL_wgs84(pointBL_wgs84.getL());

                    PointblhDTO bl = new PointblhDTO(ConverterUtils.convertdegree_to_radian(bl_local.getB()), ConverterUtils.convertdegree_to_radian(bl_local.getL()), 0);
                    PointDTO point_xy = ConverterUtils.convertBLtoXY(localsetup, bl);
                    point.setX(point_xy.getX());
                    point.setY(point_xy.getY());
                }
                // With the flag cleared, a later getListFromFile recomputes this point only if the
                // setup has changed.
                point.setOrigine(false);
            }

            // The line is written only when the setup has its reference system, datum and
            // ellipsoid; its 17 fields follow the order getListFromFile reads, with the setup's
            // values in zero-based fields 5 to 10.
            if (localsetup != null && localsetup.getHequychieuNguoidung() != null && localsetup.getHequychieuNguoidung().getDatum() != null && localsetup.getHequychieuNguoidung().getElipsoid() != null) {
                //WGS84_B;WGS84_L;WGS84_H;Name;time;Datum;Elipsoid;kinh tuyen truc;Muichieu;x0;y0;X;Y;Z;origin;b;l
                String line = Double.toString(point.getB_wgs84()) + ";" + Double.toString(point.getL_wgs84()) + ";" + Double.toString(point.getH_wgs84()) + ";" + point.getName() + ";" + convertDateToString(point.getTime()) + ";" +
                        localsetup.getHequychieuNguoidung().getDatum().getname() + ";" + localsetup.getHequychieuNguoidung().getElipsoid().getname()
                        + ";" + localsetup.getKinhtuyentruc().toString() + ";" + localsetup.getMuichieu() + ";" + Float.toString(localsetup.getDolechX()) + ";" + Float.toString(localsetup.getDolechY()) + ";"
                        + Double.toString(point.getX()) + ";" + Double.toString(point.getY()) + ";" + Double.toString(point.getZ()) + ";" + (point.isOrigine() ? "true" : "false")
                        + ";" + Double.toString(point.getB()) + ";" + Double.toString(point.getL());
                addLineToFile(line, path, context);
            }
        }
    }

    /**
     * Formats with pattern ddMMyy_HHmmss: two digits each for day, month and year, an underscore,
     * then hours on the 24-hour clock, minutes and seconds. A null date gives the empty string,
     * which convertStringToDate cannot parse.
     */
    public static String convertDateToString(Date date) {
        String rt = "";
        if (date != null) {
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("ddMMyy_HHmmss");
                rt = formatter.format(date);
            } catch (ParseException e) {
                System.out.println("Exception :" + e);
            }
        }
        return rt;
    }

    /**
     * Uses the same pattern as convertDateToString and the default time zone for both, so a
     * written time reads back as the same instant to the second. Any failure, including null or
     * empty input, is printed and gives null.
     */
    public static Date convertStringToDate(String str) {
        Date rt = null;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("ddMMyy_HHmmss");
            rt = formatter.parse(str);

        } catch (Exception e) {
            System.out.println("Exception :" + e);
        }
        return rt;
    }

    /**
     * Builds a timestamp from the current time with the year first (yyMMdd_HHmmss), unlike the
     * point times; exportXLS uses it as a file-name suffix.
     */
    public static String getFileName() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd'_'HHmmss");
        Date date = new Date();
        return sdf.format(date);
    }

    /**
     * Returns the text after the last slash; with no slash, lastIndexOf gives -1 and the whole
     * string comes back, e.g. "a/b/c.txt" gives "c.txt" and "c.txt" stays "c.txt".
     */
    public static String getFileNameFromPath(String filepath) {
        int pos = filepath.lastIndexOf("/");
        return (filepath.substring(pos + 1));
    }

    /**
     * Groups meridian lines by national name in order of first appearance. listNational holds the
     * names at the same indexes as returnList, so indexOf on it finds the entry to extend. For
     * lines A;p1, B;p2, A;p3 the result is A with p1 and p3, then B with p2. Returns null, not an
     * empty list, when the file is missing, unreadable or has no usable line.
     */
    public static ArrayList<KinhTuyenTrucNationalDTO> getListKTTnational(String path, Context context) {
        ArrayList<KinhTuyenTrucNationalDTO> returnList = new ArrayList<KinhTuyenTrucNationalDTO>();
        List<KinhTuyenTrucDTO> fullList = getListKTTFromFile(path, context);
        List<String> listNational = new ArrayList<String>();
        if (fullList == null || fullList.size() <= 0)
            return null;
        for (KinhTuyenTrucDTO aLineInList : fullList) {

            if (listNational.size() > 0 && listNational.contains(aLineInList.getNationalName())) {
                int index = listNational.indexOf(aLineInList.getNationalName());
                if (index >= 0) {
                    KinhTuyenTrucProvinceDTO kinhTuyenTrucProvinceDTO = new KinhTuyenTrucProvinceDTO(aLineInList.getProvinceName(), new GocDTO(aLineInList.getmDo(), aLineInList.getmPhut(), aLineInList.getmGiay()));
                    returnList.get(index).getListProvince().add(kinhTuyenTrucProvinceDTO);
                }

            } else {
                listNational.add(aLineInList.getNationalName());
                KinhTuyenTrucProvinceDTO kinhTuyenTrucProvinceDTO = new KinhTuyenTrucProvinceDTO(aLineInList.getProvinceName(), new GocDTO(aLineInList.getmDo(), aLineInList.getmPhut(), aLineInList.getmGiay()));
                ArrayList<KinhTuyenTrucProvinceDTO> listProvince = new ArrayList<KinhTuyenTrucProvinceDTO>();
                listProvince.add(kinhTuyenTrucProvinceDTO);
                KinhTuyenTrucNationalDTO newItem = new KinhTuyenTrucNationalDTO(aLineInList.getNationalName(), listProvince);
                returnList.add(newItem);
            }
        }
        return returnList;
    }

    /**
     * Lines need 4 or 5 fields: national name, province name, degrees, minutes and optional
     * seconds that default to 0. Degrees and minutes that fail to parse silently become 0, while a
     * bad seconds value drops the line. Names are trimmed; the result is null only when reading
     * failed.
     */
    public static List<KinhTuyenTrucDTO> getListKTTFromFile(String path, Context context) {

        String noidung = getTextFromFile(path, context);

        List<KinhTuyenTrucDTO> list = new ArrayList<KinhTuyenTrucDTO>();
        if (noidung != null && !"error".equals(noidung)) {
            String[] listLine = noidung.split("\n");
            //nationalname;provincename;mdo;mphut;mgiay
            for (String s : listLine) {
                String[] listVal = s.split(";");
                if (listVal.length == 5 || listVal.length == 4) {

                    try {
                        double mGiay = 0;
                        if (listVal.length == 5) mGiay = Double.parseDouble(listVal[4]);
                        int mDo = 0;
                        try {
                            mDo = Integer.parseInt(listVal[2]);
                        } catch (Exception e) {
                        }
                        int mPhut = 0;
                        try {
                            mPhut = Integer.parseInt(listVal[3]);
                        } catch (Exception e) {
                        }
                        KinhTuyenTrucDTO ktt = new KinhTuyenTrucDTO(listVal[0].trim(), listVal[1].trim(), mDo, mPhut, mGiay);
                        list.add(ktt);
                    } catch (Exception e) {
                        System.out.println(e.getMessage());
                    }
                }
            }
        } else {
            list = null;
        }
        return list;
    }

    /**
     * Writes each meridian in the five-field order getListKTTFromFile reads, appending under the
     * export folder.
     */
    public static void exportListKttToFile(String path, Context context, List<KinhTuyenTrucDTO> list) {

        if (list == null || list.size() <= 0)
            return;
        //nationalname;provincename;mdo;mphut;mgiay
        for (KinhTuyenTrucDTO kttDTO : list) {
            String line = kttDTO.getNationalName() + ";" + kttDTO.getProvinceName() + ";" + kttDTO.getmDo() + ";" + kttDTO.getmPhut() + ";" + kttDTO.getmGiay();
            addLineToFile(line, path, context);
        }
    }

    /**
     * Each datum line holds a name and seven parameters; the name is kept untrimmed, unlike the
     * meridian and ellipsoid names. A line with a bad number is printed and skipped; null means
     * the read failed.
     */
    public static List<DatumDTO> getListDatumFromFile(String path, Context context) {

        String noidung = getTextFromFile(path, context);

        List<DatumDTO> list = new ArrayList<DatumDTO>();
        if (noidung != null && !"error".equals(noidung)) {
            String[] listLine = noidung.split("\n");
            //Name;Dx;Dy;Dz;Wx;wy;wz;m
            for (String s : listLine) {
                String[] listVal = s.split(";");
                if (listVal.length == 8 || listVal.length == 7) {

                    try {
                        float dx = Float.parseFloat(listVal[1]);
                        float dy = Float.parseFloat(listVal[2]);
                        float dz = Float.parseFloat(listVal[3]);
                        float wx = Float.parseFloat(listVal[4]);
                        float wy = Float.parseFloat(listVal[5]);
                        float wz = Float.parseFloat(listVal[6]);
                        // Seven fields mean m is absent, and it defaults to 0 (no scale change).
                        float m = listVal.length == 8 ? Float.parseFloat(listVal[7]) : 0;
                        DatumDTO kqc = new DatumDTO(listVal[0], dx, dy, dz, wx, wy, wz, m);
                        list.add(kqc);
                    } catch (Exception e) {
                        System.out.println(e.getMessage());
                    }
                }
            }
        } else {
            list = null;
        }
        return list;
    }

    /**
     * Builds the display name as "Nation (Ellipsoid)", e.g. fields X;Y;a;f give "X (Y)", except
     * that a first field of exactly -Other- is used alone. The values a and f are parsed as
     * floats; null means the read failed.
     */
    public static List<ElipsoidDTO> getListElipsoidFromFile(String path, Context context) {

        String noidung = getTextFromFile(path, context);

        List<ElipsoidDTO> list = new ArrayList<ElipsoidDTO>();
        if (noidung != null && !"error".equals(noidung)) {
            String[] listLine = noidung.split("\n");
            //Nation;Ellipsoid;a;f
            for (String s : listLine) {
                String[] listVal = s.split(";");
                if (listVal.length == 4 || listVal.length == 3) {

                    try {
                        float a = Float.parseFloat(listVal[2]);
                        float f = Float.parseFloat(listVal[3]);
                        String name;
                        if ("-Other-".equals(listVal[0])) {
                            name = listVal[0].trim();
                        } else {
                            name = listVal[0].trim() + " (" + listVal[1].trim() + ")";
                        }
                        ElipsoidDTO kqc = new ElipsoidDTO(name, a, f);
                        list.add(kqc);
                    } catch (Exception e) {
                        System.out.println(e.getMessage());
                    }
                }
            }
        } else {
            list = null;
        }
        return list;
    }

    /**
     * Each non-empty line is handed whole to the GeoCompassPointDTO constructor; null means the
     * read failed.
     */
    public static List<GeoCompassPointDTO> getListGeoCompassFromFile(String path, Context context) {

        String noidung = getTextFromFile(path, context);

        List<GeoCompassPointDTO> list = new ArrayList<GeoCompassPointDTO>();
        if (noidung != null && !"error".equals(noidung)) {
            // trim removes leading and trailing blank lines. An empty file splits to [""], and
            // that empty line gives no point.
            String[] listLine = noidung.trim().split("\n");
            for (String line : listLine) {
                if (line.length() > 0)
                    list.add(new GeoCompassPointDTO(line));
            }
        } else {
            list = null;
        }
        return list;
    }
    /**
     * Appends the line returned by getLineString to the named file under the export folder.
     */
    public static void addGeoCompassToFile(String path, Context context, GeoCompassPointDTO point) {
        addLineToFile(point.getLineString(), path, context);
    }

    /**
     * Creates the export folder and, for each of the four list files that does not yet exist,
     * writes its first content: the matching raw resource for meridians, datums and ellipsoids,
     * and a single empty line for the compass file. Existing files are never overwritten, so edits
     * survive later calls. Each file has its own try block, so a failure on one shows an alert and
     * the rest are still attempted.
     */
    public static void initFileConfig(Context context) {
        String kttFileName = context.getResources().getString(R.string.pathToExportFile) + "listktt.txt";
        String datumFileName = context.getResources().getString(R.string.pathToExportFile) + "listdatum.txt";
        String elipsoidFileName = context.getResources().getString(R.string.pathToExportFile) + "listelipsoid.txt";
        String geocompassFileName = context.getResources().getString(R.string.pathToExportFile) + "listgeocompass.txt";

        String filePathFolder = context.getResources().getString(R.string.pathToExportFile);
        File folder = new File(filePathFolder);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        try {
            File f = new File(kttFileName);
            if (!f.exists()) {
                addLineToFile(readTxt(context, R.raw.listktt), "listktt.txt", context);
            }
        } catch (Exception e) {
            alertbox(context.getString(R.string.app_name), context.getString(R.string.errFileConfig), context);
        }
        try {
            File f = new File(datumFileName);
            if (!f.exists()) {
                addLineToFile(readTxt(context, R.raw.listdatum), "listdatum.txt", context);
            }
        } catch (Exception e) {
            alertbox(context.getString(R.string.app_name), context.getString(R.string.errFileConfig), context);
        }
        try {
            File f = new File(elipsoidFileName);
            if (!f.exists()) {
                addLineToFile(readTxt(context, R.raw.listelipsoid), "listelipsoid.txt", context);
            }
        } catch (Exception e) {
            alertbox(context.getString(R.string.app_name), context.getString(R.string.errFileConfig), context);
        }
        try {
            File f = new File(geocompassFileName);
            if (!f.exists()) {
                addLineToFile("", "listgeocompass.txt", context);
            }
        } catch (Exception e) {
            alertbox(context.getString(R.string.app_name), context.getString(R.string.errFileConfig), context);
        }
    }

    /**
     * Copies the raw resource byte by byte into memory and decodes it with the platform default
     * charset. A read error is printed and whatever was read so far is returned.
     */
    private static String readTxt(Context context, int keyId) {

        InputStream inputStream = context.getResources().openRawResource(keyId);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int i;
        try {
            i = inputStream.read();
            while (i != -1) {
                byteArrayOutputStream.write(i);
                i = inputStream.read();
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return byteArrayOutputStream.toString();
    }

    /**
     * Counts lines of a file in the export folder. Every line from getTextFromFile ends in a
     * newline and split drops trailing empty strings, so a file of three lines counts 3; an empty
     * or missing file gives the empty string, which splits to one element.
     */
    public static long getLinesTotal(String fileName, Context context) {
        long l;
        String selectedPath = context.getResources().getString(R.string.pathToExportFile) + fileName;
        String noidung = getTextFromFile(selectedPath, context);
        if (noidung != null && !"error".equals(noidung)) {
            String[] listLine = noidung.split("\n");
            l = listLine.length;
        } else {
            l = 0;
        }
        return l;
    }

    /**
     * Unlike getListGeoCompassFromFile, this keeps every line after trimming the whole text, empty
     * ones included, and returns null only when reading failed.
     */
    private static List<String> getListStrFromFile(String path, Context context) {

        String noidung = getTextFromFile(path, context);
        List<String> list = new ArrayList<String>();
        if (noidung != null && !"error".equals(noidung)) {
            String[] listLine = noidung.trim().split("\n");
            for (String line : listLine) {
                list.add(line);
            }
        } else {
            list = null;
        }
        return list;
    }

    /**
     * Exports only when Verification.isVERIFICATION() is true, and shows a popup otherwise. The
     * headers come from the geocompassheader string array and set the column count that createWB
     * checks each line against.
     */
    public static void exportXLSGeoCompass(Context context) {
        if(!Verification.isVERIFICATION()){
            CommonUtils.getPopupAdv(context,context.getString(R.string.app_name),context.getString(R.string.alert2phut));
        }else {
            List<String> headers = Arrays.asList(context.getResources().getStringArray(R.array.geocompassheader));
            try {
                String selectedPath = context.getString(R.string.pathToExportFile) + "listgeocompass.txt";
                String fileOut = exportXLS(selectedPath, headers, context);
                Toast.makeText(context, context.getString(R.string.successfullysaved) + ": " + fileOut, Toast.LENGTH_LONG).show();
            } catch (IOException e) {
                Toast.makeText(context,e.getMessage(),Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Turns each line of the text file into a spreadsheet row and writes an .xls beside it,
     * returning the new path. With no lines or no headers it writes nothing and returns
     * selectedPath unchanged.
     */
    public static String exportXLS(String selectedPath, List<String> listHeader, Context context) throws IOException {
        List<String> list = getListStrFromFile(selectedPath, context);
        if (list == null || list.size() <= 0)
            return selectedPath;
        if (listHeader == null)
            return selectedPath;

        // Every ".txt" in the path is replaced, e.g. listgeocompass.txt becomes
        // listgeocompass_yyMMdd_HHmmss.xls, with the timestamp taken from getFileName.
        selectedPath = selectedPath.replace(".txt", "_" + getFileName() + ".xls");
        HSSFWorkbook wb = null;
        FileOutputStream fos = null;
        File file;
        try {
            file = new File(selectedPath);
            wb = createWB(wb, listHeader, list);
            fos = new FileOutputStream(file);
            // A write failure reaches the caller, which shows its message instead of the path.
            wb.write(fos);
        } finally {
            // The stream is flushed and closed even when building or writing the workbook throws;
            // a close error is only printed so it does not hide the first exception.
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return selectedPath;
    }

    /**
     * The header goes in row 0 and line n of the list in row n, so rows stay aligned with the
     * file. A line is filled only when its field count equals the header count or is one less,
     * e.g. 4 or 5 fields for 5 headers; otherwise its row is created but left empty.
     */
    private static HSSFWorkbook createWB(HSSFWorkbook resultWorkbook, List<String> listHeader, List<String> listObj) {

        if (resultWorkbook == null) {
            resultWorkbook = new HSSFWorkbook();
        }
        HSSFSheet sheet = resultWorkbook.createSheet();
        //create  header
        sheet = createExcelHeader(sheet, resultWorkbook, listHeader);

        // 2nd row
        int rowNum = 0;
        for (String line : listObj) {
            rowNum = rowNum + 1;
            HSSFRow row = sheet.createRow(rowNum);
            String[] listVal = line.split(";");
            if (listVal.length == listHeader.size() || listVal.length == listHeader.size() - 1) {
                int i = 0;
                for (String string : listVal) {
                    if (string == null)
                        string = "";
                    setCellValue(row, i, string);
                    i++;
                }
            }
        }
        return resultWorkbook;
    }

    /**
     * Puts header i in column i of row 0, so data column i lines up under it.
     */
    private static HSSFSheet createExcelHeader(HSSFSheet sheet, HSSFWorkbook resultWorkbook, List<String> listHeader) {

        // 1st row
        HSSFRow row = sheet.createRow(0);
        for (int i = 0; i < listHeader.size(); i++) {
            HSSFRichTextString header = new HSSFRichTextString(listHeader.get(i));
            header.applyFont((short) 700);
            row.createCell(i).setCellValue(header);
        }
        return sheet;
    }

    /**
     * Every value is stored as rich text, so numbers from the file appear as text cells; a null
     * value leaves the cell uncreated.
     */
    private static void setCellValue(HSSFRow row, int colNum, String value) {
        if (value != null) {
            row.createCell(colNum).setCellValue(new HSSFRichTextString(value));
        }
    }
}
