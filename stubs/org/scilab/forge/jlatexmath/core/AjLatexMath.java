// Stand-in for the Android jlatexmath port's AjLatexMath (library not served): init keeps the application context,
// as the formula renderer would; nothing here draws formulas.
package org.scilab.forge.jlatexmath.core;

import android.content.Context;

public final class AjLatexMath {
    private static Context context;

    private AjLatexMath() {
    }

    public static void init(Context context) {
        AjLatexMath.context = context.getApplicationContext();
    }
}
