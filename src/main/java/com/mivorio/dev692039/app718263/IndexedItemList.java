/*
 * Contract for storing and fetching Items by integer position.
 */
package com.mivorio.dev692039.app718263;

public interface IndexedItemList {
    public void put(int index_, Item item_);

    public Item get(int index_);

}
