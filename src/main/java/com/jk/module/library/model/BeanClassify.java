/*
 * Plain serializable category record with a count, description, icon, id, sort key, parent id
 * (sub_id_), title and type. It has no logic beyond getters and setters.
 */
package com.jk.module.library.model;

import java.io.Serializable;

public class BeanClassify implements Serializable {

  private int count_;// 总数量
  private String desc_;// 简介
  private String icon_;// 图标
  /**
   * id_, sort_ and sub_id_ are strings, while count_ and type_ are ints. Ordering by sort_ without
   * converting it therefore compares text, so "10" sorts before "9".
   */
  private String id_;// 分类id
  private String sort_;// 排序
  private String sub_id_;// 上级
  private String title_;// 标题
  private int type_;// 类型

  public int getCount_() {
    return count_;
  }

  public String getDesc_() {
    return desc_;
  }

  public String getIcon_() {
    return icon_;
  }

  public String getId_() {
    return id_;
  }

  public String getSort_() {
    return sort_;
  }

  public String getSub_id_() {
    return sub_id_;
  }

  public String getTitle_() {
    return title_;
  }

  public int getType_() {
    return type_;
  }

  public void setCount_(int count_) {
    this.count_ = count_;
  }

  public void setDesc_(String desc_) {
    this.desc_ = desc_;
  }

  public void setIcon_(String icon_) {
    this.icon_ = icon_;
  }

  public void setId_(String id_) {
    this.id_ = id_;
  }

  public void setSort_(String sort_) {
    this.sort_ = sort_;
  }

  public void setSub_id_(String sub_id_) {
    this.sub_id_ = sub_id_;
  }

  public void setTitle_(String title_) {
    this.title_ = title_;
  }

  public void setType_(int type_) {
    this.type_ = type_;
  }

}
