/*
 * Builds city records from text and supplies fixed lists of regions. getProvinceData reads the
 * bundled raw text, splits it into records on "@" and fields on "&", saves the beans through
 * CityDataUtil, then sets the "savecitydata" preference and broadcasts the same action. The four
 * group lists and getAllData build CityBean objects from a name and a number, with no database
 * access. saveStringData and getStringData write the same text format to a file under the log path
 * and parse it back only to print it to the log.
 */
package com.cyvonia.njt.register.city;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cyvonia.njt.R;
import com.cyvonia.njt.data.OptsharepreInterface;
import com.cyvonia.njt.util.DateUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class AllProvince {

    /**
     * Log tag made from dashes and the runtime class name.
     */
    private String TAG = "----------------" + this.getClass().getName();

    /**
     * Meant to run off the main thread, as City does, since it reads the whole resource and
     * inserts every record.
     */
    public void getProvinceData(Context context) {
        OptsharepreInterface sharePre = new OptsharepreInterface(context);
        CityDataUtil dbHelper = new CityDataUtil(context);
        InputStream input = context.getResources().openRawResource(R.raw.mydatastring);
        try {
            InputStreamReader in = new InputStreamReader(input);
            BufferedReader reader = new BufferedReader(in);
            String tempString;
            StringBuffer sb = new StringBuffer();
            // readLine drops line breaks and nothing is added back, so all lines are joined end to
            // end; a record may span lines, but a break inside a field simply vanishes.
            while ((tempString = reader.readLine()) != null) {
                sb.append(tempString);
            }

            String data = sb.toString();
            String[] province = data.split("@");

            List<CityBean> dataList = new ArrayList<>();
            for (String s : province) {
                // Field positions are fixed: for a record "a&b&c" cityId is a, countryName b,
                // provinceName c, and the other three stay unset; fields past the sixth are
                // ignored.
                String[] item = s.split("&");
                CityBean cityBean = new CityBean();
                for (int i = 0; i < item.length; i++) {
                    switch (i) {
                        case 0:
                            cityBean.setCityId(item[i]);
                            break;
                        case 1:
                            cityBean.setCountryName(item[i]);
                            break;
                        case 2:
                            cityBean.setProvinceName(item[i]);
                            break;
                        case 3:
                            cityBean.setCityName(item[i]);
                            break;
                        case 4:
                            cityBean.setCountyName(item[i]);
                            break;
                        case 5:
                            cityBean.setCountryNameInEnglish(item[i]);
                            break;
                    }
                }
                // Every "@" piece becomes a bean, even one with no "&", which then gets only a
                // cityId.
                dataList.add(cityBean);
            }
            //添加到数据库
            dbHelper.addCityData(dataList);
            //记录存储完成数据
            sharePre.putPres("savecitydata", "1");
            // The broadcast is sent only after the insert and the preference write, so receivers
            // run after the data is stored.
            Intent intent = new Intent();
            intent.setAction("savecitydata");
            context.sendBroadcast(intent);
            // The readers are closed only on the success path; an exception skips these lines.
            reader.close();
            in.close();
            input.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 23 provinces in a fixed order; the numbers skip 4, 16, 17, 24, 25, 26 and 29, which
     * the other group lists use.
     */
    public List<CityBean> getAllProvinceNew() {
        List<CityBean> allProvinceList = new ArrayList<>();
        allProvinceList.add(new CityBean("安徽", 0));
        allProvinceList.add(new CityBean("福建", 1));
        allProvinceList.add(new CityBean("甘肃", 2));
        allProvinceList.add(new CityBean("广东", 3));
        allProvinceList.add(new CityBean("贵州", 5));
        allProvinceList.add(new CityBean("海南", 6));
        allProvinceList.add(new CityBean("河北", 7));
        allProvinceList.add(new CityBean("河南", 8));
        allProvinceList.add(new CityBean("黑龙江", 9));
        allProvinceList.add(new CityBean("湖北", 10));
        allProvinceList.add(new CityBean("湖南", 11));
        allProvinceList.add(new CityBean("吉林", 12));
        allProvinceList.add(new CityBean("江苏", 13));
        allProvinceList.add(new CityBean("江西", 14));
        allProvinceList.add(new CityBean("辽宁", 15));
        allProvinceList.add(new CityBean("青海", 18));
        allProvinceList.add(new CityBean("山东", 19));
        allProvinceList.add(new CityBean("山西", 20));
        allProvinceList.add(new CityBean("陕西", 21));
        allProvinceList.add(new CityBean("四川", 22));
        allProvinceList.add(new CityBean("台湾", 23));
        allProvinceList.add(new CityBean("云南", 27));
        allProvinceList.add(new CityBean("浙江", 28));
        return allProvinceList;
    }

    /**
     * The five entries here use the numbers 4, 16, 17, 25 and 26.
     */
    public List<CityBean> getAllAutonomousRegionNew() {
        List<CityBean> allProvinceList = new ArrayList<>();
        allProvinceList.add(new CityBean("广西", 4));
        allProvinceList.add(new CityBean("内蒙古", 16));
        allProvinceList.add(new CityBean("宁夏", 17));
        allProvinceList.add(new CityBean("西藏", 25));
        allProvinceList.add(new CityBean("新疆", 26));
        return allProvinceList;
    }

    /**
     * All four entries share the number 29, so the number alone cannot tell them apart.
     */
    public List<CityBean> getAllMunicipalitiesCityNew() {
        List<CityBean> allProvinceList = new ArrayList<>();
        allProvinceList.add(new CityBean("北京", 29));
        allProvinceList.add(new CityBean("上海", 29));
        allProvinceList.add(new CityBean("天津", 29));
        allProvinceList.add(new CityBean("重庆", 29));
        return allProvinceList;
    }

    /**
     * Both entries share the number 24.
     */
    public List<CityBean> getAllSpecialAdministrativeRegionCity() {
        List<CityBean> allProvinceList = new ArrayList<>();
        allProvinceList.add(new CityBean("香港", 24));
        allProvinceList.add(new CityBean("澳门", 24));
        return allProvinceList;
    }

    /**
     * Holds 30 entries: the 23 provinces, the five entries of the second group, and one entry each
     * for 24 and 29. The other entries of those two groups are not included, and the entry with 24
     * comes after the one with 28 instead of in numeric order.
     */
    public List<CityBean> getAllData() {
        List<CityBean> allProvinceList = new ArrayList<>();
        allProvinceList.add(new CityBean("安徽", 0));
        allProvinceList.add(new CityBean("福建", 1));
        allProvinceList.add(new CityBean("甘肃", 2));
        allProvinceList.add(new CityBean("广东", 3));
        allProvinceList.add(new CityBean("广西", 4));
        allProvinceList.add(new CityBean("贵州", 5));
        allProvinceList.add(new CityBean("海南", 6));
        allProvinceList.add(new CityBean("河北", 7));
        allProvinceList.add(new CityBean("河南", 8));
        allProvinceList.add(new CityBean("黑龙江", 9));
        allProvinceList.add(new CityBean("湖北", 10));
        allProvinceList.add(new CityBean("湖南", 11));
        allProvinceList.add(new CityBean("吉林", 12));
        allProvinceList.add(new CityBean("江苏", 13));
        allProvinceList.add(new CityBean("江西", 14));
        allProvinceList.add(new CityBean("辽宁", 15));
        allProvinceList.add(new CityBean("内蒙古", 16));
        allProvinceList.add(new CityBean("宁夏", 17));
        allProvinceList.add(new CityBean("青海", 18));
        allProvinceList.add(new CityBean("山东", 19));
        allProvinceList.add(new CityBean("山西", 20));
        allProvinceList.add(new CityBean("陕西", 21));
        allProvinceList.add(new CityBean("四川", 22));
        allProvinceList.add(new CityBean("台湾", 23));
        allProvinceList.add(new CityBean("西藏", 25));
        allProvinceList.add(new CityBean("新疆", 26));
        allProvinceList.add(new CityBean("云南", 27));
        allProvinceList.add(new CityBean("浙江", 28));
        allProvinceList.add(new CityBean("香港", 24));
        allProvinceList.add(new CityBean("北京", 29));
        return allProvinceList;
    }

    /**
     * Joins the strings with no separator, so each string must already hold its own "@" and "&"
     * marks.
     */
    public void saveStringData(Context context, List<String> dataList) {
        Log.e(TAG, "");
        String filePath = DateUtil.getLogPath(context);
        File file = new File(filePath, "mydatastring.txt");

        // If createNewFile fails, the error is only printed; FileOutputStream below still creates
        // the file when it can.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        OutputStream out;
        StringBuffer stringBuff = new StringBuffer();

        for (String string : dataList) {
            stringBuff.append(string);
        }

        try {
            // FileOutputStream without an append flag overwrites any earlier content.
            out = new FileOutputStream(file);
            // getBytes uses the platform default charset, which must match the one used when the
            // file is read back.
            out.write(stringBuff.toString().getBytes());
            out.close();
            out.flush();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        // Reads the file straight back so its parsed contents show up in the log.
        getStringData(context);
    }

    /**
     * Parses the file with the same layout as getProvinceData, but only logs the beans; nothing is
     * stored or returned.
     */
    public void getStringData(Context context) {
        Log.e(TAG, "getData");
        String filePath = DateUtil.getLogPath(context);
        File file = new File(filePath, "mydatastring.txt");

        // A missing file is created empty, so the read below finds zero bytes instead of throwing.
        if (!file.exists()) {
            try {
                file.createNewFile();

            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        try {
            FileInputStream fis = new FileInputStream(file);
            // Reads in 1024-byte chunks; a 2500-byte file arrives as 1024, 1024 and 452 bytes,
            // each copied with its real length.
            byte[] buf = new byte[1024];
            ByteArrayOutputStream sb = new ByteArrayOutputStream();
            int len;
            while ((len = fis.read(buf)) != -1) {
                sb.write(buf, 0, len);
            }
            fis.close();

            // ByteArrayOutputStream.toString decodes with the platform default charset, matching
            // the write in saveStringData.
            String[] province = sb.toString().split("@");
            List<CityBean> dataList = new ArrayList<>();
            for (String s : province) {
                String[] item = s.split("&");
                CityBean cityBean = new CityBean();
                for (int i = 0; i < item.length; i++) {
                    switch (i) {
                        case 0:
                            cityBean.setCityId(item[i]);
                            break;
                        case 1:
                            cityBean.setCountryName(item[i]);
                            break;
                        case 2:
                            cityBean.setProvinceName(item[i]);
                            break;
                        case 3:
                            cityBean.setCityName(item[i]);
                            break;
                        case 4:
                            cityBean.setCountyName(item[i]);
                            break;
                        case 5:
                            cityBean.setCountryNameInEnglish(item[i]);
                            break;
                    }
                }
                dataList.add(cityBean);
            }

            for (CityBean bean : dataList) {
                Log.e("String解析数据", bean.toString());
            }
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }
}
