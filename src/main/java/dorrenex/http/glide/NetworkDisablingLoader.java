package dorrenex.http.glide;

import java.io.IOException;

/**
 * Loads only what is cached; a load that would need the network fails with
 * ForcedFailureException.
 */
public class NetworkDisablingLoader {

    public static class ForcedFailureException extends IOException {
        public ForcedFailureException() {
            super("Forced Glide network failure");
        }
    }
}
