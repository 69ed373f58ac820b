/*
 * Shows pending chip requests with a select-all box and allow and deny buttons. The RequestAdapter
 * is supplied from outside, and whether it arrives before or after the view exists, it ends up
 * attached to the RecyclerView. A data observer and a check listener keep the select-all box and
 * the buttons matched to the adapter's state. Allow or deny sends the checked uids on a background
 * thread, removes those rows, and calls the back listener once the list is empty.
 */
package com.evsavel.starpoker.ui.pokertable.takeincontrol;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennebex.net.PokerReq;
import com.evsavel.starpoker.commonview.TitlebarView;
import com.evsavel.starpoker.util.ThreadUtil;
import com.yswl.ypk.R;

public class TableMessageFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private View.OnClickListener backPressClickListener;
    private RequestAdapter mRequestAdapter;
    private CheckBox checkBoxAll;

    /**
     * Each call registers another data observer on the given adapter. If the view already exists,
     * the adapter is attached only when the RecyclerView has none yet.
     */
    public void setRequestAdapter(RequestAdapter adapter) {
        mRequestAdapter = adapter;
        mRequestAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                updateAllCheckStatus();
            }

            // notifyItemChanged from the adapter arrives here, with a null payload, so checkAll
            // and setItemExpired refresh the controls through this callback.
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                super.onItemRangeChanged(positionStart, itemCount, payload);
                updateAllCheckStatus();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                updateAllCheckStatus();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                updateAllCheckStatus();
            }
        });
        // Row clicks do not notify the adapter, so this listener is what refreshes the select-all
        // box after a single row is toggled.
        mRequestAdapter.setOnCheckedChangeListener(new RequestAdapter.OnCheckChangedListener() {
            @Override
            public void onCheck(int position, boolean enabled) {
                updateAllCheckStatus();
            }
        });
        if(getView()!=null){
            RecyclerView recyclerView = getView().findViewById(R.id.list_requests);
            if(recyclerView.getAdapter() == null)
                recyclerView.setAdapter(mRequestAdapter);
        }
    }

    /**
     * The listener is detached while the box is set in code, so the update does not trigger
     * onCheckedChanged and then checkAll. Allow and deny are enabled only while at least one
     * non-expired item is checked.
     */
    private void updateAllCheckStatus() {
        if(checkBoxAll!=null && mRequestAdapter!=null && getView()!=null){
            checkBoxAll.setOnCheckedChangeListener(null);
            checkBoxAll.setChecked(mRequestAdapter.isAllChecked());
            checkBoxAll.setOnCheckedChangeListener(this);
            boolean hasSelected = mRequestAdapter.isAnyItemSelected();
            // getView() was checked above to be non-null.
            getView().findViewById(R.id.deny).setEnabled(hasSelected);
            getView().findViewById(R.id.allow).setEnabled(hasSelected);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_take_in_requests,container,false);
        checkBoxAll = view.findViewById(R.id.checkBoxSelectAll);
        checkBoxAll.setOnCheckedChangeListener(this);
        TitlebarView titleBarView = view.findViewById(R.id.title);
        titleBarView.setBackViewListener(this);

        RecyclerView recyclerView = view.findViewById(R.id.list_requests);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Covers the case where the adapter was set before the view existed. setRequestAdapter
        // covers the reverse case.
        if(mRequestAdapter!=null)
            recyclerView.setAdapter(mRequestAdapter);

        view.findViewById(R.id.deny).setOnClickListener(this);
        view.findViewById(R.id.allow).setOnClickListener(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The status update is skipped if the adapter is not set yet.
        updateAllCheckStatus();
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.deny){
            permitTakeInList(false,mRequestAdapter.getUidOfItemChecked(AddInRequest.UID_SPLITTER));
            mRequestAdapter.removeAllChecked();
            closeIfEmpty();
        }else if(v.getId()==R.id.allow){
            permitTakeInList(true,mRequestAdapter.getUidOfItemChecked(AddInRequest.UID_SPLITTER));
            mRequestAdapter.removeAllChecked();
            closeIfEmpty();
        }else if(v.getId()==R.id.back){
            if(backPressClickListener!=null)
                backPressClickListener.onClick(v);
        }
    }

    /**
     * Calls the back listener only when no rows remain. It passes the back view, or null if the
     * fragment no longer has a view.
     */
    private void closeIfEmpty() {
        if(backPressClickListener!=null && mRequestAdapter.getItemCount()==0)
            backPressClickListener.onClick(getView()==null?null:getView().findViewById(R.id.back));
    }

    /**
     * An empty uid string sends nothing. Otherwise the server request runs on a background thread,
     * with the allow or deny flag and the joined uid list.
     */
    private void permitTakeInList(final boolean bPermit, final String checkUIDList) {
        if(TextUtils.isEmpty(checkUIDList))
            return;
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
                PokerReq.permitAddInRequest(bPermit,checkUIDList);
            }
        });
    }

    public void setBackArrowPressClickListener(View.OnClickListener backPressClickListener) {
        this.backPressClickListener = backPressClickListener;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(buttonView.getId()==R.id.checkBoxSelectAll){
            mRequestAdapter.checkAll(isChecked);
        }
    }
}
