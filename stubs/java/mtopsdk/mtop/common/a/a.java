// Stand-in for the mtop SDK's (obfuscated) listener wrapper 'a': holds the wrapped listener (b) and
// whether an event was handed on to it (e).
package mtopsdk.mtop.common.a;

import mtopsdk.mtop.common.MtopListener;

public class a implements MtopListener {
    protected MtopListener b;
    protected boolean e;

    public a(MtopListener listener) {
        this.b = listener;
    }
}
