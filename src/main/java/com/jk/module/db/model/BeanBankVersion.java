/*
 * Carries a bank version code, a date string and a flat list of knowledge-point counts, and reads
 * the count that fits the vehicle type and subject now stored in LearnPrefs.
 */
package com.jk.module.db.model;

import app.util2.VehicleType;

import java.util.List;

import app.prefs.LearnPrefs;

public class BeanBankVersion {
	private int code;
	private String date;
	private List<Integer> knowledgeCount;// 所有题库的知识点总数

	public int getCode() {
		return code;
	}

	public String getDate() {
		return date;
	}

	public List<Integer> getKnowledgeCount() {
		return knowledgeCount;
	}

	/**
	 * 根据当前车型和科目获取知识点个数
	 */
	public int getKnowledgeCountByKmAndCarType() {
		// The list is read in pairs per vehicle type, with the even slot for any subject other
		// than 4 and the odd slot for subject 4: bus uses 2/3, truck 4/5, motor 6/7 and anything
		// else 0/1, so motor needs at least eight entries.
		VehicleType carType = LearnPrefs.getCarTypeEnum();
		boolean km4 = LearnPrefs.getKmType() == 4;
		if (carType == VehicleType.bus) {
			return knowledgeCount.get(km4 ? 3 : 2);
		} else if (carType == VehicleType.truck) {
			return km4 ? knowledgeCount.get(5) : knowledgeCount.get(4);
		} else if (carType == VehicleType.motor) {
			return knowledgeCount.get(km4 ? 7 : 6);
		}
		return km4 ? knowledgeCount.get(1) : knowledgeCount.get(0);
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setKnowledgeCount(List<Integer> knowledgeCount) {
		this.knowledgeCount = knowledgeCount;
	}
}
