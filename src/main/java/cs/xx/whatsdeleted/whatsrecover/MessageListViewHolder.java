/*
 * Looks up a message row's container, message text, time text and background layout once per
 * holder so that MessageListAdapter can fill them without searching the view tree again.
 */
package cs.xx.whatsdeleted.whatsrecover;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cs.xx.whatsdeleted.R;

public class MessageListViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout constraintLayout;
    public TextView tv_message,tv_datetime;
    public RelativeLayout messgae_view;
    public MessageListViewHolder(View itemView) {
        super(itemView);
        // Each cast must match the view type declared in the layout, or construction throws a
        // ClassCastException.
        constraintLayout=(LinearLayout)itemView.findViewById(R.id.const_main_messagerow);
        tv_message=(TextView)itemView.findViewById(R.id.tv_message_messagerow);
        tv_datetime=(TextView)itemView.findViewById(R.id.tv_time_messagerow);
        messgae_view = (RelativeLayout)itemView.findViewById(R.id.messgae_view);
    }
}
