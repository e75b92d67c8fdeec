/*
 * Returns tinted copies of drawables, using either a single color or a ColorStateList. The input
 * drawable is left untinted whenever it exposes a constant state. Both methods return null for
 * null input.
 */
package common.tool;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

public class DrawableTools {

    public static Drawable tintDrawable(Drawable drawable, int color) {
        Drawable mutateDefaultDrawable = null;
        if(drawable != null){
            Drawable.ConstantState constantState  = drawable.getConstantState();
            // A new drawable built from the constant state is wrapped and mutated, so the tint
            // does not spread to other drawables that share that state. Without a constant state,
            // the input itself is wrapped and tinted.
            Drawable stateDrawable = constantState!=null ? constantState.newDrawable() : drawable;
            mutateDefaultDrawable = DrawableCompat.wrap(stateDrawable).mutate();
            DrawableCompat.setTint(mutateDefaultDrawable, color);
        }
        return mutateDefaultDrawable;
    }

    public static Drawable tintDrawableWithList(Drawable drawable, ColorStateList colorStateList) {
        Drawable mutateDefaultDrawable = null;
        if(drawable != null){
            Drawable.ConstantState constantState  = drawable.getConstantState();
            Drawable stateDrawable = constantState!=null ? constantState.newDrawable() : drawable;
            mutateDefaultDrawable = DrawableCompat.wrap(stateDrawable).mutate();
            DrawableCompat.setTintList(mutateDefaultDrawable, colorStateList);
        }
        return mutateDefaultDrawable;
    }

}
