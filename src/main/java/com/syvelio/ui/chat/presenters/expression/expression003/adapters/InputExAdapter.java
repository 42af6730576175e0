/*
 * Shows InputAction items as square ImageViews built in code, each itemSize pixels on a side with
 * equal padding all round. No layout is inflated: onCreateViewHolder makes the view and
 * InputExHolder binds each action with the shared click listener.
 */
package com.syvelio.ui.chat.presenters.expression.expression003.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvelio.ui.chat.presenters.expression.expression003.holders.InputExHolder;

import app.chat.ui.kit.expression.model.input.InputAction;

import java.util.ArrayList;

public class InputExAdapter
        extends RecyclerView.Adapter<InputExHolder>
{

    private Activity activity;

    private View.OnClickListener listener;

    private ArrayList<InputAction> items;

    private int itemSize;

    private int padding;

    public InputExAdapter(Activity activity,
                          ArrayList<InputAction> items,
                          int itemSize,
                          int padding,
                          View.OnClickListener listener)
    {
        this.activity = activity;
        this.items = items;
        this.itemSize = itemSize;
        this.padding = padding;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull InputExHolder holder, int position)
    {
        holder.bindItem(items.get(position), listener);
    }

    @NonNull
    @Override
    public InputExHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        ImageView img = new ImageView(activity);
        img.setLayoutParams(new RecyclerView.LayoutParams(itemSize, itemSize));
        // The padding sits inside the fixed square, so the drawable gets itemSize minus twice the
        // padding: a size of 48 with padding 6 leaves 36.
        img.setPadding(padding, padding, padding, padding);
        return new InputExHolder(img, activity);
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as empty, so nothing is shown.
        return items == null ? 0 : items.size();
    }

}
