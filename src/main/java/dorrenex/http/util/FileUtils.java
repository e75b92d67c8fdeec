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
     * Throws IOException when response.g() is false, with response.b() in the message. Nothing is
     * written in that case.
     */
    public static void save(Response<ResponseBody> response, File file)
            throws IOException {

        ResponseBody downloadedFile = null;
        BufferedSink bufferedSink = null;
        BufferedSource source = null;
        try {
            if (!response.g()) {
                throw new IOException( "http response code is " + response.b());
            }

            downloadedFile = response.a();
            Sink output = Okio.f(file);
            bufferedSink = Okio.c(output);

            source = downloadedFile.u0();
            bufferedSink.K(source);

        } finally {

            // Source is closed before the sink, and both close even when writing fails.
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
        // IOExceptions are not thrown. They are wrapped in RuntimeException and passed to onError,
        // and onFinished then is not called.
        ResponseBody downloadedFile;
        BufferedSource source = null;
        BufferedSink sink = null;
        final int step = listener.getMinPercentToUpdate();
        try {
            if (!response.g()) {
                listener.onError(new RuntimeException("http response code is " + response.b()));
                return;
            }

            downloadedFile = response.a();
            Sink output = Okio.f(file);
            sink = Okio.c(output);

            source = downloadedFile.u0();

            // try to get content-length
            long contentLength;
            try {
                String len = response.f().a("Content-Length");
                contentLength = Long.parseLong(len);
            } catch (NumberFormatException e) {
                // Without a parseable length, Long.MAX_VALUE keeps the division below nonzero.
                // total == contentLength then never matches, and onFinished alone marks the end.
                contentLength = Long.MAX_VALUE;
            }

            listener.onStarted();
            long total = 0;
            long lastTotal = 0;

            while (true) {
                long read = source.read(sink.e(), 2048L);
                if (read <= 0) {
                    break;
                }

                total += read;
                // Percent read since the last report. For example, with step 5 and length 10,000,
                // a report comes after each 500 bytes. The equality test adds the final report.
                if (((total-lastTotal)*100/contentLength >= step)
                        || (total == contentLength)) {
                    listener.onProgress(total, contentLength);
                    lastTotal = total;
                }

            }
            listener.onFinished();

        } catch (IOException e) {
            listener.onError(new RuntimeException("exception while processing response", e));
        } finally {

            IOUtils.closeQuietly(source);
            IOUtils.closeQuietly(sink);

        }
    }

}
