package dalrebex.targets.Adapters;

import android.content.Context;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * Expandable list of bank names for a cheque or transfer: one header ("Select Bank") over the
 * names.
 */
public class BankNamesCustomExpAdapter extends ChoiceCustomExpAdapter<String> {

    /**
     * Static field, shared by all instances. It points at the header TextView bound most recently.
     */
    public static TextView headerZoneTxt;

    public BankNamesCustomExpAdapter(Context context, List<String> listDataHeader,
            HashMap<String, List<String>> listChildData) {
        super(context, listDataHeader, listChildData);
    }

    @Override
    protected void setHeaderZoneTxt(TextView headerTxt) {
        headerZoneTxt = headerTxt;
    }
}
