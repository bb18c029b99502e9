/*
 * Theme resource id passed to AlertDialog.Builder for the download dialog.
 */
package app.update;

public abstract class StyleIds {

    public static int dialog = 0x7f110473;
}
