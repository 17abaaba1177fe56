/*
 * Holds question totals for each subject, split into bank, city and area parts, and sums them;
 * getAllCount picks the sum to return from a numeric type code.
 */
package com.jk.module.db.model;

import java.io.Serializable;

public class BeanBankCount implements Serializable {
	public int km1BankCount;// 科目1题库总共题数
	public int km1CityCount;// 科目1题库全城练习总共题数
	public int km1AreaCount;// 科目1题库当地练习总共题数
	public int km4BankCount;// 科目4题库总共题数
	public int km4CityCount;// 科目4题库全城练习题总共题数
	public int km4AreaCount;// 科目4题库当地专项练习总共题数
	public int mfBankCount;
	public int mfCityCount;
	public int mfAreaCount;

	/**
	 * 获取全部题目数量
	 */
	public int getAllCount(int kmType) {
		// Only 12 and 4 are matched; any other code, including 1 or 0, falls back to the km1
		// total.
		if (kmType == 12) {
			return getMfCount();
		} else if (kmType == 4) {
			return getKm4Count();
		} else {
			return getKm1Count();
		}
	}

	/**
	 * 获取题目总数
	 */
	public int getKm1Count() {
		return km1BankCount + km1CityCount + km1AreaCount;
	}

	/**
	 * 获取题目总数
	 */
	public int getKm4Count() {
		return km4BankCount + km4CityCount + km4AreaCount;
	}

	/**
	 * 获取题目总数
	 */
	public int getMfCount() {
		return mfBankCount + mfCityCount + mfAreaCount;
	}
}
