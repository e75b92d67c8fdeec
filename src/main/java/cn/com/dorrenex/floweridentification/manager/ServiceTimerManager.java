/*
 * Holds process-wide last-run timestamps, in milliseconds, for various requests; callers compare
 * them with isExpired to decide when to run again. The reset methods zero chosen timestamps, so
 * the next check counts as expired.
 */
package cn.com.dorrenex.floweridentification.manager;

public class ServiceTimerManager {
	public static long lastLoginTime = 0;

	public static long lastQuestionListTime = 0;

	public static long lastIdentificationListTime = 0;

	public static long lastDiaryListTime = 0;
	
	public static long lastUploadTime = 0;
	
	public static long lastRefreshTime = 0;
	
	public static long lastCheckTime = 0;
	
	public static long lastQuestionDetailTime = 0;

	public static long lastTransactionListTime = 0;
	
	public static long lastPollTime = 0;
	
	public static long lastResetTime = 0;
	
	public static long lastSessionTime = 0;

    public static long lastBackupTime = 0;
	
	/**
	 * Two hours: 2 × 60 × 60 × 1000 = 7,200,000 ms.
	 */
	private static final long TIMEOUT_MS = 2 * 60 * 60 * 1000;

	/**
	 * Leaves lastPollTime, lastSessionTime and lastBackupTime as they are; lastPollTime has its
	 * own reset below.
	 */
	public static void resetAllTimers() {
		lastLoginTime = 0;
		lastQuestionListTime = 0;
		lastIdentificationListTime = 0;
		lastDiaryListTime = 0;
		lastUploadTime = 0;
		lastRefreshTime = 0;
		lastCheckTime = 0;
		lastQuestionDetailTime = 0;
		lastTransactionListTime = 0;
		lastResetTime = 0;
	}
	
	public static void resetPollTime() {
		lastPollTime = 0;
	}

	public static void resetRefreshTimers() {
		lastDiaryListTime = 0;
		lastUploadTime = 0;
		lastRefreshTime = 0;
	}

	public static void resetDiaryListTime() {
		lastDiaryListTime = 0;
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
	 * A zeroed time is expired on any current clock. A time 1 h ago gives 3,600,000 < 7,200,000,
	 * so false, and a time in the future gives a negative difference, so also false.
	 */
	public static boolean isExpired(long time) {
		long currentTime = System.currentTimeMillis();
		return (currentTime - time >= TIMEOUT_MS);
	}
}
