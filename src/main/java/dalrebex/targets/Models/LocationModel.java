/*
 * Describes one location report for an employee as Strings: position detail, speed, status, GPS
 * status, battery, distance covered and timestamp. Gson's @SerializedName annotations tie each
 * field to a JSON key. When Gson reads or writes this class it therefore uses keys such as "uid",
 * "empid" and "distanceCovered" rather than the Java field names. Code can also build instances
 * directly with the nine-argument constructor and use the accessors.
 */
package dalrebex.targets.Models;

import com.google.gson.annotations.SerializedName;

public class LocationModel {

    /**
     * Takes its nine values in the order id, employee id, detail, speed, status, GPS status,
     * battery, distance, timestamp. Being all Strings, misordered arguments still compile.
     */
    public LocationModel(String locationId, String locationEmpID, String locationLocDetail, String locationSpeed, String locationStatus, String gpsStatus, String locationBattery, String locationDistCovered, String locationTimestamp) {
        this.locationId = locationId;
        this.locationEmpID = locationEmpID;
        this.locationLocDetail = locationLocDetail;
        this.locationSpeed = locationSpeed;
        this.locationStatus = locationStatus;
        this.gpsStatus = gpsStatus;
        this.locationBattery = locationBattery;
        this.locationDistCovered = locationDistCovered;
        this.locationTimestamp = locationTimestamp;
    }


    /**
     * Gson matches JSON keys to fields by these names, so renaming a Java field keeps the JSON
     * unchanged, while editing a serialized name changes the expected key. A key absent from the
     * JSON leaves its field null.
     */
    @SerializedName("uid")
    private String locationId;
    @SerializedName("empid")
    private String locationEmpID;
    @SerializedName("loc_detail")
    private String locationLocDetail;
    @SerializedName("speed")
    private String locationSpeed;
    @SerializedName("status")
    private String locationStatus;
    @SerializedName("gps_status")
    private String gpsStatus;
    @SerializedName("battery")
    private String locationBattery;
    @SerializedName("distanceCovered")
    private String locationDistCovered;
    @SerializedName("timestamp")
    private String locationTimestamp;

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getLocationEmpID() {
        return locationEmpID;
    }

    public void setLocationEmpID(String locationEmpID) {
        this.locationEmpID = locationEmpID;
    }

    public String getLocationLocDetail() {
        return locationLocDetail;
    }

    public void setLocationLocDetail(String locationLocDetail) {
        this.locationLocDetail = locationLocDetail;
    }

    public String getLocationSpeed() {
        return locationSpeed;
    }

    public void setLocationSpeed(String locationSpeed) {
        this.locationSpeed = locationSpeed;
    }

    public String getLocationStatus() {
        return locationStatus;
    }

    public void setLocationStatus(String locationStatus) {
        this.locationStatus = locationStatus;
    }

    public String getGpsStatus() {
        return gpsStatus;
    }

    public void setGpsStatus(String gpsStatus) {
        this.gpsStatus = gpsStatus;
    }

    public String getLocationBattery() {
        return locationBattery;
    }

    public void setLocationBattery(String locationBattery) {
        this.locationBattery = locationBattery;
    }

    public String getLocationDistCovered() {
        return locationDistCovered;
    }

    public void setLocationDistCovered(String locationDistCovered) {
        this.locationDistCovered = locationDistCovered;
    }

    public String getLocationTimestamp() {
        return locationTimestamp;
    }

    public void setLocationTimestamp(String locationTimestamp) {
        this.locationTimestamp = locationTimestamp;
    }

    /**
     * Leaves every field null, unlike the label-filling no-arg constructors of the other models.
     * Gson uses a no-args constructor like this one when creating instances during
     * deserialization.
     */
    public LocationModel() {
    }
}
