/*
 * Feedback thread entry that serves as both a data bean and a list row. Its constructors build a
 * suggestion, a notice or a picture message, and getItemType sorts each entry into a row kind.
 * Top-level entries (parent_id_ 0) become a notice, a text row or a main row. Replies become left
 * or right text or picture rows, where right means user_id_ equals the compared user id. The
 * no-argument getItemType compares against AppPrefs.getUserId, while getItemType(String) takes the
 * user id as a parameter.
 */
package com.jk.module.library.model;

import android.text.TextUtils;

import com.welrotro.recyclerview.ItemType;

import app.util2.AppUtils;
import app.util2.TimeUtils;

import java.io.Serializable;

import app.prefs.AppPrefs;

public class BeanAppFeedback implements Serializable, ItemType {

  public static final String NOTIFY = "type_notify";

  /**
   * In the reply row codes, the tens digit gives the side (1 left, 2 right) and the units digit
   * gives the content (0 text, 1 picture).
   */
  public static final int TYPE_LEFT_TXT = 10;
  public static final int TYPE_RIGHT_TXT = 20;
  public static final int TYPE_LEFT_PIC = 11;
  public static final int TYPE_RIGHT_PIC = 21;

  public static final int TYPE_MAIN = 0;

  public static final int TYPE_NOTIFY = 1;

  private String create_time_;// 创建时间yyyy-MM-dd HH:mm:ss
  private String extra_button_;
  private int has_new_reply_;// 0没有，1有新的回复
  private int id_;
  private String message_;
  private String head_img_url_;
  private String nick_name_;
  private int parent_id_;
  private String pics_;
  private String remark_;
  private int status_;
  private String type_;// type_notify公告
  private String user_id_;// 用户id

  public BeanAppFeedback() {

  }

  /**
   * 建议
   */
  public BeanAppFeedback(String message, int parent_id) {
    // Author and timestamp are taken at construction, so the entry belongs to whichever user id
    // AppPrefs holds at that moment.
    user_id_ = AppPrefs.getUserId();
    create_time_ = TimeUtils.formatNow("yyyy-MM-dd HH:mm:ss");

    message_ = message;
    parent_id_ = parent_id;
  }

  /**
   * 公告
   */
  public BeanAppFeedback(String message) {
    // Only type and message are set here. parent_id_ stays 0, so getItemType returns TYPE_NOTIFY
    // for this entry.
    type_ = BeanAppFeedback.NOTIFY;
    message_ = message;
  }

  // 图片
  public BeanAppFeedback(int parent_id, String pics) {
    user_id_ = AppPrefs.getUserId();
    create_time_ = TimeUtils.formatNow("yyyy-MM-dd HH:mm:ss");

    pics_ = pics;
    parent_id_ = parent_id;
  }

  /**
   * Copies every listed column but leaves head_img_url_ and nick_name_ null until their setters
   * run.
   */
  public BeanAppFeedback(int id_, String user_id_, String create_time_, String type_, String message_, String pics_, String extra_button_, int parent_id_, int has_new_reply_, int status_, String remark_) {
    this.id_ = id_;
    this.user_id_ = user_id_;
    this.create_time_ = create_time_;
    this.type_ = type_;
    this.message_ = message_;
    this.pics_ = pics_;
    this.extra_button_ = extra_button_;
    this.parent_id_ = parent_id_;
    this.has_new_reply_ = has_new_reply_;
    this.status_ = status_;
    this.remark_ = remark_;
  }

  public String getCreate_time_() {
    return create_time_;
  }

  public String getExtra_button_() {
    return extra_button_;
  }

  public int getHas_new_reply_() {
    return has_new_reply_;
  }

  public String getHead_img_url_() {
    return head_img_url_;
  }

  public int getId_() {
    return id_;
  }

  public int getItemType() {

    // Top-level entry: a notice comes first. Otherwise, an entry without pictures is a right-side
    // text row and one with pictures is TYPE_MAIN, whoever the author is.
    if (parent_id_ == 0) {
      if (TextUtils.equals(type_, NOTIFY)) {
        return TYPE_NOTIFY;
      }
      return TextUtils.isEmpty(pics_)
              ? TYPE_RIGHT_TXT
              : TYPE_MAIN;
    } else {
      // Reply: the content picks text or picture, and the author picks the side. Example:
      // parent_id_ 5, pics_ "a.jpg" and user_id_ equal to the stored user id give TYPE_RIGHT_PIC
      // (21).
      if (TextUtils.isEmpty(pics_)) {
        if (TextUtils.equals(AppPrefs.getUserId(), user_id_)) {
          return TYPE_RIGHT_TXT;
        }
        return TYPE_LEFT_TXT;
      } else {
        if (TextUtils.equals(AppPrefs.getUserId(), user_id_)) {
          return TYPE_RIGHT_PIC;
        }
        return TYPE_LEFT_PIC;
      }
    }
  }

  public String getMessage_() {
    return message_;
  }

  public String getNick_name_() {
    return nick_name_;
  }

  public int getParent_id_() {
    return parent_id_;
  }

  public String getPics_() {
    return pics_;
  }

  /**
   * The only getter that passes its field through AppUtils.nullToEmpty; the others return raw
   * fields.
   */
  public String getRemark_() {
    return AppUtils.nullToEmpty(remark_);
  }

  public int getStatus_() {
    return status_;
  }

  public String getType_() {
    return type_;
  }

  public String getUser_id_() {
    return user_id_;
  }

  /**
   * Only the value 1 counts; any other has_new_reply_ value reads as no new reply.
   */
  public boolean hasNewReply() {
    return has_new_reply_ == 1;
  }

  public void setCreate_time_(String create_time_) {
    this.create_time_ = create_time_;
  }

  public void setExtra_button_(String extra_button_) {
    this.extra_button_ = extra_button_;
  }

  public void setHas_new_reply_(int has_new_reply_) {
    this.has_new_reply_ = has_new_reply_;
  }

  public void setHead_img_url_(String head_img_url_) {
    this.head_img_url_ = head_img_url_;
  }

  public void setId_(int id_) {
    this.id_ = id_;
  }

  public void setMessage_(String message_) {
    this.message_ = message_;
  }

  public void setNick_name_(String nick_name_) {
    this.nick_name_ = nick_name_;
  }

  public void setParent_id_(int parent_id_) {
    this.parent_id_ = parent_id_;
  }

  public void setPics_(String pics_) {
    this.pics_ = pics_;
  }

  public void setRemark_(String remark_) {
    this.remark_ = remark_;
  }

  public void setStatus_(int status_) {
    this.status_ = status_;
  }

  public void setType_(String type_) {
    this.type_ = type_;
  }

  public void setUser_id_(String user_id_) {
    this.user_id_ = user_id_;
  }

  /**
   * Returns the constant 0, equal to TYPE_MAIN, whatever the fields hold.
   */
  @Override
  public int itemType() {
    return 0;
  }

  /**
   * Same decision tree as getItemType() with the user id passed in. The one difference: a
   * top-level entry without pictures maps to TYPE_LEFT_TXT here rather than TYPE_RIGHT_TXT.
   */
  public int getItemType(String UserId) {

    if (parent_id_ == 0) {
      if (TextUtils.equals(type_, NOTIFY)) {
        return TYPE_NOTIFY;
      }
      return TextUtils.isEmpty(pics_)
              ? TYPE_LEFT_TXT
              : TYPE_MAIN;
    } else {
      if (TextUtils.isEmpty(pics_)) {
        if (TextUtils.equals(UserId, user_id_)) {
          return TYPE_RIGHT_TXT;
        }
        return TYPE_LEFT_TXT;
      } else {
        if (TextUtils.equals(UserId, user_id_)) {
          return TYPE_RIGHT_PIC;
        }
        return TYPE_LEFT_PIC;
      }
    }
  }

}
