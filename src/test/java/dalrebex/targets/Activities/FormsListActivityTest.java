/*
 * Checks that the forms list shows the downloaded forms for the chosen customer and opens the one
 * picked. After signing in against the local backend, the test opens the list with the customer
 * screen's extras. It finds one row for the single seeded form and clicks it. It then checks that
 * FormActivity starts with the form's id and with every incoming extra passed on unchanged.
 */
package dalrebex.targets.Activities;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import dalrebex.targets.R;

import static dalrebex.targets.TestSupport.signInAndDownload;
import static dalrebex.targets.TestSupport.startBackend;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FormsListActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = startBackend();
        signInAndDownload("booker@ivy.test", "booker123");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsTheDownloadedFormsAndOpensThePickedOneForTheCustomer() {
        // The extras the customer screen's "Survey forms" row sends.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FormsListActivity.class)
                .putExtra("id", "501").putExtra("selectedCompanyId", "1")
                .putExtra("checkInTime", "2026-01-05 10:00:00").putExtra("checkInLocation", "31.521,74.359");
        FormsListActivity list = Robolectric.buildActivity(FormsListActivity.class, intent).setup().get();
        // The header shows the business name stored for customer 501 in the downloaded data.
        assertEquals("Al-Madina General Store", ((TextView) list.findViewById(R.id.selected_business_name)).getText().toString());

        LinearLayout forms = (LinearLayout) list.findViewById(R.id.forms_list_container);
        // One row per downloaded form; the seeded data has exactly one.
        assertEquals(1, forms.getChildCount());
        View row = forms.getChildAt(0);
        assertEquals("Shelf Survey", ((TextView) row.findViewById(R.id.form_name_txt)).getText().toString());

        row.performClick();
        // Each extra the list received is checked below, one by one, to arrive unchanged.
        Intent form = shadowOf(list).getNextStartedActivity();
        assertEquals(FormActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("1", form.getStringExtra("form_id"));
        assertEquals("501", form.getStringExtra("id"));
        assertEquals("1", form.getStringExtra("selectedCompanyId"));
        assertEquals("2026-01-05 10:00:00", form.getStringExtra("checkInTime"));
        assertEquals("31.521,74.359", form.getStringExtra("checkInLocation"));
    }
}
