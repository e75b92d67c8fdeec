/*
 * Builds a dynamic proxy for a service interface that forwards each call to one of two
 * implementations, chosen per method by annotation. The three-argument create makes Idempotent the
 * default, so unannotated methods go to the idempotent implementation. The four-argument form lets
 * the caller choose, and any annotation other than Idempotent or NonIdempotent is rejected with
 * IllegalArgumentException when the proxy is built.
 */
package dorrenex.http.retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * HTTP methods "GET/PUT/DELETE" should be idempotent, "POST" should be not.
 * This class creates a dynamic proxy that dispatches methods annotated with
 * {@link Idempotent} to the idempotent service, methods annotated with
 * {@link NonIdempotent} to the non idempotent service, and all other methods
 * to the default service.
 */
public class IdempotentAwareProxy {

    public static <T> T create(Class<T> service,
                               Object idempotent,
                               Object nonIdempotent,
                               Class<? extends Annotation> defaultServiceAnnotation) {
        // The unchecked cast holds because the proxy implements exactly the service interface.
        return (T) Proxy.newProxyInstance(service.getClassLoader(),
                new Class<?>[]{service},
                new ServiceHandler(idempotent, nonIdempotent, defaultServiceAnnotation));
    }

    public static <T> T create(Class<T> service,
                               Object idempotent,
                               Object nonIdempotent) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(),
                new Class<?>[]{service},
                new ServiceHandler(idempotent, nonIdempotent, Idempotent.class));
    }

    private static class ServiceHandler implements InvocationHandler {

        private Object idempotentService;
        private Object nonIdempotentService;
        private Object defaultService;

        public ServiceHandler(Object idempotentService, Object nonIdempotentService,
                              Class<? extends Annotation> defaultServiceAnnotation) {
            this.idempotentService = idempotentService;
            this.nonIdempotentService = nonIdempotentService;
            if (!defaultServiceAnnotation.equals(Idempotent.class) &&
                    !defaultServiceAnnotation.equals(NonIdempotent.class)) {
                throw new IllegalArgumentException(defaultServiceAnnotation+"is not a valid argument here");
            }
            // Methods with neither annotation, including equals, hashCode and toString, which the
            // proxy also routes through invoke, go to this service.
            defaultService = defaultServiceAnnotation.equals(Idempotent.class) ? idempotentService
                    : nonIdempotentService;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args)
                throws Throwable {

            try {
                // A method carrying both annotations goes to the idempotent service, since this
                // check comes first.
                if (method.isAnnotationPresent(Idempotent.class)) {
                    // The target must implement the invoked method's interface, otherwise
                    // Method.invoke throws IllegalArgumentException directly.
                    return method.invoke(idempotentService,args);
                } else if( (method.isAnnotationPresent(NonIdempotent.class))) {
                    return method.invoke(nonIdempotentService,args);
                } else {
                    return method.invoke(defaultService, args);
                }
            } catch (InvocationTargetException e) {
                // Unwrapping rethrows the implementation's own exception, such as an IOException,
                // instead of the reflective wrapper.
                throw e.getTargetException();
            }

        }

    }
}
