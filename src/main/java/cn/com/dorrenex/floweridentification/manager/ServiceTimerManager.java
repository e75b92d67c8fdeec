package cn.com.dorrenex.floweridentification.manager;

/**
 * Shared last-run timestamps in milliseconds. A value of 0 means never run, and isExpired treats
 * it as expired.
 */
public class ServiceTimerManager {
	public static long lastLoginTime = 0;

	public static long lastSyncTime = 0;

	public static long lastSmsTime = 0;

	public static long lastPhotoTime = 0;
	
	public static long lastUploadTime = 0;
	
	public static long lastRefreshTime = 0;
	
	public static long lastCheckTime = 0;
	
	public static long lastPingTime = 0;

	public static long lastHeartbeatTime = 0;
	
	public static long lastPollTime = 0;
	
	public static long lastResetTime = 0;
	
	public static long lastSessionTime = 0;

    public static long lastBackupTime = 0;
	
	/**
	 * 2 h = 7 200 000 ms, which fits in an int before widening.
	 */
	private static final long TIMEOUT_MS = 2 * 60 * 60 * 1000;

	/**
	 * lastPollTime, lastSessionTime and lastBackupTime keep their values.
	 */
	public static void resetAllTimers() {
		lastLoginTime = 0;
		lastSyncTime = 0;
		lastSmsTime = 0;
		lastPhotoTime = 0;
		lastUploadTime = 0;
		lastRefreshTime = 0;
		lastCheckTime = 0;
		lastPingTime = 0;
		lastHeartbeatTime = 0;
		lastResetTime = 0;
	}
	
	public static void resetPollTime() {
		lastPollTime = 0;
	}

	public static void resetRefreshTimers() {
		lastPhotoTime = 0;
		lastUploadTime = 0;
		lastRefreshTime = 0;
	}

	public static void resetPhotoTime() {
		lastPhotoTime = 0;
	}
	
	public static void resetUploadTime() {
		lastUploadTime = 0;
	}
	
	public static void resetRefreshTime() {
		lastRefreshTime = 0;
	}
	
	public static void resetCheckTime() {
		lastCheckTime = 0;
	}

	/**
	 * A time exactly 7 200 000 ms ago already counts as expired.
	 */
	public static boolean isExpired(long time) {
		long currentTime = System.currentTimeMillis();
		return (currentTime - time >= TIMEOUT_MS);
	}
}
