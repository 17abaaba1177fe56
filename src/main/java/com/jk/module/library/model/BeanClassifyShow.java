/*
 * Display entry for a category: a title, an optional icon, a count and a string of category ids,
 * plus a free flag. Each constructor fills a different subset and leaves the rest null, 0 or
 * false.
 */
package com.jk.module.library.model;

import java.io.Serializable;

public class BeanClassifyShow implements Serializable {

  private int count;
  private String icon;
  private String title;
  private String classifyIds;

  private boolean isFreeClassify;// 是否为免费

  public BeanClassifyShow(String title, String icon, int count, String classifyIds) {
    this.title = title;
    this.icon = icon;
    this.count = count;
    this.classifyIds = classifyIds;
  }

  /**
   * Sets the free flag and leaves icon and classifyIds null. It is the only constructor that sets
   * isFreeClassify; the others leave it false.
   */
  public BeanClassifyShow(String title, int count, boolean isFreeClassify) {
    this.title = title;
    this.count = count;
    this.classifyIds = null;

    this.isFreeClassify = isFreeClassify;
  }

  public BeanClassifyShow(String title, int count, String classifyIds) {
    this.title = title;
    this.icon = null;
    this.count = count;
    this.classifyIds = classifyIds;
  }

  /**
   * Title-only entry whose count is -1, a value no other constructor produces, which sets it apart
   * from a real count of 0.
   */
  public BeanClassifyShow(String title) {
    this.title = title;
    this.icon = null;
    this.count = -1;
    this.classifyIds = null;
  }

  public String getClassifyIds() {
    return classifyIds;
  }

  public int getCount() {
    return count;
  }

  public String getIcon() {
    return icon;
  }

  public String getTitle() {
    return title;
  }

  public boolean isFreeClassify() {
    return isFreeClassify;
  }

  public void setClassifyIds(String classifyIds) {
    this.classifyIds = classifyIds;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public void setFreeClassify(boolean freeClassify) {
    isFreeClassify = freeClassify;
  }

  public void setIcon(String icon) {
    this.icon = icon;
  }

  public void setTitle(String title) {
    this.title = title;
  }

}
