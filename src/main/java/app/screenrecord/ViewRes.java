/*
 * Holds two view resource ids as mutable static int fields.
 */
package app.screenrecord;

public abstract class ViewRes {

    public static int img_dot = 0x7f080121;
    public static int layout_main = 0x7f08016b;

}
