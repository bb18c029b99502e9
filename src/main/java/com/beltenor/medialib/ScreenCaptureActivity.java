/*
 * Activity that obtains screen-capture consent and starts one of two foreground recording
 * services. onCreate leaves at once if the shared ScreenRecordManager is stopped or already
 * recording. It then reads encoderType (0 starts ScreenRecordService, 1 starts
 * ScreenRecordMP4Service with filePath) and checks the audio permissions, showing a dialog or a
 * snackbar and requesting them when any is missing. startScreenCapture either reuses the consent
 * intent stored in the manager or launches the system consent screen. onActivityResult stores a
 * granted result, starts the chosen service and notifies the manager's listener. The consent
 * intent, the stop and recording flags and the listener are all shared through the manager
 * singleton.
 */
package com.beltenor.medialib;

import static screenrecord.ScreenRecordManager.getInstance;

import permission.PermissionHelper;

import app.screenrecord.DialogClickListener;
import app.screenrecord.LayoutRes;
import screenrecord.ScreenRecordManager;
import app.screenrecord.ServiceHandlerCallback;
import app.screenrecord.ViewRes;

import util.ScreenCaptureUtil;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.snackbar.Snackbar;
import com.beltenor.common.AppResources;
import com.beltenor.common.Logger;

import java.util.ArrayList;

public class ScreenCaptureActivity
   extends Activity {

   private static final String TAG_LOG = "ScreenCaptureActivity";

   public static final int initialState = 0;

   public Snackbar snackbar;

   /**
    * Request code for the system consent screen, matched in onActivityResult.
    */
   public final int requestCode = 1002;

   public boolean destroyed = false;

   /**
    * When any of these is missing, the whole array is requested, not only the missing entries.
    */
   public final String[] permissions = new String[]{
      Manifest.permission.RECORD_AUDIO,
      Manifest.permission.MODIFY_AUDIO_SETTINGS,
   };

   public int encoderType = 0;
   public String filePath = "";
   /**
    * The callback is built with 1 and this activity. startScreenCapture posts message 0 to it with
    * a delay, and onDestroy removes it.
    */
   public final Handler handler = new Handler(new ServiceHandlerCallback(1, this));

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Logger.i("-------ScreenCaptureActivity-------onCreate--" + hashCode()
         + " \nisExit:" + getInstance().stopped
         + " \ngetResultData:" + getInstance().projectionIntent
         + " \nisScreenRecording:" + getInstance().isScreenRecording.get()
         + " \n" + Log.getStackTraceString(new Exception("test:"))
      );

      // Prevents a second capture session while one is running or after the manager was stopped.
      if (getInstance().stopped
         || getInstance().isScreenRecording.get()) {
         finish();
         return;
      }

      setContentView(LayoutRes.activity_screencapture);

      // Defaults to 0 when the extra is absent. Values other than 0 and 1 start no service later
      // on.
      encoderType = getIntent().getIntExtra("encoderType", 0);
      findViewById(ViewRes.layout_main).setBackgroundColor(Color.TRANSPARENT);
      // The main layout is hidden and transparent, so the user sees only the dialog, the snackbar
      // or the system consent screen.
      findViewById(ViewRes.layout_main).setVisibility(View.GONE);
      if (encoderType == 0) {
         // Only the encoderType 0 path marks the projection active and enables auto start.
         getInstance().projectionActive = true;
         ScreenCaptureUtil.setAutoStart(this, true);
      } else if (encoderType == 1) {
         // getStringExtra returns null when the extra is missing, and that null is passed on to
         // the MP4 service.
         filePath = getIntent().getStringExtra("filePath");
      }
      ArrayList<String> permissionShould = new ArrayList<>();
      for (String permission : permissions) {

         int result = PermissionHelper.checkPermission(this, permission);
         if (result != PackageManager.PERMISSION_GRANTED) {
            permissionShould.add(permission);
            Logger.d(TAG_LOG, "没得Permissions-:" + permission);
         } else {
            Logger.d(TAG_LOG, "有的Permissions-:" + permission);
         }
      }

      Logger.d(TAG_LOG, "PackageName:" + getPackageName());

      if (permissionShould.size() > 0) {
         // Only RECORD_AUDIO decides whether the rationale dialog is shown, even when only
         // MODIFY_AUDIO_SETTINGS is missing.
         if (PermissionHelper.shouldShowRationale(this, Manifest.permission.RECORD_AUDIO)) {
            final Object[] formatArgs = {getString(getApplicationInfo().labelRes)};
            AlertDialog dialog = new AlertDialog.Builder(this)
               .setCancelable(false)
               .setTitle(String.format(getString(AppResources.string.txt_audio_title), formatArgs))
               .setMessage(getString(AppResources.string.txt_audio_hint))
               .setPositiveButton(AppResources.string.txt_to_set, new DialogClickListener(this, 0))
               .setNegativeButton(AppResources.string.txt_cancel, new DialogClickListener(this, 1))
               .show();
            // getWindow is read after show(), so the dim amount applies to the visible dialog.
            dialog.getWindow().setDimAmount(0.3f);
         } else {
            //request_permissions
            final Object[] formatArgs = {getString(getApplicationInfo().labelRes)};

            int icon = getApplicationInfo().icon;

            final View contentView = LayoutInflater.from(this).inflate(AppResources.layout.layout_snack_bar, null);
            AppCompatImageView ivAppIcon = contentView.findViewById(AppResources.id.ivAppIcon);
            ivAppIcon.setImageResource(icon);

            AppCompatTextView appCompatTextView = contentView.findViewById(AppResources.id.title);
            appCompatTextView.setText(String.format(getString(AppResources.string.txt_audio_title), formatArgs));

            AppCompatTextView msgView = contentView.findViewById(AppResources.id.tvMsg);
            msgView.setText(getString(AppResources.string.txt_audio_hint));

            // An indefinite snackbar stays until startScreenCapture dismisses it.
            snackbar = Snackbar.make(findViewById(ViewRes.layout_main), "", Snackbar.LENGTH_INDEFINITE);

            Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();

            // The custom view is inserted at index 0, ahead of the snackbar's own empty text. The
            // transparent background and top gravity show only the custom layout, at the top.
            snackbarLayout.addView(contentView, 0);
            snackbarLayout.setBackgroundColor(Color.TRANSPARENT);
            LinearLayout.LayoutParams params1 = new LinearLayoutCompat.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params1.gravity = Gravity.TOP;
            snackbarLayout.setLayoutParams(params1);

            snackbar.show();
            // 1111 is matched in onRequestPermissionsResult, which starts capture whatever the
            // grant result.
            PermissionHelper.requestPermissions(this, permissions, 1111);
         }
      } else {
         startScreenCapture();
      }
   }

   @Override
   public final void onDestroy() {
      destroyed = true;
      handler.removeCallbacksAndMessages(null);
      super.onDestroy();
      Logger.d(TAG_LOG, "-------onDestroy--" + hashCode());
   }

   @Override
   public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      // Capture starts whether or not the permissions were granted, so recording can begin without
      // audio permission.
      if (requestCode == 1111) {
         startScreenCapture();
      }
   }

   public final void startScreenCapture() {
      if (snackbar != null) {
         snackbar.dismiss();
      }
      // A stored consent intent is reused instead of asking again. Both services are stopped first
      // so only one runs.
      // From Android 14 a consent token works only once, so consent is asked again there.
      if (null != getInstance().projectionIntent && Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
         Logger.i(TAG_LOG, "createScreenCaptureIntent auto");
         stopService(new Intent(this, ScreenRecordService.class));
         stopService(new Intent(this, ScreenRecordMP4Service.class));
         // Only encoderType 0 notifies the listener of success. The MP4 path starts its service
         // silently.
         if (encoderType == 0) {
            Intent intent = new Intent(this, ScreenRecordService.class);
            intent.putExtra("resultData", getInstance().projectionIntent);
            // In this activity the consent intent is stored only after a RESULT_OK result, so
            // RESULT_OK is passed with it.
            intent.putExtra("resultCode", Activity.RESULT_OK);
            startForegroundService(intent);
            if (getInstance().listener != null) {
               getInstance().listener.screen_state_change(ScreenRecordState.STATE_SUCCESS);
            }
         } else if (encoderType == 1) {
            Intent intent = new Intent(this, ScreenRecordMP4Service.class);
            intent.putExtra("resultData", getInstance().projectionIntent);
            intent.putExtra("resultCode", Activity.RESULT_OK);
            intent.putExtra("filePath", filePath);
            startForegroundService(intent);
         }
         finish();
      } else {
         Logger.i(TAG_LOG, "createScreenCaptureIntent");
         MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
         // The user's answer returns to onActivityResult under requestCode 1002.
         startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), requestCode);
      }
      // Posted on both paths and removed in onDestroy, so message 0 reaches the callback only if
      // the activity is still alive 30 seconds later.
      handler.sendEmptyMessageDelayed(0, 30 * 1000);
   }

   @Override
   public final void finish() {
      Logger.d(TAG_LOG, "-------finish--isScreenRecord:" + ScreenRecordManager.getInstance().isScreenRecording.get() + " " + hashCode());
      super.finish();
   }

   @Override
   public final void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      Logger.e(TAG_LOG, "-------onActivityResult-------requestCode:" + requestCode + " resultCode:" + resultCode + " data:" + data);
      if (requestCode == this.requestCode) {
         // Checked again because the manager can be stopped or start recording while the consent
         // screen is open.
         if (getInstance().stopped
            || getInstance().isScreenRecording.get()) {
            finish();
            return;
         }
         if (resultCode == Activity.RESULT_OK && data != null) {
            // Stored so that later starts before Android 14 can skip the consent screen.
            getInstance().setProjectionIntent(data);

            Logger.e(TAG_LOG, "-------onActivityResult-----获得录屏权限，启动Service进行录制---data：" + data);
            // Both services are stopped before one is started, so a running session of either type
            // is replaced.
            stopService(new Intent(this, ScreenRecordService.class));
            stopService(new Intent(this, ScreenRecordMP4Service.class));
            if (encoderType == 0) {
               Intent intent = new Intent(this, ScreenRecordService.class);
               intent.putExtra("resultCode", resultCode);
               intent.putExtra("resultData", data);
               startForegroundService(intent);
               if (getInstance().listener != null) {
                  getInstance().listener.screen_state_change(ScreenRecordState.STATE_SUCCESS);
               }
            } else if (encoderType == 1) {
               Intent intent = new Intent(this, ScreenRecordMP4Service.class);
               intent.putExtra("resultCode", resultCode);
               intent.putExtra("resultData", data);
               intent.putExtra("filePath", filePath);
               startForegroundService(intent);
            }
            finish();
         } else {
            Logger.e(TAG_LOG, "-------data is null：" + data);
            if (getInstance().listener != null) {
               // The refusal state depends on the encoder type. Other values send nothing.
               if (encoderType == 0) {
                  getInstance().listener.screen_state_change(ScreenRecordState.STATE_REFUSE);
               } else if (encoderType == 1) {
                  getInstance().listener.screen_state_change(ScreenRecordState.STATE_MP4_REFUSE);
               }
            }
            finish();
         }
      } else if (104 == requestCode) {
         // A result with code 104 runs the whole capture start again, including dismissing any
         // snackbar.
         startScreenCapture();
      }
   }

   @Override
   public final void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      Logger.d(TAG_LOG, "onConfigurationChanged newConfig=" + newConfig);
   }
}
