package com.jk.module.base.module.pickercity;

/**
 * One row of the city picker: the city's name, its province (may be empty) and its pinyin, whose
 * first letter files it under the index.
 */
public class CityItem {
    private final String name;
    private final String province;
    private final String pinyin;

    public CityItem(String name, String province, String pinyin) {
        this.name = name;
        this.province = province;
        this.pinyin = pinyin;
    }

    /**
     * An entry of R.array.picker_cities, "城市,pinyin".
     */
    public CityItem(String nameAndPinyin) {
        String[] parts = nameAndPinyin.split(",");
        this.name = parts[0].trim();
        this.province = "";
        this.pinyin = parts.length > 1 ? parts[1].trim() : "";
    }

    public String getName() {
        return name;
    }

    public String getProvince() {
        return province;
    }

    public String getPinyin() {
        return pinyin;
    }
}
