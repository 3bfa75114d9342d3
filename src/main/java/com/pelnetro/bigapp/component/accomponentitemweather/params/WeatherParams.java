package com.pelnetro.bigapp.component.accomponentitemweather.params;

/**
 * 天气查询参数: the city (or "latitude,longitude") to get the weather of.
 */
public class WeatherParams {
    private String location;

    public void setLocation(String location) {
        this.location = location;
    }
}
