/*
 * Holds a category's id, name, publishtype and timestamp as Strings with getters and setters and
 * no checks. The only constructor takes all four values, so the literal defaults below are always
 * overwritten, with null stored as given.
 */
package dalrebex.targets.Models;

public class CategoryModel {

    /**
     * category_id starts as "uid", not "id"; because no no-argument constructor exists, these
     * literals are never seen from outside.
     */
    private String category_id = "uid";
    private String category_name = "name";
    private String category_publishtype = "publishtype";
    private String category_timestamp = "timestamp";

    public String getcategory_id() {
        return category_id;
    }

    public void setcategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getcategory_name() {
        return category_name;
    }

    public void setcategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getcategory_publishtype() {
        return category_publishtype;
    }

    public void setcategory_publishtype(String category_publishtype) {
        this.category_publishtype = category_publishtype;
    }

    public String getcategory_timestamp() {
        return category_timestamp;
    }

    public void setcategory_timestamp(String category_timestamp) {
        this.category_timestamp = category_timestamp;
    }

    public CategoryModel(String category_id, String category_name, String category_publishtype, String category_timestamp) {
        this.category_id = category_id;
        this.category_name = category_name;
        this.category_publishtype = category_publishtype;
        this.category_timestamp = category_timestamp;
    }
}
