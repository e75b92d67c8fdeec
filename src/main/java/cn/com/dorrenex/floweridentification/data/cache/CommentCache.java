/*
 * Maps question ids to comment strings in one eagerly created instance backed by an int-keyed
 * SparseArray, and every method turns the long id into an int key the same way.
 */
package cn.com.dorrenex.floweridentification.data.cache;

import android.util.SparseArray;

public class CommentCache {
	private static CommentCache _instance = new CommentCache();
	
	public static CommentCache getInstance(){
		return _instance;
	}
	
	private SparseArray<String> mComments;
	
	private CommentCache(){
		mComments = new SparseArray<>();
	}
	
	public void removeComment(long questionId){
		// The id is reduced modulo Integer.MAX_VALUE before the cast, so ids that differ by a
		// multiple of it share a key; for example 2147483648 becomes 1.
		int qid = (int) (questionId % Integer.MAX_VALUE);
		mComments.delete(qid);
	}
	
	public String getComment(long questionId){
		int qid = (int) (questionId % Integer.MAX_VALUE);
		return mComments.get(qid);
	}
	
	public void putComment(long questionId,String comment){
		int qid = (int) (questionId % Integer.MAX_VALUE);
		mComments.put(qid, comment);
	}
}
