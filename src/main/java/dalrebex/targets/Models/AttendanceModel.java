/*
 * Holds one attendance record as six String fields with plain getters and setters and no
 * validation or derived values. Each field starts as a fixed literal (for example attendance_id is
 * "id"), so an instance from the no-argument constructor returns those literals, not null, until a
 * setter replaces them. The six-argument constructor overwrites all six, storing nulls as given.
 */
package dalrebex.targets.Models;

public class AttendanceModel {

    /**
     * Field initialisers run before either constructor body, so the six-argument constructor
     * always replaces these literals; only the no-argument path keeps them.
     */
    private String attendance_id = "id";
    private String attendance_status = "status";
    private String attendance_distance_covered = "distance_covered";
    private String attendance_timestamp = "timestamp";
    private String attendance_working_hours = "working_hours";
    private String attendance_emp_loc = "emp_loc";



    public String getAttendance_id() {
        return attendance_id;
    }

    public void setAttendance_id(String attendance_id) {
        this.attendance_id = attendance_id;
    }

    public String getAttendance_status() {
        return attendance_status;
    }

    public void setAttendance_status(String attendance_status) {
        this.attendance_status = attendance_status;
    }

    public String getAttendance_distance_covered() {
        return attendance_distance_covered;
    }

    public void setAttendance_distance_covered(String attendance_distance_covered) {
        this.attendance_distance_covered = attendance_distance_covered;
    }

    public String getAttendance_timestamp() {
        return attendance_timestamp;
    }

    public void setAttendance_timestamp(String attendance_timestamp) {
        this.attendance_timestamp = attendance_timestamp;
    }

    public String getAttendance_working_hours() {
        return attendance_working_hours;
    }

    public void setAttendance_working_hours(String attendance_working_hours) {
        this.attendance_working_hours = attendance_working_hours;
    }

    public String getAttendance_emp_loc () {
        return attendance_emp_loc ;
    }

    public void setAttendance_emp_loc (String attendance_emp_loc ) {
        this.attendance_emp_loc  = attendance_emp_loc ;
    }

    public AttendanceModel() {
    }

    /**
     * Arguments are positional and all String, so swapping two of them compiles without error; the
     * order is id, status, distance covered, timestamp, working hours, emp_loc.
     */
    public AttendanceModel(String attendance_id , String attendance_status, String attendance_distance_covered, String attendance_timestamp, String attendance_working_hours, String attendance_emp_loc ) {
        this.attendance_id = attendance_id;
        this.attendance_status = attendance_status;
        this.attendance_distance_covered = attendance_distance_covered;
        this.attendance_timestamp = attendance_timestamp;
        this.attendance_working_hours = attendance_working_hours;
        this.attendance_emp_loc  = attendance_emp_loc ;
    }
}
