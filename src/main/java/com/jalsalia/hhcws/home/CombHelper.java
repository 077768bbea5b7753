/*
 * Holds a process-wide category and brand selection for a combined filter, in two stages. The temp
 * lists collect picks as they are made. cacheCatModels and cacheBrandModels replace the committed
 * lists, which every string builder and check method reads. The committed lists are turned into
 * comma-joined ids, sns and names, or into short labels capped at two entries plus "...". The
 * single instance is created eagerly, so every caller shares these lists.
 */
package com.jalsalia.hhcws.home;

import android.text.TextUtils;

import com.jalsalia.hhcws.home.model.CatAdapterModel;
import com.jalsalia.hhcws.home.model.CombBrandModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CombHelper {
    private static CombHelper mInstance = new CombHelper();
    /**
     * Labels stop at index MAX - 1, so they show two names and then "...".
     */
    private final int MAX = 3;
    private final List<CatAdapterModel> mCatModels = new ArrayList<>();
    private final List<CatAdapterModel> mTemCatModels = new ArrayList<>();
    private final List<CombBrandModel> mBrandModels = new ArrayList<>();
    private final List<CombBrandModel> mTemBrandModels = new ArrayList<>();


    private CombHelper(){}
    public static CombHelper getInstance(){
        return mInstance;
    }

    /**
     * Returns the live list, not a copy, so edits made by a caller change the helper's state.
     */
    public List<CatAdapterModel> getTemCatModels() {
        return mTemCatModels;
    }

    public List<CombBrandModel> getTemBrandModels() {
        return mTemBrandModels;
    }

    public int getCatSize(){
        return mCatModels.size();
    }

    public int getBrandSize(){
        return mBrandModels.size();
    }

    /**
     * Matches by id using equals on the stored entry, so stored ids must be non-null. Only the
     * first match is removed. The break also stops the loop from indexing past the list after it
     * shrinks.
     */
    public void removeCatTemModel(CatAdapterModel model){
        int size = mTemCatModels.size();
        for (int i = 0; i < size; i++){
            CatAdapterModel temp = mTemCatModels.get(i);
            if (temp.id.equals(model.id)){
                mTemCatModels.remove(temp);
                break;
            }
        }
    }

    /**
     * There is no duplicate check. The same id can be added twice, and each remove call drops only
     * one copy.
     */
    public void addCatTemModel(CatAdapterModel model){
        mTemCatModels.add(model);
    }

    public void removeBrandTemModel(CombBrandModel model){
        int size = mTemBrandModels.size();
        for (int i = 0; i < size; i++){
            CombBrandModel temp = mTemBrandModels.get(i);
            // Brands are matched by getData().brandSn, not by object identity.
            if ((temp.getData().brandSn).equals(model.getData().brandSn)){
                mTemBrandModels.remove(temp);
                break;
            }
        }
    }

    public void addBrandTemModel(CombBrandModel model){
        mTemBrandModels.add(model);
    }

    /**
     * Trace with committed names A, B, C, D: i=0 gives "A", i=1 gives "A,B", and at i=2 a comma
     * and "..." are appended, giving "A,B,...". Two entries give "A,B"; an empty list gives "".
     */
    public String getAppendCatStr(){
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < mCatModels.size(); i++){
            CatAdapterModel catAdapterModel = mCatModels.get(i);
            if (stringBuffer.length() > 0){
                stringBuffer.append(",");
            }
            if (i == MAX - 1){
                stringBuffer.append("...");
                break;
            }
            // Normal entries show their own name; other entries show a parent name only when they
            // are AllCatAdapterModel, otherwise nothing is appended after the comma.
            if (catAdapterModel.type == CatAdapterModel.TYPE_NORMAL){
                stringBuffer.append(catAdapterModel.name);
            }else {
                if (catAdapterModel instanceof CatAdapterModel.AllCatAdapterModel){
                    stringBuffer.append(((CatAdapterModel.AllCatAdapterModel) catAdapterModel).parentCatName);
                }
            }
        }
        return stringBuffer.toString();
    }

    public String getAppendBrandStr(){
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < mBrandModels.size(); i++){
            CombBrandModel combBrandModel = mBrandModels.get(i);
            if (stringBuffer.length() > 0){
                stringBuffer.append(",");
            }
            if (i == MAX - 1){
                stringBuffer.append("...");
                break;
            }
            // The English name is used only when the Chinese name is empty.
            if (!TextUtils.isEmpty(combBrandModel.getData().nameCn)){
                stringBuffer.append(combBrandModel.getData().nameCn);
            }else {
                stringBuffer.append(combBrandModel.getData().nameEng);
            }
            if (i >= MAX){
                break;
            }
        }
        return stringBuffer.toString();
    }

    public String getCatIds(){
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < mCatModels.size(); i++){
            CatAdapterModel catAdapterModel = mCatModels.get(i);
            // TYPE_ALL ids go to getCatIds and TYPE_NORMAL ids to getSubCatIds; other types appear
            // in neither.
            if (catAdapterModel.type == CatAdapterModel.TYPE_ALL){
                if (stringBuffer.length() > 0){
                    stringBuffer.append(",");
                }
                stringBuffer.append(catAdapterModel.id);
            }
        }
        return stringBuffer.toString();
    }

    public String getSubCatIds(){
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < mCatModels.size(); i++){
            CatAdapterModel catAdapterModel = mCatModels.get(i);
            if (catAdapterModel.type == CatAdapterModel.TYPE_NORMAL){
                if (stringBuffer.length() > 0){
                    stringBuffer.append(",");
                }
                stringBuffer.append(catAdapterModel.id);
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Not capped: every committed brand is joined in list order, including duplicates.
     */
    public String getBrandSns(){
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < mBrandModels.size(); i++){
            CombBrandModel combBrandModel = mBrandModels.get(i);
            if (stringBuffer.length() > 0){
                stringBuffer.append(",");
            }
            stringBuffer.append(combBrandModel.getData().brandSn);
        }
        return stringBuffer.toString();
    }

    public String getBrandName(){
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < mBrandModels.size(); i++){
            CombBrandModel combBrandModel = mBrandModels.get(i);
            if (stringBuffer.length() > 0){
                stringBuffer.append(",");
            }
            if (!TextUtils.isEmpty(combBrandModel.getData().nameCn)){
                stringBuffer.append(combBrandModel.getData().nameCn);
            }else {
                stringBuffer.append(combBrandModel.getData().nameEng);
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Includes the id of every type, unlike getCatIds and getSubCatIds, which split by type.
     */
    public String getAllCatId(){
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < mCatModels.size(); i++){
            CatAdapterModel catAdapterModel = mCatModels.get(i);
            if (stringBuffer.length() > 0){
                stringBuffer.append(",");
            }
            stringBuffer.append(catAdapterModel.id);
        }
        return stringBuffer.toString();
    }

    /**
     * Same naming rules as getAppendCatStr, but with no cap. An entry that is neither TYPE_NORMAL
     * nor AllCatAdapterModel leaves an empty slot, as in "A,,B".
     */
    public String getAllCatName(){
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < mCatModels.size(); i++){
            CatAdapterModel catAdapterModel = mCatModels.get(i);
            if (stringBuffer.length() > 0){
                stringBuffer.append(",");
            }
            if (catAdapterModel.type == CatAdapterModel.TYPE_NORMAL){
                stringBuffer.append(catAdapterModel.name);
            }else {
                if (catAdapterModel instanceof CatAdapterModel.AllCatAdapterModel){
                    stringBuffer.append(((CatAdapterModel.AllCatAdapterModel) catAdapterModel).parentCatName);
                }
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Counts the temp selection; getCatSize counts the committed list.
     */
    public int getSelectedCatCount(){
        return mTemCatModels.size();
    }

    public int getSelectedBrandCount(){
        return mTemBrandModels.size();
    }

    /**
     * Empties only the committed lists; the temp lists stay until resetCatTemp or resetBrandTemp
     * is called.
     */
    public void clearAll(){
        mCatModels.clear();
        mBrandModels.clear();
    }

    public void resetCatTemp(){
        mTemCatModels.clear();
    }

    public void resetBrandTemp(){
        mTemBrandModels.clear();
    }

    /**
     * On a match it also sets model.selected to true. A miss never clears it, so a true left from
     * earlier stays.
     */
    public boolean checkInCatModels(CatAdapterModel model){
        Iterator<CatAdapterModel> it = mCatModels.iterator();
        while(it.hasNext()){
            CatAdapterModel m = it.next();
            if (m.id.equals(model.id)){
                model.selected = true;
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike the category check, this has no side effect on the model.
     */
    public boolean checkInBrandModels(CombBrandModel model){
        Iterator<CombBrandModel> it = mBrandModels.iterator();
        while(it.hasNext()){
            CombBrandModel m = it.next();
            if (m.getData().brandSn.equals(model.getData().brandSn)){
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces rather than merges: a null list leaves the committed list empty. addAll copies the
     * elements, so later changes to the passed list do not reach the helper.
     */
    public void cacheCatModels(List<CatAdapterModel> models){
        mCatModels.clear();
        if (models != null){
            mCatModels.addAll(models);
        }
    }

    public void cacheBrandModels(List<CombBrandModel> models){
        mBrandModels.clear();
        if (models != null){
            mBrandModels.addAll(models);
        }
    }
}
