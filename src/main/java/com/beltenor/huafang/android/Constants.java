/*
 * Holds app-wide constants: request codes for result callbacks, web page addresses, event action
 * strings, plain key strings, and two mutable static values. All state is static, so the single
 * INSTANCE's getters and setters read and write the same fields that code can also reach directly,
 * and one process-wide value is shared by every caller.
 */
package com.beltenor.huafang.android;

import org.jetbrains.annotations.NotNull;

/**
 * 常量
 */
public final class Constants {
    /**
     * The only object of this class, since the constructor is private; its accessors act on static
     * fields, so it carries no state of its own.
     */
    @NotNull
    public static final Constants INSTANCE = new Constants();

    /**
     * 联想生态接入APPID
     */
    @NotNull
    public static final String lenovoAppId = "YOUR_LENOVO_APP_ID";

    /**
     * 微信api ID
     */
    @NotNull
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    /**
     * SharedPreferences 名称
     */
    @NotNull
    public static final String spName = "OMUIEnjoy";

    /**
     * 请求码：写入外置存储
     */
    public static final int REQUEST_WRITE_EXTERNAL = 122;

    /**
     * A result handler can only tell requests apart if their codes differ; this one (123) sits
     * between the external-storage code (122) and the notification code (124).
     */
    public static final int REQUEST_CODE = 123;

    /**
     * 请求码：通知权限
     */
    public static final int REQUEST_NOTIFICATION_EXTERNAL = 124;

    /**
     * 请求码：应用设置
     */
    public static final int REQUEST_PERMISSION_SET = 104;

    /**
     * 请求码：打开蓝牙
     */
    public static final int OPEN_BT = 100;

    /**
     * 请求码：WiFi 状态
     */
    public static final int WIFI_STATE = 1234;

    /**
     * 请求码：蓝牙匹配码
     */
    public static final int REQUEST_BT_PAIR = 1004;

    /**
     * 请求码：忽略电池优化
     */
    public static final int REQUEST_POWER = 1007;

    /**
     * 请求码：悬浮窗权限
     */
    public static final int REQUEST_OVERLAY_PERMISSION = 1002;

    /**
     * 请求码：管理全部文件的权限
     */
    public static final int REQUEST_MANAGE_ALL_FILES_PERMISSION = 1003;

    /**
     * Part of the 1002 to 1007 group, where 1006 is not yet taken; any new code should avoid every
     * value already used in this class.
     */
    public static final int REQUEST_CODE_SCAN = 1005;

    /**
     * Starts at 0 and is not final, so it changes at run time through setPUSH_LOGS_TIME or by
     * direct assignment.
     */
    public static long PUSH_LOGS_TIME = 0L;

    /**
     * Starts false until setIS_FOREGROUND or a direct assignment changes it.
     */
    public static boolean IS_FOREGROUND = false;

    /**
     * send picture
     */
    public static final int SEND_PICTURE = 1;

    /**
     * send file
     */
    public static final int SEND_FILE = 2;

    /**
     * 接收状态
     */
    @NotNull
    public static final String RECEIVE = "receive";

    /**
     * Instance method that returns the static field, so every caller sees the value last written
     * by any caller.
     */
    public final long getPUSH_LOGS_TIME() {
        return PUSH_LOGS_TIME;
    }

    /**
     * Writes the shared static field; getPUSH_LOGS_TIME and direct reads then return this value.
     */
    public final void setPUSH_LOGS_TIME(long j) {
        PUSH_LOGS_TIME = j;
    }

    public final boolean getIS_FOREGROUND() {
        return IS_FOREGROUND;
    }

    /**
     * Writes the shared static field that getIS_FOREGROUND returns.
     */
    public final void setIS_FOREGROUND(boolean z) {
        IS_FOREGROUND = z;
    }

    @NotNull
    public static final String ICPLINK = "https://beian.miit.gov.cn/";

    @NotNull
    public static final String SCAN_COMPARISON = "https://service.example/app/app.html";

    /**
     * Holds the same address as SCAN_COMPARISON.
     */
    @NotNull
    public static final String SCAN_COMPARISON2 = "https://service.example/app/app.html";

    @NotNull
    public static final String SCAN_PEER = "https://service.example";

    @NotNull
    public static final String SCAN_LOGIN_WEB = "https://login.example";

    /**
     * Built once, when the class initializes, from the system property huafang.pages, falling back
     * to the default base; setting the property later has no effect. With base B the result is B +
     * "/pages/MembershipAgreement.pdf", so a base ending in a slash gives a double slash.
     */
    @NotNull
    public static final String MEMBER_AGREEMENT = System.getProperty("huafang.pages", "https://service.example") + "/pages/MembershipAgreement.pdf";

    /**
     * Fixed string that does not follow the huafang.pages property used by MEMBER_AGREEMENT.
     */
    @NotNull
    public static final String LICENSE = "https://service.example/pages/open_source_infos_android.html";

    /**
     * 帮助
     */
    @NotNull
    public static final String HELP_CENTER = "https://service.example/app/helpcenter.html";

    /**
     * 反馈
     */
    @NotNull
    public static final String FEEDBACK = "https://service.example/app/feedback.html";

    /**
     * 隐私声明
     */
    @NotNull
    public static final String PRIVACY_STATEMENT_URL = "https://service.example/app/Privacy_phone.html";

    /**
     * 软件许可及服务协议
     */
    @NotNull
    public static final String LICENSE_AGREEMENT_URL = "https://service.example/app/EULA.html";

    @NotNull
    public static final String MAIN_START = "main_start";

    @NotNull
    public static final String DATA_BURIAL_POINT = "data_burial_point";

    /**
     * 事件：连接码
     */
    @NotNull
    public static final String BROADCAST_CONNECT_CODE = "com.beltenor.huafang.android.connectCode";

    /**
     * Differs from BROADCAST_FILE_CHECK_ALL in its "androidfile" segment and its ".s" suffix, so
     * it is a separate action and a receiver must match the exact string.
     */
    @NotNull
    public static final String _BROADCAST_FILE_CHECK_ALL = "com.beltenor.huafang.android.androidfile.checkAll.s";

    /**
     * Differs from BROADCAST_FILE_EDIT only by the ".s" suffix, so the two are separate actions.
     */
    @NotNull
    public static final String _BROADCAST_FILE_EDIT = "com.beltenor.huafang.android.android.file.edit.s";

    @NotNull
    public static final String BROADCAST_FILE_CHECK_ALL = "com.beltenor.huafang.android.android.file.checkAll";

    @NotNull
    public static final String BROADCAST_FILE_EDIT = "com.beltenor.huafang.android.android.file.edit";

    @NotNull
    public static final String KILL_APP_UNL1013 = "kill_app_unl1013";

    /**
     * EventBus 事件：前后台切换
     */
    @NotNull
    public static final String BROADCAST_FOREGROUND = "com.beltenor.huafang.android.foreground";

    /**
     * A bare string with no package prefix, unlike the action strings around it.
     */
    @NotNull
    public static final String BROADCAST_STATE = "isForeground";

    /**
     * 连接码结果
     */
    @NotNull
    public static final String BROADCAST_CONNECT_CODE_RESULT = "connect_code";

    @NotNull
    public static final String isShowAgreement = "is_show_agreement";

    @NotNull
    public static final String SAVE_VERSION_TIME = "save_versionShowTime";

    @NotNull
    public static final String AUTO_OPEN_CLIPBOARD = "auto_open_clipboard";

    @NotNull
    public static final String SAVE_SMART_CLIPBOARD = "save_smart_clipboard";

    @NotNull
    public static final String SAVE_NATIVE_AD_INFO = "save_native_ad_info";

    @NotNull
    public static final String SAVE_SCREEN_RECODE_MAC_LIST = "save_screen_recode_mac_list";

    @NotNull
    public static final String SAVE_NOTIFICATION_SHOW = "save_notification_show";

    @NotNull
    public static final String SAVE_MEMBER_INFO = "save_member_info";

    @NotNull
    public static final String SAVE_LENOVO_USER_INFO = "save_lenovo_user_info";

    /**
     * Unlike its neighbours, this value is camelCase and has no save_ prefix, so any reader must
     * use this exact string.
     */
    @NotNull
    public static final String SAVE_LENOVO_USER_TOKEN = "lenovoUserToken";

    @NotNull
    public static final String SAVE_SCREEN_ALIVE = "save_screen_alive";

    @NotNull
    public static final String DEVICE_CONNECTED = "device_connected";

    @NotNull
    public static final String SAVE_SPLASH_AD_INFO = "save_splash_ad_info";

    /**
     * Private, so nothing but INSTANCE can be created.
     */
    private Constants() {
    }
}
