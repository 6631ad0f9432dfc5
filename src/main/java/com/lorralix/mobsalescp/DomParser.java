/*
 * Turns server replies into app data, reading XML with a non-validating DOM parser and JSON arrays
 * with org.json. Some methods write their results into static fields and lists of Salesperson,
 * Customer, CustomersData and CompetitorMaster; the others build and return a new list or string.
 * Most XML readers first rewrite every ampersand as a numeric character reference so that raw
 * ampersands do not break parsing. CommunicatorClass.recieve is the shared status flag that the
 * login and check-in readers set for their callers. Errors are caught and printed, so a caller
 * gets an empty or partial result, or unchanged static state, rather than an exception.
 */
package com.lorralix.mobsalescp;

import android.util.Log;

import com.lorralix.mobsalescp.offline.DateFormat;
import com.github.mikephil.charting.data.BarEntry;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * @<dfn>
 * 			The class <code>DomParser</code>contains methods which parse the
 *                response receiving from the server.
 * 
 *          </dfn>
 * 
 * 
 */
public class DomParser {
	/**
	 * @<dfn>
	 * 			The imeiParsing method get called when we want to get result of requested Operation from server.
	 * 
	 *             </dfn>
	 * @param data
	 *            The data passed is responce of server.
	 */

	public static void imeiParsing(String data) {
		// Parses the reply through a StringReader without escaping ampersands, unlike most methods
		// below. A raw ampersand therefore makes db.parse throw SAXException, which is printed and
		// leaves all static fields untouched. Only the first u element is read.
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setValidating(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(data));
			Document doc = db.parse(is);
			NodeList nList = doc.getElementsByTagName("u");
			Element element = (Element) nList.item(0);
			// a reply without the u element approves nothing
			String approval = element == null ? "n" : element.getAttribute("t");
			// Attribute t selects the outcome. "n" reports rejection through
			// CommunicatorClass.recieve, and "y" copies the element text and its sn attribute into
			// Salesperson. Any other value changes nothing, including the empty string that
			// getAttribute returns for a missing attribute. The "y" branch leaves recieve as it
			// was.
			if (approval.equals("n")) {
				CommunicatorClass.recieve = "n";
			} else if (approval.equals("y")) {
				// getTextContent joins all text inside the u element, including text held in any
				// nested elements.
				Salesperson.salesperson_name = element.getTextContent()
						.toString();
				Salesperson.salesperson_num = element.getAttribute("sn");
			}
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @<dfn>
	 * 			The loginParsing method is called when we want to get login
	 *          credentials of sales person on login time.
	 * 
	 *             </dfn>
	 * @param data
	 *            the data is respose from server.
	 */

	public static void loginParsing(String data) {
		// Reads the first s element only. Its no, name, r and oi attributes overwrite the matching
		// Salesperson fields, and a missing attribute sets that field to an empty string rather
		// than keeping the old value.
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setValidating(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(data));
			Document doc = db.parse(is);
			NodeList nList = doc.getElementsByTagName("s");
			if (nList.getLength() != 0) {
				Element element = (Element) nList.item(0);
				Salesperson.salesperson_num = element.getAttribute("no");
				Salesperson.salesperson_name = element.getAttribute("name");
				Salesperson.salesperson_region = element.getAttribute("r");
				Salesperson.salesperson_orgid = element.getAttribute("oi");
			} else {
				// A well-formed reply without any s element is how a failed login shows up here. A
				// reply that cannot be parsed at all goes to the catch blocks instead and sets no
				// flag.
				CommunicatorClass.recieve = "n";
			}
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @<dfn>
	 * 			The customersParsing method get called when we want to get customers data of sales person.
	 * 
	 *             </dfn>
	 * @param data
	 *            The data is parameter .
	 */

	public static void customersParsing(String data) {
		// Appends one entry per c element to the two parallel CustomersData lists, so index k of
		// customers_id and of customers_name describe the same customer. Nothing is cleared first,
		// so a second call adds the customers again after the first batch.
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setValidating(false);
			DocumentBuilder db = dbf.newDocumentBuilder();

			// Every ampersand becomes the reference &#38;, which the parser turns back into a
			// literal ampersand, so text "A&B" arrives as "A&B". An ampersand that was already
			// escaped, such as "&amp;", becomes "&#38;amp;" and so arrives as the five characters
			// "&amp;".
			data = data.replace("&", "&#38;");

			// The escaped string reaches the parser as UTF-8 bytes. When the XML declares no other
			// encoding, UTF-8 is also what the parser assumes, so non-ASCII names survive the
			// round trip.
			InputStream is = new ByteArrayInputStream(data.getBytes("UTF-8"));

			Document doc = db.parse(is);
			// getElementsByTagName searches the whole tree in document order, so c elements nested
			// at any depth are included.
			NodeList nList = doc.getElementsByTagName("c");
			for (int i = 0; i < nList.getLength(); i++) {
				Element element = (Element) nList.item(i);
				String customerId = element.getAttribute("i").toString();
				String customerNumber = element.getAttribute("n").toString();
				CustomersData.customers_id.add(customerId);
				// The display name is the element text followed by the n attribute in parentheses.
				// For example, text "ABC Stores" with n="C17" gives "ABC Stores (C17)", and a
				// missing n gives "ABC Stores ()".
				CustomersData.customers_name.add(element.getTextContent().toString()
						+ " (" + customerNumber + ")");
			}

		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @<dfn>
	 * 			The competitorParsing method get called when we want to get the names list of competitors for Competitor form data.
	 * 
	 *             </dfn>
	 * @param data
	 *            The data is parameter .
	 */
	public static void competitorParsing(String data) {
		// Uses the same escaping and parsing steps as customersParsing. Each co element appends
		// its i attribute and its text to the parallel CompetitorMaster lists, again without
		// clearing them.
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setValidating(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			data = data.replace("&", "&#38;");
			InputStream is = new ByteArrayInputStream(data.getBytes("UTF-8"));

			Document doc = db.parse(is);
			NodeList nList = doc.getElementsByTagName("co");
			for (int i = 0; i < nList.getLength(); i++) {
				Element element = (Element) nList.item(i);
				String competitorId = element.getAttribute("i").toString();
				CompetitorMaster.competitor_id.add(competitorId);
				CompetitorMaster.competitor_name.add(element.getTextContent()
						.toString());
			}
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @<dfn>
	 * 			The customer_orders_parsing method get called when we want to get orders placed by seles person for certain selected customer.
	 *          It Returns the list containing all orders of the customer.
	 * 
	 *             </dfn>
	 * @param data
	 *            The data is parameter .
	 */
	public static ArrayList<Order> customer_orders_parsing(String data) {
		// The list is created before the try, so a reply that fails to parse still returns an
		// empty list rather than null.
		ArrayList<Order> cust_orders = new ArrayList<Order>();
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setValidating(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			data = data.replace("&", "&#38;");
			InputStream is = new ByteArrayInputStream(data.getBytes("UTF-8"));
			Document doc = db.parse(is);
			// Each o element becomes one Order built from its n, d, s and a attributes, in that
			// constructor order.
			NodeList nList = doc.getElementsByTagName("o");
			for (int i = 0; i < nList.getLength(); i++) {
				Element element = (Element) nList.item(i);
				String order_number = element.getAttribute("n").toString();
				String order_date = element.getAttribute("d").toString();
				String order_status = element.getAttribute("s").toString();
				String order_amount = element.getAttribute("a").toString();
				cust_orders.add(new Order(order_number, order_date,
						order_status, order_amount));
				// Product lines are searched only inside the current order element, so op elements
				// that belong to other orders are not mixed in.
				NodeList productList = element.getElementsByTagName("op");
				// get(i) is the Order added just above: the list starts empty and exactly one
				// Order is added per pass, so the list index and the loop index stay equal.
				// order_products is set to a new list even when the order has no op children, so
				// it ends up empty rather than null.
				cust_orders.get(i).order_products = new ArrayList<Product>();
				for (int j = 0; j < productList.getLength(); j++) {
					Element productElement = (Element) productList.item(j);
					String product_code = productElement.getAttribute("c").toString();
					String product_qty = productElement.getAttribute("q").toString();
					String product_rate = productElement.getAttribute("r").toString();
					String product_amount = productElement.getAttribute("a").toString();
					// The Product constructor takes code, rate, quantity and amount, so rate and
					// quantity are passed in the reverse of the order in which they were read.
					cust_orders.get(i).order_products.add(new Product(
							product_code, product_rate, product_qty,
							product_amount));
				}
			}

		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		return cust_orders;
	}

	/**
	 * @<dfn>
	 * 			The customer_invoices_parsing method get called when we want to get invoices properties for certain selected customer. It Returns the list containing all invoices of the customer.
	 * 
	 *             </dfn>
	 * @param data
	 *            The data is parameter .
	 */
	public static ArrayList<Invoice> customer_invoices_parsing(String data) {
		// Mirrors customer_orders_parsing. Each invoice element gives an Invoice from its n, t, d,
		// dd, a and da attributes, and its ip children become invoice_products, reached through
		// get(i) because the list and the loop index advance together.
		ArrayList<Invoice> cust_invoices = new ArrayList<Invoice>();
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setValidating(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			data = data.replace("&", "&#38;");
			InputStream is = new ByteArrayInputStream(data.getBytes("UTF-8"));
			Document doc = db.parse(is);
			// The tag searched for is the single letter i, so any element with that name anywhere
			// in the reply, at any depth, is read as an invoice.
			NodeList nList = doc.getElementsByTagName("i");
			for (int i = 0; i < nList.getLength(); i++) {
				Element element = (Element) nList.item(i);
				String invoice_number = element.getAttribute("n").toString();
				String invoice_type = element.getAttribute("t").toString();
				String invoice_date = element.getAttribute("d").toString();
				String invoice_duedate = element.getAttribute("dd").toString();
				String invoice_amount = element.getAttribute("a").toString();
				String invoice_dueamount = element.getAttribute("da").toString();
				cust_invoices.add(new Invoice(invoice_number, invoice_type,
						invoice_date, invoice_duedate, invoice_amount,
						invoice_dueamount));
				NodeList productList = element.getElementsByTagName("ip");
				cust_invoices.get(i).invoice_products = new ArrayList<Product>();
				for (int j = 0; j < productList.getLength(); j++) {
					Element productElement = (Element) productList.item(j);
					String product_code = productElement.getAttribute("c").toString();
					String product_qty = productElement.getAttribute("q").toString();
					String product_rate = productElement.getAttribute("r").toString();
					String product_amount = productElement.getAttribute("a").toString();
					cust_invoices.get(i).invoice_products.add(new Product(
							product_code, product_rate, product_qty,
							product_amount));
				}
			}
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		return cust_invoices;
	}

	/**
	 * @<dfn>
	 * 			The customer_receipts_parsing method get called when we want to get receipts properties for certain selected customer. It Returns the list containing all receipts of the customer.
	 * 
	 *             </dfn>
	 * @param data
	 *            The data is parameter .
	 */
	public static ArrayList<Receipt> customer_receipts_parsing(String data) {
		// Each re element yields a Receipt from its n, d and a attributes. Receipts carry no
		// product lines, and a reply that cannot be parsed returns the empty list created here.
		ArrayList<Receipt> cust_receipt = new ArrayList<Receipt>();
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setValidating(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			data = data.replace("&", "&#38;");
			InputStream is = new ByteArrayInputStream(data.getBytes("UTF-8"));
			Document doc = db.parse(is);
			NodeList nList = doc.getElementsByTagName("re");
			for (int i = 0; i < nList.getLength(); i++) {
				Element element = (Element) nList.item(i);
				String receipt_number = element.getAttribute("n").toString();
				String receipt_date = element.getAttribute("d").toString();
				String receipt_amount = element.getAttribute("a").toString();
				cust_receipt.add(new Receipt(receipt_number, receipt_date,
						receipt_amount));
			}
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		return cust_receipt;
	}

	/**
	 * @<dfn>
	 * 			The customer_c_form method get called when we want to get c form properties of certain selected customer.
	 *          The results are added to Customer.cust_c_forms.
	 * 
	 *             </dfn>
	 * @param data
	 *            The data is parameter .
	 */
	public static void customer_c_form(String data) {
		// Appends one CForms per cform element to the static Customer.cust_c_forms list. That list
		// is not cleared here, so forms from an earlier call stay in front of the new ones.
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setValidating(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			data = data.replace("&", "&#38;");
			InputStream is = new ByteArrayInputStream(data.getBytes("UTF-8"));
			Document doc = db.parse(is);
			NodeList nList = doc.getElementsByTagName("cform");
			for (int i = 0; i < nList.getLength(); i++) {
				Element element = (Element) nList.item(i);
				String purchase_order_number = element.getAttribute("p").toString();
				String order_number = element.getAttribute("o").toString();
				String transaction_number = element.getAttribute("t").toString();
				String invoice_date = element.getAttribute("id").toString();
				String invoice_amount = element.getAttribute("ia").toString();
				Customer.cust_c_forms.add(new CForms(purchase_order_number,
						order_number, transaction_number, invoice_date,
						invoice_amount));
			}
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @<dfn>
	 * 			The customer_inventory method get called when we want to get inventory properties of certain selected customer.
	 *          The results are added to Customer.cust_inventory.
	 * 
	 *             </dfn>
	 * @param data
	 *            The data is parameter .
	 */
	public static void customer_inventory(String data) {
		// Appends one Inventory per inventory element to the static Customer.cust_inventory list,
		// built from seven attributes in the order id, name, qty, rs, inv, liq and aod. The list
		// is not cleared first.
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setValidating(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			data = data.replace("&", "&#38;");
			InputStream is = new ByteArrayInputStream(data.getBytes("UTF-8"));
			Document doc = db.parse(is);
			NodeList nList = doc.getElementsByTagName("inventory");
			for (int i = 0; i < nList.getLength(); i++) {
				Element element = (Element) nList.item(i);
				String product_code = element.getAttribute("id").toString();
				String product_name = element.getAttribute("name").toString();
				String product_qty = element.getAttribute("qty").toString();
				String product_rate = element.getAttribute("rs").toString();
				String product_inv = element.getAttribute("inv").toString();
				String product_liq = element.getAttribute("liq").toString();
				String product_aod = element.getAttribute("aod").toString();
				Customer.cust_inventory.add(new Inventory(product_code,
						product_name, product_qty, product_rate, product_inv,
						product_liq, product_aod));
			}
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @<dfn>
	 * 			The customer_profile method get called when we want to get profile properties of certain selected customer.
	 * 
	 *             </dfn>
	 * @param data
	 *            The data is parameter .
	 */
	public static void customer_profile(String data) {
		// Copies five attributes of each cp element into static Customer fields. With several cp
		// elements each overwrites the previous one, so the last in document order wins; with
		// none, the fields keep their earlier values.
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setValidating(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			data = data.replace("&", "&#38;");
			InputStream is = new ByteArrayInputStream(data.getBytes("UTF-8"));
			Document doc = db.parse(is);
			NodeList nList = doc.getElementsByTagName("cp");
			for (int i = 0; i < nList.getLength(); i++) {
				Element element = (Element) nList.item(i);
				String cust_add = element.getAttribute("ca").toString();
				String overall_limit = element.getAttribute("oa").toString();
				String total_od = element.getAttribute("od").toString();
				String os = element.getAttribute("os").toString();
				String dftm = element.getAttribute("dftm").toString();
				Customer.cust_overall_limit = overall_limit;
				Customer.cust_total_od = total_od;
				Customer.cust_total_os = os;
				Customer.cust_total_dftm = dftm;
				Customer.cust_address = cust_add;

			}
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @<dfn>
	 * 			The my_budget_parsing method get called when we want to get budget properties of sales person.
	 * 
	 *             </dfn>
	 * @param data
	 *            The data is parameter .
	 */
	public static void my_budget_parsing(String data) {
		// Follows the same last-one-wins pattern as customer_profile. Each mb element overwrites
		// the Salesperson fields filled from od, os, dftm, ytd and ftm, and a missing attribute
		// writes an empty string.
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setValidating(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			data = data.replace("&", "&#38;");
			InputStream is = new ByteArrayInputStream(data.getBytes("UTF-8"));
			Document doc = db.parse(is);
			NodeList nList = doc.getElementsByTagName("mb");
			for (int i = 0; i < nList.getLength(); i++) {
				Element element = (Element) nList.item(i);
				String total_od = element.getAttribute("od").toString();
				String os = element.getAttribute("os").toString();
				String dftm = element.getAttribute("dftm").toString();
				String ytd = element.getAttribute("ytd").toString();
				String ftm = element.getAttribute("ftm").toString();

				Salesperson.salesperson_od = total_od;
				Salesperson.salesperson_os = os;
				Salesperson.salesperson_dftm = dftm;
				Salesperson.salesperson_ytd = ytd;
				Salesperson.salesperson_ftm = ftm;

			}
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @<dfn>
	 * 			The tkParsing method get called when we want to get times of today check in and check out of sales person.
	 * 
	 *             </dfn>
	 * @param data
	 *            The data is parameter .
	 */

	public static void tkParsing(String data) {
		// Reads the day's check-in state from it elements and reports it in two places. The times
		// go to Salesperson.daycheckin and daycheckout, and the state letters go to
		// CommunicatorClass.recieve for the caller to branch on.
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setValidating(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			data = data.replace("&", "&#38;");
			InputStream is = new ByteArrayInputStream(data.getBytes("UTF-8"));
			Document doc = db.parse(is);
			NodeList nList = doc.getElementsByTagName("it");

			for (int i = 0; i < nList.getLength(); i++) {
				Element element = (Element) nList.item(i);
				String resp = element.getAttribute("t").toString();
				// Matching ignores case, so "N", "ON" and "Y" are accepted too. An it element
				// whose t is none of these, or a reply with no it element, leaves recieve and the
				// times unchanged. With several it elements, the last matching one sets recieve.
				if (resp.equalsIgnoreCase("n")) {
					CommunicatorClass.recieve = "n";

				} else if (resp.equalsIgnoreCase("on")) {
					// getting check in time
					Salesperson.daycheckin = element.getAttribute("i").toString();
					// In the "on" state only the check-in time is refreshed, and daycheckout keeps
					// whatever value it held before.
					CommunicatorClass.recieve = "on";

				} else if (resp.equalsIgnoreCase("y")) {
					// getting check in and check out times
					Salesperson.daycheckin = element.getAttribute("i").toString();

					Salesperson.daycheckout = element.getAttribute("o").toString();
					CommunicatorClass.recieve = "y";
				}
			}
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @<dfn>
	 * 			The customertkParsing method get called when we want to get times of today check in and check out of sales person at calller end.
	 * 
	 *             </dfn>
	 * @param data
	 *            The data is parameter .
	 */

	public static void customertkParsing(String data) {
		// Decodes the reply the same way as tkParsing, but stores the times in Customer.daycheckin
		// and daycheckout. Both methods write the same CommunicatorClass.recieve flag, so the flag
		// reflects whichever of them ran last.
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setValidating(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			data = data.replace("&", "&#38;");
			InputStream is = new ByteArrayInputStream(data.getBytes("UTF-8"));
			Document doc = db.parse(is);
			NodeList nList = doc.getElementsByTagName("it");

			for (int i = 0; i < nList.getLength(); i++) {
				Element element = (Element) nList.item(i);
				String resp = element.getAttribute("t").toString();
				if (resp.equalsIgnoreCase("n")) {
					CommunicatorClass.recieve = "n";

				} else if (resp.equalsIgnoreCase("on")) {
					// getting check in time
					Customer.daycheckin = element.getAttribute("i").toString();
					CommunicatorClass.recieve = "on";

				} else if (resp.equalsIgnoreCase("y")) {
					// getting check in and check out times
					Customer.daycheckin = element.getAttribute("i").toString();
					Customer.daycheckout = element.getAttribute("o").toString();
					CommunicatorClass.recieve = "y";
				}
			}
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @<dfn>
	 * 			The tk_logs_parsing method get called when we want to get logs of
	 *          sales person of current month.
	 * 
	 *             </dfn>
	 * @param data
	 *            The data is parameter .
	 */
	public static void tk_logs_parsing(String data) {
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setValidating(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			data = data.replace("&", "&#38;");
			InputStream is = new ByteArrayInputStream(data.getBytes("UTF-8"));
			Document doc = db.parse(is);
			NodeList nList = doc.getElementsByTagName("log");
			// The list is cleared only after a successful parse, so a reply that fails to parse
			// leaves the previous logs in place instead of an empty list.
			Salesperson.logs.clear();
			// An empty result is replaced by a single placeholder row whose middle field carries
			// the message, so after a successful parse the list is not empty.
			if (nList.getLength() == 0) {
				Salesperson.logs.add(new TKLOGS(" ",
						"No logs for current month", " "));
			} else {
				// Each log element gives one row from its day, in and out attributes, kept in
				// document order.
				for (int i = 0; i < nList.getLength(); i++) {
					Element element = (Element) nList.item(i);
					String day = element.getAttribute("day").toString();
					String fromTime = element.getAttribute("in").toString();
					String toTime = element.getAttribute("out").toString();
					Salesperson.logs
							.add(new TKLOGS(day, fromTime, toTime));

				}
			}
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @<dfn>
	 * 			The customer_tk_logs_parsing method get called when we want to
	 *          get timesheet details at callers end.
	 * 
	 *             </dfn>
	 * @param data
	 *            The data is parameter .
	 */
	public static void customer_tk_logs_parsing(String data) {
		// Uses the same clear, placeholder and fill steps as tk_logs_parsing, applied to
		// Customer.logs with its own placeholder text.
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setValidating(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			data = data.replace("&", "&#38;");
			InputStream is = new ByteArrayInputStream(data.getBytes("UTF-8"));
			Document doc = db.parse(is);
			NodeList nList = doc.getElementsByTagName("log");
			Customer.logs.clear();
			if (nList.getLength() == 0) {
				Customer.logs.add(new TKLOGS(" ",
						"No visits found for current month", " "));
			} else {
				for (int i = 0; i < nList.getLength(); i++) {
					Element element = (Element) nList.item(i);
					String day = element.getAttribute("day").toString();
					String fromTime = element.getAttribute("in").toString();
					String toTime = element.getAttribute("out").toString();
					Customer.logs
							.add(new TKLOGS(day, fromTime, toTime));

				}
			}
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @<dfn>
	 * 			The item_master_parsing method get called when we want to get
	 *          items list from the server.
	 * 
	 *             </dfn>
	 * @param data
	 *            The data is parameter .
	 */

	public static void item_master_parsing(String data) {
		// One reply carries two separate lists, read in turn from the same parsed document. item
		// elements feed Salesperson.items and ordt elements feed Salesperson.order_types. Neither
		// list is cleared here, so repeated calls add duplicates.
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setValidating(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			data = data.replace("&", "&#38;");
			InputStream is = new ByteArrayInputStream(data.getBytes("UTF-8"));
			Document doc = db.parse(is);
			NodeList nList = doc.getElementsByTagName("item");
			for (int i = 0; i < nList.getLength(); i++) {
				Element element = (Element) nList.item(i);
				String item_id = element.getAttribute("i").toString();
				String item_name = element.getAttribute("n").toString();
				String item_onhand = element.getAttribute("o").toString();
				// ItemMaster receives its id, name and on-hand quantity from the i, n and o
				// attributes. The last two constructor arguments are always empty strings on this
				// path.
				Salesperson.items.add(new ItemMaster(item_id, item_name,
						item_onhand, "", ""));
			}
			NodeList orderTypeList = doc.getElementsByTagName("ordt");
			for (int i = 0; i < orderTypeList.getLength(); i++) {
				Element element = (Element) orderTypeList.item(i);
				String item_id = element.getAttribute("i").toString();
				String item_name = element.getAttribute("n").toString();

				// Order types reuse the i and n attribute names for their id and name.
				Salesperson.order_types.add(new OrderTypes(item_id, item_name));
			}
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @<dfn>
	 * 			The businessHistoryParsing method get called when we want to get
	 *          business history from server.
	 *          This function is responsible for setting data for graph of Business History.
	 * 
	 *             </dfn>
	 * @param data
	 *            The data is parameter .
	 */

	public static void businessHistoryParsing(String data) {
		// Fills two bar series together with their x-axis labels: sales elements feed sales_bar
		// and sales_lable, and coll elements feed coll_bar and coll_lable. Within one call, the
		// bar at x index i and label i come from the same element, so each bar lines up with its
		// label.
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setValidating(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			data = data.replace("&", "&#38;");
			InputStream is = new ByteArrayInputStream(data.getBytes("UTF-8"));
			Document doc = db.parse(is);
			NodeList nList = doc.getElementsByTagName("sales");
			for (int i = 0; i < nList.getLength(); i++) {
				Element element = (Element) nList.item(i);
				String sales = element.getAttribute("s").toString();
				// BarEntry takes the value first and the x index second. For example, the third
				// sales element with s="1520.5" becomes a bar of height 1520.5 at x index 2,
				// labelled with that element's d attribute.
				Salesperson.sales_bar.add(new BarEntry(Float.parseFloat(sales),
						i));
				String day = element.getAttribute("d").toString();
				Salesperson.sales_lable.add(day);
			}
			NodeList collList = doc.getElementsByTagName("coll");
			for (int i = 0; i < collList.getLength(); i++) {
				Element element = (Element) collList.item(i);
				// Collection bars take their value from attribute c and their label from d, with x
				// indexes starting again at 0.
				String sales = element.getAttribute("c").toString();
				Salesperson.coll_bar.add(new BarEntry(Float.parseFloat(sales),
						i));
				String day = element.getAttribute("d").toString();
				Salesperson.coll_lable.add(day);
			}
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds one CustomerOverDue per JSON row, whose amount is the sum of the six overdue buckets
	 * 1_15 through 181. A row with a missing key or a non-numeric bucket throws inside the inner
	 * try and is skipped. Input that is not a JSON array lands in the outer catch and yields an
	 * empty list.
	 */
	public static ArrayList<CustomerOverDue> customerOverDue(String data) {
		ArrayList<CustomerOverDue> customerOverDueList = new ArrayList<CustomerOverDue>();
		customerOverDueList.clear();

		try {
			JSONArray jsonArray = new JSONArray(data);
			for (int i = 0; i < jsonArray.length(); i++) {

				try {

					JSONObject json = jsonArray.getJSONObject(i);
					// Bucket values arrive as strings and are parsed one by one. For example,
					// "100.5", "200.25" and four "0" values sum to 300.75.
					double dTotalOverdue = (Double.valueOf(json
							.getString("1_15")))
							+ (Double.valueOf(json.getString("16_30")))
							+ (Double.valueOf(json.getString("31_60")))
							+ (Double.valueOf(json.getString("61_90")))
							+ (Double.valueOf(json.getString("91_180")))
							+ (Double.valueOf(json.getString("181")));

					// The "##.##" pattern rounds to at most two decimals and drops trailing zeros,
					// so 1200.0 becomes "1200" and 300.756 becomes "300.76".
					customerOverDueList.add(new CustomerOverDue(json
							.getString("CUSTOMER_NUMBER"), json
							.getString("CUSTOMER_NAME"), new DecimalFormat(
							"##.##").format(dTotalOverdue)));
				} catch (JSONException | NumberFormatException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return customerOverDueList;
	}

	/**
	 * Reuses CustomerOverDue as a holder: the SALES string goes into the amount field unchanged,
	 * with no numeric parsing. Only a missing key causes a row to be skipped.
	 */
	public static ArrayList<CustomerOverDue> customerSales(String data) {
		ArrayList<CustomerOverDue> customerSalesList = new ArrayList<CustomerOverDue>();
		customerSalesList.clear();

		try {
			JSONArray jsonArray = new JSONArray(data);
			for (int i = 0; i < jsonArray.length(); i++) {

				try {

					JSONObject json = jsonArray.getJSONObject(i);

					CustomerOverDue c = new CustomerOverDue();
					c.setCustomerNo(json.getString("CUSTOMER_NUMBER"));
					c.setCustomerName(json.getString("CUSTOMER_NAME"));
					c.setAmount(json.getString("SALES"));
					customerSalesList.add(c);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return customerSalesList;
	}

	/**
	 * Reads cagings elements from an XML reply into CustomerAging objects, one per element.
	 * Attributes p1 to p6 fill the six aging periods in the order 1-15, 16-30, 31-60, 61-90,
	 * 91-180 and 181. The single catch takes any exception, so the caller gets whatever rows were
	 * added before it.
	 */
	public static ArrayList<CustomerAging> customerAgingSummary(String data) {
		ArrayList<CustomerAging> customerAgingSList = new ArrayList<CustomerAging>();
		customerAgingSList.clear();

		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setValidating(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			data = data.replace("&", "&#38;");
			InputStream is = new ByteArrayInputStream(data.getBytes("UTF-8"));
			Document doc = db.parse(is);
			NodeList nList = doc.getElementsByTagName("cagings");
			for (int i = 0; i < nList.getLength(); i++) {
				Element element = (Element) nList.item(i);
				String strTotalCol = element.getAttribute("ct").toString();
				String strCustomerCode = element.getAttribute("cnum").toString();
				String strCustomerName = element.getAttribute("cn").toString();
				String strOutStanding = element.getAttribute("os").toString();
				String strCurrent = element.getAttribute("cur").toString();

				String strPeriod1_15 = element.getAttribute("p1").toString();
				String strPeriod16_30 = element.getAttribute("p2").toString();
				String strPeriod31_60 = element.getAttribute("p3").toString();
				String strPeriod61_90 = element.getAttribute("p4").toString();
				String strPeriod91_180 = element.getAttribute("p5").toString();
				String strPeriod180 = element.getAttribute("p6").toString();

				CustomerAging customerAging = new CustomerAging();

				customerAging.setTotalCol(strTotalCol);
				customerAging.setCustomerCode(strCustomerCode);
				customerAging.setCustomerName(strCustomerName);
				customerAging.setOutstanding(strOutStanding);
				customerAging.setCurrent(strCurrent);
				customerAging.setPeriod_1_15(strPeriod1_15);
				customerAging.setPeriod_16_30(strPeriod16_30);
				customerAging.setPeriod_31_60(strPeriod31_60);
				customerAging.setPeriod_61_90(strPeriod61_90);
				customerAging.setPeriod_91_180(strPeriod91_180);
				customerAging.setPeriod_181(strPeriod180);

				customerAgingSList.add(customerAging);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return customerAgingSList;
	}

	/**
	 * Works like customerAgingSummary at invoice level. Each cagingd element gives the AR invoice
	 * number and date (arn, ard), the GST invoice number (gtn), the due date (dd), plus the same
	 * outstanding, current and p1 to p6 fields. Customer code and name are not set here.
	 */
	public static ArrayList<CustomerAging> customerAgingDetails(String data) {
		ArrayList<CustomerAging> customerAgingDList = new ArrayList<CustomerAging>();
		customerAgingDList.clear();

		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setValidating(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			data = data.replace("&", "&#38;");
			InputStream is = new ByteArrayInputStream(data.getBytes("UTF-8"));
			Document doc = db.parse(is);
			NodeList nList = doc.getElementsByTagName("cagingd");
			for (int i = 0; i < nList.getLength(); i++) {
				Element element = (Element) nList.item(i);
				String strArInvoiceNo = element.getAttribute("arn").toString();
				String strArInvoiceDate = element.getAttribute("ard").toString();
				String strGstInvoiceNo = element.getAttribute("gtn").toString();
				String strDueDate = element.getAttribute("dd").toString();
				String strOutStanding = element.getAttribute("os").toString();
				String strCurrent = element.getAttribute("cur").toString();

				String strPeriod1_15 = element.getAttribute("p1").toString();
				String strPeriod16_30 = element.getAttribute("p2").toString();
				String strPeriod31_60 = element.getAttribute("p3").toString();
				String strPeriod61_90 = element.getAttribute("p4").toString();
				String strPeriod91_180 = element.getAttribute("p5").toString();
				String strPeriod180 = element.getAttribute("p6").toString();

				CustomerAging customerAging = new CustomerAging();

				customerAging.setGstInvoiceNo(strGstInvoiceNo);
				customerAging.setArInvoiceNo(strArInvoiceNo);
				customerAging.setArInvoiceDate(strArInvoiceDate);
				customerAging.setDueDate(strDueDate);
				customerAging.setOutstanding(strOutStanding);
				customerAging.setCurrent(strCurrent);
				customerAging.setPeriod_1_15(strPeriod1_15);
				customerAging.setPeriod_16_30(strPeriod16_30);
				customerAging.setPeriod_31_60(strPeriod31_60);
				customerAging.setPeriod_61_90(strPeriod61_90);
				customerAging.setPeriod_91_180(strPeriod91_180);
				customerAging.setPeriod_181(strPeriod180);

				customerAgingDList.add(customerAging);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return customerAgingDList;
	}

	/**
	 * Maps each JSON row to a CustomerAging carrying customer name, target, sales and receivable
	 * days, all as strings. The object is created before the inner try but added only after every
	 * getString succeeds, so a row with a missing key is left out rather than added half-filled.
	 */
	public static ArrayList<CustomerAging> getCustomerTodSalesDetails(
			String data) {
		ArrayList<CustomerAging> customerTargetList = new ArrayList<CustomerAging>();
		customerTargetList.clear();
		int i = 0;
		try {
			JSONArray jsonArray = new JSONArray(data);
			for (i = 0; i < jsonArray.length(); i++) {

				CustomerAging customerAging = new CustomerAging();

				try {

					JSONObject json = jsonArray.getJSONObject(i);
					customerAging.setCustomerName(json
							.getString("CUSTOMER_NAME"));
					customerAging.setTarget(json.getString("TARGET"));
					customerAging.setSales(json.getString("SALES"));
					customerAging.setReceivables(json
							.getString("RECEIVABLES_DAYS"));
					customerTargetList.add(customerAging);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return customerTargetList;
	}

	/**
	 * Returns one aging summary row per territory. The bucket, outstanding and current values have
	 * every % character removed before storing, so "12.5%" becomes "12.5". TOTAL, TERRITORY and
	 * RECEIVABLES are kept exactly as sent.
	 */
	public static ArrayList<CustomerAging> getSalesPersonAgingSumDet(
			String data) {
		ArrayList<CustomerAging> salesPersonAgingSumList = new ArrayList<CustomerAging>();
		salesPersonAgingSumList.clear();
		int i = 0;
		try {
			JSONArray jsonArray = new JSONArray(data);
			for (i = 0; i < jsonArray.length(); i++) {
				CustomerAging customerAging = new CustomerAging();
				try {

					JSONObject json = jsonArray.getJSONObject(i);

					customerAging.setTotalCol(json.getString("TOTAL"));
					customerAging.setTerritory(json.getString("TERRITORY"));
					customerAging.setReceivables(json
							.getString("RECEIVABLES"));
					// Only the % characters are removed. The value stays a string and is not
					// checked as a number here.
					customerAging.setOutstanding(json.getString("OUT_STANDING")
							.replace("%", ""));
					customerAging.setCurrent(json.getString("CURRENT").replace(
							"%", ""));
					customerAging.setPeriod_1_7(json.getString("1_7").replace(
							"%", ""));
					customerAging.setPeriod_1_15(json.getString("1_15").replace(
							"%", ""));
					customerAging.setPeriod_16_30(json.getString("16_30")
							.replace("%", ""));
					customerAging.setPeriod_31_60(json.getString("31_60")
							.replace("%", ""));
					customerAging.setPeriod_61_90(json.getString("61_90")
							.replace("%", ""));
					customerAging.setPeriod_91_180(json.getString("91_180")
							.replace("%", ""));
					customerAging.setPeriod_181(json.getString("181").replace(
							"%", ""));

					salesPersonAgingSumList.add(customerAging);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return salesPersonAgingSumList;
	}

	/**
	 * Returns one CustomerAging per invoice row, with invoice numbers, dates, customer name,
	 * invoice age in days, outstanding amount and the six aging buckets. Unlike the summary
	 * readers, no % sign is stripped and no CURRENT value is read.
	 */
	public static ArrayList<CustomerAging> getTransactionWiseAging(String data) {
		ArrayList<CustomerAging> agingTransactionWiseList = new ArrayList<CustomerAging>();
		agingTransactionWiseList.clear();
		int i = 0;
		try {
			JSONArray jsonArray = new JSONArray(data);
			for (i = 0; i < jsonArray.length(); i++) {
				CustomerAging customerAging = new CustomerAging();
				try {

					JSONObject json = jsonArray.getJSONObject(i);

					customerAging.setGstInvoiceNo(json.getString("GST_INVOICE_NO"));
					customerAging.setArInvoiceNo(json.getString("AR_INVOICE_NO"));
					customerAging.setArInvoiceDate(json.getString("AR_INVOICE_DATE"));
					customerAging.setDueDate(json.getString("DUE_DATE"));
					customerAging.setCustomerName(json.getString("CUSTOMER_NAME"));
					customerAging.setNoOfInvoiceDays(json.getString("NO_OF_INVOICE_DAYS"));
					customerAging.setOutstanding(json.getString("OUT_STANDING"));

					customerAging.setPeriod_1_15(json.getString("1_15"));
					customerAging.setPeriod_16_30(json.getString("16_30"));
					customerAging.setPeriod_31_60(json.getString("31_60"));
					customerAging.setPeriod_61_90(json.getString("61_90"));
					customerAging.setPeriod_91_180(json.getString("91_180"));
					customerAging.setPeriod_181(json.getString("181"));

					agingTransactionWiseList.add(customerAging);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return agingTransactionWiseList;
	}

	/**
	 * Returns per-customer aging rows for a salesperson. OVER_DUE_PER is stored through
	 * setTotalCol, so the total field of these rows carries that value. Every value, including the
	 * 1_7 bucket, is copied as a string with any % sign left in place.
	 */
	public static ArrayList<CustomerAging> getSalesPersonCustomerWiseAging(String data) {
		ArrayList<CustomerAging> agingCustomerWiseList = new ArrayList<CustomerAging>();
		agingCustomerWiseList.clear();
		int i = 0;
		try {
			JSONArray jsonArray = new JSONArray(data);
			for (i = 0; i < jsonArray.length(); i++) {
				CustomerAging customerAging = new CustomerAging();
				try {

					JSONObject json = jsonArray.getJSONObject(i);

					customerAging.setCustomerName(json.getString("CUSTOMER_NAME"));
					customerAging.setReceivables(json.getString("RECEIVABLES_DAYS"));

					customerAging.setOutstanding(json.getString("OUT_STANDING"));
					customerAging.setCurrent(json.getString("CURRENT"));

					customerAging.setTotalCol(json.getString("OVER_DUE_PER"));
					customerAging.setPeriod_1_7(json.getString("1_7"));
					customerAging.setPeriod_1_15(json.getString("1_15"));
					customerAging.setPeriod_16_30(json.getString("16_30"));
					customerAging.setPeriod_31_60(json.getString("31_60"));
					customerAging.setPeriod_61_90(json.getString("61_90"));
					customerAging.setPeriod_91_180(json.getString("91_180"));
					customerAging.setPeriod_181(json.getString("181"));

					agingCustomerWiseList.add(customerAging);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return agingCustomerWiseList;
	}

	/**
	 * Customer-level counterpart of getSalesPersonAgingSumDet that also reads five numeric
	 * C_PERIOD values. The NumberFormatException from Double.valueOf is caught per row, and the
	 * add comes last, so a row with a non-numeric C_PERIOD value is skipped whole even though its
	 * text fields were already set.
	 */
	public static ArrayList<CustomerAging> getCustoerAgingSumDet(
			String strCustomerSummary) {
		ArrayList<CustomerAging> customerAgingSumList = new ArrayList<CustomerAging>();
		customerAgingSumList.clear();
		int i = 0;
		try {
			JSONArray jsonArray = new JSONArray(strCustomerSummary);
			for (i = 0; i < jsonArray.length(); i++) {
				CustomerAging customerAging = new CustomerAging();
				try {

					JSONObject json = jsonArray.getJSONObject(i);

					customerAging.setTotalCol(json.getString("TOTAL"));
					customerAging.setCustomerCode(json
							.getString("CUSTOMER_NUMBER"));
					customerAging.setCustomerName(json
							.getString("CUSTOMER_NAME"));

					customerAging.setReceivables(json
							.getString("RECEIVABLES"));
					customerAging.setOutstanding(json.getString("OUT_STANDING")
							.replace("%", ""));
					customerAging.setCurrent(json.getString("CURRENT").replace(
							"%", ""));

					customerAging.setPeriod_1_7(json.getString("1_7").replace(
							"%", ""));
					customerAging.setPeriod_1_15(json.getString("1_15").replace(
							"%", ""));
					customerAging.setPeriod_16_30(json.getString("16_30")
							.replace("%", ""));
					customerAging.setPeriod_31_60(json.getString("31_60")
							.replace("%", ""));
					customerAging.setPeriod_61_90(json.getString("61_90")
							.replace("%", ""));
					customerAging.setPeriod_91_180(json.getString("91_180")
							.replace("%", ""));
					customerAging.setPeriod_181(json.getString("181").replace(
							"%", ""));

					customerAging.setcPeriod1(Double.valueOf(json
							.getString("C_PERIOD_1")));
					customerAging.setcPeriod2(Double.valueOf(json
							.getString("C_PERIOD_2")));
					customerAging.setcPeriod3(Double.valueOf(json
							.getString("C_PERIOD_3")));
					customerAging.setcPeriod4(Double.valueOf(json
							.getString("C_PERIOD_4")));
					customerAging.setcPeriod5(Double.valueOf(json
							.getString("C_PERIOD_5")));
					// Logs each accepted row's server total at warning level under the tag "server
					// total ".
					Log.w("server total ", customerAging.getTotalCol());
					customerAgingSumList.add(customerAging);
				} catch (JSONException | NumberFormatException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return customerAgingSumList;
	}

	/**
	 * Returns invoice aging for one customer. It has the same fields as getTransactionWiseAging
	 * without customer name and invoice days, plus the CURRENT bucket, all copied as strings.
	 */
	public static ArrayList<CustomerAging> getCustomerTransactionWiseAging(String strAgingCustomer) {
		ArrayList<CustomerAging> agingCustomerTransactionWiseList = new ArrayList<CustomerAging>();
		agingCustomerTransactionWiseList.clear();
		int i = 0;
		try {
			JSONArray jsonArray = new JSONArray(strAgingCustomer);
			for (i = 0; i < jsonArray.length(); i++) {
				CustomerAging customerAging = new CustomerAging();
				try {

					JSONObject json = jsonArray.getJSONObject(i);

					customerAging.setGstInvoiceNo(json.getString("GST_INVOICE_NO"));
					customerAging.setArInvoiceNo(json.getString("AR_INVOICE_NO"));
					customerAging.setArInvoiceDate(json.getString("AR_INVOICE_DATE"));
					customerAging.setDueDate(json.getString("DUE_DATE"));
					customerAging.setOutstanding(json.getString("OUT_STANDING"));

					customerAging.setCurrent(json.getString("CURRENT"));
					customerAging.setPeriod_1_15(json.getString("1_15"));
					customerAging.setPeriod_16_30(json.getString("16_30"));
					customerAging.setPeriod_31_60(json.getString("31_60"));
					customerAging.setPeriod_61_90(json.getString("61_90"));
					customerAging.setPeriod_91_180(json.getString("91_180"));
					customerAging.setPeriod_181(json.getString("181"));
					agingCustomerTransactionWiseList.add(customerAging);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return agingCustomerTransactionWiseList;
	}

	/**
	 * Returns one Inventory per array element whose lookups all succeed. An element whose lookup
	 * throws JSONException is left out, and input that is not a JSON array yields an empty list.
	 */
	public static ArrayList<Inventory> getDepoInventoryDetails(String data) {
		ArrayList<Inventory> depoInventoryList = new ArrayList<Inventory>();
		depoInventoryList.clear();
		int i = 0;
		try {
			JSONArray jsonArray = new JSONArray(data);
			for (i = 0; i < jsonArray.length(); i++) {
				Inventory inventory = new Inventory();
				try {

					JSONObject json = jsonArray.getJSONObject(i);

					inventory.setDepoCode(json.getString(""));
					inventory.setDepoName(json.getString(""));
					inventory.setProductName(json.getString(""));
					inventory.setProductDescription(json.getString(""));
					inventory.setUom(json.getString(""));
					inventory.setTotalStock(json.getString(""));
					inventory.setNearExpiry(json.getString(""));

					inventory.setM0_1(json.getString(""));
					inventory.setM1_2(json.getString(""));
					inventory.setM2_4(json.getString(""));
					inventory.setM4_6(json.getString(""));
					inventory.setM6_12(json.getString(""));
					inventory.setM12_18(json.getString(""));
					inventory.setM18(json.getString(""));

					inventory.setExpiredStock(json.getString(""));

					depoInventoryList.add(inventory);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return depoInventoryList;
	}

	/**
	 * Each row becomes one chart entry holding COL as its type, plus MONTH and AMOUNT copied as
	 * text without numeric parsing.
	 */
	public static ArrayList<ChartDataClass> getFTMSalesDet(String data) {
		ArrayList<ChartDataClass> ftmSalesData = new ArrayList<ChartDataClass>();
		ftmSalesData.clear();
		int i = 0;
		try {
			JSONArray jsonArray = new JSONArray(data);
			for (i = 0; i < jsonArray.length(); i++) {
				ChartDataClass chartData = new ChartDataClass();
				try {

					JSONObject json = jsonArray.getJSONObject(i);

					chartData.setChartType(json.getString("COL"));
					chartData.setMonth(json.getString("MONTH"));

					chartData.setAmount(json.getString("AMOUNT"));

					ftmSalesData.add(chartData);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ftmSalesData;
	}

	/**
	 * Works like getFTMSalesDet without a month: each row carries only its COL label and its
	 * AMOUNT text.
	 */
	public static ArrayList<ChartDataClass> getYTDSalesDet(String data) {
		ArrayList<ChartDataClass> ytdSalesData = new ArrayList<ChartDataClass>();
		ytdSalesData.clear();
		int i = 0;
		try {
			JSONArray jsonArray = new JSONArray(data);
			for (i = 0; i < jsonArray.length(); i++) {
				ChartDataClass chartData = new ChartDataClass();
				try {

					JSONObject json = jsonArray.getJSONObject(i);
					chartData.setChartType(json.getString("COL"));
					chartData.setAmount(json.getString("AMOUNT"));

					ytdSalesData.add(chartData);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ytdSalesData;
	}

	/**
	 * Sums the twelve monthly columns into one amount per customer, with CUSTOMER_NUMBER stored as
	 * the chart type. The month keys run in fiscal order from April to March, and December is
	 * spelled DECM in the data.
	 */
	public static ArrayList<ChartDataClass> getCustomerYTDSales(String data) {
		ArrayList<ChartDataClass> ytdSalesData = new ArrayList<ChartDataClass>();
		ytdSalesData.clear();
		int i = 0;
		try {
			JSONArray jsonArray = new JSONArray(data);
			for (i = 0; i < jsonArray.length(); i++) {
				ChartDataClass chartData = new ChartDataClass();
				try {

					JSONObject json = jsonArray.getJSONObject(i);
					chartData.setChartType(json.getString("CUSTOMER_NUMBER"));

					// A missing or non-numeric month throws inside the inner try, so that
					// customer's row is dropped. The total is stored with String.valueOf and so
					// keeps a decimal part: twelve months of 1000 give "12000.0".
					double totalAmount = (Double.valueOf(json.getString("APR"))
							+ Double.valueOf(json.getString("MAY"))
							+ Double.valueOf(json.getString("JUN"))
							+ Double.valueOf(json.getString("JUL"))
							+ Double.valueOf(json.getString("AUG"))
							+ Double.valueOf(json.getString("SEP"))
							+ Double.valueOf(json.getString("OCT"))
							+ Double.valueOf(json.getString("NOV"))
							+ Double.valueOf(json.getString("DECM"))
							+ Double.valueOf(json.getString("JAN"))
							+ Double.valueOf(json.getString("FEB")) + Double
								.valueOf(json.getString("MAR")));

					chartData.setAmount(String.valueOf(totalAmount));

					chartData.setTargetAmount(json.getString("TARGET"));

					ytdSalesData.add(chartData);

				} catch (JSONException | NumberFormatException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ytdSalesData;
	}

	/**
	 * Copies MONTH, SALES_AMOUNT and TARGET_AMOUNT as text into one chart entry per row, in the
	 * order the server sent them.
	 */
	public static ArrayList<ChartDataClass> getMonthWiseSalesDet(String data) {
		ArrayList<ChartDataClass> monthWiseSalesData = new ArrayList<ChartDataClass>();
		monthWiseSalesData.clear();
		int i = 0;
		try {
			JSONArray jsonArray = new JSONArray(data);
			for (i = 0; i < jsonArray.length(); i++) {
				ChartDataClass chartData = new ChartDataClass();
				try {

					JSONObject json = jsonArray.getJSONObject(i);
					chartData.setMonth(json.getString("MONTH"));

					chartData.setAmount(json.getString("SALES_AMOUNT"));
					chartData.setTargetAmount(json.getString("TARGET_AMOUNT"));

					monthWiseSalesData.add(chartData);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return monthWiseSalesData;
	}

	/**
	 * Builds pie slices per product category. Each slice carries the year's sales total and
	 * quantity total, each summed over the twelve monthly SALES_ and QUANTITY_ columns from April
	 * to March.
	 */
	public static ArrayList<ChartDataClass> getSPProductPieChartDet(
			String strProductChartDet) {
		ArrayList<ChartDataClass> sPProductPieChartDet = new ArrayList<ChartDataClass>();
		sPProductPieChartDet.clear();
		int i = 0;
		try {
			JSONArray jsonArray = new JSONArray(strProductChartDet);
			for (i = 0; i < jsonArray.length(); i++) {
				ChartDataClass chartData = new ChartDataClass();
				try {
					JSONObject json = jsonArray.getJSONObject(i);
					String strP = json.getString("PRODUCT_CAT");

					// Only the first word of the category is kept, so "Seeds Hybrid Cotton"
					// becomes "Seeds". A category that starts with a space becomes the empty
					// string, because indexOf returns 0.
					if (strP.contains(" ")) {

						strP = strP.substring(0, strP.indexOf(" "));

					}

					chartData.setProductName(strP);

					double totalAmount = Double.valueOf(json
							.getString("SALES_APR"))
							+ Double.valueOf(json.getString("SALES_MAY"))
							+ Double.valueOf(json.getString("SALES_JUN"))
							+ Double.valueOf(json.getString("SALES_JUL"))
							+ Double.valueOf(json.getString("SALES_AUG"))
							+ Double.valueOf(json.getString("SALES_SEP"))
							+ Double.valueOf(json.getString("SALES_OCT"))
							+ Double.valueOf(json.getString("SALES_NOV"))
							+ Double.valueOf(json.getString("SALES_DEC"))
							+ Double.valueOf(json.getString("SALES_JAN"))
							+ Double.valueOf(json.getString("SALES_FEB"))
							+ Double.valueOf(json.getString("SALES_MAR"));

					double totalQty = Double.valueOf(json.getString("QUANTITY_APR"))
							+ Double.valueOf(json.getString("QUANTITY_MAY"))
							+ Double.valueOf(json.getString("QUANTITY_JUN"))
							+ Double.valueOf(json.getString("QUANTITY_JUL"))
							+ Double.valueOf(json.getString("QUANTITY_AUG"))
							+ Double.valueOf(json.getString("QUANTITY_SEP"))
							+ Double.valueOf(json.getString("QUANTITY_OCT"))
							+ Double.valueOf(json.getString("QUANTITY_NOV"))
							+ Double.valueOf(json.getString("QUANTITY_DEC"))
							+ Double.valueOf(json.getString("QUANTITY_JAN"))
							+ Double.valueOf(json.getString("QUANTITY_FEB"))
							+ Double.valueOf(json.getString("QUANTITY_MAR"));


					// amount is shown in lakhs
					chartData.setAmount(String.valueOf((totalAmount / 100000)));
					// Both totals are written with String.valueOf: sales of 250000 give the amount
					// "2.5" above, and quantities summing to 40 give "40.0".
					chartData.setProductQty(String.valueOf(totalQty));

					sPProductPieChartDet.add(chartData);

				} catch (JSONException | NumberFormatException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sPProductPieChartDet;
	}

	/**
	 * Maps each depot inventory row to an Inventory and copies all values as text. The fields are
	 * organisation code and name, short and full product names, UOM, total and near-expiry
	 * quantities, seven expiry-age buckets from P_0_1 to P_18, and expired stock.
	 */
	public static ArrayList<Inventory> getdepoInventoryProductDet(

	String strInventory) {
		ArrayList<Inventory> depoInventoryProductDetList = new ArrayList<Inventory>();
		depoInventoryProductDetList.clear();
		int i = 0;
		try {
			JSONArray jsonArray = new JSONArray(strInventory);
			for (i = 0; i < jsonArray.length(); i++) {
				Inventory inventory = new Inventory();
				try {

					JSONObject json = jsonArray.getJSONObject(i);

					inventory.setDepoCode(json.getString("ORGANIZATION_CODE"));
					inventory.setDepoName(json.getString("ORGANIZATION_NAME"));
					inventory.setProductName(json.getString("SHORTNAME"));
					inventory.setProductDescription(json.getString("PRODUCT_NAME"));
					inventory.setUom(json.getString("UOM"));
					inventory.setTotalStock(json.getString("QUANTITY"));
					inventory.setNearExpiry(json.getString("SIX_MONTHS_TO_EXPIRE"));

					inventory.setM0_1(json.getString("P_0_1"));
					inventory.setM1_2(json.getString("P_1_2"));
					inventory.setM2_4(json.getString("P_2_4"));
					inventory.setM4_6(json.getString("P_4_6"));
					inventory.setM6_12(json.getString("P_6_12"));
					inventory.setM12_18(json.getString("P_12_18"));
					inventory.setM18(json.getString("P_18"));

					inventory.setExpiredStock(json.getString("EXPIRED_STOCK"));

					depoInventoryProductDetList.add(inventory);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return depoInventoryProductDetList;
	}

	/**
	 * Returns exactly twelve entries, April to March, whatever the server sends. Each entry starts
	 * with two "0" values, and the JSON only overwrites them. Month names double as JSON keys, so
	 * the DECM spelling has to match the server's column name.
	 */
	public static ArrayList<ChartDataClass> getMonthWiseTarget(
			String strMotnhWiseTarget) {

		ArrayList<ChartDataClass> motnhWiseTargetSales = new ArrayList<ChartDataClass>();
		motnhWiseTargetSales.clear();

		motnhWiseTargetSales.add(new ChartDataClass("APR", "0", "0"));
		motnhWiseTargetSales.add(new ChartDataClass("MAY", "0", "0"));
		motnhWiseTargetSales.add(new ChartDataClass("JUN", "0", "0"));
		motnhWiseTargetSales.add(new ChartDataClass("JUL", "0", "0"));
		motnhWiseTargetSales.add(new ChartDataClass("AUG", "0", "0"));
		motnhWiseTargetSales.add(new ChartDataClass("SEP", "0", "0"));
		motnhWiseTargetSales.add(new ChartDataClass("OCT", "0", "0"));
		motnhWiseTargetSales.add(new ChartDataClass("NOV", "0", "0"));
		motnhWiseTargetSales.add(new ChartDataClass("DECM", "0", "0"));
		motnhWiseTargetSales.add(new ChartDataClass("JAN", "0", "0"));
		motnhWiseTargetSales.add(new ChartDataClass("FEB", "0", "0"));
		motnhWiseTargetSales.add(new ChartDataClass("MAR", "0", "0"));

		int i = 0;
		try {
			// If the text is not a JSON array, the outer catch returns the twelve seeded entries
			// untouched.
			JSONArray jsonArray = new JSONArray(strMotnhWiseTarget);

			// first row holds the targets
			for (i = 0; i < 1; i++) {

				try {

					// With an empty array, getJSONObject(0) throws JSONException and is caught
					// below, so every target stays "0". If this row lacks a month key, the inner
					// loop stops at that month: earlier months are filled and later months keep
					// their seeded value.
					JSONObject json = jsonArray.getJSONObject(i);

					for (int j = 0; j < motnhWiseTargetSales.size(); j++) {
						ChartDataClass c = motnhWiseTargetSales.get(j);
						motnhWiseTargetSales.get(j).setTargetAmount(
								json.getString(c.getMonth()));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// remaining rows hold the sales amounts
			for (i = 1; i < jsonArray.length(); i++) {
				try {

					JSONObject json = jsonArray.getJSONObject(i);

					// Each later row writes all twelve amounts, overwriting rather than adding.
					// With more than one sales row, the last row's values are what remain.
					for (int j = 0; j < motnhWiseTargetSales.size(); j++) {
						ChartDataClass c = motnhWiseTargetSales.get(j);
						motnhWiseTargetSales.get(j).setAmount(
								json.getString(c.getMonth()));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return motnhWiseTargetSales;
	}

	/**
	 * Fills the shared customer profile from JSON. customer_profile writes fields such as
	 * cust_overall_limit through the class name, so they are static. Writing them through each new
	 * Customer instance therefore updates the shared values, and the last row wins; the instance
	 * itself is not kept.
	 */
	public static void getCustomerProfile(

	String data) {
		DecimalFormat df = new DecimalFormat("#.##");
		int i = 0;
		try {
			JSONArray jsonArray = new JSONArray(data);
			for (i = 0; i < jsonArray.length(); i++) {
				Customer customer = new Customer();
				try {

					JSONObject json = jsonArray.getJSONObject(i);

					customer.cust_overall_limit = json.getString("CREDIT_LIMIT");
					customer.cust_address = json.getString("ADDRESS");

					// Empty text and the literal text "null" both count as no value and are
					// replaced by "0", for the due amount here and for the outstanding amount
					// below.
					if (!json.getString("DUE_FOR_THE_MONTH").equals("")
							&& !json.getString("DUE_FOR_THE_MONTH").equals(
									"null")) {
						customer.cust_total_dftm = json
								.getString("DUE_FOR_THE_MONTH");
					} else {
						customer.cust_total_dftm = "0";
					}

					if (!json.getString("OUT_STANDING").equals("")
							&& !json.getString("OUT_STANDING").equals("null")) {
						customer.cust_total_os = json.getString("OUT_STANDING");
					} else {
						customer.cust_total_os = "0";
					}

					double d1_15 = 0;
					// Aging buckets also treat a single space as empty, and a blank bucket counts
					// as 0 in the sum. For example, 1_15="500", 16_30="null" and the other four ""
					// give an overdue total of 500.
					if (!json.getString("1_15").equals("")
							&& !json.getString("1_15").equals(" ")
							&& !json.getString("1_15").equals("null")) {
						d1_15 = Double.valueOf(json.getString("1_15"));
					}

					double d16_30 = 0;
					if (!json.getString("16_30").equals("")
							&& !json.getString("16_30").equals(" ")
							&& !json.getString("16_30").equals("null")) {
						d16_30 = Double.valueOf(json.getString("16_30"));
					}

					double d31_60 = 0;
					if (!json.getString("31_60").equals("")
							&& !json.getString("31_60").equals(" ")
							&& !json.getString("31_60").equals("null")) {
						d31_60 = Double.valueOf(json.getString("31_60"));
					}

					double d61_90 = 0;
					if (!json.getString("61_90").equals("")
							&& !json.getString("61_90").equals(" ")
							&& !json.getString("61_90").equals("null")) {
						d61_90 = Double.valueOf(json.getString("61_90"));
					}

					double d91_180 = 0;
					if (!json.getString("91_180").equals("")
							&& !json.getString("91_180").equals(" ")
							&& !json.getString("91_180").equals("null")) {
						d91_180 = Double.valueOf(json.getString("91_180"));
					}

					double d181 = 0;
					if (!json.getString("181").equals("")
							&& !json.getString("181").equals(" ")
							&& !json.getString("181").equals("null")) {
						d181 = Double.valueOf(json.getString("181"));
					}

					// The sum is formatted with "#.##", so 500.0 becomes "500" and 150.5 stays
					// "150.5". Non-numeric bucket text throws NumberFormatException, which the
					// inner catch does not cover, so it ends the whole loop in the outer catch.
					double dTotalOverDue = d1_15 + d16_30 + d31_60 + d61_90
							+ d91_180 + d181;

					customer.cust_total_od = String.valueOf(df
							.format(dTotalOverDue));

					// Receivable days go to nod, using the same fallback to "0" for empty text or
					// the text "null".
					if (!json.getString("RECEIVABLES_DAYS").equals("")
							&& !json.getString("RECEIVABLES_DAYS").equals(
									"null")) {
						customer.nod = json.getString("RECEIVABLES_DAYS");
					} else {
						customer.nod = "0";
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the weighted average of receivable days as a whole number: the summed TRX_WEIGHT
	 * divided by the summed AMOUNT_APPLIED. A row whose AMOUNT_APPLIED fails adds to neither sum,
	 * while a row whose TRX_WEIGHT fails still adds its amount.
	 */
	public static String getAverageReceivablesDays(String data) {
		double dTotalReceiptAmount = 0;
		double dWeight = 0;
		String strResult = "0";
		try {
			JSONArray jsonArray = new JSONArray(data);
			for (int i = 0; i < jsonArray.length(); i++) {
				try {

					JSONObject json = jsonArray.getJSONObject(i);
					dTotalReceiptAmount += Double.valueOf(json
							.getString("AMOUNT_APPLIED"));
					dWeight += Double.valueOf(json.getString("TRX_WEIGHT"));

				} catch (JSONException | NumberFormatException e) {
					e.printStackTrace();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Math.round returns a long. For example, amounts 1000 and 3000 with weights 30000 and
		// 150000 give 180000 / 4000 = 45, returned as "45". With an empty array or unparsable
		// input both sums stay 0, 0/0 is NaN, and Math.round gives 0, so the result is "0".
		strResult = String.valueOf(Math.round((dWeight / dTotalReceiptAmount)));
		return strResult;
	}

	/**
	 * Uses the same computation and rounding as getAverageReceivablesDays, and shares no state
	 * with it.
	 */
	public static String getCustmorAverageReceivablesDays(String data) {
		double dTotalReceiptAmount = 0;
		double dWeight = 0;
		String strResult = "0";
		try {
			JSONArray jsonArray = new JSONArray(data);
			for (int i = 0; i < jsonArray.length(); i++) {
				try {

					JSONObject json = jsonArray.getJSONObject(i);
					dTotalReceiptAmount += Double.valueOf(json
							.getString("AMOUNT_APPLIED"));
					dWeight += Double.valueOf(json.getString("TRX_WEIGHT"));

				} catch (JSONException | NumberFormatException e) {
					e.printStackTrace();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		strResult = String.valueOf(Math.round((dWeight / dTotalReceiptAmount)));
		return strResult;
	}

	/**
	 * Maps each transaction row to a TerritorySales, copying most fields as text. Quantity
	 * invoiced, NRV price and unit selling price are parsed as doubles. If any of those is
	 * non-numeric, or any key is missing, the whole row is skipped.
	 */
	public static ArrayList<TerritorySales> getTerritorySalesDataDump(
			String data) {
		ArrayList<TerritorySales> territorySalesData = new ArrayList<TerritorySales>();
		territorySalesData.clear();
		int i = 0;
		try {
			JSONArray jsonArray = new JSONArray(data);
			for (i = 0; i < jsonArray.length(); i++) {

				TerritorySales ts = new TerritorySales();

				try {

					JSONObject json = jsonArray.getJSONObject(i);

					ts.setCustomerTrxId(json.getString("CUSTOMER_TRX_ID"));
					ts.setGlDate(json.getString("GL_DATE"));
					ts.setArInvoiceNo(json.getString("AR_INVOICE_NO"));
					ts.setArInvoceDate(json.getString("AR_INVOICE_DATE"));
					ts.setDueDate(json.getString("DUE_DATE"));
					ts.setTrxMonth(json.getString("TRX_MONTH"));
					ts.setTrxType(json.getString("TRX_TYPE"));
					ts.setProductCode(json.getString("PRODUCT_CODE"));
					ts.setProductName(json.getString("PRODUCT_DESC"));
					ts.setProductCategory(json.getString("PRODUCT_CAT"));
					ts.setUomCode(json.getString("UOM_CODE"));
					ts.setInvoicedQty(Double.valueOf(json
							.getString("QUANTITY_INVOICED")));
					ts.setNrvPrice(Double.valueOf(json.getString("PRODUCT_NRV")));
					ts.setCustomerNumber(json.getString("CUSTOMER_NUMBER"));
					ts.setCustomerName(json.getString("CUSTOMER_NAME"));
					ts.setTerritory(json.getString("TERRITORY"));
					ts.setRegion(json.getString("REGION"));
					ts.setZone(json.getString("ZONE"));
					ts.setOrderType(json.getString("TRANSACTION_TYPE"));
					ts.setUnitSellingPrice(Double.valueOf(json
							.getString("UNIT_SELLING_PRICE")));

					territorySalesData.add(ts);

				} catch (JSONException | NumberFormatException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return territorySalesData;
	}

	/**
	 * Builds one Customer per visit row, holding place, visit day, and in and out times as text.
	 * This method does not touch the static profile fields.
	 */
	public static ArrayList<Customer> getSalesPersonVisitDetails(
			String strVisitDetails) {

		ArrayList<Customer> salesPersonVisitList = new ArrayList<Customer>();
		salesPersonVisitList.clear();
		int i = 0;
		try {
			JSONArray jsonArray = new JSONArray(strVisitDetails);
			for (i = 0; i < jsonArray.length(); i++) {
				Customer c = new Customer();
				try {

					JSONObject json = jsonArray.getJSONObject(i);
					c.setPlaceName(json.getString("PLACE"));
					c.setVisitDay(json.getString("VISIT_DAY"));
					c.setInTime(json.getString("IN_TIME"));
					c.setOutTime(json.getString("OUT_TIME"));

					salesPersonVisitList.add(c);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return salesPersonVisitList;
	}

	/**
	 * Computes receivable days per row instead of one average over all rows. The two values are
	 * assigned, not added, so each customer's result is its own TRX_WEIGHT divided by its own
	 * AMOUNT_APPLIED, rounded: 60000 / 2000 gives "30".
	 */
	public static List<CustomerAging> getCustmorsAverageReceivablesDay(
			String data) {
		double dTotalReceiptAmount = 0;
		double dWeight = 0;
		List<CustomerAging> customerARD = new ArrayList<CustomerAging>();
		try {
			JSONArray jsonArray = new JSONArray(data);
			for (int i = 0; i < jsonArray.length(); i++) {
				try {

					JSONObject json = jsonArray.getJSONObject(i);
					dTotalReceiptAmount = Double.valueOf(json.getString("AMOUNT_APPLIED"));
					dWeight = Double.valueOf(json.getString("TRX_WEIGHT"));

					CustomerAging c = new CustomerAging();
					c.setCustomerCode(json.getString("CUSTOMER_NUMBER"));
					c.setReceivables(String.valueOf(Math.round((dWeight / dTotalReceiptAmount))));

					// Prints each customer code and its day count to standard output.
					System.out.println("1544 DomParser Customer log : " + c.getCustomerCode() + "--" + c.getReceivables());

					customerARD.add(c);

				} catch (JSONException | NumberFormatException e) {
					e.printStackTrace();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return customerARD;
	}

	/**
	 * Each row becomes a chart entry with COL as its type, SALES as its amount and TARGET as its
	 * target, all copied as text.
	 */
	public static ArrayList<ChartDataClass> getCustomerSalesGraphData(
			String strSales) {
		ArrayList<ChartDataClass> customerSalesGraphData = new ArrayList<ChartDataClass>();
		customerSalesGraphData.clear();
		int i = 0;
		try {
			JSONArray jsonArray = new JSONArray(strSales);
			for (i = 0; i < jsonArray.length(); i++) {
				ChartDataClass chartData = new ChartDataClass();
				try {

					JSONObject json = jsonArray.getJSONObject(i);
					chartData.setChartType(json.getString("COL"));
					chartData.setAmount(json.getString("SALES"));
					chartData.setTargetAmount(json.getString("TARGET"));

					customerSalesGraphData.add(chartData);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return customerSalesGraphData;
	}

	/**
	 * Uses the same COL, SALES and TARGET mapping as getCustomerSalesGraphData, with the values
	 * copied as text.
	 */
	public static ArrayList<ChartDataClass> getTerritoryPreviousYearSales(String strZoneSales) {
		ArrayList<ChartDataClass> previousYearSales = new ArrayList<ChartDataClass>();
		previousYearSales.clear();
		int i = 0;
		try {
			JSONArray jsonArray = new JSONArray(strZoneSales);
			for (i = 0; i < jsonArray.length(); i++) {
				ChartDataClass chartData = new ChartDataClass();
				try {
					JSONObject json = jsonArray.getJSONObject(i);
					chartData.setChartType(json.getString("COL"));
					chartData.setAmount(json.getString("SALES"));
					chartData.setTargetAmount(json.getString("TARGET"));
					previousYearSales.add(chartData);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return previousYearSales;
	}

	/**
	 * Builds one Salesperson per route-plan row. HEADER_ID and LINE_ID have to be plain integers:
	 * text such as "12.0" makes Integer.valueOf throw NumberFormatException, and the row is
	 * skipped. ROUTE_DATE passes through the offline DateFormat helper, and one helper instance
	 * serves every row.
	 */
	public static ArrayList<Salesperson> getTMRoutePlanDetails(String strRoutePlan) {
		ArrayList<Salesperson> routePlanDetailsList = new ArrayList<Salesperson>();
		routePlanDetailsList.clear();
		int i = 0;
		try {
			DateFormat dateFormat = new DateFormat();
			JSONArray jsonArray = new JSONArray(strRoutePlan);
			for (i = 0; i < jsonArray.length(); i++) {
				Salesperson salesperson = new Salesperson();
				try {
					JSONObject json = jsonArray.getJSONObject(i);
					salesperson.setHeaderId(Integer.valueOf(json.getString("HEADER_ID")));
					salesperson.setLineId(Integer.valueOf(json.getString("LINE_ID")));
					salesperson.setRouteDate(dateFormat.getDateFormat(json.getString("ROUTE_DATE")));
					salesperson.setRouteDay(json.getString("ROUTE_DAY"));
					salesperson.setStartLocation(json.getString("START_LOCATION"));
					salesperson.setEndLocation(json.getString("END_LOCATION"));
					salesperson.setFromLocation(json.getString("FROM_LOCATION"));
					salesperson.setToLocation(json.getString("TO_LOCATION"));
					routePlanDetailsList.add(salesperson);
				} catch (JSONException | NumberFormatException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return routePlanDetailsList;
	}
}
