/*
 * Fills in the POST body of the shared request builder as one step of the request pipeline. A
 * prepared RequestBody takes precedence; otherwise the string data map becomes a form body. The
 * step relies on the base class's checkParamValidate and on the shared paramModel and
 * proccessModel fields. For non-POST requests, or a POST with neither body nor map, the builder is
 * left untouched and the step still returns true.
 */
package com.synerel.common.api.refector;

import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;

public class ApiBodyProcessor extends IApiStepProcess {

    @Override
    public boolean process() {
        if (!checkParamValidate()) {
            return false;
        }
        proccessModel.runStep = ApiConstants.STEP_TYPE_BODY;
        if (paramModel.isPost) {
            if (paramModel.requestBody != null) {
                proccessModel.request.post(paramModel.requestBody);
            } else if (paramModel.dataMap != null) {
                FormBody.Builder formBody = new FormBody.Builder();
                Set<Map.Entry<String, String>> set = paramModel.dataMap.entrySet();
                for (Map.Entry<String, String> entry : set) {
                    if (entry != null) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        // Entries with a null key or value are dropped rather than sent, so the
                        // form may hold fewer fields than the map.
                        if (key != null && value != null) {
                            formBody.add(key, value);
                        }
                    }
                }
                proccessModel.request.post(formBody.build());
            }
        }
        return true;
    }
}
