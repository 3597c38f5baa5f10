/*
 * A Robolectric shadow for DrawableInflater: inflateFromClass creates the named drawable with its
 * no-argument constructor, through the class loader that loaded Drawable.
 */
package com.norvania.yanruyubiz;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableInflater;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The framework's drawables named by class (the spinner of ProgressDialog) are loaded by the system
 * class loader, which here finds android-all's plain copy on the build's class path; this loads them
 * beside Drawable in Robolectric's sandbox, so the screens' loading dialogs can show.
 */
@Implements(DrawableInflater.class)
public class ShadowDrawableInflater {

    @Implementation
    protected Drawable inflateFromClass(String className) {
        try {
            // asSubclass fails when the named class is not a Drawable, and newInstance needs a
            // public no-argument constructor.
            return Drawable.class.getClassLoader().loadClass(className).asSubclass(Drawable.class)
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            // Any failure is rethrown unchecked with the class name as its message.
            throw new IllegalStateException(className, e);
        }
    }
}
