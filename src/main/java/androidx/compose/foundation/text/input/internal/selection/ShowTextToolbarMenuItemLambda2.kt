/*
 * A Function0 implementation whose invocation cannot complete normally.
 */
package androidx.compose.foundation.text.input.internal.selection

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class `TextFieldSelectionState$showTextToolbar$$inlined$menuItem$2` protected constructor() : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? {
        // Every call throws NullPointerException before any result exists.
        throw NullPointerException()
    }
}
