/*
 * Tracks, per URI string, one message type and a set of message ids, kept in a lazily created
 * singleton. An entry is created on its first add and keeps the type given then. Lookups by Uri go
 * through the same string key. A missing entry gives null for ids or -1 for the type.
 * getEmptyMessageTypes reports the types of entries that hold no ids.
 */
package cn.com.dorrenex.floweridentification.data.cache;

import android.net.Uri;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MessageCache {
	static class MsgInner{
		final int type;
		final Set<Long> ids = new HashSet<>();

		MsgInner(int type) {
			this.type = type;
		}
		
		void addId(Long id){
			ids.add(id);
		}
	}

	private Map<String,MsgInner> messages;

	private static MessageCache _instance;

	public static MessageCache getInstance() {
		if(null == _instance){
			_instance = new MessageCache();
		}
		return _instance;
	}

	private MessageCache(){
		messages = new HashMap<>();
	}

	/**
	 * For a URI that already has an entry, the type argument is ignored, so an entry's type never
	 * changes after creation.
	 */
	private MsgInner getOrCreateInner(String uri, int type){
		MsgInner inner = this.messages.get(uri);
		if(null == inner){
			inner = new MsgInner(type);
			messages.put(uri, inner);
		}
		return inner;
	}

	public Set<Long> getMessageIds(Uri uri){
		if(null != uri){
			return getMessageIds(uri.toString());
		}
		return null;
	}

	public Set<Long> getMessageIds(String uri){
		MsgInner msg = messages.get(uri);
		if(null != msg){
			// Returns the stored set itself, so changes a caller makes to it change the cache.
			return msg.ids;
		}
		return null;
	}

	public int getMessageType(Uri uri){
		if(null != uri){
			return getMessageType(uri.toString());
		}
		return -1;
	}

	public int getMessageType(String uri){
		MsgInner inner = this.messages.get(uri);
		if(null == inner){
			return -1;
		}
		return inner.type;
	}

	/**
	 * Types are gathered in a set, so several empty entries of the same type are reported once.
	 */
	public Set<Integer> getEmptyMessageTypes(){
		Set<Integer> types = new HashSet<>();
		for(MsgInner inner:messages.values()){
			if(inner.ids.isEmpty()){
				types.add(inner.type);
			}
		}
		return types;
	}

	public void addMessageId(String uri,int type,Long mid){
		MsgInner msg = getOrCreateInner(uri, type);
		msg.addId(mid);
	}

	public void addParsedMessageId(String uri,int type,String mid){
		Long id;
		try{
			id = Long.parseLong(mid);
		}catch(NumberFormatException ne){
			// A non-numeric id still registers the URI with its type but adds no id, so the entry
			// counts as empty in getEmptyMessageTypes.
			getOrCreateInner(uri, type);
			return;
		}
		addMessageId(uri,type,id);
	}

}
