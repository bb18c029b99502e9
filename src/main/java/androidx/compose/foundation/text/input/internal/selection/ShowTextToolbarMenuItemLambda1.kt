/*
 * A no-argument callback that always fails.
 */
package androidx.compose.foundation.text.input.internal.selection

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class `TextFieldSelectionState$showTextToolbar$$inlined$menuItem$1` protected constructor() : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? {
        // The declared Any? result is never produced; each call throws NullPointerException.
        throw NullPointerException()
    }
}
