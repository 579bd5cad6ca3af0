/*
 * Stand-in for the servers of the Google Analytics v3 and Search Console (Webmasters v3) APIs, which
 * cannot be reached here; not Google's code.
 */
package seo.spider.google.standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;

import com.google.api.client.googleapis.json.GoogleJsonError;
import com.google.api.client.json.GenericJson;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.analytics.model.AccountSummaries;
import com.google.api.services.analytics.model.AccountSummary;
import com.google.api.services.analytics.model.GaData;
import com.google.api.services.analytics.model.ProfileSummary;
import com.google.api.services.analytics.model.Segment;
import com.google.api.services.analytics.model.Segments;
import com.google.api.services.analytics.model.WebPropertySummary;
import com.google.api.services.webmasters.model.ApiDataRow;
import com.google.api.services.webmasters.model.SearchAnalyticsQueryRequest;
import com.google.api.services.webmasters.model.SearchAnalyticsQueryResponse;
import com.google.api.services.webmasters.model.SitesListResponse;
import com.google.api.services.webmasters.model.WmxSite;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * STAND-IN for the servers of the Google Analytics Reporting/Management API v3 and the Search Console
 * (Webmasters v3) API, not Google's code: Google's servers cannot be reached here. It answers the calls the
 * program makes, with the client library's own model classes, from a small data file of page paths and
 * per-day values (see google-standin-data.txt):
 * <ul>
 * <li>GET /analytics/v3/management/accountSummaries and /management/segments: one account with one
 * property, the data file's views and segments;</li>
 * <li>GET /analytics/v3/data/ga: computed from the query: one row per page path (dimension ga:pagePath or
 * ga:landingPagePath) with a non-zero requested metric, count and sum metrics times the days of the date
 * range and the segment's factor, averages as given; at most 10 metrics; paged by start-index and
 * max-results;</li>
 * <li>GET /webmasters/v3/sites: the site URLs the stand-in was started with;</li>
 * <li>POST /webmasters/v3/sites/{site}/searchAnalytics/query: one row per page of the site (dimension
 * page), clicks and impressions times the days, CTR computed, paged by startRow and rowLimit.</li>
 * </ul>
 * Each call needs an access token the sign-in stand-in handed out (else 401). {@link #setFailure(int)} makes
 * every call fail with that status.
 */
public class GoogleApiStandIn
{
	private final GoogleSignInStandIn mSignIn;
	private final List<String> mSiteUrls;
	private String mUser = "";
	private final Map<String, String> mViews = new LinkedHashMap<String, String>();
	private final Map<String, String[]> mSegments = new LinkedHashMap<String, String[]>();
	private final Map<String, String> mMetricKinds = new LinkedHashMap<String, String>();
	private final Map<String, Map<String, Double>> mGa = new TreeMap<String, Map<String, Double>>();
	private final Map<String, Map<String, Double>> mGsc = new TreeMap<String, Map<String, Double>>();
	private final List<String> mReportQueries = Collections.synchronizedList(new ArrayList<String>());
	private volatile int mFailure;

	/**
	 * @param data the data file
	 * @param siteUrls the Search Console sites of the account, each ending in "/"
	 */
	public GoogleApiStandIn(GoogleSignInStandIn signIn, InputStream data, List<String> siteUrls) throws IOException
	{
		mSignIn = signIn;
		mSiteUrls = siteUrls;
		read(data);
	}

	public void register(HttpServer server)
	{
		server.createContext("/analytics/v3/", this::serve);
		server.createContext("/webmasters/v3/", this::serve);
	}

	/** Every call from now on fails with the status (e.g. 500), or none when 0. */
	public void setFailure(int status)
	{
		mFailure = status;
	}

	/** The query strings of the Analytics report calls answered so far. */
	public List<String> getReportQueries()
	{
		return new ArrayList<String>(mReportQueries);
	}

	private void read(InputStream data) throws IOException
	{
		BufferedReader reader = new BufferedReader(new InputStreamReader(data, StandardCharsets.UTF_8));
		for (String line = reader.readLine(); line != null; line = reader.readLine())
		{
			String[] words = line.trim().split("\\s+");
			if (words[0].isEmpty() || words[0].startsWith("#"))
			{
				continue;
			}
			switch (words[0])
			{
			case "user":
				mUser = words[1];
				break;
			case "view":
				mViews.put(words[1], rest(words, 2));
				break;
			case "segment":
				mSegments.put(words[1], new String[] {words[2], rest(words, 3)});
				break;
			case "metric":
				mMetricKinds.put(words[1], words[2]);
				break;
			case "ga":
			case "gsc":
				Map<String, Double> values = new LinkedHashMap<String, Double>();
				for (String pair : Arrays.asList(words).subList(2, words.length))
				{
					values.put(pair.substring(0, pair.indexOf('=')), Double.valueOf(pair.substring(pair.indexOf('=') + 1)));
				}
				(words[0].equals("ga") ? mGa : mGsc).put(words[1], values);
				break;
			default:
				throw new IOException("Unknown line " + line);
			}
		}
	}

	private static String rest(String[] words, int from)
	{
		return String.join(" ", Arrays.asList(words).subList(from, words.length));
	}

	private void serve(HttpExchange exchange) throws IOException
	{
		try
		{
			String authorization = exchange.getRequestHeaders().getFirst("Authorization");
			if (authorization == null || !authorization.startsWith("Bearer ") || !mSignIn.isValidAccessToken(authorization.substring(7)))
			{
				error(exchange, 401, "Invalid Credentials");
				return;
			}
			if (mFailure != 0)
			{
				error(exchange, mFailure, "Backend Error");
				return;
			}
			String path = exchange.getRequestURI().getRawPath();
			Map<String, String> query = StandInHttp.params(exchange.getRequestURI().getRawQuery());
			if (path.equals("/analytics/v3/management/accountSummaries"))
			{
				StandInHttp.json(exchange, 200, accountSummaries());
			}
			else if (path.equals("/analytics/v3/management/segments"))
			{
				StandInHttp.json(exchange, 200, segments());
			}
			else if (path.equals("/analytics/v3/data/ga"))
			{
				mReportQueries.add(exchange.getRequestURI().getRawQuery());
				report(exchange, query);
			}
			else if (path.equals("/webmasters/v3/sites"))
			{
				List<WmxSite> sites = new ArrayList<WmxSite>();
				for (String site : mSiteUrls)
				{
					sites.add(new WmxSite().setSiteUrl(site).setPermissionLevel("siteOwner"));
				}
				StandInHttp.json(exchange, 200, new SitesListResponse().setSiteEntry(sites));
			}
			else if (path.startsWith("/webmasters/v3/sites/") && path.endsWith("/searchAnalytics/query")
					&& exchange.getRequestMethod().equals("POST"))
			{
				String site = URLDecoder.decode(path.substring("/webmasters/v3/sites/".length(), path.length() - "/searchAnalytics/query".length()),
						StandardCharsets.UTF_8);
				SearchAnalyticsQueryRequest request;
				try (InputStream in = "gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))
						? new GZIPInputStream(exchange.getRequestBody()) : exchange.getRequestBody())
				{
					request = JacksonFactory.getDefaultInstance().fromInputStream(in, StandardCharsets.UTF_8, SearchAnalyticsQueryRequest.class);
				}
				searchAnalytics(exchange, site, request);
			}
			else
			{
				error(exchange, 404, "Not Found");
			}
		}
		catch (BadQuery e)
		{
			error(exchange, e.status, e.getMessage());
		}
		catch (RuntimeException e)
		{
			error(exchange, 400, "Bad request: " + e);
		}
	}

	private AccountSummaries accountSummaries()
	{
		List<ProfileSummary> profiles = new ArrayList<ProfileSummary>();
		mViews.forEach((id, name) -> profiles.add(new ProfileSummary().setId(id).setName(name).setType("WEB")));
		WebPropertySummary property = new WebPropertySummary().setId("UA-1000-1").setName("Example Site")
				.setWebsiteUrl(mSiteUrls.isEmpty() ? "" : mSiteUrls.get(0)).setProfiles(profiles);
		AccountSummary account = new AccountSummary().setId("1000").setName("Example Account")
				.setWebProperties(Collections.singletonList(property));
		return new AccountSummaries().setUsername(mUser).setItems(Collections.singletonList(account))
				.setTotalResults(1).setKind("analytics#accountSummaries");
	}

	private Segments segments()
	{
		List<Segment> items = new ArrayList<Segment>();
		// Every segment is reported with type BUILT_IN. The real segments call also returns the
		// user's own segments, with type CUSTOM.
		mSegments.forEach((id, value) -> items.add(new Segment().setSegmentId(id).setId(id.replace("gaid::", "")).setName(value[1]).setType("BUILT_IN")));
		return new Segments().setItems(items).setTotalResults(items.size()).setKind("analytics#segments");
	}

	private void report(HttpExchange exchange, Map<String, String> query) throws IOException, BadQuery
	{
		String ids = required(query, "ids");
		if (!ids.startsWith("ga:") || !mViews.containsKey(ids.substring(3)))
		{
			throw new BadQuery(403, "User does not have permission to access view " + ids + ".");
		}
		long days = days(required(query, "start-date"), required(query, "end-date"));
		List<String> metrics = Arrays.asList(required(query, "metrics").split(","));
		if (metrics.size() > 10)
		{
			throw new BadQuery(400, "Requested " + metrics.size() + " metrics; only 10 are allowed.");
		}
		for (String metric : metrics)
		{
			if (!mMetricKinds.containsKey(metric))
			{
				throw new BadQuery(400, "Unknown metric(s): " + metric);
			}
		}
		String dimension = query.getOrDefault("dimensions", "");
		// Exactly one dimension is accepted, either ga:pagePath or ga:landingPagePath, and a
		// missing dimension is rejected. The real Core Reporting API v3 accepts up to seven
		// dimensions, many other dimension names, or no dimension at all.
		if (!dimension.equals("ga:pagePath") && !dimension.equals("ga:landingPagePath"))
		{
			throw new BadQuery(400, "Unknown dimension(s): " + dimension);
		}
		double factor = 1;
		if (query.containsKey("segment"))
		{
			String[] segment = mSegments.get(query.get("segment"));
			if (segment == null)
			{
				throw new BadQuery(400, "Invalid value '" + query.get("segment") + "' for segment.");
			}
			factor = Double.parseDouble(segment[0]);
		}
		List<List<String>> rows = new ArrayList<List<String>>();
		for (Map.Entry<String, Map<String, Double>> page : mGa.entrySet())
		{
			List<String> row = new ArrayList<String>();
			row.add(page.getKey());
			boolean any = false;
			for (String metric : metrics)
			{
				double value = page.getValue().getOrDefault(metric, 0.0);
				any |= value != 0;
				String kind = mMetricKinds.get(metric);
				value = kind.equals("average") ? value : value * days * factor;
				row.add(kind.equals("count") ? Long.toString(Math.round(value)) : Double.toString(value));
			}
			if (any)
			{
				rows.add(row);
			}
		}
		int start = Integer.parseInt(query.getOrDefault("start-index", "1"));
		int max = Math.min(10000, Integer.parseInt(query.getOrDefault("max-results", "1000")));
		List<List<String>> page = rows.subList(Math.min(rows.size(), start - 1), Math.min(rows.size(), start - 1 + max));
		List<GaData.ColumnHeaders> headers = new ArrayList<GaData.ColumnHeaders>();
		headers.add(new GaData.ColumnHeaders().setName(dimension).setColumnType("DIMENSION").setDataType("STRING"));
		for (String metric : metrics)
		{
			headers.add(new GaData.ColumnHeaders().setName(metric).setColumnType("METRIC")
					.setDataType(mMetricKinds.get(metric).equals("count") ? "INTEGER" : "FLOAT"));
		}
		GaData data = new GaData().setKind("analytics#gaData").setColumnHeaders(headers).setTotalResults(rows.size())
				.setItemsPerPage(max).setContainsSampledData(false);
		if (!page.isEmpty())
		{
			data.setRows(new ArrayList<List<String>>(page));
		}
		StandInHttp.json(exchange, 200, data);
	}

	private void searchAnalytics(HttpExchange exchange, String site, SearchAnalyticsQueryRequest request) throws IOException, BadQuery
	{
		if (!mSiteUrls.contains(site))
		{
			throw new BadQuery(403, "User does not have sufficient permission for site '" + site + "'.");
		}
		if (request.getStartDate() == null || request.getEndDate() == null)
		{
			throw new BadQuery(400, "startDate and endDate are required.");
		}
		long days = days(request.getStartDate(), request.getEndDate());
		// Only a dimensions list that is exactly [page] is served. The real Search Analytics query
		// also accepts query, country, device, date and search appearance, several at once, or no
		// dimension.
		if (!Collections.singletonList("page").equals(request.getDimensions()))
		{
			throw new BadQuery(400, "Only the page dimension is served: " + request.getDimensions());
		}
		List<ApiDataRow> rows = new ArrayList<ApiDataRow>();
		for (Map.Entry<String, Map<String, Double>> page : mGsc.entrySet())
		{
			double clicks = page.getValue().getOrDefault("clicks", 0.0) * days;
			double impressions = page.getValue().getOrDefault("impressions", 0.0) * days;
			if (impressions > 0)
			{
				rows.add(new ApiDataRow().setKeys(Collections.singletonList(site + page.getKey().replaceFirst("^/", "")))
						.setClicks(clicks).setImpressions(impressions).setCtr(clicks / impressions)
						.setPosition(page.getValue().getOrDefault("position", 0.0)));
			}
		}
		rows.sort(Comparator.comparing(ApiDataRow::getClicks).reversed());
		int start = request.getStartRow() == null ? 0 : request.getStartRow();
		int limit = request.getRowLimit() == null ? 1000 : Math.min(25000, request.getRowLimit());
		List<ApiDataRow> page = rows.subList(Math.min(rows.size(), start), Math.min(rows.size(), start + limit));
		SearchAnalyticsQueryResponse response = new SearchAnalyticsQueryResponse().setResponseAggregationType("byPage");
		if (!page.isEmpty())
		{
			response.setRows(new ArrayList<ApiDataRow>(page));
		}
		StandInHttp.json(exchange, 200, response);
	}

	private static String required(Map<String, String> query, String name) throws BadQuery
	{
		String value = query.get(name);
		if (value == null || value.isEmpty())
		{
			throw new BadQuery(400, "Required parameter: " + name);
		}
		return value;
	}

	/** The days of the range, both ends included. */
	private static long days(String start, String end) throws BadQuery
	{
		try
		{
			long days = ChronoUnit.DAYS.between(LocalDate.parse(start), LocalDate.parse(end)) + 1;
			if (days < 1)
			{
				throw new BadQuery(400, "The start date is after the end date.");
			}
			return days;
		}
		catch (DateTimeParseException e)
		{
			throw new BadQuery(400, "Invalid date: " + e.getParsedString());
		}
	}

	private static void error(HttpExchange exchange, int status, String message) throws IOException
	{
		GoogleJsonError error = new GoogleJsonError();
		error.setCode(status);
		error.setMessage(message);
		GenericJson body = new GenericJson();
		body.set("error", error);
		StandInHttp.json(exchange, status, body);
	}

	private static final class BadQuery extends Exception
	{
		private static final long serialVersionUID = 1L;
		final int status;

		BadQuery(int status, String message)
		{
			super(message);
			this.status = status;
		}
	}
}
