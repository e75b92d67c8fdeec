/*
 * Tree node with a long id, a name and a list of child nodes of the same type, so a whole
 * hierarchy is built by nesting nodes. The children list starts null rather than empty, so leaves
 * may hold null.
 */
package cn.com.dorrenex.floweridentification.data.planttree;

import java.util.List;

public class PlantClassificationBean {

    private long id;
    private String name;

    private List<PlantClassificationBean> children;


    public PlantClassificationBean() {
    }

    public PlantClassificationBean(String name) {
        this.name = name;
    }


    public long getId() {
        return id;
    }

    public List<PlantClassificationBean> getChildren() {
        return children;
    }

    public String getName() {
        return name;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setChildren(List<PlantClassificationBean> children) {
        this.children = children;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // The children list prints through its own toString, which calls this method on each
        // child, so the output covers the whole subtree. The id is shown in quotes even though it
        // is a number, and the children appear under the label list.
        return "PlantClassificationBean{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", list=" + children +
                '}';
    }
}
