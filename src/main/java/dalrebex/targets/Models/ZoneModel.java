/*
 * Holds one zone's id, name and timestamp as text, with a plain getter and setter for each.
 */
package dalrebex.targets.Models;

public class ZoneModel {

    private String zone_id;
    private String zone_name;
    private String zone_timestamp;

    public String getzone_id()
    {
        return zone_id;
    }

    public void setzone_id(String zone_id)
    {
        this.zone_id = zone_id;
    }

    public String getzone_name()
    {
        return zone_name;
    }

    public void setzone_name(String zone_name)
    {
        this.zone_name = zone_name;
    }

    public String getzone_timestamp()
    {
        return zone_timestamp;
    }

    public void setzone_timestamp(String zone_timestamp)
    {
        this.zone_timestamp = zone_timestamp;
    }

    /**
     * Sets each field to a fixed label instead of null, so getzone_id() on a new instance returns
     * "uid".
     */
    public ZoneModel()
    {

        zone_id = "uid";
        zone_name = "name";
        zone_timestamp = "timestamp";

    }

    /**
     * Stores the three values unchanged, nulls included.
     */
    public ZoneModel(String zone_id, String zone_name, String zone_timestamp) {
        this.zone_id = zone_id;
        this.zone_name = zone_name;
        this.zone_timestamp = zone_timestamp;
    }
}
