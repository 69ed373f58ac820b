/*
 * Shows a game rules panel with three tabbed sections for card type, wait guide and insurance.
 * onCreateView inflates the layout and binds its views, then initView registers the three section
 * containers in tab order, shows the first and applies the stored card ranking mode. The tab
 * buttons call setTab to show one section and hide the rest, while a click on the root view is
 * passed to the GameRuleListener given to setListener. setIsShortType works before or after the
 * view exists, because the mode is stored and applied again when the views are bound.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.yswl.ypk.R;

import java.util.ArrayList;
import java.util.List;

public class GameRuleFragment extends Fragment implements View.OnClickListener {
    /**
     * Section containers indexed by tab: 0 card type, 1 wait guide, 2 insurance; setTab relies on
     * this order, so it must match the additions in initView.
     */
    private List<ViewGroup> views = new ArrayList<>();
    /**
     * Stored so initView can apply a mode that was set before the view was created.
     */
    private boolean isShort;


    @BindView(R.id.tv_full_house)
    TextView tv_full_house;
    @BindView(R.id.tv_flush)
    TextView tv_flush;
    @BindView(R.id.iv_card_sort)
    ImageView iv_card_sort;
    @BindView(R.id.card_type_view)
    FrameLayout mCardTypeView;
    @BindView(R.id.wait_guide_view)
    RelativeLayout mWaitGuideView;
    @BindView(R.id.game_insurance_view)
    LinearLayout mGameInsuranceView;

    Unbinder unbinder;
    private GameRuleListener mListener;

    public interface GameRuleListener {
        void onClicked();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.game_rule_fragment, container, false);
        // Clicks on the root view reach onClick, which forwards them to the listener.
        view.setOnClickListener(this);
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    public void setIsShortType(boolean isShort) {
        this.isShort = isShort;
        initCardSort(isShort);
    }

    private void initCardSort(boolean isShort) {
        // Before onCreateView binds views, or after onDestroyView unbinds them, the fields are
        // null; in that case the stored isShort is applied later by initView.
        if (iv_card_sort == null)
            return;
        // In short mode the two label texts are swapped, so tv_full_house shows the flush string
        // and tv_flush the full house string, next to a different ranking image.
        if (isShort) {
            iv_card_sort.setImageResource(R.drawable.pxts_short);
            tv_full_house.setText(R.string.flush);
            tv_flush.setText(R.string.full_house);
        } else {
            iv_card_sort.setImageResource(R.drawable.pxts);
            tv_full_house.setText(R.string.full_house);
            tv_flush.setText(R.string.flush);

        }
    }

    private void initView() {
        // Cleared first so a recreated view does not add a second set of containers after those of
        // the old layout.
        views.clear();
        views.add(mCardTypeView);
        views.add(mWaitGuideView);
        views.add(mGameInsuranceView);
        setTab(0);
        initCardSort(isShort);

    }

    private void setTab(int selectIndex) {
        for (ViewGroup viewGroup : views) {
            viewGroup.setVisibility(View.GONE);
        }
        // Hides every section, then shows only the chosen one; an index outside 0 to 2 throws from
        // List.get.
        views.get(selectIndex).setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (mListener != null)
            mListener.onClicked();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, so later setIsShortType calls only store the mode.
        unbinder.unbind();
    }

    @OnClick({R.id.rb_card_type, R.id.rb_action, R.id.rb_insurance})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rb_card_type:
                setTab(0);
                break;
            // rb_action selects index 1, the wait guide container.
            case R.id.rb_action:
                setTab(1);
                break;
            case R.id.rb_insurance:
                setTab(2);
                break;
        }
    }

    public void setListener(GameRuleListener listener) {
        mListener = listener;
    }
}
