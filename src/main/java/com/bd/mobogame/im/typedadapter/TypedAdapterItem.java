package com.bd.mobogame.im.typedadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One row view of a {@link TypedAdapter}: created once by onCreateView for the item it first shows
 * (mData and mPosition are set before), then bound to each item it shows.
 */
public abstract class TypedAdapterItem<T> {

    protected T mData;
    protected Context mContext;
    protected TypedAdapter<T> mAdapter;
    protected int mPosition;
    private View mView;

    public abstract View onCreateView(Context context, LayoutInflater inflater, ViewGroup parent);

    public abstract void onBind(T data);

    public void onViewCreated(View rootView) {
    }

    public View getView() {
        return mView;
    }

    public Context getContext() {
        return mContext;
    }

    public int getPosition() {
        return mPosition;
    }

    View create(TypedAdapter<T> adapter, ViewGroup parent, T data, int position) {
        mAdapter = adapter;
        mData = data;
        mPosition = position;
        mContext = adapter.getContext();
        mView = onCreateView(mContext, LayoutInflater.from(mContext), parent);
        mView.setTag(this);
        onViewCreated(mView);
        return mView;
    }

    void bind(T data, int position) {
        mData = data;
        mPosition = position;
        onBind(data);
    }
}
