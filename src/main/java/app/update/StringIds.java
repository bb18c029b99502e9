/*
 * String resource ids for the update flow's messages and button labels. They are plain static
 * ints, so they can be reassigned at run time.
 */
package app.update;

public abstract class StringIds {

    /**
     * Read by VersionCheckTimeoutTask for its timeout message.
     */
    public static int check_version_timeout = 0x7f100036;

    public static int current_version = 0x7f10003b;

    public static int cancel = 0x7f100030;

    public static int find_new_version = 0x7f100047;

    public static int cancel_download = 0x7f100031;

    public static int downloading = 0x7f100040;

    public static int check_version_error = 0x7f100035;
    public static int download_apk_failed = 0x7f10003e;
    public static int download_apk_failed_retry = 0x7f10003f;
    public static int newest_version = 0x7f1000ee;
    public static int update_apk = 0x7f1002e8;
    public static int new_version_info_error = 0x7f1000ed;

    public static int update = 0x7f1002e7;

    public static int close = 0x7f100038;

    public static int retry = 0x7f100145;
}
