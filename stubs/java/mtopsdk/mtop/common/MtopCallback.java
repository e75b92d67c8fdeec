// Stand-in for the mtop SDK's MtopCallback: holds the listener kinds of an mtop request.
package mtopsdk.mtop.common;

public interface MtopCallback {

    interface MtopCacheListener extends MtopListener {
        void onCached(MtopCacheEvent event, Object context);
    }
}
