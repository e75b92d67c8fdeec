/*
 * Parses the planttree.json asset into a tree of PlantClassificationBean objects and holds static
 * lists for each browsing level, plus the current breadcrumb selection, which the level screens
 * share. The tree is built lazily by getPlantTree or findClassification; both go through loadTree
 * and the recursive buildTree. The set and add methods fill the level lists. The clear methods
 * form a chain in which each level also clears the next: shu, gang, mu, ke, zhong, then selected.
 * All the lists are static, so every holder of the singleton and every static caller sees the same
 * data.
 */
package cn.com.dorrenex.floweridentification.presentation.planttree;

import android.content.Context;

import cn.com.dorrenex.floweridentification.data.planttree.PlantClassificationBean;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import common.utils.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

// 单例数据管理
public class PlantTreeDataManager {

    private static final String TAG = "PlantTreeDataManager";
    private static PlantTreeDataManager instance;
    private static final Object LOCK = new Object();
    private static final Object WAITE_LOCK = new Object();

    private static List<PlantClassificationBean> loadedTree;

    public static List<PlantClassificationBean> shuList = new ArrayList<>();
    public static List<PlantClassificationBean> gangList = new ArrayList<>();
    public static List<PlantClassificationBean> muList = new ArrayList<>();
    public static List<PlantClassificationBean> keList = new ArrayList<>();
    public static List<PlantClassificationBean> zhongList = new ArrayList<>();
    public static List<PlantClassificationBean> selectedList = new ArrayList<>();

    private PlantTreeDataManager(){
        
    }

    /**
     * Only top-level beans are compared, by exact name, and it returns null when none matches. An
     * empty tree left by a failed load is not reloaded here, unlike in getPlantTree.
     */
    public PlantClassificationBean findClassification(String mItem, Context moblieContext) {
        if (loadedTree==null){
            loadTree(moblieContext);
        }
        for (PlantClassificationBean plantClassificationBean:loadedTree  ) {
            if (plantClassificationBean.getName().equals(mItem)){
                return plantClassificationBean;
            }
        }
        return null;
    }

    // Keys holding an object become branches; any other entry is a leaf whose key is the id.
    private List<PlantClassificationBean> buildTree(JsonObject jsonObject){
        List<PlantClassificationBean> treeList = new ArrayList<>();
        Set<Map.Entry<String, JsonElement>> set = jsonObject.entrySet();
        for(Map.Entry me:set){
            PlantClassificationBean bean = new PlantClassificationBean();
            try {
                // Throws when the value is not an object, which sends leaves into the catch
                // branch.
                JsonObject jo = jsonObject.getAsJsonObject((String) me.getKey());
                bean.setName((String) me.getKey());
                bean.setChildren(buildTree(jo));

            } catch (Exception e) {
                // A leaf key must parse as a long; otherwise NumberFormatException escapes to
                // loadTree's catch and the tree stays empty. For example, {"A":{"12":"Rosa"}}
                // yields branch A with one child of id 12 named Rosa.
                bean.setId(Long.parseLong((String) me.getKey()));

                bean.setName(((JsonElement) me.getValue()).getAsString());
            }

            treeList.add(bean);
        }
        return treeList;
    }

    private void loadTree(Context moblieContext) {
        loadedTree = new ArrayList<>();
        InputStreamReader inputStreamReader= null;
        try {
            inputStreamReader = new InputStreamReader(moblieContext.getAssets().open("planttree.json"), "UTF-8");
            BufferedReader bf = new BufferedReader(inputStreamReader);
            String line;
            StringBuilder builder = new StringBuilder();
            while ((line = bf.readLine()) != null) {
                builder.append(line);
            }
            inputStreamReader.close();
            // Assigned only once the whole parse succeeds, so any failure keeps the empty list set
            // at the top of this method.
            loadedTree=buildTree(new JsonParser().parse(builder.toString()).getAsJsonObject());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.info(TAG,"e = " + e.toString());
        } finally {
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Clearing a level also clears every level below it.
    public static void clearGangList() {
        gangList.clear();
        clearMuList();
    }

    public static void clearKeList() {
        keList.clear();
        clearZhongList();
    }

    public static void clearShuList() {
        shuList.clear();
        clearGangList();
    }

    public static void clearMuList() {
        muList.clear();
        clearKeList();
    }

    public static void clearZhongList() {
        zhongList.clear();
        clearSelectedList();
    }

    public static void clearSelectedList() {
        selectedList.clear();
    }

    public static List<PlantClassificationBean> getGangList() {
        return gangList;
    }

    public static PlantTreeDataManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                // Checked again under the lock so that two threads which both saw null create only
                // one instance.
                if (instance == null) {
                    instance = new PlantTreeDataManager();
                }
                return instance;
            }
        }
        return instance;
    }

    public static List<PlantClassificationBean> getKeList() {
        return keList;
    }

    public static List<PlantClassificationBean> getShuList() {
        return shuList;
    }

    public static List<PlantClassificationBean> getMuList() {
        return muList;
    }

    public static List<PlantClassificationBean> getZhongList() {
        return zhongList;
    }

    public static List<PlantClassificationBean> getSelectedList() {
        return selectedList;
    }

    public List<PlantClassificationBean> getPlantTree(Context moblieContext) {
        // An empty tree counts as unloaded, so a failed load is retried on the next call.
        if (loadedTree!=null&&loadedTree.size()!=0) {
            return loadedTree;
        }
        synchronized (WAITE_LOCK) {
            // Rechecked under the lock so that a thread which waited while another one loaded does
            // not parse the asset again.
            if (loadedTree==null||loadedTree.size()==0){
                loadTree(moblieContext);
            }
        }
        return loadedTree;
    }

    public static void setGangList(List<PlantClassificationBean> t) {
        gangList.clear();
        gangList.addAll(t);
    }
    public static void setKeList(List<PlantClassificationBean> t) {
        keList.clear();
        keList.addAll(t);
    }
    public static void setShuList(List<PlantClassificationBean> t) {
        shuList.clear();
        shuList.addAll(t);
    }
    /**
     * Appends without clearing, unlike the other level setters, so entries accumulate until
     * clearMuList runs.
     */
    public static void addMuList(List<PlantClassificationBean> t) {
        muList.addAll(t);
    }
    public static void setZhongList(List<PlantClassificationBean> t) {
        zhongList.clear();
        zhongList.addAll(t);
    }
    public static void setSelectedList(List<PlantClassificationBean> t) {
        // Keeps the caller's list itself rather than copying it into the existing one.
        selectedList =t;
    }
}
