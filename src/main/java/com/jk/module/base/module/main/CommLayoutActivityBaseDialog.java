package com.jk.module.base.module.main;

/**
 * CommLayoutActivityBase shown as a dialog on tablets; onCreate sizes the window for it.
 */
public class CommLayoutActivityBaseDialog extends CommLayoutActivityBase {
}
