package com.pelnetro.bigapp.component.accomponentitemweather.bean;

/**
 * 一天的天气预报: date ("yyyy-MM-dd"), weekday, highest and lowest temperature, the day's weather and its picture.
 */
public class DateWeatherDTO {
    private String date;
    private String weekDay;
    private String high;
    private String low;
    private String text_day;
    private String text_night;
    private String dayPicUrl;

    public String getDate() {
        return date;
    }

    public String getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }

    public String getHigh() {
        return high;
    }

    public String getLow() {
        return low;
    }

    public String getText_day() {
        return text_day;
    }

    public String getText_night() {
        return text_night;
    }

    public String getDayPicUrl() {
        return dayPicUrl;
    }
}
