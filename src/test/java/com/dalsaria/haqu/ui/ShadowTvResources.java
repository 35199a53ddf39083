package com.dalsaria.haqu.ui;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * A TV's framework setting under Robolectric (robolectric.properties names it): not in touch mode
 * by default. Robolectric's framework resources carry a phone's config_defaultInTouchMode (true),
 * which a view not yet in a window reports as its touch mode, and the screens read it while they
 * are built; a TV's is false. Instrumentation.setInTouchMode(false) covers the windows themselves.
 */
@Implements(Resources.class)
public class ShadowTvResources extends ShadowResources {

    private static final int DEFAULT_IN_TOUCH_MODE = Resources.getSystem().getIdentifier("config_defaultInTouchMode", "bool", "android");

    @RealObject
    private Resources real;

    @Implementation
    protected boolean getBoolean(int id) {
        return id != DEFAULT_IN_TOUCH_MODE && reflector(ResourcesReflector.class, real).getBoolean(id);
    }

    @ForType(Resources.class)
    interface ResourcesReflector {
        @Direct
        boolean getBoolean(int id);
    }
}
