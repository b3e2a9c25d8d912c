// Stand-in for the Android jlatexmath port's AjLatexMath (library not served): keeps the context formula rendering
// loads its fonts and resources from.
package org.scilab.forge.jlatexmath.core;

import android.content.Context;

public final class AjLatexMath {
    private static Context context;

    private AjLatexMath() {
    }

    public static void init(Context context) {
        AjLatexMath.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
