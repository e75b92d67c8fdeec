/*
 * Forwards a cache event and its object to the listener held in b, but only when that listener
 * accepts cache events; after forwarding it sets e to true.
 */
package mtopsdk.mtop.common.a;

import mtopsdk.mtop.common.MtopCacheEvent;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopListener;

public final class b extends a implements MtopCallback.MtopCacheListener {
    public b(MtopListener mtopListener) {
        super(mtopListener);
    }

    @Override
    public final void onCached(MtopCacheEvent mtopCacheEvent, Object obj) {
        MtopListener listener = this.b;
        if (listener instanceof MtopCallback.MtopCacheListener) {
            ((MtopCallback.MtopCacheListener) listener).onCached(mtopCacheEvent, obj);
            this.e = true;
        }
    }
}
