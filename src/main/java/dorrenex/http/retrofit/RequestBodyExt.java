package dorrenex.http.retrofit;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import dorrenex.http.ProgressListener;
import dorrenex.util.IOUtils;

/**
 * Wraps a file as an OkHttp request body that copies it to the sink in chunks. It tells a
 * ProgressListener how many bytes have been written, at most once per threshold derived from the
 * listener's minimum percent.
 */
public abstract class RequestBodyExt extends RequestBody {

    public static final int DEFAULT_SEGMENT_SIZE = 2048;

    public static RequestBody create(final MediaType contentType, final File file,
                                     final ProgressListener progressListener) {
        return new RequestBody() {

            private final long fileLength = file.length();
            private long updatedProgress = 0;
            // Threshold in bytes: a 5 percent minimum on a 10,000-byte file gives ceil(500.0) =
            // 500.
            private final long minProgressToUpdate = (long)Math.ceil(
                    progressListener.getMinPercentToUpdate() * fileLength / 100.f);

            @Override
            public long contentLength() {
                return fileLength;
            }

            @Override
            public MediaType contentType() {
                return contentType;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                Source source = null;
                long total = 0;
                // Reset so a body written again, such as on a retry, reports from zero.
                updatedProgress = 0;
                // Reads are at least 2048 bytes; in the example above, max(500, 2048) = 2048, so
                // every read crosses the 500-byte threshold.
                long segment = Math.max(minProgressToUpdate, DEFAULT_SEGMENT_SIZE);

                try {
                    source = Okio.source(file);
                    while (true) {
                        long read = source.read(sink.buffer(), segment);
                        if (read<=0) break;

                        total += read;
                        if (total - updatedProgress >= minProgressToUpdate || total == fileLength) {
                            // Flushing before reporting means the reported bytes have left the
                            // buffer for the sink.
                            sink.flush();
                            updatedProgress = total;
                            progressListener.onProgress(total, fileLength);
                        }
                    }
                } finally {
                    IOUtils.closeQuietly(source);
                }

            }
        };
    }
}
