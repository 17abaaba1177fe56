package com.jk.module.library.common.utils;

/**
 * Vehicle kinds, stored by ordinal.
 */
public enum EnumCarType {
    car, truck, bus, motor
}
