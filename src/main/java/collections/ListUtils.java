package collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.LinkedHashSet;

/** List helpers with the argument orders and result types the app's code uses. */
public final class ListUtils {
    /** The first n elements, as an ArrayList (callers cast the result). */
    public static <T> ArrayList<T> take(int n, List<T> list) {
        // n is clamped to 0..size, so a negative n gives an empty list and a large n gives every
        // element. For example, n = 5 on 3 elements returns those 3. The result is a new list, not
        // a view backed by the source like subList.
        return new ArrayList<>(list.subList(0, Math.max(0, Math.min(n, list.size()))));
    }

    public static <T> ArrayList<T> takeFirst(int n, List<T> list) {
        return take(n, list);
    }

    /** A reversed copy. */
    public static <T> List<T> reversed(Collection<T> list) {
        ArrayList<T> copy = new ArrayList<>(list);
        Collections.reverse(copy);
        return copy;
    }

    public static <T> List<T> reverseCopy(Collection<T> list) {
        return reversed(list);
    }

    public static <T> List<T> reversedCopy(Collection<T> list) {
        return reversed(list);
    }

    /** The element at index i, or null. */
    public static <T> T getOrNull(int i, List<T> list) {
        // A null list or an out-of-range index gives null, as does a stored null element.
        return list != null && i >= 0 && i < list.size() ? list.get(i) : null;
    }

    /** The element at index i of an array, or null. */
    public static <T> T getOrNull(T[] array, int i) {
        return array != null && i >= 0 && i < array.length ? array[i] : null;
    }

    /** A copy in a new list. */
    public static <T> List<T> copyOf(Collection<T> list) {
        return new ArrayList<>(list);
    }

    public static <T> Set<T> copyOf(Set<T> set) {
        // LinkedHashSet keeps the source set's iteration order.
        return new LinkedHashSet<>(set);
    }

    public static String joinToString(Iterable<?> items, String separator) {
        StringBuilder sb = new StringBuilder();
        for (Object item : items) {
            // The separator goes before every item but the first one that printed something. An
            // empty iterable gives "".
            if (sb.length() > 0) sb.append(separator);
            sb.append(item);
        }
        return sb.toString();
    }

    public static <T extends Comparable<? super T>> void sort(List<T> list) {
        // Natural order, in place and stable. Null elements throw NullPointerException.
        Collections.sort(list);
    }

    public static <T extends Comparable<? super T>> void sortInPlace(List<T> list) {
        Collections.sort(list);
    }
}
