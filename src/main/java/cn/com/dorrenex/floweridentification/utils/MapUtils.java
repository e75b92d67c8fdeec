/*
 * Spreads apart map points that lie within 10 meters of each other. For each close pair it moves
 * the later point, in place, and keeps moves inside the given latitude and longitude bounds. It
 * makes up to 10 passes and stops early after a pass that finds no close pair.
 */
package cn.com.dorrenex.floweridentification.utils;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.List;

import zenvavik.bean.ClassifyLogPoi;

public class MapUtils {
    /**
     * 防覆盖点偏移方法
     *
     * @param tempList :含有覆盖点的点集
     * maxLat, minLat, maxLng, minLng: 调节范围
     */
    public static void adjustOverlappingPoints(List<ClassifyLogPoi> tempList, double maxLat, double minLat, double maxLng, double minLng) {
        // The list's elements are mutated in place, and each pass compares every pair, so a pass
        // is quadratic in the list size.
        int length = tempList.size();
        for (int time = 0; time < 10; time++) {
            boolean flag = true;
            for (int i = 0; i < length; i++) {
                ClassifyLogPoi m1 = tempList.get(i);
                for (int j = i + 1; j < length; j++) {
                    double randNum = Math.random();
                    ClassifyLogPoi m2 = tempList.get(j);
                    double distanceDouble = AMapUtils.calculateLineDistance(new LatLng(m1.getLat(), m1.getLng()), new LatLng(m2.getLat(), m2.getLng()));
                    // calculateLineDistance returns meters, so 10 is a 10-meter overlap threshold.
                    if (distanceDouble < 10) {
                        //根据随机数进行偏移，不至于使所有点向一个方向偏
                        if ((m2.getLng() + (0.00005)) > maxLng) {
                            m2.setLng(m2.getLng() - 0.00005);
                        } else if ((m2.getLng() - (0.00005)) < minLng) {
                            m2.setLng(m2.getLng() + 0.00005);
                        } else {
                            if (randNum > 0.5) {
                                m2.setLng(m2.getLng() + 0.00005 + randNum * 0.00005);
                            } else {
                                m2.setLng(m2.getLng() - 0.00005 - randNum * 0.00005);
                            }
                        }
                        // A fresh random number makes the latitude direction independent of the
                        // longitude direction.
                        randNum = Math.random();
                        if ((m2.getLat() + (0.00005)) > maxLat) {
                            m2.setLat(m2.getLat() - 0.00005);
                        } else if ((m2.getLat() - (0.00005)) < minLat) {
                            m2.setLat(m2.getLat() + 0.00005);
                        } else {
                            if (randNum > 0.5) {
                                m2.setLat(m2.getLat() + 0.00005 + randNum * 0.00005);
                            } else {
                                m2.setLat(m2.getLat() - 0.00005 - randNum * 0.00005);
                            }
                        }
                        //设置不能执行结束
                        flag = false;
                        // Only m2 moves, so later comparisons in the same pass already use its
                        // shifted coordinates.
                        System.out.println("移动节点" + m2.getLng() + "," + m2.getLat() + ":" + m2.getId());
                    }
                }
            }
            //跳过多次循环
            if (flag) {
                System.out.println("循环次数为" + time);
                System.out.println("中止执行");
                break;
            }
        }
    }
}
