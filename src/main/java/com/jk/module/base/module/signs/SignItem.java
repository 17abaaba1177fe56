package com.jk.module.base.module.signs;

import com.welrotro.recyclerview.ItemType;

import java.io.Serializable;

/**
 * One line of a signs asset text file; its fields are separated by '|'. Serializable because
 * SignsDetailFragment passes the list in its arguments.
 */
public class SignItem implements ItemType, Serializable {
    private final String data;

    public SignItem(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    @Override
    public int itemType() {
        return 0;
    }
}
