package com.pelnetro.bigapp.component.accomponentitemweather.bean;

import java.util.List;

/**
 * 天气详情: today's weather, the forecast of the coming days (today first) and today's weekday id.
 */
public class WeatherDetailsResultDTO {
    private String weekStr;
    private TodayWeatherDTO today;
    private List<DateWeatherDTO> daily;

    public String getWeekStr() {
        return weekStr;
    }

    public TodayWeatherDTO getToday() {
        return today;
    }

    public List<DateWeatherDTO> getDaily() {
        return daily;
    }

    public static class TodayWeatherDTO extends DateWeatherDTO {
        private String temperature;
        private String dayMiniPicUrl;

        public String getTemperature() {
            return temperature;
        }

        public String getDayMiniPicUrl() {
            return dayMiniPicUrl;
        }
    }
}
