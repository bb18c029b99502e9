/*
 * Takes the text after the last dot, lower-cased with the root locale so the result does not
 * depend on the device language, and maps it to a level; for example, 'Report.PDF' gives 7.
 */
package com.beltenor.engine.util;

import java.util.Locale;

/**
 * Picks the level of the file_img level-list for a file name: 1 image, 2 video, 3 audio, 4 Word,
 * 5 Excel, 6 PowerPoint, 7 PDF, 8 text, 9 archive, 11 APK, 10 anything else.
 */
public final class Thumbnail {
    private Thumbnail() {
    }

    public static int getIcon(String path) {
        // A null path or a name without a dot gives an empty extension, which falls to level 10.
        int dot = path == null ? -1 : path.lastIndexOf('.');
        // Only the last dot counts: 'a.tar.gz' gives 'gz', which is level 9.
        String ext = dot < 0 ? "" : path.substring(dot + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "jpg": case "jpeg": case "png": case "gif": case "bmp": case "webp": case "heic":
                return 1;
            case "mp4": case "mkv": case "avi": case "mov": case "3gp": case "flv": case "wmv":
                return 2;
            case "mp3": case "wav": case "aac": case "flac": case "m4a": case "ogg": case "amr":
                return 3;
            case "doc": case "docx": case "wps":
                return 4;
            case "xls": case "xlsx": case "et": case "csv":
                return 5;
            case "ppt": case "pptx": case "dps":
                return 6;
            case "pdf":
                return 7;
            case "txt": case "log": case "md":
                return 8;
            case "zip": case "rar": case "7z": case "tar": case "gz":
                return 9;
            case "apk":
                return 11;
            default:
                return 10;
        }
    }
}
