package cn.com.dorrenex.floweridentification.data.preference;

/**
 * save stages edits and commit writes them, so call save first.
 */
interface Store {
	
	/**
	 * save data to the editor;
	 */
	void save();
	
	/**
	 * clear all of cache data;
	 */
	void clear();
	
	/**
	 * load data from preferences;
	 */
	void load();
	
	/**
	 * commit data to file;
	 */
	void commit();
}
