/*
 * Holds where and how one element is drawn on a certificate template: an x,y position, a size and
 * a color int. get builds it from one packed string. BeanCertificateTemplate calls get for each of
 * its placement fields.
 */
package com.jk.module.coach.model;

import android.graphics.Color;
import android.text.TextUtils;

import java.io.Serializable;

public class BeanTemplateAttr implements Serializable {
    private int axisX;
    private int axisY;
    private int size;
    private int color;

    public int getAxisX() {
        return axisX;
    }

    public int getAxisY() {
        return axisY;
    }

    public int getColor() {
        return color;
    }

    public int getSize() {
        return size;
    }

    public void setAxisX(int axisX) {
        this.axisX = axisX;
    }

    public void setAxisY(int axisY) {
        this.axisY = axisY;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setSize(int size) {
        this.size = size;
    }

    // Parses "x,y|size|#color"
    public static BeanTemplateAttr get(String temp) {
        // These checks return null rather than throwing, but they verify only the separators. For
        // example, "10,20|24|#FF0000" gives x 10, y 20, size 24 and the color int of #FF0000.
        // "10,20|big|#FF0000" passes the checks and then throws NumberFormatException.
        if (TextUtils.isEmpty(temp))
            return null;

        if (!temp.contains("|"))
            return null;

        if (!temp.contains(","))
            return null;

        if (!temp.contains("#"))
            return null;

        // The pipe is escaped because split takes a regex. Exactly three parts are required, and
        // split drops trailing empty parts before the count.
        String[] attr = temp.split("\\|");
        if (attr.length != 3)
            return null;

        String[] axis = attr[0].split(",");
        if (axis.length != 2)
            return null;

        BeanTemplateAttr templateAttr = new BeanTemplateAttr();
        templateAttr.setAxisX(Integer.parseInt(axis[0]));
        templateAttr.setAxisY(Integer.parseInt(axis[1]));
        templateAttr.setSize(Integer.parseInt(attr[1]));
        // Color.parseColor throws IllegalArgumentException for a color string it does not
        // recognize.
        templateAttr.setColor(Color.parseColor(attr[2]));

        return templateAttr;
    }
}
