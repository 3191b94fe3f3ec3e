package dalrebex.targets.Activities;

import android.app.Activity;
import android.util.Log;
import android.widget.AdapterView;
import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.Models.CustomerModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class SummaryActivity extends Activity implements AdapterView.OnItemClickListener {
    DatabaseHandler db;
	ArrayList<CustomerModel> recordArr = new ArrayList<CustomerModel>();

	/*
	 * Works out the third discount for an item: looks up the active offer for the item,
	 * applies it by its slab (quantity or value) and value type (value, quantity or percent),
	 * and returns { line total, value, value type, updated line total, criteria flag, OFF flag, ON flag }.
	 */
	public String[] calculateThirdDiscount(String itemId, double lineTotal, String nosQty)
	{
		String ONflag = "0", OFFflag = "0", slabCount = "", value = "0", value_type = "";
		boolean successfullyApplied = false;

		// recordArr must hold at least one customer, because index 0 supplies both the category
		// and the customer id.
		String buisness_cat_id = db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid());
		String offer_id = db.getItemGroupDiscountOfferActiveId(itemId);
		String brandSlabType = db.getItemDiscountOfferActivSlab(itemId);
		String[] dataStrings = db.getIsOfferAndDiscountOnOffer(itemId, buisness_cat_id);
		String baseSellingRate = dataStrings[0];
		String flag_eligiblity = dataStrings[1];
		String flagCriteria = dataStrings[2];

		if (brandSlabType.equalsIgnoreCase("QTY"))
		{
			String[] discountValStrings = db.getDiscountOfferActivValueAndType(Integer.parseInt(offer_id), Integer.parseInt(buisness_cat_id),
					Integer.parseInt(recordArr.get(0).getCustomer_id()), Integer.parseInt(nosQty), getCurrentTimeStamp());
			// An empty or "0" value both mean no offer matched, and the defaults are kept.
			if (!discountValStrings[0].equals("") && !discountValStrings[0].equals("0"))
			{
				successfullyApplied = true;
				value = discountValStrings[0];
				value_type = discountValStrings[1];
				slabCount = discountValStrings[2];
				OFFflag = discountValStrings[3];
				ONflag = discountValStrings[4];
			}
		}
		else if (brandSlabType.equalsIgnoreCase("VALUE"))
		{
			String[] discountValStrings = db.getDiscountOfferActivValueAndType(Integer.parseInt(itemId), Integer.parseInt(buisness_cat_id),
					Integer.parseInt(recordArr.get(0).getCustomer_id()), Integer.parseInt(String.valueOf(Math.round(lineTotal))), getCurrentTimeStamp());
			if (!discountValStrings[0].equals("") && !discountValStrings[0].equals("0"))
			{
				successfullyApplied = true;
				value = discountValStrings[0];
				value_type = discountValStrings[1];
				slabCount = discountValStrings[2];
				OFFflag = discountValStrings[3];
				ONflag = discountValStrings[4];
			}
		}
		else
		{
			String[] discountValStrings = db.getDiscountOfferActivValueAndType(Integer.parseInt(itemId), Integer.parseInt(buisness_cat_id),
					Integer.parseInt(recordArr.get(0).getCustomer_id()), Integer.parseInt(nosQty), getCurrentTimeStamp());
			if (!discountValStrings[0].equals("") && !discountValStrings[0].equals("0"))
			{
				successfullyApplied = true;
				value = discountValStrings[0];
				value_type = discountValStrings[1];
				slabCount = discountValStrings[2];
				OFFflag = discountValStrings[3];
				ONflag = discountValStrings[4];
			}
		}

		// With no match, the type becomes "NULL" and the OFF flag "0", so the line total passes
		// through unchanged at the end.
		if (!successfullyApplied)
		{
			value_type = "NULL";
			value = "0";
			OFFflag = "0";
			ONflag = "0";
		}

		Log.e("calculateThirdDiscount multiply", OFFflag);
		// Base selling rate times quantity, e.g. 12.5 × 4 = 50. A percent discount uses this
		// instead of the line total when the ON flag is "1", so 10% takes 5 off.
		double expectedAmount = Double.parseDouble(baseSellingRate) * Double.parseDouble(nosQty);
		double updatedLineTotal = 0;
		double percentValue = 0;
		double updateunitPrice = 0;

		if (OFFflag.equals("1"))
		{
			if (brandSlabType.equalsIgnoreCase("VALUE"))
			{
				int total = Integer.parseInt(String.valueOf(Math.round(lineTotal)));
				// slabCount must be a non-zero integer, because "0" throws ArithmeticException and
				// "" throws NumberFormatException.
				int rest = total % Integer.parseInt(slabCount);

				if (value_type.equals("VALUE"))
				{
					updateunitPrice = Double.parseDouble(nosQty)*Double.parseDouble(value);
					updatedLineTotal = lineTotal - updateunitPrice;
					// The value is normalised to a decimal string, e.g. "5" becomes "5.0".
					value = String.valueOf(Double.parseDouble(value));
					value_type = "VALUE";

				}
				else if (value_type.equals("QTY"))
				{
					// QTY gives free units and leaves the total as it is. Whole slabs times the
					// value gives them, e.g. 250 / 100 = 2 slabs, and at value 3 that is 6 units.
					int aa = (Integer.parseInt(String.valueOf(Math.round(lineTotal)))) / Integer.parseInt(slabCount);

					value = String.valueOf(aa * Integer.parseInt(value));
					updatedLineTotal = lineTotal;

				}
				else if (value_type.equals("PERCENT"))
				{
					if (ONflag.equalsIgnoreCase("1"))
					{
						percentValue = ((expectedAmount * Double.parseDouble(value)) / 100);
					}
					else

					{
						percentValue = ((Double.parseDouble(value) * lineTotal) / 100);
					}

					value_type = "PERCENT";
					updatedLineTotal = lineTotal - percentValue;

				}
			}

			else if (brandSlabType.equalsIgnoreCase("QTY"))
			{
				int total = Integer.parseInt(nosQty);
				int rest = total % Integer.parseInt(slabCount);
				if (value_type.equals("VALUE"))
				{

					updateunitPrice = Double.parseDouble(nosQty)*Double.parseDouble(value);
					updatedLineTotal = lineTotal - updateunitPrice;
					value = String.valueOf(Double.parseDouble(value));
					value_type = "VALUE";

				}
				else if (value_type.equals("PERCENT"))
				{
					if (ONflag.equalsIgnoreCase("1"))
					{
						percentValue = ((expectedAmount * Double.parseDouble(value)) / 100);
					}
					else
					{
						percentValue = ((Double.parseDouble(value) * lineTotal) / 100);
					}
					value_type = "PERCENT";
					updatedLineTotal = lineTotal - percentValue;
				}
				else if (value_type.equals("QTY"))
				{
					int aa = Integer.parseInt(nosQty) / Integer.parseInt(slabCount);
					value = String.valueOf(aa * Integer.parseInt(value));
					updatedLineTotal = lineTotal;
				}

			}
			else
				{
				int total = Integer.parseInt(nosQty);
				int rest = total % Integer.parseInt(slabCount);
				if (value_type.equals("VALUE"))
				{
					updateunitPrice = Double.parseDouble(nosQty)*Double.parseDouble(value);
					updatedLineTotal = lineTotal - updateunitPrice;
					value = String.valueOf(Double.parseDouble(value));
					value_type = "VALUE";

				}
				else if (value_type.equals("QTY"))
				{
					int aa = Integer.parseInt(nosQty) / Integer.parseInt(slabCount);
					value = String.valueOf(aa * Integer.parseInt(value));
					updatedLineTotal = lineTotal;

				}
				else if (value_type.equals("PERCENT"))
				{
					if (ONflag.equalsIgnoreCase("1"))
					{
						percentValue = ((expectedAmount * Double.parseDouble(value)) / 100);
					}
					else
					{
						percentValue = ((Double.parseDouble(value) * lineTotal) / 100);
					}
					value_type = "PERCENT";
					updatedLineTotal = lineTotal - percentValue;

				}
			}
		}
		else
		{
			// If the item is eligible and its criteria flag is not "0", the updated total returned
			// stays 0.
			if (flag_eligiblity.equals("0") || (flag_eligiblity.equals("1") && flagCriteria.equals("0")))
			{
				if (value_type.equals("PERCENT"))
				{
					if (ONflag.equalsIgnoreCase("1"))
					{
						percentValue = ((expectedAmount * Double.parseDouble(value)) / 100);
						updatedLineTotal = lineTotal - percentValue;
					}
					else
					{
						percentValue = ((Double.parseDouble(value) * lineTotal) / 100);
						updatedLineTotal = lineTotal - percentValue;

					}


				}
				else if (value_type.equals("VALUE"))
				{
					updateunitPrice = Double.parseDouble(value);
					updatedLineTotal = lineTotal - updateunitPrice;
				}
				else if (value_type.equals("WEIGHT") || value_type.equals("QTY") || value_type.equals("NULL"))
				{
					updatedLineTotal = lineTotal;
				}
			}
		}
		// Output has at most four decimals and no trailing zeros, e.g. 7.123456 becomes "7.1235"
		// and 12.50 becomes "12.5".
		return new String[]{
				String.valueOf(new DecimalFormat("######.####").format(lineTotal)),
				value,
				value_type,
				String.valueOf(new DecimalFormat("######.####").format(updatedLineTotal)),
				flagCriteria,
				OFFflag,
				ONflag
		};

	}
}
