/*
 * Holds a group discount record as five String fields that pair a primary item id with an offer
 * item id, with a getter and setter for each. Each field starts as a fixed name such as
 * "primary_item_id", which the no-argument constructor keeps and the five-argument one replaces.
 */
package dalrebex.targets.Models;

public class GroupDiscountModel {
    private String groupdiscount_id = "uid";
    private String groupdiscount_name = "name";
    private String groupdiscount_primaryitemid = "primary_item_id";
    private String groupdiscount_offeritemid = "offer_item_id";
    private String groupdiscount_timestamp = "timestamp";

    /**
     * The accessor names spell GroupDiscount with a capital D while the fields are lowercase
     * groupdiscount, so bean introspection reports the property as groupDiscount_id, not the field
     * name.
     */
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

    public GroupDiscountModel() {
    }

    /**
     * Both item ids are positional Strings, third and fourth, so passing them in reverse still
     * compiles and silently swaps which item is stored as primary.
     */
    public GroupDiscountModel(String groupdiscount_id, String groupdiscount_name, String groupdiscount_primaryitemid, String groupdiscount_offeritemid, String groupdiscount_timestamp) {
        this.groupdiscount_id = groupdiscount_id;
        this.groupdiscount_name = groupdiscount_name;
        this.groupdiscount_primaryitemid = groupdiscount_primaryitemid;
        this.groupdiscount_offeritemid = groupdiscount_offeritemid;
        this.groupdiscount_timestamp = groupdiscount_timestamp;
    }
}
