package androidx.compose.foundation.text.input.internal.selection

import P3.a_2
import kotlin.jvm.internal.Lambda

/**
 * Zero-arity Lambda; the protected constructor restricts creation to subclasses.
 */
class `TextFieldSelectionState$showTextToolbar$$inlined$menuItem$1` protected constructor() : Lambda<Any?>(0), a_2 {

    override fun invoke(): Any? {
        throw NullPointerException()
    }
}
