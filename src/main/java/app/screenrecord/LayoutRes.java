/*
 * Holds two layout resource ids as mutable static int fields.
 */
package app.screenrecord;

public abstract class LayoutRes {

    public static int activity_screencapture = 0x7f0b0026;
    public static int float_image = 0x7f0b0047;

}
