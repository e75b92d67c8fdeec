/*
 * Exposes one custom permission name as a string constant, grouped under a nested class.
 */
package cn.com.dorrenex.floweridentification;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE = "cn.com.dorrenex.floweridentification.permission.MIPUSH_RECEIVE";
    }
}
