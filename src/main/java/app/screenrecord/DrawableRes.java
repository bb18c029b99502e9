/*
 * Holds one drawable resource id as a mutable static int field.
 */
package app.screenrecord;

public abstract class DrawableRes {

    public static int ic_ul_desk = 0x7f070104;

}
