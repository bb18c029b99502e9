/*
 * Tag objects carrying an int kind, always compared by identity; a nonzero kind uses the identity
 * hash, while kind zero hashes to -1.
 */
package app.input;

public final class KindTag {
    public final int kind;
    public static final KindTag NONE;

    static {
        NONE = new KindTag(0);
    }

    public KindTag(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean equals(Object other) {
        if(this.kind != 0) {
            return super.equals(other);
        }

        return other == this;
    }

    @Override
    public final int hashCode() {
        if(this.kind != 0) {
            return super.hashCode();
        }

        return -1;
    }

}
