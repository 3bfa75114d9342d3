package com.pelnetro.bigapp.component.accomponentitemweather.bean;

/**
 * 实时天气: the weather of a place now.
 */
public class NowWeatherResultDTo {
    private NowWeatherDTO now;

    public NowWeatherDTO getNow() {
        return now;
    }

    public static class NowWeatherDTO {
        private String text;
        private String temperature;
        private String picUrl;

        public String getText() {
            return text;
        }

        public String getTemperature() {
            return temperature;
        }

        public String getPicUrl() {
            return picUrl;
        }
    }
}
