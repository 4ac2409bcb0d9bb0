package com.talsatix.ttxcclub.util;

import com.talsatix.ttxcclub.model.Photo;
import com.vallazo.common.view.photoview.Info;

import java.util.List;
import java.util.Map;

/** A screen that shows photos full screen, opening on one and animating from its thumbnail. */
public interface IBrowsePhotos {
    void browsePhotos(List<Photo> photos, int currentPos, Map<Integer, Info> infoMap);
}
