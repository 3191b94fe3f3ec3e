/*
 * Holds one PJP type entry as text, linking a week id, day id, type id, name and employee id, each
 * with a plain getter and setter. The no-argument constructor fills each field with a fixed label,
 * while the other constructor copies five given values in.
 */
package dalrebex.targets.Models;

public class PJPTypeModel {
    private String pjp_type_weekid;
    private String pjp_type_dayid;
    private String pjp_type_typeid;
    private String pjp_type_name;
    private String pjp_type_empid;

    /**
     * Sets each field to a fixed label instead of null, so new PJPTypeModel().getPjp_type_typeid()
     * returns "type_id"; the name field gets "name" and the employee field gets "empid".
     */
    public PJPTypeModel()

    {
        pjp_type_weekid = "week_id";
        pjp_type_dayid = "day_id";
        pjp_type_typeid = "type_id";
        pjp_type_name = "name";
        pjp_type_empid = "empid";

    }



    /**
     * Copies the five arguments in their declared order without checks; all are Strings, so
     * swapped arguments compile and land in the wrong fields.
     */
    public PJPTypeModel(String pjp_type_weekid, String pjp_type_dayid, String pjp_type_typeid, String pjp_type_name, String pjp_type_empid) {
        this.pjp_type_weekid = pjp_type_weekid;
        this.pjp_type_dayid = pjp_type_dayid;
        this.pjp_type_typeid = pjp_type_typeid;
        this.pjp_type_name = pjp_type_name;
        this.pjp_type_empid = pjp_type_empid;
    }

    public String getPjp_type_weekid() {
        return pjp_type_weekid;
    }

    public void setPjp_type_weekid(String pjp_type_weekid) {
        this.pjp_type_weekid = pjp_type_weekid;
    }

    public String getPjp_type_dayid() {
        return pjp_type_dayid;
    }

    public void setPjp_type_dayid(String pjp_type_dayid) {
        this.pjp_type_dayid = pjp_type_dayid;
    }

    public String getPjp_type_typeid() {
        return pjp_type_typeid;
    }

    public void setPjp_type_typeid(String pjp_type_typeid) {
        this.pjp_type_typeid = pjp_type_typeid;
    }

    public String getPjp_type_name() {
        return pjp_type_name;
    }

    public void setPjp_type_name(String pjp_type_name) {
        this.pjp_type_name = pjp_type_name;
    }

    public String getPjp_type_empid() {
        return pjp_type_empid;
    }

    public void setPjp_type_empid(String pjp_type_empid) {
        this.pjp_type_empid = pjp_type_empid;
    }
}
