/*
 * Comparator over Comparable values that orders them either naturally or in reverse, depending on
 * the kind code, with two shared instances covering both directions. It also implements
 * j$.util.Comparator. Each thenComparing variant hands this comparator and the extra key or
 * comparator to the matching static helper on Comparator$_CC, so ties under this order are broken
 * by the second rule.
 */
package app.collections;

import j$.util.Comparator$_CC;

import java.util.Comparator;
import java.util.function.Function;
import java.util.function.ToDoubleFunction;
import java.util.function.ToIntFunction;
import java.util.function.ToLongFunction;

public final class NaturalOrderComparator implements Comparator, j$.util.Comparator {
    /**
     * reversed() switches between these two instances rather than allocating, so
     * NATURAL_ORDER.reversed().reversed() returns NATURAL_ORDER itself.
     */
    public static final NaturalOrderComparator NATURAL_ORDER = new NaturalOrderComparator(0);
    public static final NaturalOrderComparator REVERSED_ORDER = new NaturalOrderComparator(1);
    public final int kind;

    public NaturalOrderComparator(int i) {
        this.kind = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // kind 0 compares in natural order, any other kind in reverse
        switch (this.kind) {
            // Neither branch checks for null, so a null argument in the receiver position throws
            // NullPointerException from compareTo.
            case 0:
                return ((Comparable) obj).compareTo((Comparable) obj2);
            default:
                return ((Comparable) obj2).compareTo((Comparable) obj);
        }
    }


    @Override
    public final Comparator reversed() {
        switch (this.kind) {
            case 0:
                // Any kind other than 0 counts as reversed, so even a separately built instance of
                // such a kind maps back to NATURAL_ORDER.
                return REVERSED_ORDER;
            default:
                return NATURAL_ORDER;
        }
    }

    @Override
    public Comparator thenComparing(Comparator comparator) {
        // The result compares with this order first and consults the given comparator only for
        // ties; for example, REVERSED_ORDER followed by a length comparator sorts descending and
        // orders equal items by length.
        return Comparator$_CC.$default$thenComparing(this, comparator);
    }

    @Override
    public Comparator thenComparing(Function keyExtractor) {
        return Comparator$_CC.$default$thenComparing(this, keyExtractor);
    }

    @Override
    public Comparator thenComparing(Function keyExtractor, Comparator keyComparator) {
        return Comparator$_CC.$default$thenComparing(this, keyExtractor, keyComparator);
    }

    @Override
    public Comparator thenComparingDouble(ToDoubleFunction keyExtractor) {
        return Comparator$_CC.$default$thenComparingDouble(this, keyExtractor);
    }

    @Override
    public Comparator thenComparingInt(ToIntFunction keyExtractor) {
        return Comparator$_CC.$default$thenComparingInt(this, keyExtractor);
    }

    @Override
    public Comparator thenComparingLong(ToLongFunction keyExtractor) {
        return Comparator$_CC.$default$thenComparingLong(this, keyExtractor);
    }
}
