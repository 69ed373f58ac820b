/*
 * Binds a list of room records to list rows, choosing and filling each row's layout by the
 * record's room type. Callers load rows through setDataList, clearData or setItem, and each of
 * these ends with notifyDataSetChanged so the list asks getView again. getView reuses a recycled
 * row only when that row's tag equals the record's room type. It then branches on the type to
 * write owner, name, player count, ante, head image, settings button and feature tags.
 * setCommonRoomInfo or setSngRoomInfo fill the blind, chip, time and status fields, after
 * setRoomType has written the game-type label.
 */
package com.evsavel.starpoker.ui.discover;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennebex.net.Config;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evsavel.starpoker.data.RoomInfoBean;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.record.AbstractListAdapter;
import com.yswl.ypk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows live in the inherited list field mListData, which holds both heading records and room
 * records; every public mutator below changes that list and then refreshes the view.
 */
public class RoomAdapter extends AbstractListAdapter<RoomInfoBean> {

	/**
	 * Tag for the log line written when getView ends up with no row to return.
	 */
	private final static String TAG = "RoomAdapter";

	/**
	 * Used both to inflate row layouts and to look up every string resource used in getView and
	 * the helpers.
	 */
	private Context mContext;
	/**
	 * When false, every room row hides its settings button as INVISIBLE, so the button still takes
	 * its layout space; the default is on.
	 */
	private boolean mEnableSetting = true;
	/**
	 * One listener shared by all rows: it is attached to the settings button of each row whose
	 * room master is the current user, and that button's tag holds the row position.
	 */
	private View.OnClickListener mCallback;

	public RoomAdapter(Context context) {
		super(context);
		mContext = context;
		// Starts with an empty list so getCount returns 0 and setDataList can clear it before any
		// data has arrived.
		mListData = new ArrayList<RoomInfoBean>();
	}

	/**
	 * Replaces the list with a new empty one and refreshes, so getCount drops to 0 and no rows are
	 * drawn until data is set again.
	 */
	public void clearData() {
		mListData = new ArrayList<RoomInfoBean>();
		notifyDataSetChanged();
	}

	/**
	 * Rebuilds the rows from two sources in order, all of dataList first and then all of
	 * dataListForMine: with 3 and 2 entries, rows 0 to 2 come from the first list and rows 3 to 4
	 * from the second. A null list adds nothing, and two nulls leave the adapter empty. Entries
	 * are copied by reference into the adapter's own list, so items added to the passed lists
	 * later only appear after another call.
	 */
	public void setDataList(List<RoomInfoBean> dataList, List<RoomInfoBean> dataListForMine) {
		mListData.clear();
		if (dataList != null) {
			mListData.addAll(dataList);
		}
		if (dataListForMine != null) {
			mListData.addAll(dataListForMine);
		}
		notifyDataSetChanged();
	}

	/**
	 * Replaces one row in place. An index outside 0 to size-1 is ignored and no refresh happens,
	 * so a stale position cannot throw here.
	 */
	public void setItem(int index, RoomInfoBean item) {
		if (mListData != null && index >= 0 && index < mListData.size()) {
			mListData.set(index, item);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// Heading rows are list entries like any room, so they count toward the total.
		return mListData.size();
	}

	@Override
	public RoomInfoBean getItem(int index) {
		// No bounds check, so an index outside the list throws IndexOutOfBoundsException.
		return mListData.get(index);
	}

	/**
	 * Returns null when the list is missing, when the record at position is null, or when no row
	 * could be obtained. Otherwise it returns a row with each field rewritten for this record,
	 * which matters because a reused row still carries the previous record's text, visibility and
	 * image.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (mListData == null)
			return null;

		RoomInfoBean info = mListData.get(position);

		if (info == null)
			return null;

		View view = null;
		// A recycled row's tag holds the room type it was inflated for, set below. With no
		// recycled row the type starts at TYPE_ROOM_UNKNOW (100), which differs from every named
		// room type, so a fresh row is inflated. The cast expects the recycled row to carry an
		// Integer tag, as every row made here does.
		int type = convertView != null ? (int) convertView.getTag() : RoomInfoItem.TYPE_ROOM_UNKNOW;
		// A recycled row is kept only for the same room type. A club row tagged 1, offered for a
		// common record of type 0, is dropped and a fresh room_item is inflated, so per-type
		// settings such as the club placeholder image stay on rows of their own type.
		if (type != info.getRoom_type()) {
			// Both heading types inflate the same title layout, but their tags differ (-1 and -2),
			// so a heading row is never reused for the other heading.
			if (info.getRoom_type() == RoomInfoItem.TYPE_ROOM_MY_TITLE) {
				view = LayoutInflater.from(mContext).inflate(R.layout.room_item_title, parent, false);
			} else if (info.getRoom_type() == RoomInfoItem.TYPE_ROOM_RELATE_TITLE) {
				view = LayoutInflater.from(mContext).inflate(R.layout.room_item_title, parent, false);
			} else {
				// Every other type, including types with no branch below, shares the room_item
				// layout.
				view = LayoutInflater.from(mContext).inflate(R.layout.room_item, parent, false);
			}
			// Store the type so the next recycle check can compare against it.
			view.setTag(info.getRoom_type());
		} else {
			view = convertView;
		}

		// Only reached when the record's type is 100 and no recycled row was given: the type check
		// then matches the default, and view takes the null convertView.
		if (view == null) {
			Log.d(TAG, "error, convertView is null");
			return null;
		}
		// The label is set from the type first because setCommonRoomInfo later overwrites it for
		// Omaha, for types 9 and 10 and for short-card rooms. Reversing the order would lose those
		// labels.
		View hint_view = view.findViewById(R.id.room_match_label);
		setRoomType(hint_view, info.getRoom_type());
		// Heading rows only need their heading text and skip every room field.
		if (info.getRoom_type() == RoomInfoItem.TYPE_ROOM_MY_TITLE) {
			TextView txt_title = (TextView) view.findViewById(R.id.tv_title);
			txt_title.setText(mContext.getString(R.string.discover_room_title_my));
		} else if (info.getRoom_type() == RoomInfoItem.TYPE_ROOM_RELATE_TITLE) {
			TextView txt_title = (TextView) view.findViewById(R.id.tv_title);
			txt_title.setText(R.string.discover_room_title_relate);
		} else if (info.getRoom_type() == RoomInfoItem.TYPE_ROOM_COMMON) {
			view.findViewById(R.id.club_flag).setVisibility(View.GONE);
			view.findViewById(R.id.club_official_flag).setVisibility(View.GONE);
			SimpleDraweeView headIconView = (SimpleDraweeView) view.findViewById(R.id.sdv_room_head);
			String roomName = info.getRoom_name();

			TextView text = null;

			// The owner line formats the room id and the room master into one string.
			String owner = mContext.getString(R.string.discover_room_info, info.getId(), info.getRoom_master());

			// Writes the chips, blinds, time and status, and also overwrites the match label when
			// the room is short-card.
			setCommonRoomInfo(view, info.getBring_chip(), info.getSmall_blind(), info.getBig_blind(), info.getGame_status(), info.getReside_time(),
					info.getRoom_type(), info.getIs_start(), info.getQianzhu(), info.getStraddle(), info.getMaxPlayTime(), info.getShortCard());
			// Falls back to the generic type label when the name is null or empty, or when
			// maxPlayTime / 60.0 exceeds 100. With maxPlayTime 6060 the quotient is 101.0 and the
			// fallback applies; with 6000 it is exactly 100.0 and the real name stays.
			if (roomName == null || roomName.isEmpty() || info.getMaxPlayTime() / 60.0 > 100) {
				roomName = mContext.getString(R.string.club_gambling_item_type_normal);
			}
			text = (TextView) view.findViewById(R.id.room_owner);
			text.setText(owner);
			text = (TextView) view.findViewById(R.id.room_name);
			text.setText(roomName);
			text = (TextView) view.findViewById(R.id.room_players);
			// Current over maximum players, for example room_people 3 and player_count 9 give
			// "3/9".
			text.setText(info.getRoom_people() + "/" + info.getPlayer_count());

			text = (TextView) view.findViewById(R.id.tv_ante);
			// A zero or negative ante hides the ante view entirely. Visibility is set in both
			// cases because the row may have shown an ante before.
			if (info.getQianzhu() > 0) {
				text.setVisibility(View.VISIBLE);
				text.setText(mContext.getString(R.string.discover_chips, info.getQianzhu()));
			} else {
				text.setVisibility(View.GONE);
			}
			// The head URL is the configured base with the owner head path appended. An empty
			// path clears any earlier image.
			if (!TextUtils.isEmpty(info.getOnwer_head())) {
				headIconView.setImageURI(Uri.parse(Config.HeadPicDownloadURL + info.getOnwer_head()));
			} else {
				headIconView.setImageURI((Uri) null);
			}
			// The settings button logic is the same in every room branch below.
			View uiSetting = view.findViewById(R.id.desk_setting);
			if (!mEnableSetting) {
				uiSetting.setVisibility(View.INVISIBLE);
			} else {
				// The position goes on the button so the shared callback can find which row was
				// clicked.
				uiSetting.setTag(position);
				// The button only shows when the room master is non-empty and equals the current
				// nickname from Data. When no callback has been set, its visibility is left as it
				// already was.
				if (!TextUtils.isEmpty(info.getRoom_master()) && info.getRoom_master().equals(Data.getNickName())) {
					if (mCallback != null) {
						uiSetting.setOnClickListener(mCallback);
						uiSetting.setVisibility(View.VISIBLE);
					}
				} else {
					uiSetting.setVisibility(View.INVISIBLE);
				}
			}
			// Each feature tag shows only when its value is exactly 1; 0 or any other value hides
			// it.
			view.findViewById(R.id.tv_insurance).setVisibility(info.getInsurance() == 1 ? View.VISIBLE : View.GONE);
			view.findViewById(R.id.tv_gps).setVisibility(info.getGps() == 1 ? View.VISIBLE : View.GONE);
			view.findViewById(R.id.tv_ip).setVisibility(info.getIp() == 1 ? View.VISIBLE : View.GONE);
			view.findViewById(R.id.tv_light).setVisibility(info.getMuck_switch() == 1 ? View.VISIBLE : View.GONE);
			view.findViewById(R.id.tv_jackpot).setVisibility(info.getIsjackpot() == 1 ? View.VISIBLE : View.GONE);
		} else if (info.getRoom_type() == RoomInfoItem.TYPE_ROOM_CLUB) {
			// Club hold'em room. The badge depends only on the official_club value.
			setClubFlag(info, view);
			// Club rows put the club name, not the room id, next to the room master.
			String owner = mContext.getString(R.string.discover_club_info, info.getClub_name(), info.getRoom_master());
			SimpleDraweeView headIconView = (SimpleDraweeView) view.findViewById(R.id.sdv_room_head);
			// Unlike common rooms, club rooms show the name as given with no fallback label, so a
			// null or empty name leaves the field blank.
			String clubName = info.getRoom_name();
			TextView text = null;
			setCommonRoomInfo(view, info.getBring_chip(), info.getSmall_blind(), info.getBig_blind(), info.getGame_status(), info.getReside_time(),
					info.getRoom_type(), info.getIs_start(), info.getQianzhu(), info.getStraddle(), info.getMaxPlayTime(), info.getShortCard());
			text = (TextView) view.findViewById(R.id.room_owner);
			text.setText(owner);
			text = (TextView) view.findViewById(R.id.room_name);
			text.setText(clubName);
			text = (TextView) view.findViewById(R.id.room_players);
			text.setText(info.getRoom_people() + "/" + info.getPlayer_count());
			// Club rows show the club icon while the head image is absent or loading. Common rows
			// never set this, and rows are only reused within one type, so the icon stays on club
			// rows.
			headIconView.getHierarchy().setPlaceholderImage(R.drawable.icon_club);

			text = (TextView) view.findViewById(R.id.tv_ante);
			if (info.getQianzhu() > 0) {
				text.setVisibility(View.VISIBLE);
				text.setText(mContext.getString(R.string.discover_chips, info.getQianzhu()));
			} else {
				text.setVisibility(View.GONE);
			}
			// An empty owner head path clears the image, so the placeholder set above shows
			// instead.
			if (!TextUtils.isEmpty(info.getOnwer_head())) {
				headIconView.setImageURI(Uri.parse(Config.HeadPicDownloadURL + info.getOnwer_head()));
			} else {
				headIconView.setImageURI((Uri) null);
			}
			View uiSetting = view.findViewById(R.id.desk_setting);
			if (!mEnableSetting) {
				uiSetting.setVisibility(View.INVISIBLE);
			} else {
				uiSetting.setTag(position);
				if (!TextUtils.isEmpty(info.getRoom_master()) && info.getRoom_master().equals(Data.getNickName())) {
					if (mCallback != null) {
						uiSetting.setOnClickListener(mCallback);
						uiSetting.setVisibility(View.VISIBLE);
					}
				} else {
					uiSetting.setVisibility(View.INVISIBLE);
				}
			}
			view.findViewById(R.id.tv_insurance).setVisibility(info.getInsurance() == 1 ? View.VISIBLE : View.GONE);
			view.findViewById(R.id.tv_gps).setVisibility(info.getGps() == 1 ? View.VISIBLE : View.GONE);
			view.findViewById(R.id.tv_ip).setVisibility(info.getIp() == 1 ? View.VISIBLE : View.GONE);
			view.findViewById(R.id.tv_light).setVisibility(info.getMuck_switch() == 1 ? View.VISIBLE : View.GONE);
			view.findViewById(R.id.tv_jackpot).setVisibility(info.getIsjackpot() == 1 ? View.VISIBLE : View.GONE);
		} else if (info.getRoom_type() == RoomInfoItem.TYPE_SNG_ROOM_COMMON) {
			view.findViewById(R.id.club_flag).setVisibility(View.GONE);
			view.findViewById(R.id.club_official_flag).setVisibility(View.GONE);
			String owner = mContext.getString(R.string.discover_room_info, info.getId(), info.getRoom_master());
			String roomName = info.getRoom_name();

			TextView text = null;

			// Also switches the row to the SNG info block and hides the clock icon.
			setSngRoomInfo(view, info.getPlayer_count(), info.getMatch_type(), info.getBring_chip(),info.getApply_status());

			// The name fallback still tests maxPlayTime as the common rooms do, but uses the SNG
			// label.
			if (roomName == null || roomName.isEmpty() || info.getMaxPlayTime() / 60.0 > 100) {
				roomName = mContext.getString(R.string.club_gambling_item_type_sng);
			}
			text = (TextView) view.findViewById(R.id.room_owner);
			text.setText(owner);
			text = (TextView) view.findViewById(R.id.room_name);
			text.setText(roomName);
			text = (TextView) view.findViewById(R.id.room_players);
			text.setText(info.getRoom_people() + "/" + info.getPlayer_count());

			text = (TextView) view.findViewById(R.id.tv_ante);
			if (info.getQianzhu() > 0) {
				text.setVisibility(View.VISIBLE);
				text.setText(mContext.getString(R.string.discover_chips, info.getQianzhu()));
			} else {
				text.setVisibility(View.GONE);
			}

			SimpleDraweeView headIconView = (SimpleDraweeView) view.findViewById(R.id.sdv_room_head);
			if (!TextUtils.isEmpty(info.getOnwer_head())) {
				headIconView.setImageURI(Uri.parse(Config.HeadPicDownloadURL + info.getOnwer_head()));
			} else {
				headIconView.setImageURI((Uri) null);
			}

			View uiSetting = view.findViewById(R.id.desk_setting);
			if (!mEnableSetting) {
				uiSetting.setVisibility(View.INVISIBLE);
			} else {
				uiSetting.setTag(position);
				if (!TextUtils.isEmpty(info.getRoom_master()) && info.getRoom_master().equals(Data.getNickName())) {
					if (mCallback != null) {
						uiSetting.setOnClickListener(mCallback);
						uiSetting.setVisibility(View.VISIBLE);
					}
				} else {
					uiSetting.setVisibility(View.INVISIBLE);
				}
			}
			view.findViewById(R.id.tv_insurance).setVisibility(info.getInsurance() == 1 ? View.VISIBLE : View.GONE);
			view.findViewById(R.id.tv_gps).setVisibility(info.getGps() == 1 ? View.VISIBLE : View.GONE);
			view.findViewById(R.id.tv_ip).setVisibility(info.getIp() == 1 ? View.VISIBLE : View.GONE);
			view.findViewById(R.id.tv_light).setVisibility(info.getMuck_switch() == 1 ? View.VISIBLE : View.GONE);
			view.findViewById(R.id.tv_jackpot).setVisibility(info.getIsjackpot() == 1 ? View.VISIBLE : View.GONE);
		} else if (info.getRoom_type() == RoomInfoItem.TYPE_SNG_ROOM_CLUB) {
			// SNG club room: club badge, club owner line and the SNG fields, with the room name
			// shown as given and no fallback.
			setClubFlag(info, view);
			String owner = mContext.getString(R.string.discover_club_info, info.getClub_name(), info.getRoom_master());

			TextView text = null;
			setSngRoomInfo(view, info.getPlayer_count(), info.getMatch_type(), info.getBring_chip(),info.getApply_status());
			String roomName = info.getRoom_name();

			text = (TextView) view.findViewById(R.id.room_owner);
			text.setText(owner);
			text = (TextView) view.findViewById(R.id.room_name);
			text.setText(roomName);
			text = (TextView) view.findViewById(R.id.room_players);
			text.setText(info.getRoom_people() + "/" + info.getPlayer_count());

			text = (TextView) view.findViewById(R.id.tv_ante);
			if (info.getQianzhu() > 0) {
				text.setVisibility(View.VISIBLE);
				text.setText(mContext.getString(R.string.discover_chips, info.getQianzhu()));
			} else {
				text.setVisibility(View.GONE);
			}

			SimpleDraweeView headIconView = (SimpleDraweeView) view.findViewById(R.id.sdv_room_head);
			// The placeholder is set before the image URI, so an empty path shows the club icon.
			headIconView.getHierarchy().setPlaceholderImage(R.drawable.icon_club);
			if (!TextUtils.isEmpty(info.getOnwer_head())) {
				headIconView.setImageURI(Uri.parse(Config.HeadPicDownloadURL + info.getOnwer_head()));
			} else {
				headIconView.setImageURI((Uri) null);
			}

			View uiSetting = view.findViewById(R.id.desk_setting);
			if (!mEnableSetting) {
				uiSetting.setVisibility(View.INVISIBLE);
			} else {
				uiSetting.setTag(position);
				if (!TextUtils.isEmpty(info.getRoom_master()) && info.getRoom_master().equals(Data.getNickName())) {
					if (mCallback != null) {
						uiSetting.setOnClickListener(mCallback);
						uiSetting.setVisibility(View.VISIBLE);
					}
				} else {
					uiSetting.setVisibility(View.INVISIBLE);
				}
			}
			view.findViewById(R.id.tv_insurance).setVisibility(info.getInsurance() == 1 ? View.VISIBLE : View.GONE);
			view.findViewById(R.id.tv_gps).setVisibility(info.getGps() == 1 ? View.VISIBLE : View.GONE);
			view.findViewById(R.id.tv_ip).setVisibility(info.getIp() == 1 ? View.VISIBLE : View.GONE);
			view.findViewById(R.id.tv_light).setVisibility(info.getMuck_switch() == 1 ? View.VISIBLE : View.GONE);
			view.findViewById(R.id.tv_jackpot).setVisibility(info.getIsjackpot() == 1 ? View.VISIBLE : View.GONE);
		} else if (info.getRoom_type() == RoomInfoItem.TYPE_OMAHA_ROOM_COMMON) {
			view.findViewById(R.id.club_flag).setVisibility(View.GONE);
			view.findViewById(R.id.club_official_flag).setVisibility(View.GONE);
			String owner = mContext.getString(R.string.discover_room_info, info.getId(), info.getRoom_master());
			String roomName = info.getRoom_name();

			TextView text = null;

			setCommonRoomInfo(view, info.getBring_chip(), info.getSmall_blind(), info.getBig_blind(), info.getGame_status(), info.getReside_time(),
					info.getRoom_type(), info.getIs_start(), info.getQianzhu(), info.getStraddle(), info.getMaxPlayTime(), info.getShortCard());
			if (roomName == null || roomName.isEmpty() || info.getMaxPlayTime() / 60.0 > 100) {
				// The fallback name uses the Omaha type label.
				roomName = mContext.getString(R.string.club_gambling_item_type_omha);
			}
			text = (TextView) view.findViewById(R.id.room_owner);
			text.setText(owner);
			text = (TextView) view.findViewById(R.id.room_name);
			text.setText(roomName);
			text = (TextView) view.findViewById(R.id.room_players);
			text.setText(info.getRoom_people() + "/" + info.getPlayer_count());

			text = (TextView) view.findViewById(R.id.tv_ante);
			if (info.getQianzhu() > 0) {
				text.setVisibility(View.VISIBLE);
				text.setText(mContext.getString(R.string.discover_chips, info.getQianzhu()));
			} else {
				text.setVisibility(View.GONE);
			}

			SimpleDraweeView headIconView = (SimpleDraweeView) view.findViewById(R.id.sdv_room_head);
			if (!TextUtils.isEmpty(info.getOnwer_head())) {
				headIconView.setImageURI(Uri.parse(Config.HeadPicDownloadURL + info.getOnwer_head()));
			} else {
				headIconView.setImageURI((Uri) null);
			}

			View uiSetting = view.findViewById(R.id.desk_setting);
			if (!mEnableSetting) {
				uiSetting.setVisibility(View.INVISIBLE);
			} else {
				uiSetting.setTag(position);
				if (!TextUtils.isEmpty(info.getRoom_master()) && info.getRoom_master().equals(Data.getNickName())) {
					if (mCallback != null) {
						uiSetting.setOnClickListener(mCallback);
						uiSetting.setVisibility(View.VISIBLE);
					}
				} else {
					uiSetting.setVisibility(View.INVISIBLE);
				}
			}
			view.findViewById(R.id.tv_insurance).setVisibility(info.getInsurance() == 1 ? View.VISIBLE : View.GONE);
			view.findViewById(R.id.tv_gps).setVisibility(info.getGps() == 1 ? View.VISIBLE : View.GONE);
			view.findViewById(R.id.tv_ip).setVisibility(info.getIp() == 1 ? View.VISIBLE : View.GONE);
			view.findViewById(R.id.tv_light).setVisibility(info.getMuck_switch() == 1 ? View.VISIBLE : View.GONE);
			view.findViewById(R.id.tv_jackpot).setVisibility(info.getIsjackpot() == 1 ? View.VISIBLE : View.GONE);
		} else if (info.getRoom_type() == RoomInfoItem.TYPE_OMAHA_ROOM_CLUB) {
			// Omaha club room: the same fields as the hold'em club branch, with the Omaha match
			// label.
			setClubFlag(info, view);
			String owner = mContext.getString(R.string.discover_club_info, info.getClub_name(), info.getRoom_master());
			String roomName = info.getRoom_name();

			TextView text = null;
			setCommonRoomInfo(view, info.getBring_chip(), info.getSmall_blind(), info.getBig_blind(), info.getGame_status(), info.getReside_time(),
					info.getRoom_type(), info.getIs_start(), info.getQianzhu(), info.getStraddle(), info.getMaxPlayTime(), info.getShortCard());
			text = (TextView) view.findViewById(R.id.room_owner);
			text.setText(owner);
			text = (TextView) view.findViewById(R.id.room_name);
			text.setText(roomName);
			text = (TextView) view.findViewById(R.id.room_players);
			text.setText(info.getRoom_people() + "/" + info.getPlayer_count());

			text = (TextView) view.findViewById(R.id.tv_ante);
			if (info.getQianzhu() > 0) {
				text.setVisibility(View.VISIBLE);
				text.setText(mContext.getString(R.string.discover_chips, info.getQianzhu()));
			} else {
				text.setVisibility(View.GONE);
			}

			SimpleDraweeView headIconView = (SimpleDraweeView) view.findViewById(R.id.sdv_room_head);
			headIconView.getHierarchy().setPlaceholderImage(R.drawable.icon_club);
			if (!TextUtils.isEmpty(info.getOnwer_head())) {
				headIconView.setImageURI(Uri.parse(Config.HeadPicDownloadURL + info.getOnwer_head()));
			} else {
				headIconView.setImageURI((Uri) null);
			}

			View uiSetting = view.findViewById(R.id.desk_setting);
			if (!mEnableSetting) {
				uiSetting.setVisibility(View.INVISIBLE);
			} else {
				uiSetting.setTag(position);
				if (!TextUtils.isEmpty(info.getRoom_master()) && info.getRoom_master().equals(Data.getNickName())) {
					if (mCallback != null) {
						uiSetting.setOnClickListener(mCallback);
						uiSetting.setVisibility(View.VISIBLE);
					}
				} else {
					uiSetting.setVisibility(View.INVISIBLE);
				}
			}
			view.findViewById(R.id.tv_insurance).setVisibility(info.getInsurance() == 1 ? View.VISIBLE : View.GONE);
			view.findViewById(R.id.tv_gps).setVisibility(info.getGps() == 1 ? View.VISIBLE : View.GONE);
			view.findViewById(R.id.tv_ip).setVisibility(info.getIp() == 1 ? View.VISIBLE : View.GONE);
			view.findViewById(R.id.tv_light).setVisibility(info.getMuck_switch() == 1 ? View.VISIBLE : View.GONE);
			view.findViewById(R.id.tv_jackpot).setVisibility(info.getIsjackpot() == 1 ? View.VISIBLE : View.GONE);
		} else if (info.getRoom_type() == RoomInfoItem.TYPE_PINEAPPLE_ROOM_COMMON) {
			view.findViewById(R.id.club_flag).setVisibility(View.GONE);
			view.findViewById(R.id.club_official_flag).setVisibility(View.GONE);
			String owner = mContext.getString(R.string.discover_room_info, info.getId(), info.getRoom_master());
			String roomName = info.getRoom_name();

			TextView text = null;

			setCommonRoomInfo(view, info.getBring_chip(), info.getSmall_blind(), info.getBig_blind(), info.getGame_status(), info.getReside_time(),
					info.getRoom_type(), info.getIs_start(), info.getQianzhu(), info.getStraddle(), info.getMaxPlayTime(), info.getShortCard());
			if (roomName == null || roomName.isEmpty() || info.getMaxPlayTime() / 60.0 > 100) {
				// The fallback name uses the pineapple type label.
				roomName = mContext.getString(R.string.club_gambling_item_type_pine);
			}
			text = (TextView) view.findViewById(R.id.room_owner);
			text.setText(owner);
			text = (TextView) view.findViewById(R.id.room_name);
			text.setText(roomName);
			text = (TextView) view.findViewById(R.id.room_players);
			text.setText(info.getRoom_people() + "/" + info.getPlayer_count());

			text = (TextView) view.findViewById(R.id.tv_ante);
			if (info.getQianzhu() > 0) {
				text.setVisibility(View.VISIBLE);
				text.setText(mContext.getString(R.string.discover_chips, info.getQianzhu()));
			} else {
				text.setVisibility(View.GONE);
			}

			SimpleDraweeView headIconView = (SimpleDraweeView) view.findViewById(R.id.sdv_room_head);
			if (!TextUtils.isEmpty(info.getOnwer_head())) {
				headIconView.setImageURI(Uri.parse(Config.HeadPicDownloadURL + info.getOnwer_head()));
			} else {
				headIconView.setImageURI((Uri) null);
			}

			View uiSetting = view.findViewById(R.id.desk_setting);
			if (!mEnableSetting) {
				uiSetting.setVisibility(View.INVISIBLE);
			} else {
				uiSetting.setTag(position);
				if (!TextUtils.isEmpty(info.getRoom_master()) && info.getRoom_master().equals(Data.getNickName())) {
					if (mCallback != null) {
						uiSetting.setOnClickListener(mCallback);
						uiSetting.setVisibility(View.VISIBLE);
					}
				} else {
					uiSetting.setVisibility(View.INVISIBLE);
				}
			}
			view.findViewById(R.id.tv_insurance).setVisibility(info.getInsurance() == 1 ? View.VISIBLE : View.GONE);
			view.findViewById(R.id.tv_gps).setVisibility(info.getGps() == 1 ? View.VISIBLE : View.GONE);
			view.findViewById(R.id.tv_ip).setVisibility(info.getIp() == 1 ? View.VISIBLE : View.GONE);
			view.findViewById(R.id.tv_light).setVisibility(info.getMuck_switch() == 1 ? View.VISIBLE : View.GONE);
			view.findViewById(R.id.tv_jackpot).setVisibility(info.getIsjackpot() == 1 ? View.VISIBLE : View.GONE);
		} else if (info.getRoom_type() == RoomInfoItem.TYPE_PINEAPPLE_ROOM_CLUB) {
			// Pineapple club room: club owner line and icon placeholder, with the room name shown
			// as given.
			setClubFlag(info, view);
			String owner = mContext.getString(R.string.discover_club_info, info.getClub_name(), info.getRoom_master());
			String roomName = info.getRoom_name();

			TextView text = null;
			setCommonRoomInfo(view, info.getBring_chip(), info.getSmall_blind(), info.getBig_blind(), info.getGame_status(), info.getReside_time(),
					info.getRoom_type(), info.getIs_start(), info.getQianzhu(), info.getStraddle(), info.getMaxPlayTime(), info.getShortCard());
			text = (TextView) view.findViewById(R.id.room_owner);
			text.setText(owner);
			text = (TextView) view.findViewById(R.id.room_name);
			text.setText(roomName);
			text = (TextView) view.findViewById(R.id.room_players);
			text.setText(info.getRoom_people() + "/" + info.getPlayer_count());

			text = (TextView) view.findViewById(R.id.tv_ante);
			if (info.getQianzhu() > 0) {
				text.setVisibility(View.VISIBLE);
				text.setText(mContext.getString(R.string.discover_chips, info.getQianzhu()));
			} else {
				text.setVisibility(View.GONE);
			}

			SimpleDraweeView headIconView = (SimpleDraweeView) view.findViewById(R.id.sdv_room_head);
			headIconView.getHierarchy().setPlaceholderImage(R.drawable.icon_club);
			if (!TextUtils.isEmpty(info.getOnwer_head())) {
				headIconView.setImageURI(Uri.parse(Config.HeadPicDownloadURL + info.getOnwer_head()));
			} else {
				headIconView.setImageURI((Uri) null);
			}

			View uiSetting = view.findViewById(R.id.desk_setting);
			if (!mEnableSetting) {
				uiSetting.setVisibility(View.INVISIBLE);
			} else {
				uiSetting.setTag(position);
				if (!TextUtils.isEmpty(info.getRoom_master()) && info.getRoom_master().equals(Data.getNickName())) {
					if (mCallback != null) {
						uiSetting.setOnClickListener(mCallback);
						uiSetting.setVisibility(View.VISIBLE);
					}
				} else {
					uiSetting.setVisibility(View.INVISIBLE);
				}
			}
			view.findViewById(R.id.tv_insurance).setVisibility(info.getInsurance() == 1 ? View.VISIBLE : View.GONE);
			view.findViewById(R.id.tv_gps).setVisibility(info.getGps() == 1 ? View.VISIBLE : View.GONE);
			view.findViewById(R.id.tv_ip).setVisibility(info.getIp() == 1 ? View.VISIBLE : View.GONE);
			view.findViewById(R.id.tv_light).setVisibility(info.getMuck_switch() == 1 ? View.VISIBLE : View.GONE);
			view.findViewById(R.id.tv_jackpot).setVisibility(info.getIsjackpot() == 1 ? View.VISIBLE : View.GONE);
		} else if (info.getRoom_type() == 9) {
			//AOF普通房间
			view.findViewById(R.id.club_flag).setVisibility(View.GONE);
			// Type 9 has no named constant here. It takes the aof fallback name below, and
			// setCommonRoomInfo writes the aof setting label.
			view.findViewById(R.id.club_official_flag).setVisibility(View.GONE);
			String owner = mContext.getString(R.string.discover_room_info, info.getId(), info.getRoom_master());
			String roomName = info.getRoom_name();

			TextView text = null;

			setCommonRoomInfo(view, info.getBring_chip(), info.getSmall_blind(), info.getBig_blind(), info.getGame_status(), info.getReside_time(),
					info.getRoom_type(), info.getIs_start(), info.getQianzhu(), info.getStraddle(), info.getMaxPlayTime(), info.getShortCard());
			if (roomName == null || roomName.isEmpty() || info.getMaxPlayTime() / 60.0 > 100) {
				roomName = mContext.getString(R.string.club_gambling_item_type_aof);
			}
			text = (TextView) view.findViewById(R.id.room_owner);
			text.setText(owner);
			text = (TextView) view.findViewById(R.id.room_name);
			text.setText(roomName);
			text = (TextView) view.findViewById(R.id.room_players);
			text.setText(info.getRoom_people() + "/" + info.getPlayer_count());

			text = (TextView) view.findViewById(R.id.tv_ante);
			if (info.getQianzhu() > 0) {
				text.setVisibility(View.VISIBLE);
				text.setText(mContext.getString(R.string.discover_chips, info.getQianzhu()));
			} else {
				text.setVisibility(View.GONE);
			}

			SimpleDraweeView headIconView = (SimpleDraweeView) view.findViewById(R.id.sdv_room_head);
			if (!TextUtils.isEmpty(info.getOnwer_head())) {
				headIconView.setImageURI(Uri.parse(Config.HeadPicDownloadURL + info.getOnwer_head()));
			} else {
				headIconView.setImageURI((Uri) null);
			}

			View uiSetting = view.findViewById(R.id.desk_setting);
			if (!mEnableSetting) {
				uiSetting.setVisibility(View.INVISIBLE);
			} else {
				uiSetting.setTag(position);
				if (!TextUtils.isEmpty(info.getRoom_master()) && info.getRoom_master().equals(Data.getNickName())) {
					if (mCallback != null) {
						uiSetting.setOnClickListener(mCallback);
						uiSetting.setVisibility(View.VISIBLE);
					}
				} else {
					uiSetting.setVisibility(View.INVISIBLE);
				}
			}
			view.findViewById(R.id.tv_insurance).setVisibility(info.getInsurance() == 1 ? View.VISIBLE : View.GONE);
			view.findViewById(R.id.tv_gps).setVisibility(info.getGps() == 1 ? View.VISIBLE : View.GONE);
			view.findViewById(R.id.tv_ip).setVisibility(info.getIp() == 1 ? View.VISIBLE : View.GONE);
			view.findViewById(R.id.tv_light).setVisibility(info.getMuck_switch() == 1 ? View.VISIBLE : View.GONE);
			view.findViewById(R.id.tv_jackpot).setVisibility(info.getIsjackpot() == 1 ? View.VISIBLE : View.GONE);
		} else if (info.getRoom_type() == 10) {
			//AOF俱乐部房间
			setClubFlag(info, view);
			// Type 10 is the club counterpart of type 9: club badge, club owner line and club
			// icon, with no name fallback.
			String owner = mContext.getString(R.string.discover_club_info, info.getClub_name(), info.getRoom_master());
			String roomName = info.getRoom_name();

			TextView text = null;
			setCommonRoomInfo(view, info.getBring_chip(), info.getSmall_blind(), info.getBig_blind(), info.getGame_status(), info.getReside_time(),
					info.getRoom_type(), info.getIs_start(), info.getQianzhu(), info.getStraddle(), info.getMaxPlayTime(), info.getShortCard());
			text = (TextView) view.findViewById(R.id.room_owner);
			text.setText(owner);
			text = (TextView) view.findViewById(R.id.room_name);
			text.setText(roomName);
			text = (TextView) view.findViewById(R.id.room_players);
			text.setText(info.getRoom_people() + "/" + info.getPlayer_count());

			text = (TextView) view.findViewById(R.id.tv_ante);
			if (info.getQianzhu() > 0) {
				text.setVisibility(View.VISIBLE);
				text.setText(mContext.getString(R.string.discover_chips, info.getQianzhu()));
			} else {
				text.setVisibility(View.GONE);
			}

			SimpleDraweeView headIconView = (SimpleDraweeView) view.findViewById(R.id.sdv_room_head);
			headIconView.getHierarchy().setPlaceholderImage(R.drawable.icon_club);
			if (!TextUtils.isEmpty(info.getOnwer_head())) {
				headIconView.setImageURI(Uri.parse(Config.HeadPicDownloadURL + info.getOnwer_head()));
			} else {
				headIconView.setImageURI((Uri) null);
			}

			View uiSetting = view.findViewById(R.id.desk_setting);
			if (!mEnableSetting) {
				uiSetting.setVisibility(View.INVISIBLE);
			} else {
				uiSetting.setTag(position);
				if (!TextUtils.isEmpty(info.getRoom_master()) && info.getRoom_master().equals(Data.getNickName())) {
					if (mCallback != null) {
						uiSetting.setOnClickListener(mCallback);
						uiSetting.setVisibility(View.VISIBLE);
					}
				} else {
					uiSetting.setVisibility(View.INVISIBLE);
				}
			}
			view.findViewById(R.id.tv_insurance).setVisibility(info.getInsurance() == 1 ? View.VISIBLE : View.GONE);
			view.findViewById(R.id.tv_gps).setVisibility(info.getGps() == 1 ? View.VISIBLE : View.GONE);
			view.findViewById(R.id.tv_ip).setVisibility(info.getIp() == 1 ? View.VISIBLE : View.GONE);
			view.findViewById(R.id.tv_light).setVisibility(info.getMuck_switch() == 1 ? View.VISIBLE : View.GONE);
			view.findViewById(R.id.tv_jackpot).setVisibility(info.getIsjackpot() == 1 ? View.VISIBLE : View.GONE);
		} else {
			//未知房间类型：不显示房主信息
			view.findViewById(R.id.club_flag).setVisibility(View.GONE);
			// Any other type, including 100, shows a blank owner line and calls neither
			// setCommonRoomInfo nor setSngRoomInfo. Blinds, time and status therefore keep what
			// the row already held, or the layout's defaults on a fresh row.
			view.findViewById(R.id.club_official_flag).setVisibility(View.GONE);
			String owner = "";
			String roomName = info.getRoom_name();

			TextView text = null;
			text = (TextView) view.findViewById(R.id.room_owner);
			text.setText(owner);
			text = (TextView) view.findViewById(R.id.room_name);
			// The room name is shown as given, with no fallback label for unknown types.
			text.setText(roomName);
			text = (TextView) view.findViewById(R.id.room_players);
			text.setText(info.getRoom_people() + "/" + info.getPlayer_count());

			text = (TextView) view.findViewById(R.id.tv_ante);
			if (info.getQianzhu() > 0) {
				text.setVisibility(View.VISIBLE);
				text.setText(mContext.getString(R.string.discover_chips, info.getQianzhu()));
			} else {
				text.setVisibility(View.GONE);
			}

			SimpleDraweeView headIconView = (SimpleDraweeView) view.findViewById(R.id.sdv_room_head);
			if (!TextUtils.isEmpty(info.getOnwer_head())) {
				headIconView.setImageURI(Uri.parse(Config.HeadPicDownloadURL + info.getOnwer_head()));
			} else {
				headIconView.setImageURI((Uri) null);
			}

			View uiSetting = view.findViewById(R.id.desk_setting);
			if (!mEnableSetting) {
				uiSetting.setVisibility(View.INVISIBLE);
			} else {
				uiSetting.setTag(position);
				if (!TextUtils.isEmpty(info.getRoom_master()) && info.getRoom_master().equals(Data.getNickName())) {
					if (mCallback != null) {
						uiSetting.setOnClickListener(mCallback);
						uiSetting.setVisibility(View.VISIBLE);
					}
				} else {
					uiSetting.setVisibility(View.INVISIBLE);
				}
			}
			view.findViewById(R.id.tv_insurance).setVisibility(info.getInsurance() == 1 ? View.VISIBLE : View.GONE);
			view.findViewById(R.id.tv_gps).setVisibility(info.getGps() == 1 ? View.VISIBLE : View.GONE);
			view.findViewById(R.id.tv_ip).setVisibility(info.getIp() == 1 ? View.VISIBLE : View.GONE);
			view.findViewById(R.id.tv_light).setVisibility(info.getMuck_switch() == 1 ? View.VISIBLE : View.GONE);
			view.findViewById(R.id.tv_jackpot).setVisibility(info.getIsjackpot() == 1 ? View.VISIBLE : View.GONE);
		}
		// Heading and room rows both reach here; only the null cases above return early.
		return view;
	}

	/**
	 * The plain club badge is hidden in both cases. Only the official badge varies, and it is
	 * visible when official_club is exactly 1.
	 */
	private void setClubFlag(RoomInfoBean info, View view) {
		if (info.getOfficial_club() == 1) {
			view.findViewById(R.id.club_flag).setVisibility(View.GONE);
			view.findViewById(R.id.club_official_flag).setVisibility(View.VISIBLE);
		} else {
			view.findViewById(R.id.club_flag).setVisibility(View.GONE);
			view.findViewById(R.id.club_official_flag).setVisibility(View.GONE);
		}
	}

	/**
	 * Writes the game-type label for known room types, pairing each common type with its club
	 * type. Headings, type 100 and any other value leave the label's text unchanged. For the
	 * listed types the view must be a TextView.
	 */
	private void setRoomType(View view, int type) {
		switch (type) {
			case RoomInfoItem.TYPE_ROOM_COMMON:
			case RoomInfoItem.TYPE_ROOM_CLUB:
				((TextView) view).setText(mContext.getResources().getString(R.string.club_gambling_item_type_normal));
				break;
			case RoomInfoItem.TYPE_SNG_ROOM_CLUB:
			case RoomInfoItem.TYPE_SNG_ROOM_COMMON:
				((TextView) view).setText(mContext.getResources().getString(R.string.club_gambling_item_type_sng));
				break;
			case RoomInfoItem.TYPE_OMAHA_ROOM_COMMON:
			case RoomInfoItem.TYPE_OMAHA_ROOM_CLUB:
				((TextView) view).setText(mContext.getResources().getString(R.string.club_gambling_item_type_omha));
				break;
			case RoomInfoItem.TYPE_PINEAPPLE_ROOM_CLUB:
			case RoomInfoItem.TYPE_PINEAPPLE_ROOM_COMMON:
				((TextView) view).setText(mContext.getResources().getString(R.string.club_gambling_item_type_pine));
				break;
			case 9:
			case 10:
				((TextView) view).setText(mContext.getResources().getString(R.string.club_gambling_item_type_aof));
				break;
		}
	}

	/**
	 * Fills chip, blind, time and status fields for rooms with blinds and switches the row to the
	 * timed layout. The antes parameter receives the bring-chip value, and sessionTime receives
	 * maxPlayTime.
	 */
	private void setCommonRoomInfo(View view, int antes, int smallBlind, int bigBlind,
																 int gameStatus, int resideTime, int roomType, int isStart, int qianzhu, int isStrad, int sessionTime, int shortCard) {
		setInfoVisible(view, true);
		// Omaha and types 9 and 10 replace the label written by setRoomType; the other types keep
		// it.
		if (roomType == RoomInfoItem.TYPE_OMAHA_ROOM_COMMON || roomType == RoomInfoItem.TYPE_OMAHA_ROOM_CLUB) {
			((TextView) view.findViewById(R.id.room_match_label)).setText(R.string.omaha_setting_tab_name);
		} else if (roomType == 9 || roomType == 10) {
			((TextView) view.findViewById(R.id.room_match_label)).setText(R.string.aof_common_setting_tab_name);
		}
		TextView text = null;
		// The bring-chip amount goes in the antes field, formatted by Data.changeChipToThousand.
		text = (TextView) view.findViewById(R.id.room_antes);
		text.setText(Data.changeChipToThousand(antes));
		text = (TextView) view.findViewById(R.id.room_bland);
		// Pineapple rooms show the small blind alone, for example "5", whatever the big blind,
		// straddle or ante.
		if (roomType == RoomInfoItem.TYPE_PINEAPPLE_ROOM_CLUB || roomType == RoomInfoItem.TYPE_PINEAPPLE_ROOM_COMMON) {
			text.setText(String.valueOf(smallBlind));
		} else {
			//短牌
			if (shortCard == 1) {
				// Short-card rooms show the ante alone in the blind field and relabel the match
				// label, overriding what setRoomType or the Omaha branch above wrote.
				text.setText(String.valueOf(qianzhu));
				((TextView) view.findViewById(R.id.room_match_label)).setText(R.string.short_card);
			} else {
				// Builds "small/big". When straddle is on, twice the big blind is appended, and a
				// non-zero ante goes in brackets: small 1, big 2, straddle 1 and ante 1 give
				// "1/2/4(1)"; with no straddle and ante 0 it is "1/2".
				String s = smallBlind + "/" + bigBlind;
				if (isStrad == 1) {
					s += "/" + bigBlind * 2;
				}
				text.setText(qianzhu != 0 ? s + "(" + qianzhu + ")" : s);
			}
		}
		text = (TextView) view.findViewById(R.id.room_time);
		TextView status = (TextView) view.findViewById(R.id.room_state);
		// The status line depends only on isStart being exactly 1; gameStatus decides the time
		// field separately.
		if (isStart== 1) {
			status.setText(mContext.getResources().getString(R.string.club_gambling_item_game_type_ing));
		}else {
			status.setText(mContext.getResources().getString(R.string.club_gambling_item_game_type_wait));
		}
		// A gameStatus of 0 shows the waiting text whatever the times are.
		if (gameStatus == 0) {
			text.setText(R.string.room_Waiting);
		} else {
			// A remaining time of -2 is shown as unlimited before any arithmetic.
			if (resideTime == -2) {
				text.setText(R.string.game_time_unlimited);
			} else {
				// Remaining time is divided by 3600 and session time by 60, and both are shown as
				// hours. resideTime 5400 with sessionTime 120 gives "1.5h/2.0h". A session time
				// over 6000 (over 100 hours) shows the unlimited text instead.
				double timeLeft = resideTime / 3600.0;
				//超过100小时视为不限时长
				if (sessionTime / 60.0 > 100) {
					//不限时长
					text.setText(R.string.txt_credit_unlimit);
				} else {
					// String.format uses the default locale, so the decimal separator can be a
					// comma on some devices.
					text.setText(String.format("%.1f", timeLeft) + "h/" + String.format("%.1f", sessionTime / (60.0)) + "h");
				}
			}
		}
	}

	/**
	 * Fills the SNG fields and switches the row to the SNG info block. The match text joins the
	 * player count, the match-type suffix and the game speed. matchType 1 selects the
	 * standard-game text and any other value the quick-game text, so maxPlayer 6 with matchType 0
	 * gives 6, the suffix, then the quick-game text.
	 */
	private void setSngRoomInfo(View view, int maxPlayer, int matchType, int bringChips, int applyStatus) {
		setInfoVisible(view, false);
		TextView text = null;
		String matchTypeString = String.format("%d%s %s", maxPlayer, mContext.getString(R.string.sng_pending_match_type),
						mContext.getString(R.string.sng_setting_quick_game));
		if (matchType == 1) {
			matchTypeString = String.format("%d%s %s", maxPlayer, mContext.getString(R.string.sng_pending_match_type),
							mContext.getString(R.string.sng_setting_standard_game));
		}
		text = (TextView) view.findViewById(R.id.room_bland);
		// Bring chips appear as a plain number here, unlike the thousands format used for rooms
		// with blinds.
		text.setText(String.valueOf(bringChips));
		text = (TextView) view.findViewById(R.id.room_time);
		// Countdown minutes are 3 for matchType 0 and 5 for any other value, followed by the
		// minutes suffix.
		int timeLeft = matchType == 0 ? 3 : 5;
		//倒计时多少分钟

		text.setText(timeLeft + mContext.getString(R.string.group_pending_minutes));
		// applyStatus 0 to 3 each map to one text; any other value leaves the status text as it
		// already was.
		TextView status = (TextView) view.findViewById(R.id.room_state);
		//报名状态
		if (applyStatus == 0) {
			status.setText(R.string.sng_discover_apply_text1);
		} else if (applyStatus == 1) {
			status.setText(R.string.sng_discover_apply_text2);
		} else if (applyStatus == 2) {
			status.setText(R.string.sng_discover_apply_text3);
		} else if (applyStatus == 3) {
			status.setText(R.string.sng_discover_apply_text4);
		}
	}

	/**
	 * Toggles between the two info areas. common true shows the clock icon and hides the SNG
	 * block, and false does the reverse. Both views are set on every call, so each row ends in one
	 * state.
	 */
	private void setInfoVisible(View view, boolean common) {
		//普通房间显示时间图标，SNG房间显示SNG信息
		view.findViewById(R.id.sng_room_info).setVisibility(common ? View.GONE : View.VISIBLE);
		TextView matchLabel = (TextView) view.findViewById(R.id.room_match_label);
		view.findViewById(R.id.iv_time).setVisibility(common ? View.VISIBLE : View.GONE);
	}

	/**
	 * Only affects rows bound after the call. Rows already on screen keep their button state until
	 * they are refreshed.
	 */
	public void setEnableSetting(boolean enable) {
		mEnableSetting = enable;
	}

	/**
	 * The listener is attached only to settings buttons of rows the current user owns, and only
	 * when they are next bound.
	 */
	public void setOnClickCallback(View.OnClickListener callback) {
		mCallback = callback;
	}

}
