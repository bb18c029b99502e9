/*
 * A zero-arity Lambda that fails whenever it runs.
 */
package androidx.compose.foundation.text.input.internal.selection

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class `TextFieldSelectionState$showTextToolbar$$inlined$menuItem$3` protected constructor() : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? {
        // NullPointerException is thrown unconditionally, so callers get no return value.
        throw NullPointerException()
    }
}
