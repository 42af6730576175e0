/*
 * Shows a list of SharePlatform items in a RecyclerView as icon-and-label cells and routes taps
 * back through the owning MageSharePanel's listeners. The panel supplies the list through
 * setPlatforms. Listeners are read from the panel at click time, so listeners set after the panel
 * is built still take effect. A null list gives an empty grid.
 */
package syvelio.app.share.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.app.share.R;
import syvelio.app.share.platform.MageSharePlatform;
import syvelio.app.share.platform.SharePlatform;

import java.util.List;

public class MageShareAdapter extends RecyclerView.Adapter {

    /**
     * 数据
     */
    List<SharePlatform> platforms;

    /**
     * 分享面板
     */
    MageSharePanel panel;

    public MageShareAdapter(MageSharePanel panel){
        this.panel = panel;
    }

    public void setPlatforms(List<SharePlatform> platforms){
        this.platforms = platforms;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @NonNull
    public MageShareHoler createHolder(@NonNull ViewGroup viewGroup, int i){
        // Inflates against the parent with attachToRoot false, so the RecyclerView's layout params
        // apply and the RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(panel.getActivity()).inflate(R.layout.mage_share_holder, viewGroup, false);
        return new MageShareHoler(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((MageShareHoler) viewHolder, i);
    }

    public void bindHolder(@NonNull MageShareHoler holer, int i){
        // Guards against a null list or a position past its end, which leaves the holder showing
        // whatever it was last bound to.
        if( platforms == null || platforms.size() <= i ){ return; }
        holer.bind(platforms.get(i));
    }

    @Override
    public int getItemCount() {
        return platforms == null ? 0 : platforms.size();
    }

    public class MageShareHoler extends RecyclerView.ViewHolder {

        ImageView logoView;

        TextView textView;

        public MageShareHoler(@NonNull View itemView) {
            super(itemView);

            logoView = (ImageView) itemView.findViewById(R.id.mage_share_logo);

            textView = (TextView) itemView.findViewById(R.id.mage_share_text);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if( platforms == null ){ return; }
                    // NO_POSITION means the row was removed or the data changed before layout, so
                    // the tap is ignored instead of indexing with -1.
                    if( getAdapterPosition() == RecyclerView.NO_POSITION ){ return; }

                    // The item listener wins when both are set. The platform listener is only a
                    // fallback and fires just for MageSharePlatform constants, so a tap on any
                    // other SharePlatform implementation produces no callback here.
                    if( panel.getItemListener() != null ){
                        panel.getItemListener().onItemClick(panel, platforms.get(getAdapterPosition()));
                    }
                    else if( panel.getPlatformListener() != null ){Object platform = platforms.get(getAdapterPosition());
                        if( platform instanceof MageSharePlatform ){
                            panel.getPlatformListener().onPlatformClick(panel, (MageSharePlatform) platforms.get(getAdapterPosition()));
                        }
                    }

                }
            });
        }

        public void bind(SharePlatform platform){
            // A null entry keeps the holder's previous icon and text.
            if( platform == null ){ return; }
            logoView.setImageResource(platform.getIconRes());
            textView.setText(platform.getLabel());
        }

    }

}
