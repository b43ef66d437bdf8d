/*
 * Immutable holder of one integer size, compared and hashed by size alone.
 */
package text;

public final class FontTheme {
    public final int size;

    public FontTheme(int size) {
        this.size = size;
    }

    public String toString() {
        return "FontTheme(fontRes=" + 0 + ", size=" + this.size + ')';
    }

    public int hashCode() {
        // The fixed 0 term adds nothing, so equal sizes hash equally; for example, size 12 gives
        // 0*31+12 = 12.
        return (Integer.hashCode(0) * 31) + Integer.hashCode(this.size);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FontTheme)) {
            return false;
        }
        FontTheme fontTheme = (FontTheme) obj;
        return this.size == fontTheme.size;
    }
}
