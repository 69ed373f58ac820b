/*
 * Lists the user's clubs and starts actions on them. Each onResume shows MainActivity's loading
 * indicator, resets the count of clubs the user created, and asks ClubManager for the list. The
 * callback dismisses the loading indicator, counts clubs of type 1, sorts the list by type, and
 * hands it to the adapter. A tap opens IMQuickPlayActivity for that club and a long press opens
 * its group chat. The buttons lead to creating a club, joining a club, or the QR-code page.
 */
package com.evsavel.starpoker.ui.club;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bd.mobogame.im.ui.chat.IMChatActivity;
import com.bd.mobogame.im.ui.club.CreateClubActivity;
import com.bd.mobogame.im.ui.club.SearchClubActivity;
import com.bd.mobogame.im.ui.club.adapter.ClubListAdapter;
import com.bd.mobogame.im.ui.club.helper.ClubManager;
import com.bd.mobogame.im.ui.club.model.ClubListModel;
import com.bd.mobogame.im.ui.club.model.ClubModel;
import com.bd.mobogame.im.utils.Callback1;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.base.MainActivity;
import com.evsavel.starpoker.ui.message.IMQuickPlayActivity;
import com.evsavel.starpoker.ui.person.QRCodeActivity;
import com.evsavel.starpoker.util.ToastUtils;
import com.yswl.ypk.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ClubClubFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    public static final String TAG = "ClubClubFragment";
    private View rootLayout;
    private ListView mListView;
    private ClubListAdapter mClubListAdapter;
    private List<ClubModel> mDtas;
    private Context mContext;
    private View codeTv;
    /**
     * Taken from the last non-null list result and passed to CreateClubActivity as "idou_rest".
     */
    private int mIdou = 0;
    /**
     * Number of clubs of type 1 in the latest list. It decides "is_first_create" when a new club
     * is created.
     */
    private int isMineCreate = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: ");
        // Reuses the view inflated earlier, so initView and its listeners run only once for the
        // life of this instance.
        if (rootLayout != null) return rootLayout;
        rootLayout = inflater.inflate(R.layout.fragment_club_club, container, false);
        initView(container.getContext());
        return rootLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity)getActivity()).showLoading();
        // selMineCreateClub only ever increments, so without this reset the count would grow on
        // every resume.
        isMineCreate = 0;
        loadData();
    }

    private void initView(Context context) {
        mContext = context;
        mListView = (ListView) rootLayout.findViewById(R.id.listview_club_list);
        codeTv = rootLayout.findViewById(R.id.tv_qr_code);
        codeTv.setOnClickListener(this);
        mClubListAdapter = new ClubListAdapter(mContext, false);
        mListView.setAdapter(mClubListAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        rootLayout.findViewById(R.id.tv_club_create).setOnClickListener(this);
        rootLayout.findViewById(R.id.tv_club_join).setOnClickListener(this);
    }

    private void goQRCode() {
        // The "member" entry must be a boxed Integer. For example, 20 opens QRCodeActivity, while
        // 19 shows club_member_less_than.
        if ((int) Data.getMydata().get("member") >= 20)
           startActivity(new Intent(mContext, QRCodeActivity.class));
        else
            com.evsavel.starpoker.util.ToastUtils.showLongToast(R.string.club_member_less_than);
    }

    /**
     * Orders clubs by ascending type. Because Collections.sort is stable, clubs of the same type
     * keep their order; for example, types [3, 1, 4] become [1, 3, 4].
     */
    class ComparatorClubList implements Comparator<ClubModel> {
        @Override
        public int compare(ClubModel o1, ClubModel o2) {
            if (o1.type < o2.type) return -1;
            if (o1.type == o2.type) return 0;
            return 1;
        }
    }

    private void loadData() {
        ClubManager.getInstance(mContext).getClubList(new Callback1<ClubListModel>() {
            @Override
            public void callback(ClubListModel clubListModel) {
              // The result can arrive after the fragment has detached. In that case it returns
              // early and leaves both the adapter and the loading indicator untouched.
              if (getActivity() == null) return;
              ((MainActivity)getActivity()).dismissLoading();
              // A null result or an empty list clears the adapter, but mDtas keeps the previous
              // list.
              if (clubListModel != null) {
                  mIdou = clubListModel.idou;
                  if (clubListModel.modelList != null && !clubListModel.modelList.isEmpty()) {
                      // Counting before sorting gives the same result, since only the number of
                      // type-1 clubs matters.
                      selMineCreateClub(clubListModel.modelList);
                      ComparatorClubList comparatorClubList = new ComparatorClubList();
                      Collections.sort(clubListModel.modelList, comparatorClubList);
                      // mDtas holds the same sorted list given to the adapter, so a click position
                      // indexes the same club in both.
                      mDtas = clubListModel.modelList;
                      Log.d(TAG, "callback: " + clubListModel.modelList.size());
                      mClubListAdapter.setList(clubListModel.modelList);
                  } else mClubListAdapter.setList(new ArrayList<ClubModel>());
              } else mClubListAdapter.setList(new ArrayList<ClubModel>());
            }
        });
    }

    private void selMineCreateClub(List<ClubModel> modelList) {
        for (ClubModel club: modelList) {
            if (club.type == 1) isMineCreate++;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ClubModel clubModel = mClubListAdapter.getItem(position);
        String clubId = String.valueOf(clubModel.id);
        IMChatActivity.startActivity(mContext, clubId, clubModel.clubName, true, 1, clubModel.type == 1? true: false);
        // Returning true consumes the long press, so onItemClick is not also fired for the same
        // touch.
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_club_create:
                Intent intent = new Intent(mContext, CreateClubActivity.class);
                intent.putExtra("idou_rest", mIdou);
                // True only when the latest list had no club of type 1.
                intent.putExtra("is_first_create", isMineCreate == 0? true: false);
                startActivity(intent);
                break;
            case R.id.tv_qr_code:
                goQRCode();
                break;
            case R.id.tv_club_join:
                startActivity(new Intent(mContext, SearchClubActivity.class));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onCreateGameClicked(position);
    }

    private void onCreateGameClicked(int position) {
        // Any exception while building the intent, such as a null mDtas, is caught and printed,
        // and nothing is launched.
        try {
            Intent intent = new Intent(getActivity(), IMQuickPlayActivity.class);
            intent.putExtra("ext_group_Id", mDtas.get(position).id);
            intent.putExtra("ext_group_type", 1);
            if (mDtas.get(position) != null && (mDtas.get(position).type == 4 || mDtas.get(position).type == 1))
                intent.putExtra("ext_is_admin", true); //是俱乐部的管理员
            else intent.putExtra("ext_is_admin", false);
            // Only official_club == 1 sets the flag; any other value gives false.
            intent.putExtra("clubflag", mDtas.get(position).official_club == 1? true: false);
            intent.putExtra("clubJackpot", mDtas.get(position).club_jackpot_setting_status);
            startActivityForResult(intent, 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
