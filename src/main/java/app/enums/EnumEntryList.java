/*
 * Read-only list view over an array of enum constants, implementing Kotlin's EnumEntries. Lookups
 * assume each constant sits at the index equal to its ordinal. This lets contains, indexOf and
 * lastIndexOf answer in constant time by one array read and an identity check instead of a scan.
 * The array is kept by reference, not copied.
 */
package app.enums;

import kotlin.collections.ArraysKt;
import kotlin.collections.AbstractList;
import kotlin.enums.EnumEntries;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class EnumEntryList extends AbstractList implements EnumEntries, Serializable {
    /**
     * Expected to be ordered by ordinal, since every membership check reads the slot at the
     * element's ordinal.
     */
    public final Enum[] entries;

    public EnumEntryList(Enum[] entries) {
        Intrinsics.checkNotNullParameter(entries, "entries");
        this.entries = entries;
    }

    @Override
    public final Object get(int i) {
        AbstractList.Companion companion = AbstractList.Companion;
        Enum[] enumArr = this.entries;
        int length = enumArr.length;
        companion.getClass();
        // Throws IndexOutOfBoundsException for i outside 0 to size minus 1 before the array is
        // read.
        companion.checkElementIndex$kotlin_stdlib(i, length);
        return enumArr[i];
    }

    @Override
    public final int getSize() {
        return this.entries.length;
    }

    @Override
    public final boolean contains(Object obj) {
        if (!(obj instanceof Enum)) {
            return false;
        }
        Enum element = (Enum) obj;
        Intrinsics.checkNotNullParameter(element, "element");
        // getOrNull yields null for an ordinal past the end, so a constant of another enum with
        // ordinal 5 against three entries gives false; an in-range ordinal fails the identity
        // check instead.
        return ((Enum) ArraysKt.getOrNull(this.entries, element.ordinal())) == element;
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof Enum)) {
            return -1;
        }
        Enum element = (Enum) obj;
        Intrinsics.checkNotNullParameter(element, "element");
        int ordinal = element.ordinal();
        if (((Enum) ArraysKt.getOrNull(this.entries, ordinal)) == element) {
            return ordinal;
        }
        return -1;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof Enum)) {
            return -1;
        }
        Enum element = (Enum) obj;
        Intrinsics.checkNotNullParameter(element, "element");
        // Same result as indexOf, since a constant can only sit at its own ordinal and so appears
        // at most once.
        int ordinal = element.ordinal();
        if (((Enum) ArraysKt.getOrNull(this.entries, ordinal)) == element) {
            return ordinal;
        }
        return -1;
    }
}
