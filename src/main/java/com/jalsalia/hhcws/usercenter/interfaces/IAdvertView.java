/*
 * Callback contract for advert loading: one shared failure method, and two sub-interfaces whose
 * success methods take either a single advert list or lists keyed by string.
 */
package com.jalsalia.hhcws.usercenter.interfaces;

import com.jalsalia.hhcws.home.model.AdvertModel;

import java.util.ArrayList;
import java.util.Map;

public interface IAdvertView {

    void getAdvertFails();


    interface SingleAdvertView extends IAdvertView {
        void getAdvertSuccess(ArrayList<AdvertModel> advert);
    }

    interface BatchAdvertView extends IAdvertView {
        void getAdvertSuccess(Map<String,ArrayList<AdvertModel>> adverts);
    }

}
