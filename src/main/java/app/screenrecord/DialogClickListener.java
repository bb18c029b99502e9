/*
 * Handles a dialog button for the capture activity. Action 0 opens the system details page for
 * this app in a new task, and any other action starts screen capture. Both branches dismiss the
 * dialog first.
 */
package app.screenrecord;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.beltenor.medialib.ScreenCaptureActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final ScreenCaptureActivity activity;

    public DialogClickListener(ScreenCaptureActivity activity, int type) {
        action = type;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so the branch is fixed by the type given to the
        // constructor.
        switch (action) {
            case 0:
                dialog.dismiss();
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(
                        android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                // The details-settings action needs a package Uri, built here from the activity's
                // own package name.
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent);
                break;
            default:
                dialog.dismiss();
                activity.startScreenCapture();
                break;
        }

    }
}
