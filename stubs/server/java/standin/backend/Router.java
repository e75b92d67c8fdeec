/*
 * Stand-in for the app's backend (not the real service): maps "METHOD path/{var}" templates of
 * the stand-in server to handlers. A template with more fixed segments wins over one with
 * variables (questions/plant-identification before questions/{questionId}).
 */
package standin.backend;

import java.util.ArrayList;
import java.util.List;

final class Router {

    interface Handler {
        Reply handle(Req r) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;
        final int literals;

        Route(String method, String template, Handler handler) {
            this.method = method;
            this.segments = split(template);
            this.handler = handler;
            int n = 0;
            for (String s : segments) {
                if (!s.startsWith("{")) {
                    n++;
                }
            }
            this.literals = n;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    static String[] split(String path) {
        String p = path;
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p.isEmpty() ? new String[0] : p.split("/");
    }

    void get(String template, Handler h) {
        routes.add(new Route("GET", template, h));
    }

    void post(String template, Handler h) {
        routes.add(new Route("POST", template, h));
    }

    void delete(String template, Handler h) {
        routes.add(new Route("DELETE", template, h));
    }

    /** Finds the handler for the path and fills r.vars; null when none matches. */
    Handler match(String method, String path, Req r) {
        String[] segs = split(path);
        Route best = null;
        boolean methodMismatch = false;
        for (Route route : routes) {
            if (route.segments.length != segs.length) {
                continue;
            }
            boolean ok = true;
            for (int i = 0; i < segs.length && ok; i++) {
                String t = route.segments[i];
                ok = t.startsWith("{") || t.equals(segs[i]);
            }
            if (!ok) {
                continue;
            }
            if (!route.method.equals(method)) {
                methodMismatch = true;
                continue;
            }
            if (best == null || route.literals > best.literals) {
                best = route;
            }
        }
        if (best == null) {
            if (methodMismatch) {
                throw new ApiError(405, Reply.SERVER_ERROR, "不支持的请求方法");
            }
            return null;
        }
        for (int i = 0; i < segs.length; i++) {
            String t = best.segments[i];
            if (t.startsWith("{")) {
                r.vars.put(t.substring(1, t.length() - 1), segs[i]);
            }
        }
        return best.handler;
    }
}
