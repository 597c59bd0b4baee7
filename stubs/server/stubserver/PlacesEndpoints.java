/*
 * Part of the backend stand-in (see BackendServer): places and maps. Recommended
 * walkways ordered by distance from the given position, a walkway's points and one point's
 * detail; keyword search and reverse geocoding (answered in the Kakao local-API shape the app
 * parses) over a small data set of Seoul places and districts; and location authentication:
 * the residence ("r") and office ("a") locations a user confirms, checked, stored with the
 * district found for the position, limited in how often they may change, and returned in the
 * location-auth info.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves fixed place and walkway data and per-user location confirmation, all held in static
 * memory. The static block builds every walkway once into the three walkway maps, which the
 * walkway routes then read. DISTRICTS backs both reverse geocoding and the service-area check used
 * by location confirmation. The auth and changes maps hold each user's confirmations and change
 * times. The routes exist only after register has been called on a BackendServer.
 */
final class PlacesEndpoints {

    /** Radius (km) within which walkways are recommended. */
    static final int RADIUS_KM = 30;
    /** How many times a confirmed location may be changed within CHANGE_WINDOW_SEC. */
    static final int MAX_CHANGES = 3;
    static final long CHANGE_WINDOW_SEC = 30L * 86400;

    /** A district: the reverse-geocoding unit. */
    static final class District {
        final String region1, region2, region3, road, zip;
        final double la, lo;

        District(String region1, String region2, String region3, String road, String zip, double la, double lo) {
            this.region1 = region1;
            this.region2 = region2;
            this.region3 = region3;
            this.road = road;
            this.zip = zip;
            this.la = la;
            this.lo = lo;
        }
    }

    /** A searchable place (keyword search). */
    static final class Place {
        final String id, name, category, group, groupName, phone;
        final double la, lo;

        Place(String id, String name, String category, String group, String groupName, String phone, double la, double lo) {
            this.id = id;
            this.name = name;
            this.category = category;
            this.group = group;
            this.groupName = groupName;
            this.phone = phone;
            this.la = la;
            this.lo = lo;
        }
    }

    static final List<District> DISTRICTS = Arrays.asList(
            new District("서울특별시", "종로구", "세종로", "세종대로", "03172", 37.5735, 126.9788),
            new District("서울특별시", "중구", "태평로1가", "세종대로", "04524", 37.5640, 126.9975),
            new District("서울특별시", "용산구", "한강로2가", "한강대로", "04379", 37.5326, 126.9905),
            new District("서울특별시", "성동구", "성수동1가", "뚝섬로", "04768", 37.5446, 127.0448),
            new District("서울특별시", "마포구", "상암동", "월드컵로", "03925", 37.5663, 126.9019),
            new District("서울특별시", "영등포구", "여의도동", "여의대로", "07321", 37.5264, 126.8962),
            new District("서울특별시", "강남구", "역삼동", "테헤란로", "06236", 37.5172, 127.0473),
            new District("서울특별시", "서초구", "서초동", "서초대로", "06596", 37.4837, 127.0324),
            new District("서울특별시", "송파구", "잠실동", "올림픽로", "05551", 37.5145, 127.1059),
            new District("서울특별시", "강서구", "마곡동", "공항대로", "07803", 37.5509, 126.8495),
            new District("서울특별시", "노원구", "상계동", "동일로", "01689", 37.6542, 127.0568),
            new District("서울특별시", "관악구", "봉천동", "관악로", "08826", 37.4784, 126.9516),
            new District("경기도", "성남시 분당구", "정자동", "불정로", "13561", 37.3595, 127.1052),
            new District("경기도", "수원시 팔달구", "인계동", "효원로", "16488", 37.2636, 127.0286),
            new District("경기도", "고양시 일산동구", "장항동", "중앙로", "10401", 37.6584, 126.7698),
            new District("인천광역시", "연수구", "송도동", "컨벤시아대로", "21984", 37.3925, 126.6390),
            new District("부산광역시", "해운대구", "우동", "해운대해변로", "48094", 35.1631, 129.1635),
            new District("대전광역시", "서구", "둔산동", "둔산로", "35242", 36.3504, 127.3845),
            new District("대구광역시", "중구", "동인동1가", "공평로", "41911", 35.8714, 128.6014),
            new District("광주광역시", "서구", "치평동", "내방로", "61945", 35.1520, 126.8895));

    static final List<Place> PLACES = Arrays.asList(
            new Place("p1", "광화문광장", "여행 > 관광,명소 > 광장", "AT4", "관광명소", "02-120", 37.5718, 126.9769),
            new Place("p2", "경복궁", "여행 > 관광,명소 > 고궁", "AT4", "관광명소", "02-3700-3900", 37.5796, 126.9770),
            new Place("p3", "서울숲", "여행 > 공원 > 도시근린공원", "AT4", "관광명소", "02-460-2905", 37.5444, 127.0374),
            new Place("p4", "여의도한강공원", "여행 > 공원 > 하천공원", "AT4", "관광명소", "02-3780-0561", 37.5284, 126.9327),
            new Place("p5", "올림픽공원", "여행 > 공원 > 도시근린공원", "AT4", "관광명소", "02-410-1114", 37.5206, 127.1214),
            new Place("p6", "남산서울타워", "여행 > 관광,명소 > 전망대", "AT4", "관광명소", "02-3455-9277", 37.5512, 126.9882),
            new Place("p7", "하늘공원", "여행 > 공원 > 생태공원", "AT4", "관광명소", "02-300-5501", 37.5683, 126.8854),
            new Place("p8", "석촌호수", "여행 > 관광,명소 > 호수", "AT4", "관광명소", "02-412-0190", 37.5092, 127.1043),
            new Place("p9", "강남역", "교통,수송 > 지하철,전철 > 수도권2호선", "SW8", "지하철역", "", 37.4979, 127.0276),
            new Place("p10", "서울역", "교통,수송 > 기차,철도 > 기차역", "SW8", "지하철역", "1544-7788", 37.5547, 126.9707),
            new Place("p11", "잠실역", "교통,수송 > 지하철,전철 > 수도권2호선", "SW8", "지하철역", "", 37.5133, 127.1001),
            new Place("p12", "홍대입구역", "교통,수송 > 지하철,전철 > 수도권2호선", "SW8", "지하철역", "", 37.5572, 126.9245),
            new Place("p13", "서울시청", "사회,공공기관 > 행정기관 > 시청", "PO3", "공공기관", "02-120", 37.5663, 126.9779),
            new Place("p14", "코엑스", "문화,예술 > 전시장", "CT1", "문화시설", "02-6000-0114", 37.5116, 127.0592),
            new Place("p15", "국립중앙박물관", "문화,예술 > 문화시설 > 박물관", "CT1", "문화시설", "02-2077-9000", 37.5239, 126.9804),
            new Place("p16", "북한산국립공원", "여행 > 공원 > 국립공원", "AT4", "관광명소", "02-909-0497", 37.6597, 126.9779),
            new Place("p17", "청계천", "여행 > 관광,명소 > 하천", "AT4", "관광명소", "02-2290-6114", 37.5692, 126.9784),
            new Place("p18", "분당중앙공원", "여행 > 공원 > 도시근린공원", "AT4", "관광명소", "031-729-4363", 37.3720, 127.1250),
            new Place("p19", "수원화성", "여행 > 관광,명소 > 문화유적", "AT4", "관광명소", "031-290-3600", 37.2871, 127.0117),
            new Place("p20", "해운대해수욕장", "여행 > 관광,명소 > 해수욕장", "AT4", "관광명소", "051-749-7601", 35.1587, 129.1604));

    /** Walkways by id, in the P.WalkWay shape; their points by walkway and by point id. */
    static final Map<String, Map<String, Object>> walkways = new LinkedHashMap<>();
    static final Map<String, List<Map<String, Object>>> pointsByWalkway = new LinkedHashMap<>();
    static final Map<String, Map<String, Object>> points = new LinkedHashMap<>();

    /** Location auth per user (of this server) → sepKey ("r" / "a") → {authDate, authYN, place, la, lo}. */
    static final Map<BackendServer.User, Map<String, Map<String, Object>>> auth = new ConcurrentHashMap<>();
    /** Times (epoch seconds) a user changed an already set location. */
    static final Map<BackendServer.User, List<Long>> changes = new ConcurrentHashMap<>();

    static {
        walkway("w1", "청계천 물길 산책로", "서울특별시 종로구", new String[]{"도심", "물길", "야경"},
                new double[][]{{37.5692, 126.9784}, {37.5695, 126.9860}, {37.5700, 126.9950}, {37.5710, 127.0040}, {37.5713, 127.0122}},
                new String[][]{{"청계광장", "청계천이 시작되는 광장으로 캔들분수와 소라탑이 있습니다.", "서울 종로구 서린동 14"},
                        {"광통교", "조선 시대 도성 안에서 가장 큰 다리였던 광통교를 복원했습니다.", "서울 중구 남대문로 1가"},
                        {"세운상가 앞", "청계천과 세운상가 보행교가 만나는 곳입니다.", "서울 종로구 청계천로 159"},
                        {"오간수문", "청계천의 물이 도성 밖으로 빠져나가던 수문 터입니다.", "서울 중구 을지로7가"}});
        walkway("w2", "서울숲 한바퀴", "서울특별시 성동구", new String[]{"공원", "숲길", "가족"},
                new double[][]{{37.5444, 127.0374}, {37.5460, 127.0400}, {37.5470, 127.0440}, {37.5440, 127.0460}, {37.5420, 127.0410}},
                new String[][]{{"서울숲 광장", "넓은 잔디와 분수가 있는 서울숲의 중심입니다.", "서울 성동구 뚝섬로 273"},
                        {"꽃사슴 방사장", "꽃사슴을 가까이에서 볼 수 있는 생태숲입니다.", "서울 성동구 성수동1가"},
                        {"응봉산 전망대길", "중랑천과 한강이 만나는 곳을 바라보는 길입니다.", "서울 성동구 응봉동"}});
        walkway("w3", "여의도 한강 벚꽃길", "서울특별시 영등포구", new String[]{"한강", "벚꽃", "자전거"},
                new double[][]{{37.5284, 126.9327}, {37.5300, 126.9260}, {37.5320, 126.9180}, {37.5340, 126.9120}},
                new String[][]{{"여의나루", "한강공원으로 들어서는 입구입니다.", "서울 영등포구 여의동로 330"},
                        {"물빛광장", "아이들이 물놀이를 즐기는 광장입니다.", "서울 영등포구 여의도동"},
                        {"윤중로", "봄이면 벚꽃 터널이 생기는 길입니다.", "서울 영등포구 여의서로"}});
        walkway("w4", "석촌호수 둘레길", "서울특별시 송파구", new String[]{"호수", "야경", "데이트"},
                new double[][]{{37.5092, 127.1043}, {37.5110, 127.1000}, {37.5085, 127.0960}, {37.5060, 127.1010}, {37.5092, 127.1043}},
                new String[][]{{"송파나루공원", "석촌호수 동호의 산책 출발점입니다.", "서울 송파구 잠실동"},
                        {"서호 수변무대", "공연이 열리는 호숫가 무대입니다.", "서울 송파구 석촌동"}});
        walkway("w5", "남산 북측순환로", "서울특별시 중구", new String[]{"숲길", "오르막", "전망"},
                new double[][]{{37.5580, 126.9820}, {37.5555, 126.9860}, {37.5530, 126.9900}, {37.5512, 126.9882}},
                new String[][]{{"남산도서관", "북측순환로가 시작되는 곳입니다.", "서울 용산구 소월로 109"},
                        {"남산서울타워", "서울 도심을 내려다보는 전망대입니다.", "서울 용산구 남산공원길 105"}});
        walkway("w6", "분당 탄천 산책로", "경기도 성남시 분당구", new String[]{"하천", "평지", "자전거"},
                new double[][]{{37.3720, 127.1250}, {37.3650, 127.1150}, {37.3595, 127.1052}, {37.3500, 127.1000}},
                new String[][]{{"중앙공원 입구", "분당중앙공원과 탄천이 만나는 곳입니다.", "경기 성남시 분당구 수내동"},
                        {"정자교", "탄천을 건너는 정자동의 다리입니다.", "경기 성남시 분당구 정자동"}});
        walkway("w7", "해운대 동백섬 해안길", "부산광역시 해운대구", new String[]{"바다", "해안", "일출"},
                new double[][]{{35.1587, 129.1604}, {35.1560, 129.1540}, {35.1530, 129.1520}, {35.1545, 129.1490}},
                new String[][]{{"해운대해수욕장", "부산을 대표하는 해수욕장입니다.", "부산 해운대구 우동"},
                        {"누리마루 APEC하우스", "동백섬 끝의 회의장과 전망 데크입니다.", "부산 해운대구 동백로 116"}});
    }

    private PlacesEndpoints() {
    }

    /** Builds a walkway from its route; distance, time and steps follow from the route length. */
    private static void walkway(String id, String title, String location, String[] tags, double[][] route, String[][] pts) {
        double km = 0;
        List<List<Float>> r = new ArrayList<>();
        for (int i = 0; i < route.length; i++) {
            r.add(Arrays.asList((float) route[i][0], (float) route[i][1]));
            if (i > 0) km += distanceKm(route[i - 1][0], route[i - 1][1], route[i][0], route[i][1]);
        }
        km = Math.round(km * 10) / 10.0;
        Map<String, Object> w = new LinkedHashMap<>();
        w.put("id", id);
        w.put("title", title);
        w.put("imagePath", "");
        w.put("routeImagePath", "");
        w.put("thumbnail", "");
        w.put("thumbnailTitle", title);
        w.put("bgImages", new String[0]);
        w.put("location", location);
        w.put("expectedMins", (int) Math.max(1, Math.round(km / 4.0 * 60)));   // 4 km/h
        w.put("distance", km);
        w.put("userDistance", 0.0);
        w.put("estimatedSteps", (int) Math.round(km * 1000 / 0.7));           // 70 cm a step
        w.put("localId", "");
        w.put("la", route[0][0]);
        w.put("lo", route[0][1]);
        w.put("route", r);
        w.put("stampTourId", "");
        w.put("stampTourGuideImage", "");
        w.put("recommended", true);
        w.put("tags", tags);
        walkways.put(id, w);

        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < pts.length; i++) {
            // Points lie along the route, spread from start to end.
            int at = pts.length == 1 ? 0 : i * (route.length - 1) / (pts.length - 1);
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("id", id + "-p" + (i + 1));
            p.put("walkwayId", id);
            p.put("la", route[at][0]);
            p.put("lo", route[at][1]);
            p.put("title", pts[i][0]);
            p.put("description", pts[i][1]);
            p.put("imagePath", "");
            p.put("isCheckd", false);
            p.put("stampTourId", "");
            p.put("stampId", "");
            p.put("storyImages", new String[0]);
            p.put("location", pts[i][2]);
            list.add(p);
            points.put((String) p.get("id"), p);
        }
        pointsByWalkway.put(id, list);
    }

    static double distanceKm(double la1, double lo1, double la2, double lo2) {
        double dLa = Math.toRadians(la2 - la1);
        double dLo = Math.toRadians(lo2 - lo1);
        double a = Math.sin(dLa / 2) * Math.sin(dLa / 2)
                + Math.cos(Math.toRadians(la1)) * Math.cos(Math.toRadians(la2)) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double num(BackendServer.Call call, String key) {
        String v = call.param(key);
        if (v == null || v.isEmpty()) return 0;
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The district nearest to a position, or null for a position with no fix (0, 0). */
    static District nearestDistrict(double la, double lo) {
        if (la == 0 && lo == 0) return null;
        District best = null;
        double bestKm = Double.MAX_VALUE;
        for (District d : DISTRICTS) {
            double km = distanceKm(la, lo, d.la, d.lo);
            if (km < bestKm) {
                bestKm = km;
                best = d;
            }
        }
        // Farther than 50 km from every known district: outside the data set.
        return bestKm <= 50 ? best : null;
    }

    /** The reverse-geocoding answer in the shape of P.LocationSearchResult. */
    static Map<String, Object> reverseGeocode(double la, double lo) {
        Map<String, Object> result = new LinkedHashMap<>();
        List<Object> documents = new ArrayList<>();
        District d = nearestDistrict(la, lo);
        if (d != null) {
            Map<String, Object> address = new LinkedHashMap<>();
            address.put("address_name", d.region1 + " " + d.region2 + " " + d.region3);
            address.put("region_1depth_name", d.region1);
            address.put("region_2depth_name", d.region2);
            address.put("region_3depth_name", d.region3);
            // The lot and building numbers here are fixed ("1", an empty sub-number, never a
            // mountain lot or underground) for any position, unlike Kakao's reverse geocoding,
            // which gives the real numbers of the parcel and building at the coordinates.
            address.put("main_address_no", "1");
            address.put("mountain_yn", "N");
            address.put("sub_address_no", "");
            address.put("zip_code", d.zip);
            Map<String, Object> road = new LinkedHashMap<>();
            road.put("address_name", d.region1 + " " + d.region2 + " " + d.road);
            road.put("region_1depth_name", d.region1);
            road.put("region_2depth_name", d.region2);
            road.put("region_3depth_name", d.region3);
            road.put("building_name", "");
            road.put("main_building_no", "1");
            road.put("road_name", d.road);
            road.put("sub_building_no", "");
            road.put("underground_yn", "N");
            road.put("zone_no", d.zip);
            Map<String, Object> doc = new LinkedHashMap<>();
            doc.put("address", address);
            doc.put("road_address", road);
            documents.add(doc);
        }
        Map<String, Object> location = new LinkedHashMap<>();
        location.put("x", String.valueOf(lo));
        location.put("y", String.valueOf(la));
        Map<String, Object> meta = new LinkedHashMap<>();
        meta.put("total_count", documents.size());
        result.put("documents", documents);
        result.put("location", location);
        result.put("meta", meta);
        return result;
    }

    private static Map<String, Object> emptyAuth() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("authDate", 0L);
        m.put("authYN", "N");
        m.put("place", null);
        return m;
    }

    private static Map<String, Object> authOf(BackendServer.User user, String type) {
        Map<String, Map<String, Object>> mine = auth.get(user);
        Map<String, Object> a = mine == null ? null : mine.get(type);
        if (a == null) return emptyAuth();
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("authDate", a.get("authDate"));
        // A confirmation holds for 30 days; after that it reads as unconfirmed but keeps its place.
        long age = System.currentTimeMillis() / 1000 - (Long) a.get("authDate");
        out.put("authYN", age <= CHANGE_WINDOW_SEC ? "Y" : "N");
        out.put("place", a.get("place"));
        return out;
    }

    /** Changes left for a user in the current window. */
    private static int changesLeft(BackendServer.User user) {
        long now = System.currentTimeMillis() / 1000;
        List<Long> list = changes.getOrDefault(user, new ArrayList<>());
        int used = 0;
        synchronized (list) {
            for (Long t : list) if (now - t < CHANGE_WINDOW_SEC) used++;
        }
        return Math.max(0, MAX_CHANGES - used);
    }

    private static List<String> types(String sepKey) {
        List<String> t = new ArrayList<>();
        if (sepKey == null || sepKey.isEmpty()) return t;
        if (sepKey.contains("r")) t.add("r");
        if (sepKey.contains("a")) t.add("a");
        return t;
    }

    static void register(BackendServer s) {
        // Walkways within RADIUS_KM of the position, nearest first, each with its distance to the user.
        s.on("*", "/apis/v2/walkways/recommended", call -> {
            double la = num(call, "la");
            double lo = num(call, "lo");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> w : walkways.values()) {
                double km = distanceKm(la, lo, (Double) w.get("la"), (Double) w.get("lo"));
                if (km > RADIUS_KM) continue;
                Map<String, Object> copy = new LinkedHashMap<>(w);
                copy.put("userDistance", Math.round(km * 10) / 10.0);
                list.add(copy);
            }
            list.sort(Comparator.comparingDouble(w -> (Double) w.get("userDistance")));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("walkways", list);
            data.put("unit", "km");
            data.put("radius", RADIUS_KM);
            return BackendServer.ok(data);
        });

        s.on("*", "/apis/v2/walkway/points", call -> {
            String id = call.param("walkwayId");
            if (id == null || !walkways.containsKey(id)) return BackendServer.fail(404, "no such walkway");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("points", pointsByWalkway.getOrDefault(id, new ArrayList<>()));
            return BackendServer.ok(data);
        });

        s.on("*", "/apis/v2/walkway/point/info", call -> {
            Map<String, Object> p = points.get(call.param("pointId"));
            if (p == null) return BackendServer.fail(404, "no such point");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("point", p);
            return BackendServer.ok(data);
        });

        s.on("*", "/apis/v2/walkway/details", call -> {
            Map<String, Object> w = walkways.get(call.param("walkwayId"));
            if (w == null) return BackendServer.fail(404, "no such walkway");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("walkway", w);
            return BackendServer.ok(data);
        });

        // Places whose name, category or district contains the keyword, nearest to (la, lo) first.
        s.on("*", "/apis/v2/map/keyword", call -> {
            String keyword = call.param("keyword");
            double la = num(call, "la");
            double lo = num(call, "lo");
            List<Map<String, Object>> docs = new ArrayList<>();
            String k = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
            if (!k.isEmpty()) {
                for (Place p : PLACES) {
                    District d = nearestDistrict(p.la, p.lo);
                    String address = d == null ? "" : d.region1 + " " + d.region2 + " " + d.region3;
                    String road = d == null ? "" : d.region1 + " " + d.region2 + " " + d.road;
                    String hay = (p.name + " " + p.category + " " + address).toLowerCase(Locale.ROOT);
                    if (!hay.contains(k)) continue;
                    Map<String, Object> doc = new LinkedHashMap<>();
                    doc.put("address_name", address);
                    doc.put("category_group_code", p.group);
                    doc.put("category_group_name", p.groupName);
                    doc.put("category_name", p.category);
                    boolean hasFix = la != 0 || lo != 0;
                    doc.put("distance", hasFix ? String.valueOf(Math.round(distanceKm(la, lo, p.la, p.lo) * 1000)) : "");
                    doc.put("id", p.id);
                    doc.put("phone", p.phone);
                    doc.put("place_name", p.name);
                    doc.put("road_address_name", road);
                    doc.put("x", String.valueOf(p.lo));
                    doc.put("y", String.valueOf(p.la));
                    docs.add(doc);
                }
                // When a position is given, results are ordered by distance alone, unlike Kakao's
                // keyword search, which orders by accuracy unless distance sorting is asked for.
                if (la != 0 || lo != 0) {
                    docs.sort(Comparator.comparingLong(doc -> Long.parseLong((String) doc.get("distance"))));
                }
            }
            // Every match is returned at once with no meta block or paging, unlike Kakao's keyword
            // search, which pages its results and adds meta counts.
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("documents", docs);
            return BackendServer.ok(data);
        });

        s.on("*", "/apis/v2/map/location", call -> BackendServer.ok(reverseGeocode(num(call, "la"), num(call, "lo"))));

        s.on("*", "/apis/v2/user/location-auth/info", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("residence", authOf(call.user, "r"));
            data.put("activity", authOf(call.user, "a"));
            return BackendServer.ok(data);
        });

        // isChange: a location of that kind was set before, so confirming changes it (and uses
        // one of the changes left, given in count).
        s.on("*", "/apis/v2/user/location-auth/auth/check", call -> {
            List<String> t = types(call.param("sepKey"));
            if (t.isEmpty()) return BackendServer.fail(400, "sepKey must be r, a or ra");
            if (nearestDistrict(num(call, "la"), num(call, "lo")) == null) {
                return BackendServer.fail(400, "location outside the service area");
            }
            Map<String, Map<String, Object>> mine = auth.getOrDefault(call.user, new LinkedHashMap<>());
            boolean isChange = false;
            for (String type : t) if (mine.containsKey(type)) isChange = true;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("count", changesLeft(call.user));
            data.put("isChange", isChange);
            return BackendServer.ok(data);
        });

        s.on("*", "/apis/v2/user/location-auth/auth", call -> {
            List<String> t = types(call.param("sepKey"));
            if (t.isEmpty()) return BackendServer.fail(400, "sepKey must be r, a or ra");
            double la = num(call, "la");
            double lo = num(call, "lo");
            District d = nearestDistrict(la, lo);
            if (d == null) return BackendServer.fail(400, "location outside the service area");
            BackendServer.User user = call.user;
            Map<String, Map<String, Object>> mine = auth.computeIfAbsent(user, k -> new ConcurrentHashMap<>());
            boolean change = false;
            for (String type : t) if (mine.containsKey(type)) change = true;
            if (change) {
                if (changesLeft(user) <= 0) return BackendServer.fail(409, "no location changes left");
                List<Long> list = changes.computeIfAbsent(user, k -> new ArrayList<>());
                synchronized (list) {
                    list.add(System.currentTimeMillis() / 1000);
                }
            }
            for (String type : t) {
                Map<String, Object> a = new LinkedHashMap<>();
                a.put("authDate", System.currentTimeMillis() / 1000);
                a.put("place", d.region1 + " " + d.region2);
                a.put("la", la);
                a.put("lo", lo);
                mine.put(type, a);
            }
            return BackendServer.ok(null);
        });

        // Pages explaining the location authentication, served by this server under the host the
        // app called.
        s.on("*", "/apis/v2/user/location-auth/faq", call -> {
            String host = call.headers.getOrDefault("host", "127.0.0.1");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("help", "http://" + host + "/web/location-auth/help");
            data.put("purpose", "http://" + host + "/web/location-auth/purpose");
            return BackendServer.ok(data);
        });
        s.onPublic("GET", "/web/location-auth/help", call -> page("위치 인증 도움말",
                "위치 인증은 현재 위치에서 GPS로 확인합니다. 거주지와 회사를 각각 인증할 수 있고, 인증은 30일 동안 유지됩니다. "
                        + "인증한 위치는 30일 안에 " + MAX_CHANGES + "회까지 바꿀 수 있습니다."));
        s.onPublic("GET", "/web/location-auth/purpose", call -> page("위치 인증 목적",
                "인증한 지역은 지역 챌린지와 커뮤니티, 지역 리워드 참여 자격을 확인하는 데에만 쓰입니다."));
    }

    private static BackendServer.Reply page(String title, String text) {
        BackendServer.Reply r = new BackendServer.Reply();
        r.body = ("<!doctype html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8);
        return r;
    }
}
