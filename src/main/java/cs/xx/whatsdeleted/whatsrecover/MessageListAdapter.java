/*
 * Binds a list of TitleModel entries to message_row views, one row per entry, in list order. The
 * adapter holds the list it receives, so the row count follows that list's current size. Each row
 * shows the entry's message and time, and its background marks whether it is the deleted-message
 * placeholder.
 */
package cs.xx.whatsdeleted.whatsrecover;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cs.xx.whatsdeleted.R;

import java.util.ArrayList;

public class MessageListAdapter extends RecyclerView.Adapter<MessageListViewHolder> {

    Context context;
    ArrayList<TitleModel> titles;

    public MessageListAdapter(Context context,ArrayList<TitleModel> titles){
        this.context=context;
        this.titles=titles;
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    @Override
    public void onBindViewHolder(MessageListViewHolder holder, int position) {
        // Exact, case-sensitive match on the placeholder text; any other wording gets the normal
        // background.
        if(titles.get(position).getMessage().equals("This message was deleted")) {
            holder.messgae_view.setBackgroundColor(Color.parseColor("#FFFF00"));
            holder.tv_message.setText(titles.get(position).getMessage());
        }else{
            // Resets the row's own colour, since a recycled row may have been yellow.
            holder.messgae_view.setBackgroundColor(Color.parseColor("#DCF8C6"));
            holder.tv_message.setText(titles.get(position).getMessage());
        }
        // Concatenating with an empty string turns the datetime value into text whatever its type.
        holder.tv_datetime.setText(""+titles.get(position).getDatetime());
    }

    @Override
    public MessageListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.message_row,parent,false));
    }
}
