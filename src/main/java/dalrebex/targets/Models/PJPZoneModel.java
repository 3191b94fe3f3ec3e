/*
 * Holds one PJP zone entry as text, linking a week id, day id, zone id, name and employee id, each
 * with a plain getter and setter. The no-argument constructor fills each field with a fixed label,
 * while the other constructor copies five given values in.
 */
package dalrebex.targets.Models;

public class PJPZoneModel {
    private String pjp_zone_weekid;
    private String pjp_zone_dayid;
    private String pjp_zone_zoneid;
    private String pjp_zone_name;
    private String pjp_zone_empid;

    /**
     * Sets each field to a fixed label instead of null, so new PJPZoneModel().getPjp_zone_zoneid()
     * returns "zone_id"; the name field gets "name" and the employee field gets "empid".
     */
    public PJPZoneModel()

    {
        pjp_zone_weekid = "week_id";
        pjp_zone_dayid = "day_id";
        pjp_zone_zoneid = "zone_id";
        pjp_zone_name = "name";
        pjp_zone_empid = "empid";

    }

    /**
     * Copies the five arguments in their declared order without checks; all are Strings, so
     * swapped arguments compile and land in the wrong fields.
     */
    public PJPZoneModel(String pjp_zone_weekid, String pjp_zone_dayid, String pjp_zone_zoneid, String pjp_zone_name, String pjp_zone_empid) {
        this.pjp_zone_weekid = pjp_zone_weekid;
        this.pjp_zone_dayid = pjp_zone_dayid;
        this.pjp_zone_zoneid = pjp_zone_zoneid;
        this.pjp_zone_name = pjp_zone_name;
        this.pjp_zone_empid = pjp_zone_empid;
    }

    public String getPjp_zone_weekid() {
        return pjp_zone_weekid;
    }

    public void setPjp_zone_weekid(String pjp_zone_weekid) {
        this.pjp_zone_weekid = pjp_zone_weekid;
    }

    public String getPjp_zone_dayid() {
        return pjp_zone_dayid;
    }

    public void setPjp_zone_dayid(String pjp_zone_dayid) {
        this.pjp_zone_dayid = pjp_zone_dayid;
    }

    public String getPjp_zone_zoneid() {
        return pjp_zone_zoneid;
    }

    public void setPjp_zone_zoneid(String pjp_zone_zoneid) {
        this.pjp_zone_zoneid = pjp_zone_zoneid;
    }

    public String getPjp_zone_name() {
        return pjp_zone_name;
    }

    public void setPjp_zone_name(String pjp_zone_name) {
        this.pjp_zone_name = pjp_zone_name;
    }

    public String getPjp_zone_empid() {
        return pjp_zone_empid;
    }

    public void setPjp_zone_empid(String pjp_zone_empid) {
        this.pjp_zone_empid = pjp_zone_empid;
    }
}
