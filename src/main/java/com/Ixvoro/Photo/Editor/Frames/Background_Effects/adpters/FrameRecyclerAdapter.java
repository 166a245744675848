/*
 * Lists five border tiles and forwards a tap to the hosting context through the OnFrame callbacks.
 * Unlike the edit and effect lists, a tap leaves the tile's image unchanged and goes straight to
 * applyFunctionality. That method maps positions 0 to 4 to doColorBorder, doDotsBorder,
 * doGradBorder, doLoveBorder and doTextureBorder, in that order.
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
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.interfaces.OnFrame;

public class FrameRecyclerAdapter extends RecyclerView.Adapter<FrameRecyclerAdapter.MyViewHolder> {
    OnFrame.OnColorClick colorListener;
    OnFrame.OnDotsClick dotsListener;
    OnFrame.OnGradClick gradListener;
    OnFrame.OnLoveClick loveListener;
    OnFrame.OnTextureClick textureListener;
    Context context;
    LayoutInflater inflater;
    int[] imageIds;

    /**
     * The context must implement all five OnFrame interfaces, or a cast here throws
     * ClassCastException.
     */
    public FrameRecyclerAdapter(Context context, int images[]){
        this.context = context;
        imageIds = images;
        inflater = LayoutInflater.from(context);
        colorListener = (OnFrame.OnColorClick) context;
        dotsListener = (OnFrame.OnDotsClick) context;
        gradListener = (OnFrame.OnGradClick) context;
        loveListener = (OnFrame.OnLoveClick) context;
        textureListener = (OnFrame.OnTextureClick) context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView adds the row itself.
        View view = inflater.inflate(R.layout.recycler_item_home_border, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        holder.imageView.setImageResource(imageIds[position]);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes from bind time, not from the holder at click time.
                applyFunctionality(position);
            }
        });
    }

    /**
     * Positions past 4 match no case, so extra entries in imageIds show tiles that do nothing.
     */
    private void applyFunctionality(int position) {
        switch(position){
            case 0:
                colorListener.doColorBorder();
                break;

            case 1:
                dotsListener.doDotsBorder();
                break;

            case 2:
                gradListener.doGradBorder();
                break;
            case 3:
                loveListener.doLoveBorder();
                break;

            case 4:
                textureListener.doTextureBorder();
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The image array alone sets the list length, and its order must follow the switch cases.
        return imageIds.length;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = (ImageView) itemView;
        }
    }
}
