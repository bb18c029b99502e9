package androidx.compose.foundation.text.input.internal.selection

import P3.a_2
import kotlin.jvm.internal.Lambda

class `TextFieldSelectionState$showTextToolbar$$inlined$menuItem$3` protected constructor() : Lambda<Any?>(0), a_2 {

    /**
     * Never returns: each invocation ends in NullPointerException, whatever the state.
     */
    override fun invoke(): Any? {
        throw NullPointerException()
    }
}
