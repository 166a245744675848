/*
 * Lists four photo-effect tiles and forwards a tap to the hosting context through the OnEffect
 * callbacks. Binding sets each tile's image and a click handler. A tap first swaps the tile to a
 * second drawable, then applyFunctionality calls the callback for that position: 0 auto, 1
 * standard, 2 old and 3 filters.
 */
package com.Ixvoro.Photo.Editor.Frames.Background_Effects.adpters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.Ixvoro.Photo.Editor.Frames.Background_Effects.R;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.interfaces.OnEffect;

public class FilterRecyclerAdapter extends RecyclerView.Adapter<FilterRecyclerAdapter.MyViewHolder> {
    OnEffect.OnStandardClick standardListener;
    OnEffect.OnAuto autoListener;
    OnEffect.OnOldClick oldListener;
    OnEffect.OnFilterClick filtersListener;
    Context context;
    LayoutInflater inflater;
    int[] imageIds;

    /**
     * Fails with ClassCastException unless the context implements all four OnEffect interfaces.
     */
    public FilterRecyclerAdapter(Context context, int images[]){
        this.context = context;
        imageIds = images;
        inflater = LayoutInflater.from(context);
        standardListener = (OnEffect.OnStandardClick) context;
        autoListener = (OnEffect.OnAuto) context;
        oldListener = (OnEffect.OnOldClick) context;
        filtersListener = (OnEffect.OnFilterClick) context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.recycler_item_home_effect, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        holder.imageView.setImageResource(imageIds[position]);
        // The handler reads the bound position, which the inner class may capture because it is
        // never reassigned.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No clear precedes the swap here, so a tile at position 4 or above keeps its
                // original image when tapped.
                if(position == 0)
                    holder.imageView.setImageResource(R.drawable.auto_1);
                else if (position == 1)
                    holder.imageView.setImageResource(R.drawable.standard_1);
                else if (position == 2)
                    holder.imageView.setImageResource(R.drawable.old_1);
                else if (position == 3)
                    holder.imageView.setImageResource(R.drawable.filters_1);


                applyFunctionality(position);
            }
        });
    }

    /**
     * The cases are listed out of order but still key on position: position 1 reaches doStandard
     * and position 0 reaches doAuto.
     */
    private void applyFunctionality(int position) {
        switch(position){
            case 1:
                standardListener.doStandard();
                break;

            case 0:
                autoListener.doAuto();
                break;

            case 2:
                oldListener.doOld();
                break;

            case 3:
                filtersListener.doFilters();
                break;
        }
    }

    @Override
    public int getItemCount() {
        return imageIds.length;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // Casts the row root, so recycler_item_home_effect must have an ImageView as its root.
            imageView = (ImageView) itemView;

        }
    }
}
