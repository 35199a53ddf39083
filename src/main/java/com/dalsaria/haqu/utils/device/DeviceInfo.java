/*
 * One eagerly created instance returns device and app details, mostly read from Build and Settings
 * at each call, while version data comes from the PackageManager entry for the app's own package.
 */
package com.dalsaria.haqu.utils.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.dalsaria.haqu.HaquApplication;

/**
 * 设备和应用信息，作为请求的公共参数
 */
public class DeviceInfo {

    private static final DeviceInfo instance = new DeviceInfo();

    private DeviceInfo() {
    }

    public static DeviceInfo getInstance() {
        return instance;
    }

    public static String getVersionName(Context context) {
        // The static form works with any Context; the instance form below passes the running
        // HaquApplication.
        return packageInfo(context).versionName;
    }

    public String getVersionName() {
        return getVersionName(HaquApplication.getInstance());
    }

    public String getVersionCode() {
        return String.valueOf(packageInfo(HaquApplication.getInstance()).versionCode);
    }

    public String getOs() {
        // Build.VERSION.RELEASE is appended with no separator, so release "9" gives "android9".
        return "android" + Build.VERSION.RELEASE;
    }

    public String getCpu() {
        // The first entry of SUPPORTED_ABIS is the preferred ABI; the older CPU_ABI field is used
        // only when that array is empty.
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : Build.CPU_ABI;
    }

    public String getChannel() {
        return ChannelIdUtil.getChannelId(HaquApplication.getInstance());
    }

    /**
     * ANDROID_ID，取不到时用序列号
     */
    public String getDeviceId() {
        String androidId = Settings.Secure.getString(HaquApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID is used when present; when the lookup returns null, the hardware serial is
        // used instead.
        return androidId != null ? androidId : Build.SERIAL;
    }

    public String getDeviceName() {
        return Build.DEVICE;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getDeviceModel() {
        return getModel();
    }

    /**
     * 阿里 YunOS 的虚拟机为 lemur，其余为 android
     */
    public String getPlatform() {
        String vm = System.getProperty("java.vm.name");
        return vm != null && vm.toLowerCase().contains("lemur") ? "yunos" : "android";
    }

    /**
     * Flag 0 asks for the basic PackageInfo only; looking up the app's own package is not expected
     * to fail, so NameNotFoundException is rethrown unchecked.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
