/*
 * Holds one offer as eleven String fields that a single constructor sets together and setters
 * change one at a time. Because there is no no-argument constructor, every OfferModel must be
 * built with all eleven values at once. Some accessor names drop an inner underscore of their
 * field: getOffer_slabstart reads offer_slab_start, and getOffer_startdate reads offer_start_date.
 */
package dalrebex.targets.Models;

public class OfferModel {

    private String offer_id;
    private String offer_categoryid;
    private String offer_itemid;
    /**
     * Slab start and end are kept as separate text values. Nothing here checks that either is a
     * number or that start is below end, so a pair such as "10" and "5" is stored exactly as
     * given.
     */
    private String offer_slab_start;
    private String offer_slab_end;
    private String offer_value;
    private String offer_type;
    /**
     * Start and end dates are also plain text, with no format or order check between them.
     */
    private String offer_start_date;
    private String offer_end_date;
    private String offer_publishtype;
    private String offer_timestamp;

    public String getOffer_id() {
        return offer_id;
    }

    public void setOffer_id(String offer_id) {
        this.offer_id = offer_id;
    }

    public String getOffer_categoryid() {
        return offer_categoryid;
    }

    public void setOffer_categoryid(String offer_categoryid) {
        this.offer_categoryid = offer_categoryid;
    }

    public String getOffer_itemid() {
        return offer_itemid;
    }

    public void setOffer_itemid(String offer_itemid) {
        this.offer_itemid = offer_itemid;
    }

    /**
     * The accessor name is slabstart, but it maps to the field offer_slab_start; slabend likewise
     * maps to offer_slab_end.
     */
    public String getOffer_slabstart() {
        return offer_slab_start;
    }

    public void setOffer_slabstart(String offer_slab_start) {
        this.offer_slab_start = offer_slab_start;
    }

    public String getOffer_slabend() {
        return offer_slab_end;
    }

    public void setOffer_slabend(String offer_slab_end) {
        this.offer_slab_end = offer_slab_end;
    }

    public String getOffer_value() {
        return offer_value;
    }

    public void setOffer_value(String offer_value) {
        this.offer_value = offer_value;
    }

    public String getOffer_type() {
        return offer_type;
    }

    public void setOffer_type(String offer_type) {
        this.offer_type = offer_type;
    }

    public String getOffer_startdate() {
        return offer_start_date;
    }

    public void setOffer_startdate(String offer_start_date) {
        this.offer_start_date = offer_start_date;
    }

    public String getOffer_enddate() {
        return offer_end_date;
    }

    public void setOffer_enddate(String offer_end_date) {
        this.offer_end_date = offer_end_date;
    }

    public String getOffer_publishtype() {
        return offer_publishtype;
    }

    public void setOffer_publishtype(String offer_publishtype) {
        this.offer_publishtype = offer_publishtype;
    }

    public String getOffer_timestamp() {
        return offer_timestamp;
    }

    public void setOffer_timestamp(String offer_timestamp) {
        this.offer_timestamp = offer_timestamp;
    }

    /**
     * This is the only constructor, and its arguments are positional Strings in declaration order.
     * Swapping, for example, slab start and slab end still compiles and stores the two values
     * reversed.
     */
    public OfferModel(String offer_id, String offer_categoryid, String offer_itemid, String offer_slab_start, String offer_slab_end, String offer_value, String offer_type, String offer_start_date, String offer_end_date, String offer_publishtype, String offer_timestamp) {
        this.offer_id = offer_id;
        this.offer_categoryid = offer_categoryid;
        this.offer_itemid = offer_itemid;
        this.offer_slab_start = offer_slab_start;
        this.offer_slab_end = offer_slab_end;
        this.offer_value = offer_value;
        this.offer_type = offer_type;
        this.offer_start_date = offer_start_date;
        this.offer_end_date = offer_end_date;
        this.offer_publishtype = offer_publishtype;
        this.offer_timestamp = offer_timestamp;
    }
}
