/*
 * Stand-in for the game's server (online switch, gift codes, fortune wheel, tournament), which is
 * not part of the tree. A small HTTP server on 127.0.0.1 that answers ConfigUtils and the
 * op-event libraries (com.raldador.lib.opevents) from what they send. Codes, draws, contacts and
 * tournament scores are kept in memory only.
 *
 * Run: GameServer [port] [code=reward ...] [swindle=channel ...] [combat=id]
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameServer {
	public static final int PORT = 18480;

	// Keys of the requests (the placeholders the op-event sources carry).
	static final String KEY = "DES_KEY_PLACEHOLDER";
	static final String WHEEL_KEY = "ENCRYPTION_KEY_PLACEHOLDER";

	// Event states sent as "code" by the fortune wheel and tournament.
	public static final int NOT_STARTED = 0, RUNNING = 1, ENDED = 2, VERSION_EXPIRED = 3;

	// Gift-code replies, as LibGiftCode reads them.
	static final int CODE_SUCCESS = 1, CODE_INVALID = 2, CODE_USED = 4;

	static final String WHEEL_NAME = "每日幸运大抽奖";
	static final int WHEEL_CHANCES = 3;
	// name, type (0 nothing, 1 real item, 2 in-game item), weight
	public static final Object[][] WHEEL_PRIZES = {
			{ "1000金币", 2, 20 }, { "谢谢参与", 0, 30 }, { "氮气x5", 2, 15 }, { "谢谢参与", 0, 30 },
			{ "5000金币", 2, 4 }, { "谢谢参与", 0, 30 }, { "充值卡50元", 1, 1 }, { "谢谢参与", 0, 30 } };
	static final String[] COMBAT_PRIZES = { "充值卡100元", "充值卡50元", "充值卡30元" };

	private HttpServer server;
	private final Random random = new Random();

	final Map<String, String> giftCodes = new HashMap<String, String>();
	final Map<String, String> usedCodes = new HashMap<String, String>();
	final Set<String> swindleChannels = new HashSet<String>();
	int wheelState = RUNNING;
	final Map<String, Integer> drawsToday = new HashMap<String, Integer>();
	final List<String[]> wheelWinners = new ArrayList<String[]>(); // uid, prize, date
	final Map<String, String> contacts = new HashMap<String, String>(); // uid -> nick
	int combatState = RUNNING;
	int combatId = 1;
	final Map<String, Long> scores = new HashMap<String, Long>();
	private final Comparator<String> byScore = new Comparator<String>() {
		@Override
		public int compare(String a, String b) {
			return scores.get(a).compareTo(scores.get(b)); // lower total time first
		}
	};

	public static GameServer start(int port) throws IOException {
		GameServer s = new GameServer();
		// Waits up to 30 s for the port, which another run (of the tests) may still hold.
		for (int i = 0; s.server == null; i++) {
			try {
				s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			} catch (BindException e) {
				if (i == 150)
					throw e;
				try {
					Thread.sleep(200);
				} catch (InterruptedException ie) {
					throw e;
				}
			}
		}
		for (String path : new String[] { "/config/", "/giftcode", "/fortunewheel", "/tournament" })
			s.server.createContext(path, s.new Handler());
		s.server.start();
		return s;
	}

	public void stop() {
		server.stop(0);
	}

	public void addGiftCode(String code, String reward) {
		giftCodes.put(code, reward);
	}

	/**
	 * The online switch answers 1 to this channel.
	 */
	public void addSwindleChannel(String channel) {
		swindleChannels.add(channel);
	}

	public static void main(String[] args) throws IOException {
		int port = PORT;
		List<String> rest = new ArrayList<String>();
		for (String a : args) {
			if (a.matches("\\d+"))
				port = Integer.parseInt(a);
			else
				rest.add(a);
		}
		GameServer s = start(port);
		for (String a : rest) {
			String[] kv = a.split("=", 2);
			if (kv[0].equals("swindle"))
				s.addSwindleChannel(kv[1]);
			else if (kv[0].equals("combat"))
				s.combatId = Integer.parseInt(kv[1]);
			else
				s.addGiftCode(kv[0], kv.length > 1 ? kv[1] : "");
		}
		System.out.println("game server stand-in on 127.0.0.1:" + port);
	}

	synchronized String giftCode(JSONObject req) throws Exception {
		String code = req.optString("cdkey");
		int ret;
		if (!giftCodes.containsKey(code))
			ret = CODE_INVALID;
		else if (usedCodes.containsKey(code))
			ret = CODE_USED;
		else {
			usedCodes.put(code, req.optString("uid"));
			ret = CODE_SUCCESS;
		}
		return new JSONObject().put("code", ret).put("reward", ret == CODE_SUCCESS ? giftCodes.get(code) : "").toString();
	}

	synchronized String fortuneWheel(JSONObject req) throws Exception {
		String uid = req.optString("uid");
		String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		Integer drawn = drawsToday.get(uid + day);
		int left = WHEEL_CHANCES - (drawn == null ? 0 : drawn);
		JSONObject ret = new JSONObject().put("code", wheelState);
		switch (req.getInt("type")) {
		case 1: // status
			ret.put("name", WHEEL_NAME).put("chances", left).put("result", 3);
			for (String[] w : wheelWinners) {
				if (w[0].equals(uid) && isRealPrize(w[1]))
					ret.put("result", contacts.containsKey(uid) ? 2 : 1).put("prize", w[1]);
			}
			break;
		case 2: // general info
			JSONArray prizes = new JSONArray();
			for (Object[] p : WHEEL_PRIZES)
				prizes.put(new JSONObject().put("name", p[0]).put("type", p[1]));
			ret.put("name", WHEEL_NAME).put("prizes", prizes)
					.put("rules", "每天可抽奖" + WHEEL_CHANCES + "次。抽中实物奖品请填写联系方式。");
			break;
		case 3: // winners
			JSONArray list = new JSONArray();
			for (String[] w : wheelWinners)
				list.put(new JSONObject().put("name", nick(w[0])).put("prize", w[1]).put("date", w[2]));
			ret.put("list", list);
			break;
		case 6: // draw
			if (wheelState != RUNNING || left <= 0) {
				ret.put("chances", 0);
				break;
			}
			drawsToday.put(uid + day, WHEEL_CHANCES - left + 1);
			int total = 0;
			for (Object[] p : WHEEL_PRIZES)
				total += (Integer) p[2];
			int r = random.nextInt(total), i = 0;
			while (r >= (Integer) WHEEL_PRIZES[i][2])
				r -= (Integer) WHEEL_PRIZES[i++][2];
			int type = (Integer) WHEEL_PRIZES[i][1];
			ret.put("chances", left - 1).put("index", i).put("prize", WHEEL_PRIZES[i][0])
					.put("prizeType", type).put("result", type == 0 ? 3 : 1);
			if (type != 0)
				wheelWinners.add(new String[] { uid, (String) WHEEL_PRIZES[i][0], day });
			break;
		case 7: // contact
			contact(req);
			ret.put("code", 1);
			break;
		}
		return ret.toString();
	}

	synchronized String tournament(JSONObject req) throws Exception {
		String uid = req.optString("uid");
		List<String> ranked = new ArrayList<String>(scores.keySet());
		Collections.sort(ranked, byScore);
		JSONObject ret = new JSONObject().put("code", combatState);
		switch (req.getInt("type")) {
		case 1: // status
			ret.put("combatId", combatId).put("rank", ranked.indexOf(uid) + 1);
			break;
		case 2: // general info
			ret.put("rules", "争霸赛以各赛道最好成绩的总时间排名，总时间越短排名越高。前三名获得奖品："
					+ COMBAT_PRIZES[0] + "、" + COMBAT_PRIZES[1] + "、" + COMBAT_PRIZES[2] + "。");
			break;
		case 3: // winners: the leaders holding a prize, all on page 1
			JSONArray winners = new JSONArray();
			for (int i = 0; req.optInt("page", 1) <= 1 && i < Math.min(COMBAT_PRIZES.length, ranked.size()); i++)
				winners.put(entry(i + 1, ranked.get(i)).put("prize", COMBAT_PRIZES[i]));
			ret.put("list", winners).put("more", false);
			break;
		case 4: // score
			if (combatState != RUNNING)
				break;
			long score = req.getLong("score");
			if (!scores.containsKey(uid) || score < scores.get(uid))
				scores.put(uid, score);
			if (!ranked.contains(uid))
				ranked.add(uid);
			Collections.sort(ranked, byScore);
			ret.put("rank", ranked.indexOf(uid) + 1);
			break;
		case 5: // rank list, pages from 1
			int num = req.optInt("num", 10), from = (Math.max(1, req.optInt("page", 1)) - 1) * num;
			JSONArray list = new JSONArray();
			for (int i = from; i < Math.min(from + num, ranked.size()); i++)
				list.put(entry(i + 1, ranked.get(i)));
			ret.put("list", list).put("more", from + num < ranked.size()).put("rank", ranked.indexOf(uid) + 1)
					.put("score", scores.containsKey(uid) ? scores.get(uid) : 0);
			break;
		case 7: // contact
			contact(req);
			ret.put("code", 1);
			break;
		}
		return ret.toString();
	}

	private JSONObject entry(int rank, String uid) throws Exception {
		return new JSONObject().put("rank", rank).put("nick", nick(uid)).put("score", scores.get(uid));
	}

	private void contact(JSONObject req) {
		String nick = req.optString("nick");
		contacts.put(req.optString("uid"), nick.length() > 0 ? nick : req.optString("realName"));
	}

	private String nick(String uid) {
		String nick = contacts.get(uid);
		if (nick != null && nick.length() > 0)
			return nick;
		return uid.length() > 6 ? uid.substring(0, 6) + "***" : uid;
	}

	private static boolean isRealPrize(String prize) {
		for (Object[] p : WHEEL_PRIZES)
			if (p[0].equals(prize))
				return (Integer) p[1] == 1;
		return false;
	}

	/**
	 * Decrypts the info parameter (URL-encoded Base64 of DES) and answers with URL-encoded JSON;
	 * the online switch takes its channel from the path and answers plain text.
	 */
	class Handler implements HttpHandler {

		@Override
		public void handle(HttpExchange ex) throws IOException {
			int status = 200;
			String body;
			try {
				String context = ex.getHttpContext().getPath();
				String query = ex.getRequestURI().getRawQuery();
				if (context.equals("/config/"))
					body = swindleChannels.contains(ex.getRequestURI().getPath().substring(context.length())) ? "1" : "0";
				else if (context.equals("/giftcode"))
					body = URLEncoder.encode(giftCode(decrypt(query, KEY)), "utf-8");
				else if (context.equals("/fortunewheel"))
					body = URLEncoder.encode(fortuneWheel(decrypt(query, WHEEL_KEY)), "utf-8");
				else
					body = URLEncoder.encode(tournament(decrypt(query, KEY)), "utf-8");
			} catch (Exception e) {
				status = 400;
				body = String.valueOf(e);
			}
			byte[] out = body.getBytes("utf-8");
			ex.sendResponseHeaders(status, out.length);
			OutputStream os = ex.getResponseBody();
			os.write(out);
			os.close();
		}

		private JSONObject decrypt(String query, String key) throws Exception {
			String info = null;
			for (String p : query.split("&"))
				if (p.startsWith("info="))
					info = URLDecoder.decode(p.substring(5), "utf-8");
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE,
					SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("utf-8"))));
			byte[] data = cipher.doFinal(java.util.Base64.getDecoder().decode(info));
			return new JSONObject(new String(data, "utf-8"));
		}
	}
}
