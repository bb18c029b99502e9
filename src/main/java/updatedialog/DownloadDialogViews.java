package updatedialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Views of an update dialog: kind 0 the download dialog (dialog, progressBar, buttons,
 * progressText), kind 1 the version dialog (versionDialog).
 */
public final class DownloadDialogViews {
    public final int kind;
    public Activity activity;
    public Dialog dialog;
    public ProgressBar progressBar;
    public View cancelButton;
    public TextView confirmButton;
    public TextView progressText;
    public Dialog versionDialog;

    public DownloadDialogViews(int kind) {
        this.kind = kind;
    }
}
