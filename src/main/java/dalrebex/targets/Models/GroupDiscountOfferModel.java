/*
 * Represents a group discount offer as five text fields with matching accessors and no behaviour
 * beyond storing and returning them. The no-arg constructor seeds the fields with label strings,
 * while the five-argument constructor takes real values. Either way, later setter calls replace
 * single fields independently.
 */
package dalrebex.targets.Models;

public class GroupDiscountOfferModel {
    private String groupdiscount_id;
    private String groupdiscount_name;
    private String groupdiscount_primaryitemid;
    private String groupdiscount_offeritemid;
    private String groupdiscount_timestamp;

    /**
     * Seeds each field with a label, not data; groupdiscount_id receives "uid" and
     * groupdiscount_name receives "name", so a default instance carries these words as its values.
     */
    public GroupDiscountOfferModel(){
        groupdiscount_id = "uid";
        groupdiscount_name = "name";
        groupdiscount_primaryitemid = "primary_item_id";
        groupdiscount_offeritemid = "offer_item_id";
        groupdiscount_timestamp = "timestamp";
    }


    /**
     * Assigns the arguments in the order id, name, primary item id, offer item id, timestamp; all
     * are Strings and are stored unchecked, so misordered or null arguments go unnoticed.
     */
    public GroupDiscountOfferModel(String groupdiscount_id, String groupdiscount_name, String groupdiscount_primaryitemid, String groupdiscount_offeritemid, String groupdiscount_timestamp) {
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

    /**
     * Gives back the timestamp as text; no parsing or format check happens here.
     */
    public String getGroupDiscount_timestamp() {
        return groupdiscount_timestamp;
    }

    public void setGroupDiscount_timestamp(String groupdiscount_timestamp) {
        this.groupdiscount_timestamp = groupdiscount_timestamp;
    }
}
