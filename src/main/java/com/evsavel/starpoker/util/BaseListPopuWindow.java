/*
 * Abstract popup that shows a List<T> in a RecyclerView. Subclasses supply the layout manager, the
 * per-item binding and the click handling through abstract methods. initView wires these into a
 * BaseRecyclerAdapter built over the list given to the constructor. Zero layout ids select the
 * built-in dialog and item layouts; with a custom view layout, the RecyclerView is found through
 * the id from setRecyclerViewId.
 */
package com.evsavel.starpoker.util;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bd.mobogame.im.utils.BasePopupWindow;
import com.evsavel.starpoker.ui.base.BaseRecyclerAdapter;
import com.evsavel.starpoker.ui.base.MyRecyclerViewHolder;
import com.yswl.ypk.R;

import java.util.List;

/**
 * 弹出框列表封装
 */
public abstract class BaseListPopuWindow<T> extends BasePopupWindow {
    //xml文件布局id
    private int layoutRes=0;
    //recyclerview item布局id
    private int itemLayoutRes=0;

    /**
     * Held by reference and handed straight to the adapter in initView.
     */
    private List<T> mData;

    /**
     * Assigned only in initView, so it is null until the view has been initialised.
     */
    public BaseRecyclerAdapter<T> adapter;

    private RecyclerView recyclerView;

    public BaseListPopuWindow(Context context, View contentView, List<T> data, int width, int height) {
        super(context, contentView, width, height);
        mData=data;
    }

    @Override
    protected int getContentViewLayoutRes() {
        // Zero selects the default dialog layout; any value set by setViewLayoutRes replaces it.
        return layoutRes==0?R.layout.dialog_base_list:layoutRes;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The custom-layout branch uses setRecyclerViewId, which returns 0 unless overridden, so a
        // subclass using setViewLayoutRes must override it to find its list.
        if (layoutRes==0)
            recyclerView=view.findViewById(R.id.rv_list_content);
        else
            recyclerView=view.findViewById(setRecyclerViewId());
        setRcLayoutManager(recyclerView);
        // Zero means the default item layout. setRecyclerViewItemId must be called before
        // initView to matter.
        adapter = new BaseRecyclerAdapter<T>(context, mData, itemLayoutRes==0?R.layout.bank_list_choose_item:itemLayoutRes) {
            @Override
            public void convert(MyRecyclerViewHolder holder, int position, T t) {
                initItem(holder,position,t);
            }
        };
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<T>() {
            @Override
            public void onItemClick(View view, T t, int position) {
                onClickItem(view,t,position);
            }
        });
        recyclerView.setAdapter(adapter);
    }



    /**
     * 设定view layoutid
     * @param layoutRes
     */
    public void setViewLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    /**
     * recyclerview 对应view的id
     * @return
     */
    public int setRecyclerViewId(){
        // Zero is only meaningful with the default layout, where this method is not consulted.
        return 0;
    }

    public abstract void setRcLayoutManager(RecyclerView recyclerView) ;

    /**
     * item view layout的id
     * @param itemLayoutRes
     */
    public void setRecyclerViewItemId(int itemLayoutRes) {
        this.itemLayoutRes = itemLayoutRes;
    }

    public abstract void initItem(MyRecyclerViewHolder holder, int position, T t);

    public abstract void onClickItem(View view, T t, int position);

}
