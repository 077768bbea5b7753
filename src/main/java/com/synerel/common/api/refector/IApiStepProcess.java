/*
 * Base for the request steps: ApiStepProcessor calls init and then process on every pass, passing
 * the same shared models each time.
 */
package com.synerel.common.api.refector;

/**
 * 抽象出请求过程化实现
 */

abstract class IApiStepProcess {
    protected ApiModel.ApiParamModel paramModel;
    protected ApiModel.ApiProccessModel proccessModel;
    public void init(ApiModel.ApiParamModel paramModel,ApiModel.ApiProccessModel proccessModel){
        this.paramModel = paramModel;
        this.proccessModel = proccessModel;
    }
    public abstract boolean process() throws Exception;

    /**
     * True only when the context, the per-attempt request builder and the URL are all present.
     */
    public boolean checkParamValidate(){
       if(paramModel != null && proccessModel != null){
           if(paramModel.context != null && proccessModel.request != null && proccessModel.url != null){
               return true;
           }
       }
       return false;
    }
}
