/*
 * Image view that shows a StateListDrawable built from a base drawable plus optional selected and
 * pressed variants. In drawable mode the variants are given directly; in color mode they are
 * tinted copies of the base drawable, made from the selected and pressed colors of a
 * ColorStateList. applyState picks the path by the current mode, and every setter except setType
 * ends by calling it. The mode and drawables come from XML attributes in init, which each
 * constructor runs after its super call.
 */
package common.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.robu.common.R;

import common.tool.DrawableTools;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Description:NPS的状态View
 */

public class StateNPSImageView extends AppCompatImageView {
    @IntDef({TYPE_COLOR_STATE, TYPE_DRAWABLE_STATE})
    @Retention(RetentionPolicy.SOURCE)
    private @interface Type{}
    public static final int TYPE_COLOR_STATE =1;      //一个图标和一组color,通过color变换
    public static final int TYPE_DRAWABLE_STATE =2;   //三个图标

    /**
     * init always overwrites this, so a view without the type attribute starts in color mode.
     */
    private int type= TYPE_DRAWABLE_STATE;
    private Drawable drawable;
    private ColorStateList colorStateList;
    private Drawable pressedDrawable;
    private Drawable selectedDrawable;

    public StateNPSImageView(Context context) {
        super(context);
        init(context,null);
    }

    public StateNPSImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public StateNPSImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    private void init(Context context,AttributeSet attrs) {
        TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.StateNPSImageView);
        drawable = typedArray.getDrawable(R.styleable.StateNPSImageView_nps_drawable);
        type = typedArray.getInt(R.styleable.StateNPSImageView_nps_type, TYPE_COLOR_STATE);
        // Only the attributes of the chosen mode are read; the others stay null.
        if(type == TYPE_COLOR_STATE){
            colorStateList = typedArray.getColorStateList(R.styleable.StateNPSImageView_nps_state_color);
        }else if(type == TYPE_DRAWABLE_STATE){
            pressedDrawable = typedArray.getDrawable(R.styleable.StateNPSImageView_nps_pressed_drawable);
            selectedDrawable = typedArray.getDrawable(R.styleable.StateNPSImageView_nps_selected_drawable);
        }
        typedArray.recycle();

        applyState();
    }

    private void applyState(){
        if(type == TYPE_COLOR_STATE){
            if(drawable != null && colorStateList == null){
                // Without a color list, the drawable is shown as it is.
                applyStateList();
            }else if(drawable != null){
                // On LOLLIPOP and above a tinted copy is made per state; below that, the whole
                // list goes to DrawableTools.tintDrawableWithList, and its result is shown
                // directly instead of a state list.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // A color of 0 means no state-specific drawable is made for that state. The
                    // list is non-null here.
                    int stateColor = colorStateList.getColorForState(new int[]{android.R.attr.state_selected}, 0);
                    if(stateColor != 0) selectedDrawable = DrawableTools.tintDrawable(drawable, stateColor);
                    stateColor = colorStateList.getColorForState(new int[]{android.R.attr.state_pressed}, 0);
                    if(stateColor != 0) pressedDrawable = DrawableTools.tintDrawable(drawable, stateColor);

                    applyStateList();
                }else {
                    final Drawable temp = DrawableTools.tintDrawableWithList(drawable, colorStateList);
                    super.setImageDrawable(temp);
                }
            }
        }else {
            applyStateList();
        }
    }

    /**
     * A StateListDrawable uses the first entry that matches, so a view that is both selected and
     * pressed shows the selected image. The empty state set is added last as the fallback.
     */
    private void applyStateList(){
        final StateListDrawable drawables=new StateListDrawable();
        if(selectedDrawable != null) drawables.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
        if(pressedDrawable != null) drawables.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        if(drawable != null) drawables.addState(new int[]{}, drawable);
        super.setImageDrawable(drawables);
    }

    /**
     * The mode is left unchanged. If any resource is missing the exception is swallowed, the
     * drawables loaded before it stay assigned, and nothing is redrawn.
     */
    public void setDrawableResources(@DrawableRes int res,@DrawableRes int pressedDrawableRes,@DrawableRes int selectedDrawableRes) {
        try {
            drawable = ContextCompat.getDrawable(getContext(), res);
            pressedDrawable = ContextCompat.getDrawable(getContext(), pressedDrawableRes);
            selectedDrawable = ContextCompat.getDrawable(getContext(), selectedDrawableRes);

            applyState();
        } catch (Resources.NotFoundException ignored) {}
    }

    /**
     * Forces drawable mode so the given drawables are used as they are and not replaced by tinted
     * copies.
     */
    public void setDrawables(Drawable drawable, Drawable pressedDrawable, Drawable selectedDrawable) {
        type = TYPE_DRAWABLE_STATE;
        this.drawable = drawable;
        this.pressedDrawable = pressedDrawable;
        this.selectedDrawable = selectedDrawable;
        applyState();
    }

    public void setColorStateList(int res) {
        // The mode switches even if the color resource then turns out to be missing.
        type = TYPE_COLOR_STATE;
        try {
            this.colorStateList = ContextCompat.getColorStateList(getContext(), res);
            applyState();
        } catch (Resources.NotFoundException ignored) {}
    }

    public void setDrawable(@DrawableRes int res) {
        try {
            setDrawable(ContextCompat.getDrawable(getContext(), res));
        } catch (Resources.NotFoundException ignored) {}
    }

    /**
     * Only stores the mode; it takes effect the next time a setter calls applyState.
     */
    public void setType(@Type int type) {
        this.type = type;
    }

    /**
     * Rebuilds the displayed drawable in the current mode, retinting in color mode.
     */
    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        applyState();
    }
}
