package app.cache;

import androidx.collection.s_2;

public final class ArrayMapHolder {
   public final s_2 cache = new s_2();

   public ArrayMapHolder() {
   }
}
