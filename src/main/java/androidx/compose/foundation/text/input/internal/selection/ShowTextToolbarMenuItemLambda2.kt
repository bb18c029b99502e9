package androidx.compose.foundation.text.input.internal.selection

import P3.a_2
import kotlin.jvm.internal.Lambda

class `TextFieldSelectionState$showTextToolbar$$inlined$menuItem$2` protected constructor() : Lambda<Any?>(0), a_2 {

    /**
     * Throws NullPointerException on every call, so callers never get a value.
     */
    override fun invoke(): Any? {
        throw NullPointerException()
    }
}
