package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in account store shared by the game server and the HTTP API stand-ins: users by id, phone,
 * quick-login token and outside sign-in id, with their profile and chips. New accounts start with
 * a bankroll of chips; diamonds (idou) are only ever added by a paid order, which never happens.
 */
public class Accounts {

    public static final int START_CHIPS = 10000;
    public static final int START_IDOU = 100;

    public static class User {
        public int id;
        public String phone = "";
        public String passwordMd5 = "";
        public String token = "";
        public String nick = "";
        public String head = "-1";
        public String sign = "";
        public String country = "";
        public int sex;
        public int chips = START_CHIPS;
        public int idou = START_IDOU;
        public int loginType;
        public boolean firstLogin = true;
        public String sessionKey;
        /** Issued at registration; a sign-in with it as the token logs this account in. */
        public String authCode = "";
    }

    private static final Map<Integer, User> byId = new HashMap<Integer, User>();
    private static final Map<String, User> byPhone = new HashMap<String, User>();
    private static final Map<String, User> byExternal = new HashMap<String, User>();
    private static int nextId = 10001;

    /** A phone account; null when the phone is already registered. */
    public static synchronized User register(String phone, String passwordMd5, String nick) {
        if (byPhone.containsKey(phone)) {
            return null;
        }
        User u = create(12, nick);
        u.phone = phone;
        u.passwordMd5 = passwordMd5 == null ? "" : passwordMd5.toLowerCase();
        byPhone.put(phone, u);
        return u;
    }

    /**
     * The account of an outside sign-in (visitor, WeChat, Facebook...), made on first use. A visitor
     * is known by its user id: any other visitor id (the app's first is "0") makes a new visitor.
     */
    public static synchronized User external(int loginType, String externalId, String nick) {
        String key = loginType + ":" + externalId;
        User u = byExternal.get(key);
        if (u == null) {
            u = create(loginType, nick);
            byExternal.put(loginType == 0 ? "0:" + u.id : key, u);
        }
        return u;
    }

    private static User create(int loginType, String nick) {
        User u = new User();
        u.id = nextId++;
        u.loginType = loginType;
        u.nick = nick == null || nick.isEmpty() ? "player" + u.id : nick;
        byId.put(u.id, u);
        return u;
    }

    public static synchronized User get(int id) {
        return byId.get(id);
    }

    public static synchronized User byPhone(String phone) {
        return phone == null ? null : byPhone.get(phone);
    }

    public static synchronized User byToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (User u : byId.values()) {
            if (token.equals(u.token)) return u;
        }
        return null;
    }

    public static synchronized User byAuthCode(String code) {
        if (code == null || code.isEmpty()) return null;
        for (User u : byId.values()) {
            if (code.equals(u.authCode)) return u;
        }
        return null;
    }

    /** Issues a new quick-login token and session key, ending the older ones. */
    public static synchronized void startSession(User u) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.sessionKey = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }

    public static synchronized List<User> all() {
        return new ArrayList<User>(byId.values());
    }
}
