/*
 * Holds a status record as four String fields with plain getters and setters, each field starting
 * as a fixed name until a setter or the four-argument constructor replaces it.
 */
package dalrebex.targets.Models;

public class GPSModel {
    private String gps_id = "id";
    /**
     * Starts as "id", the same text as gps_id, so on a default instance the two getters return
     * equal values until one is set.
     */
    private String gps_emp_id = "id";
    private String gps_status = "status";
    private String gps_timestamp = "timestamp";

    public String getGps_id() {
        return gps_id;
    }

    public void setGps_id(String gps_id) {
        this.gps_id = gps_id;
    }

    public String getGps_emp_id() {
        return gps_emp_id;
    }

    public void setGps_emp_id(String gps_emp_id) {
        this.gps_emp_id = gps_emp_id;
    }

    public String getGps_status() {
        return gps_status;
    }

    public void setGps_status(String gps_status) {
        this.gps_status = gps_status;
    }

    public String getGps_timestamp() {
        return gps_timestamp;
    }

    public void setGps_timestamp(String gps_timestamp) {
        this.gps_timestamp = gps_timestamp;
    }

    public GPSModel() {
    }

    public GPSModel(String gps_id, String gps_emp_id, String gps_status, String gps_timestamp) {
        this.gps_id = gps_id;
        this.gps_emp_id = gps_emp_id;
        this.gps_status = gps_status;
        this.gps_timestamp = gps_timestamp;
    }
}
