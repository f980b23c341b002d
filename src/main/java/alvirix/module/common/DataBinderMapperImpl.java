/*
 * Registers dependent data-binding mappers: a() returns a new one-element list holding the mapper
 * from the base adapters library, so lookups go through that single mapper.
 */
package alvirix.module.common;

import android.util.SparseIntArray;

import androidx.databinding.d_2;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends d_2 {
    static {
        SparseIntArray sparseIntArray = new SparseIntArray(0);
    }

    @Override
    public final List a() {
        ArrayList arrayList = new ArrayList(1);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }
}
