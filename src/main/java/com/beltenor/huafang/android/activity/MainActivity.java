/*
 * Runs the phone's main screen against the single SDKEngine instance. Device events from
 * ConcreteSubject arrive through add, update and remove and are posted to the UI thread through
 * DeviceRunnable; runAddDevice, updateDeviceOnUi and removeDeviceOnUi merge them into the
 * adapter's list, matching by Bluetooth MAC or device id. Connection changes come back through
 * msgCallBack and the main-looper handler's numbered messages. onCreate sets up in a fixed order:
 * result launchers and dialogs, then engine init, its callback and the observer, then the version
 * check and any share intent; onDestroy undoes the engine side. Outgoing files pass through
 * toPaths into sendFile, which either starts a transfer on a worker thread or queues the paths
 * until a PC is connected. Most views come from an array of 26 lazies indexed by kind.
 */
package com.beltenor.huafang.android.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.update.UpdateController;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.beltenor.common.AndroidUtil;
import com.beltenor.common.AppConfigure;
import com.beltenor.common.Common;
import com.beltenor.common.Logger;
import com.beltenor.common.PreferenceUtils;
import com.beltenor.engine.SDKEngine;
import com.beltenor.engine.SDKEngineImpl;
import com.beltenor.engine.entity.Device;
import com.beltenor.engine.observer.ConcreteSubject;
import com.beltenor.engine.observer.Observer;
import com.beltenor.huafang.android.BuildConfig;
import com.beltenor.huafang.android.Constants;
import com.beltenor.huafang.android.R;
import com.beltenor.huafang.android.adapter.DevicesAdapter;
import com.beltenor.huafang.android.adapter.PermissionAdapter;
import com.beltenor.huafang.android.dialog.CommonDialog;
import com.beltenor.huafang.android.dialog.TransferFileWindow;
import com.beltenor.huafang.android.dialog.VersionDownFailDialog;
import com.beltenor.huafang.android.entity.BaseRequest;
import com.beltenor.huafang.android.entity.KillAppNotReportEntity;
import com.beltenor.huafang.android.entity.PermissionEntity;
import com.beltenor.huafang.android.entity.RequestVersionInfo;
import com.beltenor.huafang.android.net.Msg;
import com.beltenor.huafang.android.net.Req;
import com.beltenor.huafang.android.utils.CollectUtil;
import com.beltenor.huafang.android.utils.PermissionDataUtil;
import com.beltenor.huafang.android.utils.PermissionsListUtil;
import com.beltenor.huafang.android.utils.TransferManageUtil;
import com.beltenor.huafang.android.utils.TransferUtil;
import com.beltenor.huafang.android.callBack.TransferFileCallBack;
import com.beltenor.huafang.android.dialog.TransferFileStateWindow;
import com.beltenor.transferlib.entity.FileTransferProgress;
import com.beltenor.transferlib.entity.FileTransferRequestInfo;
import com.beltenor.huafang.android.viewModel.view.CustomToast;
import com.beltenor.igrsota.entity.CheckParams;
import com.beltenor.transferlib.FileTransferUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The main screen: the PCs the engine finds (DevicesAdapter), connect / cancel / disconnect, the
 * connected device's entries (cast, send files, smart control, remote control, smart clipboard),
 * the engine's events (MainActivityMsgCallBack) and the update check (MainActivityUpdateCallback).
 * Views are found on first access through MainActivitySupplier kinds 0..25.
 */
public final class MainActivity extends BaseActivity implements Observer<Device>, DevicesAdapter.OnClickCancel, TransferFileCallBack {
    /**
     * Public because the static helpers, such as sendFileTask, log through an activity reference
     * rather than through this.
     */
    public final String TAG = "tag_MainActivity";

    // Handler messages: 1 list changed, 2 disconnected, 3 connect failed, 5 search time over,
    // 6 retry countdown ran out.
    private static final int MSG_SEARCH_OVER = 5;
    /**
     * startSearchView schedules MSG_SEARCH_OVER this long after each start. Every restart removes
     * the pending message first, so the refresh icon stops 15 s after the latest start, not the
     * first.
     */
    private static final long SEARCH_VIEW_MS = 15000;
    /**
     * onActivityResult matches this request code to read the connect code or the error that
     * ScanOrInputCodeActivity returns.
     */
    private static final int REQUEST_SCAN_OR_INPUT = Constants.REQUEST_CODE;

    /**
     * Its data list is the one that indexOf, runAddDevice, updateDeviceOnUi, removeDeviceOnUi and
     * cancelConnect read and change directly, so it must only be touched on the UI thread.
     */
    @NotNull
    public final DevicesAdapter devicesAdapter = new DevicesAdapter(this);
    /**
     * Bound to the main looper, so delayed messages such as MSG_SEARCH_OVER and the posts made by
     * askToReceive run on the UI thread. onDestroy drops every pending one before the views go
     * away.
     */
    @NotNull
    public final Handler handlerView = new Handler(Looper.getMainLooper(), new ActivityMessageHandler(this, 0));
    /**
     * Handed to the engine in onCreate, after the dialogs it may use have been created.
     */
    @NotNull
    public final MainActivityMsgCallBack msgCallBack = new MainActivityMsgCallBack(this);
    /**
     * While true, onClickConnect ignores taps. cancelConnect and disableChangeView clear it.
     */
    public boolean isConnecting;
    /**
     * Set from SmartControlActivity's result and passed back to that screen on its next launch.
     * disableChangeView resets it when the connection ends.
     */
    public boolean isOpenControl;
    /**
     * Cleared when handler message 6 arrives, together with the engine disconnect.
     */
    public boolean isRetryStartScreen;
    /**
     * True between onPause and the next onResume.
     */
    public boolean isPause;
    /**
     * When true, onResume runs MainActivityRunnable kind 3 and skips all of its normal refreshing.
     */
    public boolean isMForce;
    @Nullable
    public CommonDialog showWifiDialog;
    @Nullable
    public CommonDialog tcpCancelDialog;
    @Nullable
    public VersionDownFailDialog versionDialog;
    /** Files shared to the app before a PC is connected; onSuccess sends them. */
    @NotNull
    public final ArrayList<String> pathListString = new ArrayList<>();
    /**
     * Empty means no outgoing task is tracked. It is set by sendFileTask and addTaskTransfer
     * (sender side) and cleared by onTransferDone and onCancelSendConfirm. Only one id is held, so
     * a newer send replaces the older one.
     */
    @NotNull
    public String fileTaskId = "";
    @Nullable
    public Device clickDevice;
    /**
     * Zero means no overlay-permission request is pending. onActivityResult treats 101 differently
     * from any other non-zero value, then resets it to 0.
     */
    public int tempConnectedType;
    /**
     * autoReport subtracts this from the report time to put the connect duration in milliseconds
     * into the description.
     */
    public long startConnectTime;
    /**
     * Set to the wall-clock time of the disconnect tap.
     */
    public long disconnectOlderTime;

    private final PermissionAdapter permissionAdapter = new PermissionAdapter(this);
    /**
     * One lazy per kind, indexed 0..25. The length must cover every kind that the getters and
     * view() callers use, or view() throws ArrayIndexOutOfBoundsException.
     */
    private final Lazy[] views = new Lazy[26];
    /**
     * Both launchers are registered in onCreate because the Activity Result API only accepts
     * registration before the activity is started.
     */
    private ActivityResultLauncher<Intent> pictureLauncher;
    private ActivityResultLauncher<Intent> fileLauncher;
    /**
     * Set only by startSearch, so refreshPermissionView starts the engine search at most once,
     * however often onResume runs.
     */
    private boolean searchStarted;
    /**
     * The last clipboard text offered to the PC. It is set before the user answers, so text that
     * was declined is not offered again either.
     */
    private String lastClipboard = "";
    /**
     * The time of the last accepted report. autoReport drops any call within 30 000 ms of it.
     */
    private long lastReportTime;
    /**
     * Carries the "type_errorCode" string from autoReport to do_autoReport, which runs after the
     * upload answers.
     */
    private String reportErrCode = "";

    /**
     * Only the lazies are built here. Nothing resolves until view(kind) is first called, so no
     * getter may be used before setContentView in onCreate.
     */
    public MainActivity() {
        for (int kind = 0; kind < views.length; kind++) {
            views[kind] = LazyKt.lazy(new MainActivitySupplier(kind, this));
        }
    }

    /**
     * The cast is unchecked: the caller's declared type picks T, and a kind whose view is of
     * another class fails with ClassCastException at the caller's assignment, not here.
     */
    @SuppressWarnings("unchecked")
    private <T extends View> T view(int kind) {
        return (T) views[kind].getValue();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        onImBar(false);
        setContentView(R.layout.activity_main);
        // Kind 0 feeds picked pictures and kind 1 feeds picked documents. Both end up in
        // onFileSelected via onPictureResult or directly.
        pictureLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MainActivityResultListener(0, this));
        fileLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MainActivityResultListener(1, this));
        // Intents delivered while the activity already exists go through this listener. The
        // launching intent is handled separately, at the end of onCreate.
        addOnNewIntentListener(new IntentConsumer(this, 0));
        // Pushes the title bar down by the status bar height so it is not drawn under the status
        // bar.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getRlTiTleBar().getLayoutParams();
        params.topMargin = AndroidUtil.INSTANCE.getStatusBarHeight(this);
        getRlTiTleBar().setLayoutParams(params);
        getIvHelp().setImageResource(R.drawable.svg_main_help);
        getIvRevFile().setImageResource(R.drawable.svg_rev_files);
        getIvRefresh().setImageResource(R.drawable.svg_refresh);
        ((AppCompatImageView) findViewById(R.id.ivSet)).setImageResource(R.drawable.svg_main_set);
        ((AppCompatImageView) findViewById(R.id.ivScan)).setImageResource(R.drawable.svg_scan);
        // Kind 16 is the device list. Its rows' cancel buttons call back into onClickCancel
        // through setOnClickCancel.
        RecyclerView rvDevices = view(16);
        rvDevices.setLayoutManager(new LinearLayoutManager(this));
        rvDevices.setAdapter(devicesAdapter);
        devicesAdapter.setOnClickCancel(this);
        RecyclerView rvPermission = view(15);
        rvPermission.setLayoutManager(new LinearLayoutManager(this));
        rvPermission.setAdapter(permissionAdapter);
        // Row taps end up in onPermissionItemClick, which ignores rows already marked open.
        permissionAdapter.setOnItemClickListener(new MainActivityResultListener(0, this));
        ((View) view(12)).setVisibility(BuildConfig.DEBUG ? View.VISIBLE : View.GONE);
        // The dialogs exist before the engine can call back into them.
        showWifiDialog = new CommonDialog(this);
        tcpCancelDialog = new CommonDialog(this);
        versionDialog = new VersionDownFailDialog(this);
        // The screen always starts in the not-connected layout, with both flags cleared.
        disableChangeView();
        // Runs before the engine starts, so a connect recorded by a previous, killed run is
        // tracked once and then erased.
        reportKilledConnect();
        // The engine is initialised before its callback and the device observer are attached, so
        // events only arrive once the dialogs and adapter above exist.
        SDKEngine engine = SDKEngine.Companion.getINSTANCE();
        engine.init(getApplicationContext(), 1);
        engine.setMsgCallBack(msgCallBack);
        ConcreteSubject.Companion.getInstance().registerObserver(this);
        new Thread(new StaticRunnable(0)).start();
        // TransferUtil is set up before this activity registers as the transfer callback, so
        // addTaskTransfer and the onTransfer* methods receive its events.
        TransferUtil.Companion.getInstance().onCreate(this);
        TransferManageUtil.getInstance().setTransferFileCallBack(this);
        checkVersion();
        // Handles a share that launched the app. A PC is normally not connected yet, so sendFile
        // usually queues these paths.
        onNewIntentDelivered(this, getIntent());
    }

    @Override
    public void onResume() {
        // Settings may have changed in another screen, so permissions, file access and the Wi-Fi
        // flag are re-read on every resume.
        super.onResume();
        isPause = false;
        // The forced-update branch returns before the permission refresh, so no search can start
        // while it is set.
        if (isMForce) {
            // A forced update has been downloaded: the app does not go on without it.
            new MainActivityRunnable(3, this).run();
            return;
        }
        refreshPermissionView();
        getLlFilePermission().setVisibility(PermissionsListUtil.onCheckFilePermission(this) ? View.GONE : View.VISIBLE);
        // An empty value shows the "network disabled" text and the default flag. Any value whose
        // text starts with "5" shows the selected flag; all other values show the default one.
        String frequency = Common.INSTANCE.getConnectedWifiFrequency(this);
        AppCompatTextView tvFlagWifi = view(3);
        tvFlagWifi.setText(TextUtils.isEmpty(frequency) ? getString(R.string.txt_network_disable) : frequency);
        AppCompatImageView ivFlagWifi = view(4);
        ivFlagWifi.setImageResource(frequency.startsWith("5") ? R.drawable.flag_wifi_selected : R.drawable.flag_wifi_default);
        // The clipboard is only offered while the connected-device layout is showing, i.e. while a
        // PC is connected.
        if (getLayoutConnectedDevice().getVisibility() == View.VISIBLE) {
            onSmartClipboardView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
    }

    @Override
    public void onDestroy() {
        // Pending messages are dropped first so that none runs against a destroyed activity. The
        // observer and transfer hooks are then detached, and the engine is destroyed before
        // super.onDestroy.
        handlerView.removeCallbacksAndMessages(null);
        ConcreteSubject.Companion.getInstance().removeObserver(this);
        TransferUtil.Companion.getInstance().onDestroy();
        SDKEngine.Companion.getINSTANCE().destroy();
        super.onDestroy();
    }

    // ---- views (MainActivitySupplier kinds) ----

    public final RelativeLayout getRlTiTleBar() {
        // Each getter's kind number must match the view that MainActivitySupplier builds for that
        // kind; a mismatch only shows up as a ClassCastException at first use.
        return view(7);
    }

    public final RelativeLayout getOpenControl() {
        return view(9);
    }

    public final AppCompatImageView getIvRevFile() {
        return view(10);
    }

    public final AppCompatImageView getIvHelp() {
        return view(11);
    }

    public final LinearLayoutCompat getLlFilePermission() {
        return view(5);
    }

    public final LinearLayoutCompat getLayoutConnectedDevice() {
        return view(19);
    }

    public final LinearLayoutCompat getLayoutDiscoverDevices() {
        return view(20);
    }

    public final RelativeLayout getRlSmartClipboard() {
        return view(21);
    }

    public final AppCompatImageView getIvRefresh() {
        return view(22);
    }

    public final RelativeLayout getSmartControlView() {
        return view(23);
    }

    public final AppCompatTextView getTvDisconnect() {
        return view(24);
    }

    public final LinearLayoutCompat getLlShareSend() {
        return view(25);
    }

    /**
     * Each find* method is a plain findViewById on the current layout and returns null when the id
     * is not in it.
     */
    public static AppCompatTextView findTvShareNum(MainActivity activity) {
        return activity.findViewById(R.id.tvShareNum);
    }

    public static AppCompatImageView findIvScreenImg(MainActivity activity) {
        return activity.findViewById(R.id.ivScreenImg);
    }

    public static AppCompatTextView findTvCode(MainActivity activity) {
        return activity.findViewById(R.id.tvCode);
    }

    public static AppCompatTextView findTvFlagWifi(MainActivity activity) {
        return activity.findViewById(R.id.tvFlagWifi);
    }

    public static AppCompatImageView findIvFlagWifi(MainActivity activity) {
        return activity.findViewById(R.id.ivFlagWifi);
    }

    public static LinearLayoutCompat findLlFilePermission(MainActivity activity) {
        return activity.findViewById(R.id.llFilePermission);
    }

    public static LinearLayoutCompat findLlStartScreen(MainActivity activity) {
        return activity.findViewById(R.id.llStartScreen);
    }

    public static RelativeLayout findRlTiTleBar(MainActivity activity) {
        return activity.findViewById(R.id.rlTiTleBar);
    }

    public static AppCompatTextView findTvSendFile(MainActivity activity) {
        return activity.findViewById(R.id.tvSendFile);
    }

    public static RelativeLayout findOpenControl(MainActivity activity) {
        return activity.findViewById(R.id.openControl);
    }

    public static AppCompatImageView findIvRevFile(MainActivity activity) {
        return activity.findViewById(R.id.ivRevFile);
    }

    public static AppCompatImageView findIvHelp(MainActivity activity) {
        return activity.findViewById(R.id.ivHelp);
    }

    public static LinearLayoutCompat findLlTestSocket(MainActivity activity) {
        return activity.findViewById(R.id.llTestSocket);
    }

    public static AppCompatEditText findEdtMac(MainActivity activity) {
        return activity.findViewById(R.id.edtMac);
    }

    public static RelativeLayout findRlPlaceInfo(MainActivity activity) {
        return activity.findViewById(R.id.rlPlaceInfo);
    }

    public static RecyclerView findRvPermission(MainActivity activity) {
        return activity.findViewById(R.id.rvPermission);
    }

    /** Kind 16: the list of discovered PCs. */
    public static RecyclerView findRvDevices(MainActivity activity) {
        return activity.findViewById(R.id.rvDevices);
    }

    public static AppCompatTextView findTvStartScreen(MainActivity activity) {
        return activity.findViewById(R.id.tvStartScreen);
    }

    public static AppCompatTextView findTvCastHint(MainActivity activity) {
        return activity.findViewById(R.id.tvCastHint);
    }

    public static LinearLayoutCompat findLayoutConnectedDevice(MainActivity activity) {
        return activity.findViewById(R.id.layoutConnectedDevice);
    }

    public static LinearLayoutCompat findLayoutDiscoverDevices(MainActivity activity) {
        return activity.findViewById(R.id.layoutDiscoverDevices);
    }

    public static RelativeLayout findRlSmartClipboard(MainActivity activity) {
        return activity.findViewById(R.id.rlSmartClipboard);
    }

    public static AppCompatImageView findIvRefresh(MainActivity activity) {
        return activity.findViewById(R.id.ivRefresh);
    }

    public static RelativeLayout findSmartControlView(MainActivity activity) {
        return activity.findViewById(R.id.smartControlView);
    }

    public static AppCompatTextView findTvDisconnect(MainActivity activity) {
        return activity.findViewById(R.id.tvDisconnect);
    }

    public static LinearLayoutCompat findLlShareSend(MainActivity activity) {
        return activity.findViewById(R.id.llShareSend);
    }

    // ---- engine messages and device list ----

    public static boolean onHandlerMessage(MainActivity activity, Message msg) {
        // Returns true for the codes handled here and false for any other, letting the handler
        // fall back. Codes 1 and 3 only refresh the list and its placeholder.
        switch (msg.what) {
            case 1:
            case 3:
                activity.updatePlaceInfo();
                return true;
            case 2:
                // The engine dropped the connection: back to the device list, searching again.
                activity.disableChangeView();
                activity.updatePlaceInfo();
                activity.startSearch();
                return true;
            // This only stops the icon animation; the engine's own search is not stopped here.
            case MSG_SEARCH_OVER:
                activity.closeSearch();
                return true;
            // The countdown ends like a failed retry: loading dialog closed, engine disconnected
            // and the screen back to the device list.
            case 6:
                // The reconnect countdown ran out.
                activity.isRetryStartScreen = false;
                activity.dismissDialog();
                SDKEngine.Companion.getINSTANCE().disconnect();
                activity.disableChangeView();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void add(@NotNull Device device) {
        // Observer callbacks can come from an engine thread, but the adapter's list may only
        // change on the UI thread, so every event is posted there.
        runOnUiThread(new DeviceRunnable(this, device, 2));
    }

    @Override
    public void update(@NotNull Device device) {
        runOnUiThread(new DeviceRunnable(this, device, 0));
    }

    @Override
    public void remove(@NotNull Device device) {
        runOnUiThread(new DeviceRunnable(this, device, 1));
    }

    /**
     * Tries btMac when a's is non-empty, then devId when a's is non-empty; only a's fields are
     * checked for emptiness. Example: a has btMac "" and devId "X" while b has devId "X", so they
     * match. Two devices that both lack both ids never match, so each is listed separately.
     */
    private static boolean sameDevice(Device a, Device b) {
        return (!TextUtils.isEmpty(a.btMac) && a.btMac.equals(b.btMac))
                || (!TextUtils.isEmpty(a.getDevId()) && a.getDevId().equals(b.getDevId()));
    }

    /**
     * Linear scan returning the first matching row, or -1 when none matches.
     */
    private int indexOf(Device device) {
        List<Device> data = devicesAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (sameDevice(device, data.get(i))) return i;
        }
        return -1;
    }

    /**
     * A device already listed is routed to updateDeviceOnUi, so no duplicates are added. A new one
     * is appended and the whole list re-sorted by Device's natural order, which can move any row;
     * hence the full notifyDataSetChanged. The mutual call with updateDeviceOnUi cannot loop,
     * because each branch runs only when the other's condition is false.
     */
    public static void runAddDevice(Device device, MainActivity activity) {
        if (activity.indexOf(device) >= 0) {
            updateDeviceOnUi(device, activity);
            return;
        }
        activity.devicesAdapter.getData().add(device);
        java.util.Collections.sort(activity.devicesAdapter.getData());
        activity.devicesAdapter.notifyDataSetChanged();
        activity.updatePlaceInfo();
    }

    /** The row keeps its connect state: MainActivityMsgCallBack owns the states of listed devices. */
    public static void updateDeviceOnUi(Device device, MainActivity activity) {
        int index = activity.indexOf(device);
        if (index < 0) {
            runAddDevice(device, activity);
            return;
        }
        // The existing row's state is copied onto the incoming object before it replaces that row.
        // The list is not re-sorted here, so a changed sort field does not move the row.
        device.setState(activity.devicesAdapter.getData().get(index).getState());
        activity.devicesAdapter.setData(index, device);
    }

    /**
     * A device that was never listed is ignored; otherwise its row is removed and the placeholder
     * re-checked.
     */
    public static void removeDeviceOnUi(Device device, MainActivity activity) {
        int index = activity.indexOf(device);
        if (index < 0) return;
        activity.devicesAdapter.removeAt(index);
        activity.updatePlaceInfo();
    }

    /**
     * The placeholder (kind 14) is visible exactly when the device list is empty.
     */
    private void updatePlaceInfo() {
        devicesAdapter.notifyDataSetChanged();
        ((View) view(14)).setVisibility(devicesAdapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClickConnect(@NotNull Device device) {
        // While a connect is in progress further taps do nothing. If the Wi-Fi service cannot be
        // obtained, the check is skipped and the connect goes ahead.
        if (isConnecting) return;
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null && !wifiManager.isWifiEnabled()) {
            // Every CommonDialog in this class is shown before its title and listeners are set.
            showWifiDialog.show();
            showWifiDialog.setTitle(getString(R.string.txt_wlan_disable));
            showWifiDialog.setConfirmingClickListener(getString(R.string.txt_to_open), new MainActivityClickListener(0, this));
            showWifiDialog.setCancelClickListener(getString(R.string.txt_cancel), new DialogClickListener(showWifiDialog, 0));
            return;
        }
        // The outcome comes back asynchronously through msgCallBack, not through this call.
        SDKEngine.Companion.getINSTANCE().connect(device);
    }

    @Override
    public void onClickCancel(@NotNull Device device) {
        cancelConnect(device);
    }

    /** Stops a connect in progress and puts every row back to idle. */
    public final void cancelConnect(@NotNull Device device) {
        // Disconnects the engine, then sets to state 1 every row in state 3 or 5 and the given
        // device's row. The buttons are re-enabled and searching restarts so the list fills again.
        Logger.i(TAG, "cancelConnect " + device.btName);
        SDKEngine.Companion.getINSTANCE().disconnect();
        isConnecting = false;
        for (Device item : devicesAdapter.getData()) {
            if (item.getState() == 3 || item.getState() == 5 || sameDevice(device, item)) item.setState(1);
        }
        devicesAdapter.notifyDataSetChanged();
        dismissDialog();
        clearCode();
        getIvRefresh().setEnabled(true);
        getTvDisconnect().setEnabled(true);
        startSearch();
    }

    private void startSearch() {
        searchStarted = true;
        SDKEngine.Companion.getINSTANCE().startSearch();
        startSearchView();
    }

    /** The refresh button turns while the engine searches. */
    private void startSearchView() {
        // A full turn about the icon's centre every 1000 ms, repeated without end. The linear
        // interpolator keeps the speed constant, so the 15 s timeout gives about 15 turns.
        RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        getIvRefresh().startAnimation(rotate);
        handlerView.removeMessages(MSG_SEARCH_OVER);
        handlerView.sendEmptyMessageDelayed(MSG_SEARCH_OVER, SEARCH_VIEW_MS);
    }

    /** Ends the searching animation of the refresh button. */
    public final void closeSearch() {
        // Removing the pending timeout keeps a later MSG_SEARCH_OVER from stopping a search view
        // started in the meantime.
        handlerView.removeMessages(MSG_SEARCH_OVER);
        getIvRefresh().clearAnimation();
    }

    public final void clearCode() {
        ((AppCompatTextView) view(2)).setText("");
    }

    /** Dismisses the loading dialog the reconnect countdown shows. */
    public final void cancelCountDown() {
        dismissDialog();
    }

    /** Back to the not-connected screen: device list shown, connected-device entries hidden. */
    public final void disableChangeView() {
        // Only views and the two flags change here; the engine connection is left to the caller.
        getLayoutDiscoverDevices().setVisibility(View.VISIBLE);
        getLayoutConnectedDevice().setVisibility(View.GONE);
        getIvRevFile().setVisibility(View.GONE);
        getIvHelp().setVisibility(View.VISIBLE);
        getRlSmartClipboard().setVisibility(View.GONE);
        getOpenControl().setVisibility(View.GONE);
        getSmartControlView().setVisibility(View.GONE);
        getIvRefresh().setEnabled(true);
        getTvDisconnect().setEnabled(true);
        isConnecting = false;
        isOpenControl = false;
        onStopCastView();
    }

    public final void onStartCastView() {
        ((AppCompatImageView) view(1)).setImageResource(R.mipmap.icon_stop_cast);
        ((AppCompatTextView) view(17)).setText(getString(R.string.txt_stop_screen));
        ((AppCompatTextView) view(18)).setText(getString(R.string.txt_stop_cast_hint));
    }

    public final void onStopCastView() {
        ((AppCompatImageView) view(1)).setImageResource(R.mipmap.icon_start_cast);
        ((AppCompatTextView) view(17)).setText(getString(R.string.txt_start_screen));
        ((AppCompatTextView) view(18)).setText(getString(R.string.txt_start_cast_hint));
    }

    /** With smart clipboard on, offers the phone's clipboard text to the connected PC once. */
    public final void onSmartClipboardView() {
        // Off unless the "save_smart_clipboard" preference is true.
        if (!PreferenceUtils.INSTANCE.getBoolean("save_smart_clipboard", false)) return;
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard == null ? null : clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) return;
        String content = clip.getItemAt(0).getText().toString();
        // Skips empty text, the text offered last time, and text equal to
        // SDKEngineImpl.pcClipboard, so that value is not sent back to the PC.
        if (TextUtils.isEmpty(content) || content.equals(lastClipboard) || content.equals(SDKEngineImpl.pcClipboard)) return;
        lastClipboard = content;
        CommonDialog dialog = new CommonDialog(this);
        dialog.show();
        dialog.setTitle(getString(R.string.txt_is_shar_clipboard_content_title));
        dialog.setMsg(content);
        dialog.setConfirmingClickListener(getString(R.string.txt_send), new ParamClickListener(0, dialog, content));
        dialog.setCancelClickListener(getString(R.string.txt_cancel), new DialogClickListener(dialog, 0));
    }

    public static void onSendClipboardClick(CommonDialog dialog, String content, View view) {
        // The dialog closes first; the engine then gets the text that was captured when the dialog
        // was built, not the clipboard as it is now.
        dialog.dismiss();
        SDKEngine.Companion.getINSTANCE().onSendClipboardContent(content);
    }

    public static void dismissOnClick(CommonDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Connection failures upload the log archive once per 30 s (/file/upload, then /device/feedback
     * with the failure as errCode) so they can be looked into.
     */
    public final void autoReport(@NotNull Device device, int type) {
        // Example: a report at t=100000 ms makes a call at 120000 return (20000 < 30000), while a
        // call at 131000 goes ahead.
        long now = System.currentTimeMillis();
        if (now - lastReportTime < 30 * 1000) return;
        File log = Logger.getZipFile();
        // lastReportTime is only updated once a log archive exists, so a call without one does not
        // start the 30 s window.
        if (log == null) return;
        lastReportTime = now;
        // Example: type 2 with device error code 7 gives "2_7". do_autoReport sends it as errCode.
        reportErrCode = type + "_" + device.getErrorCode();
        Map<String, Object> data = new HashMap<>();
        data.put("deviceId", AppConfigure.getAndroidID());
        data.put("customOS", "android");
        data.put("customOSVersion", Build.VERSION.RELEASE);
        data.put("type", 2);
        data.put("file", log);
        data.put("description", "connect " + device.getDevType() + " " + (now - startConnectTime) + "ms");
        data.put("deviceManufactor", Build.BRAND);
        data.put("deviceModel", Build.MODEL);
        Req.reqApiMAp("/file/upload", "autoReport", this, data, this);
    }

    /**
     * Serialises the response data to JSON to read its "url" field; a missing field sends an empty
     * string. A failed response sends nothing, and data that is not a JSON object throws
     * JSONException to the caller.
     */
    public void do_autoReport(Msg msg) throws JSONException {
        if (!msg.isOk()) return;
        Map<String, Object> data = new HashMap<>();
        data.put("type", 1);
        data.put("errCode", reportErrCode);
        data.put("content", new JSONObject(new Gson().toJson(msg.getData())).optString("url"));
        BaseRequest<Object> request = new BaseRequest<>();
        request.setData(data);
        Req.reqApi("/device/feedback", "autoReportFeedback", this, new Gson().toJson(request), this);
    }

    /** A connect that the app was killed in the middle of (kept by onLoading) is tracked as L1013. */
    private void reportKilledConnect() {
        // The pending entry is a JSON KillAppNotReportEntity. It is erased right after tracking,
        // so each killed connect is reported once.
        String pending = PreferenceUtils.INSTANCE.getString("kill_app_unl1013", "");
        if (TextUtils.isEmpty(pending)) return;
        KillAppNotReportEntity entity = new Gson().fromJson(pending, KillAppNotReportEntity.class);
        CollectUtil.getInstance().connectedTrackType("show", "L1013", "", String.valueOf(entity.getStartTime()), String.valueOf(entity.getDevType()));
        PreferenceUtils.INSTANCE.applyString("kill_app_unl1013", "");
    }

    private void checkVersion() {
        // Any Throwable from building the request or starting the update check is only logged, so
        // onCreate carries on without it.
        try {
            BaseRequest<RequestVersionInfo> request = new BaseRequest<>();
            RequestVersionInfo info = new RequestVersionInfo();
            info.setChannelId(BuildConfig.channel);
            request.setData(info);
            new UpdateController(this, new Gson().toJson(request), new CheckParams(), true, new MainActivityUpdateCallback(this));
        } catch (Throwable t) {
            Logger.e(TAG, "checkVersion " + t);
        }
    }

    public static void updateDeviceNameAsync() {
        SDKEngine.Companion.getINSTANCE().updateDeviceName();
    }

    public static void disconnectSdk() {
        SDKEngine.Companion.getINSTANCE().disconnect();
    }

    // ---- permissions ----

    private boolean granted(String... permissions) {
        // True only when every listed permission is granted; an empty list counts as granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /** Bluetooth, Wi-Fi and location rows: permissions first, then the switches; searching starts when all are on. */
    private void refreshPermissionView() {
        String[] btPermissions = PermissionsListUtil.getBtPermissions();
        boolean locationGranted = granted(Manifest.permission.ACCESS_FINE_LOCATION);
        boolean btGranted = granted(btPermissions);
        // When any Bluetooth permission is missing, the rows show permission states (Bluetooth and
        // location granted). Otherwise they show whether Bluetooth and location are switched on.
        // The Wi-Fi row always shows the Wi-Fi switch.
        boolean per = !btGranted;
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        LocationManager location = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        ArrayList<PermissionEntity> list = PermissionDataUtil.INSTANCE.getPermissionData(3, per);
        // Example: Bluetooth permissions granted but the radio off gives per=false and this row
        // closed. A missing adapter or location service also counts as closed.
        list.get(0).setOpen(per ? btGranted : bluetooth != null && bluetooth.isEnabled());
        list.get(1).setOpen(wifi != null && wifi.isWifiEnabled());
        list.get(2).setOpen(per ? locationGranted : location != null && location.isLocationEnabled());
        boolean allOpen = true;
        // All three rows must be open; one closed row keeps the permission list visible and blocks
        // the search.
        for (PermissionEntity entity : list) allOpen &= entity.isOpen();
        permissionAdapter.setList(list);
        ((View) view(15)).setVisibility(allOpen ? View.GONE : View.VISIBLE);
        // Starts the engine search the first time everything is open; later resumes leave it to
        // the refresh button and the handler.
        if (allOpen && !searchStarted) startSearch();
    }

    /**
     * perType "1" is Bluetooth and "2" is Wi-Fi; any other value is handled as location. The row's
     * per flag chooses between a runtime permission request and the matching system settings
     * screen.
     */
    public static void onPermissionItemClick(MainActivity activity, BaseQuickAdapter adapter, View view, int position) {
        PermissionEntity entity = (PermissionEntity) adapter.getData().get(position);
        if (entity.isOpen()) return;
        switch (entity.getPerType()) {
            case "1":
                if (entity.isPer()) {
                    // The answer arrives in onRequestPermissionsResult, which refreshes the rows;
                    // the settings paths are re-checked by onResume when the user returns.
                    activity.requestPermissions(PermissionsListUtil.getBtPermissions(), Constants.REQUEST_PERMISSION_SET);
                } else {
                    activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), Constants.OPEN_BT);
                }
                return;
            case "2":
                activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                return;
            default:
                if (entity.isPer()) {
                    activity.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, Constants.REQUEST_PERMISSION_SET);
                } else {
                    activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        refreshPermissionView();
    }

    public void onFilePermissionClick(View view) {
        CommonDialog dialog = new CommonDialog(this);
        dialog.show();
        dialog.setTitle(getString(R.string.txt_open_file_access_permission));
        dialog.setMsg(getString(R.string.txt_open_file_app_permission_hint));
        dialog.setConfirmingClickListener(getString(R.string.txt_to_set), new DialogActivityClickListener(0, this, dialog));
        dialog.setCancelClickListener(getString(R.string.txt_done), new DialogActivityClickListener(1, this, dialog));
    }

    public static void onFilePermissionSettings(CommonDialog dialog, MainActivity activity, View view) {
        dialog.dismiss();
        // From Android 11 (R) on, the all-files-access settings screen for this package is opened;
        // older versions get a runtime WRITE_EXTERNAL_STORAGE request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName())), Constants.REQUEST_MANAGE_ALL_FILES_PERMISSION);
        } else {
            activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Constants.REQUEST_WRITE_EXTERNAL);
        }
    }

    public static void onFilePermissionDone(CommonDialog dialog, MainActivity activity, View view) {
        dialog.dismiss();
        // The file-permission banner is re-checked when the user says they are done.
        activity.getLlFilePermission().setVisibility(PermissionsListUtil.onCheckFilePermission(activity) ? View.GONE : View.VISIBLE);
    }

    // ---- dialogs the engine events use ----

    public static void onWifiDialogConfirm(MainActivity activity, View view) {
        // showWifiDialog is the shared instance, so this also closes whichever prompt last used
        // it.
        activity.showWifiDialog.dismiss();
        activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    public static void onConnectFailConfirm(MainActivity activity, View view) {
        activity.showWifiDialog.dismiss();
        activity.clearCode();
    }

    // ---- entries (android:onClick in the layouts) ----

    public void onSettingClick(View view) {
        // The on*Click(View) methods are public void with a single View parameter, as
        // android:onClick in a layout requires.
        startActivity(new Intent(this, SettingActivity.class));
    }

    public void onHelpClick(View view) {
        startActivity(new Intent(this, HelpAndFeedbackActivity.class));
    }

    public void onRevFileClick(View view) {
        startActivity(new Intent(this, ReceivedFileActivity.class).putExtra("type", 1));
    }

    public void onRefreshClick(View view) {
        // Asks the engine to rescan and restarts the icon's 15 s spin; searchStarted is not
        // touched.
        SDKEngine.Companion.getINSTANCE().scanRefresh();
        startSearchView();
    }

    public void onInputCodeClick(View view) {
        openScanOrInput(0);
    }

    public void onScanClick(View view) {
        openScanOrInput(1);
    }

    private void openScanOrInput(int type) {
        // Type 0 opens code entry and 1 opens the scanner. The title bar's bottom is passed as
        // "height" for the next screen to use.
        startActivityForResult(new Intent(this, ScanOrInputCodeActivity.class)
                .putExtra("type", type).putExtra("height", getRlTiTleBar().getBottom()), REQUEST_SCAN_OR_INPUT);
    }

    public void onDisconnectClick(View view) {
        // The tap time is recorded and the disconnect work runs on a new thread. The screen then
        // returns to the device list without waiting for it.
        getTvDisconnect().setEnabled(false);
        disconnectOlderTime = System.currentTimeMillis();
        new Thread(new StaticRunnable(1)).start();
        disableChangeView();
    }

    public void onStartScreenClick(View view) {
        SDKEngine engine = SDKEngine.Companion.getINSTANCE();
        // Toggles recording. Only the stop path updates the cast view here; the start path leaves
        // it as it is.
        if (engine.isScreenRecording()) {
            engine.onStopScreenRecord();
            onStopCastView();
        } else {
            engine.onStartScreenRecord(true);
        }
    }

    public void onSmartControlClick(View view) {
        // The answer is matched in onActivityResult by result code REQUEST_BT_PAIR rather than by
        // request code.
        startActivityForResult(new Intent(this, SmartControlActivity.class).putExtra("isOpenControl", isOpenControl), Constants.REQUEST_BT_PAIR);
    }

    public void onSmartClipboardClick(View view) {
        startActivity(new Intent(this, SmartClipboardActivity.class));
    }

    /** Asks the PC to open remote control; it answers with onOpenSmartRemoteControl. */
    public void onRemoteControlClick(View view) {
        SDKEngine.Companion.getINSTANCE().onSendSmartRemoteControl(1);
    }

    /** Debug builds only: connect to a PC by its Bluetooth MAC. */
    public void onTestSocketClick(View view) {
        AppCompatEditText edtMac = view(13);
        // The text is trimmed and upper-cased; an invalid address is ignored with no message. The
        // device built here carries only btMac and name, and still goes through onClickConnect's
        // Wi-Fi check.
        String mac = String.valueOf(edtMac.getText()).trim().toUpperCase();
        if (!AndroidUtil.INSTANCE.isValidMacAddress(mac)) return;
        Device device = new Device();
        device.btMac = mac;
        device.btName = mac;
        onClickConnect(device);
    }

    // ---- sending files ----

    public void onSendFileClick(View view) {
        // The window's title is the connected PC's name when one is connected.
        TransferFileWindow window = new TransferFileWindow(this);
        Device device = SDKEngine.Companion.getINSTANCE().getCurrentDevice();
        if (device != null) window.setTitle(device.btName);
        window.setOnOkListener(type -> {
            Intent intent = new Intent(type == Constants.SEND_PICTURE ? Intent.ACTION_PICK : Intent.ACTION_OPEN_DOCUMENT)
                    .setType(type == Constants.SEND_PICTURE ? "image/*" : "*/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            if (type == Constants.SEND_PICTURE) pictureLauncher.launch(intent);
            else fileLauncher.launch(intent.addCategory(Intent.CATEGORY_OPENABLE));
        });
        window.show(view);
    }

    public static void onPictureResult(MainActivity activity, ActivityResult result) {
        onFileSelected(activity, result);
    }

    public static void onFileSelected(MainActivity activity, ActivityResult result) {
        // A cancelled or empty result does nothing.
        Intent data = result.getData();
        if (result.getResultCode() != RESULT_OK || data == null) return;
        ArrayList<Uri> uris = new ArrayList<>();
        // A multi-item pick comes as ClipData and takes precedence over the single data Uri.
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) uris.add(data.getClipData().getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        activity.sendFile(activity.toPaths(uris));
    }

    /** Files shared from another app (ACTION_SEND / ACTION_SEND_MULTIPLE) are sent or queued. */
    public static void onNewIntentDelivered(MainActivity activity, Intent intent) {
        // Only ACTION_SEND and ACTION_SEND_MULTIPLE are acted on; other intents, or a share with
        // no stream, add nothing.
        if (intent == null) return;
        ArrayList<Uri> uris = new ArrayList<>();
        if (Intent.ACTION_SEND.equals(intent.getAction())) {
            Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (uri != null) uris.add(uri);
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
            ArrayList<Uri> list = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            if (list != null) uris.addAll(list);
        }
        if (!uris.isEmpty()) activity.sendFile(activity.toPaths(uris));
    }

    /** A content Uri is copied into the cache (the transfer library reads plain files). */
    private List<String> toPaths(List<Uri> uris) {
        // The copy runs on the calling thread. The returned list can be shorter than the input,
        // because a Uri whose copy throws is only logged and skipped.
        ArrayList<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            if ("file".equals(uri.getScheme())) {
                paths.add(uri.getPath());
                continue;
            }
            // Fallback name when the provider has no display name. Two unnamed items copied in the
            // same millisecond get the same name.
            String name = "file_" + System.currentTimeMillis();
            try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) name = cursor.getString(0);
            } catch (Exception e) {
                Logger.e(TAG, "name of " + uri + ": " + e);
            }
            File dir = new File(getCacheDir(), "send");
            dir.mkdirs();
            // A file with the same name already in cache/send is overwritten, so two picked files
            // named alike end up as one path listed twice.
            File file = new File(dir, name);
            try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[64 * 1024];
                // If the provider returns no stream, the loop never runs and an empty file is
                // still listed.
                for (int n; in != null && (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                paths.add(file.getAbsolutePath());
            } catch (Exception e) {
                Logger.e(TAG, "copy " + uri + ": " + e);
            }
        }
        return paths;
    }

    /** Sends to the connected PC, or keeps the files (llShareSend) until a PC is connected. */
    public final void sendFile(@NotNull List<String> paths) {
        // Works on a copy, so the caller's list is not changed.
        ArrayList<String> files = new ArrayList<>(paths);
        Device device = SDKEngine.Companion.getINSTANCE().getCurrentDevice();
        if (device == null) {
            // With no PC connected, paths are queued without duplicates.
            for (String path : files) if (!pathListString.contains(path)) pathListString.add(path);
            CustomToast.Companion.getInstance().showToastShort(getString(R.string.txt_is_main_start_send_file_hint), 0);
        } else {
            // With a PC connected, the queue is cleared and only the given paths go to the worker
            // thread; earlier queued paths are not added to this send.
            pathListString.clear();
            new Thread(new TaskRunner(device, files, this, 0)).start();
        }
        runOnUiThread(new MainActivityRunnable(0, this));
    }

    public static void sendFileTask(Device device, List<String> paths, MainActivity activity) {
        try {
            // Blocking call that returns the task id. It is stored before TransferUtil starts the
            // task, so onCancelSendConfirm and onTransfer* can match it.
            String taskId = FileTransferUtil.getInstance().FileTransferRequest(device.getDevIp(), device.getFileControlPort(), device.getFileDataPort(), paths);
            activity.fileTaskId = taskId;
            TransferUtil.Companion.getInstance().sendFile(taskId);
        } catch (Exception e) {
            Logger.e(activity.TAG, "sendFileTask " + e);
            // Failures are only logged and toasted on the UI thread; fileTaskId keeps its previous
            // value.
            activity.runOnUiThread(() -> CustomToast.Companion.getInstance().showToastShort(R.string.send_fail, 0));
        }
    }

    public static void showShareLayout(MainActivity activity) {
        // The share bar is visible exactly while the queue is non-empty, and its count is
        // refreshed with it.
        activity.getLlShareSend().setVisibility(activity.pathListString.isEmpty() ? View.GONE : View.VISIBLE);
        showShareCount(activity);
    }

    public static void showShareCount(MainActivity activity) {
        ((AppCompatTextView) activity.view(0)).setText(String.valueOf(activity.pathListString.size()));
    }

    public void onCancelSendClick(View view) {
        CommonDialog dialog = new CommonDialog(this);
        dialog.show();
        dialog.setTitle(getString(R.string.txt_is_cancel_send_file));
        dialog.setConfirmingClickListener(getString(R.string.txt_confirm), new DialogActivityClickListener(2, this, dialog));
        dialog.setCancelClickListener(getString(R.string.txt_cancel), new DialogClickListener(dialog, 0));
    }

    public static void onCancelSendConfirm(CommonDialog dialog, MainActivity activity, View view) {
        // Clears the queue, and cancels the tracked outgoing task if there is one before
        // forgetting its id.
        dialog.dismiss();
        activity.pathListString.clear();
        if (!TextUtils.isEmpty(activity.fileTaskId)) {
            TransferUtil.Companion.getInstance().cancelTransferFile(activity.fileTaskId);
            activity.fileTaskId = "";
        }
        showShareLayout(activity);
    }

    // ---- results ----

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A returned connect code is shown in the code field (kind 2) and ends the handling.
        // Otherwise a non-zero errorCode picks the message: 2 network error, 3 check the code, any
        // other value "connect code error"; 0 shows nothing.
        if (requestCode == REQUEST_SCAN_OR_INPUT && resultCode == RESULT_OK && data != null) {
            String code = data.getStringExtra("connectCode");
            if (code != null) {
                ((AppCompatTextView) view(2)).setText(code);
                return;
            }
            int errorCode = data.getIntExtra("errorCode", 0);
            if (errorCode == 0) return;
            showWifiDialog.show();
            showWifiDialog.setIvType(R.drawable.svg_hover);
            showWifiDialog.setTitle(getString(errorCode == 2 ? R.string.txt_network_error
                    : errorCode == 3 ? R.string.txt_check_projection_code : R.string.txt_connect_code_error), getString(R.string.txt_sure), true);
            showWifiDialog.setConfirmingClickListener(new MainActivityClickListener(1, this));
        } else if (resultCode == Constants.REQUEST_BT_PAIR && data != null) {
            // SmartControlActivity answers with result code 1004 and isPair.
            isOpenControl = data.getIntExtra("isPair", 0) == 1;
            ((AppCompatTextView) findViewById(R.id.tvControlOpen)).setText(getString(isOpenControl ? R.string.txt_control_opened_cases : R.string.txt_to_open));
        } else if (requestCode == Constants.REQUEST_OVERLAY_PERMISSION && tempConnectedType != 0) {
            // Back from the overlay settings that onOpenDrawOverlays asked for: without the
            // permission it ends like the dialog's cancel.
            if (!Settings.canDrawOverlays(this)) {
                // Without the overlay permission, type 101 disconnects the engine's AP connection,
                // while any other type stops the cast view and the recording window. The type is
                // reset either way, so a later result is not mistaken for this one.
                if (tempConnectedType == 101) {
                    SDKEngine.Companion.getINSTANCE().disconnectAP();
                } else {
                    onStopCastView();
                    SDKEngine.Companion.getINSTANCE().onStopScreenRecordWindow();
                }
            }
            tempConnectedType = 0;
        }
    }

    /**
     * Transfer events from TransferUtil. A file the PC offers is taken at once when the app may store
     * files; otherwise, in the foreground, the user is asked here (in the background it is refused).
     */
    @Override
    public void addTaskTransfer(@NotNull FileTransferRequestInfo info, boolean isReceiver) {
        // As sender, the id is recorded so the send can be cancelled. As receiver, the user is
        // asked on the UI thread only when file permission is missing; with permission, nothing is
        // done here.
        if (!isReceiver) {
            fileTaskId = info.taskId;
        } else if (!PermissionsListUtil.onCheckFilePermission(this)) {
            runOnUiThread(() -> askToReceive(info));
        }
    }

    private void askToReceive(FileTransferRequestInfo info) {
        TransferFileStateWindow window = new TransferFileStateWindow(this);
        // An array, because the lambdas need a variable they can change, and Java lambdas can only
        // capture effectively final ones.
        boolean[] accepted = {false};
        window.setTitle(info.devName);
        // The message count is the number of files the PC offers.
        window.setMsg(getString(R.string.accept_receive_file, info.fileList.size()));
        window.setOnSureListener(() -> {
            accepted[0] = true;
            TransferUtil.Companion.getInstance().acceptFile();
        });
        // The window closes before its sure listener runs: decide once both have run.
        window.setOnDismissListener(() -> handlerView.post(() -> {
            if (!accepted[0]) TransferUtil.Companion.getInstance().refuseTransferFile();
        }));
        window.show(getRlTiTleBar());
    }

    /** This screen shows no progress; the records screen lists the files once they are done. */
    @Override
    public void onTransferProgressChange(@NotNull FileTransferProgress progress, boolean isReceiver) {
    }

    @Override
    public void onTransferDone(@NotNull String uuid, boolean isReceiver) {
        // Only the tracked outgoing task clears the id; other tasks, such as receives, leave it
        // alone.
        if (uuid.equals(fileTaskId)) fileTaskId = "";
    }

    @Override
    public void onTransferError(@NotNull String uuid, boolean isReceiver) {
        onTransferDone(uuid, isReceiver);
        // The toast says receive or send failed, depending on the direction, and runs on the UI
        // thread because transfer callbacks may not arrive there.
        runOnUiThread(() -> CustomToast.Companion.getInstance().showToastShort(isReceiver ? R.string.receive_fail : R.string.send_fail, 0));
    }

    @Override
    public void onTransferCancel(@NotNull String uuid, boolean isReceiver) {
        // A cancelled task is forgotten the same way as a finished one, with no message.
        onTransferDone(uuid, isReceiver);
    }
}
