package com.beltenor.transferlib.entity;

import com.beltenor.transferlib.enums.FileState;

/** One file of a task: name + extensionName is the file name, path the local file. */
public class FileInfo {
    public String name;
    public String extensionName;
    public String path;
    public long size;
    /** A FileState ordinal. */
    public int stat = FileState.f_Waiting.ordinal();

    public FileInfo(String fileName, String path, long size) {
        int dot = fileName.lastIndexOf('.');
        this.name = dot > 0 ? fileName.substring(0, dot) : fileName;
        this.extensionName = dot > 0 ? fileName.substring(dot) : "";
        this.path = path;
        this.size = size;
    }

    @Override
    public String toString() {
        return "FileInfo{" + name + extensionName + ", path=" + path + ", size=" + size + ", stat=" + stat + "}";
    }
}
