package zenvavik.bean;

/**
 * 图片版本记录信息表
 */
public class ImageVersion extends ApkVersion {
}
