/* Stand-in for the Audience Network ad service, which is not rebuilt here: no ad is served. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** A plain empty view where a banner would be. */
public class AdView extends View implements Ad {
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
