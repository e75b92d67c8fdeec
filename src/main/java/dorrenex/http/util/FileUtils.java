/*
 * Writes a Retrofit download response body to a file, either throwing on failure or reporting
 * start, progress, finish and error to a ProgressListener. Both forms check the HTTP status before
 * opening the file, so a non-success response leaves the file untouched. Both close source and
 * sink in finally blocks.
 */
package dorrenex.http.util;

import com.squareup.okhttp.ResponseBody;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;

import retrofit.Response;

import dorrenex.http.ProgressListener;
import dorrenex.util.IOUtils;

public class FileUtils {

    /**
     * Throws IOException when response.isSuccess() is false, with response.code() in the message.
     * Nothing is written in that case.
     */
    public static void save(Response<ResponseBody> response, File file)
            throws IOException {

        ResponseBody downloadedFile = null;
        BufferedSink bufferedSink = null;
        BufferedSource source = null;
        try {
            if (!response.isSuccess()) {
                throw new IOException( "http response code is " + response.code());
            }

            downloadedFile = response.body();
            Sink output = Okio.sink(file);
            bufferedSink = Okio.buffer(output);

            source = downloadedFile.source();
            bufferedSink.writeAll(source);
            bufferedSink.flush();

        } finally {

            IOUtils.closeQuietly(source);
            IOUtils.closeQuietly(bufferedSink);

        }

    }

    /**
     * save the file and report the progress to the listener
     * @param response the http response for the download file
     * @param file the destination file
     * @param listener receives the start, progress, finish and error events
     */
    public static void save(Response<ResponseBody> response,
                            File file,
                            ProgressListener listener) {
        ResponseBody downloadedFile;
        BufferedSource source = null;
        BufferedSink sink = null;
        // step is the minimum percent of the body that must arrive between progress reports.
        final int step = listener.getMinPercentToUpdate();
        try {
            if (!response.isSuccess()) {
                listener.onError(new RuntimeException("http response code is " + response.code()));
                return;
            }

            downloadedFile = response.body();
            Sink output = Okio.sink(file);
            sink = Okio.buffer(output);

            source = downloadedFile.source();

            // try to get content-length
            long contentLength;
            try {
                String len = response.headers().get("Content-Length");
                contentLength = Long.parseLong(len);
            } catch (NumberFormatException e) {
                // A missing or non-numeric Content-Length falls back to Long.MAX_VALUE;
                // parseLong(null) also throws NumberFormatException. The percentage then works out
                // to 0, so with a positive step onProgress is not called.
                contentLength = Long.MAX_VALUE;
            }

            listener.onStarted();
            long total = 0;
            long lastTotal = 0;

            while (true) {
                long read = source.read(sink.buffer(), 2048L);
                if (read <= 0) {
                    break;
                }
                // Writes full buffer segments to the file as they fill, keeping memory bounded
                // while a partial segment waits for the next read or the final flush.
                sink.emitCompleteSegments();

                total += read;
                // With 10,000 bytes and step 5, a 2048-byte read gives 2048*100/10000 = 20 >= 5,
                // so every read is reported; the equality test covers the last read.
                if (((total-lastTotal)*100/contentLength >= step)
                        || (total == contentLength)) {
                    listener.onProgress(total, contentLength);
                    lastTotal = total;
                }

            }
            sink.flush();
            listener.onFinished();

        } catch (IOException e) {
            // I/O errors are wrapped in RuntimeException and passed to onError instead of thrown;
            // onFinished is not called then.
            listener.onError(new RuntimeException("exception while processing response", e));
        } finally {

            IOUtils.closeQuietly(source);
            IOUtils.closeQuietly(sink);

        }
    }

}
