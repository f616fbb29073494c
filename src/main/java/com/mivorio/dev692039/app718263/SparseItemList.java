/*
 * Fixed-capacity array of Items addressed by index, allocated on the first valid put. size is one
 * past the highest index that has ever received a non-null item, and get answers only below it.
 * Writes outside 0 to capacity-1 are ignored.
 */
package com.mivorio.dev692039.app718263;

import java.util.Arrays;

public final class SparseItemList implements IndexedItemList {
    /**
     * Never shrinks: putting null at index 3 of a size-4 list keeps size 4.
     */
    private int size;
    private Item[] items;
    private int capacity;

    public SparseItemList() {
        this(10);
    }

    /**
     * capacity is the hard upper bound on indexes; the array is not created until the first put
     * inside it.
     */
    public SparseItemList(int capacity_) {
        capacity = capacity_;
    }

    @Override
    public final Item get(int index_) {
        // Indexes at or past size return null even if capacity is larger, for example get(5) when
        // only index 2 was filled.
        return index_ >= 0 && index_ < size && items != null ? items[index_] : null;
    }

    @Override
    public final void put(int index_, Item item_) {
        // With capacity 10, put(3, x) sets size to 4, while put(12, y) and put(-1, y) change
        // nothing.
        if (index_ >= 0 && index_ < capacity) {
            if (items == null) {
                items = new Item[capacity];
            }
            items[index_] = item_;
            if (item_ != null && index_ >= size) size = index_ + 1;
        }
    }

    @Override
    public final boolean equals(Object o_) {
        if (o_ == this) return true;
        if (o_ == null) return false;
        if (!this.getClass().equals(o_.getClass())) return false;
        SparseItemList other = (SparseItemList) o_;
        // Two lists are equal only when their sizes match and their arrays match element by
        // element, including the null slots.
        return EqualityUtils.areEqual(size, other.size) && Arrays.equals(items, other.items);
    }

    @Override
    public final int hashCode() {
        // Starts from 23 and folds in size and then the array, the same two fields equals
        // compares.
        int hash = 23;
        hash = HashCodeUtils.hash(hash, size);
        hash = HashCodeUtils.hash(hash, items);
        return hash;
    }

    @Override
    public final String toString() {
        // Lists every index below size, for example
        // com.mivorio.dev692039.app718263.SparseItemList{0:null, 1:x}.
        String str = getClass().getName() + "{";
        for (int i = 0; i < size; ++i) {
            if (i > 0) str += ", ";
            if (items[i] == null)
                str += i + ":null";
            else
                str += i + ":" + items[i].toString();
        }
        return str + "}";
    }
}
