package androidx.compose.foundation.text.input.internal.selection

import P3.a_2
import kotlin.jvm.internal.Lambda

class `TextFieldSelectionState$showTextToolbar$$inlined$menuItem$4` protected constructor() : Lambda<Any?>(0), a_2 {

    /**
     * Always throws NullPointerException; no result reaches the caller.
     */
    override fun invoke(): Any? {
        throw NullPointerException()
    }
}
