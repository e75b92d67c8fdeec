/*
 * Drives a LoadStateView from the outcome of one request. An error shows a tip or the error state,
 * a success hides the view, and the view's reload action re-enqueues the call from getCall. After
 * the first success stateEnabled goes false, so later updates only hide the view and errors go to
 * NetWorkErrorUtils.showError instead.
 */
package cn.com.dorrenex.floweridentification.network;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.utils.NetWorkErrorUtils;

import common.ui.inter.OnReloadListener;
import common.ui.widget.LoadStateView;

import compat.ListenerCallback;
import compat.http.InvocationError;

import retrofit.Call;

/**
 * @param <T> The type of the expected object.
 */
public abstract class LoadStateViewCallback<T> extends ListenerCallback<T> implements OnReloadListener {

    private LoadStateView view;
    private boolean stateEnabled = true;

    public LoadStateViewCallback(LoadStateView view) {
        this.view = view;
        // getCall runs here during construction, before subclass fields are set, and the reload
        // listener is attached only if it already returns a call.
        if (getCall() != null) {
            view.setOnReloadListener(this);
        }
    }

    @Override
    public void onReload() {
        Call<T> call = getCall();
        if (call != null) {
            call.enqueue(this);
        }
    }

    public boolean isStateEnabled() {
        return stateEnabled;
    }

    @Override
    public void onErrorResponse(InvocationError error) {
        showError(error);
    }

    @Override
    public void onResponse(T response) {
        // default implementation hide the loading
        hideState();
        // From now on updateState ignores its type and only hides the view.
        stateEnabled = false;
    }

    public void showError(InvocationError error) {
        // Business errors show as a tip and other failures as the error state, each with the same
        // message.
        if (NetWorkErrorUtils.isBusinessError(error)) {
            updateState(LoadStateView.TYPE.TIP, NetWorkErrorUtils.getErrorMessage(error));
        } else {
            updateState(LoadStateView.TYPE.ERROR, NetWorkErrorUtils.getErrorMessage(error));
        }
        // Once the state display is off, the error goes to NetWorkErrorUtils.showError instead of
        // the view.
        if (!isStateEnabled()) {
            NetWorkErrorUtils.showError(error);
        }
    }

    public void hideState() {
        updateState(LoadStateView.TYPE.NONE, null);
    }

    protected void showEmpty() {
        view.setType(LoadStateView.TYPE.EMPTY);
        view.setTouchable(false);
    }

    protected void showErrorTip(String tip) {
        view.setType(LoadStateView.TYPE.ERROR);
        view.setErrorTip(tip);
    }

    protected void showLoading() {
        view.setType(LoadStateView.TYPE.LOADING);
    }

    protected void showNone() {
        view.setType(LoadStateView.TYPE.NONE);
    }

    protected void showTip(String tip) {
        view.setType(LoadStateView.TYPE.TIP);
        view.showTip(R.drawable.ic_error, tip);
    }

    public void updateState(LoadStateView.TYPE type, String message) {
        // Each type maps to one show method; a type not listed leaves the view as it is.
        if (stateEnabled) {
            if (type == LoadStateView.TYPE.ERROR) {
                showErrorTip(message);
            } else if (type == LoadStateView.TYPE.TIP) {
                showTip(message);
            } else if (type == LoadStateView.TYPE.LOADING) {
                showLoading();
            } else if (type == LoadStateView.TYPE.NONE) {
                showNone();
            } else if (type == LoadStateView.TYPE.EMPTY) {
                showEmpty();
            }
        } else {
            showNone();
        }
    }

    /**
     * @return the new call object. Nullable.
     */
    public abstract Call<T> getCall();

}
