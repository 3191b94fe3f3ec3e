/*
 * Holds one order image record as five String fields, each with a getter and setter. The
 * no-argument constructor fills each field with a fixed label, while the five-argument constructor
 * copies real values in declaration order.
 */
package dalrebex.targets.Models;

public class OrderImagesModel {
    private String orderImageID;
    private String orderImageName;
    /**
     * The image is held whole as a single String, with no decoding or length limit applied here.
     */
    private String orderImageString;
    private String orderImageCustomerId;
    private String orderImageTimestamp;

    /**
     * A fresh instance returns labels such as "image_name" rather than null, so callers get text
     * back even before any real values are set.
     */
    public OrderImagesModel(){
        orderImageID = "id";
        orderImageName = "image_name";
        orderImageString = "image_string";
        orderImageCustomerId = "customer_id";
        orderImageTimestamp = "timestamp";
    }

    public String getOrderImageID() {
        return orderImageID;
    }

    public void setOrderImageID(String orderImageID) {
        this.orderImageID = orderImageID;
    }

    public String getOrderImageName() {
        return orderImageName;
    }

    public void setOrderImageName(String orderImageName) {
        this.orderImageName = orderImageName;
    }

    public String getOrderImageString() {
        return orderImageString;
    }

    public void setOrderImageString(String orderImageString) {
        this.orderImageString = orderImageString;
    }

    public String getOrderImageCustomerId() {
        return orderImageCustomerId;
    }

    public void setOrderImageCustomerId(String orderImageCustomerId) {
        this.orderImageCustomerId = orderImageCustomerId;
    }

    public String getOrderImageTimestamp() {
        return orderImageTimestamp;
    }

    public void setOrderImageTimestamp(String orderImageTimestamp) {
        this.orderImageTimestamp = orderImageTimestamp;
    }

    /**
     * Arguments follow the field order, and null values are stored without any check.
     */
    public OrderImagesModel(String orderImageID, String orderImageName, String orderImageString, String orderImageCustomerId, String orderImageTimestamp) {
        this.orderImageID = orderImageID;
        this.orderImageName = orderImageName;
        this.orderImageString = orderImageString;
        this.orderImageCustomerId = orderImageCustomerId;
        this.orderImageTimestamp = orderImageTimestamp;
    }
}
