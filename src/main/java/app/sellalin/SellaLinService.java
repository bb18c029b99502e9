/*
 * Binder interface whose descriptor is built by turning each '$' into a dot.
 */
package app.sellalin;

import android.os.IInterface;

public interface SellaLinService extends IInterface {

    String DESCRIPTOR = "androidx$core$app$sellalin$ISellaLinBackportService"
            .replace('$', '.');

}
