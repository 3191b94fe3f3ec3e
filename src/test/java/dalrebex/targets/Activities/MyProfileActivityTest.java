/*
 * A single test signs in as the order booker, opens the profile screen with no intent and checks
 * that six labels show that user's name, category, mobile number, email, ID number and address.
 * Each test starts a backend and stops it afterwards.
 */
package dalrebex.targets.Activities;

import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import dalrebex.targets.R;

import static dalrebex.targets.TestSupport.signIn;
import static dalrebex.targets.TestSupport.startBackend;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyProfileActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(MyProfileActivity profile, int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheSignedInUser() {
        // Signing in happens inside the test, after setUp has started the backend it needs.
        signIn("booker@ivy.test", "booker123");

        // The profile is filled from the signed-in user alone; no intent extras are passed.
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        assertEquals("Ahmed Khan", text(profile, R.id.drawer_emp_name_txt));
        assertEquals("Order Booker", text(profile, R.id.drawer_emp_category_txt));
        assertEquals("03001234561", text(profile, R.id.drawer_mobile_txt));
        assertEquals("booker@ivy.test", text(profile, R.id.drawer_email_txt));
        assertEquals("35202-1234561-1", text(profile, R.id.drawer_cnic_txt));
        assertEquals("12 Mall Road, Lahore", text(profile, R.id.drawer_address_txt));
    }
}
