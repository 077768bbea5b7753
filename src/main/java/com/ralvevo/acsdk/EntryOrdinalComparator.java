/*
 * Orders map entries by the declaration order of their DeviceInfoKey keys through enum ordinals;
 * an entry whose key is another type fails with ClassCastException.
 */
package com.ralvevo.acsdk;

import java.util.Comparator;
import java.util.Map;

import kotlin.comparisons.ComparisonsKt;

public final class EntryOrdinalComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object t1, Object t2) {
        return ComparisonsKt.compareValues(Integer.valueOf(((DeviceInfoKey) ((Map.Entry) t1).getKey()).ordinal()), Integer.valueOf(((DeviceInfoKey) ((Map.Entry) t2).getKey()).ordinal()));
    }
}
