/*
 * Builds a list of size permission entries, each marked open and carrying the same per flag, with
 * a type code chosen by the entry's position.
 */
package com.beltenor.huafang.android.utils;

import com.beltenor.huafang.android.entity.PermissionEntity;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class PermissionDataUtil {

    @NotNull
    public static final PermissionDataUtil INSTANCE = new PermissionDataUtil();

    private PermissionDataUtil() {
    }

    @NotNull
    public final ArrayList<PermissionEntity> getPermissionData(int size, boolean per) {
        ArrayList<PermissionEntity> mListData = new ArrayList<>();
        int index = 0;
        // Size 2 has its own mapping, giving types "1" and "3", so the type "2" entry is left out.
        if (size == 2) {
            while (index < size) {
                PermissionEntity entity = new PermissionEntity();
                entity.setPer(per);
                entity.setOpen(true);
                if (index != 0) {
                    if (index == 1) {
                        entity.setPerType("3");
                    }
                } else {
                    entity.setPerType("1");
                }
                mListData.add(entity);
                index++;
            }
        } else {
            // Positions 0, 1 and 2 get "1", "2" and "3"; for example, size 3 gives types [1, 2,
            // 3]. Entries past index 2 are still added but never get a type set, and a size of 0
            // or less returns an empty list.
            while (index < size) {
                PermissionEntity entity = new PermissionEntity();
                entity.setPer(per);
                entity.setOpen(true);
                if (index != 0) {
                    if (index != 1) {
                        if (index == 2) {
                            entity.setPerType("3");
                        }
                    } else {
                        entity.setPerType("2");
                    }
                } else {
                    entity.setPerType("1");
                }
                mListData.add(entity);
                index++;
            }
        }
        return mListData;
    }
}
