/*
 * Finds the classes behind reflective Java types for the call adapter code. getRawType reduces any
 * generic type to the erased Class behind it. getResponseType pulls the body type out of a
 * parameterized Call return type.
 */
package dorrenex.http.retrofit;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

final class Utils {
    private Utils() {
    }

    /**
     * Recurses until a Class is reached; for example List<String>[] goes to List<String>, then to
     * List, and an empty List array is created only to obtain List[].class.
     */
    static Class<?> getRawType(Type type) {
        if (type instanceof Class<?>) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        if (type instanceof GenericArrayType) {
            Type componentType = ((GenericArrayType) type).getGenericComponentType();
            return Array.newInstance(getRawType(componentType), 0).getClass();
        }
        if (type instanceof TypeVariable) {
            // A type variable has no single class here, so it erases to Object.
            return Object.class;
        }
        if (type instanceof WildcardType) {
            // A wildcard such as ? extends Number becomes Number; ? super X has the upper bound
            // Object.
            return getRawType(((WildcardType) type).getUpperBounds()[0]);
        }
        throw new IllegalArgumentException("Expected a Class, ParameterizedType, or GenericArrayType, but <"
                + type + "> is of type " + type.getClass().getName());
    }

    /**
     * The T of a Call&lt;T&gt; return type; the upper bound for Call&lt;? extends T&gt;.
     */
    static Type getResponseType(Type returnType) {
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalArgumentException(
                    "Call return type must be parameterized as Call<Foo> or Call<? extends Foo>");
        }
        Type responseType = ((ParameterizedType) returnType).getActualTypeArguments()[0];
        // Only the first type argument is read, so both Call<Foo> and Call<? extends Foo> yield
        // Foo.
        if (responseType instanceof WildcardType) {
            return ((WildcardType) responseType).getUpperBounds()[0];
        }
        return responseType;
    }
}
