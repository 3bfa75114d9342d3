package com.pelnetro.bigapp.component.accomponentitemweather.util;

/**
 * 星期: the weekday ids the weather server gives ("1" Monday to "7" Sunday) and their names.
 */
public enum WeekDateEnum {
    MONDAY("1", "星期一"),
    TUESDAY("2", "星期二"),
    WEDNESDAY("3", "星期三"),
    THURSDAY("4", "星期四"),
    FRIDAY("5", "星期五"),
    SATURDAY("6", "星期六"),
    SUNDAY("7", "星期日");

    private final String id;
    private final String typeName;

    WeekDateEnum(String id, String typeName) {
        this.id = id;
        this.typeName = typeName;
    }

    /** @return the weekday's name, or "" where the id names none */
    public static String getTypeNameById(String id) {
        for (WeekDateEnum day : values()) {
            if (day.id.equals(id)) {
                return day.typeName;
            }
        }
        return "";
    }
}
