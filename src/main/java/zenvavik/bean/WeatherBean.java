/*
 * Holds one weather report's place (province, city, adcode) and its readings as Strings, with a
 * getter and setter for each. No conversion or checking happens here, so callers must parse
 * numeric readings such as temperature and humidity, and any value may be null until set.
 */
package zenvavik.bean;

public class WeatherBean {
    /**
     * All fields start null, and toString prints a null one as the text null inside quotes.
     */
    private String province;
    private String city;
    private String adcode;
    private String weather;
    private String temperature;
    private String winddirection;
    private String windpower;
    private String humidity;
    /**
     * reporttime is an unparsed String; this class applies no date format to it.
     */
    private String reporttime;
    /**
     * temperature_float and humidity_float are Strings too, separate from temperature and
     * humidity, and nothing here keeps the two pairs consistent.
     */
    private String temperature_float;
    private String humidity_float;

    public String getAdcode() {
        return adcode;
    }

    public String getCity() {
        return city;
    }

    public String getHumidity() {
        return humidity;
    }

    /**
     * Accessor names mirror the field names verbatim, underscore included, so renaming a field
     * means renaming its getter and setter.
     */
    public String getHumidity_float() {
        return humidity_float;
    }

    public String getProvince() {
        return province;
    }

    public String getReporttime() {
        return reporttime;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getTemperature_float() {
        return temperature_float;
    }

    public String getWeather() {
        return weather;
    }

    public String getWinddirection() {
        return winddirection;
    }

    public String getWindpower() {
        return windpower;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public void setHumidity_float(String humidity_float) {
        this.humidity_float = humidity_float;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setReporttime(String reporttime) {
        this.reporttime = reporttime;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public void setTemperature_float(String temperature_float) {
        this.temperature_float = temperature_float;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public void setWinddirection(String winddirection) {
        this.winddirection = winddirection;
    }

    public void setWindpower(String windpower) {
        this.windpower = windpower;
    }

    /**
     * Quotes each value, so an empty string shows as '' and a null as 'null', which tells the two
     * apart in logs.
     */
    @Override
    public String toString() {
        return "WeatherBean{" +
                "province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", adcode='" + adcode + '\'' +
                ", weather='" + weather + '\'' +
                ", temperature='" + temperature + '\'' +
                ", winddirection='" + winddirection + '\'' +
                ", windpower='" + windpower + '\'' +
                ", humidity='" + humidity + '\'' +
                ", reporttime='" + reporttime + '\'' +
                ", temperature_float='" + temperature_float + '\'' +
                ", humidity_float='" + humidity_float + '\'' +
                '}';
    }
}
