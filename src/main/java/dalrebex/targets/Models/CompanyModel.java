/*
 * Holds a company's id, name, summary_discount_type, timestamp and publishtype as five Strings
 * with plain accessors. The no-argument constructor leaves each field at its literal default
 * (company_id is "uid"). The five-argument constructor overwrites all of them in the order id,
 * name, summary discount type, timestamp, publishtype.
 */
package dalrebex.targets.Models;

public class CompanyModel {

    private String company_id = "uid";
    private String company_name = "name";
    private String summary_discount_type = "summary_discount_type";
    private String company_timestamp = "timestamp";
    private String company_publishtype = "publishtype";


    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }
    /**
     * Unlike the other accessors, this pair is named in camel case, and its literal default equals
     * the field name, "summary_discount_type".
     */
    public String getSummaryDiscountType() {
        return summary_discount_type;
    }

    public void setSummaryDiscountType(String summary_discount_type) {
        this.summary_discount_type = summary_discount_type;
    }

    public String getCompany_timestamp() {
        return company_timestamp;
    }

    public void setCompany_timestamp(String company_timestamp) {
        this.company_timestamp = company_timestamp;
    }

    public String getCompany_publishtype() {
        return company_publishtype;
    }

    public void setCompany_publishtype(String company_publishtype) {
        this.company_publishtype = company_publishtype;
    }

    /**
     * Fields keep their literal defaults here, so getters return those strings rather than null
     * until set.
     */
    public CompanyModel() {
    }

    public CompanyModel(String company_id, String company_name, String summary_discount_type, String company_timestamp, String company_publishtype) {
        this.company_id = company_id;
        this.company_name = company_name;
        this.summary_discount_type = summary_discount_type;
        this.company_timestamp = company_timestamp;
        this.company_publishtype = company_publishtype;
    }
}
