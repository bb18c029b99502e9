/*
 * Wraps a Locale so that equality, hashing and text form all follow its BCP 47 language tag.
 */
package app.locale;

import kotlin.jvm.internal.Intrinsics;

import java.util.Locale;

public final class LocaleHolder {
    public final Locale locale;

    public LocaleHolder(Locale locale) {
        this.locale = locale;
    }

    @Override
    public final boolean equals(Object other) {
        if(other == null) {
            return false;
        }
        if(!(other instanceof LocaleHolder)) {
            return false;
        }
        if(this == other) {
            return true;
        }
        // Comparing tags rather than Locale objects makes two holders equal whenever their tags
        // match; for example, two locales that both yield en-US are equal.
        return Intrinsics.areEqual(this.locale.toLanguageTag(), ((LocaleHolder)other).locale.toLanguageTag());
    }

    @Override
    public final int hashCode() {
        return this.locale.toLanguageTag().hashCode();
    }

    @Override
    public final String toString() {
        return this.locale.toLanguageTag();
    }
}
