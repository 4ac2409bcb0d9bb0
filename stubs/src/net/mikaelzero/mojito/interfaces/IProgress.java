// Stand-in for Mojito's net.mikaelzero.mojito.interfaces.IProgress (not served by any registry
// here): the view that shows an image's loading progress in the viewer.
package net.mikaelzero.mojito.interfaces;

import android.content.Context;
import android.view.View;

public interface IProgress {
    View getProgressView(Context context);

    void onProgress(int progress);
}
