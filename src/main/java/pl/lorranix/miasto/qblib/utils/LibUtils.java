/*
 * Creates objects by reflection and reads the ContentView annotation a class must carry. The
 * createInstanceOf overloads call a declared constructor, one taking a View or one taking no
 * arguments, even if it is not public. They turn every reflective failure into a RuntimeException
 * with the same message. The getLayoutRes overloads look up the annotation on an object's runtime
 * class or on a given class, and reject a missing annotation or a value of -1.
 */
package pl.lorranix.miasto.qblib.utils;

import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import pl.lorranix.miasto.qblib.annotations.ContentView;

public class LibUtils {

    public static <T> T createInstanceOf(Class<T> type, View view) {
        T t;

        try {
            Constructor<T> c = type.getDeclaredConstructor(View.class);
            // Lets non-public constructors be called; without this, a private constructor would
            // end in IllegalAccessException.
            c.setAccessible(true);
            t = c.newInstance(view);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("Initialize instance source error");
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            throw new RuntimeException("Initialize instance source error");
        } catch (InstantiationException e) {
            throw new RuntimeException("Initialize instance source error");
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Initialize instance source error");
        }

        return t;
    }

    public static <T> T createInstanceOf(Class<T> type) {
        T t;

        try {
            Constructor<T> c = type.getDeclaredConstructor();
            c.setAccessible(true);
            t = c.newInstance();
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("Initialize instance source error");
        } catch (InvocationTargetException e) {
            throw new RuntimeException("Initialize instance source error");
        } catch (InstantiationException e) {
            throw new RuntimeException("Initialize instance source error");
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Initialize instance source error");
        }

        return t;
    }

    public static ContentView getLayoutRes(Object object) {
        ContentView contentView = object.getClass().getAnnotation(ContentView.class);
        if (contentView == null)
            throw new RuntimeException("ContentView not set");

        // A value of -1 counts as no layout assigned, so a returned annotation always holds some
        // other value.
        if (contentView.value() == -1)
            throw new RuntimeException("Resource not assign to ContentView");

        return contentView;
    }

    public static ContentView getLayoutRes(Class<?> clazz) {
        ContentView contentView = clazz.getAnnotation(ContentView.class);
        if (contentView == null)
            throw new RuntimeException("ContentView not set");

        if (contentView.value() == -1)
            throw new RuntimeException("Resource not assign to ContentView");

        return contentView;
    }

}
