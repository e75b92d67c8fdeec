// Stand-in for the mtop SDK's MtopCacheEvent: a cached response being handed to a listener.
package mtopsdk.mtop.common;

public class MtopCacheEvent {
}
