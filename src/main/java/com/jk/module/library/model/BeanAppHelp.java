/*
 * Help list entry that doubles as a group header. itemType returns 0 when title_ is empty and 1
 * otherwise, so an entry built with only a group title counts as type 0. The answer_type_ code
 * decides which of four predicates holds for answer_.
 */
package com.jk.module.library.model;

import android.text.TextUtils;

import com.welrotro.recyclerview.ItemType;

public class BeanAppHelp implements ItemType {

  private String answer_;// 答案
  private int answer_type_;// 问题答案类型. 0文字，1网页，2图片，3视频
  private String group_title_;// 问题分组
  private int sort_;// 排序
  private String title_;// 问题标题

  /**
   * Separate from sort_. No constructor sets it, so it stays 0 until setSeq is called.
   */
  private int seq;

  public BeanAppHelp() {

  }

  /**
   * Leaves title_ null, so itemType gives 0 for this entry.
   */
  public BeanAppHelp(String group_title_) {
    this.group_title_ = group_title_;
  }

  public BeanAppHelp(String group_title_, String title_, String answer_, int answer_type_, int sort_) {
    this.group_title_ = group_title_;
    this.title_ = title_;
    this.answer_ = answer_;
    this.answer_type_ = answer_type_;
    this.sort_ = sort_;
  }

  public String getAnswer_() {
    return answer_;
  }

  public int getAnswer_type_() {
    return answer_type_;
  }

  public String getGroup_title_() {
    return group_title_;
  }

  public int getSeq() {
    return seq;
  }

  public int getSort_() {
    return sort_;
  }

  public String getTitle_() {
    return title_;
  }

  /**
   * Each predicate checks one code: 0 text, 1 web page, 2 picture, 3 video. Any other value makes
   * all four false.
   */
  public boolean isAnswerType_Pic() {
    return answer_type_ == 2;
  }

  public boolean isAnswerType_Text() {
    return answer_type_ == 0;
  }

  public boolean isAnswerType_Url() {
    return answer_type_ == 1;
  }

  public boolean isAnswerType_Video() {
    return answer_type_ == 3;
  }

  @Override
  public int itemType() {
    if (TextUtils.isEmpty(title_)) {
      return 0;
    }
    return 1;
  }

  public void setAnswer_(String answer_) {
    this.answer_ = answer_;
  }

  public void setAnswer_type_(int answer_type_) {
    this.answer_type_ = answer_type_;
  }

  public void setGroup_title_(String group_title_) {
    this.group_title_ = group_title_;
  }

  public void setSeq(int seq) {
    this.seq = seq;
  }

  public void setSort_(int sort_) {
    this.sort_ = sort_;
  }

  public void setTitle_(String title_) {
    this.title_ = title_;
  }

}
