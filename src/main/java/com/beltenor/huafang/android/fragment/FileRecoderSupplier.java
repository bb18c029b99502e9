/*
 * Wraps one of four view lookups on a FileRecoderFragment as a Kotlin Function0, so that one class
 * can serve as the initializer for several lazily found views. The selector fixed at construction
 * decides which static finder invoke calls.
 */
package com.beltenor.huafang.android.fragment;

import kotlin.jvm.functions.Function0;

public final class FileRecoderSupplier implements Function0<Object> {
    public final int selector;
    public final FileRecoderFragment fragment;

    public FileRecoderSupplier(FileRecoderFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        // Selectors 0, 1 and 2 pick the first three finders; every other value, negative or above
        // 2, falls through to findIvDelete.
        switch (selector) {
            case 0:
                return FileRecoderFragment.findRvFileList(fragment);
            case 1:
                return FileRecoderFragment.findLlDelete(fragment);
            case 2:
                return FileRecoderFragment.findTvDelete(fragment);
            default:
                return FileRecoderFragment.findIvDelete(fragment);
        }
    }
}
