/*
 * Extends the header holder with a count label: after the parent bind runs, it writes the
 * adapter's getItemCount() as a decimal string into tvItemCnt.
 */
package dalrebex.targets.ViewHolder;

import android.view.View;
import android.widget.TextView;

import dalrebex.targets.Adapters.BaseAdapter;
import dalrebex.targets.R;

public class SmartHeaderVH extends HeaderVH {

    private TextView tvItemCnt;

    public SmartHeaderVH(View itemView) {
        super(itemView);
        tvItemCnt = (TextView) itemView.findViewById(R.id.tv_item_cnt);
    }

    @Override
    public void bind(BaseAdapter adapter, int section) {
        super.bind(adapter, section);
        tvItemCnt.setText(String.valueOf(adapter.getItemCount()));
    }
}
