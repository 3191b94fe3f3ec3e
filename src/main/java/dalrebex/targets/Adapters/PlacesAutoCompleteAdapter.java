package dalrebex.targets.Adapters;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Address suggestions for the map search box. The filter runs on a worker thread and asks the
 * platform Geocoder for places matching the typed text; each suggestion is the address lines of
 * one match joined with ", ". The row layout's root must be a TextView, as ArrayAdapter requires.
 */
public class PlacesAutoCompleteAdapter extends ArrayAdapter<String> implements Filterable {

    private static final int MAX_RESULTS = 5;

    private Context context;
    private ArrayList<String> resultList = new ArrayList<>();

    public PlacesAutoCompleteAdapter(Context context, int resource) {
        super(context, resource);
        this.context = context;
    }

    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public String getItem(int index) {
        return resultList.get(index);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                if (constraint != null && constraint.toString().trim().length() > 0) {
                    ArrayList<String> suggestions = autocomplete(constraint.toString().trim());
                    filterResults.values = suggestions;
                    filterResults.count = suggestions.size();
                }
                return filterResults;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The list is swapped here, on the main thread, never in performFiltering.
                if (results != null && results.count > 0) {
                    resultList = (ArrayList<String>) results.values;
                    notifyDataSetChanged();
                } else {
                    resultList = new ArrayList<>();
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    /**
     * Looks the text up with the Geocoder (this runs on the filter's worker thread). Without a
     * geocoder, or when the lookup fails, there are no suggestions.
     */
    @SuppressWarnings("deprecation")
    private ArrayList<String> autocomplete(String input) {
        ArrayList<String> suggestions = new ArrayList<>();
        if (!Geocoder.isPresent()) {
            return suggestions;
        }
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        List<Address> addresses = null;
        try {
            addresses = geocoder.getFromLocationName(input, MAX_RESULTS);
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        if (addresses != null) {
            for (Address address : addresses) {
                String line = addressText(address);
                if (line.length() > 0 && !suggestions.contains(line)) {
                    suggestions.add(line);
                }
            }
        }
        return suggestions;
    }

    private String addressText(Address address) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            String line = address.getAddressLine(i);
            if (line == null || line.length() == 0) {
                continue;
            }
            if (text.length() > 0) {
                text.append(", ");
            }
            text.append(line);
        }
        // A match without address lines falls back to its feature name (may be null).
        if (text.length() == 0 && address.getFeatureName() != null) {
            text.append(address.getFeatureName());
        }
        return text.toString();
    }
}
