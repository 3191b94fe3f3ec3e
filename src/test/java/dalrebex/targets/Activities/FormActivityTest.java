/*
 * Exercises the survey screen on the seeded form 1, which has four questions: a list, a
 * multi-select, a remark and a date. setUp starts the backend, signs in, stores customer 501 and
 * opens the form with the extras the forms list sends. fillIn answers each question through views
 * found by the ids the form generates. The tests submit online, offline and with the backend down,
 * then check where the answers end up: on the server as a SURVEY order, in the pending-orders
 * table, or nowhere.
 */
package dalrebex.targets.Activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.Models.OrderModel;
import dalrebex.targets.R;

import static dalrebex.targets.TestSupport.nextScreen;
import static dalrebex.targets.TestSupport.online;
import static dalrebex.targets.TestSupport.prefs;
import static dalrebex.targets.TestSupport.signInAndDownload;
import static dalrebex.targets.TestSupport.startBackend;
import static dalrebex.targets.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FormActivityTest {

    private BackendServer server;
    /**
     * Opened on the app context to read the pending orders the screen stores locally.
     */
    private DatabaseHandler db;
    private FormActivity form;

    @Before
    public void setUp() throws Exception {
        server = startBackend();
        signInAndDownload("booker@ivy.test", "booker123");
        db = new DatabaseHandler(RuntimeEnvironment.getApplication());

        // The home screen stores the tapped customer; the forms list sends these extras.
        prefs().edit().putString("id", "501").commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FormActivity.class)
                .putExtra("form_id", "1").putExtra("id", "501").putExtra("selectedCompanyId", "1")
                .putExtra("checkInTime", "2026-01-05 10:00:00").putExtra("checkInLocation", "31.521,74.359");
        form = Robolectric.buildActivity(FormActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Answers the seeded "Shelf Survey": the list picks "No", the multi-select Biscuits and Soaps
     * (Juices tapped twice stays off), a remark, and a date from the picker. The views' ids are
     * those the form gives them: the question order, then "000"/"0000" and the option index.
     */
    private void fillIn() {
        // Question 1 (list) with "000" and option index 1 gives id 10001; the answers later read
        // this choice back as "No".
        form.findViewById(10001).performClick();
        // Question 2 (multi-select) with "0000" gives 200000, 200001 and 200002. Option 1 is
        // tapped twice, so it ends unchecked.
        form.findViewById(200000).performClick();
        form.findViewById(200001).performClick();
        form.findViewById(200001).performClick();
        form.findViewById(200002).performClick();
        ((EditText) form.findViewById(3)).setText("Well stocked");
        // The date question's button, id 4, opens a picker dialog. DatePicker months count from
        // zero, so month 4 is the fifth month, as the button text checked later shows.
        form.findViewById(4).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) picker.findViewById(R.id.date_picker)).updateDate(2026, 4, 7);
        picker.findViewById(R.id.date_time_set).performClick();
    }

    private static Map<String, String> answers(JsonObject survey) {
        Map<String, String> answers = new HashMap<>();
        for (JsonElement e : survey.getAsJsonArray("formArr")) {
            JsonObject q = e.getAsJsonObject();
            // Keyed by title; a question without an answer maps to null instead of being left out.
            answers.put(q.get("title").getAsString(), q.has("answer") ? q.get("answer").getAsString() : null);
        }
        return answers;
    }

    @Test
    public void submittedAnswersReachTheStandInAndTheVisitCounts() {
        fillIn();
        assertTrue(((CheckBox) form.findViewById(200000)).isChecked());
        assertFalse(((CheckBox) form.findViewById(200001)).isChecked());
        assertEquals("2026-05-07", ((Button) form.findViewById(4)).getText().toString());

        // Continue posts the survey and goes home; the message for home is left in the prefs.
        form.findViewById(R.id.continue_btn).performClick();
        Intent home = nextScreen(form);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("Survey has been posted successfully.", prefs().getString("custom_toast_message", ""));

        List<JsonObject> posted = server.getFormAnswers();
        assertEquals(1, posted.size());
        JsonObject survey = posted.get(0);
        assertEquals("SURVEY", survey.get("order_status").getAsString());
        assertEquals("501", survey.get("customer_id").getAsString());
        assertEquals("1", survey.get("formId").getAsString());
        Map<String, String> answers = answers(survey);
        assertEquals("No", answers.get("Is the shelf stocked?"));
        // Checked options are joined with a leading comma, in option order.
        assertEquals(",Biscuits,Soaps", answers.get("Brands on display"));
        assertEquals("Well stocked", answers.get("Remarks"));
        assertEquals("2026-05-07", answers.get("Visit time"));

        // The submitted survey counts as today's visit, and nothing is left pending once it has
        // been posted.
        assertEquals("1", prefs().getString("today_visits", ""));
        assertTrue(db.getPendingOrders().isEmpty());
    }

    @Test
    public void offlineTheSurveyWaitsAsPendingAndTheOrderSyncSendsIt() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the screen treats the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        fillIn();
        form.findViewById(R.id.continue_btn).performClick();
        assertEquals(MainActivity.class.getName(), nextScreen(form).getComponent().getClassName());
        assertEquals("Your survey is saved in offline mode, please connect to the internet to post the survey online.",
                prefs().getString("custom_toast_message", ""));
        List<OrderModel> pending = db.getPendingOrders();
        assertEquals(1, pending.size());
        // The survey is stored as an order with status SURVEY under the customer's id.
        assertEquals("SURVEY", pending.get(0).getOrder_deliverystatus());
        assertEquals("501", pending.get(0).getOrder_business_id());
        assertTrue(server.getFormAnswers().isEmpty());

        // Back online, the orders screen's sync button sends the pending rows, the survey
        // included. waitFor polls until the table is empty.
        online();
        OrdersActivity orders = Robolectric.buildActivity(OrdersActivity.class).setup().get();
        orders.findViewById(R.id.sync_btn).performClick();
        waitFor(() -> db.getPendingOrders().isEmpty());
        assertEquals(1, server.getFormAnswers().size());
        assertEquals(",Biscuits,Soaps", answers(server.getFormAnswers().get(0)).get("Brands on display"));
    }

    @Test
    public void whenTheStandInCannotBeReachedTheFormStaysToBeSentAgain() {
        fillIn();
        // With the backend stopped, the device still reports a network, so the screen tries to
        // post and fails, unlike in the offline case.
        server.stop();
        form.findViewById(R.id.continue_btn).performClick();
        // After the failure, continue is enabled again and the error banner shows. The form stays
        // open with nothing stored, so the user can send it again.
        waitFor(() -> form.findViewById(R.id.continue_btn).isEnabled());
        assertEquals(View.VISIBLE, form.findViewById(R.id.toast_layout).getVisibility());
        assertFalse(form.isFinishing());
        assertTrue(db.getPendingOrders().isEmpty());
    }

    @Test
    public void aListQuestionOfOrderTenKeepsItsOwnAnswer() {
        // Gives the form's order_no the value 10, with a later timestamp, so the next download
        // replaces the stored copy.
        server.setField("forms", "1", "order_no", "10");
        server.setTimestamp("forms", "1", "2024-02-01 09:00:00");
        signInAndDownload("booker@ivy.test", "booker123");
        // Reopened with the same intent so the screen builds from the downloaded copy.
        form = Robolectric.buildActivity(FormActivity.class, form.getIntent()).setup().get();
        // With order 10, the list's option 1 gets the id "10" + "000" + "1" = 100001; its answer
        // must still come out as "No".
        form.findViewById(100001).performClick();
        form.findViewById(R.id.continue_btn).performClick();
        nextScreen(form);
        assertEquals("No", answers(server.getFormAnswers().get(0)).get("Is the shelf stocked?"));
    }

    @Test
    public void leavingAsksFirstAndKeepsNothing() {
        // The confirmation is a layout inside the screen, shown and hidden by visibility.
        View confirm = form.findViewById(R.id.custom_dialog_layout);
        form.findViewById(R.id.home_btn).performClick();
        assertEquals(View.VISIBLE, confirm.getVisibility());
        form.findViewById(R.id.dialog_cross_btn).performClick();
        assertEquals(View.GONE, confirm.getVisibility());
        assertFalse(form.isFinishing());

        form.findViewById(R.id.home_btn).performClick();
        // Confirming leaves without storing or posting the answers.
        form.findViewById(R.id.dialog_tick_btn).performClick();
        assertTrue(form.isFinishing());
        assertTrue(db.getPendingOrders().isEmpty());
        assertTrue(server.getFormAnswers().isEmpty());
    }
}
