/*
 * Shows a row of nine editing tools as image tiles and turns a tap into a call on the hosting
 * context. The constructor casts the context to each tool callback. onBindViewHolder sets each
 * tile's image from imageIds and attaches a click handler. That handler swaps the tile to a second
 * drawable, then passes the position to applyFunctionality, which picks the callback. Tile order
 * in imageIds must match the position numbers used in both the click handler and the switch, from
 * crop at 0 through hue at 8.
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
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.interfaces.OnEditing;

public class EditRecyclerAdapter extends RecyclerView.Adapter<EditRecyclerAdapter.MyViewHolder> {

    private static final String SAMPLE_CROPPED_IMAGE_NAME = "SampleCropImage";
    /**
     * Each listener refers to the same context object, seen through a different callback
     * interface.
     */
    OnEditing.OnRotating rotateListener;
    OnEditing.OnBrightness brightnessListener;
    OnEditing.OnContrast contrastListener;
    OnEditing.OnHue hueListener;
    OnEditing.OnExposure exposureListener;
    OnEditing.OnCropping cropListener;
    OnEditing.OnWarm warmListener;
    OnEditing.OnVignette vignetteListener;
    OnEditing.OnSaturation saturationListener;
    Context context;
    LayoutInflater inflater;
    int[] imageIds;

    /**
     * The context must implement all nine OnEditing interfaces; if any is missing, its cast throws
     * ClassCastException and the adapter is never built.
     */
    public EditRecyclerAdapter(Context context, int images[]){
        this.context = context;
        imageIds = images;
        inflater = LayoutInflater.from(context);
        cropListener = (OnEditing.OnCropping) context;
        rotateListener = (OnEditing.OnRotating) context;
        brightnessListener = (OnEditing.OnBrightness) context;
        contrastListener = (OnEditing.OnContrast) context;
        saturationListener = (OnEditing.OnSaturation) context;
        warmListener = (OnEditing.OnWarm) context;
        exposureListener = (OnEditing.OnExposure) context;
        vignetteListener = (OnEditing.OnVignette) context;
        hueListener = (OnEditing.OnHue) context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the layout root must
        // be an ImageView, since MyViewHolder casts it.
        View view = inflater.inflate(R.layout.recycler_item_home_edit, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder , final int position) {
       // position is captured once at bind time, so the click handler acts on the position the
       // tile had when it was bound.
       holder.imageView.setImageResource(imageIds[position]);
       holder.imageView.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {

               holder.imageView.setImageResource(0);
               // Only positions 0 to 8 get a replacement drawable; a tile at position 9 would be
               // left blank by the clear above and then ignored by applyFunctionality.
               if(position == 0){
                   holder.imageView.setImageResource(R.drawable.crop_1);
               }
               else if (position == 1)
                   holder.imageView.setImageResource(R.drawable.rotate_1);
               else if (position == 2)
                   holder.imageView.setImageResource(R.drawable.brightness_1);
               else if (position == 3)
                   holder.imageView.setImageResource(R.drawable.contrast_1);
               else if (position == 4)
                   holder.imageView.setImageResource(R.drawable.saturation_1);
               else if (position == 5)
                   holder.imageView.setImageResource(R.drawable.warm_1);
               else if (position == 6)
                   holder.imageView.setImageResource(R.drawable.exposure_1);
               else if (position == 7)
                   holder.imageView.setImageResource(R.drawable.vignette_icon_1);
               else if (position == 8)
                   holder.imageView.setImageResource(R.drawable.hue_1);
               // The position, not the drawable just set, decides which host callback runs.
               applyFunctionality(position);

           }
       });
    }

    @Override
    public int getItemCount() {
        // The count follows the array length, so an array longer than nine yields tiles that do
        // nothing when tapped.
        return imageIds.length;
    }
    /**
     * Maps a tile position to one host callback; a position with no matching case falls through
     * the switch with no effect.
     */
    private void applyFunctionality(int position){
        switch (position){
            case 0:
                cropListener.doCropping();
                break;
            case 1:
                rotateListener.doRotation();
                break;
            case 2:
                brightnessListener.doBright();
                break;
            case 3:
                contrastListener.doContrast();
                break;
            case 4:
                saturationListener.doSaturation();
                break;
            case 5:
                warmListener.doWarm();
                break;
            case 6:
                exposureListener.doExposure();
                break;
            case 7:
                vignetteListener.doVignette();
                break;
            case 8:
                hueListener.doHue();
                break;
        }
    }

    /**
     * Wraps the inflated row, which is itself the ImageView, so no child lookup is needed.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        public MyViewHolder(@NonNull View itemView) {

            super(itemView);

            imageView = (ImageView) itemView;
        }
    }
}
