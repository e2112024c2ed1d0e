package app.network;

import d.a.n;
import d.a.s;
import d.a.t;

public class RxSchedulers {

    /**
     * Each call yields a new transformer that applies subscribeOn, then observeOn, to upstream.
     */
    public static <T> t<T, T> ioToMainTransformer() {
        return new t<T, T>() {
            @Override
            public s<T> a(n<T> upstream) {
                return upstream.subscribeOn(d.a.h0.a_2.b())
                        .observeOn(d.a.z.b.a_2.a());
            }
        };
    }
}
