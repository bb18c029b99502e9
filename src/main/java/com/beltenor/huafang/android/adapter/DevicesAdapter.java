/*
 * Renders Device rows with a connect/cancel button, whose look depends on the row's own state and
 * on whether any device in the list is in state 3 or 5. When such a busy device exists, only its
 * row stays fully visible with a spinner, and every other row is dimmed with a disabled button.
 * Button clicks go to an OnClickCancel listener, which chooses connect or cancel from the button's
 * current text. Binding a state-4 row starts a countdown held in handler and runnable. When it
 * ends, it resets states from the stored "device_connected" JSON, sorts the data and sends message
 * 1 to handlerView, which redraws the list. closeSearch cancels that countdown and is called
 * whenever a state-3 row is bound.
 */
package com.beltenor.huafang.android.adapter;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.beltenor.common.Logger;
import com.beltenor.common.PreferenceUtils;
import com.beltenor.engine.entity.Device;
import com.beltenor.engine.entity.DeviceType;
import com.beltenor.huafang.android.ResourceIds;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DevicesAdapter extends BaseQuickAdapter<Device, BaseViewHolder> {
    /**
     * Set together with runnable while a countdown is pending and cleared together by closeSearch.
     * searchCountDown treats both being non-null as "already running".
     */
    @Nullable
    private Handler handler;

    /**
     * The pending countdown task. It is non-null only while handler is non-null.
     */
    @Nullable
    private Runnable runnable;

    /**
     * Interval in milliseconds, used both for the first countdown tick and for each repost.
     */
    final long delayMs = 1000;

    /**
     * Refresh channel for the countdown: sending message 1 here makes refreshOnMessage call
     * notifyDataSetChanged. Any other message value is ignored.
     */
    @NotNull
    final Handler handlerView = new Handler(new Handler.Callback() {
        @Override
        public final boolean handleMessage(Message message) {
            return refreshOnMessage(DevicesAdapter.this, message);
        }
    });

    /**
     * Null until setOnClickCancel is called. While it is null, button clicks do nothing.
     */
    @Nullable
    private OnClickCancel onClickCancel;

    /**
     * Binding happens in three cases. A busy device exists and this row is that device. A busy
     * device exists and this row is a different one. No device is busy, and the row is drawn from
     * its own state. Each case sets every mutable view so that recycled holders don't carry over
     * old looks.
     */
    public void convert(@NotNull BaseViewHolder baseViewHolder, @NotNull Device device) {
        Intrinsics.checkNotNullParameter(baseViewHolder, "holder");
        Intrinsics.checkNotNullParameter(device, "item");
        Logger.i("DevicesAdapter   item=" + device);
        final AppCompatTextView appCompatTextView = (AppCompatTextView) baseViewHolder.getView(ResourceIds.id.btnConnectCancel);
        // The divider is hidden only on the first row.
        if (baseViewHolder.getLayoutPosition() == 0) {
            ((LinearLayout) baseViewHolder.getView(ResourceIds.id.vDeviceLine)).setVisibility(View.GONE);
        } else {
            ((LinearLayout) baseViewHolder.getView(ResourceIds.id.vDeviceLine)).setVisibility(View.VISIBLE);
        }
        ((AppCompatImageView) baseViewHolder.getView(ResourceIds.id.ivDeviceHeader)).setImageResource(ResourceIds.drawable.svg_device_default);
        ((AppCompatTextView) baseViewHolder.getView(ResourceIds.id.tvDeviceName)).setText(device.btName);
        // The first device in list order whose state is 3 or 5, or null if there is none.
        Device checkIsConnecting = checkIsConnecting();
        if (checkIsConnecting != null) {
            // A row counts as the busy device if the non-empty MAC matches or the non-empty devId
            // matches. For example, a busy device with an empty btMac but devId "A" matches any
            // row with devId "A".
            if ((!TextUtils.isEmpty(checkIsConnecting.btMac) && Intrinsics.areEqual(checkIsConnecting.btMac, device.btMac)) || (!TextUtils.isEmpty(checkIsConnecting.getDevId()) && Intrinsics.areEqual(device.getDevId(), checkIsConnecting.getDevId()))) {
                ((AppCompatImageView) baseViewHolder.getView(ResourceIds.id.ivDeviceHeader)).setAlpha(1.0f);
                ((AppCompatTextView) baseViewHolder.getView(ResourceIds.id.tvDeviceName)).setTextColor(getContext().getColor(ResourceIds.color.color_262626));
                ((AppCompatTextView) baseViewHolder.getView(ResourceIds.id.tvConnecting)).setVisibility(View.VISIBLE);
                // In state 3, the busy row's button becomes an enabled txt_cancel. closeSearch
                // stops any pending countdown, because a countdown started by a state-4 row would
                // otherwise later reset states under it.
                if (device.getState() == 3) {
                    appCompatTextView.setTextColor(getContext().getColor(ResourceIds.color.color_FF5B5E));
                    appCompatTextView.setText(getContext().getString(ResourceIds.string.txt_cancel));
                    appCompatTextView.setEnabled(true);
                    ((AppCompatTextView) baseViewHolder.getView(ResourceIds.id.tvConnecting)).setTextColor(getContext().getColor(ResourceIds.color.color_FF5B5E));
                    ((AppCompatTextView) baseViewHolder.getView(ResourceIds.id.tvConnecting)).setText(getContext().getString(ResourceIds.string.txt_connecting));
                    closeSearch();
                } else if (device.getState() == 5) {
                    ((AppCompatTextView) baseViewHolder.getView(ResourceIds.id.tvConnecting)).setTextColor(getContext().getColor(ResourceIds.color.color_FF5B5E));
                    ((AppCompatTextView) baseViewHolder.getView(ResourceIds.id.tvConnecting)).setText(getContext().getString(ResourceIds.string.txt_no_pair));
                    // In state 5, the button reads txt_connect but is disabled, so it cannot be
                    // tapped.
                    appCompatTextView.setText(getContext().getString(ResourceIds.string.txt_connect));
                    appCompatTextView.setEnabled(false);
                }
                ((AppCompatTextView) baseViewHolder.getView(ResourceIds.id.tvOlderConnect)).setVisibility(View.GONE);
                ((ProgressBar) baseViewHolder.getView(ResourceIds.id.pb_loading_bar)).setVisibility(View.VISIBLE);
            } else {
                // Other rows while a device is busy are dimmed to half alpha, with a disabled
                // connect button and no spinner.
                appCompatTextView.setTextColor(getContext().getColor(ResourceIds.color.color_99FF5B5E));
                appCompatTextView.setText(getContext().getString(ResourceIds.string.txt_connect));
                appCompatTextView.setEnabled(false);
                ((AppCompatImageView) baseViewHolder.getView(ResourceIds.id.ivDeviceHeader)).setAlpha(0.5f);
                ((AppCompatTextView) baseViewHolder.getView(ResourceIds.id.tvDeviceName)).setTextColor(getContext().getColor(ResourceIds.color.color_4D262626));
                ((AppCompatTextView) baseViewHolder.getView(ResourceIds.id.tvConnecting)).setVisibility(View.GONE);
                ((AppCompatTextView) baseViewHolder.getView(ResourceIds.id.tvOlderConnect)).setVisibility(View.GONE);
                ((ProgressBar) baseViewHolder.getView(ResourceIds.id.pb_loading_bar)).setVisibility(View.INVISIBLE);
            }
        } else {
            // With no busy device, every row gets an enabled txt_connect button at full alpha. The
            // switch below only adjusts the status label, the txt_older label and the spinner per
            // state.
            appCompatTextView.setTextColor(getContext().getColor(ResourceIds.color.color_FF5B5E));
            appCompatTextView.setText(getContext().getString(ResourceIds.string.txt_connect));
            appCompatTextView.setEnabled(true);
            ((AppCompatImageView) baseViewHolder.getView(ResourceIds.id.ivDeviceHeader)).setAlpha(1.0f);
            // States outside 1 to 5 fall through the switch. Status views then keep whatever a
            // recycled holder last showed.
            switch (device.getState()) {
                case 1:
                    ((AppCompatTextView) baseViewHolder.getView(ResourceIds.id.tvDeviceName)).setTextColor(getContext().getColor(ResourceIds.color.color_262626));
                    ((AppCompatTextView) baseViewHolder.getView(ResourceIds.id.tvConnecting)).setVisibility(View.GONE);
                    ((AppCompatTextView) baseViewHolder.getView(ResourceIds.id.tvOlderConnect)).setVisibility(View.GONE);
                    ((ProgressBar) baseViewHolder.getView(ResourceIds.id.pb_loading_bar)).setVisibility(View.GONE);
                    break;
                // State 2 is the only state that shows the tvOlderConnect label.
                case 2:
                    ((AppCompatTextView) baseViewHolder.getView(ResourceIds.id.tvDeviceName)).setTextColor(getContext().getColor(ResourceIds.color.color_262626));
                    ((AppCompatTextView) baseViewHolder.getView(ResourceIds.id.tvConnecting)).setVisibility(View.GONE);
                    ((AppCompatTextView) baseViewHolder.getView(ResourceIds.id.tvOlderConnect)).setVisibility(View.VISIBLE);
                    ((ProgressBar) baseViewHolder.getView(ResourceIds.id.pb_loading_bar)).setVisibility(View.INVISIBLE);
                    break;
                case 3:
                    ((AppCompatTextView) baseViewHolder.getView(ResourceIds.id.tvDeviceName)).setTextColor(getContext().getColor(ResourceIds.color.color_262626));
                    ((AppCompatTextView) baseViewHolder.getView(ResourceIds.id.tvConnecting)).setVisibility(View.VISIBLE);
                    ((AppCompatTextView) baseViewHolder.getView(ResourceIds.id.tvConnecting)).setTextColor(getContext().getColor(ResourceIds.color.color_FF5B5E));
                    ((AppCompatTextView) baseViewHolder.getView(ResourceIds.id.tvConnecting)).setText(getContext().getString(ResourceIds.string.txt_connecting));
                    ((AppCompatTextView) baseViewHolder.getView(ResourceIds.id.tvOlderConnect)).setVisibility(View.GONE);
                    ((ProgressBar) baseViewHolder.getView(ResourceIds.id.pb_loading_bar)).setVisibility(View.VISIBLE);
                    closeSearch();
                    break;
                // State 4 shows the txt_connect_false_retry text in a different red.
                case 4:
                    ((AppCompatTextView) baseViewHolder.getView(ResourceIds.id.tvDeviceName)).setTextColor(getContext().getColor(ResourceIds.color.color_262626));
                    ((AppCompatTextView) baseViewHolder.getView(ResourceIds.id.tvConnecting)).setVisibility(View.VISIBLE);
                    ((AppCompatTextView) baseViewHolder.getView(ResourceIds.id.tvConnecting)).setTextColor(getContext().getColor(ResourceIds.color.color_F13737));
                    ((AppCompatTextView) baseViewHolder.getView(ResourceIds.id.tvConnecting)).setText(getContext().getString(ResourceIds.string.txt_connect_false_retry));
                    ((AppCompatTextView) baseViewHolder.getView(ResourceIds.id.tvOlderConnect)).setVisibility(View.GONE);
                    ((ProgressBar) baseViewHolder.getView(ResourceIds.id.pb_loading_bar)).setVisibility(View.INVISIBLE);
                    // Starts the countdown. It has no effect if one is already pending, so
                    // rebinding a state-4 row does not stack timers.
                    searchCountDown(device);
                    break;
                case 5:
                    ((AppCompatTextView) baseViewHolder.getView(ResourceIds.id.tvDeviceName)).setTextColor(getContext().getColor(ResourceIds.color.color_262626));
                    ((AppCompatTextView) baseViewHolder.getView(ResourceIds.id.tvConnecting)).setVisibility(View.VISIBLE);
                    ((AppCompatTextView) baseViewHolder.getView(ResourceIds.id.tvConnecting)).setTextColor(getContext().getColor(ResourceIds.color.color_FF5B5E));
                    ((AppCompatTextView) baseViewHolder.getView(ResourceIds.id.tvConnecting)).setText(getContext().getString(ResourceIds.string.txt_no_pair));
                    ((AppCompatTextView) baseViewHolder.getView(ResourceIds.id.tvOlderConnect)).setVisibility(View.GONE);
                    ((ProgressBar) baseViewHolder.getView(ResourceIds.id.pb_loading_bar)).setVisibility(View.INVISIBLE);
                    break;
            }
        }
        // The listener is reattached on every bind so that it captures this row's device and
        // button, not those of a recycled row.
        if (appCompatTextView != null) {
            appCompatTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    DevicesAdapter.connectOrCancel(DevicesAdapter.this, appCompatTextView, device, view);
                }
            });
        }
    }

    /**
     * Returns false, so the Handler still runs its own handleMessage after this callback.
     */
    private static final boolean refreshOnMessage(DevicesAdapter devicesAdapter, Message message) {
        Intrinsics.checkNotNullParameter(message, "it");
        if (message.what == 1) {
            devicesAdapter.notifyDataSetChanged();
        }
        return false;
    }

    /**
     * The choice rests on the button text at click time. For example, a state-3 busy row shows
     * txt_cancel, so its click reaches onClickCancel. A txt_connect button reaches onClickConnect.
     */
    private static final void connectOrCancel(DevicesAdapter devicesAdapter, AppCompatTextView appCompatTextView, Device device, View view) {
        OnClickCancel onClickCancel = devicesAdapter.onClickCancel;
        if (onClickCancel != null) {
            if (Intrinsics.areEqual(appCompatTextView.getText().toString(), devicesAdapter.getContext().getString(ResourceIds.string.txt_connect))) {
                onClickCancel.onClickConnect(device);
                return;
            }
            Logger.d("btnConnectCancel", "setOnClickListener: onClickCancel");
            onClickCancel.onClickCancel(device);
        }
    }

    /** The handlerView callback, for MessageDispatcher kind 5. */
    public static boolean onHandlerMessage(DevicesAdapter devicesAdapter, Message message) {
        // Gives the same result as the handlerView callback: a refresh for message 1, and false in
        // every case.
        return refreshOnMessage(devicesAdapter, message);
    }

    /** The connect/cancel button's click, for AdapterClickListener mode 0. */
    public static void onConnectCancelClick(DevicesAdapter devicesAdapter, AppCompatTextView appCompatTextView, Device device, View view) {
        connectOrCancel(devicesAdapter, appCompatTextView, device, view);
    }

    /**
     * Replaces any earlier listener. Only one receives clicks.
     */
    public final void setOnClickCancel(@NotNull OnClickCancel onClickCancel) {
        Intrinsics.checkNotNullParameter(onClickCancel, "onClickCancel");
        this.onClickCancel = onClickCancel;
    }

    /**
     * Polls up to five times; after that the device falls back to idle, the stored
     * connected device is marked as paired again and the list is refreshed.
     */
    private final void searchCountDown(Device device) {
        // If a countdown is already pending, nothing happens, even for a different device. The
        // pending task keeps the device it captured.
        if (this.handler == null || this.runnable == null) {
            // The no-argument Handler uses the looper of the calling thread, which here is the
            // thread binding the rows.
            Handler countdownHandler = new Handler();
            final Runnable runnerTask = new Runnable() {
                // Per-task tick counter, starting at 0.
                private int count;

                @Override
                public void run() {
                    // Trace: the first run comes at 1 s with count 0. Each run increments the
                    // count and reposts itself, so runs at 1 to 5 s take the count to 5. The run
                    // at about 6 s finishes the countdown.
                    if (this.count >= 5) {
                        this.count = 0;
                        // The device that started the countdown drops to state 1.
                        device.setState(1);
                        // An empty stored value skips the restore step, so only the sort and the
                        // refresh follow.
                        String string = PreferenceUtils.INSTANCE.getString("device_connected", "");
                        if (string.length() > 0) {
                            Device connectedDevice = new Gson().fromJson(string, Device.class);
                            for (Device dataDevice : DevicesAdapter.this.getData()) {
                                // PC and Mac entries are matched to the stored device by btMac,
                                // all others by devId. Every match is set to state 2, so more than
                                // one row can be marked.
                                if (dataDevice.getDevType() == DeviceType.DEV_PC.getType() || dataDevice.getDevType() == DeviceType.DEV_MAC.getType()) {
                                    if (Intrinsics.areEqual(connectedDevice.btMac, dataDevice.btMac)) {
                                        dataDevice.setState(2);
                                    }
                                } else if (Intrinsics.areEqual(connectedDevice.getDevId(), dataDevice.getDevId())) {
                                    dataDevice.setState(2);
                                }
                            }
                        }
                        // Uses Device's natural ordering. Rows may change places before the
                        // redraw.
                        java.util.Collections.sort(DevicesAdapter.this.getData());
                        // The redraw goes through message 1 on handlerView rather than a direct
                        // notify.
                        DevicesAdapter.this.handlerView.sendEmptyMessage(1);
                        // Clears handler and runnable so that a later state-4 row can start a new
                        // countdown. This task has already stopped reposting itself.
                        DevicesAdapter.this.closeSearch();
                        return;
                    }
                    this.count = this.count + 1;
                    // Reschedules this same task, keeping its count.
                    countdownHandler.postDelayed(this, DevicesAdapter.this.delayMs);
                }
            };
            // The first tick fires one delay after the countdown starts.
            countdownHandler.postDelayed(runnerTask, this.delayMs);
            this.runnable = runnerTask;
            this.handler = countdownHandler;
        }
    }

    /**
     * Removes pending ticks and clears both fields. It is a no-op when no countdown is pending, so
     * it is safe to call on every state-3 bind.
     */
    public final void closeSearch() {
        if (this.handler != null && this.runnable != null) {
            Handler countdownHandler = this.handler;
            if (countdownHandler != null) {
                countdownHandler.removeCallbacks(this.runnable);
            }
            this.runnable = null;
            this.handler = null;
        }
    }

    /**
     * A linear scan that stops at the first device in state 3 or 5. Later devices in those states
     * are never considered.
     */
    private final Device checkIsConnecting() {
        Iterator<Device> it = getData().iterator();
        while (it.hasNext()) {
            Device next = it.next();
            if (next.getState() == 3 || next.getState() == 5) {
                Logger.i("DevicesAdapter checkIsConnecting=" + next);
                return next;
            }
        }
        return null;
    }

    /**
     * The context argument is only checked for null and is not stored.
     */
    public DevicesAdapter(@NotNull Context context) {
        super(ResourceIds.layout.item_device_info);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    /**
     * Receives button clicks, split by the button's current text.
     */
    public interface OnClickCancel {
        void onClickCancel(@NotNull Device device);

        void onClickConnect(@NotNull Device device);
    }
}
