// Stand-in for Mojito's net.mikaelzero.mojito.interfaces.IIndicator (not served by any registry
// here): shows which image of how many the viewer is on.
package net.mikaelzero.mojito.interfaces;

import android.content.Context;
import android.view.View;

public interface IIndicator {
    View getIndicatorView(Context context);

    void onShow(int position, int count);
}
