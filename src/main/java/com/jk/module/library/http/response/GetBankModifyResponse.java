/*
 * Response whose payload holds two change sets, each with its own time string. One is a list of
 * chapter entries that map a chapter id to a question-id string. The other is a list of BeanLearn
 * records under modify. Lists and times are stored and returned exactly as given.
 */
package com.jk.module.library.http.response;

import com.jk.module.library.model.BeanLearn;

import java.io.Serializable;
import java.util.ArrayList;

public class GetBankModifyResponse extends BaseResponse {

  public final static class BeanResult implements Serializable {
    /**
     * One chapter's id paired with its question ids packed into a single string. The string is
     * never split in this class.
     */
    public final static class BeanChapterQuestion implements Serializable {

      private int id;
      private String qIds;

      public int getId() {
        return id;
      }

      public String getqIds() {
        return qIds;
      }

      public void setId(int id) {
        this.id = id;
      }

      public void setqIds(String qIds) {
        this.qIds = qIds;
      }
    }

    private ArrayList<BeanChapterQuestion> chapter;
    /**
     * Each list has its own time string, so chapter data and modify data can carry different
     * times.
     */
    private String chapterTime;
    private ArrayList<BeanLearn> modify;
    private String modifyTime;

    public ArrayList<BeanChapterQuestion> getChapter() {
      return chapter;
    }

    public String getChapterTime() {
      return chapterTime;
    }

    public ArrayList<BeanLearn> getModify() {
      return modify;
    }

    public String getModifyTime() {
      return modifyTime;
    }

    public void setChapter(ArrayList<BeanChapterQuestion> chapter) {
      this.chapter = chapter;
    }

    public void setChapterTime(String chapterTime) {
      this.chapterTime = chapterTime;
    }

    public void setModify(ArrayList<BeanLearn> modify) {
      this.modify = modify;
    }

    public void setModifyTime(String modifyTime) {
      this.modifyTime = modifyTime;
    }
  }

  private BeanResult data;

  public BeanResult getData() {
    return data;
  }

  public void setData(BeanResult data) {
    this.data = data;
  }

}
