package com.talsatix.ttxcclub.util;

import com.talsatix.ttxcclub.result.ResultTenancyEvaluationList;
import com.vallazo.common.view.photoview.Info;

import java.util.List;
import java.util.Map;

/** A screen that shows the photos of a review full screen, opening on one from its thumbnail. */
public interface IBrowseImages {
    void browsePhotos(List<ResultTenancyEvaluationList.Data.Comments.Imgs> photos, int currentPos, Map<Integer, Info> infoMap);
}
