/*
 * Lists five sticker-category tiles and sends a tap to the hosting context through OnSticker
 * callbacks. Binding sets the tile image and a click handler that passes the bound position to
 * applyFunctionality without changing the image. The switch order, not the field order, defines
 * what each tile does: 0 doFlower, 1 doEmoji, 2 doCartoon, 3 doLove and 4 doStickerText.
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
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.interfaces.OnSticker;

public class StickerRecyclerAdapter extends RecyclerView.Adapter<StickerRecyclerAdapter.MyViewHolder> {
    OnSticker.OnEmojiClick emojiListener;
    OnSticker.OnFlowerClick flowerListener;
    OnSticker.OnLoveClick loveListener;
    OnSticker.OnStickerText stickerTextListener;
    OnSticker.OnCartoonClick cartoonListener;
    Context context;
    LayoutInflater inflater;
    int[] imageIds;

    /**
     * Each cast throws ClassCastException if the context lacks that OnSticker interface, so the
     * host must implement all five.
     */
    public StickerRecyclerAdapter(Context context, int images[]){
        this.context = context;
        imageIds = images;
        inflater = LayoutInflater.from(context);
        emojiListener = (OnSticker.OnEmojiClick) context;
        flowerListener = (OnSticker.OnFlowerClick) context;
        loveListener = (OnSticker.OnLoveClick) context;
        stickerTextListener = (OnSticker.OnStickerText) context;
        cartoonListener = (OnSticker.OnCartoonClick) context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The root of recycler_item_home_sticker must be an ImageView, because MyViewHolder casts
        // it.
        View view = inflater.inflate(R.layout.recycler_item_home_sticker, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // imageIds[position] must be a drawable resource id; the array is indexed directly,
        // bounded only by the item count.
        holder.imageView.setImageResource(imageIds[position]);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyFunctionality(position);
            }
        });
    }

    /**
     * Index 0 goes to flowers even though emojiListener is declared first; reordering the images
     * means reordering these cases too.
     */
    private void applyFunctionality(int position) {
        switch(position){
            case 0:
                flowerListener.doFlower();
                break;

            case 1:
                emojiListener.doEmoji();
                break;

            case 2:
                cartoonListener.doCartoon();
                break;
            case 3:
                loveListener.doLove();
                break;

            case 4:
                stickerTextListener.doStickerText();
                break;
        }
    }

    @Override
    public int getItemCount() {
        // An empty array gives an empty list; the count is not limited to the five handled
        // positions.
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
