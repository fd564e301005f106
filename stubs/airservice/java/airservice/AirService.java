/*
 * Stand-in for the city's air-quality SOAP service (MyService.asmx), which cannot be reached from
 * here. It answers getDataFromProc and getFileFromProc from the plain data files beside it
 * (stubs/airservice/data) and serves the files it names over GET. The newest hour of the hourly
 * and around-city files is served as the current hour of Beijing time, and the newest day of the
 * daily file as yesterday, as a live service would have them.
 */
package airservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import javax.xml.parsers.DocumentBuilderFactory;

public class AirService {

	static final ZoneId BEIJING = ZoneId.of("GMT+8");
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	private final HttpServer server;
	private final Path data;
	private final Path uploads;
	private final AtomicInteger uploadCount = new AtomicInteger();

	/** One table of a data file: its column names and rows. */
	static class Table {
		final List<String> columns;
		final List<String[]> rows = new ArrayList<>();

		Table(List<String> columns) {
			this.columns = columns;
		}

		int col(String name) {
			return columns.indexOf(name);
		}

		Table where(Predicate<String[]> keep) {
			Table t = new Table(columns);
			for (String[] row : rows) {
				if (keep.test(row)) {
					t.rows.add(row);
				}
			}
			return t;
		}
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 10010;
		Path dir = Paths.get(args.length > 1 ? args[1] : "stubs/airservice/data");
		AirService service = start(dir, port);
		System.out.println("air service stand-in at " + service.url());
	}

	/** Starts on 127.0.0.1; port 0 takes a free port. */
	public static AirService start(Path data, int port) throws IOException {
		return new AirService(data, port);
	}

	private AirService(Path data, int port) throws IOException {
		this.data = data;
		this.uploads = Files.createTempDirectory("airservice-uploads");
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/MyService.asmx", this::soap);
		server.createContext("/files/", this::file);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void soap(HttpExchange ex) throws IOException {
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Document envelope = f.newDocumentBuilder().parse(ex.getRequestBody());
			Element call = firstElement(envelope.getElementsByTagNameNS("*", "Body").item(0));
			String method = call.getLocalName();
			Document request = f.newDocumentBuilder().parse(new ByteArrayInputStream(
					child(call, "xml").getBytes(StandardCharsets.UTF_8)));
			String proc = request.getElementsByTagName("procName").item(0).getTextContent();
			int selectType = Integer.parseInt(request.getElementsByTagName("selectType").item(0).getTextContent().trim());
			Map<String, String> params = new HashMap<>();
			NodeList ps = request.getElementsByTagName("param");
			for (int i = 0; i < ps.getLength(); i++) {
				params.put(((Element) ps.item(i)).getAttribute("name"), ps.item(i).getTextContent());
			}
			Table result;
			if ("getDataFromProc".equals(method)) {
				result = query(proc, selectType, params);
			} else if ("getFileFromProc".equals(method)) {
				result = upload(proc, Base64.getMimeDecoder().decode(child(call, "data")));
			} else {
				throw new IllegalArgumentException("no method " + method);
			}
			send(ex, 200, envelope(method, result));
		} catch (Exception e) {
			send(ex, 500, "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
					+ "<soap:Body><soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
					+ "</faultstring></soap:Fault></soap:Body></soap:Envelope>");
		}
	}

	Table query(String proc, int selectType, Map<String, String> p) throws IOException {
		switch (proc) {
		case "GetOneHour":
			return hoursFrom(nowHour());
		case "GetFirst24Hour":
			return hoursFrom(nowHour().minusHours(23));
		case "GetLess24Hour":
			return hoursFrom(day(p, "intYesyear24", "intYesmonth24", "intYesday24").atStartOfDay().plusHours(num(p, "intIndexhour24")));
		case "GetLarger24Hour":
			return hoursFrom(day(p, "intYesyear24", "intYesmonth24", "intYesday24").atStartOfDay().plusHours(num(p, "start")));
		case "GetFirst30day":
			return daysFrom(LocalDate.now(BEIJING).minusDays(30));
		case "GetLess30day":
			return daysFrom(LocalDate.of(num(p, "intYesyear30"), num(p, "intYesmonth30"), 1).plusDays(num(p, "intIndexDay30") - 1));
		case "GetLarger30day":
			return daysFrom(LocalDate.of(num(p, "intYesyear30"), num(p, "intYesmonth30"), 1).plusDays(num(p, "start") - 1));
		case "GetAroundCityHour":
			return around(selectType, p.get("sstation"));
		case "pro_check": {
			Table apk = load("apk.tsv");
			return apk.where(r -> r[apk.col("ApkName")].equals(p.get("ApkName")));
		}
		case "pro_getImage": {
			Table photos = load("photo.tsv");
			Table t = new Table(Arrays.asList("path"));
			for (String[] r : photos.rows) {
				if (r[photos.col("sstation")].equals(p.get("sstation"))) {
					t.rows.add(new String[] { r[photos.col("path")] });
				}
			}
			return t;
		}
		case "GetAlertInfo": {
			Table alerts = load("alert.tsv");
			int time = alerts.col("SEND_TIME");
			alerts.rows.sort(Comparator.comparing((String[] r) -> r[time]).reversed());
			return alerts;
		}
		default:
			throw new IllegalArgumentException("no procedure " + proc);
		}
	}

	private Table upload(String proc, byte[] bytes) throws IOException {
		String name = uploadCount.incrementAndGet() + "-" + proc.replaceAll("[^A-Za-z0-9_]", "_");
		Files.write(uploads.resolve(name), bytes);
		Table t = new Table(Arrays.asList("path"));
		t.rows.add(new String[] { "/files/upload/" + name });
		return t;
	}

	/** The hourly rows, moved so that the newest is the current hour in Beijing. */
	private Table hours() throws IOException {
		Table t = load("hour.tsv");
		LocalDateTime newest = t.rows.stream().map(r -> hourOf(t, r)).max(Comparator.naturalOrder()).get();
		long shift = ChronoUnit.HOURS.between(newest, nowHour());
		for (String[] r : t.rows) {
			LocalDateTime h = hourOf(t, r).plusHours(shift);
			setDate(t, r, h.toLocalDate());
			r[t.col("hour")] = String.valueOf(h.getHour());
		}
		return t;
	}

	private Table hoursFrom(LocalDateTime from) throws IOException {
		Table t = hours();
		return t.where(r -> !hourOf(t, r).isBefore(from));
	}

	/** The daily rows from a day on, moved so that the newest is yesterday in Beijing. */
	private Table daysFrom(LocalDate from) throws IOException {
		Table t = load("day.tsv");
		LocalDate newest = t.rows.stream().map(r -> dayOf(t, r)).max(Comparator.naturalOrder()).get();
		long shift = ChronoUnit.DAYS.between(newest, LocalDate.now(BEIJING).minusDays(1));
		for (String[] r : t.rows) {
			setDate(t, r, dayOf(t, r).plusDays(shift));
		}
		return t.where(r -> !dayOf(t, r).isBefore(from));
	}

	/** Type 1: each city's newest row; type 2: that city's newest 24 hours, oldest first. */
	private Table around(int selectType, String city) throws IOException {
		Table t = load("around.tsv");
		int time = t.col("dataproTime");
		LocalDateTime newest = t.rows.stream().map(r -> LocalDateTime.parse(r[time], TIME)).max(Comparator.naturalOrder()).get();
		long shift = ChronoUnit.HOURS.between(newest, nowHour());
		for (String[] r : t.rows) {
			r[time] = LocalDateTime.parse(r[time], TIME).plusHours(shift).format(TIME);
		}
		t.rows.sort(Comparator.comparing((String[] r) -> r[time]));
		if (selectType == 2) {
			String from = nowHour().minusHours(23).format(TIME);
			return t.where(r -> r[t.col("sstation")].equals(city) && r[time].compareTo(from) >= 0);
		}
		Map<String, String[]> latest = new LinkedHashMap<>();
		for (String[] r : t.rows) {
			latest.put(r[t.col("city")], r);
		}
		Table result = new Table(t.columns);
		result.rows.addAll(latest.values());
		return result;
	}

	private void file(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring("/files/".length());
		Path base = path.startsWith("upload/") ? uploads : data.resolve("files");
		Path target = base.resolve(path.startsWith("upload/") ? path.substring("upload/".length()) : path).normalize();
		if (!target.startsWith(base) || !Files.isRegularFile(target)) {
			send(ex, 404, "not found");
			return;
		}
		byte[] bytes = Files.readAllBytes(target);
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}

	private Table load(String name) throws IOException {
		List<String> lines = Files.readAllLines(data.resolve(name), StandardCharsets.UTF_8);
		Table t = new Table(Arrays.asList(lines.get(0).split("\t", -1)));
		for (String line : lines.subList(1, lines.size())) {
			if (!line.isEmpty()) {
				t.rows.add(line.split("\t", -1));
			}
		}
		return t;
	}

	private static String envelope(String method, Table t) {
		StringBuilder set = new StringBuilder("<NewDataSet>");
		for (String[] row : t.rows) {
			set.append("<Table>");
			for (int i = 0; i < t.columns.size(); i++) {
				set.append('<').append(t.columns.get(i)).append('>').append(escape(row[i]))
						.append("</").append(t.columns.get(i)).append('>');
			}
			set.append("</Table>");
		}
		set.append("</NewDataSet>");
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ "<" + method + "Response xmlns=\"http://webservice.example/\"><" + method + "Result>" + escape(set.toString())
				+ "</" + method + "Result></" + method + "Response></soap:Body></soap:Envelope>";
	}

	/** The current hour in Beijing, which the newest stored hour is served as. */
	private static LocalDateTime nowHour() {
		return LocalDateTime.now(BEIJING).truncatedTo(ChronoUnit.HOURS);
	}

	private static LocalDateTime hourOf(Table t, String[] r) {
		return dayOf(t, r).atStartOfDay().plusHours(Integer.parseInt(r[t.col("hour")]));
	}

	private static LocalDate dayOf(Table t, String[] r) {
		return LocalDate.of(Integer.parseInt(r[t.col("year")]), Integer.parseInt(r[t.col("month")]), Integer.parseInt(r[t.col("day")]));
	}

	private static void setDate(Table t, String[] r, LocalDate d) {
		r[t.col("year")] = String.valueOf(d.getYear());
		r[t.col("month")] = String.valueOf(d.getMonthValue());
		r[t.col("day")] = String.valueOf(d.getDayOfMonth());
	}

	private static LocalDate day(Map<String, String> p, String year, String month, String day) {
		return LocalDate.of(num(p, year), num(p, month), num(p, day));
	}

	private static int num(Map<String, String> p, String name) {
		return Integer.parseInt(p.get(name).trim());
	}

	private static Element firstElement(Node parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				return (Element) n;
			}
		}
		throw new IllegalArgumentException("empty body");
	}

	private static String child(Element parent, String name) {
		NodeList list = parent.getElementsByTagNameNS("*", name);
		return list.getLength() == 0 ? "" : list.item(0).getTextContent();
	}

	private static void send(HttpExchange ex, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
