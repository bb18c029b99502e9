/*
 * View ids inside the update dialog layouts; UpdateClickListener finds the progress bar, progress
 * text and both buttons by these values.
 */
package app.update;

public abstract class ViewIds {


    public static int progressBar = 0x7f08021d;
    public static int layout_btn = 0x7f08016a;
    public static int txt_down_progress = 0x7f08034f;
    public static int confirmButton = 0x7f0800a0;
    public static int txt_version_des = 0x7f080353;
    public static int cancelButton = 0x7f080083;
    public static int txt_version_code_new = 0x7f080352;
    public static int txt_version_code = 0x7f080351;
}
