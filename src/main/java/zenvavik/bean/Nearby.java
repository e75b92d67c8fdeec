package zenvavik.bean;

/**
 * 附近
 */
public class Nearby {
}
