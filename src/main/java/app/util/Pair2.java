/*
 * Mutable pair of two nullable values of one type, set together through set, with null-tolerant
 * element equality and an XOR hash.
 */
package app.util;

import androidx.annotation.Nullable;

public class Pair2<T> {
    @Nullable
    T first;
    @Nullable
    T second;

    private static boolean equal(Object obj, Object obj2) {
        return obj == obj2 || (obj != null && obj.equals(obj2));
    }

    public void set(T t, T t2) {
        this.first = t;
        this.second = t2;
    }

    // equality is checked against core.Pair instances, not against Pair2
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof androidx.core.util.Pair)) {
            return false;
        }
        androidx.core.util.Pair other = (androidx.core.util.Pair) obj;
        // Compares element by element with equal, so two nulls count as a match.
        if (!equal(other.first, this.first) || !equal(other.second, this.second)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        T t = this.first;
        int i = 0;
        int hashCode = t == null ? 0 : t.hashCode();
        T t2 = this.second;
        if (t2 != null) {
            i = t2.hashCode();
        }
        // XOR of the two element hashes with null counted as 0, so equal elements or two nulls
        // hash to 0.
        return hashCode ^ i;
    }

    @Override
    public String toString() {
        return "Pair{" + this.first + " " + this.second + "}";
    }
}
