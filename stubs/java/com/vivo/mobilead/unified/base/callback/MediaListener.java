// Stand-in for the vivo ad SDK: video playback callbacks of an ad.
package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface MediaListener {
    void onVideoStart();

    void onVideoPlay();

    void onVideoPause();

    void onVideoCached();

    void onVideoCompletion();

    void onVideoError(VivoAdError error);
}
