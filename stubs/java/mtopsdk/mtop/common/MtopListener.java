// Stand-in for the mtop SDK's MtopListener: the common type of mtop request listeners.
package mtopsdk.mtop.common;

public interface MtopListener {
}
