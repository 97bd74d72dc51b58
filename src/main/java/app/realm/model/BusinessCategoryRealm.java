/*
 * Realm model for a business category keyed by id, with a name, an icon URL and the id of its
 * parent category held as a plain string rather than a Realm link.
 */
package app.realm.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class BusinessCategoryRealm extends RealmObject {
    @PrimaryKey
    public String id;
    public String name;
    public String urlIcon;
    public String parentCategory;

    @Override
    public String toString() {
        // Gives output such as id=[c2] name=[Food] urlIcon=[null] parentCategory=[c1], and a null
        // field prints as null.
        return String.format("id=[%s] name=[%s] urlIcon=[%s] parentCategory=[%s]",
                getId(), getName(), getUrlIcon(), getParentCategory());
    }

    public String getUrlIcon() {
        return urlIcon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentCategory(String parentCategory) {
        this.parentCategory = parentCategory;
    }

    public void setUrlIcon(String urlIcon) {
        this.urlIcon = urlIcon;
    }

    public String getParentCategory() {
        return parentCategory;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
