/*
 * Binder interface whose descriptor is built by turning each '$' into a dot.
 */
package app.sellalin;

import android.os.IInterface;

public interface SellaLinCallback extends IInterface {
    String DESCRIPTOR = "androidx$core$app$sellalin$ISellaLinBackportCallback"
            .replace('$', '.');

}
