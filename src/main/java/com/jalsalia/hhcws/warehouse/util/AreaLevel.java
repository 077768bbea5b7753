/*
 * Maps the four administrative area tiers to the integers 1 to 4 and back. to() returns a tier's
 * number, and from() turns a number into its tier or rejects any other value.
 */
package com.jalsalia.hhcws.warehouse.util;

public enum AreaLevel {
    Province(1),//一级  省
    City(2),//二级  市
    District(3),//三级  地区
    Street(4);//四级  街道

    public static final int LEVEL_PROVINCE = 1;
    public static final int LEVEL_CITY = 2;
    public static final int LEVEL_DISTRICT = 3;
    public static final int LEVEL_STREET = 4;

    int value;

    AreaLevel(int value) {
        this.value = value;
    }

    public int to(){
        return value;
    }

    /**
     * Matches on the LEVEL_ constants, so from(x.to()) gives back x for every tier. Any other
     * value, such as 0 or 5, throws IllegalArgumentException.
     */
    public static AreaLevel from(int value) {
        switch (value) {
            case LEVEL_PROVINCE:
                return Province;
            case LEVEL_CITY:
                return City;
            case LEVEL_DISTRICT:
                return District;
            case LEVEL_STREET:
                return Street;
            default:
                throw new IllegalArgumentException("value 值不合法啊");
        }
    }
}
