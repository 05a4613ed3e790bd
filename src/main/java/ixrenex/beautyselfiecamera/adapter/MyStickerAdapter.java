/*
 * A RecyclerView adapter that shows each asset path of the list as a picture and passes taps to
 * the ItemClickSticker callback. The root of each inflated item_sticker row is used directly as
 * the ImageView. The picture is decoded from the asset again on every bind, with no caching.
 */
package ixrenex.beautyselfiecamera.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import ixrenex.beautyselfiecamera.Interface.ItemClickSticker;
import ixrenex.beautyselfiecamera.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/** Shows each picture of the list (paths under the assets root); a tap reports its position. */
public class MyStickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final ArrayList<String> assetlist;
    private final ItemClickSticker itemClickSticker;

    public MyStickerAdapter(Context context, ArrayList<String> assetlist, ItemClickSticker itemClickSticker) {
        this.context = context;
        this.assetlist = assetlist;
        this.itemClickSticker = itemClickSticker;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract; it
        // holds no fields, since the row view itself is the image.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_sticker, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ImageView image = (ImageView) holder.itemView;
        // An asset that cannot be opened is only logged, and the recycled view keeps the picture
        // it showed before.
        try (InputStream in = context.getAssets().open(assetlist.get(position))) {
            image.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not taken from the bind, so it stays correct
                // after items move; it is NO_POSITION (-1) if the row is no longer bound.
                itemClickSticker.setOnClickSticker(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return assetlist.size();
    }
}
