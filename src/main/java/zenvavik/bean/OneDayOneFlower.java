package zenvavik.bean;

/**
 * 每日一花：一篇文章，卡片用它的缩略图、标题和id
 */
public class OneDayOneFlower extends Article {
}
