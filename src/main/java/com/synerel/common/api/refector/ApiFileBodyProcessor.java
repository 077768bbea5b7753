/*
 * One step of the API request pipeline. If the base class's parameter check fails, it returns
 * false and leaves the request untouched. Otherwise it marks the run as the body step and sets a
 * multipart POST body built from paramModel.objectMap. Map order decides part order.
 */
package com.synerel.common.api.refector;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 上传请求体：objectMap 中的 File 作为文件部分，其余值作为表单字段，multipart/form-data 发送。
 */
public class ApiFileBodyProcessor extends IApiStepProcess {
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    @Override
    public boolean process() {
        if (!checkParamValidate()) {
            return false;
        }
        proccessModel.runStep = ApiConstants.STEP_TYPE_BODY;
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (paramModel.objectMap != null) {
            for (Map.Entry<String, Object> entry : paramModel.objectMap.entrySet()) {
                Object value = entry.getValue();
                // Entries with a null key or value are skipped, so they never appear as empty
                // fields.
                if (entry.getKey() == null || value == null) {
                    continue;
                }
                if (value instanceof File) {
                    File file = (File) value;
                    // Every file uses the generic octet-stream type whatever its extension, and
                    // the part's filename is the file's own name. OkHttp reads the file when the
                    // body is written, not here.
                    builder.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(OCTET_STREAM, file));
                } else {
                    // Non-file values are sent as text via String.valueOf, so Integer 3 becomes
                    // "3".
                    builder.addFormDataPart(entry.getKey(), String.valueOf(value));
                }
            }
        }
        proccessModel.request.post(builder.build());
        return true;
    }
}
