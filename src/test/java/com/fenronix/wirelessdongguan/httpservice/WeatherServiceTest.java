/*
 * Checks WeatherService's forecast reply and its air-quality detail.
 */
package com.fenronix.wirelessdongguan.httpservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class WeatherServiceTest extends BackendTest {
    @Test
    public void forecastAndAirQuality() throws Exception {
        WeatherService service = new WeatherService(handler(WeatherService.WeatherServiceHandler.class));
        service._getWeatherInfo();
        JSONObject weather = json("onGetWeatherInfoFinish");
        assertEquals("success", weather.getString("status"));
        JSONObject result = weather.getJSONArray("results").getJSONObject(0);
        JSONArray days = result.getJSONArray("weather_data");
        assertEquals(4, days.length());
        // Weekday and date are matched by pattern so the test does not depend on the day it runs;
        // only the live 18℃ reading is fixed.
        assertTrue(days.getJSONObject(0).getString("date").matches("周. \\d+月\\d+日 \\(实时：18℃\\)"));
        // Four index entries come with the forecast.
        assertEquals(4, result.getJSONArray("index").length());

        service._getWeatherDetialInfo();
        JSONArray environment = json("onGetWeatherDetialInfoFinish").getJSONArray("environment");
        assertEquals(3, environment.length());
        // Three readings, and the first one's time matches any date at 14:00:00.
        assertTrue(environment.getJSONObject(0).getString("TimePointString").matches("\\d{4}-\\d\\d-\\d\\d 14:00:00"));
    }
}
