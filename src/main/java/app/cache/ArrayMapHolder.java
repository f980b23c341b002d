/*
 * Wraps one SimpleArrayMap, created empty per instance, in a public final field that callers
 * share.
 */
package app.cache;

import androidx.collection.SimpleArrayMap;

public final class ArrayMapHolder {
   public final SimpleArrayMap cache = new SimpleArrayMap();

   public ArrayMapHolder() {
   }
}
