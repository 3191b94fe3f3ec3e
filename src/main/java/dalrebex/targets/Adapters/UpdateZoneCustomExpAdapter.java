package dalrebex.targets.Adapters;

import android.content.Context;
import android.widget.TextView;

import dalrebex.targets.Models.ZoneModel;

import java.util.HashMap;
import java.util.List;

/**
 * Expandable list of the day's zones on the update-customer screen: one header ("Area") over
 * ZoneModel rows.
 */
public class UpdateZoneCustomExpAdapter extends ChoiceCustomExpAdapter<ZoneModel> {

    /**
     * Static field, shared by all instances. It points at the header TextView bound most recently.
     */
    public static TextView headerZoneTxt;

    public UpdateZoneCustomExpAdapter(Context context, List<String> listDataHeader,
            HashMap<String, List<ZoneModel>> listChildData) {
        super(context, listDataHeader, listChildData);
    }

    @Override
    protected void setHeaderZoneTxt(TextView headerTxt) {
        headerZoneTxt = headerTxt;
    }

    /**
     * A zone row shows the zone name; the screen takes the id from its own list at the same
     * position.
     */
    @Override
    protected String getChildText(ZoneModel child) {
        return child.getzone_name();
    }
}
