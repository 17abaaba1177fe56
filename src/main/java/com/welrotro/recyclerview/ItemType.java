package com.welrotro.recyclerview;

/**
 * A data item that picks its own view type; AbstractAdapter passes itemType() to
 * onNewCreateViewHolder.
 */
public interface ItemType {
    int itemType();
}
