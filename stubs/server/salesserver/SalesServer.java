// Stand-in for the app's back-end server (not the real one). One endpoint, /mobsalescp on 127.0.0.1:
// HTTP POST, form-encoded, request name in field req; every reply is computed from the data file
// /salesserver/salesdata.txt (see Data) and from what the app has posted since. Replies are written
// in the formats the app's parsers read (DomParser, AgingDbHandler), without a trailing newline.
package salesserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public final class SalesServer {

	/** An order the server holds: from the data file, or made by BOOK_ORDER / SYNC_ORDER_DATA. */
	public record Order(String number, String customerId, String salesperson, LocalDate date, String status,
			String orderTypeId, List<Line> lines) {
		public double amount() {
			return total(lines);
		}
	}

	/** A line of an order or an invoice. */
	public record Line(String itemId, String itemName, double qty, double rate) {
		public double amount() {
			return qty * rate;
		}
	}

	private static final String[] FY = { "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC", "JAN", "FEB", "MAR" };
	private static final String[] BUCKETS = { "1_15", "16_30", "31_60", "61_90", "91_180", "181" };
	private static final String[] COLS = { "PYA_SALES", "PY_YTM_SALES", "CY_YTD_SALES", "PY_FTM_SALES", "CY_FTM_SALES" };
	private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
	private static final DateTimeFormatter DMMMY = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH);
	private static final DateTimeFormatter MMMYY = DateTimeFormatter.ofPattern("MMM-yy", Locale.ENGLISH);
	private static final DateTimeFormatter AMPM = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);
	private static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");
	private static final Pattern ATTR = Pattern.compile("([\\w:]+)\\s*=\\s*(?:'([^']*)'|\"([^\"]*)\")");

	private final HttpServer http;
	private final ExecutorService pool = Executors.newFixedThreadPool(8);
	private final Data d;
	private final List<String> requests = new ArrayList<>();
	private final Map<String, List<Map<String, String>>> kept = new HashMap<>();
	// day records {in, out}: attendance under the salesperson number, customer visits under "number|customer id"
	private final Map<String, TreeMap<LocalDate, String[]>> days = new HashMap<>();
	private final Map<String, List<Session>> sessions = new HashMap<>();
	private final List<Plan> plans = new ArrayList<>();
	private final Map<String, String[]> dtrStock = new HashMap<>(); // "customer id|item id" -> {inv, liq, as-on date}
	private int nextOrder = 1000;

	private static final class Session {
		LocalDate day;
		String in, out;
		final List<String[]> places = new ArrayList<>(); // {name, time}
	}

	private static final class Plan {
		int id;
		String salesperson, day, start, end;
		LocalDate date;
		final List<String[]> legs = new ArrayList<>(); // {from, to}
	}

	/** Receivable aging of open invoices: current, due within 7 days, overdue buckets, current by days to due. */
	private static final class Aging {
		double os, cur, due7;
		final double[] od = new double[6], cp = new double[5];

		Aging(List<Data.Invoice> invoices, LocalDate today) {
			for (Data.Invoice v : invoices) {
				double o = v.open();
				if (o <= 0)
					continue;
				long late = ChronoUnit.DAYS.between(v.due, today);
				os += o;
				if (late <= 0) {
					cur += o;
					if (-late <= 7)
						due7 += o;
					cp[-late <= 15 ? 0 : -late <= 30 ? 1 : -late <= 60 ? 2 : -late <= 90 ? 3 : 4] += o;
				} else
					od[late <= 15 ? 0 : late <= 30 ? 1 : late <= 60 ? 2 : late <= 90 ? 3 : late <= 180 ? 4 : 5] += o;
			}
		}

		double overdue() {
			double s = 0;
			for (double v : od)
				s += v;
			return s;
		}
	}

	private SalesServer(int port) throws IOException {
		d = Data.load("/salesserver/salesdata.txt", LocalDate.now());
		for (Order o : d.orders)
			nextOrder = Math.max(nextOrder, Integer.parseInt(o.number().substring(3)));
		nextOrder++;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/mobsalescp", this::exchange);
		http.setExecutor(pool);
		http.start();
	}

	/** Starts a server on 127.0.0.1; port 0 takes a free one. */
	public static SalesServer start(int port) throws IOException {
		return new SalesServer(port);
	}

	/** The link the app posts to, e.g. http://127.0.0.1:8080/mobsalescp */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/mobsalescp";
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) throws IOException {
		System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).url());
	}

	/** The request names received so far, in order. */
	public synchronized List<String> requests() {
		return List.copyOf(requests);
	}

	/** The form fields of each stored submission with this request name (DTR_SUBMIT, PHOTO_UPLOAD, ...). */
	public synchronized List<Map<String, String>> submissions(String req) {
		return List.copyOf(kept.getOrDefault(req, List.of()));
	}

	/** All orders held, the data file's first, then those posted. */
	public synchronized List<Order> orders() {
		return List.copyOf(d.orders);
	}

	private void exchange(HttpExchange ex) throws IOException {
		int status = 200;
		byte[] out;
		try {
			out = answer(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))).getBytes(StandardCharsets.UTF_8);
		} catch (RuntimeException e) {
			e.printStackTrace();
			status = 500;
			out = e.toString().getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private static Map<String, String> form(String body) {
		Map<String, String> f = new LinkedHashMap<>();
		for (String p : body.split("&")) {
			if (p.isEmpty())
				continue;
			int i = p.indexOf('=');
			f.put(URLDecoder.decode(i < 0 ? p : p.substring(0, i), StandardCharsets.UTF_8),
					i < 0 ? "" : URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
		}
		return f;
	}

	synchronized String answer(Map<String, String> f) {
		String req = f.getOrDefault("req", "");
		requests.add(req);
		LocalDate today = LocalDate.now();
		String spNo = f.getOrDefault("salesper_number", f.getOrDefault("salesPersonNumber", ""));
		String cid = f.getOrDefault("customer_id", f.getOrDefault("customerId", ""));
		Data.Salesperson sp = d.salespersons.get(spNo);
		Data.Customer cu = d.customers.get(cid);
		List<Data.Customer> cs = d.customers.values().stream().filter(c -> c.salesperson.equals(spNo)).collect(Collectors.toList());
		LocalDate fy = LocalDate.of(today.getMonthValue() >= 4 ? today.getYear() : today.getYear() - 1, 4, 1);
		LocalDate m1 = today.withDayOfMonth(1), m2 = today.withDayOfMonth(today.lengthOfMonth());
		int mi = (today.getMonthValue() + 8) % 12; // APR = 0
		double[] targets = sp == null ? new double[12] : sp.targets;
		List<String> rows = new ArrayList<>();
		StringBuilder x = new StringBuilder();

		switch (req) {
		case "IMEI": {
			Data.Salesperson s = d.salespersons.get(d.devices.getOrDefault(f.getOrDefault("imei1", ""), ""));
			return s == null ? "n" : "<u t=\"y\" sn=\"" + xa(s.number) + "\">" + xa(s.login) + "</u>";
		}
		case "LOGIN":
			for (Data.Salesperson s : d.salespersons.values())
				if (s.login.equals(f.get("uid")) && s.password.equals(f.get("pass")))
					return "<login><s no=\"" + xa(s.number) + "\" name=\"" + xa(s.name) + "\" r=\"" + xa(s.region) + "\" oi=\"" + xa(s.org) + "\"/></login>";
			return "n";
		case "ITEM_MASTER":
			for (Data.Item it : d.items.values()) {
				double o = 0;
				for (Data.Stock s : d.stock)
					if (sp != null && s.depot.equals(sp.depot) && s.itemId.equals(it.id))
						o += s.quantity();
				x.append("<item i=\"").append(it.id).append("\" n=\"").append(xb(it.name)).append("\" o=\"").append(q(o)).append("\"/>");
			}
			d.orderTypes.forEach((id, n) -> x.append("<ordt i=\"").append(id).append("\" n=\"").append(xb(n)).append("\"/>"));
			return "<itemmaster>" + x + "</itemmaster>";
		case "MY_BUDGET": {
			Aging a = new Aging(invoicesOf(cs), today);
			return "<mb od=\"" + l(a.overdue()) + "\" os=\"" + l(a.os) + "\" dftm=\"" + l(dueBy(invoicesOf(cs), m2)) + "\" ytd=\""
					+ l(sales(cs, fy, today)) + "\" ftm=\"" + l(sales(cs, m1, m2)) + "\"/>";
		}
		case "CUSTOMERS":
			for (Data.Customer c : cs)
				x.append("<c i=\"").append(c.id).append("\" n=\"").append(xb(c.number)).append("\">").append(xb(c.name)).append("</c>");
			return "<customers>" + x + "</customers>";
		case "COMPETITOR_DETAIL":
			d.competitors.forEach((id, n) -> x.append("<co i=\"").append(id).append("\">").append(xb(n)).append("</co>"));
			return "<competitors>" + x + "</competitors>";

		// submissions
		case "COMPETITOR_SUBMIT":
			keep(req, f);
			return "ok";
		case "FARMER_SUBMIT":
		case "PHOTO_UPLOAD":
			keep(req, f);
			return "OK";
		case "DTR_SUBMIT":
			keep(req, f);
			for (Map<String, String> a : elements(f.get("line_string"), "dtr")) {
				double inv = num(a.get("inv"));
				dtrStock.put(cid + "|" + a.get("i"), new String[] { q(inv), q(num(a.get("iq")) - inv), DMY.format(today) });
			}
			return "OK";
		case "BOOK_ORDER":
		case "SYNC_ORDER_DATA": {
			keep(req, f);
			List<Line> ls = new ArrayList<>();
			for (Map<String, String> a : elements(f.get("line_string"), "orderitem")) {
				Data.Item it = d.items.get(a.get("i"));
				if (it != null)
					ls.add(new Line(it.id, it.name, num(a.get("qty")), it.price));
			}
			String st = f.getOrDefault("status", "");
			Order o = new Order("SO-" + nextOrder++, cid, spNo, today, st.isBlank() ? "ENTERED" : st, f.getOrDefault("order_type_id", ""), ls);
			d.orders.add(o);
			return req.equals("BOOK_ORDER") ? o.number() : "OK|" + o.number();
		}
		case "SYNC_TABLE_DATA": {
			keep(req, f);
			String ids = "";
			for (String r : f.getOrDefault("postData", "").split("\\|\\|"))
				if (!r.isEmpty())
					ids += "|" + r.split("\\|")[0];
			return "OK" + ids;
		}

		// orders, invoices, receipts of one customer
		case "CUSTOMER_ORDERS":
			for (Order o : d.orders.stream().filter(o -> o.customerId().equals(cid))
					.sorted(Comparator.comparing(Order::date).thenComparing(Order::number).reversed()).collect(Collectors.toList())) {
				x.append("<o n=\"").append(o.number()).append("\" d=\"").append(DMY.format(o.date())).append("\" s=\"").append(xb(o.status()))
						.append("\" a=\"").append(m(o.amount())).append("\">");
				for (Line ln : o.lines())
					x.append("<op c=\"").append(xb(ln.itemName())).append("\" q=\"").append(q(ln.qty())).append("\" r=\"").append(m(ln.rate()))
							.append("\" a=\"").append(m(ln.amount())).append("\"/>");
				x.append("</o>");
			}
			return x.length() == 0 ? "0" : "<orders>" + x + "</orders>";
		case "CUSTOMER_ORDERS_OFFLINE":
			for (Order o : d.orders) {
				if (!o.salesperson().equals(spNo) && cs.stream().noneMatch(c -> c.id.equals(o.customerId())))
					continue;
				rows.add(row("ROW", "H", "ORDER_NUMBER", o.number(), "ORDER_DATE", DMY.format(o.date()), "ORDER_STATUS", o.status(),
						"ORDER_AMOUNT", m(o.amount()), "SALESREP_NUMBER", o.salesperson(), "CUSTOMER_ID", o.customerId()));
				for (Line ln : o.lines())
					rows.add(row("ROW", "L", "ORDER_NUMBER", o.number(), "DESCRIPTION", ln.itemName(), "ORDERED_QUANTITY", q(ln.qty()),
							"UNIT_SELLING_PRICE", m(ln.rate()), "ORDER_AMOUNT", m(ln.amount())));
			}
			return arr(rows, "[]");
		case "CUSTOMER_INVOICES":
			for (Data.Invoice v : d.invoices.values().stream().filter(v -> v.customerId.equals(cid))
					.sorted(Comparator.comparing((Data.Invoice v) -> v.date).reversed()).collect(Collectors.toList())) {
				x.append("<i n=\"").append(v.number).append("\" t=\"").append(v.type).append("\" d=\"").append(DMY.format(v.date))
						.append("\" dd=\"").append(DMY.format(v.due)).append("\" a=\"").append(m(v.amount())).append("\" da=\"").append(m(v.open())).append("\">");
				for (Line ln : v.lines)
					x.append("<ip c=\"").append(xb(ln.itemName())).append("\" q=\"").append(q(ln.qty())).append("\" r=\"").append(m(ln.rate()))
							.append("\" a=\"").append(m(ln.amount())).append("\"/>");
				x.append("</i>");
			}
			return x.length() == 0 ? "0" : "<invoices>" + x + "</invoices>";
		case "CUSTOMER_RECEIPTS":
			for (Data.Receipt r : d.receipts.stream().filter(r -> r.customerId.equals(cid))
					.sorted(Comparator.comparing((Data.Receipt r) -> r.date).reversed()).collect(Collectors.toList()))
				x.append("<re n=\"").append(r.number).append("\" d=\"").append(DMY.format(r.date)).append("\" a=\"").append(m(r.amount())).append("\"/>");
			return x.length() == 0 ? "0" : "<receipts>" + x + "</receipts>";

		// one customer: profile, stock, aging
		case "CUSTOMER_PROFILE":
			return cu == null ? "[]" : "[" + profile(cu, today, m2) + "]";
		case "ALL_CUSTOMER_PROFILE":
			for (Data.Customer c : cs)
				rows.add(profile(c, today, m2));
			return arr(rows, "[]");
		case "CUSTOMER_INVENTORY": {
			Map<String, Double> qty = new TreeMap<>();
			for (Data.Invoice v : d.invoices.values())
				if (v.customerId.equals(cid))
					for (Line ln : v.lines)
						qty.merge(ln.itemId(), ln.qty(), Double::sum);
			qty.forEach((id, n) -> {
				String[] s = dtrStock.getOrDefault(cid + "|" + id, new String[] { "0", "0", "" });
				x.append("<inventory id=\"").append(id).append("\" name=\"").append(xb(d.items.get(id).name)).append("\" qty=\"").append(q(n))
						.append("\" rs=\"").append(m(d.items.get(id).price)).append("\" inv=\"").append(s[0]).append("\" liq=\"").append(s[1])
						.append("\" aod=\"").append(s[2]).append("\"/>");
			});
			return "<inventories>" + x + "</inventories>";
		}
		case "AGIN_SUMMARY": {
			if (cu == null)
				return "<aging></aging>";
			Aging a = new Aging(invoicesOf(List.of(cu)), today);
			for (boolean pct : new boolean[] { false, true }) {
				x.append("<cagings ct=\"").append(pct ? "PERCENT" : "TOTAL").append("\" cnum=\"").append(xb(cu.number)).append("\" cn=\"")
						.append(xb(cu.name)).append("\" os=\"").append(v(a.os, a, pct)).append("\" cur=\"").append(v(a.cur, a, pct)).append('"');
				for (int i = 0; i < 6; i++)
					x.append(" p").append(i + 1).append("=\"").append(v(a.od[i], a, pct)).append('"');
				x.append("/>");
			}
			return "<aging>" + x + "</aging>";
		}
		case "AGIN_TRANSACTION_WISE":
			for (Data.Invoice inv : openInvoices(cu == null ? List.of() : List.of(cu))) {
				Aging a = new Aging(List.of(inv), today);
				x.append("<cagingd arn=\"").append(inv.number).append("\" ard=\"").append(DMY.format(inv.date)).append("\" gtn=\"").append(inv.gst)
						.append("\" dd=\"").append(DMY.format(inv.due)).append("\" os=\"").append(l(a.os)).append("\" cur=\"").append(l(a.cur)).append('"');
				for (int i = 0; i < 6; i++)
					x.append(" p").append(i + 1).append("=\"").append(l(a.od[i])).append('"');
				x.append("/>");
			}
			return "<aging>" + x + "</aging>";
		case "CUSTOMER_AGING_DETAILS":
			return cu == null ? "0" : "[" + customerAging(cu, today) + "]";
		case "CUSTOMER_AGING_DETAILS_OFFLINE":
			for (Data.Customer c : cs)
				rows.add(customerAging(c, today));
			return arr(rows, "[]");
		case "CUSTOMER_TRANSACTION_WISE_AGING_DETAILS":
			return arr(invoiceAging(cu == null ? List.of() : List.of(cu), today), "0");
		case "CUSTOMER_AVERAGE_RECEIVABLES_DAYS":
			return arr(applications(cu == null ? List.of() : List.of(cu)), "[]");

		// the salesperson's territory
		case "TERRITORY_AVERAGE_RECEIVABLES_DAYS":
			return arr(applications(cs), "[]");
		case "CUSTOMER_AVERAGE_RECEIVABLES_DAYS_OFFLINE":
			for (Data.Customer c : cs) {
				double[] p = paid(List.of(c));
				if (p[0] > 0)
					rows.add(row("CUSTOMER_NUMBER", c.number, "AMOUNT_APPLIED", m(p[0]), "TRX_WEIGHT", m(p[1])));
			}
			return arr(rows, "[]");
		case "SALESPERSON_AGING_SUMMARY": {
			Aging a = new Aging(invoicesOf(cs), today);
			for (boolean pct : new boolean[] { false, true }) {
				List<String> kv = new ArrayList<>(List.of("TOTAL", pct ? "PERCENT" : "AMOUNT", "TERRITORY", sp == null ? "" : sp.territory,
						"RECEIVABLES", avgDays(cs)));
				kv.addAll(agingKv(a, pct));
				rows.add(row(kv));
			}
			return arr(rows, "[]");
		}
		case "TSM_TRANSACTION_WISE_AGING_DETAILS":
			return arr(invoiceAging(cs, today), "[]");
		case "TSM_CUSTOMER_WISE_AGING_DETAILS":
			for (Data.Customer c : cs) {
				Aging a = new Aging(invoicesOf(List.of(c)), today);
				List<String> kv = new ArrayList<>(List.of("CUSTOMER_NAME", c.name, "RECEIVABLES_DAYS", avgDays(List.of(c)), "OVER_DUE_PER",
						m(a.os == 0 ? 0 : a.overdue() * 100 / a.os)));
				kv.addAll(agingKv(a, false));
				rows.add(row(kv));
			}
			return arr(rows, "[]");
		case "CUSTOMER_OVERDUE":
			for (Data.Customer c : cs) {
				List<String> kv = new ArrayList<>(List.of("CUSTOMER_NUMBER", c.number, "CUSTOMER_NAME", c.name));
				kv.addAll(agingKv(new Aging(invoicesOf(List.of(c)), today), false));
				rows.add(row(kv));
			}
			return arr(rows, "[]");
		case "CUSTOMER_SALES":
			for (Data.Customer c : cs)
				rows.add(row("CUSTOMER_NUMBER", c.number, "CUSTOMER_NAME", c.name, "SALES", l(sales(List.of(c), fy, today))));
			return arr(rows, "[]");
		case "CUSTOMER_TOD_SALES":
			for (Data.Customer c : cs)
				rows.add(row("CUSTOMER_NUMBER", c.number, "CUSTOMER_NAME", c.name, "TARGET", m(c.target), "SALES", l(sales(List.of(c), fy, today)),
						"RECEIVABLES_DAYS", avgDays(List.of(c))));
			return arr(rows, "[]");
		case "CUSTOMER_SALES_GRAPH":
			return cu == null ? "0" : arr(salesGraph(List.of(cu), cu.target, List.of(), today, fy, 0, 1, 2, 3, 4), "0");
		case "CUSTOMER_SALES_GRAPH_OFFLINE":
			for (Data.Customer c : cs)
				rows.addAll(salesGraph(List.of(c), c.target, List.of("CUSTOMER_ID", c.id, "CUSTOMER_NUMBER", c.number, "CUSTOMER_NAME", c.name),
						today, fy, 0, 1, 2, 3, 4));
			return arr(rows, "[]");
		case "TERRITORY_PREVIOUS_YEAR_SALES":
			return arr(salesGraph(cs, 0, List.of(), today, fy, 0, 1, 3), "[]");
		case "SP_FTM_SALES":
			return "[" + row("COL", "SP_FTM_SALES", "MONTH", FY[mi], "AMOUNT", l(sales(cs, m1, m2))) + ","
					+ row("COL", "SP_FTM_TARGET", "MONTH", FY[mi], "AMOUNT", m(targets[mi])) + "]";
		case "SP_YTD_SALES": {
			double t = 0;
			for (double v : targets)
				t += v;
			return "[" + row("COL", "SP_YTD_SALES", "AMOUNT", l(sales(cs, fy, today))) + "," + row("COL", "SP_YTD_TARGET", "AMOUNT", m(t)) + "]";
		}
		case "CUSTOMER_MONTH_WISE_TARGET_AND_SALES": {
			double[] s = new double[12];
			for (Data.Invoice v : invoicesOf(cs))
				if (!v.date.isBefore(fy) && v.date.isBefore(fy.plusYears(1)))
					s[(v.date.getMonthValue() + 8) % 12] += v.amount();
			List<String> t = new ArrayList<>(), a = new ArrayList<>();
			for (int i = 0; i < 12; i++) {
				String k = FY[i].equals("DEC") ? "DECM" : FY[i];
				t.addAll(List.of(k, m(targets[i])));
				a.addAll(List.of(k, l(s[i])));
			}
			return "[" + row(t) + "," + row(a) + "]";
		}
		case "SP_PRODUCT_PIE_CHART": {
			Map<String, double[]> cat = new LinkedHashMap<>(); // category -> 12 sales, 12 quantities
			for (Data.Invoice v : invoicesOf(cs))
				if (!v.date.isBefore(fy) && !v.date.isAfter(today))
					for (Line ln : v.lines) {
						double[] c = cat.computeIfAbsent(d.items.get(ln.itemId()).category, k -> new double[24]);
						c[(v.date.getMonthValue() + 8) % 12] += ln.amount();
						c[12 + (v.date.getMonthValue() + 8) % 12] += ln.qty();
					}
			cat.forEach((k, c) -> {
				List<String> kv = new ArrayList<>(List.of("PRODUCT_CAT", k));
				for (int i = 0; i < 12; i++)
					kv.addAll(List.of("SALES_" + FY[i], m(c[i])));
				for (int i = 0; i < 12; i++)
					kv.addAll(List.of("QUANTITY_" + FY[i], q(c[12 + i])));
				rows.add(row(kv));
			});
			return arr(rows, "[]");
		}
		case "SP_DEPO_INVENTORY_PRODUCT_DET":
			if (sp != null)
				for (Data.Stock s : d.stock) {
					Data.Item it = d.items.get(s.itemId);
					List<String> kv = new ArrayList<>(List.of("ORGANIZATION_CODE", s.depot, "ORGANIZATION_NAME", d.depots.get(s.depot), "SHORTNAME",
							it.shortName, "PRODUCT_NAME", it.name, "UOM", it.uom, "QUANTITY", q(s.quantity()), "SIX_MONTHS_TO_EXPIRE", q(s.nearExpiry)));
					String[] ages = { "P_0_1", "P_1_2", "P_2_4", "P_4_6", "P_6_12", "P_12_18", "P_18" };
					for (int i = 0; i < 7; i++)
						kv.addAll(List.of(ages[i], q(s.age[i])));
					kv.addAll(List.of("EXPIRED_STOCK", q(s.expired)));
					rows.add(row(kv));
				}
			return arr(rows, "[]");
		case "TERRITORY_SALES_DATA_DUMP": {
			List<Data.Invoice> all = new ArrayList<>(d.invoices.values());
			for (Data.Invoice v : invoicesOf(cs)) {
				if (v.date.isBefore(fy) || v.date.isAfter(today))
					continue;
				Data.Customer c = d.customers.get(v.customerId);
				for (Line ln : v.lines) {
					Data.Item it = d.items.get(ln.itemId());
					rows.add(row("CUSTOMER_TRX_ID", String.valueOf(900001 + all.indexOf(v)), "GL_DATE", DMMMY.format(v.date), "AR_INVOICE_NO", v.number,
							"AR_INVOICE_DATE", DMMMY.format(v.date), "DUE_DATE", DMMMY.format(v.due), "TRX_MONTH", MMMYY.format(v.date).toUpperCase(Locale.ENGLISH),
							"TRX_TYPE", v.type, "PRODUCT_CODE", it.id, "PRODUCT_DESC", it.name, "PRODUCT_CAT", it.category, "UOM_CODE", it.uom,
							"QUANTITY_INVOICED", q(ln.qty()), "PRODUCT_NRV", m(it.nrv), "CUSTOMER_NUMBER", c.number, "CUSTOMER_NAME", c.name,
							"TERRITORY", sp.territory, "REGION", sp.region, "ZONE", sp.zone, "TRANSACTION_TYPE", d.orderTypes.getOrDefault(v.orderTypeId, ""),
							"UNIT_SELLING_PRICE", m(ln.rate())));
				}
			}
			return arr(rows, "[]");
		}
		case "SALES_COLL_MONTH": {
			TreeMap<Integer, Double> s = new TreeMap<>(), c = new TreeMap<>();
			for (Data.Invoice v : invoicesOf(cs))
				if (!v.date.isBefore(m1) && !v.date.isAfter(m2))
					s.merge(v.date.getDayOfMonth(), v.amount(), Double::sum);
			Set<String> ids = cs.stream().map(cc -> cc.id).collect(Collectors.toSet());
			for (Data.Receipt r : d.receipts)
				if (ids.contains(r.customerId) && !r.date.isBefore(m1) && !r.date.isAfter(m2))
					c.merge(r.date.getDayOfMonth(), r.amount(), Double::sum);
			s.forEach((day, v) -> x.append(String.format("<sales d=\"%02d\" s=\"%s\"/>", day, l(v))));
			c.forEach((day, v) -> x.append(String.format("<coll d=\"%02d\" c=\"%s\"/>", day, l(v))));
			return "<bh>" + x + "</bh>";
		}

		// attendance and customer visits
		case "TK_CHECK_IN":
		case "TK_CHECK_OUT":
		case "CUSTOMER_TK_CHECK_IN":
		case "CUSTOMER_TK_CHECK_OUT": {
			keep(req, f);
			String key = req.startsWith("CUSTOMER") ? spNo + "|" + cid : spNo;
			TreeMap<LocalDate, String[]> log = days.computeIfAbsent(key, k -> new TreeMap<>());
			String[] t = log.get(today);
			if (req.endsWith("IN") && t == null)
				log.put(today, new String[] { AMPM.format(LocalTime.now()), null });
			else if (req.endsWith("OUT") && t != null && t[1] == null)
				t[1] = AMPM.format(LocalTime.now());
			return it(key, today);
		}
		case "TK":
			return it(spNo, today);
		case "CUSTOMER_TK":
			return it(spNo + "|" + cid, today);
		case "TK_LOGS":
		case "CUSTOMER_TK_LOGS":
			days.getOrDefault(req.equals("TK_LOGS") ? spNo : spNo + "|" + cid, new TreeMap<>()).subMap(m1, true, m2, true).forEach((day, t) -> x
					.append("<log day=\"").append(DMY.format(day)).append("\" in=\"").append(t[0]).append("\" out=\"").append(t[1] == null ? "" : t[1]).append("\"/>"));
			return "<logs>" + x + "</logs>";

		// field visit
		case "SALESPERSON_CHECK_IN":
			keep(req, f);
			if (open(spNo, today) == null) {
				Session s = new Session();
				s.day = today;
				s.in = HM.format(LocalTime.now());
				sessions.computeIfAbsent(spNo, k -> new ArrayList<>()).add(s);
			}
			return "OK";
		case "SALESPERSON_LOCATION_MARK": {
			keep(req, f);
			Session s = open(spNo, today);
			if (s == null)
				return "CV_NOT_CHECKED_IN";
			s.places.add(new String[] { f.getOrDefault("placeName", ""), HM.format(LocalTime.now()) });
			return "OK";
		}
		case "SALESPERSON_CHECK_OUT": {
			keep(req, f);
			Session s = open(spNo, today);
			if (s == null)
				return "CV_NOT_CHECKED_IN";
			if (s.places.isEmpty())
				return "MARK_LOCATION_FIRST";
			s.out = HM.format(LocalTime.now());
			return "OK";
		}
		case "SALESPERSON_CUURENT_VISIT": {
			List<Session> l = sessions.getOrDefault(spNo, List.of());
			Session s = l.isEmpty() || !l.get(l.size() - 1).day.equals(today) ? null : l.get(l.size() - 1);
			return s == null ? "CV_NOT_CHECKED_IN" : s.out != null ? "CV_CHECKED_OUT" : s.places.isEmpty() ? "CV_NO_LOCATION_MARK" : "CV_LOCATION_MARK";
		}
		case "SALESPERSON_VISIT_DETAILS":
			for (Session s : sessions.getOrDefault(spNo, List.of()))
				if (!s.day.isBefore(m1))
					for (int i = 0; i < s.places.size(); i++)
						rows.add(row("PLACE", s.places.get(i)[0], "VISIT_DAY", DMY.format(s.day), "IN_TIME", s.places.get(i)[1], "OUT_TIME",
								i + 1 < s.places.size() ? s.places.get(i + 1)[1] : s.out == null ? "" : s.out));
			return arr(rows, "[]");

		// route plans
		case "TM_ROUTE_PLAN_SUBMIT": {
			keep(req, f);
			LocalDate date;
			try {
				String[] p = f.getOrDefault("routeDate", "").trim().split(" ")[0].split("-");
				date = LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
			} catch (RuntimeException e) {
				return "0";
			}
			for (Plan p : plans)
				if (p.salesperson.equals(spNo) && p.date.equals(date))
					return "RP_FOUND_FOR_DATE";
			Plan p = new Plan();
			p.id = plans.size() + 1;
			p.salesperson = spNo;
			p.date = date;
			p.day = f.getOrDefault("routeDay", "");
			p.start = f.getOrDefault("fromLocation", "");
			p.end = f.getOrDefault("endLocation", "");
			String from = p.start;
			for (String stop : f.getOrDefault("locations", "").split("\\|"))
				if (!stop.isBlank()) {
					p.legs.add(new String[] { from, stop });
					from = stop;
				}
			p.legs.add(new String[] { from, p.end });
			plans.add(p);
			return "ROUTE_PLAN_SUBMIT";
		}
		case "TM_ROUTE_PLAN_DETAILS":
			for (Plan p : plans.stream().filter(p -> p.salesperson.equals(spNo)).sorted(Comparator.comparing((Plan p) -> p.date).thenComparing(p -> p.id))
					.collect(Collectors.toList()))
				for (int i = 0; i < p.legs.size(); i++)
					rows.add(row("HEADER_ID", String.valueOf(p.id), "LINE_ID", String.valueOf(i + 1), "ROUTE_DATE", p.date.toString(), "ROUTE_DAY", p.day,
							"START_LOCATION", p.start, "END_LOCATION", p.end, "FROM_LOCATION", p.legs.get(i)[0], "TO_LOCATION", p.legs.get(i)[1]));
			return arr(rows, "0");

		default: // unknown or empty request name
			return "0";
		}
	}

	// ---- figures

	static double total(List<Line> lines) {
		double t = 0;
		for (Line ln : lines)
			t += ln.amount();
		return t;
	}

	private List<Data.Invoice> invoicesOf(List<Data.Customer> cs) {
		Set<String> ids = cs.stream().map(c -> c.id).collect(Collectors.toSet());
		return d.invoices.values().stream().filter(v -> ids.contains(v.customerId)).collect(Collectors.toList());
	}

	private List<Data.Invoice> openInvoices(List<Data.Customer> cs) {
		return invoicesOf(cs).stream().filter(v -> v.open() > 0).sorted(Comparator.comparing((Data.Invoice v) -> v.due)).collect(Collectors.toList());
	}

	private double sales(List<Data.Customer> cs, LocalDate from, LocalDate to) {
		double s = 0;
		for (Data.Invoice v : invoicesOf(cs))
			if (!v.date.isBefore(from) && !v.date.isAfter(to))
				s += v.amount();
		return s;
	}

	/** Open amount falling due by the given day (overdue included). */
	private static double dueBy(List<Data.Invoice> invoices, LocalDate day) {
		double s = 0;
		for (Data.Invoice v : invoices)
			if (!v.due.isAfter(day))
				s += v.open();
		return s;
	}

	/** {amount applied, amount applied x days from invoice to receipt} over the customers' receipts. */
	private double[] paid(List<Data.Customer> cs) {
		double[] p = new double[2];
		for (Data.Receipt r : d.receipts)
			for (Data.Application ap : r.applied)
				if (cs.stream().anyMatch(c -> c.id.equals(r.customerId))) {
					p[0] += ap.amount;
					p[1] += ap.amount * ChronoUnit.DAYS.between(ap.invoice.date, r.date);
				}
		return p;
	}

	private String avgDays(List<Data.Customer> cs) {
		double[] p = paid(cs);
		return p[0] == 0 ? "0" : String.valueOf(Math.round(p[1] / p[0]));
	}

	private List<String> applications(List<Data.Customer> cs) {
		List<String> rows = new ArrayList<>();
		for (Data.Receipt r : d.receipts)
			for (Data.Application ap : r.applied)
				if (cs.stream().anyMatch(c -> c.id.equals(r.customerId)))
					rows.add(row("AMOUNT_APPLIED", m(ap.amount), "TRX_WEIGHT", m(ap.amount * ChronoUnit.DAYS.between(ap.invoice.date, r.date))));
		return rows;
	}

	/** OUT_STANDING, CURRENT, 1_7 and the overdue buckets in lakhs, or as percent of outstanding. */
	private static List<String> agingKv(Aging a, boolean pct) {
		String pc = pct ? "%" : "";
		List<String> kv = new ArrayList<>(List.of("OUT_STANDING", v(a.os, a, pct) + pc, "CURRENT", v(a.cur, a, pct) + pc, "1_7", v(a.due7, a, pct) + pc));
		for (int i = 0; i < 6; i++)
			kv.addAll(List.of(BUCKETS[i], v(a.od[i], a, pct) + pc));
		return kv;
	}

	private static String v(double amount, Aging a, boolean pct) {
		return pct ? m(a.os == 0 ? 0 : amount * 100 / a.os) : l(amount);
	}

	private String customerAging(Data.Customer c, LocalDate today) {
		Aging a = new Aging(invoicesOf(List.of(c)), today);
		List<String> kv = new ArrayList<>(List.of("TOTAL", "TOTAL", "CUSTOMER_NUMBER", c.number, "CUSTOMER_NAME", c.name, "RECEIVABLES", avgDays(List.of(c))));
		kv.addAll(agingKv(a, false));
		for (int i = 0; i < 5; i++)
			kv.addAll(List.of("C_PERIOD_" + (i + 1), l(a.cp[i])));
		return row(kv);
	}

	private List<String> invoiceAging(List<Data.Customer> cs, LocalDate today) {
		List<String> rows = new ArrayList<>();
		for (Data.Invoice v : openInvoices(cs)) {
			Data.Customer c = d.customers.get(v.customerId);
			List<String> kv = new ArrayList<>(List.of("GST_INVOICE_NO", v.gst, "AR_INVOICE_NO", v.number, "AR_INVOICE_DATE", DMY.format(v.date), "DUE_DATE",
					DMY.format(v.due), "CUSTOMER_NUMBER", c.number, "CUSTOMER_NAME", c.name, "NO_OF_INVOICE_DAYS",
					String.valueOf(ChronoUnit.DAYS.between(v.date, today))));
			kv.addAll(agingKv(new Aging(List.of(v), today), false));
			rows.add(row(kv));
		}
		return rows;
	}

	/** A customer's profile in rupees, as ALL_CUSTOMER_PROFILE and DomParser.getCustomerProfile read it. */
	private String profile(Data.Customer c, LocalDate today, LocalDate monthEnd) {
		Aging a = new Aging(invoicesOf(List.of(c)), today);
		List<String> kv = new ArrayList<>(List.of("CUSTOMER_ID", c.id, "CUSTOMER_NUMBER", c.number, "CUSTOMER_NAME", c.name, "CREDIT_LIMIT",
				m(c.creditLimit), "ADDRESS", c.address, "DUE_FOR_THE_MONTH", m(dueBy(invoicesOf(List.of(c)), monthEnd)), "OUT_STANDING", m(a.os)));
		for (int i = 0; i < 6; i++)
			kv.addAll(List.of(BUCKETS[i], m(a.od[i])));
		kv.addAll(List.of("RECEIVABLES_DAYS", avgDays(List.of(c))));
		return row(kv);
	}

	/** Rows COL/SALES/TARGET for the periods asked (indexes into COLS); TARGET only on CY_YTD_SALES. */
	private List<String> salesGraph(List<Data.Customer> cs, double target, List<String> extra, LocalDate today, LocalDate fy, int... cols) {
		LocalDate ly = today.minusYears(1);
		LocalDate[][] period = { { fy.minusYears(1), fy.minusDays(1) }, { fy.minusYears(1), ly.withDayOfMonth(ly.lengthOfMonth()) }, { fy, today },
				{ ly.withDayOfMonth(1), ly.withDayOfMonth(ly.lengthOfMonth()) }, { today.withDayOfMonth(1), today.withDayOfMonth(today.lengthOfMonth()) } };
		List<String> rows = new ArrayList<>();
		for (int i : cols) {
			List<String> kv = new ArrayList<>(List.of("COL", COLS[i]));
			kv.addAll(extra);
			kv.addAll(List.of("SALES", l(sales(cs, period[i][0], period[i][1])), "TARGET", i == 2 ? m(target) : "0.00"));
			rows.add(row(kv));
		}
		return rows;
	}

	// ---- state helpers

	private void keep(String req, Map<String, String> f) {
		kept.computeIfAbsent(req, k -> new ArrayList<>()).add(Map.copyOf(f));
	}

	private String it(String key, LocalDate today) {
		String[] t = days.getOrDefault(key, new TreeMap<>()).get(today);
		return t == null ? "<it t=\"n\"/>" : t[1] == null ? "<it t=\"on\" i=\"" + t[0] + "\"/>" : "<it t=\"y\" i=\"" + t[0] + "\" o=\"" + t[1] + "\"/>";
	}

	private Session open(String spNo, LocalDate today) {
		for (Session s : sessions.getOrDefault(spNo, List.of()))
			if (s.day.equals(today) && s.out == null)
				return s;
		return null;
	}

	// ---- formats

	/** Elements named tag in the app's line_string XML, each as its attributes. */
	private static List<Map<String, String>> elements(String xml, String tag) {
		List<Map<String, String>> l = new ArrayList<>();
		Matcher m = Pattern.compile("<" + tag + "\\b([^>]*)>").matcher(xml == null ? "" : xml);
		while (m.find()) {
			Map<String, String> a = new HashMap<>();
			Matcher am = ATTR.matcher(m.group(1));
			while (am.find())
				a.put(am.group(1), am.group(2) != null ? am.group(2) : am.group(3));
			l.add(a);
		}
		return l;
	}

	private static double num(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** Amount with two decimals. */
	private static String m(double v) {
		return String.format(Locale.ROOT, "%.2f", Math.abs(v) < 0.005 ? 0.0 : v);
	}

	/** Rupees as lakhs with two decimals. */
	private static String l(double v) {
		return m(v / 100000);
	}

	/** Quantity without decimals when whole. */
	private static String q(double v) {
		return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
	}

	/** XML read as plain XML (IMEI, LOGIN): escaped. */
	private static String xa(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** XML the app reads after turning every & into &#38;: no entities, so drop what would need one. */
	private static String xb(String s) {
		return s == null ? "" : s.replaceAll("[<>\"]", "");
	}

	private static String row(List<String> kv) {
		return row(kv.toArray(new String[0]));
	}

	/** A JSON object of string values from key, value, key, value, ... */
	private static String row(String... kv) {
		StringBuilder b = new StringBuilder("{");
		for (int i = 0; i < kv.length; i += 2)
			b.append(i == 0 ? "" : ",").append('"').append(js(kv[i])).append("\":\"").append(js(kv[i + 1] == null ? "" : kv[i + 1])).append('"');
		return b.append('}').toString();
	}

	private static String js(String s) {
		StringBuilder b = new StringBuilder();
		for (char ch : s.toCharArray())
			if (ch == '"' || ch == '\\')
				b.append('\\').append(ch);
			else if (ch < 0x20)
				b.append(String.format("\\u%04x", (int) ch));
			else
				b.append(ch);
		return b.toString();
	}

	private static String arr(List<String> rows, String empty) {
		return rows.isEmpty() ? empty : "[" + String.join(",", rows) + "]";
	}
}
