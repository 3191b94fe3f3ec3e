/*
 * Holds one group discount offer record as five String fields with plain getters and setters and
 * no logic of its own. An instance starts from one of two constructors: the no-arg one fills every
 * field with a fixed label, and the five-argument one stores the caller's values as given. Setters
 * can then overwrite any single field, in any order.
 */
package dalrebex.targets.Models;

public class GroupDiscountOfferActivModel {
    private String groupdiscount_id;
    private String groupdiscount_name;
    private String groupdiscount_primaryitemid;
    private String groupdiscount_offeritemid;
    private String groupdiscount_timestamp;

    /**
     * Every field gets a fixed label rather than data, for example groupdiscount_id becomes "uid"
     * and groupdiscount_primaryitemid becomes "primary_item_id". An instance built this way
     * therefore holds key-like strings, and none of its values is a real id, name or timestamp.
     */
    public GroupDiscountOfferActivModel(){
        groupdiscount_id = "uid";
        groupdiscount_name = "name";
        groupdiscount_primaryitemid = "primary_item_id";
        groupdiscount_offeritemid = "offer_item_id";
        groupdiscount_timestamp = "timestamp";
    }


    /**
     * Stores all five arguments unchecked in declaration order, so null or empty strings are kept
     * exactly as passed; since every parameter is a String, swapped arguments still compile.
     */
    public GroupDiscountOfferActivModel(String groupdiscount_id, String groupdiscount_name, String groupdiscount_primaryitemid, String groupdiscount_offeritemid, String groupdiscount_timestamp) {
        this.groupdiscount_id = groupdiscount_id;
        this.groupdiscount_name = groupdiscount_name;
        this.groupdiscount_primaryitemid = groupdiscount_primaryitemid;
        this.groupdiscount_offeritemid = groupdiscount_offeritemid;
        this.groupdiscount_timestamp = groupdiscount_timestamp;
    }

    public String getGroupDiscount_id() {
        return groupdiscount_id;
    }

    public void setGroupDiscount_id(String groupdiscount_id) {
        this.groupdiscount_id = groupdiscount_id;
    }

    public String getGroupDiscount_name() {
        return groupdiscount_name;
    }

    public void setGroupDiscount_name(String groupdiscount_name) {
        this.groupdiscount_name = groupdiscount_name;
    }

    public String getGroupDiscount_primaryitemid() {
        return groupdiscount_primaryitemid;
    }

    public void setGroupDiscount_primaryitemid(String groupdiscount_primaryitemid) {
        this.groupdiscount_primaryitemid = groupdiscount_primaryitemid;
    }

    public String getGroupDiscount_offeritemid() {
        return groupdiscount_offeritemid;
    }

    public void setGroupDiscount_offeritemid(String groupdiscount_offeritemid) {
        this.groupdiscount_offeritemid = groupdiscount_offeritemid;
    }

    public String getGroupDiscount_timestamp() {
        return groupdiscount_timestamp;
    }

    public void setGroupDiscount_timestamp(String groupdiscount_timestamp) {
        this.groupdiscount_timestamp = groupdiscount_timestamp;
    }
}
