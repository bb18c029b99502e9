/*
 * A zero-argument callback that fails on every call.
 */
package androidx.compose.foundation.text.input.internal.selection

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class `TextFieldSelectionState$menuItem$1` protected constructor() : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? {
        // Each invocation throws NullPointerException, so no value is returned.
        throw NullPointerException()
    }
}
