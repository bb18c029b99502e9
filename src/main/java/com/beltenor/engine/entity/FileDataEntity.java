/*
 * Record of one file, stored through LitePal by extending LitePalSupport. It keeps a name, a path,
 * an icon code, the string flag isRev and a creation time in epoch milliseconds. The
 * three-argument constructor first calls the no-arg one, then replaces the default icon 10 with
 * Thumbnail.getIcon(filePath) and sets dataTime to the current time.
 */
package com.beltenor.engine.entity;

import kotlin.jvm.internal.Intrinsics;

import com.beltenor.engine.util.Thumbnail;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public final class FileDataEntity extends LitePalSupport implements Serializable {
    public long dataTime;
    public int fileIcon;
    /**
     * ignore = true keeps this selection flag out of the database, so it lives only in memory.
     */
    @Column(ignore = true)
    private boolean isCheck;
    /**
     * Indexed in the table.
     */
    @Column(index = true)
    private long id;
    /**
     * A String, with "0" as its default.
     */
    @NotNull
    public String isRev = "0";
    @NotNull
    public String fileName = "";
    @NotNull
    public String filePath = "";

    public FileDataEntity() {
        // 10 is the icon code used until a file path is given.
        this.fileIcon = 10;
    }

    public final long getId() {
        return this.id;
    }

    public final boolean isCheck() {
        return this.isCheck;
    }

    public final void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public final void setId(long id) {
        this.id = id;
    }

    @Override
    @NotNull
    public String toString() {
        return "FileDataEntity(id=" + this.id + ", isRev=" + this.isRev + ", fileName='" + this.fileName + "', fileIcon=" + this.fileIcon + ", filePath='" + this.filePath + "', dataTime=" + this.dataTime + ", isCheck=" + this.isCheck + ")";
    }

    public FileDataEntity(@NotNull String isRev, @NotNull String fileName, @NotNull String filePath) {
        this();
        Intrinsics.checkNotNullParameter(isRev, "isRev");
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        this.isRev = isRev;
        this.fileIcon = Thumbnail.getIcon(filePath);
        this.fileName = fileName;
        this.filePath = filePath;
        this.dataTime = System.currentTimeMillis();
    }
}
