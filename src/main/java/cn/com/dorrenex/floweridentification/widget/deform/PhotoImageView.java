/*
 * Displays a drawable in an ImageView that the user can pan, pinch-zoom, rotate and double-tap,
 * and animates the image between a rectangle on screen and its resting fit. Three matrices combine
 * on each refresh. scaleMatrix fits the drawable to the view according to the requested scale
 * type, suppMatrix accumulates gestures and finished animations, and an optional temporary matrix
 * carries an animation in flight. The result sets displayRect, the image's current on-screen
 * bounds. Touch events reach three detectors through dispatchTouchEvent only after enableGestures,
 * and a release that leaves the view partly uncovered starts a snap-back via animateToBounds.
 * AnimTransform posts itself every 10 ms and drives scrollers for scale, translation, rotation and
 * clip until all finish, then folds the final amounts into suppMatrix; an animateTo call made
 * before the first layout is parked and replayed once the scale matrix exists.
 */
package cn.com.dorrenex.floweridentification.widget.deform;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.Scroller;

public class PhotoImageView extends ImageView {

    private static final String tag = PhotoImageView.class.getName();

    /**
     * Duration in ms for animateTo and animateFrom; animateFrom splits it in half when it must
     * unrotate first.
     */
    private int animTime = 240;
    /**
     * Window in ms after a parked animateTo call during which the first layout still replays it;
     * after this window the parked request is skipped in favour of a plain refresh.
     */
    private long waitAnimTime = 200L;
    /**
     * Upper bound for the tracked scale, whose reciprocal is the lower bound, so the default 5
     * allows 0.2 to 5.
     */
    private float maxScaleFactor = 5.0f;
    /**
     * Base fit of the drawable into the view for the chosen scale type. It is null for MATRIX or
     * for a drawable without intrinsic size, and then suppMatrix alone positions the image.
     */
    private Matrix scaleMatrix = null;
    /**
     * Accumulates user gestures and completed animation deltas on top of scaleMatrix; only
     * animateTo resets it.
     */
    private Matrix suppMatrix = new Matrix();
    private Matrix imageMatrix = new Matrix();
    private RectF srcRect = new RectF();
    private RectF dstRect = new RectF();
    private RectF viewRect = new RectF();
    private RectF imageRect = new RectF();
    /**
     * Image bounds under scaleMatrix alone, the resting position that animateRotation and
     * animateTo return to.
     */
    private RectF baseRect = new RectF();
    /**
     * Current on-screen image bounds, recomputed by every applyMatrix call; scroll clamping, edge
     * offsets and animation pivots read it.
     */
    private RectF displayRect = new RectF();
    /**
     * Area the canvas is clipped to in draw: the full view after sizing, changed by the rect
     * animation.
     */
    private RectF clipRect = new RectF();
    /**
     * Running product of applied scale factors relative to the base fit, used for the min/max
     * clamp in onScale.
     */
    private float scale = 1;
    /**
     * Total applied rotation in whole degrees; it may be negative or exceed 360, so readers take
     * it modulo 360 or 90.
     */
    private int rotation;
    private boolean rotateEnabled = true;
    private boolean scrollEnabled = true;
    private boolean scaleEnabled = true;
    private boolean gesturesEnabled = false;
    private boolean sizeReady = false;
    private boolean matrixReady = false;
    private PointF doubleTapPoint = new PointF();
    /**
     * Double-tap toggle: true after zooming in by double tap, so the next double tap or resetZoom
     * animates back.
     */
    private boolean zoomed;
    /**
     * Set by any gesture that moved the image since the last down; onTouchUp snaps back only when
     * it is true.
     */
    private boolean changed;
    /**
     * True while two or more pointers are down; it disables scroll clamping and makes canScroll*
     * report true.
     */
    private boolean multiTouch;
    private GestureDetector gestureDetector;
    private RotateGestureDetector rotateDetector;
    private ScaleGestureDetector scaleDetector;
    private OnClickListener clickListener;
    private OnLongClickListener longClickListener;
    private AnimTransform animTransform = new AnimTransform();
    private ImageViewInfo pendingInfo;
    private OnAnimListener pendingListener;
    /**
     * Time animateTo was parked. 0 means none, which keeps updateScaleMatrix out of the replay
     * branch.
     */
    private long pendingTime = 0;
    private ScaleType scaleType;

    private OnRotateListener rotateListener = new OnRotateListener() {

        @Override
        public void onRotate(float deltaAngle, float focusX, float focusY) {
            if (rotateEnabled) {
                // Rounding to whole degrees keeps the int total in rotation equal to what is
                // actually posted to suppMatrix.
                int rotate = Math.round(deltaAngle);
                rotation += rotate;
                suppMatrix.postRotate(rotate, focusX, focusY);
                refreshMatrix();
                changed = true;
            }
        }
    };

    private static final float doubleTapScale = 2.0f;
    private static final int doubleTapAnimTime = 200;

    private ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (scaleEnabled) {
                float scaleFactor = detector.getScaleFactor();
                // Already past a bound and pushing further: the event is consumed without changing
                // anything.
                if ((scaleFactor < 1f && scale < 1f / maxScaleFactor)
                        || (scaleFactor > 1f && scale > maxScaleFactor)) {
                    return true;
                }
                // Trims the factor so the product lands exactly on the bound. With max 5, scale 4
                // and factor 1.5, the factor becomes 1.25 and scale ends at 5.
                if (scaleFactor < 1f && scale * scaleFactor < 1f / maxScaleFactor) {
                    scaleFactor = 1f / maxScaleFactor / scale;
                }
                if (scaleFactor > 1f && scale * scaleFactor > maxScaleFactor) {
                    scaleFactor = maxScaleFactor / scale;
                }
                scale *= scaleFactor;
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
                    return false;
                }
                // Pivoting on the pinch focus keeps the point between the fingers fixed on screen.
                suppMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(),
                        detector.getFocusY());
                refreshMatrix();
                changed = true;
            }
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }
    };

    /**
     * Delivers the click after the delay set in onSingleTapUp. A new down removes it, so the first
     * tap of a double tap never fires a click.
     */
    private Runnable clickRunnable = new Runnable() {

        @Override
        public void run() {
            if (clickListener != null) {
                clickListener.onClick(PhotoImageView.this);
            }
        }
    };

    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Any running animation is completed at once so the drag starts from its final state
            // rather than competing with it.
            animTransform.finishAnim();
            if (!scrollEnabled) {
                return false;
            }
            if (!multiTouch) {
                // limit the scroll distance to the part of the image outside the view
                if (distanceX > 0) {
                    float dx = displayRect.right - viewRect.right;
                    if (dx > 0) {
                        distanceX = distanceX > dx ? dx : distanceX;
                    } else {
                        distanceX = 0;
                    }
                } else {
                    // Mirror case: dx is the negative overhang on the left, and the larger (less
                    // negative) of the two values wins.
                    float dx = displayRect.left - viewRect.left;
                    if (dx < 0) {
                        distanceX = distanceX > dx ? distanceX : dx;
                    } else {
                        distanceX = 0;
                    }
                }

                // Same clamping vertically, using the bottom overhang for upward drags and the top
                // overhang for downward ones.
                if (distanceY > 0) {
                    float dy = displayRect.bottom - viewRect.bottom;
                    if (dy > 0) {
                        distanceY = distanceY > dy ? dy : distanceY;
                    } else {
                        distanceY = 0;
                    }
                } else {
                    float dy = displayRect.top - viewRect.top;
                    if (dy < 0) {
                        distanceY = distanceY > dy ? distanceY : dy;
                    } else {
                        distanceY = 0;
                    }
                }
            }
            if (distanceX != 0 || distanceY != 0) {
                // Scroll distances are reported as old position minus new position, hence the
                // negation.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                refreshMatrix();
            }
            changed = true;
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // A new touch clears the change flag and cancels any click still waiting from a
            // previous tap.
            changed = false;
            removeCallbacks(clickRunnable);
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Ignored while an animation runs, so the zoomed flag stays in step with what is on
            // screen.
            if (animTransform.running) {
                return false;
            }
            if (zoomed) {
                // Zooming out reuses animateRotation, which scales, recentres and unrotates back
                // to baseRect.
                animateRotation(rotation % 360, doubleTapAnimTime, null);
            } else {
                animTransform.startScale(doubleTapScale, doubleTapScale, e.getX(), e.getY(),
                        doubleTapAnimTime);
                doubleTapPoint.set(e.getX(), e.getY());
            }
            zoomed = !zoomed;
            // Starts frames for the scale set just above; after animateRotation it restarts with
            // neutral amounts.
            animTransform.startWithoutListener();
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (longClickListener != null) {
                longClickListener.onLongClick(PhotoImageView.this);
            }
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // The 250 ms delay leaves room for a second tap to cancel the click via onDown.
            postDelayed(clickRunnable, 250);
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (animTransform.running) {
                return false;
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    };

    public PhotoImageView(Context context) {
        this(context, null);
    }

    public PhotoImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * A positive dir asks whether content can still move left, meaning the right edge overhangs
     * the view. The offset is truncated to int, so an overhang under one pixel counts as none.
     */
    private boolean canMoveHorizontally(int dir) {
        if (dir > 0) {
            // swipe left
            int offset = (int) (displayRect.right - viewRect.right);
            return offset > 0;
        } else {
            // swipe right
            int offset = (int) (displayRect.left - viewRect.left);
            return offset < 0;
        }
    }

    /**
     * Same test vertically, but in float, so any positive overhang counts.
     */
    private boolean canMoveVertically(int dir) {
        if (dir > 0) {
            // swipe up
            float offset = displayRect.bottom - viewRect.bottom;
            return offset > 0;
        } else {
            // swipe down
            float offset = displayRect.top - viewRect.top;
            return offset < 0;
        }
    }

    /**
     * Recomputes scaleMatrix and baseRect. It returns without effect until a drawable with valid
     * size, a measured size and a scale type are all present and the superclass is still in MATRIX
     * mode.
     */
    private void updateScaleMatrix() {
        if (getDrawable() == null || !PhotoUtil.hasValidSize(getDrawable())) {
            return;
        }
        if (!sizeReady) {
            return;
        }
        if (scaleType == null) {
            return;
        }
        if (super.getScaleType() != ScaleType.MATRIX) {
            return;
        }

        final int intrinsicWidth = getDrawable().getIntrinsicWidth();
        final int intrinsicHeight = getDrawable().getIntrinsicHeight();
        final int newWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        final int newHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        imageRect.set(0f, 0f, intrinsicWidth, intrinsicHeight);
        // With no intrinsic size, the drawable is stretched over the content area through its
        // bounds and no base matrix is used.
        if (intrinsicWidth <= 0 || intrinsicHeight <= 0) {
            getDrawable().setBounds(0, 0, newWidth, newHeight);
            scaleMatrix = null;
        } else {
            getDrawable().setBounds(0, 0, intrinsicWidth, intrinsicHeight);
            if (ScaleType.MATRIX == scaleType) {
                scaleMatrix = null;
            } else if (ScaleType.CENTER == scaleType) {
                // ScaleType.CENTER mode. The pic is centered within the view.
                scaleMatrix = new Matrix();
                scaleMatrix.setTranslate(Math.round((newWidth - intrinsicWidth) * 0.5f),
                        Math.round((newHeight - intrinsicHeight) * 0.5f));
            } else if (ScaleType.CENTER_CROP == scaleType) {
                // ScaleType.CENTER_CROP mode. The pic is centered and
                // uniformly scaled to exceed the bounding view bounds and clipped
                // by the view's padding border.
                scaleMatrix = new Matrix();
                float dx = 0, dy = 0, scale = 1;
                // Compares aspect ratios by cross-multiplying; a wider image fits the height and
                // overflows sideways. For example, a 200x100 image in a 100x100 view gets scale 1
                // and dx -50, cropping 50 px on each side.
                if (intrinsicWidth * newHeight > newWidth * intrinsicHeight) {
                    scale = (float) newHeight / (float) intrinsicHeight;
                    dx = (newWidth - intrinsicWidth * scale) * 0.5f;
                } else {
                    scale = (float) newWidth / (float) intrinsicWidth;
                    dy = (newHeight - intrinsicHeight * scale) * 0.5f;
                }
                scaleMatrix.setScale(scale, scale);
                scaleMatrix.postTranslate(Math.round(dx), Math.round(dy));
            } else if (ScaleType.CENTER_INSIDE == scaleType) {
                // ScaleType.CENTER_INSIDE mode. The bitmap is scaled
                // uniformly (maintaining the image's aspect ration) so that both
                // dimensions (width and height) of the image will be equal to or
                // less than the corresponding dimension of the view.
                // If the bitmap is smaller than
                // the view, the bitmap is centered within the view bounds.
                scaleMatrix = new Matrix();
                float scale = 1;
                // Images that already fit stay at 1:1, and larger ones shrink by the tighter
                // ratio. For example, 400x200 in 200x200 gives scale 0.5, dx 0 and dy 50.
                if (intrinsicWidth <= newWidth && intrinsicHeight <= newHeight) {
                    scale = 1.0f;
                } else {
                    scale = Math.min((float) newWidth / (float) intrinsicWidth,
                            (float) newHeight / (float) intrinsicHeight);
                }
                float dx = Math.round((newWidth - intrinsicWidth * scale) * 0.5f);
                float dy = Math.round((newHeight - intrinsicHeight * scale) * 0.5f);
                scaleMatrix.setScale(scale, scale);
                scaleMatrix.postTranslate(dx, dy);
            } else if (ScaleType.FIT_CENTER == scaleType) {
                // ScaleType.FIT_CENTER mode with only positive dy
                scaleMatrix = new Matrix();
                // Always fits the width. The image is centred vertically only when it comes out
                // shorter than the view; taller results stay top-aligned.
                float scale = (float) newWidth / (float) intrinsicWidth;
                scaleMatrix.setScale(scale, scale);
                if (newHeight > intrinsicHeight * scale) {
                    scaleMatrix.postTranslate(0, Math.round((newHeight - intrinsicHeight * scale)
                            * 0.5f));
                }
            } else {
                // The remaining types are FIT_XY, FIT_START and FIT_END, each mapped by
                // getScaleToFit.
                scaleMatrix = new Matrix();
                srcRect.set(0, 0, intrinsicWidth, intrinsicHeight);
                dstRect.set(0, 0, newWidth, newHeight);
                scaleMatrix.setRectToRect(srcRect, dstRect, getScaleToFit(scaleType));
            }
        }
        // Marked ready even when scaleMatrix is null, so animateTo and animateFrom proceed in that
        // case.
        matrixReady = true;
        if (scaleMatrix != null) {
            scaleMatrix.mapRect(baseRect, imageRect);
            // A parked animateTo within waitAnimTime is replayed now, and displayRect is first set
            // to the base fit because animateTo reads it. With pendingTime 0 the difference is
            // large, so the plain refresh branch runs.
            if (System.currentTimeMillis() - pendingTime <= waitAnimTime) {
                scaleMatrix.mapRect(displayRect, imageRect);
                this.animateTo(pendingInfo, pendingListener);
                pendingInfo = null;
                pendingTime = 0;
            } else {
                refreshMatrix();
            }
        }
    }

    private void refreshMatrix() {
        applyMatrix(null);
    }

    /**
     * Composes the base fit, then gestures, then the in-flight animation delta, in that order. The
     * resulting bounds land in displayRect before the matrix is handed to ImageView.
     */
    private void applyMatrix(Matrix temp) {
        imageMatrix.reset();
        if (scaleMatrix == null) {
            imageMatrix.set(suppMatrix);
        } else {
            imageMatrix.set(scaleMatrix);
            imageMatrix.postConcat(suppMatrix);
        }
        if (temp != null) {
            imageMatrix.postConcat(temp);
        }
        imageMatrix.mapRect(displayRect, imageRect);
        setImageMatrix(imageMatrix);
    }

    /**
     * Returns the axis-aligned bounds the image would have if the current matrix were rotated
     * further by degrees about the display centre; 0 returns a copy of displayRect.
     */
    private RectF getRotatedRect(float degrees) {
        RectF rotatedRect = new RectF();
        if (degrees == 0) {
            rotatedRect.set(displayRect);
        } else {
            Matrix tempMatrix = new Matrix(getImageMatrix());
            tempMatrix.postRotate(degrees, displayRect.centerX(), displayRect.centerY());
            tempMatrix.mapRect(rotatedRect, imageRect);
        }
        return rotatedRect;
    }

    /**
     * Returns the factor that grows a rect smaller than the view in both dimensions until one side
     * fills it, and 1 otherwise. For example, 500x250 in 1000x1000 gives ratios 2 and 4, so the
     * result is 2.
     */
    private float getMinFitScale(RectF rect) {
        float scale = 1;
        if (rect != null && !rect.isEmpty()) {
            float width = rect.width(), height = rect.height();
            if (width < viewRect.width() && height < viewRect.height()) {
                scale = viewRect.width() / width;
                float scaleY = viewRect.height() / height;
                scale = scale < scaleY ? scale : scaleY;
            }
        }
        return scale;
    }

    /**
     * Returns the horizontal shift that removes a gap at the left or right edge of a rect wider
     * than the view, or that centres a narrower one. For example, a 1200-wide rect with left at 20
     * in a 1080 view gives -20.
     */
    private int getHorizontalOffset(RectF rect) {
        int offset = 0;
        if (rect != null && !rect.isEmpty()) {
            if (rect.width() > viewRect.width()) {
                // case to let the empty pixels out of screen
                if (rect.left > viewRect.left) {
                    offset = (int) (viewRect.left - rect.left);
                } else if (rect.right < viewRect.right) {
                    offset = (int) (viewRect.right - rect.right);
                }
            } else {
                // case to let the photo rect centered horizontally
                offset = (int) (viewRect.centerX() - rect.centerX());
            }
            if (offset > 0) {
                return offset;
            } else {
                offset = -offset;
                return -offset;
            }
        }
        return offset;
    }

    /**
     * Vertical counterpart of getHorizontalOffset: it closes a top or bottom gap, or centres a
     * shorter rect.
     */
    private int getVerticalOffset(RectF rect) {
        int offset = 0;
        if (rect != null && !rect.isEmpty()) {
            if (rect.height() > viewRect.height()) {
                // case to let the empty pixels out of screen
                if (rect.top > viewRect.top) {
                    offset = (int) (viewRect.top - rect.top);
                } else if (rect.bottom < viewRect.bottom) {
                    offset = (int) (viewRect.bottom - rect.bottom);
                }
            } else {
                // case to let the photo rect centered vertically
                offset = (int) (viewRect.centerY() - rect.centerY());
            }
            if (offset > 0) {
                return offset;
            } else {
                offset = -offset;
                return -offset;
            }
        }
        return offset;
    }

    /**
     * The superclass is pinned to MATRIX so setImageMatrix takes effect; the requested type lives
     * in scaleType and only shapes scaleMatrix.
     */
    private void init() {
        super.setScaleType(ScaleType.MATRIX);
        rotateDetector = new RotateGestureDetector(rotateListener);
        gestureDetector = new GestureDetector(getContext(), gestureListener);
        scaleDetector = new ScaleGestureDetector(getContext(), scaleListener);
    }

    /**
     * Animates from the current state back to baseRect using scale factors, a translation to
     * baseRect's centre and an unrotation, all about displayRect's centre.
     */
    private void animateRotation(int rot, int duration, OnAnimListener listener) {
        float px = displayRect.centerX();
        float py = displayRect.centerY();
        float scalex;
        float scaley;
        // Multiples of 180 keep width and height aligned, exactly 90 swaps them, and other angles
        // use the bounds after undoing rot.
        int rotatedRemainder = rot % 180;
        if (Math.abs(rotatedRemainder) > 0) {
            if (Math.abs(rotatedRemainder) != 90) {
                RectF rotatedRect = getRotatedRect(-rot);
                scalex = baseRect.width() / rotatedRect.width();
                scaley = baseRect.height() / rotatedRect.height();
            } else {
                scalex = baseRect.width() / displayRect.height();
                scaley = baseRect.height() / displayRect.width();
            }
        } else {
            scalex = baseRect.width() / displayRect.width();
            scaley = baseRect.height() / displayRect.height();
        }
        int translateToCenterX = (int) (baseRect.centerX() - px);
        int translateToCenterY = (int) (baseRect.centerY() - py);

        // Chooses the direction: up to 180 it rotates back by -rot, and beyond that it rotates
        // forward by 360 - rot. For example, 270 gives +90, 100 gives -100 and -90 gives +90.
        int partialRotation = rot;
        int subRotation = 360 - rot;
        if (partialRotation <= subRotation) {
            partialRotation = -partialRotation;
        } else {
            partialRotation = subRotation;
        }
        animTransform.startRotate(partialRotation, px, py, duration);
        animTransform.startScale(scalex, scaley, px, py, duration);
        animTransform.startTranslate(translateToCenterX, translateToCenterY, duration);
        animTransform.start(listener);
    }

    private Matrix.ScaleToFit getScaleToFit(ScaleType type) {
        if (type.equals(ScaleType.FIT_XY)) {
            return Matrix.ScaleToFit.FILL;
        } else if (type.equals(ScaleType.FIT_START)) {
            return Matrix.ScaleToFit.START;
        } else if (type.equals(ScaleType.FIT_END)) {
            return Matrix.ScaleToFit.END;
        }
        return null;
    }

    /**
     * Without a ready matrix or without info, it only invokes listener.onAnimStart and returns. A
     * rotation within one degree of zero goes straight to the enter animation; otherwise half of
     * animTime unrotates the image and the other half runs the enter animation.
     */
    public void animateFrom(ImageViewInfo info, OnAnimListener listener) {
        if (!matrixReady || info == null) {
            if (listener != null) {
                listener.onAnimStart();
            }
            return;
        }
        final int rot = rotation % 360;
        if ((rot >= -1 && rot <= 0) || (rot <= 1 && rot >= 0)) {
            applyEnterAnimation(info, animTime, listener);
        } else {
            int rotTime = animTime / 2;
            final int enterTime = animTime / 2;
            // The enter animation is chained from onAnimStart, which AnimTransform invokes from
            // finishAnim, that is, once the rotation completes.
            animateRotation(rot, rotTime, new OnAnimListener() {
                @Override
                public void onAnimStart() {
                    applyEnterAnimation(info, enterTime, listener);
                }

                @Override
                public void onAnimEnd() {
                }
            });
        }
    }

    /**
     * Animates from the current position onto info's rectangle. It combines a translation matching
     * the screen-space centres, a uniform scale by the larger side ratio, and a clip moving toward
     * the part of info's rect inside its own view.
     */
    private void applyEnterAnimation(ImageViewInfo info, int duration, OnAnimListener listener) {
        // Folds any running amounts into suppMatrix first, so curInfo reflects the settled image.
        animTransform.finishAnim();

        ImageViewInfo curInfo = getImageViewInfo();
        RectF startRect = info.getDrawRect();
        // An empty draw rect falls back to the whole of info's view.
        if (startRect.isEmpty()) {
            startRect.set(info.getViewRect());
        }
        float px = startRect.centerX();
        float py = startRect.centerY();
        float cpx = curInfo.getDrawRect().centerX();
        float cpy = curInfo.getDrawRect().centerY();
        float sx = startRect.width() / curInfo.getDrawRect().width();
        float sy = startRect.height() / curInfo.getDrawRect().height();
        // The larger ratio makes the image cover the target rect in both directions, and the clip
        // trims the overflow.
        float scale = sx > sy ? sx : sy;

        // Centres are compared in screen space by adding each view's location. For example, a
        // target centre of 100 at location 0 against a current centre of 540 at location 0 gives
        // dx -440.
        float dx = info.getLocation().x + px - (curInfo.getLocation().x + cpx);
        float dy = info.getLocation().y + py - (curInfo.getLocation().y + cpy);

        RectF clip = new RectF();
        clip.setIntersect(startRect, info.getViewRect());
        // Shifts the clip from info's view coordinates into this view's coordinates.
        clip.offset(info.getLocation().x - curInfo.getLocation().x, info.getLocation().y
                - curInfo.getLocation().y);

        animTransform.startTranslate((int) dx, (int) dy, duration);
        animTransform.startScale(scale, scale, cpx, cpy, duration);
        animTransform.startRectAnim(clipRect, clip, duration);
        animTransform.start(listener);
    }

    public void disableGestures() {
        gesturesEnabled = false;
    }

    public void enableGestures() {
        gesturesEnabled = true;
    }

    /**
     * Acts only after a double-tap zoom. It completes any running animation, drops its pending
     * frame, then animates back to baseRect, leaving zoomed unchanged.
     */
    public void resetZoom() {
        if (!zoomed)
            return;
        animTransform.finishAnim();
        removeCallbacks(animTransform);
        animateRotation(rotation % 360, doubleTapAnimTime, null);
    }

    /**
     * Snaps the image after a gesture. Rotation goes to a multiple of 90, a fit scale applies
     * unless zoom is true, and a shift closes edge gaps or centres the image; all three start
     * together over doubleTapAnimTime.
     */
    public void animateToBounds(boolean zoom) {
        // handle the rotation
        int partialRotation = 0;
        int rotationRemainder = rotation % 90;
        // For example, rotation 60 gives +30 and 130 gives -40, both ending at 90, while -60 has a
        // negative remainder and rotates +60 back to 0.
        if (rotationRemainder > 45) {
            // rotate clockwise
            partialRotation = 90 - rotationRemainder;
        } else {
            // rotate counterclockwise
            partialRotation = -rotationRemainder;
        }
        // bring it back to no rotation
        if (!displayRect.contains(viewRect)) {
            animTransform.startRotate(partialRotation, displayRect.centerX(), displayRect.centerY(),
                    doubleTapAnimTime);
        }

        // Fit scale and offsets are measured on the bounds as they would be after partialRotation.
        RectF rotatedRect = getRotatedRect(partialRotation);

        // handle the scaling
        float partialScale = getMinFitScale(rotatedRect);
        if (zoom) {
            partialScale = 1;
        }
        if (partialScale != 1) {
            animTransform.startScale(partialScale, partialScale, displayRect.centerX(),
                    displayRect.centerY(), doubleTapAnimTime);
        }

        // handle the translation
        int translateHorizontal = getHorizontalOffset(rotatedRect);
        int translateVertical = getVerticalOffset(rotatedRect);

        if (translateHorizontal != 0 || translateVertical != 0) {
            animTransform.startTranslate(translateHorizontal, translateVertical, doubleTapAnimTime);
        }

        animTransform.startWithoutListener();
    }

    /**
     * Called on up or cancel. It snaps back only when a gesture changed the image, nothing is
     * animating, and the image no longer covers the whole view.
     */
    public void onTouchUp() {
        if (changed) {
            if (!animTransform.running) {
                if (!displayRect.contains(viewRect)) {
                    animateToBounds(false);
                }
            }
        }
    }

    public void setGestureFlags(boolean rotate, boolean scroll, boolean scale) {
        this.rotateEnabled = rotate;
        this.scrollEnabled = scroll;
        this.scaleEnabled = scale;
    }

    /**
     * During a pinch it reports true to any caller; otherwise it reports whether the image
     * overhangs in that direction.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        if (multiTouch) {
            return true;
        }
        return canMoveHorizontally(direction);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        if (multiTouch) {
            return true;
        }
        return canMoveVertically(direction);
    }

    /**
     * With gestures enabled, it consumes every event and feeds all three detectors in order;
     * otherwise ImageView's own dispatch applies. gesturesEnabled starts false.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (gesturesEnabled) {
            final int action = event.getActionMasked();
            multiTouch = event.getPointerCount() >= 2;
            gestureDetector.onTouchEvent(event);
            rotateDetector.onTouchEvent(event);
            scaleDetector.onTouchEvent(event);
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                onTouchUp();
            }
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Clipping before super.draw lets the rect animation show only part of the image.
     */
    @Override
    public void draw(Canvas canvas) {
        if (clipRect != null) {
            canvas.clipRect(clipRect);
        }
        super.draw(canvas);
    }

    /**
     * Bundles the screen location with displayRect, viewRect and scaleType; animateTo and the
     * enter animation read it for both ends.
     */
    public ImageViewInfo getImageViewInfo() {
        PointF location = PhotoUtil.getScreenLocation(this);
        return new ImageViewInfo(location, displayRect, viewRect, scaleType);
    }

    @Override
    public ScaleType getScaleType() {
        return scaleType;
    }

    /**
     * Each resize resets the view and clip rects, but the base fit is computed only on the first
     * size.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewRect.set(0, 0, w, h);
        clipRect.set(0, 0, w, h);
        if (!sizeReady) {
            sizeReady = true;
            updateScaleMatrix();
        }
    }

    public void setAnimTime(int animTime) {
        this.animTime = animTime;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateScaleMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        // A failed lookup leaves drawable null, which clears the image.
        Drawable drawable = null;
        try {
            drawable = getResources().getDrawable(resId);
        } catch (Exception e) {
        }
        setImageDrawable(drawable);
    }

    public void setMaxScaleFactor(float maxScaleFactor) {
        this.maxScaleFactor = maxScaleFactor;
    }

    /**
     * The listener is kept here rather than given to the superclass, and clicks arrive through
     * clickRunnable.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        if (!isClickable()) {
            setClickable(true);
        }
        clickListener = listener;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        longClickListener = listener;
    }

    /**
     * Stored locally instead of passed up, so the superclass stays in MATRIX mode; the base fit is
     * recomputed when the type changes.
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        if (this.scaleType == null || this.scaleType != scaleType) {
            this.scaleType = scaleType;
            updateScaleMatrix();
        }
    }

    public void setWaitAnimTime(int waitAnimTime) {
        this.waitAnimTime = waitAnimTime;
    }

    /**
     * Places the image where info shows it, unrotated and clipped to info's visible area, then
     * animates back to baseRect, the current rotation and the full view. Before the matrix is
     * ready, the call is parked for updateScaleMatrix.
     */
    public void animateTo(ImageViewInfo info, OnAnimListener listener) {
        if (info == null) {
            return;
        }
        if (matrixReady) {
            animTransform.finishAnim();

            ImageViewInfo curInfo = getImageViewInfo();
            RectF endRect = info.getDrawRect();
            if (endRect.isEmpty()) {
                endRect.set(info.getViewRect());
            }
            float px = endRect.centerX();
            float py = endRect.centerY();
            float cpx = curInfo.getDrawRect().centerX();
            float cpy = curInfo.getDrawRect().centerY();
            float sx = endRect.width() / curInfo.getDrawRect().width();
            float sy = endRect.height() / curInfo.getDrawRect().height();
            float scale = sx > sy ? sx : sy;

            float dx = info.getLocation().x + px - (curInfo.getLocation().x + cpx);
            float dy = info.getLocation().y + py - (curInfo.getLocation().y + cpy);

            // suppMatrix is rebuilt from scratch: scale and translate onto info's rect, then undo
            // the current rotation. The rotation and scale fields are updated to match.
            suppMatrix.reset();
            suppMatrix.postScale(scale, scale, cpx, cpy);
            suppMatrix.postTranslate(dx, dy);
            float rot = rotation % 360;
            suppMatrix.postRotate(-rot, cpx, cpy);
            rotation = 0;
            this.scale *= scale;

            clipRect.setIntersect(endRect, info.getViewRect());
            clipRect.offset(info.getLocation().x - curInfo.getLocation().x,
                    info.getLocation().y - curInfo.getLocation().y);
            refreshMatrix();

            // Re-reads the bounds after the jump so the reverse animation starts from where the
            // image now is.
            curInfo = getImageViewInfo();
            cpx = curInfo.getDrawRect().centerX();
            cpy = curInfo.getDrawRect().centerY();
            float dcx = baseRect.centerX();
            float dcy = baseRect.centerY();

            // The inverse scale and the stored rotation return the image to baseRect with its
            // rotation restored.
            animTransform.startTranslate((int) (dcx - cpx), (int) (dcy - cpy), animTime);
            animTransform.startScale(1 / scale, 1 / scale, cpx, cpy, animTime);
            animTransform.startRotate((int) rot, cpx, cpy, animTime);
            animTransform.startRectAnim(clipRect, curInfo.getViewRect(), animTime);
            animTransform.start(listener);
        } else {
            pendingInfo = info;
            pendingListener = listener;
            pendingTime = System.currentTimeMillis();
        }
    }

    /**
     * Runs one animation at a time. The start* methods arm scrollers and start begins frames. Each
     * run builds tempMatrix from the amounts so far and applies it over suppMatrix without
     * altering it, and finishAnim adds the last amounts to suppMatrix.
     */
    class AnimTransform implements Runnable {

        // scale factors and rect progress are animated as fixed-point scroller values
        private static final int fixedPoint = 10000;
        private static final float fixedPointF = 10000f;

        private boolean running;
        private boolean hasUpdate;
        private PointF pivot = new PointF();
        private PointF rotatePivot = new PointF();
        private RectF startRect = new RectF();
        private RectF endRect = new RectF();
        private float scaleX = 1, scaleY = 1;
        private int transX, transY;
        private int rotateDelta;
        private Matrix tempMatrix = new Matrix();
        private OnAnimListener listener;
        private Scroller scaleScroller;
        private Scroller translateScroller;
        private Scroller rotateScroller;
        private Scroller rectScroller;

        AnimTransform() {
            Interpolator interpolator = new DecelerateInterpolator();
            scaleScroller = new Scroller(getContext(), interpolator);
            translateScroller = new Scroller(getContext(), interpolator);
            rotateScroller = new Scroller(getContext(), interpolator);
            rectScroller = new Scroller(getContext(), interpolator);
        }

        /**
         * Frames are 10 ms apart. The Runnable is this object, so removeCallbacks(animTransform)
         * cancels the next frame.
         */
        private void scheduleFrame() {
            postDelayed(this, 10);
        }

        /**
         * Makes the current amounts permanent in suppMatrix and updates rotation and scale, so an
         * animation cut short keeps its partial progress.
         */
        private void applyDeltas() {
            rotation += rotateDelta;
            scale *= scaleX;
            suppMatrix.postScale(scaleX, scaleY, pivot.x, pivot.y);
            suppMatrix.postTranslate(transX, transY);
            suppMatrix.postRotate(rotateDelta, PhotoImageView.this.displayRect.centerX(),
                    PhotoImageView.this.displayRect.centerY());
        }

        /**
         * Used both to stop early and at the natural end; it then invokes the listener's
         * onAnimStart. When not running it does nothing, so a second call applies nothing twice.
         */
        void finishAnim() {
            if (running) {
                applyDeltas();
                running = false;
                scaleScroller.abortAnimation();
                translateScroller.abortAnimation();
                rotateScroller.abortAnimation();
                rectScroller.abortAnimation();
                if (listener != null) {
                    listener.onAnimStart();
                }
            }
        }

        @Override
        public void run() {
            if (!running) {
                return;
            }
            // Only scrollers armed for this run report progress; aborted or finished ones return
            // false.
            hasUpdate = false;
            if (scaleScroller.computeScrollOffset()) {
                hasUpdate = true;
                // Scale runs in fixed point: startScale(2, ...) scrolls from 10000 to 20000, which
                // reads back as 1.0 to 2.0.
                scaleX = (float) (scaleScroller.getCurrX()) / fixedPointF;
                scaleY = (float) (scaleScroller.getCurrY()) / fixedPointF;
            }
            if (translateScroller.computeScrollOffset()) {
                hasUpdate = true;
                transX = translateScroller.getCurrX();
                transY = translateScroller.getCurrY();
            }
            if (rotateScroller.computeScrollOffset()) {
                hasUpdate = true;
                rotateDelta = rotateScroller.getCurrX();
            }
            if (rectScroller.computeScrollOffset()) {
                hasUpdate = true;
                // Rect progress runs from 0 to 10000, giving a fraction from 0 to 1 for linear
                // interpolation of the clip.
                float frac = ((float) rectScroller.getCurrX()) / fixedPointF;
                float left = startRect.left + (endRect.left - startRect.left) * frac;
                float top = startRect.top + (endRect.top - startRect.top) * frac;
                float right = startRect.right + (endRect.right - startRect.right) * frac;
                float bottom = startRect.bottom + (endRect.bottom - startRect.bottom) * frac;
                clipRect.set(left, top, right, bottom);
            }

            // The amounts are totals since start, not per-frame steps, which is why tempMatrix is
            // rebuilt from identity each frame.
            if (hasUpdate) {
                tempMatrix.reset();
                if (scaleX != 1 || scaleY != 1) {
                    tempMatrix.postScale(scaleX, scaleY, pivot.x, pivot.y);
                }
                if (rotateDelta != 0) {
                    tempMatrix.postRotate(rotateDelta, rotatePivot.x, rotatePivot.y);
                }
                if (transX != 0 || transY != 0) {
                    tempMatrix.postTranslate(transX, transY);
                }
                applyMatrix(tempMatrix);
                scheduleFrame();
            } else {
                // All scrollers have finished, so the final amounts are committed.
                finishAnim();
            }
        }

        void startWithoutListener() {
            start(null);
        }

        /**
         * Must follow the start* calls that arm the scrollers. It resets amounts to neutral so a
         * previous run's values do not leak into the first frame, schedules that frame, and
         * invokes onAnimEnd at once.
         */
        void start(OnAnimListener listener) {
            this.listener = listener;
            running = true;
            transX = transY = rotateDelta = 0;
            scaleX = scaleY = 1;
            scheduleFrame();
            if (this.listener != null) {
                this.listener.onAnimEnd();
            }
        }

        void startRectAnim(RectF start, RectF end, int duration) {
            startRect.set(start);
            endRect.set(end);
            rectScroller.abortAnimation();
            rectScroller.startScroll(0, 0, fixedPoint, 0, duration);
        }

        void startRotate(int rot, float px, float py, int duration) {
            rotatePivot.set(px, py);
            rotateScroller.abortAnimation();
            rotateScroller.startScroll(0, 0, rot, 0, duration);
        }

        /**
         * Scrollers take ints, so factors are encoded times 10000; for example, sx 0.5 becomes a
         * -5000 delta from 10000. Differences below 0.0001 are lost.
         */
        void startScale(float sx, float sy, float px, float py, int duration) {
            pivot.set(px, py);
            scaleScroller.abortAnimation();
            scaleScroller.startScroll(fixedPoint, fixedPoint, (int) ((sx - 1) * fixedPointF),
                    (int) ((sy - 1) * fixedPointF), duration);
        }

        /**
         * Pixel offsets animate directly from 0 without fixed-point encoding.
         */
        void startTranslate(int dx, int dy, int duration) {
            translateScroller.abortAnimation();
            translateScroller.startScroll(0, 0, dx, dy, duration);
        }
    }

}
