/*
 * Keeps at most one unsent draft per publish kind in static fields. setData, getData and clearData
 * each route a TYPE to its field through the same chain of checks. setData casts the data to the
 * subclass that matches the type, so a DiaryData passed with TYPE.ANSWER throws
 * ClassCastException, while null is stored as null. getData returns the base type, so callers cast
 * back to the subclass.
 */
package cn.com.dorrenex.floweridentification.data.cache;

import cn.com.dorrenex.floweridentification.manager.upload.UploadBean;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.SearchInfo;

public class PublishCache {

	public enum TYPE {
		ANSWER,
		DIARY,
		QUESTION,
		PHOTO_FLOWER,
		TRADE
	}

	/**
	 * Fields shared by every draft: the text content and the pictures queued for upload. Each
	 * subclass sets both in its constructor and adds its own fields.
	 */
	public static class PublishData {
		public String content;
		public ArrayList<UploadBean> pictures;
	}

	public static class AnswerData extends PublishData {
		public long questionId;
		public List<SearchInfo> references;

		public AnswerData(long questionId, String content, ArrayList<UploadBean> pictures, List<SearchInfo> references) {
			this.questionId = questionId;
			this.content = content;
			this.pictures = pictures;
			this.references = references;
		}

		/**
		 * Overwrites all four fields in place, so any holder of this draft sees the new values
		 * without another setData call.
		 */
		public void update(long questionId, String content, ArrayList<UploadBean> pictures, List<SearchInfo> references) {
			this.questionId = questionId;
			this.content = content;
			this.pictures = pictures;
			this.references = references;
		}
	}

	public static class DiaryData extends PublishData {


		public DiaryData(String content, ArrayList<UploadBean> pictures) {
			this.content = content;
			this.pictures = pictures;
		}
	}

	public static class QuestionData extends PublishData {
		public String tags;

		public QuestionData(String content, ArrayList<UploadBean> pictures, String tags) {
			this.content = content;
			this.pictures = pictures;
			this.tags = tags;
		}
	}

	public static class PhotoFlowerData extends PublishData {


		public PhotoFlowerData(String content, ArrayList<UploadBean> pictures) {
			this.content = content;
			this.pictures = pictures;
		}
	}

	public static class TradeData extends PublishData {
		public String shopLink;

		public TradeData(String content, ArrayList<UploadBean> pictures,String shopLink) {
			this.content = content;
			this.pictures = pictures;
			this.shopLink = shopLink;
		}
	}

	/**
	 * One field per kind, each visible within the package; null means no saved draft of that kind.
	 */
	static AnswerData answerData;
	static QuestionData questionData;
	static DiaryData diaryData;
	static PhotoFlowerData photoFlowerData;
	static TradeData tradeData;

	public static void clearData(TYPE type) {

		// Calling equals on the type throws NullPointerException for a null type, so all three
		// methods need a non-null TYPE.
		if(type.equals(TYPE.ANSWER)) {
			answerData=null;
		}else if(type.equals(TYPE.DIARY)){
			diaryData=null;
		}else if(type.equals(TYPE.QUESTION)){
			questionData=null;
		}else if(type.equals(TYPE.PHOTO_FLOWER)){
			photoFlowerData =null;
		}else if(type.equals(TYPE.TRADE)){
			tradeData=null;
		}
	}

	public static PublishData getData(TYPE type) {
		if(type.equals(TYPE.ANSWER)) {
			return answerData;
		}else if(type.equals(TYPE.DIARY)){
			return diaryData;
		}else if(type.equals(TYPE.QUESTION)){
			return questionData;
		}else if(type.equals(TYPE.PHOTO_FLOWER)){
			return photoFlowerData;
		}else if(type.equals(TYPE.TRADE)){
			return tradeData;
		}
		// The chain covers all five constants, so this line is reached only if the enum gains a
		// constant that the chain does not handle.
		return null;
	}

	public static void  setData(TYPE type,PublishData data) {
		if(type.equals(TYPE.ANSWER)) {
			answerData=(AnswerData)data;
		}else if(type.equals(TYPE.DIARY)){
			diaryData=(DiaryData)data;
		}else if(type.equals(TYPE.QUESTION)){
			questionData=(QuestionData)data;
		}else if(type.equals(TYPE.PHOTO_FLOWER)){
			photoFlowerData =(PhotoFlowerData)data;
		}else if(type.equals(TYPE.TRADE)){
			tradeData=(TradeData)data;
		}
	}

}
