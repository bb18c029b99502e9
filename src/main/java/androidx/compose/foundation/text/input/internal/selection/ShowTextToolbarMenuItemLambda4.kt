/*
 * A no-argument callback that never returns a result when invoked.
 */
package androidx.compose.foundation.text.input.internal.selection

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class `TextFieldSelectionState$showTextToolbar$$inlined$menuItem$4` protected constructor() : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? {
        // Invocation always ends by throwing NullPointerException.
        throw NullPointerException()
    }
}
