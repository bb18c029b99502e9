/*
 * Sends analytics events through Umeng's MobclickAgent, attaching only non-empty attributes. One
 * shared instance is created lazily under synchronization and reached through getInstance or
 * Companion.getInstance. The nested enums list event action codes grouped by feature, and the
 * string constants name categories and labels. The track methods take the action as a plain
 * string. Each connectedTrack overload fills one more argument with an empty string and ends in
 * connectedTrackType, which, like shareScreenTrack, sends the event.
 */
package com.beltenor.huafang.android.utils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import android.text.TextUtils;

import com.beltenor.common.AppConfigure;
import com.beltenor.common.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import kotlin.LazyThreadSafetyMode;

import org.jetbrains.annotations.NotNull;

public final class CollectUtil {

    @NotNull
    public static final String CATEGORY_CLICK = "click";

    @NotNull
    public static final String CATEGORY_REPORT = "report";

    @NotNull
    public static final String CATEGORY_SHOW = "show";

    @NotNull
    public static final Companion Companion = new Companion();

    @NotNull
    public static final String LABEL_ACCOUNT = "account";

    @NotNull
    public static final String LABEL_AD = "advertisement";

    @NotNull
    public static final String LABEL_CONNECTED = "Connected";

    @NotNull
    public static final String LABEL_FIRING = "firing";

    @NotNull
    public static final String LABEL_MAIN = "Main";

    @NotNull
    public static final String LABEL_MEMBER = "member";

    @NotNull
    public static final String LABEL_OOBE = "oobe";

    @NotNull
    public static final String LABEL_SERCER = "serve";

    @NotNull
    public static final String LABEL_SETUP = "setup";

    @NotNull
    public static final String LABEL_SHARESCREEN = "sharescreen";

    @NotNull
    public static final String LABEL_UPDATE = "update";

    /**
     * Created on the first getValue and reused afterwards. SYNCHRONIZED mode makes concurrent
     * first calls wait for a single creation instead of building two instances.
     */
    @NotNull
    private static final Lazy instanceDelegate = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, CollectUtil::newInstance);

    /**
     * Tag for the Logger.d line written before each event is sent.
     */
    @NotNull
    private final String TAG = "CollectUtil";

    /**
     * Kotlin callers reach the shared instance as CollectUtil.getInstance().
     */
    @NotNull
    public static CollectUtil getInstance() {
        return Companion.getInstance();
    }

    /**
     * Builds a fresh, separate object on every call; only getInstance returns the shared one.
     */
    public static CollectUtil newInstance() {
        return makeInstance();
    }

    private static final CollectUtil makeInstance() {
        return new CollectUtil();
    }

    public enum AccountAction {
        A1001,
        A1002,
        A1003;

        /**
         * Built once from values(), so each getEntries call returns the same list, in declaration
         * order.
         */
        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

        @NotNull
        public static EnumEntries getEntries() {
            return $ENTRIES;
        }
    }

    /**
     * Codes run consecutively, so ordinal is the number minus 1000: AD1016 has ordinal 16, and
     * there are 17 values.
     */
    public enum AdvertisementAction {
        AD1000,
        AD1001,
        AD1002,
        AD1003,
        AD1004,
        AD1005,
        AD1006,
        AD1007,
        AD1008,
        AD1009,
        AD1010,
        AD1011,
        AD1012,
        AD1013,
        AD1014,
        AD1015,
        AD1016;

        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

        @NotNull
        public static EnumEntries getEntries() {
            return $ENTRIES;
        }
    }

    /**
     * The single Companion object is the outer class's static field; its private constructor keeps
     * it that way.
     */
    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final CollectUtil getInstance() {
            // The unchecked cast holds because the delegate's initializer only returns
            // newInstance().
            return (CollectUtil) CollectUtil.instanceDelegate.getValue();
        }
    }

    /**
     * Codes are not consecutive (there is no L1006 or L1007), so ordinal does not follow the
     * number: L1008 has ordinal 6.
     */
    public enum ConnectedAction {
        L1000,
        L1001,
        L1002,
        L1003,
        L1004,
        L1005,
        L1008,
        L1009,
        L1010,
        L1011,
        L1012,
        L1013;

        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

        @NotNull
        public static EnumEntries getEntries() {
            return $ENTRIES;
        }
    }

    public enum MainAction {
        M1000,
        M1001,
        M1002,
        M1003,
        M1004;

        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

        @NotNull
        public static EnumEntries getEntries() {
            return $ENTRIES;
        }
    }

    public enum MemberAction {
        HY1000,
        HY1001,
        HY1002,
        HY1003,
        HY1004,
        HY1005,
        HY1006,
        HY1007,
        HY1008,
        HY1009,
        HY1010,
        HY1011,
        HY1012,
        HY1013,
        HY1014,
        HY1015;

        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

        @NotNull
        public static EnumEntries getEntries() {
            return $ENTRIES;
        }
    }

    /**
     * There is no O1001, so O1002 has ordinal 1.
     */
    public enum OOBEAction {
        O1000,
        O1002,
        O1003,
        O1004;

        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

        @NotNull
        public static EnumEntries getEntries() {
            return $ENTRIES;
        }
    }

    /**
     * Gaps at S1005, S1009 and S1010: S1006 has ordinal 5 and S1011 has ordinal 8.
     */
    public enum SetupAction {
        S1000,
        S1001,
        S1002,
        S1003,
        S1004,
        S1006,
        S1007,
        S1008,
        S1011;

        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

        @NotNull
        public static EnumEntries getEntries() {
            return $ENTRIES;
        }
    }

    /**
     * Two prefixes share this enum. T1016 follows T1004 at ordinal 5, C1000 sits at ordinal 11,
     * and there are 20 values in all.
     */
    public enum ShareScreenAction {
        T1000,
        T1001,
        T1002,
        T1003,
        T1004,
        T1016,
        T1017,
        T1018,
        T1019,
        T1020,
        T1021,
        C1000,
        C1001,
        C1002,
        C1003,
        C1004,
        C1005,
        C1006,
        C1007,
        C1008;

        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

        @NotNull
        public static EnumEntries getEntries() {
            return $ENTRIES;
        }
    }

    public enum UpdateAction {
        UP1000,
        UP1001,
        UP1002,
        UP1003,
        UP1004,
        UP1005,
        UP1006,
        UP1007;

        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

        @NotNull
        public static EnumEntries getEntries() {
            return $ENTRIES;
        }
    }

    /**
     * Short overloads pad missing arguments with empty strings, which connectedTrackType then
     * leaves out of the map. For example, connectedTrack(c, "L1001") sends event L1001 with an
     * empty attribute map.
     */
    public final void connectedTrack(@NotNull String category, @NotNull String action) {
        connectedTrack(category, action, "");
    }

    public final void shareScreenTrack(@NotNull String action, @NotNull String from) {
        shareScreenTrack(action, from, "");
    }

    public final void connectedTrack(@NotNull String category, @NotNull String action, @NotNull String connectWay) {
        connectedTrack(category, action, connectWay, "");
    }

    /**
     * from is always put, even when empty, while errorMsg is added only when non-empty. For
     * example, shareScreenTrack("T1001", "home") sends the attributes {from=home}.
     */
    public final void shareScreenTrack(@NotNull String action, @NotNull String from, @NotNull String errorMsg) {
        Logger.d(this.TAG, "shareScreenTrack action:" + action + ", from:" + from + ",errorMsg:" + errorMsg);
        Map<String, Object> map = new HashMap<>();
        map.put("from", from);
        if (!TextUtils.isEmpty(errorMsg)) {
            map.put("errorMsg", errorMsg);
        }
        // The action string becomes the event id and the map its attributes.
        MobclickAgent.onEventObject(AppConfigure.getContext(), action, map);
    }

    public final void connectedTrack(@NotNull String category, @NotNull String action, @NotNull String connectWay, @NotNull String deviceType) {
        // errorMsg is passed as empty here, so among the connected-event methods only
        // connectedTrackType itself can report an error message.
        connectedTrackType(category, action, connectWay, "", deviceType);
    }

    public final void connectedTrackType(@NotNull String category, @NotNull String action, @NotNull String connectWay, @NotNull String errorMsg, @NotNull String deviceType) {
        Logger.d(this.TAG, "connectedTrackType action:" + action + ", connectWay:" + connectWay + ",errorMsg:" + errorMsg + ",deviceType:" + deviceType);
        Map<String, Object> map = new HashMap<>();
        // TextUtils.isEmpty treats null and "" alike, so either one leaves the key out.
        if (!TextUtils.isEmpty(connectWay)) {
            map.put("connectWay", connectWay);
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            map.put("errorMsg", errorMsg);
        }
        if (!TextUtils.isEmpty(deviceType)) {
            map.put("deviceType", deviceType);
        }
        MobclickAgent.onEventObject(AppConfigure.getContext(), action, map);
    }
}
