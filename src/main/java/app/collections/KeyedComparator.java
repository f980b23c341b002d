/*
 * Comparator whose behaviour is fixed by the kind code given at construction, with target holding
 * whatever that kind needs: an array of key selectors, a two-argument function that returns a
 * number, a View, or a Comparator of documents. Each compare call dispatches on kind, and any kind
 * other than 0, 1 or 2 takes the document path.
 */
package app.collections;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;

import com.bumptech.glide.d_2;
import com.google.firebase.firestore.core.DocumentViewChange;
import com.google.firebase.firestore.core.View;
import com.google.firebase.firestore.model.Document;
import com.google.firebase.firestore.model.DocumentSet;

import java.util.Comparator;

public final class KeyedComparator implements Comparator {
    public final int kind;
    public final Object target;

    public KeyedComparator(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // The first selector whose keys differ decides the order
                for (Function1 selector : (Function1[]) this.target) {
                    // Both keys are cast to Comparable, so a selector that returns a
                    // non-Comparable value throws ClassCastException here; an empty selector array
                    // skips the loop and returns 0, which makes every pair equal.
                    int k = d_2.k((Comparable) selector.invoke(obj), (Comparable) selector.invoke(obj2));
                    if (k != 0) {
                        return k;
                    }
                }
                return 0;
            case 1:
                // The function's numeric result is narrowed with intValue, so a Long or Double
                // result is truncated and only its int part carries the order.
                return ((Number) ((Function2) this.target).invoke(obj, obj2)).intValue();
            case 2:
                return View.a((View) this.target, (DocumentViewChange) obj, (DocumentViewChange) obj2);
            default:
                return DocumentSet.a((Comparator) this.target, (Document) obj, (Document) obj2);
        }
    }
}
