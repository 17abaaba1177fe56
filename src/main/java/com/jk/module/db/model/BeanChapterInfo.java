/*
 * Describes one chapter as a list item, with question and favourite counts for three practice
 * modes and the question ids for each mode. The id-and-name constructor creates only the full id
 * set, and the four-count constructor creates only the three per-mode id lists, so each leaves the
 * other collections null; the no-argument constructor creates none.
 */
package com.jk.module.db.model;

import com.welrotro.recyclerview.ItemType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class BeanChapterInfo implements Serializable, ItemType {
	public int chapterId;
	public String name_;
	public int count0_;// 普通考试题数
	public int exam0_;// 普通考试收藏数
	public List<Integer> questionIds_0;// 普通考试题id(未正确回答前)
	public int count1_;// 快速顺序刷题题数
	public int exam1_;// 快速顺序收藏数
	public List<Integer> questionIds_1;// 快速刷题题id(未正确回答前)
	public int count2_;// 专项考试题数
	public int exam2_;// 专项考试收藏数
	public List<Integer> questionIds_2;// 专项考试题id(未正确回答前)

	public HashSet<Integer> questionIds; // 章节全部题id

	/**
	 * Sums only the three question counts; the favourite counts are not included.
	 */
	public int getCount() {
		return count0_ + count1_ + count2_;
	}

	public BeanChapterInfo() {

	}

	public BeanChapterInfo(int id, String name) {
		this.chapterId = id;
		this.name_ = name;
		this.questionIds = new HashSet<>();
	}

	public BeanChapterInfo(int chapterId, int count0, int count1, int count2) {
		this.chapterId = chapterId;
		count0_ = count0;
		count1_ = count1;
		count2_ = count2;
		this.questionIds_0 = new ArrayList<>();
		this.questionIds_1 = new ArrayList<>();
		this.questionIds_2 = new ArrayList<>();
	}

	@Override
	public int itemType() {
		return 0;
	}
}
