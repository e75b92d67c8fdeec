/*
 * Wraps the list of live weather entries and exposes only a getter.
 */
package zenvavik.bean;

import java.util.List;

/**
 * 天气查询结果，lives 是实况天气
 */
public class WeatherResponse {
    private List<WeatherBean> lives;

    public List<WeatherBean> getLives() {
        return lives;
    }
}
