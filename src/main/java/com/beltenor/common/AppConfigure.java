package com.beltenor.common;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.security.SecureRandom;
import java.util.Locale;

/**
 * The app's identity and device settings: the Application (handed over by UiApplication), the ids
 * sent to the PC, and the Bluetooth name/MAC, lock password and hotspot values kept in PreferenceUtils.
 */
public final class AppConfigure {
    private static final SecureRandom random = new SecureRandom();
    private static Application application;

    private AppConfigure() {
    }

    /** UiApplication.onCreate calls this first, before anything reads the Application (Logger.init calls it too). */
    public static void init(Context context) {
        application = context instanceof Application ? (Application) context : (Application) context.getApplicationContext();
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return application;
    }

    public static Context getApplicationContext() {
        return application;
    }

    /** Settings.Secure.ANDROID_ID, "" when the system has none. */
    public static String getAndroidID() {
        String id = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The id the PC knows this phone by, MAC-shaped: the first 12 hex digits of the Android ID, else the fake Bluetooth MAC. */
    public static String getDeviceId() {
        String hex = getAndroidID().replaceAll("[^0-9A-Fa-f]", "").toUpperCase(Locale.ROOT);
        if (hex.length() < 12) {
            return getFakeBtMac();
        }
        return hex.substring(0, 12).replaceAll("(..)(?!$)", "$1:");
    }

    /** The phone's Bluetooth MAC as chosen by the user (boundResult); "" until then. */
    public static String getBtMac() {
        return PreferenceUtils.INSTANCE.getString("bt_mac", "");
    }

    public static void boundResult(String btMac) {
        PreferenceUtils.INSTANCE.applyString("bt_mac", btMac);
    }

    /** A random locally administered MAC, made once and kept, used while the real one is unknown. */
    public static synchronized String getFakeBtMac() {
        String mac = PreferenceUtils.INSTANCE.getString("fake_bt_mac", "");
        if (mac.isEmpty()) {
            byte[] bytes = new byte[6];
            random.nextBytes(bytes);
            bytes[0] = (byte) ((bytes[0] & 0xFC) | 0x02);
            mac = HexUtil.formatHexString(bytes).replaceAll("(..)(?!$)", "$1:");
            PreferenceUtils.INSTANCE.applyString("fake_bt_mac", mac);
        }
        return mac;
    }

    /** The name shown to the PC: the one the user set, else the system device name, else the model. */
    public static String getBtName() {
        String name = Settings.Global.getString(application.getContentResolver(), Settings.Global.DEVICE_NAME);
        return PreferenceUtils.INSTANCE.getString("bt_name", name == null || name.isEmpty() ? Build.MODEL : name);
    }

    public static void setBtName(String name) {
        PreferenceUtils.INSTANCE.applyString("bt_name", name);
    }

    /** The auto-unlock PIN; "" means auto unlock is off. */
    public static String getLockPwd() {
        return PreferenceUtils.INSTANCE.getString("lock_pwd", "");
    }

    public static void setLockPwd(String pwd) {
        PreferenceUtils.INSTANCE.applyString("lock_pwd", pwd);
    }

    /** The address the PC reaches this phone at over Wi-Fi P2P; "" when no P2P group is up. */
    public static String getLocalIp() {
        return NetManager.getP2pIp();
    }

    /** The P2P group name after "DIRECT-": two random characters and the device name, made once and kept. */
    public static synchronized String getHotName() {
        String name = PreferenceUtils.INSTANCE.getString("hot_name", "");
        if (name.isEmpty()) {
            String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
            String model = Build.MODEL.replaceAll("[^A-Za-z0-9_-]", "");
            name = "" + chars.charAt(random.nextInt(chars.length())) + chars.charAt(random.nextInt(chars.length()))
                    + "-" + model.substring(0, Math.min(model.length(), 20));
            PreferenceUtils.INSTANCE.applyString("hot_name", name);
        }
        return name;
    }

    /** The P2P group passphrase: eight random digits, made once and kept. */
    public static synchronized String getHotPwd() {
        String pwd = PreferenceUtils.INSTANCE.getString("hot_pwd", "");
        if (pwd.isEmpty()) {
            pwd = String.format(Locale.ROOT, "%08d", random.nextInt(100000000));
            PreferenceUtils.INSTANCE.applyString("hot_pwd", pwd);
        }
        return pwd;
    }

    /** Keep the screen on (and a wake lock held) while projecting. */
    public static boolean get_moon() {
        return PreferenceUtils.INSTANCE.getBoolean("moon", false);
    }

    public static int getAppVersionCode() {
        try {
            return (int) application.getPackageManager().getPackageInfo(application.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e("AppConfigure", "getAppVersionCode " + e);
            return 0;
        }
    }
}
