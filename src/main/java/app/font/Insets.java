/*
 * Holds an immutable set of left, top, right and bottom offsets with value equality. Instances
 * come only from of(), which hands back the shared EMPTY instance for all-zero input. equals,
 * hashCode and toString all read the same four fields, so equal insets hash alike and print alike.
 */
package app.font;

import androidx.appcompat.app.StringBuilderUtils;

public final class Insets {
    public static final Insets EMPTY = new Insets(0, 0, 0, 0);

    public final int bottom;
    public final int left;
    public final int right;
    public final int top;

    /**
     * Arguments are left, top, right, bottom, in the constructor's order. All-zero input reuses
     * EMPTY instead of allocating, so of(0,0,0,0) == EMPTY holds.
     */
    public static Insets of(int i, int i2, int i3, int i4) {
        return (i == 0 && i2 == 0 && i3 == 0 && i4 == 0) ? EMPTY : new Insets(i, i2, i3, i4);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || Insets.class != obj.getClass()) {
            return false;
        }
        Insets insets = (Insets) obj;
        return this.bottom == insets.bottom && this.left == insets.left && this.right == insets.right && this.top == insets.top;
    }

    @Override
    public int hashCode() {
        // Folds the fields in left, top, right, bottom order with multiplier 31, for example
        // (1,2,3,4) gives ((1*31+2)*31+3)*31+4 = 31810.
        return (((((this.left * 31) + this.top) * 31) + this.right) * 31) + this.bottom;
    }

    @Override
    public String toString() {
        StringBuilder builder = StringBuilderUtils.newBuilder("Insets{left=");
        builder.append(this.left);
        builder.append(", top=");
        builder.append(this.top);
        builder.append(", right=");
        builder.append(this.right);
        builder.append(", bottom=");
        builder.append(this.bottom);
        builder.append('}');
        return builder.toString();
    }

    private Insets(int i, int i2, int i3, int i4) {
        this.left = i;
        this.top = i2;
        this.right = i3;
        this.bottom = i4;
    }
}
