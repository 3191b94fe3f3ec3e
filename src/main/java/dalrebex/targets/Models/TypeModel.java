/*
 * Holds one type entry as text: id, name, category id, publish type and timestamp. Values come in
 * only through the five-argument constructor or the plain setters.
 */
package dalrebex.targets.Models;

public class TypeModel {

    private String type_id;
    private String type_name;
    private String  category_id;
    private String type_publishtype;
    private String type_timestamp;

    public String gettype_id()
    {
        return type_id;
    }

    public void settype_id(String type_id)
    {
        this.type_id = type_id;
    }

    public String gettype_name()
    {
        return type_name;
    }

    public void settype_name(String type_name)
    {
        this.type_name = type_name;
    }

    /**
     * This accessor pair reads and writes the field category_id, whose name lacks the type_ prefix
     * used by the other fields.
     */
    public String gettype_categoryid()
    {
        return category_id;
    }

    public void settype_categoryid(String category_id)
    {
        this.category_id = category_id;
    }

    public String gettype_publishtype()
    {
        return type_publishtype;
    }

    public void settype_publishtype(String type_publishtype)
    {
        this.type_publishtype = type_publishtype;
    }

    public String gettype_timestamp()
    {
        return type_timestamp;
    }

    public void settype_timestamp(String type_timestamp)
    {
        this.type_timestamp = type_timestamp;
    }

    /**
     * Because this is the only constructor declared, Java adds no no-argument one, so a TypeModel
     * cannot be built without passing all five values.
     */
    public TypeModel(String type_id, String type_name, String  category_id, String type_publishtype, String type_timestamp) {
        this.type_id = type_id;
        this.type_name = type_name;
        this.category_id = category_id;
        this.type_publishtype = type_publishtype;
        this.type_timestamp = type_timestamp;
    }

}
