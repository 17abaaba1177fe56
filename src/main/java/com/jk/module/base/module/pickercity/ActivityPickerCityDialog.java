package com.jk.module.base.module.pickercity;

/**
 * The city picker on tablets: the same screen in a dialog-sized window (see
 * ActivityPickerCity.onCreate).
 */
public class ActivityPickerCityDialog extends ActivityPickerCity {
}
