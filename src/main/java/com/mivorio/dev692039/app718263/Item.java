package com.mivorio.dev692039.app718263;

/**
 * An element of an IndexedItemList.
 */
public class Item {
}
