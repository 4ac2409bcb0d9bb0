package com.talsatix.ttxcclub.model;

import com.vallazo.common.view.photoview.Info;

import java.util.List;
import java.util.Map;

/** A screen that shows an appointment's evaluation images full screen, opening on one of them. */
public interface IBroImages {
    void browsePhotos(List<AppointmentEvaluateModel.Imgs> photos, int currentItem, Map<Integer, Info> infos);
}
