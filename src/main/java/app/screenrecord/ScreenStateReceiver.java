/*
 * Turns screen broadcasts into encoder pause state and screen_change codes for the manager's
 * listener. Screen off pauses and sends 3. Screen on resumes and sends 4, then 5 or 6 depending on
 * the lock screen, and user present sends 6. mode 0 logs under the ScreenRecordService tag and any
 * other mode under ScreenRecordService_sys. The two branches differ only in their logging and in
 * when screen on reports 6.
 */
package app.screenrecord;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beltenor.common.Logger;

public final class ScreenStateReceiver extends BroadcastReceiver {
    public final int mode;
    public ScreenStateReceiver(Service service, int mode) {
        this.mode = mode;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (mode) {
            case 0: {
                String action = intent.getAction();
                if ("android.intent.action.SCREEN_OFF".equals(action)) {
                    Logger.i("ScreenRecordService", "ScreenRecordService->broadcastReceiver->ACTION_SCREEN_OFF");
                    // Encoding is paused before the listener hears of it, and the pause applies
                    // even when no listener is set.
                    ScreenRecordManager.getInstance().setPause(true);

                    if (ScreenRecordManager.getInstance().listener != null) {
                        ScreenRecordManager.getInstance().listener.screen_change(3);
                    }
                } else if ("android.intent.action.SCREEN_ON".equals(action)) {
                    // The keyguard service is the KeyguardManager; here its lock state is only
                    // logged, and it is looked up again for each check below.
                    KeyguardManager isScreenLocked = (KeyguardManager) context.getSystemService("keyguard");
                    Logger.i("ScreenRecordService", "ScreenRecordService->broadcastReceiver->ACTION_SCREEN_ON\n inKeyguardRestrictedInputMode:" + isScreenLocked.inKeyguardRestrictedInputMode() + "\n isKeyguardSecure:" + isScreenLocked.isKeyguardSecure() + "\n isKeyguardSecure:" + isScreenLocked.isDeviceSecure() + "\n isKeyguardLocked:" + isScreenLocked.isKeyguardLocked() + "\n isDeviceLocked:" + isScreenLocked.isDeviceLocked());
                    ScreenRecordManager.getInstance().setPause(false);
                    if (ScreenRecordManager.getInstance().listener != null) {
                        ScreenRecordManager.getInstance().listener.screen_change(4);
                    }

                    // Code 5 needs a secure keyguard that is also restricting input. The else
                    // branch tests exactly the opposite, so as long as the keyguard answers the
                    // same on each call, every screen on in this mode ends with 5 or 6 after the
                    // 4.
                    if ((((KeyguardManager) context.getSystemService("keyguard")).isKeyguardSecure()) && (((KeyguardManager) context.getSystemService("keyguard")).inKeyguardRestrictedInputMode())) {
                        if (ScreenRecordManager.getInstance().listener != null) {
                            ScreenRecordManager.getInstance().listener.screen_change(5);
                        }
                    } else if (!(((KeyguardManager) context.getSystemService("keyguard")).inKeyguardRestrictedInputMode()) || !(((KeyguardManager) context.getSystemService("keyguard")).isKeyguardSecure())) {
                        if (ScreenRecordManager.getInstance().listener != null) {
                            ScreenRecordManager.getInstance().listener.screen_change(6);
                        }
                    }
                } else if ("android.intent.action.USER_PRESENT".equals(action)) {
                    // User present only notifies; the pause state stays as the last screen event
                    // set it.
                    Logger.i("ScreenRecordService", "ScreenRecordService->broadcastReceiver->ACTION_USER_PRESENT");
                    if (ScreenRecordManager.getInstance().listener != null) {
                        ScreenRecordManager.getInstance().listener.screen_change(6);
                    }
                }
                // Each mode returns after handling one action; other actions are ignored.
                return;
            }
            default: {
                String action = intent.getAction();
                if ("android.intent.action.SCREEN_OFF".equals(action)) {
                    Logger.i("ScreenRecordService_sys", "ScreenRecordService->broadcastReceiver->ACTION_SCREEN_OFF");
                    // Same pause-then-notify order as in mode 0.
                    ScreenRecordManager.getInstance().setPause(true);

                    if (ScreenRecordManager.getInstance().listener != null) {
                        ScreenRecordManager.getInstance().listener.screen_change(3);
                    }
                } else if ("android.intent.action.SCREEN_ON".equals(action)) {
                    KeyguardManager isScreenLocked = (KeyguardManager) context.getSystemService("keyguard");
                    Logger.i("ScreenRecordService_sys", "ScreenRecordService->broadcastReceiver->ACTION_SCREEN_ON\n inKeyguardRestrictedInputMode:" + isScreenLocked.inKeyguardRestrictedInputMode() + "\n isKeyguardSecure:" + isScreenLocked.isKeyguardSecure() + "\n isKeyguardSecure:" + isScreenLocked.isDeviceSecure() + "\n isKeyguardLocked:" + isScreenLocked.isKeyguardLocked() + "\n isDeviceLocked:" + isScreenLocked.isDeviceLocked());
                    ScreenRecordManager.getInstance().setPause(false);
                    if (ScreenRecordManager.getInstance().listener != null) {
                        ScreenRecordManager.getInstance().listener.screen_change(4);
                    }

                    // Here 6 requires only that input is not restricted. With isKeyguardSecure
                    // false and inKeyguardRestrictedInputMode true, this mode sends only 4, where
                    // mode 0 sends 4 and then 6.
                    if ((((KeyguardManager) context.getSystemService("keyguard")).isKeyguardSecure()) && (((KeyguardManager) context.getSystemService("keyguard")).inKeyguardRestrictedInputMode())) {
                        if (ScreenRecordManager.getInstance().listener != null) {
                            ScreenRecordManager.getInstance().listener.screen_change(5);
                        }
                    } else if (!(((KeyguardManager) context.getSystemService("keyguard")).inKeyguardRestrictedInputMode())) {
                        if (ScreenRecordManager.getInstance().listener != null) {
                            ScreenRecordManager.getInstance().listener.screen_change(6);
                        }
                    }
                } else if ("android.intent.action.USER_PRESENT".equals(action)) {
                    // As in mode 0, only code 6 goes out.
                    Logger.i("ScreenRecordService_sys", "ScreenRecordService->broadcastReceiver->ACTION_USER_PRESENT");
                    if (ScreenRecordManager.getInstance().listener != null) {
                        ScreenRecordManager.getInstance().listener.screen_change(6);
                    }
                }
                return;
            }
        }
    }
}
