package com.eldalia.rongxiaobao.common;

/**
 * App-wide flags shared by the screens while the process lives.
 */
public class CommonState {
    // token last read by BaseActivity.getToken
    public static String token = "";
    // cleared when the app goes to the background; MainActivity asks for the gesture while false
    public static boolean Current = false;
    // tab MainActivity opens on: 0 资讯 … 4 我的
    public static int Current_Index = 0;
    // the 客户 or 业绩 tab was chosen, so a resume asks for the gesture again
    public static boolean CUSTOM = false;
    // the gesture was unlocked in this visit to the foreground
    public static boolean IsUnLock = false;
    // a gesture password has been set
    public static boolean IsLock = false;
    // SetGestureActivity's mode: 1 unlock, 2 set up, 6 modify
    public static int GESTURE_TYPE = 0;
    public static boolean GESTURED = false;
    public static boolean MAIN = false;
    // page ZiXunInfoActivity opens on: 0 平台公告, 1 示例动态
    public static int Current_zi_xun = 0;
}
