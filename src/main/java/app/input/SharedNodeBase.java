package app.input;

import i0.k0;

public abstract class SharedNodeBase extends N.e_2 implements k0 {
    /**
     * Tags compare by identity, so only this exact instance matches the root kind 3.
     */
    public static final KindTag ROOT_TAG;

    static {
        ROOT_TAG = new KindTag(3);
    }

}
