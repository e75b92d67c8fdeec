/*
 * Has no fields, so only its type carries any meaning.
 */
package cn.com.dorrenex.floweridentification.events;

public class DiaryTopicPosterDateOnePageSuccess {
}
