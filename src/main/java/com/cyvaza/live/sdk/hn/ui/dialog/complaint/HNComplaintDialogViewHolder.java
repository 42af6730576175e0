/*
 * View holder for one complaint reason, drawn as a Button whose background and text colour show
 * whether the item is checked. A click on the button goes to the ComplaintItemListener together
 * with the holder's current adapter position. The holder keeps no selection state of its own, so a
 * change to the checked state appears only after the item is bound again.
 */
package com.cyvaza.live.sdk.hn.ui.dialog.complaint;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.dialog.complaint.model.ComplaintItem;
import com.cyvaza.live.sdk.hn.ui.dialog.complaint.listener.ComplaintItemListener;

/**
 * 说明：投诉页面：viewholder
 */
public class HNComplaintDialogViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private Button radioButton;

    private ComplaintItemListener listener;

    /**
     * Set only by the Context constructor and used by bind to load drawables and colours.
     */
    private Context context;

    public HNComplaintDialogViewHolder(Context context, ViewGroup parent) {
        // Inflates the item layout and delegates to the View constructor, and only then stores the
        // context.
        this(LayoutInflater.from(context).inflate(R.layout.live_hn_complaint_item, parent, false));
        this.context = context;
    }

    public HNComplaintDialogViewHolder(View itemView) {
        super(itemView);
        this.radioButton = (Button) itemView.findViewById(R.id.radio_button);
        // The holder is its own click listener, so a click is reported through onClick.
        radioButton.setOnClickListener(this);
    }

    public void bind(int index, ComplaintItem item) {
        // A checked item gets the checked background and an orange text colour; an unchecked item
        // gets the normal background and a grey text colour.
        if (item.isChecked()) {
            radioButton.setBackground(context.getResources().getDrawable(R.drawable.live_hn_complain_radio_button_checked_bg));
            radioButton.setTextColor(context.getResources().getColor(R.color.live_ui_base_color_fc6e27));
        } else {
            radioButton.setBackground(context.getResources().getDrawable(R.drawable.live_hn_complain_radio_button_normal_bg));
            radioButton.setTextColor(context.getResources().getColor(R.color.live_ui_base_color_555555));
        }
        radioButton.setText(item.getContent());
    }

    public void setListener(ComplaintItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // getAdapterPosition gives the row's current position, which RecyclerView reports as
        // NO_POSITION (-1) while the holder is not bound to a row. No listener means the click is
        // ignored.
        if (listener != null) listener.onItemClick(getAdapterPosition(), view);
    }

}
