/*
 * Holds a fixed catalogue of app modules keyed by integer codes. getUserModuleDefalut and
 * getRoleModuleDefalut build default module records as comma-separated strings whose first field
 * is a code and whose second is a parent code, or 0 for a top-level module, so each list forms a
 * two-level tree. getMapImg, getMapActivity and getModuleType turn one such code into a drawable
 * id, an activity class or a ModuleType constant. Each method rebuilds its collection on every
 * call and stores its result in an instance field before returning it, so no call order is needed.
 * The three look-up maps cover different codes.
 */
package com.cyvonia.njt.util;

import android.annotation.SuppressLint;
import android.content.Context;

import com.cyvonia.njt.NewsAndFavor.LookNewsActivity;
import com.cyvonia.njt.management.RepairManagementActivity;
import com.cyvonia.njt.model.ModuleType;
import com.cyvonia.njt.register.NongJiJu;
import com.cyvonia.njt.register.QueryJobsActivityNew;
import com.cyvonia.njt.ui.GjhfActivity;
import com.cyvonia.njt.ui.IndexMainActivity;
import com.cyvonia.njt.ui.NjddActivity;
import com.cyvonia.njt.ui.NxwAppLinksListViewActivity;
import com.cyvonia.njt.ui.NxwModulerActivity;
import com.cyvonia.njt.ui.NxwNewsListActivity;
import com.cyvonia.njt.ui.NxwRepairLinksListViewActivity;
import com.cyvonia.njt.ui.PoiSearchActivity;
import com.cyvonia.njt.ui.PoiSearchResultActivity;
import com.cyvonia.njt.ui.PostInfoGoodsActivity;
import com.cyvonia.njt.ui.PostInfoJobsActivity;
import com.cyvonia.njt.ui.PostInfoJobsActivityNew;
import com.cyvonia.njt.ui.PostInfoMachinesActivity;
import com.cyvonia.njt.ui.QueryJobsActivity;
import com.cyvonia.njt.ui.QueryMachinesActivity;
import com.cyvonia.njt.ui.QueryServicePosActivity;
import com.cyvonia.njt.ui.QuerySupplyAndDemandInfoActivity;
import com.cyvonia.njt.ui.SearchResultActivity;
import com.cyvonia.njt.ui.SearchResultActivityReceiveParams;
import com.cyvonia.njt.ui.WearthActivityNew;
import com.cyvonia.njt.ui.WzcxActivity;
import com.cyvonia.njt.ui.staffmanagement.StaffManagement;
import com.cyvonia.njt.ui.xxcj.XxcxCondition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stateless apart from the cache-like fields below; every public method can be called on a fresh
 * instance in any order, and a later call simply overwrites the field an earlier call set.
 */
public class ModuleUtil {
    /**
     * Result of the last getModuleType call; null before the first call and after a call whose
     * code has no key.
     */
    private ModuleType moduleType;
    /**
     * Replaced by a new HashMap on each getModuleType call, so entries never carry over between
     * calls.
     */
    private Map<String, ModuleType> mapName;
    /**
     * Result of the last getMapImg call; 0 before the first call, after an unmatched code, or when
     * the named drawable does not exist.
     */
    private int imgId;
    /**
     * Replaced by a new HashMap on each getMapImg call.
     */
    private Map<String, Integer> mapImg;
    /**
     * Raw Class of the last getMapActivity result; can be null even after a successful key match,
     * because several keys are stored with a null value.
     */
    private Class moduleActivity;
    /**
     * Replaced by a new HashMap on each getMapActivity call.
     */
    private Map<String, Class> mapActivity;

    /**
     * Null until getUserModuleDefalut runs; afterwards it refers to the same list object that call
     * returned, so changes a caller makes to that list show here too.
     */
    private List<String> userList = null;
    /**
     * Null until getRoleModuleDefalut runs; afterwards it is the same object the caller received.
     */
    private List<String> roleAllList = null;

    /**
     * Sets no state; every map and list field stays null, and imgId 0, until its own method runs.
     */
    public ModuleUtil() {
        super();
    }

    /**
     * 初始化用户模块
     */
    @SuppressLint("NewApi")
    public List<String> getUserModuleDefalut() {
        // Each record is one string of comma-separated fields: code, parent code, name, an empty
        // field, the constant 1, a sort number, then two 0/1 flags. Top-level records here also
        // end with two empty fields, e.g. code 1 yields ten fields
        // "1","0",name,"","1","1","0","1","","" while code 25 stops after eight. Java's
        // String.split(",") with no limit drops trailing empty strings, so parsed that way both
        // shapes give eight elements. A new list replaces userList on every call, so repeated
        // calls never duplicate entries.
        userList = new ArrayList<String>();
        // 主页功能模块
        userList.add("1,0," + "政策资讯" + ",," + "1" + "," + "1" + "," + "0" + ","
                + "1" + "," + "," + "");
        // The eight top-level records carry sort numbers 1 to 8 in the order they are added: 1,
        // 18, 17, 25, 3, 4, 74, 70. Code 18 resolves to a null activity in getMapActivity but to
        // ModuleType njzt.
        userList.add("18,0,"
                + "农机展台"
                + ",," + "1" + "," + "2" + "," + "0" + "," + "1"
                + "," + "," + "");
        // Unlike most top-level records, whose last two fields are 0 then 1, code 17 carries 1
        // then 1, in this list and in the role list alike.
        userList.add("17,0,"
                + "补贴一览"
                + ",," + "1" + "," + "3" + "," + "1" + "," + "1"
                + "," + "," + "");
        // Code 25 is the one top-level record here without trailing empty fields, and its flags
        // are 1 then 0, the pattern every child record uses; in getRoleModuleDefalut the same code
        // carries 0 then 1.
        userList.add("25,0,"
                + "维修保养"
                + ",," + "1" + "," + "4" + "," + "1" + "," + "0");
        // Code 3 is the parent code referenced by records 38 to 41 further down; getMapActivity
        // maps it to QueryServicePosActivity.
        userList.add("3,0,"
                + "服务网点"
                + ",," + "1" + "," + "5" + "," + "0" + "," + "1"
                + "," + "," + "");
        // Code 4 is the parent of records 43 to 49; getMapActivity maps it to PoiSearchActivity.
        userList.add("4,0,"
                + "周边查询"
                + ",," + "1" + "," + "6" + "," + "0" + "," + "1"
                + "," + "," + "");
        // Code 74 is added before 70 but sorts after it by sort number (7 versus 8). Neither 74
        // nor 70 has a key in getMapActivity, so both resolve to a null class while getModuleType
        // returns xxcx and xxfb.
        userList.add("74,0,"
                + "供求信息"
                + ",," + "1" + "," + "7" + "," + "0" + "," + "1"
                + "," + "," + "");
        // Parent of records 71 to 73, which each map to a PostInfo activity.
        userList.add("70,0,"
                + "信息发布"
                + ",," + "1" + "," + "8" + "," + "0" + "," + "1"
                + "," + "," + "");

        //政策资讯查询
        userList.add("21,1,"
                + "最新资讯"
                + ",," + "1" + "," + "1" + "," + "1" + "," + "0");
        // Codes 22, 23, 24 and 26 all map to NxwNewsListActivity; only their ModuleType constants
        // (ggtz, zcfg, njbt, gddt) tell them apart.
        userList.add("22,1,"
                + "公告通知"
                + ",," + "1" + "," + "2" + "," + "1" + "," + "0");
        // Sort numbers under parent 1 run 1, 2, 3, 4, 6, 7; nothing here takes 5.
        userList.add("23,1,"
                + "政策法规"
                + ",," + "1" + "," + "3" + "," + "1" + "," + "0");
        // Code 24 shares its activity with 22; see the note on 22 for how they differ.
        userList.add("24,1,"
                + "农机补贴"
                + ",," + "1" + "," + "4" + "," + "1" + "," + "0");
        // Code 26 resolves to NxwNewsListActivity like 22 to 24.
        userList.add("26,1,"
                + "各地动态"
                + ",," + "1" + "," + "6" + "," + "1" + "," + "0");
        // Code 27 maps to a null activity in getMapActivity but to ModuleType csdt, so a caller
        // gets a type with no class.
        userList.add("27,1,"
                + "厂商动态"
                + ",," + "1" + "," + "7" + "," + "1" + "," + "0");

        // 服务网点
        userList.add("38,3,"
                + "加油站"
                + ",," + "1" + "," + "8" + "," + "1" + "," + "0");
        // Children of parent 3 carry sort numbers 8 to 11 instead of restarting at 1.
        userList.add("39,3,"
                + "维修点"
                + ",," + "1" + "," + "9" + "," + "1" + "," + "0");


        // Codes 38 to 41 all share SearchResultActivityReceiveParams, so the code or its
        // ModuleType is what distinguishes them.
        userList.add("40,3,"
                + "经销商"
                + ",," + "1" + "," + "10" + "," + "1" + "," + "0");
        // Last child of parent 3; the nearby-search records that follow use parent 4 and sort
        // numbers starting again at 1.
        userList.add("41,3,"
                + "合作社"
                + ",," + "1" + "," + "11" + "," + "1" + "," + "0");
        // 周边机手
        userList.add("43,4,"
                + "周边机手"
                + ",," + "1" + "," + "1" + "," + "1" + "," + "0");
        // 周边机主
        userList.add("44,4,"
                + "周边机主"
                + ",," + "1" + "," + "2" + "," + "1" + "," + "0");
        // 周边合作社
        userList.add("45,4,"
                + "周边合作社"
                + ",," + "1" + "," + "3" + "," + "1" + "," + "0");
        // 周边加油站
        userList.add("46,4,"
                + "周边加油站"
                + ",," + "1" + "," + "4" + "," + "1" + "," + "0");
        // 周边经销商
        userList.add("47,4,"
                + "周边经销商"
                + ",," + "1" + "," + "5" + "," + "1" + "," + "0");
        // 周边维修点
        userList.add("48,4,"
                + "周边维修点"
                + ",," + "1" + "," + "6" + "," + "1" + "," + "0");
        // 周边农机局
        userList.add("49,4,"
                + "周边农机局"
                + ",," + "1" + "," + "7" + "," + "1" + "," + "0");

        //信息发布
        //作业信息发布
        userList.add("71,70,"
                + "作业发布"
                + ",," + "1" + "," + "1" + "," + "1" + "," + "0");
        //农机信息发布
        userList.add("72,70,"
                + "农机发布"
                + ",," + "1" + "," + "2" + "," + "1" + "," + "0");
        //供需信息发布
        userList.add("73,70,"
                + "供需发布"
                + ",," + "1" + "," + "3" + "," + "1" + "," + "0");

        //供求信息
        //作业信息查询
        userList.add("75,74,"
                + "作业查询"
                + ",," + "1" + "," + "1" + "," + "1" + "," + "0");
        //农机信息查询
        userList.add("76,74,"
                + "农机查询"
                + ",," + "1" + "," + "2" + "," + "1" + "," + "0");
        //供需信息查询
        userList.add("77,74,"
                + "供需查询"
                + ",," + "1" + "," + "3" + "," + "1" + "," + "0");

        // Returns the very object just stored in userList, holding 31 records: 8 top-level and 23
        // children under parents 1, 3, 4, 70 and 74.
        return userList;
    }

    /**
     * 初始化角色模块
     */
    @SuppressLint("NewApi")
    public List<String> getRoleModuleDefalut() {
        // Builds the same records as getUserModuleDefalut plus code 2, 32 in all, with each child
        // listed right after its parent. None of these strings has trailing empty fields. Code 2
        // and code 18 both carry sort number 2, and code 25 carries flags 0 then 1 here. Code 2
        // has no key in getMapActivity or getModuleType, so both return null for it, while
        // getMapImg finds drawable zyzn.
        roleAllList = new ArrayList<String>();
        // 政策咨询功能模块
        roleAllList.add("1,0,"
                + "政策资讯"
                + ",," + "1" + "," + "1" + "," + "0" + "," + "1");
        // Children of parent 1 repeat the user-list strings exactly, field for field.
        roleAllList.add("21,1,"
                + "最新资讯"
                + ",," + "1" + "," + "1" + "," + "1" + "," + "0");
        // Same string as the user list's code 22 record.
        roleAllList.add("22,1,"
                + "公告通知"
                + ",," + "1" + "," + "2" + "," + "1" + "," + "0");
        // Same string as the user list's code 23 record.
        roleAllList.add("23,1,"
                + "政策法规"
                + ",," + "1" + "," + "3" + "," + "1" + "," + "0");
        // Same string as the user list's code 24 record.
        roleAllList.add("24,1,"
                + "农机补贴"
                + ",," + "1" + "," + "4" + "," + "1" + "," + "0");
        // Same sort gap as the user list: parent 1's children use 1, 2, 3, 4, 6, 7.
        roleAllList.add("26,1,"
                + "各地动态"
                + ",," + "1" + "," + "6" + "," + "1" + "," + "0");
        // Code 27 here also resolves to a null activity.
        roleAllList.add("27,1,"
                + "厂商动态"
                + ",," + "1" + "," + "7" + "," + "1" + "," + "0");

        // 维修保养
        roleAllList.add("25,0,"
                + "维修保养"
                + ",," + "1" + "," + "4" + "," + "0" + "," + "1");

        // 作业指南
        roleAllList.add("2,0," + "作业指南" + ",," + "1" + "," + "2"
                + "," + "0" + "," + "1");

        // 服务网点
        roleAllList.add("3,0,"
                + "服务网点"
                + ",," + "1" + "," + "5" + "," + "0" + "," + "1");
        // Children of parent 3 keep sort numbers 8 to 11, matching the user list.
        roleAllList.add("38,3,"
                + "加油站"
                + ",," + "1" + "," + "8" + "," + "1" + "," + "0");
        // Same string as the user list's code 39 record.
        roleAllList.add("39,3,"
                + "维修点"
                + ",," + "1" + "," + "9" + "," + "1" + "," + "0");
        // Same string as the user list's code 40 record.
        roleAllList.add("40,3,"
                + "经销商"
                + ",," + "1" + "," + "10" + "," + "1" + "," + "0");
        // Same string as the user list's code 41 record; nearby-search records under parent 4
        // follow.
        roleAllList.add("41,3,"
                + "合作社"
                + ",," + "1" + "," + "11" + "," + "1" + "," + "0");

        // 周边查询
        roleAllList.add("4,0,"
                + "周边查询"
                + ",," + "1" + "," + "6" + "," + "0" + "," + "1");
        // 周边机手
        roleAllList.add("43,4,"
                + "周边机手"
                + ",," + "1" + "," + "1" + "," + "1" + "," + "0");
        // 周边机主
        roleAllList.add("44,4,"
                + "周边机主"
                + ",," + "1" + "," + "2" + "," + "1" + "," + "0");
        // 周边合作社
        roleAllList.add("45,4,"
                + "周边合作社"
                + ",," + "1" + "," + "3" + "," + "1" + "," + "0");
        // 周边加油站
        roleAllList.add("46,4,"
                + "周边加油站"
                + ",," + "1" + "," + "4" + "," + "1" + "," + "0");
        // 周边经销商
        roleAllList.add("47,4,"
                + "周边经销商"
                + ",," + "1" + "," + "5" + "," + "1" + "," + "0");
        // 周边维修点
        roleAllList.add("48,4,"
                + "周边维修点"
                + ",," + "1" + "," + "6" + "," + "1" + "," + "0");
        // 周边农机局
        roleAllList.add("49,4,"
                + "周边农机局"
                + ",," + "1" + "," + "7" + "," + "1" + "," + "0");

        // 补贴一览
        roleAllList
                .add("17,0,"
                        + "补贴一览" + ",," + "1" + ","
                        + "3" + "," + "1" + "," + "1");

        // 农机展台
        roleAllList.add("18,0," + "农机展台" + ",," + "1" + "," + "2" + ","
                + "0" + "," + "1");
        // 信息发布
        roleAllList.add("70,0," + "信息发布" + ",," + "1" + "," + "8" + ","
                + "0" + "," + "1");
        // 信息发布->作业、农机、供需
        roleAllList.add("71,70," + "作业发布" + ",," + "1" + "," + "1" + ","
                + "1" + "," + "0");
        // Code 72 resolves to PostInfoMachinesActivity and ModuleType njfb, the same pair code 79
        // resolves to.
        roleAllList.add("72,70," + "农机发布" + ",," + "1" + "," + "2" + ","
                + "1" + "," + "0");
        // Code 73 resolves to PostInfoGoodsActivity and ModuleType gxfb, the same pair as code 80.
        roleAllList.add("73,70," + "供需发布" + ",," + "1" + "," + "3" + ","
                + "1" + "," + "0");

        // 供求信息
        roleAllList.add("74,0," + "供求信息" + ",," + "1" + "," + "7" + ","
                + "0" + "," + "1");
        // 供求信息->作业、农机、供需
        roleAllList.add("75,74," + "作业查询" + ",," + "1" + "," + "1" + ","
                + "1" + "," + "0");
        // Code 76 resolves to QueryMachinesActivity, the same class as top-level code 6, and to
        // ModuleType njcx, also shared with 6.
        roleAllList.add("76,74," + "农机查询" + ",," + "1" + "," + "2" + ","
                + "1" + "," + "0");
        // Code 77 shares QuerySupplyAndDemandInfoActivity and ModuleType gxcx with code 7.
        roleAllList.add("77,74," + "供需查询" + ",," + "1" + "," + "3" + ","
                + "1" + "," + "0");

        // Returns the same object now held in roleAllList.
        return roleAllList;
    }

    /**
     * 初始化模块图片
     */

    public int getMapImg(int code, Context context) {
        // Each call asks Resources.getIdentifier for every drawable name below before matching, so
        // the cost is the same whatever code is passed. getIdentifier returns 0 when no drawable
        // of that name exists in the package, so a 0 result does not prove the code itself was
        // unknown.
        mapImg = new HashMap<String, Integer>();
        // 模块数字代号
        mapImg.put("1", context.getResources().getIdentifier("zczx", "drawable", context.getPackageName()));// 政策资讯
        mapImg.put("2", context.getResources().getIdentifier("zyzn", "drawable", context.getPackageName()));// 作业指南
        mapImg.put("3", context.getResources().getIdentifier("fwwd", "drawable", context.getPackageName()));
        mapImg.put("4", context.getResources().getIdentifier("zbcx", "drawable", context.getPackageName()));
        // Code 5 uses drawable nymjcx, the same name code 75 uses.
        mapImg.put("5", context.getResources().getIdentifier("nymjcx", "drawable", context.getPackageName()));
        // Code 6 shares drawable njxxcx with code 76.
        mapImg.put("6", context.getResources().getIdentifier("njxxcx", "drawable", context.getPackageName()));
        // Code 7 uses gqcx, whereas code 77 uses gxxxcx.
        mapImg.put("7", context.getResources().getIdentifier("gqcx", "drawable", context.getPackageName()));
        mapImg.put("8", context.getResources().getIdentifier("zksdh", "drawable", context.getPackageName()));
        mapImg.put("9", context.getResources().getIdentifier("xxcj", "drawable", context.getPackageName()));
        mapImg.put("10", context.getResources().getIdentifier("sjtb", "drawable", context.getPackageName()));
        mapImg.put("11", context.getResources().getIdentifier("zwzcx", "drawable", context.getPackageName()));
        mapImg.put("12", context.getResources().getIdentifier("zgjhf", "drawable", context.getPackageName()));
        // Code 111 lies outside the 1 to 98 run; getMapActivity maps it to
        // PoiSearchResultActivity, but getModuleType has no key for it and returns null.
        mapImg.put("111", context.getResources().getIdentifier("zbyh", "drawable", context.getPackageName()));
        mapImg.put("13", context.getResources().getIdentifier("yggl", "drawable", context.getPackageName()));// 员工管理
        mapImg.put("14", context.getResources().getIdentifier("znjdd", "drawable", context.getPackageName()));
        mapImg.put("15", context.getResources().getIdentifier("zxsgl", "drawable", context.getPackageName()));
        mapImg.put("16", context.getResources().getIdentifier("zwdgl", "drawable", context.getPackageName()));// 网点管理
        mapImg.put("17", context.getResources().getIdentifier("btyl", "drawable", context.getPackageName()));// 补贴一览
        mapImg.put("18", context.getResources().getIdentifier("njzt", "drawable", context.getPackageName()));// 农机展台
        mapImg.put("19", context.getResources().getIdentifier("zwdtq", "drawable", context.getPackageName()));
        mapImg.put("20", context.getResources().getIdentifier("zkfzx", "drawable", context.getPackageName()));//客服中心
        mapImg.put("21", context.getResources().getIdentifier("zxzx", "drawable", context.getPackageName()));// 最新资讯
        mapImg.put("22", context.getResources().getIdentifier("ggtz", "drawable", context.getPackageName()));// 公告通知
        mapImg.put("23", context.getResources().getIdentifier("zcfg", "drawable", context.getPackageName()));// 政策法规
        mapImg.put("24", context.getResources().getIdentifier("njbt", "drawable", context.getPackageName()));// 农机补贴
        mapImg.put("25", context.getResources().getIdentifier("wxby", "drawable", context.getPackageName()));// 维修保养
        mapImg.put("26", context.getResources().getIdentifier("gddt", "drawable", context.getPackageName()));// 各地动态
        mapImg.put("27", context.getResources().getIdentifier("zcsdt", "drawable", context.getPackageName()));// 厂商动态
        mapImg.put("28", context.getResources().getIdentifier("ymzyzn", "drawable", context.getPackageName()));// 玉米作业
        mapImg.put("29", context.getResources().getIdentifier("xmzyzn", "drawable", context.getPackageName()));// 小麦作业
        mapImg.put("30", context.getResources().getIdentifier("sdzyzn", "drawable", context.getPackageName()));// 水稻作业
        mapImg.put("31", context.getResources().getIdentifier("jstg", "drawable", context.getPackageName()));// 技术推广
        mapImg.put("32", context.getResources().getIdentifier("zlts", "drawable", context.getPackageName()));// 质量投诉
        mapImg.put("33", context.getResources().getIdentifier("aqjl", "drawable", context.getPackageName()));// 安全技术
        mapImg.put("34", context.getResources().getIdentifier("pxjg", "drawable", context.getPackageName()));// 培训机构
        mapImg.put("35", context.getResources().getIdentifier("syjd", "drawable", context.getPackageName()));// 试验鉴定
        mapImg.put("36", context.getResources().getIdentifier("njjx", "drawable", context.getPackageName()));// 农机机械
        mapImg.put("37", context.getResources().getIdentifier("wxjg", "drawable", context.getPackageName()));// 维修供应
        mapImg.put("38", context.getResources().getIdentifier("jyz", "drawable", context.getPackageName()));// 加油站
        mapImg.put("39", context.getResources().getIdentifier("wxd", "drawable", context.getPackageName()));// 维修点
        mapImg.put("40", context.getResources().getIdentifier("jxs", "drawable", context.getPackageName()));// 经销商
        mapImg.put("41", context.getResources().getIdentifier("hzs", "drawable", context.getPackageName()));// 合作社
        mapImg.put("42", context.getResources().getIdentifier("znjj", "drawable", context.getPackageName()));// 农机局公共数据
        mapImg.put("43", context.getResources().getIdentifier("zbjs", "drawable", context.getPackageName()));// 周边机手
        mapImg.put("44", context.getResources().getIdentifier("zbjz", "drawable", context.getPackageName()));// 周边机主
        mapImg.put("45", context.getResources().getIdentifier("zbhzs", "drawable", context.getPackageName()));// 周边合作社
        mapImg.put("46", context.getResources().getIdentifier("zbjyz", "drawable", context.getPackageName()));// 周边加油站
        mapImg.put("47", context.getResources().getIdentifier("zbjxs", "drawable", context.getPackageName()));// 周边经销商
        mapImg.put("48", context.getResources().getIdentifier("zbwxd", "drawable", context.getPackageName()));// 周边维修点
        mapImg.put("49", context.getResources().getIdentifier("zzbnjj", "drawable", context.getPackageName()));// 周边农机局
        // Codes 50 to 56 map to SearchResultActivity in getMapActivity.
        mapImg.put("50", context.getResources().getIdentifier("jbxx", "drawable", context.getPackageName()));
        mapImg.put("51", context.getResources().getIdentifier("jsxx", "drawable", context.getPackageName()));
        mapImg.put("52", context.getResources().getIdentifier("jgxx", "drawable", context.getPackageName()));
        mapImg.put("53", context.getResources().getIdentifier("nyjnj", "drawable", context.getPackageName()));
        mapImg.put("54", context.getResources().getIdentifier("jpcnj", "drawable", context.getPackageName()));
        mapImg.put("55", context.getResources().getIdentifier("gyxx", "drawable", context.getPackageName()));// 供应信息
        mapImg.put("56", context.getResources().getIdentifier("qxxx", "drawable", context.getPackageName()));
        mapImg.put("57", context.getResources().getIdentifier("dtdh", "drawable", context.getPackageName()));
        mapImg.put("58", context.getResources().getIdentifier("cygj", "drawable", context.getPackageName()));//常用工具
        mapImg.put("59", context.getResources().getIdentifier("sjkz", "drawable", context.getPackageName()));
        mapImg.put("60", context.getResources().getIdentifier("njhw", "drawable", context.getPackageName()));
        // Codes 61 to 63 share SearchResultActivityReceiveParams with codes 31 to 41.
        mapImg.put("61", context.getResources().getIdentifier("hzscj", "drawable", context.getPackageName()));
        mapImg.put("62", context.getResources().getIdentifier("jyzcj", "drawable", context.getPackageName()));
        mapImg.put("63", context.getResources().getIdentifier("wxdcj", "drawable", context.getPackageName()));
        // Codes 64 to 69 have a drawable and a ModuleType but no activity key, so getMapActivity
        // returns null for them.
        mapImg.put("64", context.getResources().getIdentifier("cg", "drawable", context.getPackageName()));
        mapImg.put("65", context.getResources().getIdentifier("sx", "drawable", context.getPackageName()));
        mapImg.put("66", context.getResources().getIdentifier("sqiang", "drawable", context.getPackageName()));
        mapImg.put("67", context.getResources().getIdentifier("sqiu", "drawable", context.getPackageName()));
        mapImg.put("68", context.getResources().getIdentifier("qn", "drawable", context.getPackageName()));
        mapImg.put("69", context.getResources().getIdentifier("kq", "drawable", context.getPackageName()));
        mapImg.put("70", context.getResources().getIdentifier("xxfb", "drawable", context.getPackageName())); //信息发布
        mapImg.put("71", context.getResources().getIdentifier("zzymjfb", "drawable", context.getPackageName())); //作业发布
        mapImg.put("72", context.getResources().getIdentifier("znjxxfb", "drawable", context.getPackageName())); //农机发布
        mapImg.put("73", context.getResources().getIdentifier("zgxxxfb", "drawable", context.getPackageName())); //供需发布
        mapImg.put("74", context.getResources().getIdentifier("xxcx", "drawable", context.getPackageName()));  //供求信息
        mapImg.put("75", context.getResources().getIdentifier("nymjcx", "drawable", context.getPackageName()));  //作业查询
        mapImg.put("76", context.getResources().getIdentifier("njxxcx", "drawable", context.getPackageName()));  //农机查询
        mapImg.put("77", context.getResources().getIdentifier("gxxxcx", "drawable", context.getPackageName()));  //供需查询
        // Code 78 reuses drawable xxfb, the one code 70 uses, although its activity and ModuleType
        // match code 71.
        mapImg.put("78", context.getResources().getIdentifier("xxfb", "drawable", context.getPackageName())); //作业发布
        // Code 79 uses znjxxfb, the same drawable as code 72.
        mapImg.put("79", context.getResources().getIdentifier("znjxxfb", "drawable", context.getPackageName())); //农机发布
        // Code 80 reuses gxxxcx, the code 77 drawable, while its activity and ModuleType match
        // code 73.
        mapImg.put("80", context.getResources().getIdentifier("gxxxcx", "drawable", context.getPackageName())); //供需发布
        mapImg.put("81", context.getResources().getIdentifier("zjbxxfb", "drawable", context.getPackageName()));
        mapImg.put("82", context.getResources().getIdentifier("zjsxxfb", "drawable", context.getPackageName()));
        mapImg.put("83", context.getResources().getIdentifier("zjgxxfb", "drawable", context.getPackageName()));
        mapImg.put("84", context.getResources().getIdentifier("znyjxxfb", "drawable", context.getPackageName()));
        mapImg.put("85", context.getResources().getIdentifier("znpcxxfb", "drawable", context.getPackageName()));
        mapImg.put("86", context.getResources().getIdentifier("zgyxxfb", "drawable", context.getPackageName()));  //供应信息发布
        mapImg.put("87", context.getResources().getIdentifier("zxqxxfb", "drawable", context.getPackageName()));
        mapImg.put("88", context.getResources().getIdentifier("zfujg", "drawable", context.getPackageName()));    //服务机构
        mapImg.put("89", context.getResources().getIdentifier("zzbxgl", "drawable", context.getPackageName()));    //报修管理
        // Last key; codes 91 to 98, which getMapActivity and getModuleType do map, get no drawable
        // and return 0 here.
        mapImg.put("90", context.getResources().getIdentifier("zzwxgl", "drawable", context.getPackageName()));    //维修管理

        // Reset is needed because imgId is a field: without it an unmatched code would return
        // whatever id the previous call left behind.
        imgId = 0;
        // Every key is compared; keys in a HashMap are unique, so at most one matches and the
        // result equals a direct get of String.valueOf(code).
        for (String key : mapImg.keySet()) {
            if (String.valueOf(code).equals(key)) {
                // Values come from getIdentifier's int results, so auto-unboxing here never meets
                // a null.
                imgId = mapImg.get(key);
            }
        }

        // imgId is an instance field. If code matched no key, it is 0.
        return imgId;
    }

    /**
     * 初始化模块对应Class类
     */

    public Class getMapActivity(int code) {
        // The map is rebuilt on every call. Codes with no key here, such as 2, 10, 28 to 30, 64 to
        // 70 and 74, return null.
        mapActivity = new HashMap<String, Class>();
        // 模块数字代号
        mapActivity.put("1", null); // 政策资讯
        // The map is rebuilt on each call; see the existing note above for codes with no key.
        mapActivity.put("3", QueryServicePosActivity.class); // 服务网点
        mapActivity.put("4", PoiSearchActivity.class); // 周边查询
        mapActivity.put("17", SearchResultActivity.class); // 补贴一览
        mapActivity.put("18", null); // 农机展台
        // Code 5 maps to QueryJobsActivityNew from the register package, while code 75 maps to
        // QueryJobsActivity from the ui package; the imports decide which class each name means.
        mapActivity.put("5", QueryJobsActivityNew.class);
        mapActivity.put("6", QueryMachinesActivity.class);
        mapActivity.put("7", QuerySupplyAndDemandInfoActivity.class);
        // Keys stored with a null value are 1, 8, 15, 16, 18, 27 and 49; a match on any of them
        // returns null just like a missing key.
        mapActivity.put("8", null);
        mapActivity.put("9", XxcxCondition.class);
        mapActivity.put("11", WzcxActivity.class);
        mapActivity.put("12", GjhfActivity.class);
        // Code 13 opens StaffManagement from the staffmanagement package.
        mapActivity.put("13", StaffManagement.class);
        mapActivity.put("14", NjddActivity.class);
        mapActivity.put("15", null);
        mapActivity.put("16", null);
        // 更多
        mapActivity.put("19", WearthActivityNew.class);
        // Codes 20 and 57 both open IndexMainActivity.
        mapActivity.put("20", IndexMainActivity.class);

        // 政策咨询，Map传参的
        mapActivity.put("21", LookNewsActivity.class);
        mapActivity.put("22", NxwNewsListActivity.class);
        // Code 111 shares PoiSearchResultActivity with codes 43 to 48.
        mapActivity.put("111", PoiSearchResultActivity.class);
        mapActivity.put("23", NxwNewsListActivity.class);
        mapActivity.put("24", NxwNewsListActivity.class);
        // Code 25 opens NxwRepairLinksListViewActivity, while codes 89 and 90 both open
        // RepairManagementActivity and differ only by ModuleType bxgl versus wxgl.
        mapActivity.put("25", NxwRepairLinksListViewActivity.class);

        mapActivity.put("26", NxwNewsListActivity.class);
        mapActivity.put("27", null);

        // Codes 31 to 41 and 61 to 63 all map to SearchResultActivityReceiveParams; the code's
        // ModuleType is what tells them apart.
        mapActivity.put("31", SearchResultActivityReceiveParams.class);
        mapActivity.put("32", SearchResultActivityReceiveParams.class);
        mapActivity.put("33", SearchResultActivityReceiveParams.class);
        mapActivity.put("34", SearchResultActivityReceiveParams.class);
        mapActivity.put("35", SearchResultActivityReceiveParams.class);
        mapActivity.put("36", SearchResultActivityReceiveParams.class);
        mapActivity.put("37", SearchResultActivityReceiveParams.class);

        mapActivity.put("38", SearchResultActivityReceiveParams.class);
        mapActivity.put("39", SearchResultActivityReceiveParams.class);
        mapActivity.put("40", SearchResultActivityReceiveParams.class);
        mapActivity.put("41", SearchResultActivityReceiveParams.class);
        // 补贴一览——》农机具页面
        mapActivity.put("42", NongJiJu.class);

        //周边——》周边机主、机手、合作社、加油站、经销商、维修点、农机局
        mapActivity.put("44", PoiSearchResultActivity.class);
        // Put order does not matter in a HashMap, so 44 preceding 43 has no effect on look-ups.
        mapActivity.put("43", PoiSearchResultActivity.class);
        mapActivity.put("45", PoiSearchResultActivity.class);
        mapActivity.put("46", PoiSearchResultActivity.class);
        mapActivity.put("47", PoiSearchResultActivity.class);
        mapActivity.put("48", PoiSearchResultActivity.class);
        // Code 49 is stored as null, unlike its siblings 43 to 48, yet getModuleType still returns
        // zbnjj for it.
        mapActivity.put("49", null);



        // SearchResultActivity also serves codes 17, 92 and 96 to 98.
        mapActivity.put("50", SearchResultActivity.class);
        mapActivity.put("51", SearchResultActivity.class);
        mapActivity.put("52", SearchResultActivity.class);
        mapActivity.put("53", SearchResultActivity.class);
        mapActivity.put("54", SearchResultActivity.class);
        mapActivity.put("55", SearchResultActivity.class);
        mapActivity.put("56", SearchResultActivity.class);
        mapActivity.put("57", IndexMainActivity.class);
        mapActivity.put("58", NxwAppLinksListViewActivity.class);
        // Codes 59 and 60 share NxwModulerActivity.
        mapActivity.put("59", NxwModulerActivity.class);
        mapActivity.put("60", NxwModulerActivity.class);

        mapActivity.put("61", SearchResultActivityReceiveParams.class);
        mapActivity.put("62", SearchResultActivityReceiveParams.class);
        mapActivity.put("63", SearchResultActivityReceiveParams.class);
        // 信息发布
        mapActivity.put("71", PostInfoJobsActivity.class);
        mapActivity.put("72", PostInfoMachinesActivity.class);
        mapActivity.put("73", PostInfoGoodsActivity.class);
        // 信息查询
        mapActivity.put("75", QueryJobsActivity.class);
        mapActivity.put("76", QueryMachinesActivity.class);
        mapActivity.put("77", QuerySupplyAndDemandInfoActivity.class);
        mapActivity.put("78", PostInfoJobsActivity.class);
        mapActivity.put("79", PostInfoMachinesActivity.class);
        mapActivity.put("80", PostInfoGoodsActivity.class);
        // PostInfoJobsActivityNew serves codes 81 to 83, 91 and 93 to 95, each with its own
        // ModuleType.
        mapActivity.put("81", PostInfoJobsActivityNew.class);
        mapActivity.put("82", PostInfoJobsActivityNew.class);
        mapActivity.put("83", PostInfoJobsActivityNew.class);
        // Codes 84 and 85 share PostInfoMachinesActivity with 72 and 79.
        mapActivity.put("84", PostInfoMachinesActivity.class);
        mapActivity.put("85", PostInfoMachinesActivity.class);

        // Codes 86 and 87 share PostInfoGoodsActivity with 73 and 80.
        mapActivity.put("86", PostInfoGoodsActivity.class);
        mapActivity.put("87", PostInfoGoodsActivity.class);

        // Code 88 shares QueryJobsActivityNew with code 5; their ModuleType constants differ (fwjg
        // versus zycx).
        mapActivity.put("88", QueryJobsActivityNew.class);

        //维修保养——》报修管理
        mapActivity.put("89", RepairManagementActivity.class);

        //维修保养——》维修管理
        mapActivity.put("90", RepairManagementActivity.class);

        mapActivity.put("91", PostInfoJobsActivityNew.class);//同82
        //我的首页——》我的消息
        mapActivity.put("92", SearchResultActivity.class);
        //我的首页——》我的发布
        mapActivity.put("93", PostInfoJobsActivityNew.class);
        mapActivity.put("94", PostInfoJobsActivityNew.class);
        mapActivity.put("95", PostInfoJobsActivityNew.class);

        mapActivity.put("96", SearchResultActivity.class);
        mapActivity.put("97", SearchResultActivity.class);
        mapActivity.put("98", SearchResultActivity.class);


        // Reset is required because moduleActivity is a field; without it an unmatched code would
        // return the previous call's class.
        moduleActivity = null;
        // Unique keys mean at most one match, so the loop yields the same result as a direct get
        // on String.valueOf(code).
        for (String key : mapActivity.keySet()) {
            if (String.valueOf(code).equals(key)) {
                moduleActivity = mapActivity.get(key);
            }
        }

        // The return value can be null either from a null-valued key or when code has no key.
        return moduleActivity;
    }

    /**
     * 初始化模块对应名称
     */

    public ModuleType getModuleType(int code) {
        // The map is rebuilt on every call. Code 2, present in the role list, has no key here, so
        // getModuleType(2) returns null.
        mapName = new HashMap<String, ModuleType>();

        // Unlike getMapActivity, every key here holds a non-null constant, so a null result only
        // means the code has no key.
        mapName.put("1", ModuleType.zczx);
        mapName.put("3", ModuleType.fwwd);
        mapName.put("4", ModuleType.zbcx);
        mapName.put("17", ModuleType.btyl);
        mapName.put("18", ModuleType.njzt);
        // Codes 70 and 74 have a ModuleType but no activity key.
        mapName.put("70",ModuleType.xxfb);
        mapName.put("74",ModuleType.xxcx);
        // Codes 5 and 75 both resolve to zycx, 6 and 76 to njcx, 7 and 77 to gxcx, so a ModuleType
        // alone does not identify the code.
        mapName.put("5", ModuleType.zycx);
        mapName.put("6", ModuleType.njcx);
        mapName.put("7", ModuleType.gxcx);
        // Codes 8, 15 and 16 get a ModuleType here but a null activity in getMapActivity.
        mapName.put("8", ModuleType.ksdh);
        mapName.put("9", ModuleType.xxcj);
        // Code 10 resolves to sjtb and to drawable sjtb, but has no activity key.
        mapName.put("10", ModuleType.sjtb);
        mapName.put("11", ModuleType.wzcx);
        mapName.put("12", ModuleType.gjhf);
        mapName.put("13", ModuleType.yggl);
        mapName.put("14", ModuleType.njdd);
        mapName.put("15", ModuleType.xsgl);
        mapName.put("16", ModuleType.wdgl);
        // 更多
        mapName.put("19", ModuleType.wdtq);
        mapName.put("20", ModuleType.khzx);

        // 政策咨询专区
        mapName.put("21", ModuleType.zxzx);
        mapName.put("22", ModuleType.ggtz);
        mapName.put("23", ModuleType.zcfg);
        mapName.put("24", ModuleType.njbt);
        mapName.put("25", ModuleType.wxby);
        mapName.put("26", ModuleType.gddt);
        mapName.put("27", ModuleType.csdt);

        // 农机作业
        mapName.put("28", ModuleType.ymzn);// 玉米作业 28
        // Codes 28 to 30 have a ModuleType and a drawable but no activity key.
        mapName.put("29", ModuleType.xmzn); // 小麦作业 29
        mapName.put("30", ModuleType.sdzn); // 水稻作业 30
        mapName.put("31", ModuleType.jstg); // 技术推广 31
        mapName.put("32", ModuleType.zlts); // 质量投诉 32
        mapName.put("33", ModuleType.aqjl); // 安全技术 33
        mapName.put("34", ModuleType.pxjg); // 培训机构 34
        mapName.put("35", ModuleType.syjd); // 试验鉴定 35
        mapName.put("36", ModuleType.njjx); // 农机机械 36
        mapName.put("37", ModuleType.wxjg); // 维修供应 37

        // 服务网点
        mapName.put("38", ModuleType.jyz); // 加油站 38
        mapName.put("39", ModuleType.wxd); // 维修点 39
        mapName.put("40", ModuleType.jxs); // 经销商 40
        mapName.put("41", ModuleType.hzs); // 合作社 41

        // 农机补贴
        mapName.put("42", ModuleType.njj); // 农机局公共数据42

        // 周边查询
        mapName.put("44", ModuleType.zbjz); // 周边机主 44
        mapName.put("43", ModuleType.zbjs); // 周边机手 43
        mapName.put("45", ModuleType.zbhzs); // 周边合作社45
        mapName.put("46", ModuleType.zbjyz); // 周边加油站46
        mapName.put("47", ModuleType.zbjxs); // 周边经销商47
        mapName.put("48", ModuleType.zbwxd); // 周边维修点48
        mapName.put("49", ModuleType.zbnjj); // 周边农机局49

        mapName.put("50", ModuleType.jbxx);
        mapName.put("51", ModuleType.jsxx);
        mapName.put("52", ModuleType.jgxx);
        mapName.put("53", ModuleType.nyjnj);
        mapName.put("54", ModuleType.npcnj);
        mapName.put("55", ModuleType.gyxx); // 供应信息55
        mapName.put("56", ModuleType.qxxx);
        mapName.put("57", ModuleType.dtdh);
        mapName.put("58", ModuleType.cygj);//常用工具 58
        mapName.put("59", ModuleType.sjkz);
        mapName.put("60", ModuleType.njhw);
        // 信息采集
        mapName.put("61", ModuleType.hzscj);
        mapName.put("62", ModuleType.jyzcj);
        mapName.put("63", ModuleType.wxdcj);

        // Codes 64 to 69 have a ModuleType and a drawable but no activity key.
        mapName.put("64", ModuleType.cg);
        mapName.put("65", ModuleType.sx);
        mapName.put("66", ModuleType.sq);
        mapName.put("67", ModuleType.sqiu);
        mapName.put("68", ModuleType.qn);
        mapName.put("69", ModuleType.kq);

        mapName.put("71",ModuleType.zyfb);  //作业发布
        mapName.put("72", ModuleType.njfb); //农机发布
        mapName.put("73",ModuleType.gxfb);  //供需发布

        mapName.put("75",ModuleType.zycx);  //作业查询
        mapName.put("76", ModuleType.njcx); //农机查询
        mapName.put("77",ModuleType.gxcx);  //供需查询

        // Codes 78 to 80 reuse the constants of 71 to 73.
        mapName.put("78",ModuleType.zyfb);  //作业发布
        mapName.put("79", ModuleType.njfb); //农机发布
        mapName.put("80",ModuleType.gxfb);  //供需发布

        mapName.put("81", ModuleType.jbxxfb);
        mapName.put("82", ModuleType.jsxxfb);
        mapName.put("83", ModuleType.jgxxfb);
        mapName.put("84", ModuleType.nyjxxfb);
        mapName.put("85", ModuleType.npcxxfb);
        mapName.put("86", ModuleType.gyxxfb);//供应信息发布
        mapName.put("87", ModuleType.qxxxfb);

        mapName.put("88", ModuleType.fwjg);//服务机构
        mapName.put("89", ModuleType.bxgl);//报修管理

        mapName.put("90", ModuleType.wxgl);//维修管理

        // A repeated put on the same key replaces the earlier value; each key written more than
        // once below gets the same constant each time, so the map ends with one entry per key.
        mapName.put("91", ModuleType.ssfb);//我的发布-我的首页

        mapName.put("90",ModuleType.wxgl);//维修管理
        mapName.put("91",ModuleType.ssfb);//我的发布-我的首页
        mapName.put("92",ModuleType.ssxx);//我的消息-我的首页
        mapName.put("90",ModuleType.wxgl);//维修管理
        mapName.put("91",ModuleType.ssfb);//我的发布-我的首页
        mapName.put("92",ModuleType.ssxx);//我的消息-我的首页

        // Codes 93 to 95 all open PostInfoJobsActivityNew in getMapActivity, and their constants
        // here are what set them apart.
        mapName.put("93", ModuleType.jghtxxfb);
        mapName.put("94", ModuleType.khxxfb);
        mapName.put("95",ModuleType.zbxxfb);

        // Codes 96 to 98 all open SearchResultActivity; their constants here differ.
        mapName.put("96", ModuleType.jghtxxcx);
        mapName.put("97", ModuleType.khxxcx);
        mapName.put("98", ModuleType.zbxxcx);
        // Reset is required because moduleType is a field; without it an unmatched code would
        // return the previous call's constant.
        moduleType = null;
        // At most one key can match, so the result is the same as a direct get on
        // String.valueOf(code); a negative code like -1 becomes "-1" and finds nothing.
        for (String key : mapName.keySet()) {
            if (String.valueOf(code).equals(key)) {
                moduleType = mapName.get(key);
            }
        }

        // moduleType is an instance field. For an unmatched code it returns null.
        return moduleType;
    }
}
