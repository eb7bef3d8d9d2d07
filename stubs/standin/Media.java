/*
 * The streams the plain media player (p1.h0_2) can open, as a run or test gives them: serve(url,
 * durationMs) makes a stream loadable with that length; fail(url, code) makes its loads fail with
 * that error code name. A stream not given fails like an HTTP 404. loads lists the URLs opened.
 */
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Media {
    private static final Map<String, Long> durations = new HashMap<>();
    private static final Map<String, String> failures = new HashMap<>();
    public static final List<String> loads = new ArrayList<>();

    private Media() {}

    public static synchronized void serve(String url, long durationMs) {
        failures.remove(url);
        durations.put(url, durationMs);
    }

    public static synchronized void fail(String url, String codeName) {
        failures.put(url, codeName);
    }

    public static synchronized void reset() {
        durations.clear();
        failures.clear();
        loads.clear();
    }

    /** The error code name a load of url ends with, or null when it loads. */
    static synchronized String open(String url) {
        loads.add(url);
        if (failures.containsKey(url)) return failures.get(url);
        return durations.containsKey(url) ? null : "ERROR_CODE_IO_BAD_HTTP_STATUS";
    }

    static synchronized long duration(String url) {
        Long d = durations.get(url);
        return d == null ? 0L : d;
    }

    /** Lets p1.h0_2 (another package) reach the table. */
    public static final class Access {
        private Access() {}

        public static String open(String url) {
            return Media.open(url);
        }

        public static long duration(String url) {
            return Media.duration(url);
        }
    }
}
