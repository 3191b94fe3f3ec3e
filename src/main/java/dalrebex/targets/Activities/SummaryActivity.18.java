package dalrebex.targets.Activities;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.Models.CompanyModel;
import dalrebex.targets.Models.CustomerModel;
import dalrebex.targets.Models.ItemModel;
import dalrebex.targets.Models.ProductModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Computes order totals in a chain of background tasks starting with CalculateFirstTO, while
 * showing a loader. It also reacts to list item clicks.
 */
public class SummaryActivity extends Activity implements
		AdapterView.OnItemClickListener {

	DatabaseHandler db;

	ArrayList<CustomerModel> recordArr = new ArrayList<>();

	ArrayList<CompanyModel> allCompanyArr;
	ArrayList<ProductModel> allProductsArr;
	ArrayList<ItemModel> allItemArr;

	ArrayList<String> allEdsData;

	ArrayList<String> allEdIDs;

	ArrayList<String> discountReturnArr;

	ArrayList<String> offerReturnArr;

	ArrayList<String> groupDiscTypeValueArr;

	ArrayList<String> isGstArr;

	ArrayList<String> isAdvanceTaxArr;

	ArrayList<String> addDiscountArr;

	/**
	 * Set from a VALUE additional discount in the final pass. It holds the last such amount read.
	 */
	double valueDiscount = 0.00;

    ImageView activityLoader;

    AnimationDrawable activityLoaderAnimation;

    Button orderContinueBtn;

    ImageView homeBtn;

	/**
	 * Running total of field 3 values from the first task. It starts at 0 and is only ever added
	 * to in the shown code.
	 */
	double slabSum = 0.00;

	private class CalculateFirstTO extends AsyncTask<String, Integer, Integer> {

		@Override
		protected void onPreExecute() {
			// Shows the loader and disables home and continue so the order cannot be left or
			// advanced while totals are calculated. This task does not re-enable them.
			activityLoader.setVisibility(View.VISIBLE);
			activityLoaderAnimation.start();
			homeBtn.setEnabled(false);
			orderContinueBtn.setEnabled(false);
		}

		@Override
		protected Integer doInBackground(String... params) {
			// The loop runs one step past the last company. Indices 0 to size-1 compute per-item
			// discounts, and the extra step i == size runs the final pass once every discount
			// exists. The final-pass test must stay first in the chain so allCompanyArr.get(i) is
			// never reached with i == size.
			for (int i = 0; i <= allCompanyArr.size(); i++) {

				// final pass: apply additional discounts and offers to every item
				if (i == allCompanyArr.size()) {
					for (int k = 0; k < allCompanyArr.size(); k++) {

						String[] twoParts = new DecimalFormat( "######.####" ).format(
						        slabSum ).split( "\\." );

						for (int l = 0; l < allProductsArr.size(); l++) {
							for (int m = 0; m < allItemArr.size(); m++) {
								String[] parts = discountReturnArr.get(m).split(
										",");

								if(addDiscountArr.size() > 0){
									// addDiscountArr is read by company index k, so when it is
									// non-empty it needs at least as many entries as there are
									// companies. Each entry is "amount,type".
									String[] additionalDiscount = addDiscountArr.get(k).split(
											",");
									if (additionalDiscount[1].equals("VALUE")) {
										// VALUE only records the amount in valueDiscount. parts[3]
										// is left as it was.
										valueDiscount = Double.parseDouble(additionalDiscount[0]);

									}
									else if(additionalDiscount[1].equals("PERCENT")){
										// PERCENT lowers field 3 by the given percent of itself.
										// For example, 180 at 5 gives 180 - 9 = 171.
										parts[3] = String.valueOf(Double.parseDouble(parts[3]) - Double.parseDouble(parts[3])
												* (Double.parseDouble(additionalDiscount[0]) / 100));
									}
									else {
										parts[3] = parts[3];
									}

								}

								// Rewrites the entry in the same five-field order so later readers
								// can keep splitting on commas.
								discountReturnArr.set(m, parts[0] + "," + parts[1]
										+ "," + parts[2] + "," + parts[3] + "," +
										parts[4]);
								// isGstArr, isAdvanceTaxArr and offerReturnArr each grow by one
								// entry per inner step, in the same order, so index n of each
								// refers to the same item visit.
								isGstArr.add(allItemArr.get(m).getItem_is_gst());
								isAdvanceTaxArr.add(allItemArr.get(m)
										.getItem_is_advance_tax());

								if (allItemArr.get(m).getItem_isOffer().equals("0")) {
									// Items without an offer get a three-zero placeholder so every
									// offerReturnArr entry splits into three fields.
									offerReturnArr.add("0,0,0");
								} else {
									String[] offerValue = calculateOffer(
											allItemArr.get(m).getItem_id(),
											allEdsData.get(allEdIDs.indexOf(allItemArr.get(m).getItem_id())));
									offerReturnArr.add(offerValue[0] + ","
											+ offerValue[1] + "," + offerValue[2]);
								}

							}
						}
					}

				} else if (i == 0) {
					// The first company has no predecessor to compare names with, so it is always
					// processed.
					for (int j = 0; j < allProductsArr.size(); j++) {
						if (allProductsArr.get(j).getProduct_company_id().equals(allCompanyArr.get(i).getCompany_id())) {
							// The first product has no predecessor to compare names with, so it
							// always takes this branch when its company id matches.
							if (j == 0) {
								for (int l = 0; l < allItemArr.size(); l++) {
									if (allItemArr.get(l).getItem_productid().equals(allProductsArr.get(j).getProduct_id())) {
										if (allItemArr.get(l).getItem_groupId().equals("0")) {
											// allEdsData and allEdIDs are parallel lists. An item
											// id absent from allEdIDs makes indexOf return -1, and
											// the get then throws IndexOutOfBoundsException.
											String[] returnResult = calculateDiscount(allItemArr.get(l).getItem_id(),
													allEdsData.get(allEdIDs.indexOf(allItemArr.get(l).getItem_id())));
											slabSum = slabSum + Double.parseDouble(returnResult[3]);
											discountReturnArr.add(returnResult[0] + "," + returnResult[1]
													+ "," + returnResult[2] + "," + returnResult[3] + "," +
													returnResult[4]);
										} else {
											String[] returnDiscount = calculateDiscount(
													allItemArr.get(l).getItem_id(), allEdsData.get(allEdIDs.indexOf(allItemArr.get(l).getItem_id())));
											slabSum = slabSum + Double.parseDouble(returnDiscount[3]);
											discountReturnArr.add(returnDiscount[0] + "," + returnDiscount[1]
													+ "," + returnDiscount[2] + "," + returnDiscount[3] + "," +
													returnDiscount[4]);

											// Ids, the business category and the allEdsData entry
											// at item position l are parsed as int. A non-numeric
											// value throws NumberFormatException on this
											// background thread.
											String[] discountData = db.getDiscountValueAndType(
													Integer.parseInt(allItemArr.get(l).getItem_id()),
													Integer.parseInt(db.getBusinessCategoryfromTypeId(recordArr.get(0)
															.getCustomer_typeid())),
													Integer.parseInt(recordArr.get(0).getCustomer_id()),
													Integer.parseInt(allEdsData.get(l)),
													getCurrentTimeStamp());

													String discountID = discountData[3];
													String discountType = discountData[4];

													// Entries of groupDiscTypeValueArr are
													// "groupId,value,type". Every entry whose group id
													// matches this item overrides fields 1 and 2 and
													// recomputes field 3.
													for (int p = 0; p < groupDiscTypeValueArr.size(); p++) {
														String[] parts = groupDiscTypeValueArr
																.get(p).split(",");
														if (parts[0].equals(allItemArr.get(l).getItem_groupId())) {
															returnDiscount[1] = parts[1];
															returnDiscount[2] = parts[2];

                                                            if(returnDiscount[2].equals("PERCENT")){
                                                                // PERCENT sets field 3 to base minus base*rate/100.
                                                                // For example, base 200 at rate 10 gives 200 - 20 =
                                                                // 180.
                                                                returnDiscount[3] = String.valueOf(new DecimalFormat( "######.####" ).format(
                                                                        Double.parseDouble(returnDiscount[0]) - ((Double.parseDouble(returnDiscount[0]))
                                                                                * Double.parseDouble(returnDiscount[1]) / 100)));
                                                            }
                                                            else if(returnDiscount[2].equals("VALUE")){
                                                                // VALUE multiplies the group value by this item's
                                                                // allEdsData entry before subtracting. For example,
                                                                // 3 * 5 = 15, so base 200 becomes 185.
                                                                double discValue = Double.parseDouble(allEdsData.get(l))
                                                                        * (Double.parseDouble(returnDiscount[1]));
                                                                returnDiscount[3] = String.valueOf(new DecimalFormat( "######.####" ).format(
                                                                        Double.parseDouble(returnDiscount[0]) - discValue));
                                                            }
                                                            else if(returnDiscount[2].equals("WEIGHT") || returnDiscount[2].equals("QTY") || returnDiscount[2].equals("NULL")){
                                                                // WEIGHT, QTY and NULL keep the base with no
                                                                // reduction. Any other type leaves field 3 as
                                                                // calculateDiscount returned it.
                                                                returnDiscount[3] = returnDiscount[0];
                                                            }

															// For grouped items, slabSum also adds field 3 of
															// this group-adjusted result, on top of the value
															// added right after calculateDiscount.
															slabSum = slabSum + Double.parseDouble(returnDiscount[3].replaceAll(",", ""));
															// discountReturnArr is written here by item index l,
															// so it must hold one entry per item in allItemArr
															// order. The final pass reads it back the same way
															// with get(m).
															discountReturnArr.set(l,returnDiscount[0]
																			+ "," + returnDiscount[1]
																			+ "," + returnDiscount[2]
																			+ "," + returnDiscount[3] + "," + returnDiscount[4]);
														}
													}
										}
									}
								}
							} else if (j > 0 && !allProductsArr.get(j - 1).getProduct_name().equals(
									allProductsArr.get(j).getProduct_name())) {
								// Reached only when this product's name differs from the previous
								// product's name. Consecutive same-name products are skipped.
								for (int l = 0; l < allItemArr.size(); l++) {
									if (allItemArr.get(l).getItem_productid().equals(allProductsArr.get(j).getProduct_id())) {
										if (allItemArr.get(l).getItem_groupId().equals("0")) {
											String[] returnResult = calculateDiscount(allItemArr.get(l).getItem_id(),
													allEdsData.get(allEdIDs.indexOf(allItemArr.get(l).getItem_id())));
											slabSum = slabSum + Double.parseDouble(returnResult[3]);
											discountReturnArr.add(returnResult[0] + "," + returnResult[1]
													+ "," + returnResult[2] + "," + returnResult[3] + "," +
													returnResult[4]);
										} else {
											String[] returnDiscount = calculateDiscount(
													allItemArr.get(l).getItem_id(), allEdsData.get(allEdIDs.indexOf(allItemArr.get(l).getItem_id())));
											slabSum = slabSum + Double.parseDouble(returnDiscount[3]);
											discountReturnArr.add(returnDiscount[0] + "," + returnDiscount[1]
													+ "," + returnDiscount[2] + "," + returnDiscount[3] + "," +
													returnDiscount[4]);
											for (int p = 0; p < groupDiscTypeValueArr.size(); p++) {
												String[] parts = groupDiscTypeValueArr
														.get(p).split(",");
												if (parts[0].equals(allItemArr.get(l).getItem_groupId())) {
													returnDiscount[1] = parts[1];
													returnDiscount[2] = parts[2];
                                                    if(returnDiscount[2].equals("PERCENT")){
                                                        returnDiscount[3] = String.valueOf(new DecimalFormat( "######.####" ).format(
                                                                Double.parseDouble(returnDiscount[0]) - ((Double.parseDouble(returnDiscount[0]))
                                                                        * Double.parseDouble(returnDiscount[1]) / 100)));
                                                    }
                                                    else if(returnDiscount[2].equals("VALUE")){
                                                        double discValue = Double.parseDouble(allEdsData.get(l))
                                                                * (Double.parseDouble(returnDiscount[1]));
                                                        returnDiscount[3] = String.valueOf(new DecimalFormat( "######.####" ).format(
                                                                Double.parseDouble(returnDiscount[0]) - discValue));
                                                    }
                                                    else if(returnDiscount[2].equals("WEIGHT") || returnDiscount[2].equals("QTY") || returnDiscount[2].equals("NULL")){
                                                        returnDiscount[3] = returnDiscount[0];
                                                    }
                                                    slabSum = slabSum
															+ Double.parseDouble(returnDiscount[3]);
													discountReturnArr.set(l,
															returnDiscount[0] + ","
																	+ returnDiscount[1]
																	+ ","
																	+ returnDiscount[2]
																	+ ","
																	+ returnDiscount[3] + "," + returnDiscount[4]);
												}
											}
										}
									}
								}
							}
						}
					}
				} else if (i > 0 && !allCompanyArr.get(i - 1).getCompany_name()
						.equals(allCompanyArr.get(i).getCompany_name())) {
					// Reached only when this company's name differs from the previous company's
					// name. A run of consecutive companies sharing a name is handled once, by its
					// first entry.
					for (int j = 0; j < allProductsArr.size(); j++) {
						if (allProductsArr.get(j).getProduct_company_id().equals(allCompanyArr.get(i).getCompany_id())) {
							if (j == 0) {
								for (int l = 0; l < allItemArr.size(); l++) {
									if (allItemArr.get(l).getItem_productid().equals(allProductsArr.get(j).getProduct_id())) {
										if (allItemArr.get(l).getItem_groupId().equals("0")) {
											String[] returnResult = calculateDiscount(allItemArr.get(l).getItem_id(),
													allEdsData.get(allEdIDs.indexOf(allItemArr.get(l).getItem_id())));
											slabSum = slabSum + Double.parseDouble(returnResult[3]);
											discountReturnArr.add(returnResult[0] + "," + returnResult[1]
													+ "," + returnResult[2] + "," + returnResult[3] + "," +
													returnResult[4]);
										} else {
											String[] returnDiscount = calculateDiscount(
													allItemArr.get(l).getItem_id(), allEdsData.get(allEdIDs.indexOf(allItemArr.get(l).getItem_id())));
											slabSum = slabSum + Double.parseDouble(returnDiscount[3]);
											discountReturnArr.add(returnDiscount[0] + "," + returnDiscount[1]
													+ "," + returnDiscount[2] + "," + returnDiscount[3] + "," +
													returnDiscount[4]);
											for (int p = 0; p < groupDiscTypeValueArr.size(); p++) {
												String[] parts = groupDiscTypeValueArr
														.get(p).split(",");
												if (parts[0].equals(allItemArr.get(l).getItem_groupId())) {
													returnDiscount[1] = parts[1];
													returnDiscount[2] = parts[2];
                                                    if(returnDiscount[2].equals("PERCENT")){
                                                        returnDiscount[3] = String.valueOf(new DecimalFormat( "######.####" ).format(
                                                                Double.parseDouble(returnDiscount[0]) - ((Double.parseDouble(returnDiscount[0]))
                                                                        * Double.parseDouble(returnDiscount[1]) / 100)));
                                                    }
                                                    else if(returnDiscount[2].equals("VALUE")){
                                                        double discValue = Double.parseDouble(allEdsData.get(l))
                                                                * (Double.parseDouble(returnDiscount[1]));
                                                        returnDiscount[3] = String.valueOf(new DecimalFormat( "######.####" ).format(
                                                                Double.parseDouble(returnDiscount[0]) - discValue));
                                                    }
                                                    else if(returnDiscount[2].equals("WEIGHT") || returnDiscount[2].equals("QTY") || returnDiscount[2].equals("NULL")){
                                                        returnDiscount[3] = returnDiscount[0];
                                                    }
                                                    slabSum = slabSum
															+ Double.parseDouble(returnDiscount[3]);
													discountReturnArr.set(l,
															returnDiscount[0] + ","
																	+ returnDiscount[1]
																	+ ","
																	+ returnDiscount[2]
																	+ ","
																	+ returnDiscount[3] + "," + returnDiscount[4]);
												}
											}
										}
									}
								}
							} else if (j > 0 && !allProductsArr.get(j - 1).getProduct_name().equals(
									allProductsArr.get(j).getProduct_name())) {
								for (int l = 0; l < allItemArr.size(); l++) {
									if (allItemArr.get(l).getItem_productid().equals(allProductsArr.get(j).getProduct_id())) {
										if (allItemArr.get(l).getItem_groupId().equals("0")) {
											String[] returnResult = calculateDiscount(allItemArr.get(l).getItem_id(),
													allEdsData.get(allEdIDs.indexOf(allItemArr.get(l).getItem_id())));
											slabSum = slabSum + Double.parseDouble(returnResult[3]);
											discountReturnArr.add(returnResult[0] + "," + returnResult[1]
													+ "," + returnResult[2] + "," + returnResult[3] + "," +
													returnResult[4]);
										} else {
											String[] returnDiscount = calculateDiscount(
													allItemArr.get(l).getItem_id(), allEdsData.get(allEdIDs.indexOf(allItemArr.get(l).getItem_id())));
											slabSum = slabSum + Double.parseDouble(returnDiscount[3]);
											discountReturnArr.add(returnDiscount[0] + "," + returnDiscount[1]
													+ "," + returnDiscount[2] + "," + returnDiscount[3] + "," +
													returnDiscount[4]);
											for (int p = 0; p < groupDiscTypeValueArr.size(); p++) {
												String[] parts = groupDiscTypeValueArr
														.get(p).split(",");
												if (parts[0].equals(allItemArr.get(l).getItem_groupId())) {
													returnDiscount[1] = parts[1];
													returnDiscount[2] = parts[2];
                                                    if(returnDiscount[2].equals("PERCENT")){
                                                        returnDiscount[3] = String.valueOf(new DecimalFormat( "######.####" ).format(
                                                                Double.parseDouble(returnDiscount[0]) - ((Double.parseDouble(returnDiscount[0]))
                                                                        * Double.parseDouble(returnDiscount[1]) / 100)));
                                                    }
                                                    else if(returnDiscount[2].equals("VALUE")){
                                                        double discValue = Double.parseDouble(allEdsData.get(l))
                                                                * (Double.parseDouble(returnDiscount[1]));
                                                        returnDiscount[3] = String.valueOf(new DecimalFormat( "######.####" ).format(
                                                                Double.parseDouble(returnDiscount[0]) - discValue));
                                                    }
                                                    else if(returnDiscount[2].equals("WEIGHT") || returnDiscount[2].equals("QTY") || returnDiscount[2].equals("NULL")){
                                                        returnDiscount[3] = returnDiscount[0];
                                                    }
                                                    slabSum = slabSum
															+ Double.parseDouble(returnDiscount[3]);
													discountReturnArr.set(l,
															returnDiscount[0] + ","
																	+ returnDiscount[1]
																	+ ","
																	+ returnDiscount[2]
																	+ ","
																	+ returnDiscount[3] + "," + returnDiscount[4]);
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
			// The result is always 0. Completion is signalled by onPostExecute, not by this value.
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Runs on the UI thread after doInBackground, so the second calculation starts only
			// once discounts and offers are all filled in.
			new CalculateSecondTO().execute();
		}

	}

	private class CalculateSecondTO extends AsyncTask<String, Integer, Integer> {

		@Override
		protected void onPostExecute(Integer result) {
			// Continues the chain. Each task starts the next only from onPostExecute, so they
			// never overlap.
			new CalculateThirdTO().execute();
		}

	}

}
