/*
 * Backs the request list with a LinkedList and serves as the AddInRequestCollection the observer
 * updates. It also provides the selection helpers the fragment uses. Each change to the list is
 * followed by the matching notify call, so the RecyclerView and any registered data observers stay
 * in step. Expired items remain visible until cleared and are left out of every checking and
 * selection method. removeList and setItemExpired also pass the same uids to
 * ControlChipsMsgManager on a background thread.
 */
package com.evsavel.starpoker.ui.pokertable.takeincontrol;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evsavel.starpoker.ui.base.MyApplication;
import com.evsavel.starpoker.util.ControlChipsMsgManager;
import com.evsavel.starpoker.util.ThreadUtil;
import com.yswl.ypk.R;

import java.util.LinkedList;

public class RequestAdapter extends RecyclerView.Adapter<RequestAdapter.ViewHolder> implements AddInRequestCollection {

    /**
     * Index 0 holds the most recently added request, because the observer always inserts at the
     * front.
     */
    private LinkedList<AddInRequest> mAddInRequests = new LinkedList<>();
    private LayoutInflater inflater;

    public void setOnCheckedChangeListener(OnCheckChangedListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    private OnCheckChangedListener onCheckedChangeListener;

    public interface OnCheckChangedListener{
        void onCheck(int position, boolean enabled);
    }

    public RequestAdapter(LayoutInflater inflate) {
        inflater = inflate;
    }

    /**
     * Returns the uid at the front, which is the latest request inserted at index 0, or null when
     * the list is empty.
     */
    @Nullable
    public String getLastRequestUID() {
        return mAddInRequests.isEmpty()?null:mAddInRequests.getFirst().uid;
    }

    /**
     * Iterating backwards means that removing position i never shifts items still to be visited.
     * This keeps each notifyItemRemoved position correct for the current list.
     */
    public void removeAllChecked() {
        for(int i = mAddInRequests.size()-1;i>=0;i--){
            AddInRequest item = mAddInRequests.get(i);
            if(!item.expired && item.isChecked){
                mAddInRequests.remove(i);
                notifyItemRemoved(i);
            }
        }
    }

    @Override
    public void removeList(String[] uidList) {
        for(int i = mAddInRequests.size()-1;i>=0;i--){
            AddInRequest item = mAddInRequests.get(i);
            for(String uid:uidList){
                if(item.uid.equals(uid)){
                    mAddInRequests.remove(i);
                    notifyItemRemoved(i);
                    break;
                }
            }
        }
        // The same uid array is handed to ControlChipsMsgManager off the main thread, after the
        // in-memory list has already been updated.
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
                ControlChipsMsgManager.getInstance(MyApplication.getInstance()).removeById(uidList);
            }
        });
    }

    @Override
    public void permitResult(byte result) {
        if(inflater!=null)
            Toast.makeText(inflater.getContext(), result==0?
                            R.string.room_take_in_accept
                            :R.string.room_take_in_reject,
                    Toast.LENGTH_SHORT).show();
    }

    /**
     * Only non-expired items whose state differs are changed, so each changed row gets its own
     * notifyItemChanged and unchanged rows are not rebound.
     */
    public void checkAll(boolean checked) {
        for(int i=0;i<mAddInRequests.size();i++){
            AddInRequest item = mAddInRequests.get(i);
            if(!item.expired && item.isChecked!=checked){
                item.isChecked = checked;
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.take_in_request_item,parent,false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindData(mAddInRequests.get(position));
    }

    @Override
    public int getItemCount() {
        return mAddInRequests.size();
    }

    @Override
    public void addItem(int index, AddInRequest request) {
        mAddInRequests.add(index, request);
        notifyItemInserted(index);
    }

    @Override
    public void clearExpiredItem() {
        for(int i = mAddInRequests.size()-1;i>=0;i--){
            AddInRequest item = mAddInRequests.get(i);
            if(item.expired){
                mAddInRequests.remove(i);
                notifyItemRemoved(i);
            }
        }
    }

    @Override
    public void clear() {
        mAddInRequests.clear();
        notifyDataSetChanged();
    }

    @Override
    public void setItemExpired(String[] uidList) {
        for(String uid:uidList){
            for(int i=0;i<mAddInRequests.size();i++){
                AddInRequest item = mAddInRequests.get(i);
                if(item.uid.equals(uid)){
                    mAddInRequests.get(i).expired = true;
                    notifyItemChanged(i);
                }
            }
        }
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
                ControlChipsMsgManager.getInstance(MyApplication.getInstance()).setItemExpiredById(uidList);
            }
        });
    }

    /**
     * Joins the uids of checked, non-expired items with the splitter and adds no leading
     * separator. For example, two checked items a and b give "a@%b". Returns an empty string when
     * nothing is checked.
     */
    public String getUidOfItemChecked(String splitter) {
        StringBuilder resultsBuilder = new StringBuilder();
        for(AddInRequest item:mAddInRequests){
            if(!item.expired && item.isChecked){
                if(resultsBuilder.length()!=0)
                    resultsBuilder.append(splitter);
                resultsBuilder.append(item.uid);
            }
        }
        return resultsBuilder.toString();
    }

    /**
     * Ignores expired items. Returns false for an empty list or one where every item is expired.
     * For example, [expired, checked] gives true and [checked, unchecked] gives false.
     */
    public boolean isAllChecked() {
        if(mAddInRequests.isEmpty())
            return false;
        boolean hasAtLeastOne = false;
        for(AddInRequest request: mAddInRequests){
            if(!request.expired){
                hasAtLeastOne = true;
                if(!request.isChecked)
                    return false;
            }
        }
        return hasAtLeastOne;
    }

    /**
     * True as soon as any non-expired item is checked. Expired items never count, even if their
     * isChecked flag is set.
     */
    public boolean isAnyItemSelected() {
        if(mAddInRequests.isEmpty())
            return false;
        for(AddInRequest request:mAddInRequests){
            if(!request.expired && request.isChecked)
                return true;
        }
        return false;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        AddInRequest request;
        View expireMark;
        TextView userNameText;
        CheckBox chkBox;
        TextView chipsText;

        public ViewHolder(View itemView) {
            super(itemView);
            expireMark = itemView.findViewById(R.id.expireMark);
            chkBox = itemView.findViewById(R.id.checkBox);
            userNameText = itemView.findViewById(R.id.userName);
            chipsText = itemView.findViewById(R.id.chips);
        }

        /**
         * Expired rows show the mark, hide the checkbox, and disable the row. The checkbox shows
         * as checked only for non-expired, checked items. The click listener and request field are
         * reset on each bind, so a reused holder toggles its current item.
         */
        public void bindData(AddInRequest addInRequest) {
            this.request = addInRequest;
            userNameText.setText(this.request.userName);
            chipsText.setText(String.valueOf(this.request.addInChips));
            expireMark.setVisibility(this.request.expired?View.VISIBLE:View.INVISIBLE);
            chkBox.setVisibility(this.request.expired?View.INVISIBLE:View.VISIBLE);
            chkBox.setChecked(!this.request.expired && this.request.isChecked);
            itemView.setEnabled(!addInRequest.expired);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(request.expired)
                return;
            request.isChecked = !request.isChecked;
            chkBox.setChecked(request.isChecked);
            if(onCheckedChangeListener!=null){
                onCheckedChangeListener.onCheck(getAdapterPosition(),request.isChecked);
            }
        }
    }
}
