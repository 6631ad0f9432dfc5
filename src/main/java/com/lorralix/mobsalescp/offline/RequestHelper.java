/*
 * Builds form-encoded POST bodies for a fixed set of named server requests and stores each reply
 * in a local database through AgingDbHandler. The constructor registers the request names in the
 * static requestList. sendRequest writes the request name and body into CommunicatorClass's static
 * fields and posts them, and ParseResponse sends a reply to the matching db method or keeps it in
 * a field. Every request carries Salesperson.salesperson_num, and the sales requests first call
 * getDateField, which fills shared date fields from today's date on an April-to-March financial
 * year. Two replies are kept in fields and read when later replies are stored, so their parse
 * order matters.
 */
package com.lorralix.mobsalescp.offline;

import android.content.Context;

import com.lorralix.mobsalescp.CommunicatorClass;
import com.lorralix.mobsalescp.CustomerAging;
import com.lorralix.mobsalescp.DomParser;
import com.lorralix.mobsalescp.Salesperson;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RequestHelper {
	/**
	 * Result of the most recent sendRequest; each call overwrites it before returning it.
	 */
	boolean flag;
	/**
	 * Body returned by the last post, for the caller to pass to ParseResponse; it becomes null
	 * when the post returns null.
	 */
	public String reply = "";
	/**
	 * Static, and each constructor call replaces it with a new list, so all instances see the list
	 * built by the newest helper.
	 */
	static public List<RequestClass> requestList;
	AgingDbHandler db;
	/**
	 * Set only when a TERRITORY_AVERAGE_RECEIVABLES_DAYS reply is parsed, and read when a
	 * SALESPERSON_AGING_SUMMARY reply is stored; it is static, so it survives across helpers and
	 * stays null until the first such parse.
	 */
	public static String strAverageReceivablesDays;
	String sFtm;
	
	/**
	 * Set only when a CUSTOMER_AVERAGE_RECEIVABLES_DAYS_OFFLINE reply is parsed, and handed to
	 * addCustomerAgingDet; it belongs to this instance and starts as an empty list.
	 */
	List<CustomerAging> customerARD;	
	/**
	 * Only db is kept; the context argument is not stored.
	 */
	public RequestHelper(Context context, AgingDbHandler db) {
		this.db = db;
		customerARD=new ArrayList<CustomerAging>();
		requestList = new ArrayList<RequestClass>();
		// Every name added here has a branch in both sendRequest and ParseResponse. This entry
		// comes before SALESPERSON_AGING_SUMMARY, so going through the list in order parses the
		// average before the summary that stores it.
		requestList.add(new RequestClass("TERRITORY_AVERAGE_RECEIVABLES_DAYS","TBL_TERRITORY_AGING"));
		requestList.add(new RequestClass("SALESPERSON_AGING_SUMMARY","TBL_TERRITORY_AGING"));
		requestList.add(new RequestClass("TSM_TRANSACTION_WISE_AGING_DETAILS","TBL_TERRITORY_AGING_TRAN_BASE"));
		requestList.add(new RequestClass("TSM_CUSTOMER_WISE_AGING_DETAILS","TBL_TERRITORY_AGING_CUSTOMER_BASE"));
		
		requestList.add(new RequestClass("SP_DEPO_INVENTORY_PRODUCT_DET","TBL_DEPO_INVENTORY_AGING"));
		requestList.add(new RequestClass("SP_PRODUCT_PIE_CHART","TBL_PRODUCT_SALES"));
		requestList.add(new RequestClass("CUSTOMER_TOD_SALES","TBL_CUSTOMER_TARGET_SALES"));
		requestList.add(new RequestClass("SP_FTM_SALES","TBL_FTM_SALES"));
		requestList.add(new RequestClass("SP_YTD_SALES","TBL_YTD_SALES"));
		requestList.add(new RequestClass("CUSTOMER_MONTH_WISE_TARGET_AND_SALES", "TBL_MONTH_BASE_SALES"));
		
		requestList.add(new RequestClass("CUSTOMER_OVERDUE", "TBL_TERRITORY_CUSTOMER_OVERDUE"));
		requestList.add(new RequestClass("CUSTOMERS","TBL_CUSTOMER_LIST"));
		requestList.add(new RequestClass("ITEM_MASTER","TBL_ITEM_MASTER"));
		
		///request for offline
		requestList.add(new RequestClass("ALL_CUSTOMER_PROFILE","TBL_CUSTOMER_PROFILE"));
		requestList.add(new RequestClass("CUSTOMER_SALES", "TBL_TERRITORY_CUSTOMER_SALES"));
		
		
		// Storing this reply passes customerARD along, which stays the constructor's empty list
		// unless a CUSTOMER_AVERAGE_RECEIVABLES_DAYS_OFFLINE reply was parsed on the same instance
		// first.
		requestList.add(new RequestClass("CUSTOMER_AGING_DETAILS_OFFLINE", "TBL_CUSTOMER_AGING"));
		requestList.add(new RequestClass("CUSTOMER_SALES_GRAPH_OFFLINE", "TBL_CUSTOMER_SALES"));
		requestList.add(new RequestClass("TERRITORY_PREVIOUS_YEAR_SALES", "TBL_TERRITORY_PY_SALES"));
		
	}
	/**
	 * Static date strings written by getDateField and shared by every instance, so the latest
	 * call's values are the ones sent.
	 */
	static String fYear;
	static String fromDate;
	static String toDate;
	static String sMonthFirstDate;
	static String sMonthLastDate;
	static String sFebFirstDate;
	static String sFebLastDate;
	static String sRequestName;
	/**
	 * The previous-financial-year fields are per instance, unlike the static ones, and are also
	 * filled by getDateField.
	 */
	String sPyYtmSFromYear;
	static String sFromYear;
	static String sToYear;
	String sPyYtmSToYear;
	String sPyYtmSToDate;
	String sPyYtmToNewDate;
	
	/**
	 * Each branch compares the name exactly with equals, overwrites CommunicatorClass.request and
	 * data, then one shared post sends the body. It returns true when post gives a non-null reply,
	 * and false on any exception. A null name throws inside the try and also gives false.
	 */
	public boolean sendRequest(String strRequestName) {

		// Cleared first so a failed send does not leave the previous reply in place. The reply is
		// kept here, not in the shared recieve that a screen's task may not have read yet.
		reply = "";
		System.out.println("request name : "+strRequestName);

		try {

			if (strRequestName.equals("TERRITORY_AVERAGE_RECEIVABLES_DAYS")) {	
				CommunicatorClass.request = "TERRITORY_AVERAGE_RECEIVABLES_DAYS";
				// For salesperson 1234 the body is
				// req=TERRITORY_AVERAGE_RECEIVABLES_DAYS&salesPersonNumber=1234; URLEncoder leaves
				// letters, digits and underscores unchanged. A null salesperson number makes
				// encode throw, and the catch turns that into false.
				CommunicatorClass.data = URLEncoder.encode("req", "UTF-8") + "=" + URLEncoder.encode(CommunicatorClass.request, "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("salesPersonNumber", "UTF-8") + "=" + URLEncoder.encode(Salesperson.salesperson_num, "UTF-8");

		     } else if (strRequestName.equals("SALESPERSON_AGING_SUMMARY")) {
				CommunicatorClass.request = "SALESPERSON_AGING_SUMMARY";
				CommunicatorClass.data = URLEncoder.encode("req", "UTF-8") + "=" + URLEncoder.encode(CommunicatorClass.request, "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("salesPersonNumber", "UTF-8") + "=" + URLEncoder.encode(Salesperson.salesperson_num, "UTF-8");
		} else if (strRequestName.equals("TSM_TRANSACTION_WISE_AGING_DETAILS")) {
				CommunicatorClass.request = "TSM_TRANSACTION_WISE_AGING_DETAILS";
				CommunicatorClass.data = URLEncoder.encode("req", "UTF-8") + "=" + URLEncoder.encode(CommunicatorClass.request, "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("salesPersonNumber", "UTF-8") + "=" + URLEncoder.encode(Salesperson.salesperson_num, "UTF-8");
			} else if (strRequestName.equals("TSM_CUSTOMER_WISE_AGING_DETAILS")) {
				CommunicatorClass.request = "TSM_CUSTOMER_WISE_AGING_DETAILS";
				CommunicatorClass.data = URLEncoder.encode("req", "UTF-8") + "=" + URLEncoder.encode(CommunicatorClass.request, "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("salesPersonNumber", "UTF-8") + "=" + URLEncoder.encode(Salesperson.salesperson_num, "UTF-8");
			}
							
			else if (strRequestName.equals("SP_DEPO_INVENTORY_PRODUCT_DET")) {
				CommunicatorClass.request = "SP_DEPO_INVENTORY_PRODUCT_DET";
				CommunicatorClass.data = URLEncoder.encode("req", "UTF-8") + "=" + URLEncoder.encode(CommunicatorClass.request, "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("salesPersonNumber", "UTF-8") + "=" + URLEncoder.encode(Salesperson.salesperson_num, "UTF-8");
			} else if (strRequestName.equals("SP_PRODUCT_PIE_CHART")) {
				CommunicatorClass.request = "SP_PRODUCT_PIE_CHART";
				// getDateField must run before the lines below, which read sFromYear, sToYear and
				// the February dates it sets.
				getDateField();
				CommunicatorClass.data = URLEncoder.encode("req", "UTF-8") + "=" + URLEncoder.encode(CommunicatorClass.request, "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("salesPersonNumber", "UTF-8") + "=" + URLEncoder.encode(Salesperson.salesperson_num, "UTF-8");
				// Key names differ between requests for the same value (fromYear here, sFromYear
				// in CUSTOMER_TOD_SALES; salesPersonNumber versus salesper_number further down),
				// so an edited branch must keep its own keys.
				CommunicatorClass.data += "&" + URLEncoder.encode("fromYear", "UTF-8") + "=" + URLEncoder.encode(sFromYear, "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("toYear", "UTF-8") + "=" + URLEncoder.encode(sToYear, "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("sFebFirstDate", "UTF-8") + "=" + URLEncoder.encode(sFebFirstDate, "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("sFebLastDate", "UTF-8") + "=" + URLEncoder.encode(sFebLastDate, "UTF-8");
			} else if (strRequestName.equals("CUSTOMER_TOD_SALES")) {
				CommunicatorClass.request = "CUSTOMER_TOD_SALES";
				getDateField();
				CommunicatorClass.data = URLEncoder.encode("req", "UTF-8") + "=" + URLEncoder.encode(CommunicatorClass.request, "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("salesPersonNumber", "UTF-8") + "=" + URLEncoder.encode(Salesperson.salesperson_num, "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("sFromYear", "UTF-8") + "=" + URLEncoder.encode(sFromYear, "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("sToYear", "UTF-8") + "=" + URLEncoder.encode(sToYear, "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("sFebFirstDate", "UTF-8") + "=" + URLEncoder.encode(sFebFirstDate, "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("sFebLastDate", "UTF-8") + "=" + URLEncoder.encode(sFebLastDate, "UTF-8");
			} else if (strRequestName.equals("SP_FTM_SALES")) {
				CommunicatorClass.request = "SP_FTM_SALES";
				getDateField();
				CommunicatorClass.data = URLEncoder.encode("req", "UTF-8") + "=" + URLEncoder.encode(CommunicatorClass.request, "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("salesPersonNumber", "UTF-8") + "=" + URLEncoder.encode(Salesperson.salesperson_num, "UTF-8");
				// Only the current calendar month is sent; in July 2024 these are 2024-07-01 and
				// 2024-07-31.
				CommunicatorClass.data += "&" + URLEncoder.encode("monthFirstDate", "UTF-8")+ "=" + URLEncoder.encode(sMonthFirstDate, "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("monthLastDate", "UTF-8")+ "=" + URLEncoder.encode(sMonthLastDate, "UTF-8");
			} else if (strRequestName.equals("SP_YTD_SALES")) {
				CommunicatorClass.request = "SP_YTD_SALES";
				getDateField();
				CommunicatorClass.data = URLEncoder.encode("req", "UTF-8") + "=" + URLEncoder.encode(CommunicatorClass.request, "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("salesPersonNumber", "UTF-8") + "=" + URLEncoder.encode(Salesperson.salesperson_num, "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("fromYear", "UTF-8")+ "=" + URLEncoder.encode(sFromYear, "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("toYear", "UTF-8")+ "=" + URLEncoder.encode(sToYear, "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("sFebFirstDate", "UTF-8")+ "=" + URLEncoder.encode(sFebFirstDate, "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("sFebLastDate", "UTF-8")+ "=" + URLEncoder.encode(sFebLastDate, "UTF-8");
			} else if (strRequestName.equals("CUSTOMER_MONTH_WISE_TARGET_AND_SALES")) {
				CommunicatorClass.request = "CUSTOMER_MONTH_WISE_TARGET_AND_SALES";
				getDateField();
				CommunicatorClass.data = URLEncoder.encode("req", "UTF-8") + "=" + URLEncoder.encode(CommunicatorClass.request, "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("salesPersonNumber", "UTF-8") + "=" + URLEncoder.encode(Salesperson.salesperson_num, "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("fromYear", "UTF-8") + "=" + URLEncoder.encode(sFromYear, "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("toYear", "UTF-8") + "=" + URLEncoder.encode(sToYear, "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("sFebFirstDate", "UTF-8") + "=" + URLEncoder.encode(sFebFirstDate, "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("sFebLastDate", "UTF-8") + "=" + URLEncoder.encode(sFebLastDate, "UTF-8");
				
			} else if (strRequestName.equals("CUSTOMER_OVERDUE")) {
				CommunicatorClass.request = "CUSTOMER_OVERDUE";				
				CommunicatorClass.data = URLEncoder.encode("req", "UTF-8") + "=" + URLEncoder.encode(CommunicatorClass.request, "UTF-8");
				// This request and the two after it send the number under salesper_number rather
				// than salesPersonNumber.
				CommunicatorClass.data += "&" + URLEncoder.encode("salesper_number", "UTF-8") + "=" + URLEncoder.encode(Salesperson.salesperson_num, "UTF-8");
				
			} else if (strRequestName.equals("CUSTOMERS")) {
				CommunicatorClass.request = "CUSTOMERS";				
				CommunicatorClass.data = URLEncoder.encode("req", "UTF-8") + "=" + URLEncoder.encode(CommunicatorClass.request, "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("salesper_number", "UTF-8") + "=" + URLEncoder.encode(Salesperson.salesperson_num, "UTF-8");
			} else if (strRequestName.equals("ITEM_MASTER")) {
				CommunicatorClass.request = "ITEM_MASTER";				
				CommunicatorClass.data = URLEncoder.encode("req", "UTF-8") + "=" + URLEncoder.encode(CommunicatorClass.request, "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("salesper_number", "UTF-8") + "=" + URLEncoder.encode(Salesperson.salesperson_num, "UTF-8");
				// The organisation id is sent as well, so a null Salesperson.salesperson_orgid
				// also ends in false.
				CommunicatorClass.data += "&" + URLEncoder.encode("orgid", "UTF-8") + "=" + URLEncoder.encode(Salesperson.salesperson_orgid, "UTF-8");
			} else if (strRequestName.equals("ALL_CUSTOMER_PROFILE")) {
				CommunicatorClass.request = "ALL_CUSTOMER_PROFILE";	
				CommunicatorClass.data = URLEncoder.encode("req", "UTF-8") + "=" + URLEncoder.encode(CommunicatorClass.request, "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("salesPersonNumber", "UTF-8") + "=" + URLEncoder.encode(Salesperson.salesperson_num, "UTF-8");
			}else if (strRequestName.equals("CUSTOMER_SALES")) {
				CommunicatorClass.request = "CUSTOMER_SALES";	
				getDateField();
				CommunicatorClass.data = URLEncoder.encode("req", "UTF-8") + "=" + URLEncoder.encode(CommunicatorClass.request, "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("salesper_number", "UTF-8") + "=" + URLEncoder.encode(Salesperson.salesperson_num, "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("sFromYear", "UTF-8") + "=" + URLEncoder.encode(sFromYear, "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("sToYear", "UTF-8") + "=" + URLEncoder.encode(sToYear, "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("sFebFirstDate", "UTF-8") + "=" + URLEncoder.encode(sFebFirstDate, "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("sFebLastDate", "UTF-8") + "=" + URLEncoder.encode(sFebLastDate, "UTF-8");
			}else if (strRequestName.equals("CUSTOMER_AVERAGE_RECEIVABLES_DAYS_OFFLINE")) {
				CommunicatorClass.request = "CUSTOMER_AVERAGE_RECEIVABLES_DAYS_OFFLINE";
				CommunicatorClass.data = URLEncoder.encode("req", "UTF-8") + "=" + URLEncoder.encode(CommunicatorClass.request, "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("salesPersonNumber", "UTF-8") + "=" + URLEncoder.encode(Salesperson.salesperson_num, "UTF-8");

		     }else if (strRequestName.equals("CUSTOMER_AGING_DETAILS_OFFLINE")) {
					CommunicatorClass.request = "CUSTOMER_AGING_DETAILS_OFFLINE";
					CommunicatorClass.data = URLEncoder.encode("req", "UTF-8") + "=" + URLEncoder.encode(CommunicatorClass.request, "UTF-8");
					CommunicatorClass.data += "&" + URLEncoder.encode("salesPersonNumber", "UTF-8") + "=" + URLEncoder.encode(Salesperson.salesperson_num, "UTF-8"); 
			}
		     else if (strRequestName.equals("CUSTOMER_ORDERS_OFFLINE")) {
					CommunicatorClass.request = "CUSTOMER_ORDERS_OFFLINE";
					CommunicatorClass.data = URLEncoder.encode("req", "UTF-8") + "=" + URLEncoder.encode(CommunicatorClass.request, "UTF-8");
					CommunicatorClass.data += "&" + URLEncoder.encode("salesPersonNumber", "UTF-8") + "=" + URLEncoder.encode(Salesperson.salesperson_num, "UTF-8"); 
			}
		     else if (strRequestName.equals("CUSTOMER_SALES_GRAPH_OFFLINE")) {
		    	 getDateField();
					CommunicatorClass.request = "CUSTOMER_SALES_GRAPH_OFFLINE";
					CommunicatorClass.data = URLEncoder.encode("req", "UTF-8") + "=" + URLEncoder.encode(CommunicatorClass.request, "UTF-8");
					CommunicatorClass.data += "&" + URLEncoder.encode("salesPersonNumber", "UTF-8") + "=" + URLEncoder.encode(Salesperson.salesperson_num, "UTF-8");
					// The pyYtmSToDate key carries sPyYtmToNewDate, not sPyYtmSToDate; in July
					// 2024 that is 2023-07-31, while the cy keys carry 2024 and 2025.
					CommunicatorClass.data += "&" + URLEncoder.encode("pyYtmSToYear", "UTF-8") + "=" + URLEncoder.encode(sPyYtmSToYear, "UTF-8");
					CommunicatorClass.data += "&" + URLEncoder.encode("pyYtmSFromYear", "UTF-8") + "=" + URLEncoder.encode(sPyYtmSFromYear, "UTF-8");
					CommunicatorClass.data += "&" + URLEncoder.encode("pyYtmSToDate", "UTF-8") + "=" + URLEncoder.encode(sPyYtmToNewDate, "UTF-8");
					CommunicatorClass.data += "&" + URLEncoder.encode("cyYtdSFromYear", "UTF-8") + "=" + URLEncoder.encode(sFromYear, "UTF-8");
					CommunicatorClass.data += "&" + URLEncoder.encode("cyYtdSToYear", "UTF-8") + "=" + URLEncoder.encode(sToYear, "UTF-8");
					CommunicatorClass.data += "&" + URLEncoder.encode("monthFirstDate", "UTF-8") + "=" + URLEncoder.encode(sMonthFirstDate, "UTF-8");
					CommunicatorClass.data += "&" + URLEncoder.encode("monthLastDate", "UTF-8") + "=" + URLEncoder.encode(sMonthLastDate, "UTF-8");
					
			}
			else if (strRequestName.equals("TERRITORY_PREVIOUS_YEAR_SALES")) {
				getDateField();
				CommunicatorClass.request = "TERRITORY_PREVIOUS_YEAR_SALES";
				CommunicatorClass.data = URLEncoder.encode("req", "UTF-8") + "=" + URLEncoder.encode(CommunicatorClass.request, "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("salesPersonNumber", "UTF-8") + "=" + URLEncoder.encode(Salesperson.salesperson_num, "UTF-8");
				// These keys carry an s prefix, unlike the graph request's pyYtm keys, and
				// sPyYtmSToDate is again filled from sPyYtmToNewDate.
				CommunicatorClass.data += "&" + URLEncoder.encode("sPyYtmSFromYear", "UTF-8") + "=" + URLEncoder.encode(sPyYtmSFromYear, "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("sPyYtmSToYear", "UTF-8") + "=" + URLEncoder.encode(sPyYtmSToYear, "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("sPyYtmSToDate", "UTF-8") + "=" + URLEncoder.encode(sPyYtmToNewDate, "UTF-8");
			}
			// A null reply counts as failure, but an empty string counts as success.
			reply = CommunicatorClass.post(CommunicatorClass.data);
			flag = reply != null;
		} catch (Exception ex) {
			// Catches the checked UnsupportedEncodingException from encode as well as null values
			// and anything thrown by post.
			flag = false;
			ex.printStackTrace();
		}
		return flag;
	}
	
	/**
	 * Stores one reply according to its request name.
	 */
	public void ParseResponse(String requestName, String response) {
		System.out.println("request name (data parser) : "+requestName);
		
		 // A null requestName throws here. A name that matches no branch stores nothing, and the
		 // response is passed on unchanged.
		 if (requestName.equals("TERRITORY_AVERAGE_RECEIVABLES_DAYS")) {
			 strAverageReceivablesDays = DomParser.getAverageReceivablesDays(response);
		}else if (requestName.equals("SALESPERSON_AGING_SUMMARY")) {
			// Uses the average kept by the branch above, so that reply must be parsed first or
			// null is stored with this one.
			db.addTerritoryAgingDet(response,strAverageReceivablesDays);
		}else if (requestName.equals("TSM_TRANSACTION_WISE_AGING_DETAILS")) {
			db.addTerritoryAgingTransactionDet(response);
		}else if (requestName.equals("TSM_CUSTOMER_WISE_AGING_DETAILS")) {
			db.addTerritoryAgingCustomerDet(response);
		}
		else if (requestName.equals("SP_DEPO_INVENTORY_PRODUCT_DET")) {
			db.addDepoInventoryAgingDet(response);
		} else if (requestName.equals("SP_PRODUCT_PIE_CHART")) {
			db.addProductSalesDet(response);
		} else if (requestName.equals("CUSTOMER_TOD_SALES")) {
			db.addCustomerTargetSalesDet(response);
		}  else if (requestName.equals("SP_FTM_SALES")) {
			db.addFTMSalesDet(response);
		} else if (requestName.equals("SP_YTD_SALES")) {
			db.addYTDSalesDet(response);
		} else if (requestName.equals("CUSTOMER_MONTH_WISE_TARGET_AND_SALES")) {
			db.addMonthBaseSalesDet(response);
		} else if (requestName.equals("CUSTOMER_OVERDUE")) {
			db.addTerritoryCustoerOverdueDet(response);
		} else if (requestName.equals("CUSTOMERS")) {
			db.addCustomerListDet(response);
		} else if (requestName.equals("ALL_CUSTOMER_PROFILE")) {
			db.addCustomerProfileDet(response);
		} else if (requestName.equals("ITEM_MASTER")) {
			// The same reply feeds two tables, item master and order types.
			db.addItemMasterDet(response);
			db.addOrderTypeDet(response);
		} else if (requestName.equals("CUSTOMER_SALES")) {
			db.addTerritoryCustoerSalesDet(response);
		} else if (requestName.equals("CUSTOMER_AVERAGE_RECEIVABLES_DAYS_OFFLINE")) {
			// Replaces the list rather than adding to it, so only the latest reply reaches
			// addCustomerAgingDet.
			customerARD=DomParser.getCustmorsAverageReceivablesDay(response);
		} else if (requestName.equals("CUSTOMER_AGING_DETAILS_OFFLINE")) {
			db.addCustomerAgingDet(response, customerARD);
		}else if (requestName.equals("CUSTOMER_ORDERS_OFFLINE")) {
			db.addOrderData(response);
		}else if (requestName.equals("CUSTOMER_SALES_GRAPH_OFFLINE")) {
			db.addCustomerSalesDet(response);
		}else if (requestName.equals("TERRITORY_PREVIOUS_YEAR_SALES")) {
			db.addCustomerPreviousSalesDet(response);
		}
		
	}
	
	/**
	 * Reads the device clock once per Calendar and turns it into yyyy-MM-dd and year strings. The
	 * financial year runs from April to March, so January to March belong to the year that began
	 * the April before.
	 */
	public void getDateField() {
		 
		Calendar c = Calendar.getInstance();
		int mYear = c.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so one is added to get 1 for January to 12 for December.
		int mMonth = c.get(Calendar.MONTH) + 1;
		// Number of days in the current month, used as the month's last date.
		int mLastDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		// the February of the current financial year (April to March), in the next calendar year
		// from April to December
		Calendar cFeb = Calendar.getInstance();
		cFeb.set(mMonth < 4 ? mYear : mYear + 1, Calendar.FEBRUARY, 1);
		// In July 2024 the February is in 2025, with 28 days; in February 2024 it is that same
		// month, with 29.
		int mFebLastDay = cFeb.getActualMaximum(Calendar.DAY_OF_MONTH);
		String sMonth;
		// Pads to two digits so the dates read 2024-07 rather than 2024-7; day numbers from
		// getActualMaximum are always 28 to 31.
		if (mMonth < 10) {
			sMonth = "0" + mMonth;
		} else {
			sMonth = String.valueOf(mMonth);
		}
		 
		sMonthFirstDate = String.valueOf(mYear) + "-" +sMonth + "-01";
		 
		// In February 2024 this gives 2024-02-29; in July 2024 it gives 2024-07-31.
		sMonthLastDate = String.valueOf(mYear) + "-" +sMonth + "-" +mLastDay;
		 
		sFebFirstDate = String.valueOf(cFeb.get(Calendar.YEAR)) + "-02" + "-01";
		 
		sFebLastDate = String.valueOf(cFeb.get(Calendar.YEAR)) + "-02" + "-" +mFebLastDay;

		// financial year starts in April
		if (mMonth < 4) {
			// On 2024-02-10 this gives 2023-04-01 to 2024-04-01 and a 2023 to 2024 year pair;
			// toDate is the first day after the year.
			fromDate = String.valueOf(mYear - 1) + "-04" + "-01";
			toDate = String.valueOf(mYear) + "-04" + "-01";
			fYear = String.valueOf(mYear - 1);
			sFromYear = String.valueOf(mYear - 1);
			sToYear = String.valueOf(mYear);
		} else {
			fromDate = String.valueOf(mYear) + "-04" + "-01";
			toDate = String.valueOf(mYear + 1) + "-04" + "-01";
			fYear = String.valueOf(mYear);
			sFromYear = String.valueOf(mYear);
			sToYear = String.valueOf(mYear + 1);
		}
		
		if (mMonth < 4) {
			sFromYear = String.valueOf(mYear - 1);
			sToYear = String.valueOf(mYear);
		} else {
			sFromYear = String.valueOf(mYear);
			sToYear = String.valueOf(mYear + 1);
		}
		// previous financial year
		if (mMonth < 4) {
			// One financial year earlier: in February 2024 this gives 2022 to 2023, and in July
			// 2024 it gives 2023 to 2024.
			sPyYtmSFromYear = String.valueOf(mYear - 2);
			sPyYtmSToYear = String.valueOf(mYear - 1);
		} else {
			sPyYtmSFromYear = String.valueOf(mYear - 1);
			sPyYtmSToYear = String.valueOf(mYear);
		}
		// The current month of the previous year, whose February may have fewer days.
		Calendar cPy = Calendar.getInstance();
		// Month is zero-based here again, and day 1 keeps the date valid in every month, so
		// getActualMaximum reads the length of that month; in February 2024 it reads 2023's 28.
		cPy.set(mYear - 1, mMonth - 1, 1);
		// Uses the last day of the current month in the previous year, with the previous financial
		// year's end year. On 2024-07-15 this gives 2024-07-31.
		sPyYtmSToDate = String.valueOf(sPyYtmSToYear) + "-" + sMonth + "-" + cPy.getActualMaximum(Calendar.DAY_OF_MONTH);
		
		// Both branches pick the year mYear - 1, the same year cPy used for the day count:
		// 2023-02-28 in February 2024 and 2023-07-31 in July 2024.
		if (mMonth < 4) {
			sPyYtmToNewDate = String.valueOf(sPyYtmSToYear) + "-" + sMonth + "-" + cPy.getActualMaximum(Calendar.DAY_OF_MONTH);
		} else {
			sPyYtmToNewDate = String.valueOf(sPyYtmSFromYear) + "-" + sMonth + "-" + cPy.getActualMaximum(Calendar.DAY_OF_MONTH);
		}
	 }
}
