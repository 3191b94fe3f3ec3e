/*
 * Holds one pending invoice as text: its id, invoice total, amount paid, invoice date and assigned
 * employee id. Fields are set through plain setters or one of two constructors, and nothing here
 * computes the balance or checks that the amount paid stays within the total.
 */
package dalrebex.targets.Models;

public class PendingInvoiceModel {

    private String pendingInvoice_id;
    /**
     * The total and the paid amount are Strings, so working out what remains owed needs both
     * parsed first; a label from the no-argument constructor such as "invoiceTotal" would fail
     * that parse.
     */
    private String pendingInvoice_invoiceTotal;
    private String pendingInvoice_amountPaid;
    private String pendingInvoice_date;
    private String pendingInvoice_assignedEmpId;


    public String getPendingInvoice_id() {
        return pendingInvoice_id;
    }

    public void setPendingInvoice_id(String pendingInvoice_id) {
        this.pendingInvoice_id = pendingInvoice_id;
    }

    public String getPendingInvoice_invoiceTotal() {
        return pendingInvoice_invoiceTotal;
    }

    public void setPendingInvoice_invoiceTotal(String pendingInvoice_invoiceTotal) {
        this.pendingInvoice_invoiceTotal = pendingInvoice_invoiceTotal;
    }

    public String getPendingInvoice_amountPaid() {
        return pendingInvoice_amountPaid;
    }

    public void setPendingInvoice_amountPaid(String pendingInvoice_amountPaid) {
        this.pendingInvoice_amountPaid = pendingInvoice_amountPaid;
    }

    public String getPendingInvoice_date() {
        return pendingInvoice_date;
    }

    public void setPendingInvoice_date(String pendingInvoice_date) {
        this.pendingInvoice_date = pendingInvoice_date;
    }

    public String getPendingInvoice_assignedEmpId() {
        return pendingInvoice_assignedEmpId;
    }

    public void setPendingInvoice_assignedEmpId(String pendingInvoice_assignedEmpId) {
        this.pendingInvoice_assignedEmpId = pendingInvoice_assignedEmpId;
    }

    /**
     * Fills each field with a fixed label, and the labels do not always follow the field names: on
     * a new instance getPendingInvoice_date() returns "invoicedate" and
     * getPendingInvoice_amountPaid() returns "amountpaid".
     */
    public PendingInvoiceModel()

    {

        pendingInvoice_id = "uid";
        pendingInvoice_invoiceTotal = "invoiceTotal";
        pendingInvoice_amountPaid = "amountpaid";
        pendingInvoice_date = "invoicedate";
        pendingInvoice_assignedEmpId = "assigned_empid";

    }

    /**
     * Stores the five values as given, nulls included, in parameter order.
     */
    public PendingInvoiceModel(String pendingInvoice_id,
                               String pendingInvoice_invoiceTotal,
                               String pendingInvoice_amountPaid,
                               String pendingInvoice_date,
                               String pendingInvoice_assignedEmpId)
    {

        this.pendingInvoice_id = pendingInvoice_id;
        this.pendingInvoice_invoiceTotal = pendingInvoice_invoiceTotal;
        this.pendingInvoice_amountPaid = pendingInvoice_amountPaid;
        this.pendingInvoice_date = pendingInvoice_date;
        this.pendingInvoice_assignedEmpId = pendingInvoice_assignedEmpId;
    }
}
