// Stand-in for the app's backend server, which is not part of this repository.
// A small HTTP server (JDK com.sun.net.httpserver + Gson) on 127.0.0.1 that answers the calls the
// app makes (see Const), keeping users, sessions, favourites, ratings, views and uploads in memory.
// State is loaded at start from stubs/server/seed.json (system property backend.seed); placeholder
// images come from the "images" folder next to the seed file.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String JSON_TYPE = "application/json; charset=utf-8";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** The keys of UserDetail / usermodel, in the order they are sent. */
    private static final String[] USER_KEYS = {"FirstName", "MI", "LastName", "MobileNumber", "CountryId",
            "StateId", "CityName", "AddressLine1", "AddressLine2", "Zipcode", "EncryptedSessionToken",
            "EncryptedUserId", "IsHeadlineNotify", "IsNewsNotify", "IsEventNotify", "IsSkip", "ISDCode",
            "IsEmailVerified", "BirthMonth", "BirthDayName", "Accupation", "Employer", "AddressId", "Latitude",
            "Longitude", "ProfilePic", "Profession"};

    /** The profile fields URL_Profile may change. */
    private static final String[] PROFILE_KEYS = {"FirstName", "MI", "LastName", "Email", "MobileNumber",
            "CountryId", "StateId", "CityName", "AddressLine1", "AddressLine2", "Zipcode", "ISDCode", "AddressId",
            "Latitude", "Longitude", "Profession"};

    // ---- seed model (field names as in seed.json) ----

    static class Seed {
        JsonArray Countries, ProfessionType, Languages, CoummunityServices, AgeGroupList, CommunityCategoriesList;
        List<Community> Communities;
        JsonArray Users;
        List<Rating> Ratings;
    }

    static class Community {
        String CommunityId, CommunityName, LogoPath, MobileNumber, ISDCode, LandlineTollFeeNo, LandISDCode, Fax,
                Email, Website, IsCommunityVerified, Eligibility, Fee, AppInstructions, Addressline1, Addressline2,
                CityName, StateId, CountryId, ZipCode, About, Timing;
        int CategoryId, Views, Shares;
        double Latitude, Longitude;
        List<Integer> ServiceIds = new ArrayList<>(), AgeGroupIds = new ArrayList<>(), LanguageIds = new ArrayList<>();
        List<GalleryImage> Gallery = new ArrayList<>();
    }

    static class GalleryImage {
        int ImageId;
        String ImagePath;
    }

    static class Rating {
        String CommunityId, UserId, ReviewBy, Title, Review, CreateDate;
        int Stars;
    }

    static class User {
        final Map<String, String> p = new HashMap<>();   // profile fields, Email, Password, DeviceId
        final Set<String> favs = new LinkedHashSet<>();  // favourite community ids, in the order added

        String get(String key) {
            String v = p.get(key);
            return v == null ? "" : v;
        }

        String id() {
            return get("EncryptedUserId");
        }

        String name() {
            String n = (get("FirstName") + " " + get("LastName")).trim();
            return n.isEmpty() ? "Guest" : n;
        }
    }

    // ---- state ----

    private final Seed seed;
    private final Path imagesDir;
    private final Map<String, Community> communities = new LinkedHashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();      // session token -> user id
    private final Map<String, String> verifyTokens = new HashMap<>();  // verification link token -> user id
    private final Map<String, byte[]> uploads = new HashMap<>();       // FilePath -> file bytes
    private final List<Rating> ratings = new ArrayList<>();            // newest first
    private final List<Map<String, String>> referrals = new ArrayList<>();
    private final Map<Integer, String> serviceNames = new HashMap<>(), ageNames = new HashMap<>(),
            languageNames = new HashMap<>(), categoryNames = new HashMap<>();
    private final Map<String, String> stateNames = new HashMap<>(), countryNames = new HashMap<>();
    private int uploadCount;

    private HttpServer server;
    private ExecutorService executor;

    private BackendServer(Path seedFile) throws IOException {
        seed = GSON.fromJson(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8), Seed.class);
        Path parent = seedFile.toAbsolutePath().getParent();
        imagesDir = parent.resolve("images");
        for (Community c : seed.Communities) communities.put(c.CommunityId, c);
        names(seed.CoummunityServices, "ServiceId", "ServiceName", serviceNames);
        names(seed.AgeGroupList, "AgeGroupId", "AgeGroup", ageNames);
        names(seed.Languages, "LanguageId", "Language", languageNames);
        names(seed.CommunityCategoriesList, "CategoryId", "CategoryName", categoryNames);
        for (JsonElement e : seed.Countries) {
            JsonObject country = e.getAsJsonObject();
            countryNames.put(country.get("CountryId").getAsString(), country.get("CountryName").getAsString());
            for (JsonElement s : country.getAsJsonArray("States")) {
                JsonObject state = s.getAsJsonObject();
                stateNames.put(state.get("StateId").getAsString(), state.get("StateName").getAsString());
            }
        }
        for (JsonElement e : seed.Users) {
            User u = new User();
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                if (f.getKey().equals("Favorites")) {
                    for (JsonElement id : f.getValue().getAsJsonArray()) u.favs.add(id.getAsString());
                } else {
                    u.p.put(f.getKey(), f.getValue().getAsString());
                }
            }
            users.put(u.id(), u);
        }
        ratings.addAll(seed.Ratings);
        Collections.sort(ratings, new Comparator<Rating>() {
            public int compare(Rating a, Rating b) {
                return s(b.CreateDate).compareTo(s(a.CreateDate));
            }
        });
    }

    private static void names(JsonArray list, String idKey, String nameKey, Map<Integer, String> into) {
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            into.put(o.get(idKey).getAsInt(), o.get(nameKey).getAsString());
        }
    }

    // ---- start / stop ----

    /** Loads the seed and starts serving on 127.0.0.1:port (0 picks a free port; see getPort). */
    public static BackendServer start(int port) throws IOException {
        String seedPath = System.getProperty("backend.seed", "stubs/server/seed.json");
        BackendServer b = new BackendServer(Paths.get(seedPath));
        b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        b.executor = Executors.newFixedThreadPool(4);
        b.server.setExecutor(b.executor);
        final BackendServer self = b;
        self.server.createContext("/", exchange -> {
            try {
                self.handle(exchange);
            } catch (Exception e) {
                log("error on " + exchange.getRequestURI() + ": " + e);
                try {
                    self.send(exchange, 500, JSON_TYPE, json(fail("Server error.")));
                } catch (IOException ignored) {
                }
            } finally {
                exchange.close();
            }
        });
        b.server.start();
        log("listening on http://127.0.0.1:" + b.getPort() + "/ (seed " + seedPath + ")");
        return b;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        log("stopped");
    }

    public static void main(String[] args) throws IOException {
        start(Integer.getInteger("backend.port", 8089));
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/images/")) {
            String name = path.substring("/images/".length());
            Path file = imagesDir.resolve(name);
            if (name.matches("[A-Za-z0-9._-]+") && Files.isRegularFile(file)) {
                send(ex, 200, "image/png", Files.readAllBytes(file));
            } else {
                send(ex, 404, JSON_TYPE, json(fail("Image not found.")));
            }
            return;
        }
        if (path.startsWith("/uploads/")) {
            String name = path.substring("/uploads/".length());
            byte[] data;
            synchronized (this) {
                data = uploads.get(name);
            }
            if (data != null) {
                send(ex, 200, contentTypeOf(name), data);
            } else {
                send(ex, 404, JSON_TYPE, json(fail("File not found.")));
            }
            return;
        }
        byte[] body = readAll(ex.getRequestBody());
        Map<String, Object> out;
        synchronized (this) {
            if (path.startsWith("/verify/")) {
                out = verifyLink(path.substring("/verify/".length()));
            } else if (path.startsWith("/community/")) {
                Community c = communities.get(path.substring("/community/".length()));
                String text = c == null ? "Community not found." : esc(c.CommunityName) + "<br>"
                        + esc(c.CityName + ", " + stateNames.get(c.StateId));
                send(ex, c == null ? 404 : 200, "text/html; charset=utf-8",
                        ("<!DOCTYPE html><html><body>" + text + "</body></html>").getBytes(StandardCharsets.UTF_8));
                return;
            } else if (path.startsWith("/api/profilepic/")) {
                out = profilePic(path.substring("/api/profilepic/".length()),
                        ex.getRequestHeaders().getFirst("Content-Type"), body);
            } else if (path.startsWith("/api/")) {
                Map<String, String> in = params(ex.getRequestHeaders().getFirst("Content-Type"), body);
                out = in == null ? fail("Malformed request.") : api(path.substring("/api/".length()), in);
            } else {
                send(ex, 404, JSON_TYPE, json(fail("Not found.")));
                return;
            }
        }
        send(ex, 200, JSON_TYPE, json(out));
    }

    private void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        OutputStream os = ex.getResponseBody();
        os.write(data);
        os.close();
    }

    private static byte[] json(Map<String, Object> out) {
        return GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) > 0) buf.write(chunk, 0, n);
        return buf.toByteArray();
    }

    /** Form fields (Volley's default) or a JSON object body (COMMUNITY_LIST); null if unreadable. */
    private static Map<String, String> params(String contentType, byte[] body) {
        Map<String, String> in = new HashMap<>();
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return in;
        if (contentType != null && contentType.toLowerCase(Locale.ROOT).startsWith("application/json")) {
            try {
                JsonElement parsed = JsonParser.parseString(text);
                if (!parsed.isJsonObject()) return null;
                for (Map.Entry<String, JsonElement> e : parsed.getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    in.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.isJsonNull() ? "" : v.toString());
                }
            } catch (RuntimeException e) {
                return null;
            }
            return in;
        }
        try {
            for (String pair : text.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                in.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
        return in;
    }

    // ---- the calls ----

    private Map<String, Object> api(String call, Map<String, String> in) {
        switch (call) {
            case "signup": return signup(in);
            case "login": return login(in);
            case "forgetpassword": return forgetPassword(in);
            case "verify": return verify(in);
            case "commondata": return commonData();
            case "communitylist": return communityList(in);
            case "communitydetail": return communityDetail(in);
            case "addfav": return addFav(in);
            case "favlist": return favList(in);
            case "share": return share(in);
            case "rating": return rate(in);
            case "reviews": return reviews(in);
            case "profile": return profile(in);
            case "changepassword": return changePassword(in);
            case "logout": return logout(in);
            case "refer": return refer(in);
            case "deleteaccount": return deleteAccount(in);
            default: return fail("Unknown call: " + call);
        }
    }

    private Map<String, Object> signup(Map<String, String> in) {
        User u = null;
        if (get(in, "IsSkip").equalsIgnoreCase("true")) {
            String device = get(in, "DeviceId");
            for (User g : users.values()) {
                if (g.get("IsSkip").equals("true") && !device.isEmpty() && g.get("DeviceId").equals(device)) u = g;
            }
            if (u == null) {
                u = newUser();
                u.p.put("IsSkip", "true");
                u.p.put("IsEmailVerified", "false");
            }
        } else {
            String email = get(in, "Email").trim();
            if (get(in, "FirstName").trim().isEmpty() || email.isEmpty() || get(in, "Password").isEmpty()) {
                return fail("Please enter your name, email and password.");
            }
            if (!email.contains("@")) return fail("Please enter a valid email address.");
            if (byEmail(email) != null) return fail("This email is already registered.");
            u = newUser();
            for (String k : new String[]{"FirstName", "MI", "LastName", "Password", "MobileNumber", "ISDCode"}) {
                u.p.put(k, get(in, k));
            }
            u.p.put("Email", email);
            u.p.put("IsSkip", "false");
            u.p.put("IsEmailVerified", "false");
            sendVerificationMail(u);
        }
        u.p.put("DeviceId", get(in, "DeviceId"));
        u.p.put("DeviceToken", get(in, "DeviceToken"));
        u.p.put("DeviceType", get(in, "DeviceType"));
        Map<String, Object> out = ok("Registered successfully.");
        out.put("UserDetail", userDetail(u, newSession(u)));
        return out;
    }

    private User newUser() {
        User u = new User();
        u.p.put("EncryptedUserId", token());
        for (String k : new String[]{"IsHeadlineNotify", "IsNewsNotify", "IsEventNotify"}) u.p.put(k, "true");
        users.put(u.id(), u);
        return u;
    }

    private Map<String, Object> login(Map<String, String> in) {
        User u = byEmail(get(in, "Email").trim());
        if (u == null || !u.get("Password").equals(get(in, "Password"))) return fail("Invalid email or password.");
        u.p.put("DeviceId", get(in, "DeviceId"));
        u.p.put("DeviceToken", get(in, "DeviceToken"));
        u.p.put("DeviceType", get(in, "DeviceType"));
        Map<String, Object> out = ok("Login successfully.");
        out.put("UserDetail", userDetail(u, newSession(u)));
        return out;
    }

    private Map<String, Object> forgetPassword(Map<String, String> in) {
        User u = byEmail(get(in, "Email").trim());
        if (u == null) return fail("This email is not registered.");
        log("mail to " + u.get("Email") + ": Hello " + u.get("FirstName")
                + ", a password reset was requested for your account. Your password is unchanged until you reset it.");
        return ok("Password reset instructions have been sent to your email.");
    }

    private Map<String, Object> verify(Map<String, String> in) {
        User u = users.get(get(in, "EncryptedUserId"));
        if (u == null) u = byEmail(get(in, "Email").trim());
        if (u == null) return fail("User not found.");
        if (get(in, "isContinue").equalsIgnoreCase("true")) {
            return u.get("IsEmailVerified").equals("true") ? ok("Email verified.") : fail("Your email is not verified yet. ");
        }
        if (u.get("IsEmailVerified").equals("true")) return ok("Your email is already verified.");
        sendVerificationMail(u);
        return ok("Verification email sent.");
    }

    private void sendVerificationMail(User u) {
        String t = token();
        verifyTokens.put(t, u.id());
        log("mail to " + u.get("Email") + ": verify your email by opening http://127.0.0.1:" + getPort() + "/verify/" + t);
    }

    private Map<String, Object> verifyLink(String t) {
        User u = users.get(verifyTokens.remove(t));
        if (u == null) return fail("This verification link is not valid.");
        u.p.put("IsEmailVerified", "true");
        log("email verified: " + u.get("Email"));
        return ok("Your email has been verified.");
    }

    private Map<String, Object> commonData() {
        Map<String, Object> out = ok("Retrieved successfully.");
        out.put("Countries", seed.Countries);
        out.put("ProfessionType", seed.ProfessionType);
        out.put("Languages", seed.Languages);
        out.put("CoummunityServices", seed.CoummunityServices);
        out.put("AgeGroupList", seed.AgeGroupList);
        out.put("CommunityCategoriesList", seed.CommunityCategoriesList);
        return out;
    }

    private Map<String, Object> communityList(Map<String, String> in) {
        if (session(in, "UserId", "SessionToken") == null) return badSession();
        double lat, lng, from, to;
        try {
            lat = Double.parseDouble(get(in, "Latitude"));
            lng = Double.parseDouble(get(in, "Longitude"));
            from = number(get(in, "MilesFrom"), 0);
            to = number(get(in, "MilesTo"), Double.MAX_VALUE);
        } catch (NumberFormatException e) {
            return fail("Your location is not available.");
        }
        List<Integer> ages, langs, services;
        try {
            ages = ids(get(in, "AgeGroup"));
            langs = ids(get(in, "Languages"));
            services = ids(get(in, "HealthServices"));
        } catch (NumberFormatException e) {
            return fail("Unknown filter value.");
        }
        String q = get(in, "Search").trim().toLowerCase(Locale.ROOT);
        String country = get(in, "CountryId").trim();
        final Map<Community, Double> miles = new HashMap<>();
        List<Community> found = new ArrayList<>();
        for (Community c : communities.values()) {
            if (!q.isEmpty() && !matches(c, q)) continue;
            if (!c.AgeGroupIds.containsAll(ages) || !c.LanguageIds.containsAll(langs)
                    || !c.ServiceIds.containsAll(services)) continue;
            if (!country.isEmpty() && !country.equals("0") && !country.equals(c.CountryId)) continue;
            double d = distanceMiles(lat, lng, c.Latitude, c.Longitude);
            if (d < from || d > to) continue;
            miles.put(c, d);
            found.add(c);
        }
        Collections.sort(found, new Comparator<Community>() {
            public int compare(Community a, Community b) {
                return Double.compare(miles.get(a), miles.get(b));
            }
        });
        List<Object> list = new ArrayList<>();
        for (Community c : found) {
            Map<String, Object> m = listRow(c);
            m.put("miles", String.format(Locale.US, "%.2f", miles.get(c)));
            m.put("ISDCode", s(c.ISDCode));
            list.add(m);
        }
        // No match is a failure with an empty list: the app then offers its filters to widen the search.
        Map<String, Object> out = list.isEmpty() ? fail("No community found.") : ok("Retrieved successfully.");
        out.put("CommunityList", list);
        return out;
    }

    private boolean matches(Community c, String q) {
        if (s(c.CommunityName).toLowerCase(Locale.ROOT).contains(q)) return true;
        if (s(categoryNames.get(c.CategoryId)).toLowerCase(Locale.ROOT).contains(q)) return true;
        for (Integer id : c.ServiceIds) {
            if (s(serviceNames.get(id)).toLowerCase(Locale.ROOT).contains(q)) return true;
        }
        return false;
    }

    private Map<String, Object> communityDetail(Map<String, String> in) {
        User u = session(in, "UserId", "SessionToken");
        if (u == null) return badSession();
        Community c = communities.get(get(in, "CommunityId"));
        if (c == null) return fail("Community not found.");
        c.Views++;
        Map<String, Object> m = listRow(c);
        m.put("Fax", s(c.Fax));
        m.put("Email", s(c.Email));
        m.put("Website", s(c.Website));
        m.put("IsCommunityVerified", s(c.IsCommunityVerified));
        m.put("Eligibility", s(c.Eligibility));
        m.put("Fee", s(c.Fee));
        m.put("AppInstructions", s(c.AppInstructions));
        m.put("Addressline1", s(c.Addressline1));
        m.put("Addressline2", s(c.Addressline2));
        m.put("CountryName", s(countryNames.get(c.CountryId)));
        m.put("ZipCode", s(c.ZipCode));
        m.put("Favorites", String.valueOf(favouriteCount(c)));
        m.put("Views", String.valueOf(c.Views));
        m.put("RatingStars", averageStars(c));
        // In the detail, Rating is the number of ratings; the lists give the average there.
        m.put("Rating", String.valueOf(ratingsOf(c).size()));
        m.put("ISDCode", s(c.ISDCode));
        m.put("About", s(c.About));
        m.put("IsFav", u.favs.contains(c.CommunityId));
        Map<String, Object> out = ok("Retrieved successfully.");
        out.put("CommunityList", Collections.singletonList(m));
        out.put("CoummunityServices", idNameList(c.ServiceIds, serviceNames, "ServiceName", "ServiceId"));
        out.put("AgeGroupList", idNameList(c.AgeGroupIds, ageNames, "AgeGroup", "AgeGroupId"));
        out.put("Languages", idNameList(c.LanguageIds, languageNames, "Language", "LanguageId"));
        List<Object> gallery = new ArrayList<>();
        for (GalleryImage g : c.Gallery) {
            Map<String, Object> gm = new LinkedHashMap<>();
            gm.put("ImagePath", s(g.ImagePath));
            gm.put("ImageId", g.ImageId);
            gallery.add(gm);
        }
        out.put("CommunityGalleryList", gallery);
        return out;
    }

    private static List<Object> idNameList(List<Integer> ids, Map<Integer, String> names, String nameKey, String idKey) {
        List<Object> list = new ArrayList<>();
        for (Integer id : ids) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put(nameKey, s(names.get(id)));
            m.put(idKey, id);
            list.add(m);
        }
        return list;
    }

    private Map<String, Object> addFav(Map<String, String> in) {
        User u = session(in, "UserId", "SessionToken");
        if (u == null) return badSession();
        Community c = communities.get(get(in, "CommunityId"));
        if (c == null) return fail("Community not found.");
        if (get(in, "IsFav").equalsIgnoreCase("true")) {
            u.favs.add(c.CommunityId);
            return ok("Community added to favourites.");
        }
        u.favs.remove(c.CommunityId);
        return ok("Community removed from favourites.");
    }

    private Map<String, Object> favList(Map<String, String> in) {
        User u = session(in, "UserId", "SessionToken");
        if (u == null) return badSession();
        List<Object> list = new ArrayList<>();
        for (String id : u.favs) {
            Community c = communities.get(id);
            if (c == null) continue;
            list.add(listRow(c));
        }
        Map<String, Object> out = ok("Retrieved Successfully.");
        out.put("FavouriteCommunitiesList", list);
        return out;
    }

    /** The keys a community has in the search and favourites lists; its detail adds the rest. */
    private Map<String, Object> listRow(Community c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("CommunityId", c.CommunityId);
        m.put("CommunityName", s(c.CommunityName));
        m.put("LogoPath", s(c.LogoPath));
        m.put("MobileNumber", s(c.MobileNumber));
        m.put("LandlineTollFeeNo", s(c.LandlineTollFeeNo));
        m.put("Latitude", String.valueOf(c.Latitude));
        m.put("Longitude", String.valueOf(c.Longitude));
        m.put("Rating", averageStars(c));
        m.put("CityName", s(c.CityName));
        m.put("StateName", s(stateNames.get(c.StateId)));
        m.put("Timing", s(c.Timing));
        m.put("LandISDCode", s(c.LandISDCode));
        return m;
    }

    private Map<String, Object> share(Map<String, String> in) {
        if (session(in, "UserId", "SessionToken") == null) return badSession();
        Community c = communities.get(get(in, "CommunityId"));
        if (c == null) return fail("Community not found.");
        c.Shares++;
        return ok("Shared successfully.");
    }

    private Map<String, Object> rate(Map<String, String> in) {
        User u = session(in, "UserId", "SessionToken");
        if (u == null) return badSession();
        Community c = communities.get(get(in, "CommunityId"));
        if (c == null) return fail("Community not found.");
        int stars;
        try {
            stars = (int) Math.round(Double.parseDouble(get(in, "Stars")));
        } catch (NumberFormatException e) {
            stars = 0;
        }
        if (stars < 1 || stars > 5) return fail("Please give a rating of 1 to 5 stars.");
        for (Iterator<Rating> it = ratings.iterator(); it.hasNext(); ) {
            Rating r = it.next();
            if (r.CommunityId.equals(c.CommunityId) && u.id().equals(r.UserId)) it.remove();
        }
        Rating r = new Rating();
        r.CommunityId = c.CommunityId;
        r.UserId = u.id();
        r.ReviewBy = u.name();
        r.Stars = stars;
        r.Title = get(in, "Title");
        r.Review = get(in, "Review");
        String date = get(in, "CurrentDate");
        r.CreateDate = date.matches("\\d{4}-\\d{2}-\\d{2}.*") ? date.substring(0, 10)
                : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        ratings.add(0, r);
        return ok("Rating submitted successfully.");
    }

    private Map<String, Object> reviews(Map<String, String> in) {
        if (session(in, "UserId", "SessionToken") == null) return badSession();
        Community c = communities.get(get(in, "CommunityId"));
        if (c == null) return fail("Community not found.");
        List<Object> list = new ArrayList<>();
        for (Rating r : ratingsOf(c)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("RatingStars", String.valueOf(r.Stars));
            m.put("CreateDate", s(r.CreateDate));
            m.put("ReviewBy", s(r.ReviewBy));
            m.put("Review", s(r.Review));
            list.add(m);
        }
        Map<String, Object> out = ok("Retrieved successfully.");
        out.put("RatingList", list);
        return out;
    }

    private Map<String, Object> profile(Map<String, String> in) {
        User u = session(in, "EncryptedUserId", "EncryptedSessionToken");
        if (u == null) return badSession();
        String email = get(in, "Email").trim();
        User other = byEmail(email);
        if (other != null && other != u) return fail("This email is already registered.");
        for (String k : PROFILE_KEYS) {
            if (in.containsKey(k)) u.p.put(k, k.equals("Email") ? email : in.get(k));
        }
        Map<String, Object> out = ok("Profile updated successfully.");
        out.put("usermodel", userDetail(u, get(in, "EncryptedSessionToken")));
        return out;
    }

    private Map<String, Object> profilePic(String userId, String contentType, byte[] body) {
        User u = users.get(userId);
        if (u == null) return withFilePath(fail("User not found."), "");
        String boundary = "*****";
        if (contentType != null && contentType.contains("boundary=")) {
            boundary = contentType.substring(contentType.indexOf("boundary=") + 9).trim();
            if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1) {
                boundary = boundary.substring(1, boundary.length() - 1);
            }
        }
        // One part: "--boundary CRLF headers CRLF CRLF data CRLF --boundary--".
        byte[] open = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, open, 0);
        int headersEnd = start < 0 ? -1 : indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
        int end = headersEnd < 0 ? -1 : indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headersEnd + 4);
        if (end < 0) return withFilePath(fail("No file was received."), "");
        String headers = new String(body, start, headersEnd - start, StandardCharsets.ISO_8859_1);
        if (!headers.contains("name=\"file\"")) return withFilePath(fail("No file was received."), "");
        byte[] data = new byte[end - headersEnd - 4];
        System.arraycopy(body, headersEnd + 4, data, 0, data.length);
        String ext = "jpg";
        int fn = headers.indexOf("filename=\"");
        if (fn >= 0) {
            String name = headers.substring(fn + 10, headers.indexOf('"', fn + 10));
            int dot = name.lastIndexOf('.');
            if (dot >= 0 && name.substring(dot + 1).matches("[A-Za-z0-9]{1,5}")) ext = name.substring(dot + 1).toLowerCase(Locale.ROOT);
        }
        String filePath = "profile_" + userId + "_" + (++uploadCount) + "." + ext;
        uploads.put(filePath, data);
        u.p.put("ProfilePic", filePath);
        log("stored upload " + filePath + " (" + data.length + " bytes)");
        return withFilePath(ok("Profile picture uploaded successfully."), filePath);
    }

    private static Map<String, Object> withFilePath(Map<String, Object> out, String filePath) {
        out.put("FilePath", filePath);
        return out;
    }

    private Map<String, Object> changePassword(Map<String, String> in) {
        User u = session(in, "EncryptedUserId", "SessionToken");
        if (u == null) return badSession();
        if (get(in, "Password").isEmpty()) return fail("Please enter a new password.");
        u.p.put("Password", get(in, "Password"));
        return ok("Password changed successfully.");
    }

    private Map<String, Object> logout(Map<String, String> in) {
        if (session(in, "UserId", "SessionToken") == null) return badSession();
        sessions.remove(get(in, "SessionToken"));
        return ok("Logged out successfully.");
    }

    private Map<String, Object> refer(Map<String, String> in) {
        if (session(in, "UserId", "SessionToken") == null) return badSession();
        if (get(in, "CommunityName").trim().isEmpty()) return fail("Please enter the community name.");
        Map<String, String> r = new LinkedHashMap<>();
        for (String k : new String[]{"UserId", "CommunityName", "Email", "Website", "MobileNumber", "FirstName", "MI",
                "LastName", "Title", "ManagerEmail", "ManagerMobile", "ISDCode"}) {
            r.put(k, get(in, k));
        }
        referrals.add(r);
        log("referral stored: " + r);
        return ok("Submitted successfully");
    }

    private Map<String, Object> deleteAccount(Map<String, String> in) {
        User u = session(in, "UserId", "SessionToken");
        if (u == null) return badSession();
        users.remove(u.id());
        sessions.values().removeAll(Collections.singleton(u.id()));
        verifyTokens.values().removeAll(Collections.singleton(u.id()));
        return ok("Account deleted successfully.");
    }

    // ---- helpers ----

    private Map<String, Object> userDetail(User u, String sessionToken) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : USER_KEYS) m.put(k, k.equals("EncryptedSessionToken") ? sessionToken : u.get(k));
        return m;
    }

    private String newSession(User u) {
        String t = token();
        sessions.put(t, u.id());
        return t;
    }

    /** The user whose id and session token (under the given field names) match, else null. */
    private User session(Map<String, String> in, String idKey, String tokenKey) {
        String id = get(in, idKey);
        return !id.isEmpty() && id.equals(sessions.get(get(in, tokenKey))) ? users.get(id) : null;
    }

    private static Map<String, Object> badSession() {
        return fail("Your session has expired. Please log in again.");
    }

    private User byEmail(String email) {
        if (email.isEmpty()) return null;
        for (User u : users.values()) {
            if (u.get("Email").equalsIgnoreCase(email)) return u;
        }
        return null;
    }

    private List<Rating> ratingsOf(Community c) {
        List<Rating> list = new ArrayList<>();
        for (Rating r : ratings) {
            if (r.CommunityId.equals(c.CommunityId)) list.add(r);
        }
        return list;
    }

    private String averageStars(Community c) {
        List<Rating> list = ratingsOf(c);
        double sum = 0;
        for (Rating r : list) sum += r.Stars;
        return String.format(Locale.US, "%.1f", list.isEmpty() ? 0 : sum / list.size());
    }

    private int favouriteCount(Community c) {
        int n = 0;
        for (User u : users.values()) {
            if (u.favs.contains(c.CommunityId)) n++;
        }
        return n;
    }

    /** Great-circle distance in miles. */
    static double distanceMiles(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 3958.8 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    private static List<Integer> ids(String csv) {
        List<Integer> list = new ArrayList<>();
        for (String part : csv.split(",")) {
            if (!part.trim().isEmpty()) list.add(Integer.parseInt(part.trim()));
        }
        return list;
    }

    private static double number(String text, double fallback) {
        return text.trim().isEmpty() ? fallback : Double.parseDouble(text.trim());
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static String contentTypeOf(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".webp")) return "image/webp";
        return "image/jpeg";
    }

    private static Map<String, Object> ok(String message) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("ReturnCode", "1");
        out.put("ReturnMessage", message);
        return out;
    }

    private static Map<String, Object> fail(String message) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("ReturnCode", "0");
        out.put("ReturnMessage", message);
        return out;
    }

    private static String get(Map<String, String> in, String key) {
        String v = in.get(key);
        return v == null ? "" : v;
    }

    private static String s(String v) {
        return v == null ? "" : v;
    }

    private static String token() {
        byte[] b = new byte[8];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void log(String message) {
        System.out.println("[backend] " + message);
    }
}
