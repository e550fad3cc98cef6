/*
 * Represents the reflective generic type ArrayList<T>, where T is the single element type passed
 * to the constructor, with no owner type.
 */
package app.animation;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

final class ParameterizedTypeImpl implements ParameterizedType {
    private Type elementType;

    ParameterizedTypeImpl(Type type, AppNameComparator comparator) {
        this.elementType = type;
    }

    @Override
    public Type[] getActualTypeArguments() {
        return new Type[]{this.elementType};
    }

    @Override
    public Type getOwnerType() {
        return null;
    }

    @Override
    public Type getRawType() {
        return ArrayList.class;
    }
}
