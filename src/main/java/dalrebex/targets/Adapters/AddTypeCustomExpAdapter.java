package dalrebex.targets.Adapters;

import android.content.Context;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * Expandable list of customer type names on the add-customer screen: one header ("Type").
 */
public class AddTypeCustomExpAdapter extends ChoiceCustomExpAdapter<String> {

    /**
     * Static field, shared by all instances. It points at the header TextView bound most recently.
     */
    public static TextView headerZoneTxt;

    public AddTypeCustomExpAdapter(Context context, List<String> listDataHeader,
            HashMap<String, List<String>> listChildData) {
        super(context, listDataHeader, listChildData);
    }

    @Override
    protected void setHeaderZoneTxt(TextView headerTxt) {
        headerZoneTxt = headerTxt;
    }
}
