/*
 * Wraps one name, set only through the constructor, with no getter.
 */
package zenvavik.bean;

public class CreatePlantBodyChilde {
    public CreatePlantBodyChilde(String name) {
        this.name = name;
    }

    private String name;
}
