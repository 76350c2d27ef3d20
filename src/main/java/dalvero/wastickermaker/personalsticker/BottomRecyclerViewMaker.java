/*
 * A RecyclerView whose top fading edge is never drawn, since its strength is always 0; the bottom
 * edge keeps the default.
 */
package dalvero.wastickermaker.personalsticker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class BottomRecyclerViewMaker extends RecyclerView {
    public BottomRecyclerViewMaker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float getTopFadingEdgeStrength() {
        return 0;
    }
}
