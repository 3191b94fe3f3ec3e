/*
 * Holds one form entry as eleven String fields, each with a plain getter and setter. Every field
 * starts as a fixed lowercase name such as "formid" or "order". The no-argument constructor keeps
 * these names, and the eleven-argument one, declared here ahead of the accessors, replaces them in
 * full. No accessor validates or converts its value.
 */
package dalrebex.targets.Models;

public class FormsModel {
    private String forms_id = "uid";
    private String forms_formid = "formid";
    private String forms_formtitle = "formtitle";
    private String forms_buttonid = "buttonid";
    private String forms_title = "title";
    private String forms_value = "value";
    /**
     * The order is text, so sorting entries by this value compares strings: "10" sorts before "2"
     * unless the caller parses it to a number first.
     */
    private String forms_order = "order";
    private String forms_type = "type";
    /**
     * Despite its yes/no name, isweb is a String that is never interpreted here, and whatever text
     * is stored comes back unchanged.
     */
    private String forms_isweb = "isweb";
    private String forms_publishtype = "publishtype";
    private String forms_timestamp = "timestamp";

    /**
     * Keeps the initializer values, so getForms_order() on a fresh instance returns "order" rather
     * than null.
     */
    public FormsModel() {
    }

    /**
     * Takes eleven positional String parameters in field order, so two swapped arguments, such as
     * title and formtitle, still compile and land in each other's fields.
     */
    public FormsModel(String forms_id, String forms_formid, String forms_formtitle, String forms_buttonid, String forms_title, String forms_value, String forms_order, String forms_type, String forms_isweb, String forms_publishtype, String forms_timestamp) {
        this.forms_id = forms_id;
        this.forms_formid = forms_formid;
        this.forms_formtitle = forms_formtitle;
        this.forms_buttonid = forms_buttonid;
        this.forms_title = forms_title;
        this.forms_value = forms_value;
        this.forms_order = forms_order;
        this.forms_type = forms_type;
        this.forms_isweb = forms_isweb;
        this.forms_publishtype = forms_publishtype;
        this.forms_timestamp = forms_timestamp;
    }

    public String getForms_id() {
        return forms_id;
    }

    public void setForms_id(String forms_id) {
        this.forms_id = forms_id;
    }

    public String getForms_formid() {
        return forms_formid;
    }

    public void setForms_formid(String forms_formid) {
        this.forms_formid = forms_formid;
    }

    public String getForms_formtitle() {
        return forms_formtitle;
    }

    public void setForms_formtitle(String forms_formtitle) {
        this.forms_formtitle = forms_formtitle;
    }

    public String getForms_buttonid() {
        return forms_buttonid;
    }

    public void setForms_buttonid(String forms_buttonid) {
        this.forms_buttonid = forms_buttonid;
    }

    public String getForms_title() {
        return forms_title;
    }

    public void setForms_title(String forms_title) {
        this.forms_title = forms_title;
    }

    public String getForms_value() {
        return forms_value;
    }

    public void setForms_value(String forms_value) {
        this.forms_value = forms_value;
    }

    public String getForms_order() {
        return forms_order;
    }

    public void setForms_order(String forms_order) {
        this.forms_order = forms_order;
    }

    public String getForms_type() {
        return forms_type;
    }

    public void setForms_type(String forms_type) {
        this.forms_type = forms_type;
    }

    public String getForms_isweb() {
        return forms_isweb;
    }

    public void setForms_isweb(String forms_isweb) {
        this.forms_isweb = forms_isweb;
    }

    public String getForms_publishtype() {
        return forms_publishtype;
    }

    public void setForms_publishtype(String forms_publishtype) {
        this.forms_publishtype = forms_publishtype;
    }

    public String getForms_timestamp() {
        return forms_timestamp;
    }

    public void setForms_timestamp(String forms_timestamp) {
        this.forms_timestamp = forms_timestamp;
    }
}
