package dorrenex.http;

/**
 * Progress of a file sent or received; onProgress comes each time at least
 * getMinPercentToUpdate percent more has passed.
 */
public interface ProgressListener {
    int getMinPercentToUpdate();

    void onStarted();

    void onProgress(long current, long total);

    void onFinished();

    void onError(RuntimeException e);
}
