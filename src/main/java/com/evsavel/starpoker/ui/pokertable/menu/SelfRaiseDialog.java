/*
 * Shows a dialog for editing four raise presets. One of four radio buttons is selected at a time,
 * a three-column grid lists the presets that button may take, and tapping an entry assigns that
 * preset to the selected button. raiseMap holds each button's current preset, starting from the
 * rateMax list passed in, and currentRb tracks the selection. Pressing set dismisses the dialog,
 * passes the four presets in button order to the callback and stores them through
 * LocalSelfSetManager; pressing close only dismisses.
 */
package com.evsavel.starpoker.ui.pokertable.menu;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evsavel.starpoker.ui.base.BaseRecyclerAdapter;
import com.evsavel.starpoker.ui.base.MyRecyclerViewHolder;
import com.yswl.ypk.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelfRaiseDialog extends Dialog {
    private final int TYPE_PINEAPPLE = 1;
    private final int TYPE_DEFAULT = 0;
    private Context mContext;
    private View parentView;
    private ViewHolder holder;
    public Button lBtn, rBtn;
    private LayoutInflater inflater;
    private BaseRecyclerAdapter adapter;
    /**
     * Keyed by radio button. setMap writes it and getRaiseItemBeanList reads it, so every button
     * needs an entry before set is pressed.
     */
    Map<RadioButton, RaiseItemBean> raiseMap = new HashMap<>();
    /**
     * allNone is allList with a None entry of value 0 added at the front.
     */
    private List<RaiseItemBean> allList, allNone;
    private RadioButton currentRb;
    // 四个按钮初始的倍数
    private List<RaiseItemBean> rateMax;

    private ICallBack<List<RaiseItemBean>> callback;


    /**
     * rateMax must hold at least four presets, which are read by index 0 to 3 when the view is
     * built. callback may be null, in which case set only dismisses.
     */
    public SelfRaiseDialog(Context context, List<RaiseItemBean> rateMax, ICallBack<List<RaiseItemBean>> callback) {
        super(context, R.style.GameDialog);
        this.rateMax = rateMax;
        this.callback = callback;
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

    }

    private void initView() {
        parentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_self_raise_option, null);
        setContentView(parentView);
        // The dialog is not cancelable, so a back press or an outside touch leaves it open, and
        // only the set and close controls dismiss it.
        setCancelable(false);
        initHolderView(parentView);
    }

    private void initHolderView(View parentView) {
        holder = new ViewHolder(parentView);
        // These calls only register click handlers. clickCurrentRb needs the adapter, which exists
        // by the time a user can click.
        rBtnSetListener(holder.rbSelfRaise1, holder.triangleRaise1);
        rBtnSetListener(holder.rbSelfRaise2, holder.triangleRaise2);
        rBtnSetListener(holder.rbSelfRaise3, holder.triangleRaise3);
        rBtnSetListener(holder.rbSelfRaise4, holder.triangleRaise4);
        allList = new ArrayList<>(Arrays.asList(
                new RaiseItemBean("1/4", 0.25f),
                new RaiseItemBean("1/3", 0.33333333f),
                new RaiseItemBean("1/2", 0.5f),
                new RaiseItemBean("3/5", 0.6f),
                new RaiseItemBean("2/3", 0.66666666f),
                new RaiseItemBean("3/4", 0.75f),
                new RaiseItemBean("1x", 1.0f),
                new RaiseItemBean("1.5x", 1.5f),
                new RaiseItemBean("AllIn", 1000000.0f)
        ));

        allNone = new ArrayList<>(Arrays.asList(
                new RaiseItemBean("None", 0.0f),
                new RaiseItemBean("1/4", 0.25f),
                new RaiseItemBean("1/3", 0.33333333f),
                new RaiseItemBean("1/2", 0.5f),
                new RaiseItemBean("3/5", 0.6f),
                new RaiseItemBean("2/3", 0.66666666f),
                new RaiseItemBean("3/4", 0.75f),
                new RaiseItemBean("1x", 1.0f),
                new RaiseItemBean("1.5x", 1.5f),
                new RaiseItemBean("AllIn", 1000000.0f)
        ));
        // Seeds each button with its saved preset: rateMax index 0 goes to button 1, and so on,
        // matching the order getRaiseItemBeanList returns.
        setMap(holder.rbSelfRaise1, rateMax.get(0));
        setMap(holder.rbSelfRaise2, rateMax.get(1));
        setMap(holder.rbSelfRaise3, rateMax.get(2));
        setMap(holder.rbSelfRaise4, rateMax.get(3));


        adapter = new BaseRecyclerAdapter<RaiseItemBean>(mContext, new ArrayList<>(), R.layout.self_raise_select_item) {
            @Override
            public void convert(MyRecyclerViewHolder holder, int position, RaiseItemBean raiseItemBean) {
                holder.getTextView(R.id.tv_content).setText(raiseItemBean.text);
            }
        };
        // Three columns: allList's nine entries fill three rows, and allNone's ten fill four, with
        // a single entry on the last row.
        holder.raiseRv.setLayoutManager(new GridLayoutManager(mContext, 3));
        holder.raiseRv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<RaiseItemBean>() {
            @Override
            public void onItemClick(View view, RaiseItemBean raiseItemBean, int position) {
                // Replaces the selected button's preset and label. The grid keeps the same list,
                // so several entries can be tried in turn.
                currentRb.setText(raiseItemBean.text);
                setMap(currentRb, raiseItemBean);
            }
        });
        holder.selfSettingSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving happens only when a callback exists, so a dialog built with a null
                // callback discards the edits.
                dismiss();
                if (callback != null) {
                    List<RaiseItemBean> raiseItemBeanList = getRaiseItemBeanList();
                    callback.onCallBack(raiseItemBeanList);
                    LocalSelfSetManager.getInstance().saveLocalSelfSet(raiseItemBeanList);
                }
            }
        });
        holder.selfSettingClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Preselects button 1 and fills the grid. This must come after the adapter is created,
        // because clickCurrentRb loads the list into it.
        clickCurrentRb(holder.rbSelfRaise1, holder.triangleRaise1);

    }

    /**
     * Builds a new list of the four current presets in button order 1 to 4, the same order in
     * which rateMax is read.
     */
    public List<RaiseItemBean> getRaiseItemBeanList() {
        List<RaiseItemBean> raiseItemBeanList = new ArrayList<>();
        raiseItemBeanList.add(raiseMap.get(holder.rbSelfRaise1));
        raiseItemBeanList.add(raiseMap.get(holder.rbSelfRaise2));
        raiseItemBeanList.add(raiseMap.get(holder.rbSelfRaise3));
        raiseItemBeanList.add(raiseMap.get(holder.rbSelfRaise4));
        return raiseItemBeanList;
    }

    private void setMap(RadioButton rb, RaiseItemBean raiseItemBean) {
        raiseMap.put(rb, raiseItemBean);
        rb.setText(raiseItemBean.text);
    }


    private void rBtnSetListener(final RadioButton rbSelfRaise, final View triangle) {
        rbSelfRaise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCurrentRb(rbSelfRaise, triangle);
            }
        });


    }

    /**
     * Makes rb the only checked button with only its marker visible, and records it as currentRb.
     * It then swaps the grid contents: the fourth button gets allNone, and any other button gets
     * allList.
     */
    private void clickCurrentRb(RadioButton rb, View triangle) {
        holder.rbSelfRaise1.setChecked(false);
        holder.rbSelfRaise2.setChecked(false);
        holder.rbSelfRaise3.setChecked(false);
        holder.rbSelfRaise4.setChecked(false);

        holder.triangleRaise1.setVisibility(View.INVISIBLE);
        holder.triangleRaise2.setVisibility(View.INVISIBLE);
        holder.triangleRaise3.setVisibility(View.INVISIBLE);
        holder.triangleRaise4.setVisibility(View.INVISIBLE);

        triangle.setVisibility(View.VISIBLE);
        rb.setChecked(true);
        currentRb = rb;
        if (rb.getId() == R.id.rb_self_raise4) {
            adapter.addAllAndClear(allNone);
        } else {
            adapter.addAllAndClear(allList);
        }
    }


    /**
     * Holds the dialog's views, which ButterKnife.bind fills when the holder is constructed.
     */
    static class ViewHolder {
        @BindView(R.id.rb_self_raise1)
        RadioButton rbSelfRaise1;
        @BindView(R.id.triangle_raise1)
        View triangleRaise1;
        @BindView(R.id.rb_self_raise2)
        RadioButton rbSelfRaise2;
        @BindView(R.id.triangle_raise2)
        View triangleRaise2;
        @BindView(R.id.rb_self_raise3)
        RadioButton rbSelfRaise3;
        @BindView(R.id.triangle_raise3)
        View triangleRaise3;
        @BindView(R.id.rb_self_raise4)
        RadioButton rbSelfRaise4;
        @BindView(R.id.triangle_raise4)
        View triangleRaise4;
        @BindView(R.id.self_setting_set)
        Button selfSettingSet;
        @BindView(R.id.self_setting_close)
        ImageView selfSettingClose;
        @BindView(R.id.raise_rv)
        RecyclerView raiseRv;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
