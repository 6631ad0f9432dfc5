// Stand-in for the app's back-end server (not the real one): the data that salesserver.SalesServer
// answers from, read from the classpath file /salesserver/salesdata.txt (stubs/server-data/salesserver/).
package salesserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Data {

	static final class Salesperson {
		String number, login, password, name, region, org, territory, zone, depot;
		double[] targets = new double[12]; // lakhs, APR..MAR of the current financial year
	}

	static final class Customer {
		String id, number, name, salesperson, address;
		double creditLimit, target; // target in lakhs for the financial year
	}

	static final class Item {
		String id, name, shortName, category, uom;
		double price, nrv;
	}

	static final class Invoice {
		String number, gst, type, customerId, orderTypeId;
		LocalDate date, due;
		List<SalesServer.Line> lines;
		double paid;

		double amount() {
			return SalesServer.total(lines);
		}

		double open() {
			return Math.max(0, amount() - paid);
		}
	}

	static final class Application {
		Invoice invoice;
		double amount;
	}

	static final class Receipt {
		String number, customerId;
		LocalDate date;
		List<Application> applied = new ArrayList<>();

		double amount() {
			double a = 0;
			for (Application ap : applied)
				a += ap.amount;
			return a;
		}
	}

	static final class Stock {
		String depot, itemId;
		double[] age = new double[7]; // months 0-1, 1-2, 2-4, 4-6, 6-12, 12-18, 18+
		double nearExpiry, expired;

		double quantity() {
			double q = 0;
			for (double a : age)
				q += a;
			return q;
		}
	}

	final Map<String, String> orgs = new LinkedHashMap<>(), depots = new LinkedHashMap<>(),
			devices = new LinkedHashMap<>(), orderTypes = new LinkedHashMap<>(), competitors = new LinkedHashMap<>();
	final Map<String, Salesperson> salespersons = new LinkedHashMap<>();
	final Map<String, Customer> customers = new LinkedHashMap<>();
	final Map<String, Item> items = new LinkedHashMap<>();
	final Map<String, Invoice> invoices = new LinkedHashMap<>();
	final List<Receipt> receipts = new ArrayList<>();
	final List<SalesServer.Order> orders = new ArrayList<>();
	final List<Stock> stock = new ArrayList<>();

	/** Reads the sectioned, tab-separated data file; day offsets are taken from today. */
	static Data load(String resource, LocalDate today) throws IOException {
		Data d = new Data();
		InputStream in = Data.class.getResourceAsStream(resource);
		if (in == null)
			throw new IOException("data file not found on the classpath: " + resource);
		try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			String section = "", line;
			while ((line = r.readLine()) != null) {
				if (line.isBlank() || line.startsWith("#"))
					continue;
				if (line.startsWith("[")) {
					section = line.substring(1, line.indexOf(']'));
					continue;
				}
				d.add(section, line.split("\t"), today);
			}
		}
		return d;
	}

	private void add(String section, String[] f, LocalDate today) {
		switch (section) {
		case "org": orgs.put(f[0], f[1]); break;
		case "depot": depots.put(f[0], f[1]); break;
		case "device": devices.put(f[0], f[1]); break;
		case "ordertype": orderTypes.put(f[0], f[1]); break;
		case "competitor": competitors.put(f[0], f[1]); break;
		case "salesperson": {
			Salesperson s = new Salesperson();
			s.number = f[0]; s.login = f[1]; s.password = f[2]; s.name = f[3]; s.region = f[4];
			s.org = f[5]; s.territory = f[6]; s.zone = f[7]; s.depot = f[8];
			String[] t = f[9].split(" ");
			for (int i = 0; i < 12; i++)
				s.targets[i] = Double.parseDouble(t[i]);
			salespersons.put(s.number, s);
			break;
		}
		case "customer": {
			Customer c = new Customer();
			c.id = f[0]; c.number = f[1]; c.name = f[2]; c.salesperson = f[3]; c.address = f[4];
			c.creditLimit = Double.parseDouble(f[5]); c.target = Double.parseDouble(f[6]);
			customers.put(c.id, c);
			break;
		}
		case "item": {
			Item it = new Item();
			it.id = f[0]; it.name = f[1]; it.shortName = f[2]; it.category = f[3]; it.uom = f[4];
			it.price = Double.parseDouble(f[5]); it.nrv = Double.parseDouble(f[6]);
			items.put(it.id, it);
			break;
		}
		case "invoice": {
			Invoice v = new Invoice();
			v.number = f[0]; v.gst = f[1]; v.type = f[2]; v.customerId = f[3];
			v.date = today.plusDays(Integer.parseInt(f[4])); v.due = today.plusDays(Integer.parseInt(f[5]));
			v.orderTypeId = f[6]; v.lines = lines(f[7]);
			invoices.put(v.number, v);
			break;
		}
		case "receipt": {
			Receipt rc = new Receipt();
			rc.number = f[0]; rc.customerId = f[1]; rc.date = today.plusDays(Integer.parseInt(f[2]));
			for (String a : f[3].split(" ")) {
				Application ap = new Application();
				ap.invoice = invoices.get(a.substring(0, a.indexOf(':')));
				ap.amount = Double.parseDouble(a.substring(a.indexOf(':') + 1));
				ap.invoice.paid += ap.amount;
				rc.applied.add(ap);
			}
			receipts.add(rc);
			break;
		}
		case "order":
			orders.add(new SalesServer.Order(f[0], f[1], f[2], today.plusDays(Integer.parseInt(f[3])), f[4], f[5], lines(f[6])));
			break;
		case "stock": {
			Stock s = new Stock();
			s.depot = f[0]; s.itemId = f[1];
			String[] a = f[2].split(" ");
			for (int i = 0; i < 7; i++)
				s.age[i] = Double.parseDouble(a[i]);
			s.nearExpiry = Double.parseDouble(f[3]); s.expired = Double.parseDouble(f[4]);
			stock.add(s);
			break;
		}
		default:
			throw new IllegalArgumentException("unknown section " + section);
		}
	}

	/** "2001x40@450 2002x5@400" -> lines (item x qty @ rate). */
	private List<SalesServer.Line> lines(String s) {
		List<SalesServer.Line> l = new ArrayList<>();
		for (String p : s.split(" ")) {
			Item it = items.get(p.substring(0, p.indexOf('x')));
			l.add(new SalesServer.Line(it.id, it.name, Double.parseDouble(p.substring(p.indexOf('x') + 1, p.indexOf('@'))),
					Double.parseDouble(p.substring(p.indexOf('@') + 1))));
		}
		return l;
	}
}
