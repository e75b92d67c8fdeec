/*
 * RecyclerView holder that remembers its root view and caches child views by id, so repeated
 * lookups skip findViewById. createFromLayout inflates a layout without attaching it and wraps it;
 * findView checks the cache first, then searches the root and stores what it finds. The setters go
 * through findView, do nothing when the id is not found, and return this so calls can be chained.
 */
package ptr.ptrview.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

public class ViewHolder extends RecyclerView.ViewHolder {

    private Context context;
    private View rootView;
    /**
     * Cache from view id to view; entries may be null.
     */
    private SparseArrayCompat<View> views;

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.rootView = itemView;
        views = new SparseArrayCompat<>();
    }

    private void collectViews(View root) {
        if (root instanceof ViewGroup) {
            ViewGroup rootGroup = (ViewGroup) root;
            int childCount = rootGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = rootGroup.getChildAt(i);
                if (child.getId() != View.NO_ID) {
                    views.put(child.getId(), child);
                }
                if (child instanceof ViewGroup) {
                    collectViews(child);
                }
            }
        } else {
            if (root.getId() != View.NO_ID) {
                views.put(root.getId(), root);
            }
        }
    }

    public static ViewHolder createFromView(Context context, View itemView) {
        return new ViewHolder(context, itemView);
    }

    public static ViewHolder createFromLayout(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false: the parent supplies layout params, and RecyclerView attaches the
        // view itself.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return createFromView(context, itemView);
    }

    public Context getContext() {
        return context;
    }

    public View getRootView() {
        return rootView;
    }

    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        // A null result is stored too, but since get returns null for it, a missing id is searched
        // for again on every call.
        if (view == null) {
            view = rootView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: asking for the wrong view type throws ClassCastException where the
        // result is assigned.
        return (T) view;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView imageView = findView(viewId);
        if (imageView != null) {
            imageView.setImageResource(resId);
        }
        return this;
    }

    public ViewHolder setRootOnClickListener(View.OnClickListener lis) {
        // On rows from CommonAdapter this replaces the item click listener set in
        // onCreateViewHolder.
        rootView.setOnClickListener(lis);
        return this;
    }

    public ViewHolder setRootOnLongClickListener(View.OnLongClickListener lis) {
        rootView.setOnLongClickListener(lis);
        return this;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView tv = findView(viewId);
        if (tv != null) {
            tv.setText(text);
        }
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener lis) {
        View view = findView(viewId);
        if (view != null) {
            view.setOnClickListener(lis);
        }
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean isVisible) {
        View view = findView(viewId);
        if (view != null) {
            // Hidden views use GONE, so they take no space.
            view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
        return this;
    }
}
