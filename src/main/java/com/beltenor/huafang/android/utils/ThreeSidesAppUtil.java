/*
 * Launches other installed apps by package name, with one public method per app, all reached
 * through one shared instance. Each launcher asks the PackageManager for that package's launch
 * intent and starts it when one exists. Otherwise it shows a short toast saying the app is not
 * installed. An ActivityNotFoundException thrown while starting gets a second toast saying the app
 * could not be found. The class holds no state besides the static singleton machinery, so the
 * launchers can be called in any order.
 */
package com.beltenor.huafang.android.utils;

import kotlin.Lazy;

import kotlin.LazyKt;


import kotlin.jvm.internal.Intrinsics;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import kotlin.LazyThreadSafetyMode;

import org.jetbrains.annotations.NotNull;

public final class ThreeSidesAppUtil {
    @NotNull
    public static final Companion Companion = new Companion();

    /**
     * Kotlin Lazy that holds the singleton; its initializer runs at most once, on the first
     * getValue call.
     */
    @NotNull
    private static final Lazy instanceDelegate;

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final ThreeSidesAppUtil getInstance() {
            // The cast is needed because the field is a raw Lazy; the first call builds the
            // instance under the lazy's lock and every later call returns that same object.
            return (ThreeSidesAppUtil) ThreeSidesAppUtil.instanceDelegate.getValue();
        }
    }

    static {
        // SYNCHRONIZED mode takes a lock, so two threads calling getInstance at once still end up
        // with one instance; the method reference is only stored here, not run.
        instanceDelegate = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, ThreeSidesAppUtil::createInstance);
    }

    /**
     * Public factory used as the lazy initializer; calling it directly returns a new object
     * outside the singleton, which behaves the same because the class has no instance state.
     */
    public static ThreeSidesAppUtil createInstance() {
        return makeInstance();
    }

    private static final ThreeSidesAppUtil makeInstance() {
        return new ThreeSidesAppUtil();
    }

    /**
     * Pattern that every launcher below repeats with its own package and toast text. The Kotlin
     * check throws before any lookup if context is null. Only ActivityNotFoundException is caught,
     * so any other exception from the lookup or the launch reaches the caller.
     */
    public final void startActivityLetv(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            // getLaunchIntentForPackage returns null when the package is absent or has no launch
            // activity, and that null picks the not-installed toast.
            Intent launchIntentForPackage = context.getPackageManager()
                    .getLaunchIntentForPackage("com.letv.android.client");
            if (launchIntentForPackage != null) {
                context.startActivity(launchIntentForPackage);
            } else {
                // Toast.makeText needs a thread with a Looper, normally the main thread, so
                // callers are expected to invoke these launchers from there.
                Toast.makeText(context, "乐视未安装", Toast.LENGTH_SHORT).show();
            }
        } catch (ActivityNotFoundException e) {
            // Reached when an intent was found but no activity resolves at start time, for example
            // when the package went away between the lookup and the launch.
            Toast.makeText(context, "无法找到乐视APP", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same lookup, launch and two-toast flow as startActivityLetv, applied to the package
     * com.sohu.sohuvideo.
     */
    public final void startActivitySohuVideo(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage("com.sohu.sohuvideo");
            if (launchIntentForPackage != null) {
                context.startActivity(launchIntentForPackage);
            } else {
                Toast.makeText(context, "搜狐视频未安装", Toast.LENGTH_SHORT).show();
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "无法找到搜狐视频APP", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow for com.youku.phone; a null intent and a failed start still produce different
     * toast texts, so the user can tell the two cases apart.
     */
    public final void startActivityYouku(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage("com.youku.phone");
            if (launchIntentForPackage != null) {
                context.startActivity(launchIntentForPackage);
            } else {
                Toast.makeText(context, "优酷未安装", Toast.LENGTH_SHORT).show();
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "无法找到优酷APP", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow for com.tencent.qqlive; the context is only used for the package lookup, the
     * launch and the toasts, and is not kept after the call.
     */
    public final void startActivityTencentVideo(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage("com.tencent.qqlive");
            if (launchIntentForPackage != null) {
                context.startActivity(launchIntentForPackage);
            } else {
                Toast.makeText(context, "腾讯视频未安装", Toast.LENGTH_SHORT).show();
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "无法找到腾讯视频APP", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow for com.smile.gifmaker; the method returns nothing, so callers learn the outcome
     * only from what the user sees.
     */
    public final void startActivityKuaiShou(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage("com.smile.gifmaker");
            if (launchIntentForPackage != null) {
                context.startActivity(launchIntentForPackage);
            } else {
                Toast.makeText(context, "快手未安装", Toast.LENGTH_SHORT).show();
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "无法找到快手APP", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow for com.ss.android.ugc.aweme; the package lookup is an exact string match, so any
     * difference in the name gives the not-installed toast.
     */
    public final void startActivityDouyin(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            Intent launchIntentForPackage = context.getPackageManager()
                    .getLaunchIntentForPackage("com.ss.android.ugc.aweme");
            if (launchIntentForPackage != null) {
                context.startActivity(launchIntentForPackage);
            } else {
                Toast.makeText(context, "抖音未安装", Toast.LENGTH_SHORT).show();
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "无法找到抖音APP", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow for com.netase.cloudmusic; as with every launcher, the package string here must
     * match the installed package exactly for the launch branch to run.
     */
    public final void startActivityNetEaseCloudMusic(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            Intent launchIntentForPackage = context.getPackageManager()
                    .getLaunchIntentForPackage("com.netase.cloudmusic");
            if (launchIntentForPackage != null) {
                context.startActivity(launchIntentForPackage);
            } else {
                Toast.makeText(context, "网易云音乐未安装", Toast.LENGTH_SHORT).show();
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "无法找到网易云音乐APP", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow for com.tencent.qqmusic; exceptions other than ActivityNotFoundException, such as
     * a SecurityException from the launch, are not caught here.
     */
    public final void startActivityQQMusic(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage("com.tencent.qqmusic");
            if (launchIntentForPackage != null) {
                context.startActivity(launchIntentForPackage);
            } else {
                Toast.makeText(context, "QQ音乐未安装", Toast.LENGTH_SHORT).show();
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "无法找到QQ音乐APP", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow for com.kugou.android; the toast length is LENGTH_SHORT in both branches.
     */
    public final void startActivityKugouMusic(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage("com.kugou.android");
            if (launchIntentForPackage != null) {
                context.startActivity(launchIntentForPackage);
            } else {
                Toast.makeText(context, "酷狗音乐未安装", Toast.LENGTH_SHORT).show();
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "无法找到酷狗音乐APP", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow for com.storm.smart; the toast texts are fixed Chinese strings rather than
     * resources, so they are not localized.
     */
    public final void startActivityCorePlayer(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage("com.storm.smart");
            if (launchIntentForPackage != null) {
                context.startActivity(launchIntentForPackage);
            } else {
                Toast.makeText(context, "暴风影音未安装", Toast.LENGTH_SHORT).show();
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "无法找到暴风影音APP", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow for cmccwm.mobilemusic, which is a different package from the one
     * startActivityMiGu checks, so the two methods can report different install states.
     */
    public final void startActivityMiGuMusic(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage("cmccwm.mobilemusic");
            if (launchIntentForPackage != null) {
                context.startActivity(launchIntentForPackage);
            } else {
                Toast.makeText(context, "咪咕音乐未安装", Toast.LENGTH_SHORT).show();
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "无法找到咪咕音乐APP", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow for com.cmcc.cmvideo; its toasts use a shorter app name than
     * startActivityMiGuMusic does.
     */
    public final void startActivityMiGu(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage("com.cmcc.cmvideo");
            if (launchIntentForPackage != null) {
                context.startActivity(launchIntentForPackage);
            } else {
                Toast.makeText(context, "咪咕未安装", Toast.LENGTH_SHORT).show();
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "无法找到咪咕APP", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow for tv.danmaku.bibi; the launch intent comes straight from the PackageManager and
     * no extras or flags are added.
     */
    public final void startActivityBILI(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage("tv.danmaku.bibi");
            if (launchIntentForPackage != null) {
                context.startActivity(launchIntentForPackage);
            } else {
                Toast.makeText(context, "哔哩哔哩未安装", Toast.LENGTH_SHORT).show();
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "无法找到哔哩哔哩APP", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow for com.ss.android.artcle.video; the lookup still runs inside the try block, so an
     * ActivityNotFoundException from any step gets the second toast.
     */
    public final void startActivityIxigua(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            Intent launchIntentForPackage = context.getPackageManager()
                    .getLaunchIntentForPackage("com.ss.android.artcle.video");
            if (launchIntentForPackage != null) {
                context.startActivity(launchIntentForPackage);
            } else {
                Toast.makeText(context, "西瓜视频未安装", Toast.LENGTH_SHORT).show();
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "无法找到西瓜视频APP", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow for com.qiyi.video; each call repeats the lookup, so an app installed or removed
     * between calls is picked up.
     */
    public final void startActivityIQIYI(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage("com.qiyi.video");
            if (launchIntentForPackage != null) {
                context.startActivity(launchIntentForPackage);
            } else {
                Toast.makeText(context, "爱奇艺未安装", Toast.LENGTH_SHORT).show();
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "无法找到爱奇艺APP", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow for com.tudou.android, with the app's own name in both toast messages.
     */
    public final void startActivityTuDou(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage("com.tudou.android");
            if (launchIntentForPackage != null) {
                context.startActivity(launchIntentForPackage);
            } else {
                Toast.makeText(context, "土豆未安装", Toast.LENGTH_SHORT).show();
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "无法找到土豆APP", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow for com.hunantv.imgo.activity; the not-found toast joins the app name and "APP"
     * with no space between them.
     */
    public final void startActivityMangoTv(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            Intent launchIntentForPackage = context.getPackageManager()
                    .getLaunchIntentForPackage("com.hunantv.imgo.activity");
            if (launchIntentForPackage != null) {
                context.startActivity(launchIntentForPackage);
            } else {
                Toast.makeText(context, "芒果TV未安装", Toast.LENGTH_SHORT).show();
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "无法找到芒果TVAPP", Toast.LENGTH_SHORT).show();
        }
    }
}
