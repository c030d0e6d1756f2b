/*
 * Caches the container, title, message, time and app icon views of a title row once per holder so
 * that an adapter can set them on each bind without repeated lookups.
 */
package cs.xx.whatsdeleted.whatsrecover;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cs.xx.whatsdeleted.R;

public class TitileListViewHolder extends RecyclerView.ViewHolder {

    public ConstraintLayout constraintLayout;
    public TextView tv_title,tv_message,tv_datetime;
    public ImageView app_icon;
    public TitileListViewHolder(View itemView) {
        super(itemView);
        // Casts must match the view types in the row layout; an id missing from the layout leaves
        // its field null.
        constraintLayout=(ConstraintLayout)itemView.findViewById(R.id.const_main_titlerow);
        tv_title=(TextView)itemView.findViewById(R.id.tv_title_titlerow);
        tv_message=(TextView)itemView.findViewById(R.id.tv_message_titlerow);
        tv_datetime=(TextView)itemView.findViewById(R.id.tv_time_titilerow);
        app_icon = (ImageView)itemView.findViewById(R.id.app_icon);
    }
}
