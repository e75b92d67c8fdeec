/*
 * Computes the great-circle distance in metres between two points given as longitude and latitude
 * in degrees, using the haversine formula on a sphere with the Earth's equatorial radius.
 */
package cn.com.dorrenex.floweridentification.utils;

public class Distance {

  private static final double earthRadius = 6378137;

  /**
   * Longitude comes before latitude in each pair. One degree of latitude apart at the same
   * longitude gives 6378137 × π / 180 ≈ 111319.49, returned as 111319.
   */
  public static double calculateDistance(double startLongitude,
      double startLatitude, double endLongitude, double endLatitude) {
    double radLat1 = toRadians(startLatitude);
    double radLat2 = toRadians(endLatitude);
    double a = radLat1 - radLat2, p = toRadians(startLongitude)
        - toRadians(endLongitude);
    return Math.round(2 * Math.asin(Math.sqrt(
        Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos
            (radLat2) * Math.pow(Math.sin(p / 2), 2))) * earthRadius
        * 10000) / 10000;
  }

  /**
   * 角度转弧度
   *
   * @param degree
   * @return
   */
  private static double toRadians(double degree) {
    return degree * Math.PI / 180.0;
  }
}
