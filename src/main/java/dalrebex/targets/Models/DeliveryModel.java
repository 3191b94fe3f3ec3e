/*
 * Holds one delivery record as eleven String fields with getters and setters that store values
 * unchanged. Every field, including payment value and dates, is a String, so any parsing or
 * formatting is left to callers. The no-argument constructor keeps the literal defaults
 * (delivery_id is "uid"). The eleven-argument constructor overwrites all of them, nulls included.
 */
package dalrebex.targets.Models;

public class DeliveryModel {

        /**
         * Each default is a fixed literal, not null, so a record built with the no-argument
         * constructor and never filled returns strings such as "payment_value" from its getters.
         */
        private String delivery_id = "uid";
        private String delivery_business_id = "deliverybusinessid";
        private String delivery_string = "string";
        private String delivery_poststatus = "poststatus";
        private String delivery_delivery_status = "delivery_status";
        private String delivery_date = "date";
        /**
         * delivery_paymentvalue is a String, so numeric input such as 1500.50 is kept as text
         * exactly as passed and is never rounded or checked here.
         */
        private String delivery_paymentvalue = "payment_value";
        private String delivery_paymentmode = "payment_mode";
        /**
         * The cheque fields are independent of delivery_paymentmode; nothing here clears them or
         * requires them for any mode.
         */
        private String delivery_chequebankname = "chequebankname";
        private String delivery_chequenumber = "chequenumber";
        private String delivery_depositdate = "depositdate";

        public String getDelivery_id() {
                return delivery_id;
        }

        public void setDelivery_id(String delivery_id) {
                this.delivery_id = delivery_id;
        }

        public String getDelivery_business_id() {
                return delivery_business_id;
        }

        public void setDelivery_business_id(String delivery_business_id) {
                this.delivery_business_id = delivery_business_id;
        }

        public String getDelivery_string() {
                return delivery_string;
        }

        public void setDelivery_string(String delivery_string) {
                this. delivery_string = delivery_string;
        }

        public String getDelivery_poststatus() {
                return delivery_poststatus;
        }

        public void setDelivery_poststatus(String delivery_poststatus) {
                this.delivery_poststatus = delivery_poststatus;
        }

        /**
         * Accessor names drop the doubled word: getDelivery_deliverystatus and
         * setDelivery_deliverystatus read and write delivery_delivery_status.
         */
        public String getDelivery_deliverystatus() {
                return delivery_delivery_status;
        }

        public void setDelivery_deliverystatus(String delivery_delivery_status) {
                this.delivery_delivery_status = delivery_delivery_status;
        }

        public String getDelivery_date() {
                return delivery_date;
        }

        public void setDelivery_date(String delivery_date) {
                this.delivery_date = delivery_date;
        }

        /**
         * Camel-case accessor for delivery_paymentvalue; the accessors for delivery_paymentmode
         * follow the same pattern.
         */
        public String getDelivery_paymentValue() {
                return delivery_paymentvalue;
        }

        public void setDelivery_paymentValue(String delivery_paymentvalue) {
                this.delivery_paymentvalue = delivery_paymentvalue;
        }

        public String getDelivery_paymentMode() {
                return delivery_paymentmode;
        }

        public void setDelivery_paymentMode(String delivery_paymentmode) {
                this.delivery_paymentmode = delivery_paymentmode;
        }


        public String getDelivery_chequebankname() {
                return delivery_chequebankname;
        }

        public void setDelivery_chequebankname(String delivery_chequebankname) {
                this.delivery_chequebankname = delivery_chequebankname;
        }


        public String getDelivery_chequenumber() {
                return delivery_chequenumber;
        }

        public void setDelivery_chequenumber(String delivery_chequenumber) {
                this.delivery_chequenumber = delivery_chequenumber;
        }


        public String getDelivery_depositdate() {
                return delivery_depositdate;
        }

        public void setDelivery_depositdate(String delivery_depositdate) {
                this.delivery_depositdate = delivery_depositdate;
        }

        public DeliveryModel() {
        }

        /**
         * Parameters are positional, all String, and in the same order as the field declarations.
         * Swapping two compiles without error: passing depositdate where date is expected stores
         * each in the other's field.
         */
        public DeliveryModel(String delivery_id, String delivery_business_id, String delivery_string, String delivery_poststatus, String delivery_delivery_status, String delivery_date, String delivery_paymentvalue, String delivery_paymentmode, String delivery_chequebankname, String delivery_chequenumber, String delivery_depositdate) {
                this.delivery_id = delivery_id;
                this.delivery_business_id = delivery_business_id;
                // The space after "this." is legal Java and has no effect; the line still assigns
                // the field.
                this. delivery_string = delivery_string;
                this.delivery_poststatus = delivery_poststatus;
                this.delivery_delivery_status = delivery_delivery_status;
                this.delivery_date = delivery_date;
                this.delivery_paymentvalue = delivery_paymentvalue;
                this.delivery_paymentmode = delivery_paymentmode;
                this.delivery_chequebankname = delivery_chequebankname;
                this.delivery_chequenumber = delivery_chequenumber;
                this.delivery_depositdate = delivery_depositdate;
        }
}
