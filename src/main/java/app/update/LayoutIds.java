/*
 * Layout resource ids for the update dialogs; dialog_download fills the progress dialog.
 */
package app.update;

public abstract class LayoutIds {

    public static int dialog_version = 0x7f0b0046;
    public static int dialog_download = 0x7f0b0041;
}
